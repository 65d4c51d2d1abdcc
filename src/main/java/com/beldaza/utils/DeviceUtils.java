/*
 * Static, stateless helpers that read device, network and app identifiers from Android system
 * services on every call. Several readers map a missing value to an empty string, and the carrier
 * lookup maps one to 0, so callers can test for those instead of null.
 */
package com.beldaza.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * IMEI；Android 10 起普通应用不能再读取，未授予 READ_PHONE_STATE 时也不读，这两种情况返回 ""
     */
    public static String getDeviceID(Context context) {
        // Short-circuits: from Android 10 on, the permission is not even checked, and the early
        // return keeps getDeviceId from being called without the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        // A null id is mapped to "" so callers see a single failure value.
        return id == null ? "" : id;
    }

    public static String getMacAddressInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        // Without connection info the result is ""; otherwise whatever the platform reports is
        // returned unchanged.
        return info == null ? "" : info.getMacAddress();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getProductInfo() {
        return Build.MODEL;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 运营商：1 移动，2 联通，3 电信，0 未知（按 SIM 的 MCC+MNC 判断）
     */
    public static int getProviderName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm.getSimOperator();
        // A null operator gives 0, and an empty or unlisted code reaches the default branch, which
        // also gives 0.
        if (op == null) {
            return 0;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
