/*
 * Calls this analytics plugin must take: register and login outcomes with their method, and a
 * purchase with an int currency amount, channel, pay type, success flag and time used. It also
 * takes exitSdk and the activity's resume and pause.
 */
package com.beldaza;

import android.app.Activity;

/**
 * Toutiao analytics plugin (factory type 11), reached through ZQBToutiaoAnalytics.
 */
public interface ITouTiaoAnalytics {

    boolean isSupportMethod(String methodName);

    void register(String method, boolean success);

    void login(String method, String notMD5, boolean success);

    void setPurchase(String purchaseId, String content, String currencyType, int currencyAmount,
                     String payChannel, String payType, boolean success, int useTime);

    void exitSdk();

    void onResume(Activity activity);

    void onPause(Activity activity);
}
