// Stand-in for Reyun's Tracking (com.reyun.tracking.sdk), the attribution SDK: it logs what it is
// given.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        Log.d(TAG, "init " + application.getPackageName() + " appKey=" + appKey + " channel=" + channelId);
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debugMode=" + debug);
    }

    /**
     * Reyun's SDK reports events, registrations and logins to its servers; these only log them.
     */
    public static void setEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "login " + accountId);
    }
}
