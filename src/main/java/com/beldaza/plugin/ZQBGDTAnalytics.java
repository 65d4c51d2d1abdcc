/*
 * Singleton wrapper that forwards registration, login, the start and completion of payments, and
 * Activity resume to an IGDTAnalytics plugin. init() loads that plugin through
 * PluginFactory.initPlugin(12). Until init() stores a non-null plugin, every forwarding method
 * logs and returns, and isSupport gives false.
 */
package com.beldaza.plugin;

import android.app.Activity;
import android.util.Log;

import com.beldaza.IGDTAnalytics;
import com.beldaza.PluginFactory;

/**
 * 广点通统计分析接口
 * 
 */
public class ZQBGDTAnalytics {

	private IGDTAnalytics analyticsPlugin;
	
	private static ZQBGDTAnalytics instance;
	private ZQBGDTAnalytics() {}
	public static ZQBGDTAnalytics getInstance() {
		if (instance == null) {
			instance = new ZQBGDTAnalytics();
		}
		return instance;
	}
	
	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBGDTAnalytics init()");
		analyticsPlugin = (IGDTAnalytics) PluginFactory.getInstance().initPlugin(12);
	}
	
	public boolean isSupport(String methodName) {
		if (analyticsPlugin == null) {
			return false;
		}
		return analyticsPlugin.isSupportMethod(methodName);
	}
	
	public void register(String userOpenid) {
		Log.d("ZQSDK PLUGIN", "ZQBGDTAnalytics register()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.register(userOpenid);
	}
	
	public void login(String userOpenid) {
		Log.d("ZQSDK PLUGIN", "ZQBGDTAnalytics login()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.login(userOpenid);
	}
	
	/**
	 * setPaymentStart and setPayment take the same transaction id, float amount and game-coin
	 * String, so a caller can report both stages of one payment under a matching transId. Both
	 * values are passed on without conversion.
	 */
	public void setPaymentStart(String transId, float RMBMoney, String GameCoin) {
		Log.d("ZQSDK PLUGIN", "ZQBGDTAnalytics setPaymentStart()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.setPaymentStart(transId, RMBMoney, GameCoin);
	}
	
	public void setPayment(String transId, float RMBMoney, String GameCoin) {
		Log.d("ZQSDK PLUGIN", "ZQBGDTAnalytics setPayment()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.setPayment(transId, RMBMoney, GameCoin);
	}
	
	/**
	 * Only resume is forwarded; this wrapper has no pause counterpart.
	 */
	public void onResume(Activity activity) {
		Log.d("ZQSDK PLUGIN", "ZQBGDTAnalytics onResume()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.onResume(activity);
	}
	
}
