/*
 * Keeps one lazily created wrapper that forwards analytics events to a plugin object obtained from
 * PluginFactory. init() must run before anything else is recorded. Until it stores a plugin,
 * isSupport returns false and each event method only logs and returns. The account, charge
 * request, charge success, resume and pause calls pass their arguments to the plugin unchanged, so
 * the stored plugin reference is the only state they share.
 */
package com.beldaza.plugin;

import android.app.Activity;
import android.util.Log;

import com.beldaza.ITDAnalytics;
import com.beldaza.PluginFactory;

public class ZQBTDAnalytics {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static ZQBTDAnalytics instance = null;
    /**
     * Stays null until init succeeds. Every forwarding method checks it, so calls made before init
     * are dropped silently.
     */
    private ITDAnalytics analyticsPlugin = null;

    private ZQBTDAnalytics() {
    }

    public static ZQBTDAnalytics getInstance() {
        if (instance == null) {
            instance = new ZQBTDAnalytics();
        }
        return instance;
    }

    /**
     * SDK init
     */
    public void init() {
        Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics init()");
        // Asks the factory for plugin number 10 and casts the result to ITDAnalytics. A null from
        // the factory leaves the field null, which turns later calls into no-ops. Calling init
        // again replaces the stored plugin.
        analyticsPlugin = (ITDAnalytics) PluginFactory.getInstance().initPlugin(
                10);

    }

    /**
     * @param methodName
     * @return 是否支持该方法
     */
    public boolean isSupport(String methodName) {
        // Without a plugin, no method counts as supported.
        if (null == analyticsPlugin) {
            return false;
        }
        return analyticsPlugin.isSupportMethod(methodName);
    }

    public void account(String accountId, int lv, String server,
                        String gameServer) {
        Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics account()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.account(accountId, lv, server, gameServer);
    }

    public void onChargeRequest(String orderId, String iapId,
                                String currencyType, double currencyAmount, double virtualCurrencyAmount,
                                String paymentType) {
        Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics onChargeRequest()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.onChargeRequest(orderId, iapId, currencyType,
                currencyAmount, virtualCurrencyAmount, paymentType);

    }

    public void onChargeSuccess(String orderId) {
        Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics onChargeSuccess()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.onChargeSuccess(orderId);

    }

    public void onResume(Activity activity) {
        Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics onResume()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.d("ZQSDK PLUGIN", "ZQBTDAnalytics onPause()");
        if (null == analyticsPlugin) {
            return;
        }
        analyticsPlugin.onPause(activity);
    }

}
