/*
 * Singleton wrapper that forwards registration results and payment records to an IPAPAnalytics
 * plugin, loaded when init() calls PluginFactory.initPlugin(15). Before that, or if loading yields
 * null, both forwarding methods log and return and isSupport reports false.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IPAPAnalytics;
import com.beldaza.PluginFactory;

/**
 * PAP统计分析接口
 * 
 */
public class ZQBPAPAnalytics {

	private IPAPAnalytics analyticsPlugin;
	
	private static ZQBPAPAnalytics instance;
	private ZQBPAPAnalytics() {}
	public static ZQBPAPAnalytics getInstance() {
		if (instance == null) {
			instance = new ZQBPAPAnalytics();
		}
		return instance;
	}
	
	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBPAPAnalytics init()");
		analyticsPlugin = (IPAPAnalytics) PluginFactory.getInstance().initPlugin(15);
	}
	
	public boolean isSupport(String methodName) {
		if (analyticsPlugin == null) {
			return false;
		}
		return analyticsPlugin.isSupportMethod(methodName);
	}
	
	public void register(String userId, boolean result) {
		Log.d("ZQSDK PLUGIN", "ZQBPAPAnalytics register()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.register(userId, result);
	}
	
	/**
	 * Carries the whole payment context in one call: user, product, virtual amount, role, success
	 * flag and an int payType. There is no separate start event, unlike the payment calls in the
	 * other analytics wrappers.
	 */
	public void setPayment(String userId, String productId, String productName, int virtualNumber,
			String roleId, String roleName, boolean isPaySuccessful, int payType) {
		Log.d("ZQSDK PLUGIN", "ZQBPAPAnalytics setPayment()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.setPayment(userId, productId, productName, virtualNumber, roleId, roleName, isPaySuccessful, payType);
	}
	
}
