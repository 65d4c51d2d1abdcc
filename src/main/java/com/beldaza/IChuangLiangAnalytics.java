/*
 * Calls this analytics plugin must take: a login with channel and video id, a purchase with its
 * amount and success flag, role creation and level-up. It also receives permission results and the
 * activity's resume and pause.
 */
package com.beldaza;

import android.app.Activity;

/**
 * ChuangLiang analytics plugin (factory type 13), reached through ZQBChuangLiangAnalytics.
 */
public interface IChuangLiangAnalytics {

    boolean isSupportMethod(String methodName);

    void login(String channel, String videoId, boolean staySecond);

    void setPurchase(String productId, float purchaseAmount, boolean isPurchaseSuccess);

    void createRole(String level);

    void levelUp(int newLevel);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
