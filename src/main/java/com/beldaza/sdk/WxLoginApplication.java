package com.beldaza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Base application of the SDK: keeps the client device id (cdid) that is reported with the
 * device info, created once per install.
 */
public class WxLoginApplication extends Application {

    /**
     * Empty until onCreate runs.
     */
    public static String cdid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sp = getSharedPreferences("wxlogin", Context.MODE_PRIVATE);
        cdid = sp.getString("cdid", "");
        // Generated only when none is stored, so it lasts until the app's data is cleared.
        if (cdid.isEmpty()) {
            cdid = UUID.randomUUID().toString();
            // apply writes in the background; the in-memory value is already set.
            sp.edit().putString("cdid", cdid).apply();
        }
    }
}
