/*
 * Stand-in for the third-party analytics plugin (factory type 5) that packaging hands in behind
 * ZQBAnalytics: it records each event it is given, in order, and logs it.
 */
package com.standin.plugins.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.beldaza.IAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StandInAnalytics implements IAnalytics {
    private static final String TAG = "StandInAnalytics";
    /** Every event received, as "name arg1 arg2 ...". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public StandInAnalytics(Activity activity) {
    }

    private void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        events.add(sb.toString());
        Log.d(TAG, sb.toString());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        for (java.lang.reflect.Method m : IAnalytics.class.getMethods()) {
            if (m.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startLevel(String level) {
        record("startLevel", level);
    }

    @Override
    public void failLevel(String level) {
        record("failLevel", level);
    }

    @Override
    public void finishLevel(String level) {
        record("finishLevel", level);
    }

    @Override
    public void startTask(String taskId, String taskName) {
        record("startTask", taskId, taskName);
    }

    @Override
    public void failTask(String taskId) {
        record("failTask", taskId);
    }

    @Override
    public void finishTask(String taskId) {
        record("finishTask", taskId);
    }

    @Override
    public void pay(double cash, int source) {
        record("pay", cash, source);
    }

    @Override
    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        record("buy", item, itemNumber, priceInVirtualCurrency);
    }

    @Override
    public void use(String item, int itemNumber, double priceInVirtualCurrency) {
        record("use", item, itemNumber, priceInVirtualCurrency);
    }

    @Override
    public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int bonusReason) {
        record("bonus", item, itemNumber, priceInVirtualCurrency, bonusReason);
    }

    @Override
    public void login(String userid) {
        record("login", userid);
    }

    @Override
    public void logout() {
        record("logout");
    }

    @Override
    public void levelup(int level) {
        record("levelup", level);
    }

    @Override
    public void onPause(Context context) {
        record("onPause", context.getClass().getSimpleName());
    }

    @Override
    public void onResume(Context context) {
        record("onResume", context.getClass().getSimpleName());
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        record("onEvent", eventId, label);
    }

    @Override
    public void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        record("onEventObject", eventId, attributes);
    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> attributes, int counter) {
        record("onEventValue", eventId, attributes, counter);
    }
}
