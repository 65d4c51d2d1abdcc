// Stand-in for Shuzilm's Main (cn.shuzilm.core), the device-fingerprint (query id) service: the
// query id is derived from this device's ANDROID_ID and handed to the listener on the main looper.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {
    private static final String TAG = "Shuzilm";

    public static void init(Context context, String apiKey) {
        Log.d(TAG, "init " + context.getPackageName() + " key=" + apiKey);
    }

    public static void getQueryID(Context context, String channel, String message, int flag, final Listener listener) {
        Log.d(TAG, "getQueryID channel=" + channel + " message=" + message + " flag=" + flag);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String queryId = UUID.nameUUIDFromBytes(("shuzilm:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.handler(queryId);
            }
        });
    }
}
