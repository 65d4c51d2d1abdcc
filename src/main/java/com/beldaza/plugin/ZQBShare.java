package com.beldaza.plugin;

import android.content.Intent;
import android.util.Log;

import com.beldaza.IShare;
import com.beldaza.PluginFactory;

/**
 * 分享接口
 * 
 */
public class ZQBShare {

	private IShare sharePlugin;

	private static ZQBShare instance;
	private ZQBShare() {}
	public static ZQBShare getInstance() {
		if (instance == null) {
			instance = new ZQBShare();
		}
		return instance;
	}

	/**
	 * Running it again replaces the plugin with one built for the activity current then.
	 */
	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBShare init()");
		// null when no type-4 plugin is listed or it cannot be built.
		sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(4);
	}

	/**
	 * The share result comes back to the game activity; it is handed to the plugin when one is
	 * loaded.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ZQSDK PLUGIN", "ZQBShare onActivityResult()");
		if (sharePlugin == null) {
			return;
		}
		sharePlugin.onActivityResult(requestCode, resultCode, data);
	}

}
