/*
 * Single access point for the push plugin. init asks PluginFactory for type 3 and keeps the
 * result, and every other method logs its call and forwards it to that plugin. A call made before
 * init, or after the factory returned null, logs an error and does nothing. init therefore has to
 * run while a game activity is current, because the factory builds the plugin with that activity.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IPush;
import com.beldaza.PluginFactory;

import java.util.Arrays;

/**
 * 消息推送接口
 * 
 */
public class ZQBPush {

	private IPush pushPlugin;

	private static ZQBPush instance;
	private ZQBPush() {}
	public static ZQBPush getInstance() {
		if (instance == null) {
			instance = new ZQBPush();
		}
		return instance;
	}

	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBPush init()");
		// Null when the assets list no type 3 or the class cannot be built. A listed class that
		// does not implement IPush throws ClassCastException on this cast, and calling init again
		// replaces the plugin.
		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(3);
	}

	public void startPush() {
		Log.d("ZQSDK PLUGIN", "ZQBPush startPush()");
		if (isPluginInited()) {
			pushPlugin.startPush();
		}
	}

	public void stopPush() {
		Log.d("ZQSDK PLUGIN", "ZQBPush stopPush()");
		if (isPluginInited()) {
			pushPlugin.stopPush();
		}
	}

	public void appendAccount(String account) {
		Log.d("ZQSDK PLUGIN", "ZQBPush appendAccount() account:" + account);
		if (isPluginInited()) {
			pushPlugin.appendAccount(account);
		}
	}

	public void addAlias(String alias, String aliasType) {
		Log.d("ZQSDK PLUGIN", "ZQBPush addAlias() alias:" + alias);
		if (isPluginInited()) {
			pushPlugin.addAlias(alias, aliasType);
		}
	}

	public void removeAlias(String alias, String aliasType) {
		Log.d("ZQSDK PLUGIN", "ZQBPush removeAlias() alias:" + alias);
		if (isPluginInited()) {
			pushPlugin.removeAlias(alias, aliasType);
		}
	}

	public void addTags(String[] tags) {
		Log.d("ZQSDK PLUGIN", "ZQBPush addTags() tags:" + Arrays.toString(tags));
		if (isPluginInited()) {
			pushPlugin.addTags(tags);
		}
	}

	public void removeTags(String[] tags) {
		Log.d("ZQSDK PLUGIN", "ZQBPush removeTags() tags:" + Arrays.toString(tags));
		if (isPluginInited()) {
			pushPlugin.removeTags(tags);
		}
	}

	/**
	 * Guard checked before every forward, and it logs at error level each time it refuses.
	 */
	private boolean isPluginInited() {
		if (pushPlugin == null) {
			Log.e("ZQSDK PLUGIN", "The push plugin is not inited or inited failed.");
			return false;
		}
		return true;
	}

}
