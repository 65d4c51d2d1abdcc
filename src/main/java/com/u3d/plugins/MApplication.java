/*
 * Application subclass that drives the StartupApplication singleton through its start-up hooks and
 * keeps itself in a static field for getSelf. onInit and onPreCreate run before super.onCreate.
 * The StartupApplication onCreate hook runs only after self is set. getSelf returns null until
 * onCreate has stored the instance.
 */
package com.u3d.plugins;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.u3d.plugins.startup.StartupApplication;

import java.util.List;

public class MApplication extends Application {
	private static MApplication self;

	public static MApplication getSelf() {
		Log.i(MyLibraryUtil.TAG,"222222222222222  === "+self);
		return self;
	}

	/**
	 * Finds this process by pid and checks that its name equals the package name; returns false if
	 * the pid is not listed.
	 */
	private boolean isMainProcess() {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : list) {
			if (process.pid == pid) {
				return getApplicationInfo().packageName.equals(process.processName);
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		StartupApplication.instance().onInit(this);
		StartupApplication.instance().onPreCreate();

		super.onCreate();
		self = this;
		StartupApplication.instance().onCreate();

		if (MyLibraryUtil.DEBUG) {
			Log.i(MyLibraryUtil.TAG, "MApplication onCreate");
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
