package com.beldaza;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * Makes the plugins. The list comes from assets/plugin_config.properties, one line per plugin:
 * {@code <type>=<class name>}; each class has a constructor taking the game activity.
 */
public class PluginFactory {

    private static final String TAG = "ZQSDK PLUGIN";
    private static final String PLUGIN_CONFIG = "plugin_config.properties";
    private static PluginFactory instance;
    private final Properties supportedPlugins = new Properties();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // Cleared first, so a reload or a missing file leaves no plugins from an earlier load.
        supportedPlugins.clear();
        try {
            InputStream in = context.getAssets().open(PLUGIN_CONFIG);
            supportedPlugins.load(in);
            in.close();
            Log.d(TAG, "plugins:" + supportedPlugins);
        } catch (Exception e) {
            // Any failure, not only a missing file, leaves the list empty, so every initPlugin
            // call then returns null.
            Log.e(TAG, "there is no " + PLUGIN_CONFIG + " in assets");
        }
    }

    /**
     * The application's meta-data; an application without any gives an empty Bundle.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data.
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * The plugin listed for this type, made for the current game activity, or null when none is
     * listed or it cannot be made.
     */
    public Object initPlugin(int type) {
        // Keys are the decimal type number; type 3, for example, looks up the line "3=...".
        String className = supportedPlugins.getProperty(String.valueOf(type));
        if (className == null) {
            Log.d(TAG, "no plugin for type " + type);
            return null;
        }
        try {
            // Plugins keep the activity that is current at this call, so init must come after the
            // game activity is set.
            Activity activity = MainApplication.getInstance().getSdkInstance().getCurrentContext();
            // trim drops trailing spaces, which Properties keeps in values. Any failure to
            // construct the plugin, including a missing Activity constructor, gives null.
            Object plugin = Class.forName(className.trim()).getDeclaredConstructor(Activity.class).newInstance(activity);
            Log.d(TAG, "plugin " + type + ":" + className);
            return plugin;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
