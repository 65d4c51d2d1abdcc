/*
 * Forwards the application's lifecycle events (base-context attach, create, configuration change)
 * to the MainApplication singleton and then to the WxLoginApplication superclass. On create it
 * also initializes ZQBugUtils and, through reflection, calls InitEntry on a JLibrary class when
 * that class is present. The onInit* methods let a different host Application run the same
 * sequence, passing its own instance. getSystemService and getResources ask MainApplication for a
 * replacement only when isOtherProxy reports a proxy application, and use the superclass result
 * when MainApplication returns null.
 */
package com.beldaza;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.beldaza.sdk.WxLoginApplication;
import com.beldaza.utils.ZQBugUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdkMainApplication extends WxLoginApplication{

	private static final String TAG = "SdkMainApplication";
	/**
	 * Set only by onInitAttachBaseContext; onInitCreate hands it to ZQBugUtils, so the attach hook
	 * has to run before the create hook or ZQBugUtils receives null.
	 */
	private Context mContext = null;

	/**
	 * Replaced on every isOtherProxy call that gets past the platform check.
	 */
	private Bundle metaData;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		ZQBugUtils.getInstance().init(getApplicationContext());
		MainApplication.getInstance().onAppCreate(this);

		// Looking the class up by name means it need not be bundled. Any of the four failures is
		// printed and start-up carries on without it.
		try {
			Class<?> clzz = Class.forName("com.bun.miitmdid.core.JLibrary");

			Method method = clzz.getMethod("InitEntry",Context.class);
			method.invoke(null, this);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// The superclass onCreate runs last, after the MainApplication hook and the reflective
		// entry call.
		super.onCreate();
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed straight after the base context is attached and before the
		// MainApplication hook runs.
		MultiDex.install(this);
		Log.d(TAG, "attachBaseContext");
		
		MainApplication.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
		
		MainApplication.getInstance().onAppConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * -----------------------------------------------------------
	 * 下面的接口为其他SDK留的接口
	*/
	public void onInitCreate(Application app) {
		Log.d(TAG, "onCreate");
		ZQBugUtils.getInstance().init(mContext);
		MainApplication.getInstance().onAppCreate(app);
		super.onCreate();
	}

	public void onInitAttachBaseContext(Application app, Context base) {
		this.mContext = base;
		//Multidex support
		MultiDex.install(app);
		Log.d(TAG, "attachBaseContext");
		
		MainApplication.getInstance().onAppAttachBaseContext(app, base);
		// Unlike attachBaseContext, this path installs MultiDex and runs the hook before attaching
		// the base context to this instance.
		super.attachBaseContext(base);
	}

	public void onInitConfigurationChanged(Application app, Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");

		MainApplication.getInstance().onAppConfigurationChanged(app, newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public Object getSystemService(String name) {
		if(isOtherProxy()) {
			// A null from MainApplication means it offers no service for this name, so the
			// superclass service is returned.
			if(MainApplication.getInstance().getAppSystemService(this, name) == null) {
				return super.getSystemService(name);
			} else {
				return MainApplication.getInstance().getAppSystemService(this, name); 
			}
		}else {
			return super.getSystemService(name); 
		}
	}

	public Resources getResources() {
		// Logs on every call and re-runs isOtherProxy each time, which may reload plugin info.
		Log.d(TAG, "getResources");
		if(isOtherProxy()) {
			if (MainApplication.getInstance().getAppResources(this) == null) {
				return super.getResources();
			} else {
				return MainApplication.getInstance().getAppResources(this); 
			}
		}else {
			return super.getResources();
		}
	}

	/**
	 * Returns false at once when PlatformId is set to anything other than "277". When it is "277"
	 * or missing, plugin info is loaded and the result is true only if the meta-data holds the key
	 * ZQ_APPLICATION_PROXY_OTHER_NAME. For example, PlatformId "10" gives false without loading
	 * any plugin info.
	 */
	private boolean isOtherProxy() {
		String platformId = MainApplication.getInstance().getPropertiesByKey("PlatformId");
		if (platformId != null && !"277".equals(platformId)) {
			return false;
		} else {
			PluginFactory.getInstance().loadPluginInfo(getApplicationContext());
			metaData = PluginFactory.getInstance().getMetaData(getApplicationContext());

			if (metaData.containsKey("ZQ_APPLICATION_PROXY_OTHER_NAME")) {
				return true;
			} else {
				return false;
			}
		}
	}
}
