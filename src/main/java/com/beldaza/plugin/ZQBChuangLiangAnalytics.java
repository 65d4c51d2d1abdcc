/*
 * Singleton wrapper that forwards login details (channel, video id and a stay flag), purchases,
 * role creation and level changes to an IChuangLiangAnalytics plugin. It also passes on permission
 * results and Activity resume and pause. init() loads the plugin through
 * PluginFactory.initPlugin(13) and must run before the other calls have any effect. While the
 * field is null, each method logs and returns and isSupport answers false. Arguments pass through
 * without checks or conversion.
 */
package com.beldaza.plugin;

import android.app.Activity;
import android.util.Log;

import com.beldaza.IChuangLiangAnalytics;
import com.beldaza.PluginFactory;

/**
 * 创量统计分析接口
 *
 */
public class ZQBChuangLiangAnalytics {

    /**
     * Set only by init(); a null value means every forwarded call is dropped after its log line.
     */
    private IChuangLiangAnalytics analyticsPlugin;

    private static ZQBChuangLiangAnalytics instance;
    private ZQBChuangLiangAnalytics() {}
    public static ZQBChuangLiangAnalytics getInstance() {
        if (instance == null) {
            instance = new ZQBChuangLiangAnalytics();
        }
        return instance;
    }

    public void init() {
        Log.d("ZQSDK PLUGIN", "ZQBChuangLiangAnalytics init()");
        analyticsPlugin = (IChuangLiangAnalytics) PluginFactory.getInstance().initPlugin(13);
    }

    public boolean isSupport(String methodName) {
        if (analyticsPlugin == null) {
            return false;
        }
        return analyticsPlugin.isSupportMethod(methodName);
    }

    public void login(String channel, String videoId, boolean staySecond) {
        Log.d("ZQSDK PLUGIN", "ZQBChuangLiangAnalytics login()");
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.login(channel, videoId, staySecond);
    }

    /**
     * The log line says setPayment() although both this method and the plugin call are
     * setPurchase, which matters when searching logs.
     */
    public void setPurchase(String productId, float purchaseAmount, boolean isPurchaseSuccess) {
        Log.d("ZQSDK PLUGIN", "ZQBChuangLiangAnalytics setPayment()");
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.setPurchase(productId, purchaseAmount, isPurchaseSuccess);
    }

    public void createRole(String level) {
        Log.d("ZQSDK PLUGIN", "ZQBChuangLiangAnalytics createRole()");
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.createRole(level);
    }

    public void levelUp(int newLevel) {
        Log.d("ZQSDK PLUGIN", "ZQBChuangLiangAnalytics levelUp()");
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.levelUp(newLevel);
    }

    /**
     * Relays the host's permission results so the plugin can act on them; the wrapper hands over
     * the same arrays it received.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("ZQSDK PLUGIN", "ZQBChuangLiangAnalytics onRequestPermissionsResult()");
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Takes an Activity rather than the Context used by ZQBAnalytics, so it has to be driven from
     * an Activity's lifecycle callbacks.
     */
    public void onResume(Activity activity) {
        Log.d("ZQSDK PLUGIN", "ZQBChuangLiangAnalytics onResume()");
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.d("ZQSDK PLUGIN", "ZQBChuangLiangAnalytics onPause()");
        if (analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.onPause(activity);
    }

}
