/*
 * Lazily creates one wrapper around an update plugin from PluginFactory. init() must run before
 * queryUpdate. Until a plugin is stored, queryUpdate logs an error through isPluginInited and does
 * nothing else.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.IUpdate;
import com.beldaza.PluginFactory;

public class ZQBUpdate {

    private static ZQBUpdate instance = null;
    private IUpdate updatePlugin = null;

    private ZQBUpdate() {
    }

    public static ZQBUpdate getInstance() {
        if (instance == null) {
            instance = new ZQBUpdate();
        }
        return instance;
    }

    /**
     * init plugin
     */
    public void init() {
        Log.d("ZQSDK PLUGIN", "ZQBUpdate init()");
        // Plugin number 8 is requested and cast to IUpdate. A null result leaves queryUpdate
        // permanently inactive.
        updatePlugin = (IUpdate) PluginFactory.getInstance().initPlugin(
                8);
    }

    public void queryUpdate() {
        Log.d("ZQSDK PLUGIN", "ZQBUpdate queryUpdate()");
        if (isPluginInited()) {
            updatePlugin.queryUpdate();
        }
    }

    /**
     * Logs at error level, unlike the silent checks in the other wrappers, so a missing plugin
     * shows up in the log.
     */
    private boolean isPluginInited() {
        if (null == updatePlugin) {
            Log.e("ZQSDK PLUGIN",
                    "The update plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }
}
