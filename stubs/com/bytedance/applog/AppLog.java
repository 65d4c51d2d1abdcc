// Stand-in for ByteDance's AppLog (com.bytedance.applog), the Toutiao/Ocean Engine attribution SDK:
// it logs what it is given, to the app log and to the config's logger when one is set.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static boolean encryptAndCompress;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig config) {
        String msg = "init " + context.getPackageName() + ": " + config + " encryptAndCompress=" + encryptAndCompress;
        Log.d(TAG, msg);
        if (config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
