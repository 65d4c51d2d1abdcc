/*
 * Posts analytics records for activation, login, role creation, payment, role login, errors and
 * custom data to fixed paths on a stats host, without using any plugin. Each public method picks a
 * path and hands its JSON string to postRequest. postRequest queues a task on ThreadPoolUtils, so
 * the call returns at once and the HTTP work runs off the caller's thread. The request body is the
 * Base64 text of the JSON, sent through HttpClientUtil.postJSONData. init() only logs, so the
 * methods behave the same whether or not it was called.
 */
package com.beldaza.plugin;

import android.util.Base64;
import android.util.Log;

import com.beldaza.utils.HttpClientUtil;
import com.beldaza.utils.ThreadPoolUtils;

/**
 * 自有统计接口
 * 
 */
public class ZQBInternalAnalytics {

	private String TAG = "ZQBInternalAnalytics";
	
	/**
	 * Never read or written.
	 */
	private String requestResult = null;
	
	/**
	 * Used only by uploadErrorData, and invoked on the pool thread rather than the caller's.
	 */
	public interface InternalAnalyticsCallback {
		public void callback();
	}
	
	private static ZQBInternalAnalytics instance;
	private ZQBInternalAnalytics() {}
	public static ZQBInternalAnalytics getInstance() {
		if (instance == null) {
			instance = new ZQBInternalAnalytics();
		}
		return instance;
	}
	
	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBInternalAnalytics init()");
	}
	
	public void activation(String jsonData) { //激活接口
		postRequest("/ZqActivation", jsonData);
	}
	
	public void login(String jsonData) { //登录接口
		postRequest("/ZqLogin", jsonData);
	}
	
	public void createRole(String jsonData) { //新增用户信息数据接口
		postRequest("/ZqCreateRole", jsonData);
	}
	
	public void pay(String jsonData) { //充值接口
		postRequest("/ZqPay", jsonData);
	}
	
	public void uploadErrorData(String jsonData, InternalAnalyticsCallback callback) {
		postRequest("/SdkError", jsonData, callback);
	}

	public void uploadCustomData(String jsonData) {
		postRequest("/SdkUserDefine", jsonData);
	}
	
	public void loginRole(String jsonData) { //登录角色
		postRequest("/ZqRoleLogin", jsonData);
	}
	
	public void AppletLogin(String jsonData) { //小程序登录
		postRequest("/AppletLogin", jsonData);
	}

	/**
	 * Any exception inside the task, including one from a null jsonData at getBytes, is printed
	 * and swallowed. Callers therefore get no failure signal, and the server response is only
	 * logged.
	 */
	private void postRequest(final String postUrl, final String jsonData) {
		ThreadPoolUtils.getInstance().addTask(new Runnable() {
			public void run() {
				try{
					Log.d(TAG, "url:" + postUrl);
					Log.d(TAG, "data:" + jsonData);
					String requestUrl = "http://stats.example" + postUrl;
					// Encodes the bytes of the JSON in the platform default charset.
					// Base64.DEFAULT does not set NO_WRAP, so long payloads contain line breaks.
					String targetData = android.util.Base64.encodeToString(jsonData.getBytes(), android.util.Base64.DEFAULT);
					Log.d(TAG, "request url:" + requestUrl);
					String result = HttpClientUtil.postJSONData(requestUrl, targetData);
					Log.d(TAG, "result:" + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void postRequest(final String postUrl, final String jsonData, final InternalAnalyticsCallback c) {
		ThreadPoolUtils.getInstance().addTask(new Runnable() {
			public void run() {
				try {
					Log.d(TAG, "url:" + postUrl);
					Log.d(TAG, "data:" + jsonData);
					String requestUrl = "http://stats.example" + postUrl;
					String targetData = android.util.Base64.encodeToString(jsonData.getBytes(), android.util.Base64.DEFAULT);
					Log.d(TAG, "request url:" + requestUrl);
					String result = HttpClientUtil.postJSONData(requestUrl, targetData);
					Log.d(TAG, "result:" + result);
					// The callback fires only when the response equals the empty string; any other
					// result, or an exception before this point, skips it.
					if ("".equals(result)) {
						c.callback();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		});
	}
	
}
