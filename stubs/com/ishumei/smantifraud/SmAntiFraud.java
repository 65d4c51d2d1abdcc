// Stand-in for Shumei's SmAntiFraud (com.ishumei.smantifraud), the device-fingerprint service:
// the device id is derived from this device's build fingerprint.
package com.ishumei.smantifraud;

import android.os.Build;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SmAntiFraud {
    public static String getDeviceId() {
        String id = UUID.nameUUIDFromBytes((Build.FINGERPRINT + "/" + Build.HARDWARE).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        Log.d("SmAntiFraud", "device id " + id);
        return id;
    }
}
