/*
 * Calls this analytics plugin must take: register and login by the user's openid, the start and
 * completion of a payment keyed by transaction id with an RMB amount and game coins, and the
 * activity's resume.
 */
package com.beldaza;

import android.app.Activity;

/**
 * GDT analytics plugin (factory type 12), reached through ZQBGDTAnalytics.
 */
public interface IGDTAnalytics {

    boolean isSupportMethod(String methodName);

    void register(String userOpenid);

    void login(String userOpenid);

    void setPaymentStart(String transId, float RMBMoney, String GameCoin);

    void setPayment(String transId, float RMBMoney, String GameCoin);

    void onResume(Activity activity);
}
