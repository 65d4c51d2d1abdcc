/*
 * Singleton wrapper around an IFeedback plugin, which init() loads with
 * PluginFactory.initPlugin(7). It forwards openFeedback, setUserInfo and logout with the caller's
 * user details. Each call first goes through isPluginInited, which skips the call when init() has
 * not stored a plugin.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IFeedback;
import com.beldaza.PluginFactory;

public class ZQBFeedback {

	private IFeedback feedbackPlugin;
		
	private static ZQBFeedback instance;
	private ZQBFeedback() {}
	public static ZQBFeedback getInstance() {
		if (instance == null) {
			instance = new ZQBFeedback();
		}
		return instance;
	}
		
	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBFeedback init()");
		feedbackPlugin = (IFeedback) PluginFactory.getInstance().initPlugin(7);
	}
	
	public boolean isSupport(String methodName) {
		if (isPluginInited()) {
			return feedbackPlugin.isSupportMethod(methodName);
		}
		return false;
	}
	
	public void openFeedback(String userId, String userName, String userLevel) {
		Log.d("ZQSDK PLUGIN", "ZQBFeedback openFeedback()");
		if (isPluginInited()) {
			feedbackPlugin.openFeedback(userId, userName, userLevel);
		}
	}
	
	public void setUserInfo(String userId, String userName, String userLevel) {
		Log.d("ZQSDK PLUGIN", "ZQBFeedback setUserInfo()");
		if (isPluginInited()) {
			feedbackPlugin.setUserInfo(userId, userName, userLevel);
		}
	}
	
	public void logout() {
		Log.d("ZQSDK PLUGIN", "ZQBFeedback logout()");
		if (isPluginInited()) {
			feedbackPlugin.logout();
		}
	}
	
	/**
	 * Unlike the silent null checks in the analytics wrappers, this logs a missing plugin at error
	 * level on every skipped call, isSupport probes included.
	 */
	private boolean isPluginInited() {
		if (feedbackPlugin == null) {
			Log.e("ZQSDK PLUGIN", "The feedback plugin is not inited or inited failed.");
			return false;
		}
		return true;
	}
	
}
