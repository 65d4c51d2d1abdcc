/*
 * Singleton wrapper that starts, stops and restarts location updates through an ILbs plugin, which
 * init() loads via PluginFactory.initPlugin(14). Every call first passes isPluginInited, which
 * logs an error and skips the call while no plugin is stored. The wrapper keeps no running state,
 * so repeated starts or stops go straight to the plugin.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.ILbs;
import com.beldaza.PluginFactory;

/**
 * 地理位置接口
 * 
 */
public class ZQBLbs {
	
	private static ZQBLbs instance;
	private ILbs lbsPlugin;

	private ZQBLbs() {}

	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBLbs init()");
		lbsPlugin = (ILbs) PluginFactory.getInstance().initPlugin(14);
	}
	
	public static ZQBLbs getInstance() {
		if (instance == null) {
			instance = new ZQBLbs();
		}
		return instance;
	}
	
	public boolean isSupport(String methodName) {
		if (isPluginInited()) {
			return lbsPlugin.isSupportMethod(methodName);
		}
		return false;
	}

	public void startLbs() {
		Log.d("ZQSDK PLUGIN", "ZQBLbs startLbs()");
		if (isPluginInited()) {
			lbsPlugin.startLbs();
		}
	}

	public void stopLbs() {
		Log.d("ZQSDK PLUGIN", "ZQBLbs stopLbs()");
		if (isPluginInited()) {
			lbsPlugin.stopLbs();
		}
	}

	public void reStartLbs() {
		Log.d("ZQSDK PLUGIN", "ZQBLbs reStartLbs()");
		if (isPluginInited()) {
			lbsPlugin.reStartLbs();
		}
	}

	private boolean isPluginInited() {
		if (lbsPlugin == null) {
			Log.e("ZQSDK PLUGIN", "The LBS plugin is not inited or inited failed.");
			return false;
		}
		return true;
	}

}
