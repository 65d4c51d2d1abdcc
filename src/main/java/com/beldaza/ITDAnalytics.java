/*
 * Calls this analytics plugin must take: the account with its level and servers, a charge request
 * keyed by order id with currency and virtual amounts and a payment type, the success of that
 * order id, and the activity's resume and pause.
 */
package com.beldaza;

import android.app.Activity;

/**
 * TalkingData analytics plugin (factory type 10), reached through ZQBTDAnalytics.
 */
public interface ITDAnalytics {

    boolean isSupportMethod(String methodName);

    void account(String accountId, int lv, String server, String gameServer);

    void onChargeRequest(String orderId, String iapId, String currencyType, double currencyAmount,
                         double virtualCurrencyAmount, String paymentType);

    void onChargeSuccess(String orderId);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
