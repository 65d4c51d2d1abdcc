/*
 * Static bridge methods that the Unity side calls to reach Android features: restarting or leaving
 * the app, permission requests, clipboard, toasts, battery broadcasts, device, storage and network
 * queries, reading channel markers packed into the installed APK, and handing over stored
 * ad-callback data. Most methods reach the running activity through UnityPlayer.currentActivity,
 * so that activity must exist before they are called. Several static fields hold state shared
 * across calls and created lazily on first use: the permission helper, the toast, the battery
 * receiver and the cached adcode. Most results are returned to the caller, but GetDeviceInfo
 * pushes its JSON back through UnityAppInterface.SendMessageToUnity instead.
 */
package com.u3d.plugins;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.bytedance.hume.readapk.HumeSDK;
import com.fentazo.SaveUtils;
import com.fentazo.ThridUtils;
import com.beldaza.MainApplication;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLibraryUtil {

    /**
     * Log tag used by most of the logging in this class.
     */
    public static String TAG = "Android_U3D";

    /**
     * When true, GetNetworkSigleStrength logs the values it computed.
     */
    public static boolean DEBUG = true;

    public static String u3dGameObjectName_For_PhoneStatListener;

    public static String u3dCallbackName_For_PhoneStatListener;

    /**
     * BaiDuActive returns at once unless this flag has been set to true.
     */
    public static boolean openBaiduSDK;

    /**
     * Set asynchronously by the listener registered in getShuMengInfo, so it stays null until that
     * callback has run.
     */
    public static String shumeng;

    //请求权限的帮助类
    private static MPermissionHelper permissionHelper;

    public static final int NETWORKTYPE_NONE = 0; //未知网络类型
    public static final int NETWORKTYPE_WIFI = 5; //WIFI网络
    public static final int NETWORKTYPE_4G = 4;//4G网络
    public static final int NETWORKTYPE_3G = 3;//3G网络
    public static final int NETWORKTYPE_2G = 2;//2G网络

    public static void ShowToolBar() {
        MainApplication.getInstance().showToolBar();
    }

    public static void HideToolBar() {
        MainApplication.getInstance().destroyToolBar();
    }

    /**
     * Restart works by scheduling a one-shot PendingIntent for the launch activity and then
     * killing this process. The alarm must be set before killProcess, because nothing after that
     * line runs. The alarm is held by the system, so it still fires after the process is gone.
     */
    public static void reStartApp() {
        Log.i(TAG, "reStartApp:");
        Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getPackageName());
        // Extra that lets the relaunched activity tell a restart apart from a normal launch.
        intent.putExtra("REBOOT", "reboot");
        PendingIntent restartIntent = PendingIntent.getActivity(UnityPlayer.currentActivity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        // RTC with the current time makes the alarm due immediately; it is delivered once the
        // system handles it.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    public static void Kill_APP_Process() {
        MainApplication.getInstance().onKeyBack();
    }

    //请求权限
    //permissions:"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_PHONE_STATE"
    public static void requestPermissions(MPermissionHelper.PermissionCallBack callBack, String... permissions) {
        // Created once and bound to the activity that is current at the first call; later calls
        // reuse it even if the activity has changed.
        if (permissionHelper == null)
            permissionHelper = new MPermissionHelper(UnityPlayer.currentActivity);
        permissionHelper.requestPermission(callBack, permissions);
    }

    public static void handleRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A result that arrives before any request was made is dropped, because there is no helper
        // to route it to.
        if (permissionHelper == null)
            return;
        permissionHelper.handleRequestPermissionsResult(requestCode, grantResults);
    }

    public static void MRequestPermissions() {
        if (permissionHelper == null)
            permissionHelper = new MPermissionHelper(UnityPlayer.currentActivity);
        // Fixed set of four permissions requested together, unlike requestPermissions, which takes
        // the list from the caller.
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
        };
        permissionHelper.MRequestPermissions(permissions);
    }

    /**
     * Expects JSON such as {"Data":"text"}; invalid JSON or a missing Data key throws, the
     * exception is printed, and the clipboard is left unchanged.
     */
    public static void CopyStringToClipboard(String jsonStr) {
        try {
            JSONObject dataJson = new JSONObject(jsonStr);
            String data = dataJson.getString("Data");
            ClipboardManager clipboardManager = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // setText stores the trimmed text, but the setPrimaryClip call below then replaces it
            // with the untrimmed text, so for " abc " the clipboard ends up holding " abc ".
            clipboardManager.setText(data.trim());
            ClipData clipData = ClipData.newPlainText(null, data);
            clipboardManager.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single shared Toast, so a new message replaces the text of the one on screen instead of
     * queueing another toast.
     */
    private static Toast toast;

    //弹窗
    public static void ShowToast(final String content) {
        // Toasts must be created and shown on the UI thread; content is final so that the Runnable
        // can capture it.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(UnityPlayer.currentActivity, content, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setText(content);
                    toast.show();
                }
            }
        });
    }

    //电池信息接收器
    static BatteryReceiver batteryReceiver;

    //注册电池接收器
    public static void RegisterBatteryReceiver() {
        //注册一种广播
        if (null == batteryReceiver) {
            // Registering for ACTION_BATTERY_CHANGED only happens while batteryReceiver is null,
            // so repeated calls do not register a second receiver.
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            batteryReceiver = new BatteryReceiver();
            UnityPlayer.currentActivity.registerReceiver(batteryReceiver, filter);
        }
    }

    //不接收电池信息
    public static void UnregisterBatteryReceiver() {
        if (null != batteryReceiver) {
            UnityPlayer.currentActivity.unregisterReceiver(batteryReceiver);
            // Clearing the field lets a later RegisterBatteryReceiver call register again.
            batteryReceiver = null;
        }
    }

    /**
     * Input is JSON such as {"Op":1} to register or {"Op":0} to unregister; any other Op value is
     * only logged, and bad JSON is printed and ignored.
     */
    public static void BatteryReceiverOperation(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int op = jsonObject.getInt("Op");
            if (op == 1)
                RegisterBatteryReceiver();
            else if (op == 0)
                UnregisterBatteryReceiver();
            else
                Log.e("ErrorJson", "MyLibraryUtil解析的Op不能识别，请查看lua传过来的参数");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel passed to Main.init is read from the "Data" key; the query result arrives later
     * through the Listener and is stored in shumeng.
     */
    public static void getShuMengInfo(Context context,String data){
        try {
            JSONObject json = new JSONObject(data);
            String channel = json.getString("Data");
            Main.init(context, channel);
            Main.getQueryID(context, "channel", "message", 1, new Listener() {
                @Override
                public void handler(String s) {
                    Log.d(TAG, "====== query id: " + s);
                    shumeng = s;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The class is looked up by name at runtime, so a build without it still runs; the three
     * listed exceptions are swallowed silently and nothing happens. It must implement ThridUtils,
     * because a failed cast is not among the caught exceptions.
     */
    public static void BaiDuActive() {
        if (!openBaiduSDK)
            return;
        Class<?> baiduTuiGuangUtils;
        try {
            baiduTuiGuangUtils = Class.forName("com.fentazo.baiduTuiGuangUtils");
            ThridUtils thridUtils = (ThridUtils) baiduTuiGuangUtils.newInstance();
            thridUtils.Active();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
        }
    }

    //获取Android API Level Code 18为jellybean版本
    public static int GetAndroidApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 判断是否为刘海屏
     *
     * @return true 有，false 没有
     */
    public static boolean IsNotchDevice() {
        return NotchUtil.isNotchDevice();
    }

    /**
     * 获取刘海屏高度
     *
     * @return 刘海高度
     */
    public static int GetNotchHeight() {
        return NotchUtil.getNotchHeight();
    }

    /**
     * 屏幕分辨率
     *
     * @return array:width height
     */
    public static int[] GetScreenSize() {
        // getRealSize reports the full display, including areas covered by system bars, in pixels
        // for the current orientation; the result is returned as {width, height}.
        Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();
        Point p = new Point(0, 0);
        display.getRealSize(p);
        int[] size = {p.x, p.y};
        return size;
    }

    /**
     * 获取imei码
     *
     * @return 始终返回空字符串
     */
    public static String GetImei() {
        return "";
    }

    /**
     * 获取AndroidID
     *
     * @return AndroidID
     */
    public static String GetAndroidId() {
        // Read from Settings.Secure through the application context.
        return android.provider.Settings.Secure.getString(UnityPlayer.currentActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取MAC地址
     *
     * @return MAC地址
     */
    public static String GetMacAddress() {
        WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns whatever the current WifiInfo reports for the MAC address.
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * 获取SIM卡运营商名称
     *
     * @return 运营商名称
     */
    public static String GetNetworkOperatorDes() {
        // Maps a few fixed operator code strings to display names; any other code, and any device
        // with no SIM operator code, gets the fallback text.
        TelephonyManager phoneMgr = (TelephonyManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = phoneMgr.getSimOperator();
        if (simOperator != null && "" != simOperator) {
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007"))
                return "中国移动";
            else if (simOperator.equals("46001"))
                return "中国联通";
            else if (simOperator.equals("46003"))
                return "中国电信";
        }
        return "未获取到SIM卡信息";
    }

    /**
     * 获取WiFi信号强度 RSSI
     *
     * @return 信号强度
     */
    public static int GetNetSignalStrength() {
        // Raw RSSI of the current Wi-Fi connection in dBm, read through the same WifiManager path
        // as GetNetworkSigleStrength.
        WifiManager wm = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getRssi();
    }

    /**
     * 获取读取sdcard可用容量
     *
     * @return 可用容量
     */
    public static long GetSdCardFreeSpace() {
        try {
            // Bytes are divided by 1024, so the result is in KiB; for example 2,147,483,648 free
            // bytes gives 2,097,152. Any exception gives -1.
            return Environment.getExternalStorageDirectory().getFreeSpace() / 1024;
        } catch (Exception e) {
            Log.e(TAG, "读取sdcard可用空间出错:" + e.getMessage());
            return -1;
        }
    }

    /**
     * 获取读取system可用容量
     *
     * @return 可用容量
     */
    public static long GetSystemFreeSpace() {
        try {
            // Same KiB conversion and -1 error value as GetSdCardFreeSpace, but for the data
            // partition.
            return Environment.getDataDirectory().getFreeSpace() / 1024;
        } catch (Exception e) {
            Log.e(TAG, "读取system可用空间出错:" + e.getMessage());
            return -1;
        }
    }

    /**
     * 获取app占用的内存
     *
     * @return totalPss
     */
    public static int GetTotalPss() {
        // Reports the total PSS of this process in kilobytes by asking ActivityManager about its
        // own pid; returns 0 when there is no ActivityManager or the returned array is empty.
        ActivityManager activityManager =
                (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return 0;
        Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{
                android.os.Process.myPid()
        });
        if (processMemoryInfo != null && processMemoryInfo.length <= 0) return 0;
        return processMemoryInfo[0].getTotalPss();
    }

    /**
     * 获取Build相关信息
     */
    public static void GetDeviceInfo() {
        // Gathers Android ID, user agent, Build fields, sensor lookups and the Wi-Fi MAC into one
        // flat JSON object, then sends it to Unity with a cmd value rather than returning it.
        TelephonyManager phoneManager = (TelephonyManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        SensorManager sensorManager = (SensorManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        try {
            JSONObject data = new JSONObject();
            String Android_id = GetAndroidId();
            // Android ID and user agent are added only when they are non-empty; the Build fields
            // below are added without any check.
            if (Android_id != null && !Android_id.isEmpty())
                data.put("android_id", Android_id);

            String user_agent = System.getProperty("http.agent");
            if (user_agent != null && !user_agent.isEmpty())
                data.put("user_agent", user_agent);

            data.put("build_serial", Build.SERIAL);
            data.put("build_cpu_abi", Build.CPU_ABI);
            data.put("build_cpu_abi2", Build.CPU_ABI2);
            data.put("build_tags", Build.TAGS);
            data.put("build_product", Build.PRODUCT);
            data.put("build_version_codes_base", Build.VERSION_CODES.BASE);
            data.put("build_model", Build.MODEL);
            data.put("build_version_sdk", Build.VERSION.SDK);
            data.put("build_version_release", Build.VERSION.RELEASE);
            data.put("build_device", Build.DEVICE);
            data.put("build_display", Build.DISPLAY);
            data.put("build_brand", Build.BRAND);
            data.put("build_board", Build.BOARD);
            data.put("build_fingepring", Build.FINGERPRINT);
            data.put("build_id", Build.ID);
            data.put("build_manufacturer", Build.MANUFACTURER);
            data.put("build_user", Build.USER);
            data.put("build_bootloader", Build.BOOTLOADER);
            data.put("build_hardware", Build.HARDWARE);
            data.put("build_version_incremental", Build.VERSION.INCREMENTAL);
            data.put("build_version_codename", Build.VERSION.CODENAME);
            data.put("build_version_sdk_int", Build.VERSION.SDK_INT);

            data.put("sensor_type_gravity", sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY));
            data.put("sensor_type_light", sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
            data.put("mac_address", wifiManager.getConnectionInfo().getMacAddress());
            // Stores only whether a light sensor exists, as a boolean, alongside the
            // sensor_type_light entry above.
            data.put("hs_sensor_light", sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null);

            // The device object is stored as a string, so the receiver gets JSON nested inside a
            // string field and has to parse device_data a second time.
            String deviceData = data.toString();

            JSONObject obj = new JSONObject();
            obj.put("device_data", deviceData);
            obj.put("cmd", UnityAppInterface.CMD_GET_DIVICE_INFO);

            UnityAppInterface.SendMessageToUnity(obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 伪设备的唯一标识
     */
    public static String GetPesudoUniqueID() {

        // Because the expression starts with the String "35", each following + is a string
        // concatenation, and % binds tighter than +, so each Build field adds one digit: its
        // length mod 10. BRAND "google" has length 6 and adds "6". The result is always "35"
        // followed by 11 digits, 13 characters in all.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TYPE.length() % 10;

        return m_szDevIDShort;
    }

    //震动
    public static void SetVibrator() {
        Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 360 milliseconds.
        vibrator.vibrate(360);
    }

    //平台适配推广包头文件
    private static String adcode = null;

    /**
     * The result is cached in adcode, so the APK is scanned only on the first call. The scan takes
     * the first entry whose name contains META-INF/adcode_ and keeps the rest of the name; for
     * example META-INF/adcode_A12 gives "A12".
     */
    public static String getAdCode(Context context) {
        if (adcode != null) {
            return adcode;
        }

        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains("META-INF/adcode_")) {
                    adcode = entryName.replace("META-INF/adcode_", "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                    zipfile = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // When there is no match or an IO error, "" is cached, so later calls return "" without
        // scanning the archive again.
        if (adcode == null || adcode.length() <= 0) {
            adcode = "";
        }
        return adcode;
    }

    /**
     * Returns the string meta-data value for key from the application's manifest, or null when it
     * is absent. A missing metaData bundle throws, which is caught here and also gives null.
     */
    public static String GetMetaDataInApplication(String key) {
        try {
            Application application = UnityPlayer.currentActivity.getApplication();
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key, null);
        } catch (Exception e) {
            Log.e("Unity", "#####get meta-data:" + e.getMessage());
        }
        return null;
    }

    /**
     * Prefers the channel from HumeSDK.getChannel, which is expected to look like "channel_plan";
     * "123_abc" becomes {"channel":"123","jihua":"abc"}. A value that does not split into exactly
     * two parts keeps the defaults "1" and "empty".
     */
    public static String GetChannelMsg(Context context) {
        ZipFile zipfile = null;
        String result = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String HEAD = "META-INF/channel.properties";
        try {
            String chan = HumeSDK.getChannel(context);
            //如果有值说明是从巨量壳内拿到的渠道号
            if (chan != null && chan.length() > 0){
                String ch = "1";
                String ji = "empty";
                JSONObject jsonObject = new JSONObject();
                String[] parts = chan.split("_");
                if (parts.length != 2){
                    Log.e("aaa", "从巨量获取渠道号格式错误 = " + chan);
                }else {
                    ch = parts[0];
                    ji = parts[1];
                    Log.e("aaa", "从巨量获取渠道号成功 channel= " + ch + "  jihua = " + ji);
                }
                jsonObject.put("channel", ch);
                jsonObject.put("jihua", ji);
                result = jsonObject.toString();
            }else{
                // Fallback when HumeSDK gives nothing: the first APK entry whose name starts with
                // META-INF/channel.properties is read and its lines are joined with no separators,
                // so the file's content must form one JSON object.
                zipfile = new ZipFile(sourceDir);
                Enumeration<?> entries = zipfile.entries();
                String str = "";
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    if (entryName.startsWith(HEAD)) {
                        long size = entry.getSize();
                        if (size > 0) {
                            BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
                            String line;
                            while ((line = br.readLine()) != null) {
                                str += line;
                            }
                        }
                        //只读取第一个匹配的渠道文件
                        break;
                    }
                }
                // Parsing and re-serializing normalizes the JSON. When no entry matched, str is ""
                // and the parse throws JSONException, which leaves result as "".
                result = new JSONObject(str).toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                    zipfile = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (result == null || result.length() <= 0) {
            result = "";
        }
        return result;
    }

    /**
     * 获取当前进程的进程名称
     * @param context 上下文
     * @return 进程的名称
     */
    public static String getProcessName(Context context) {
        // Finds the name of the running process by matching this pid in ActivityManager's list;
        // returns null when the list is null or no entry matches with a non-null name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == android.os.Process.myPid()) {
                if (info.processName != null){
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 判断当前进程是否为主进程
     * @param context 上下文
     * @return true  是主进程
     * false 不是主进程
     */
    public static boolean isMainProcess(Context context) {
        // The main process is named after the package; a null from getProcessName compares
        // unequal, so this returns false.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * 判断网络连接是否有效  true或者false
     * @param context 上下文
     * @return 当前网络是否可用
     */
    public static boolean isNetworkConn(Context context) {
        // A null context or no active network gives false; otherwise this reports
        // NetworkInfo.isAvailable of the active network.
        if (context != null) {
            ConnectivityManager conMag = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nEntInfo = conMag.getActiveNetworkInfo();
            if (nEntInfo != null) {
                return nEntInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取当前网络类型
     * @param context 上下文
     * @return ConnectivityManager 的网络类型，没有网络时为 0
     */
    public static int getNetworkType(@NonNull Context context) {
        // Returns the raw ConnectivityManager type of the active network, or 0 when there is no
        // active network.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        return info.getType();
    }

    /**
     * 单位转换 px2dip
     * @param context 上下文
     * @param pxValue 像素值
     * @return dip值
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest dip; for example
        // 300 px at density 2.75 gives 109.09 + 0.5, which truncates to 109.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds a JSON report with cmd, isWifi, a 0–4 strength level and asu. Wi-Fi is used only when
     * the active network is an available, connected Wi-Fi network; otherwise strength comes from
     * PhoneStatListener.currentSignalStrength, and asu stays at its starting value of 1.
     */
    public static String GetNetworkSigleStrength() {
        boolean isWifi = false;
        int strength = 0;
        int asu = 1;

        ConnectivityManager connectivityManager = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }

        if (isWifi) {
            WifiManager wm = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                asu = wifiInfo.getRssi();
                // RSSI bands of 10 dBm map to levels: above -85 gives 4, -90 gives 3, -100 gives
                // 2, -110 gives 1, and -115 or lower leaves strength at 0.
                if (asu > -85) {
                    strength = 4;
                } else if (asu > -95 && asu <= -85) {
                    strength = 3;
                } else if (asu > -105 && asu <= -95) {
                    strength = 2;
                } else if (asu > -115 && asu <= -105) {
                    strength = 1;
                }
            }
        } else {
            strength = PhoneStatListener.currentSignalStrength;
        }

        JSONObject jsonObject = new JSONObject();
        String jsonStr;
        try {
            jsonObject.put("cmd", UnityAppInterface.CMD_WIFI_SIGNAL);
            jsonObject.put("isWifi", isWifi);
            jsonObject.put("strength", strength);
            jsonObject.put("asu", asu);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Fallback JSON used when building the object fails; it has no cmd key and reports no
            // Wi-Fi with zero values.
            jsonStr = "{\"isWifi\":false,\"strength\":0,\"asu\":0}";
        }

        if (DEBUG) Log.i(TAG, "网络: isWifi:" + isWifi + " strength:" + strength + " asu:" + asu);

        return jsonStr;
    }

    public static AssetFileDescriptor GetFileDescriptor(String name) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // Returns null when openFd throws, for example when no asset has that name.
            assetFileDescriptor = UnityPlayer.currentActivity.getAssets().openFd(name);
        } catch (Exception ignored) {
        }
        return assetFileDescriptor;
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Stays null if the package lookup throws; the exception is logged.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            android.util.Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static JSONObject getAdCallBackInfo(){
        // All stored entries are copied into the JSON before the store is cleared, so each stored
        // callback is handed out once and a later call no longer sees it.
        Map<String, ?> map = SaveUtils.getAll(UnityPlayer.currentActivity);
        JSONObject jsonObject = new JSONObject(map);
        //每次都拿了就要删掉
        SaveUtils.clear(UnityPlayer.currentActivity);
        return jsonObject;
    }

    public static void setWxAppid(String appId) {
        Log.e(TAG, "sdk 设置 微信appid = " + appId);
        // The appId is passed on to MainApplication.setWxAppId, with a log line before and after
        // the call.
        MainApplication.getInstance().setWxAppId(appId);
        Log.e(TAG, "sdk 设置 微信appid 完成 = " + appId);
    }

}
