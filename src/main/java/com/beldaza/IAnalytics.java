/*
 * Calls an analytics plugin must take: level and task progress (start, fail or finish), real
 * payments with a source, virtual items bought, used or given as a bonus with prices in virtual
 * currency, login, logout and level-ups. Custom events come in three forms: with a label, with an
 * object attribute map, or with string attributes and a counter.
 */
package com.beldaza;

import android.content.Context;

import java.util.Map;

/**
 * Analytics plugin (factory type 5), reached through ZQBAnalytics.
 */
public interface IAnalytics {

    boolean isSupportMethod(String methodName);

    void startLevel(String level);

    void failLevel(String level);

    void finishLevel(String level);

    void startTask(String taskId, String taskName);

    void failTask(String taskId);

    void finishTask(String taskId);

    void pay(double cash, int source);

    void buy(String item, int itemNumber, double priceInVirtualCurrency);

    void use(String item, int itemNumber, double priceInVirtualCurrency);

    void bonus(String item, int itemNumber, double priceInVirtualCurrency, int bonusReason);

    void login(String userid);

    void logout();

    void levelup(int level);

    void onPause(Context context);

    void onResume(Context context);

    void onEvent(Context context, String eventId, String label);

    void onEventObject(Context context, String eventId, Map<String, Object> attributes);

    void onEventValue(Context context, String eventId, Map<String, String> attributes, int counter);
}
