/*
 * Keeps the application context in a static field behind one lazily created shared instance; its
 * lifecycle hooks do nothing.
 */
package com.u3d.plugins.startup;

import android.content.Context;

public class StartupApplication {
    public static Context context;
    static StartupApplication _instance = null;

    public static StartupApplication instance() {
        if (_instance == null) {
            _instance = new StartupApplication();
        }

        return _instance;
    }

    public void onCreate() {

    }

    public void onPreCreate() {

    }

    public void onInit(Context pContext) {
        context = pContext;
    }
}
