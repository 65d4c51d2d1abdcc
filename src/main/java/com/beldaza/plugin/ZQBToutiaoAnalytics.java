/*
 * Keeps one lazily created wrapper that forwards register, login, purchase, exit and activity
 * resume/pause events to an analytics plugin from PluginFactory. init() must be called first.
 * Until the factory returns a plugin, isSupport answers false and every event call only logs and
 * returns. Arguments reach the plugin unchanged, and the plugin reference is the only state the
 * methods share.
 */
package com.beldaza.plugin;

import android.app.Activity;
import android.util.Log;

import com.beldaza.ITouTiaoAnalytics;
import com.beldaza.PluginFactory;

public class ZQBToutiaoAnalytics {

    private static ZQBToutiaoAnalytics instance = null;
    private ITouTiaoAnalytics analyticsPlugin = null;

    private ZQBToutiaoAnalytics() {
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static ZQBToutiaoAnalytics getInstance() {
        if (instance == null) {
            instance = new ZQBToutiaoAnalytics();
        }
        return instance;
    }

    /**
     * SDK init
     */
    public void init() {
        Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics init()");
        // Plugin number 11 is requested and cast to ITouTiaoAnalytics. If the factory gives null,
        // the wrapper stays inert rather than failing.
        analyticsPlugin = (ITouTiaoAnalytics) PluginFactory.getInstance().initPlugin(11);
    }

    /**
     * @param methodName
     * @return 是否支持该方法
     */
    public boolean isSupport(String methodName) {
        // Reports false while no plugin is stored, whatever the method name.
        if (null == analyticsPlugin) {
            return false;
        }
        return analyticsPlugin.isSupportMethod(methodName);
    }

    /*
     * 注册
     * */
    public void register(String method, boolean success) {
        Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics register()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.register(method, success);
    }

    /*
     * 登录
     * */
    public void login(String method, String notMD5, boolean success) {
        // The notMD5 value is passed through as given; no hashing or checking happens here.
        Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics login()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.login(method, notMD5, success);
    }

    /*
     * 支付
     * */

    public void setPurchase(String purchaseId, String content, String currencyType, int currencyAmount, String payChannel, String payType, boolean success, int useTime) {
        // The log line for this method says setPayment, so search logs under that name.
        Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics setPayment()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.setPurchase(purchaseId, content, currencyType,
                currencyAmount, payChannel, payType, success, useTime);
    }

    /*
     * 退出
     * */
    public void exitSdk() {
        // Forwards only. The wrapper keeps its plugin reference, so later calls still reach the
        // same plugin.
        Log.d("ZQSDK PLUGIN", "ZQBToutiaoAnalytics exitSdk()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.exitSdk();

    }

    public void onResume(Activity activity) {
        Log.d("ZQSDK PLUGIN", "ZQBTouTiaoAnalytics onResume()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.onResume(activity);

    }

    public void onPause(Activity activity) {
        Log.d("ZQSDK PLUGIN", "ZQBTouTiaoAnalytics onPause()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.onPause(activity);
    }
}
