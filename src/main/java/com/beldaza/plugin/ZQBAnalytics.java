/*
 * Exposes a lazily created singleton that forwards game analytics events to an IAnalytics plugin
 * obtained from PluginFactory. These cover level and task progress, payments, virtual item flows,
 * account and lifecycle changes, and custom events. init() must run first: it calls initPlugin(5)
 * on the factory and keeps whatever comes back in the shared field. Until then, or if the factory
 * returns null, every forwarding method only logs a debug line and returns, and isSupport reports
 * false. Arguments are passed through unchanged, so checking and interpreting values is left to
 * the plugin.
 */
package com.beldaza.plugin;

import android.content.Context;
import android.util.Log;

import com.beldaza.IAnalytics;
import com.beldaza.PluginFactory;

import java.util.Map;

/**
 * 统计分析接口
 * 
 */
public class ZQBAnalytics {

	/**
	 * Null until init() stores a plugin; every method checks it before delegating, so calls made
	 * before init() are silently dropped rather than failing.
	 */
	private IAnalytics analyticsPlugin;
	
	private static ZQBAnalytics instance;
	private ZQBAnalytics() {}
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so the
	 * plugin reference set by init() is seen by all callers.
	 */
	public static ZQBAnalytics getInstance() {
		if (instance == null) {
			instance = new ZQBAnalytics();
		}
		return instance;
	}
	
	/**
	 * May be called again: each call asks the factory anew and replaces the stored plugin. The
	 * cast throws ClassCastException if the factory returns an object that does not implement
	 * IAnalytics.
	 */
	public void init() {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics init()");
		analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(5);
	}
	
	/**
	 * Lets callers probe a method name before using it. It returns false without asking anything
	 * when no plugin is loaded, otherwise it returns the plugin's own answer.
	 */
	public boolean isSupport(String methodName) {
		if (analyticsPlugin == null) {
			return false;
		}
		return analyticsPlugin.isSupportMethod(methodName);
	}
	
	public void startLevel(String level) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics startLevel() level:" + level);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.startLevel(level);
	}
	
	public void failLevel(String level) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics failLevel() level:" + level);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.failLevel(level);
	}
	
	public void finishLevel(String level) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics finishLevel() level:" + level);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.finishLevel(level);
	}
	
	public void startTask(String taskId, String taskName) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics startTask()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.startTask(taskId, taskName);
	}
	
	public void failTask(String taskId) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics failTask()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.failTask(taskId);
	}
	
	public void finishTask(String taskId) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics finishTask()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.finishTask(taskId);
	}
	
	/**
	 * The log labels cash as money and source as num; both values reach the plugin unchanged.
	 */
	public void pay(double cash, int source) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics pay() money:" + cash + " num:" + source);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.pay(cash, source);
	}
	
	/**
	 * buy, use and bonus share the same item, count and virtual-price arguments; bonus adds an int
	 * reason that is logged as trigger.
	 */
	public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics buy() item:" + item
				+ " num:" + itemNumber + " price:" + priceInVirtualCurrency);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.buy(item, itemNumber, priceInVirtualCurrency);
	}
	
	public void use(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics use() item:" + item
				+ " num:" + itemNumber + " price:" + priceInVirtualCurrency);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.use(item, itemNumber, priceInVirtualCurrency);
	}
	
	public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int bonusReason) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics bonus() item:" + item
				+ " num:" + itemNumber + " price:" + priceInVirtualCurrency
				+ " trigger:" + bonusReason);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.bonus(item, itemNumber, priceInVirtualCurrency, bonusReason);
	}
	
	public void login(String userid) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics login() userid:" + userid);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.login(userid);
	}
	
	public void logout() {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics logout()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.logout();
	}
	
	public void levelup(int level) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics levelup() level:" + level);
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.levelup(level);
	}
	
	/**
	 * The wrapper keeps no pause or resume state of its own, so pairing onPause with onResume is
	 * left to the caller and the plugin.
	 */
	public void onPause(Context context) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics onPause()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.onPause(context);
	}
	
	public void onResume(Context context) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics onResume()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.onResume(context);
	}
	
	public void onEvent(Context context, String eventId, String label) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics onEvent()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.onEvent(context, eventId, label);
	}
	
	/**
	 * onEventObject and onEventValue log the same onEvent() text as onEvent, so the log alone does
	 * not tell the three apart. The attributes map is handed over as received.
	 */
	public void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics onEvent()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.onEventObject(context, eventId, attributes);
	}
	
	public void onEventValue(Context context, String eventId, Map<String, String> attributes, int counter) {
		Log.d("ZQSDK PLUGIN", "ZQBAnalytics onEvent()");
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.onEventValue(context, eventId, attributes, counter);
	}
	
}
