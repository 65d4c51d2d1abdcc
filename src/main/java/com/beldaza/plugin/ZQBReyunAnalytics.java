/*
 * Singleton wrapper that forwards registration, login, payment start, payment completion and SDK
 * exit to an IReYunAnalytics plugin. init() loads that plugin through PluginFactory.initPlugin(9).
 * While the plugin field is null, each method drops the call after a debug log and isSupport
 * answers false. Values are passed through exactly as received.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IReYunAnalytics;
import com.beldaza.PluginFactory;

/**
 * 热云统计分析接口
 * 
 */
public class ZQBReyunAnalytics {

	private IReYunAnalytics analyticsPlugin;
	
	private static ZQBReyunAnalytics instance;
	private ZQBReyunAnalytics() {}
	public static ZQBReyunAnalytics getInstance() {
		if (instance == null) {
			instance = new ZQBReyunAnalytics();
		}
		return instance;
	}
	
	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics init()");
		analyticsPlugin = (IReYunAnalytics) PluginFactory.getInstance().initPlugin(9);
	}
	
	public boolean isSupport(String methodName) {
		if (analyticsPlugin == null) {
			return false;
		}
		return analyticsPlugin.isSupportMethod(methodName);
	}
	
	public void register(String paymentId, String serverId, String roleId, String roleName, String roleLevel) {
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics register()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.register(paymentId, serverId, roleId, roleName, roleLevel);
	}
	
	public void login(String paymentId, int accountType, String serverId,
			String roleId, String roleName) {
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics login()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.login(paymentId, accountType, serverId, roleId, roleName);
	}
	
	/**
	 * setPaymentStart and setPayment share the same seven leading arguments, and setPayment adds
	 * an int status, so both stages of one payment can be matched by transId. RMBMoney and amount
	 * are separate floats; neither is derived from the other here.
	 */
	public void setPaymentStart(String transId, String paymentId, String currency,
			float RMBMoney, float amount, String serverId, int payType) {
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics setPaymentStart()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.setPaymentStart(transId, paymentId, currency, RMBMoney, amount, serverId, payType);
	}
	
	public void setPayment(String transId, String paymentId, String currency,
			float RMBMoney, float amount, String serverId, int payType, int status) {
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics setPayment()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.setPayment(transId, paymentId, currency, RMBMoney, amount, serverId, payType, status);
	}
	
	/**
	 * Only forwards the call; the stored plugin reference is kept afterwards, so later methods
	 * still reach the plugin.
	 */
	public void exitSdk() {
		Log.d("ZQSDK PLUGIN", "ZQBReyunAnalytics exitSdk()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.exitSdk();
	}
	
}
