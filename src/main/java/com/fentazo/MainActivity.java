/*
 * Hosts the Unity player and bridges native SDK events into the game. onCreate drops a duplicate
 * launcher start, reads a room id from a VIEW link, lays a splash image over the Unity view until
 * HideSplash removes it, starts a splash ad in its own container, and initializes the SDK with
 * this activity as its listener. SDK callbacks such as onResult, onLoginResult and onPayResult
 * repackage their text as JSON with a cmd field and pass it to
 * UnityAppInterface.SendMessageToUnity. Lifecycle calls are forwarded to the shared
 * MainApplication instance. onStop arms a two-hour alarm for TimeoutService when the process has
 * left the foreground, and onResume cancels it.
 */
package com.fentazo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.beldaza.MainApplication;
import com.beldaza.ElneraSdkListener;
import com.u3d.plugins.MyLibraryUtil;
import com.u3d.plugins.NotchUtil;
import com.u3d.plugins.UnityAppInterface;
import com.u3d.plugins.authorize.CTPermissionUtils;
import com.u3d.plugins.authorize.InstallHelper;
import com.u3d.plugins.startup.StartupActivity;
import com.u3d.plugins.zqbsdk.ZqbSdkManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements ElneraSdkListener, ATSplashAdListener {
    /**
     * Holds the splash ad view. ShowSplashAd creates it and attaches it as a content view, and
     * onAdDismiss or onNoAdError removes it and sets it to null.
     */
    private FrameLayout container;
    /**
     * Full-size params shared by the ad container and the ad's local extras. Because both sizes
     * are MATCH_PARENT, the ad receives the constant -1 for key_width and key_height, not pixel
     * sizes.
     */
    private ViewGroup.LayoutParams layoutParams;
    private MainApplication mainInstance;
    /**
     * Starts true, so the first onStart logs nothing. onStop sets it from isRunningForeground, and
     * onStart sets it back to true.
     */
    private boolean isCurrentRunningForeground = true;
    private final String TAG = "MainActivity";
    /**
     * Static splash image laid over the Unity view in onCreate and removed by HideSplash.
     */
    private ImageView bgView = null;
    private final int PermissionRequestCode = 100;
    /**
     * Name of the Unity method that receives the room JSON built by GetRoomId.
     */
    private String GetRoomMethod = "GetRoomPlayerData";


    /**
     * Acts only on a VIEW intent that carries data. It builds {action, roomID} JSON from the
     * roomid query parameter, keeps it in UnityAppInterface.m_hyfRoomIDJsonData and also sends it
     * to the Unity object. Example: a link ending in ?roomid=42 yields
     * {"action":"android.intent.action.VIEW","roomID":"42"}. Any exception is logged and
     * swallowed.
     */
    private void GetRoomId() {
        try {
            Log.e("room", "获取好有房数据1");
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Log.e("room", "获取好有房数据2");
                Uri uri = intent.getData();
                if (uri != null) {
                    Log.e("room", "获取好有房数据3");
                    // A link without roomid gives null here, and put with a null value leaves
                    // roomID out, so only action is sent.
                    String roomid = uri.getQueryParameter("roomid");
                    JSONObject parent = new JSONObject();
                    parent.put("action", action);
                    parent.put("roomID", roomid);
                    String ParamJsonData = parent.toString();
                    Log.e("room", "获取好有房数据4" + ParamJsonData);
                    UnityAppInterface.m_hyfRoomIDJsonData = ParamJsonData;
                    UnityPlayer.UnitySendMessage(UnityAppInterface.m_u3dObjName, GetRoomMethod, ParamJsonData);
                }
            }

        } catch (Exception e) {
            Log.e("room", "获取好有房数据抛出异常" + e.getMessage());
        }
    }

    /**
     * Requests only the permissions that are not yet granted and skips null entries. A null
     * activity, a null list or a fully granted list requests nothing. The answer comes back
     * through onRequestPermissionsResult with permissionRequestCode.
     */
    private void RequestPermission(Activity contex, List<String> permissions, int permissionRequestCode) {
        if (contex == null) {
            return;
        }
        if (permissions == null) {
            return;
        }
        List<String> unAllowPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            if (permission == null) {
                continue;
            }

            if (ContextCompat.checkSelfPermission(contex.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                unAllowPermissions.add(permission);
            }
        }

        if (unAllowPermissions.size() > 0) {
            ActivityCompat.requestPermissions(contex, unAllowPermissions.toArray(new String[unAllowPermissions.size()]),
                    permissionRequestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the duplicate-launch check, so an instance that finishes at
        // once is registered too.
        ActivityListUtil.getInstence().addActivityToList(MainActivity.this);
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs before the duplicate check, so even an instance that finishes immediately stores
        // and sends the room data.
        GetRoomId();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
        // A launcher tap while another activity already roots the task would start a second game.
        // This extra instance is finished so that the existing task comes forward instead.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics disMetrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so the splash image covers the whole physical
        // screen.
        display.getRealMetrics(disMetrics);

        // onCreate runs on the UI thread, so runOnUiThread inside ShowSplashAd runs the ad setup
        // right away. Its container is therefore added before bgView goes into the Unity view.
        ShowSplashAd();

        try {
            // If the asset cannot be read or decoded, the exception is logged and the game starts
            // without the image overlay.
            bgView = new ImageView(UnityPlayer.currentActivity);
            InputStream is = getAssets().open("splash_icon.png");
            Drawable d = Drawable.createFromStream(is, null);
            is.close();
            bgView.setImageDrawable(d);
            bgView.setBackgroundColor(Color.BLACK);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Sized in pixels from the real display metrics rather than with MATCH_PARENT.
            mUnityPlayer.addView(bgView, disMetrics.widthPixels, disMetrics.heightPixels);
        } catch (Exception ex) {
            Log.e("MainActivity", ex.toString());
        }
        // The helpers receive this activity in onInit before StartupActivity.onCreate runs.
        InstallHelper.Instance.onInit(this);
        CTPermissionUtils.instance().onInit(this);
        StartupActivity.instance().onInit(this);
        StartupActivity.instance().onCreate();
        Log.d("MainActivity", "onCreate CTPermissionUtils.instance().onInit:" + this);
        NotchUtil.checkNotchDeviceAndroidP();
        // mainInstance is first set here, after the early-finish return: an activity finished above
        // never has it, and its onDestroy leaves the running activity's SDK and listeners alone.
        mainInstance = MainApplication.getInstance();
        Log.d("MainActivity", "onCreate:" + this);
        // Registers this activity as the SDK listener. Its events return through onResult,
        // onLoginResult, onPayResult and the other listener methods.
        ZqbSdkManager.instance().initSdk(this, this);
        Log.d("MainActivity", "ZqbSdkManager.instance().initSdk:" + this);


        // 停止FinalizerWatchdogDaemon，避免finalize超时异常
        try {
            // Looks up the daemon class and the stop method on its superclass by reflection, then
            // invokes stop on the INSTANCE field's value. Any Throwable along the way is logged,
            // and startup continues.
            Class clas = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clas.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clas.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));

        } catch (Throwable e) {
            Log.e("MainActivity", "为了解决timeout异常的处理*******");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app is visible again, so any kill alarm set in onStop is cancelled.
        cancelAlarmManager();
        mainInstance.onResume();
        StartupActivity.instance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainInstance.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isCurrentRunningForeground) {
            isCurrentRunningForeground = true;
            Log.e("MainActivity", ">>>>>>>>>>>>>>>>>>>切回前台 activity process");
        }
        mainInstance.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks the whole process, not only this activity. If another of the app's activities
        // comes forward, the flag stays true and no alarm is set.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            Log.e("MainActivity", ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
            // Cancelling before setting leaves a single pending alarm with a fresh two-hour
            // deadline.
            cancelAlarmManager();
            setAlarmManager();
        }
        mainInstance.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainInstance != null) {
            mainInstance.onDestroy();
            StartupActivity.instance().onDestroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mainInstance.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mainInstance.onNewIntent(intent);
        StartupActivity.instance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three handlers receive every result in turn, whatever the requestCode.
        mainInstance.onActivityResult(requestCode, resultCode, data);
        InstallHelper.Instance.onActivityResult(requestCode, resultCode, data);
        StartupActivity.instance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on the numeric code. Codes 29/30 (anti-addiction) and 32 (user info) go to helper
     * methods with msg. Code 23 passes msg to Unity unchanged. Code 33 stores msg as device info
     * without sending it. Code 34 wraps msg with the exit-H5 cmd. Codes 101, 102, 201, 202 and
     * 9000–99999 send the code itself as a phone-login error. Code 1000 parses msg for login-error
     * fields. Any other code, including a missing one (optInt gives 0), is only logged.
     */
    @Override
    public void onResult(String txt) {
        Log.d("MainActivity", "onResult:" + txt);
        try {
            JSONObject jb = new JSONObject(txt);
            int code = jb.optInt("code");
            String msg = jb.optString("msg");
            if (code == 29 || code == 30) { //防沉迷消息
                onAntiAddictiResult(msg);
            } else if (code == 32) { //个人信息
                onUserInfoResult(msg);
            } else if (code == 23) {
                UnityAppInterface.SendMessageToUnity(jb.optString("msg"));

            } else if (code == 33) {
                UnityAppInterface.m_devicesInfos = jb.optString("msg");
            } else if (code == 34) {
                String exitH5 = jb.optString("msg");
                JSONObject parent = new JSONObject();
                parent.put("msg", exitH5);
                parent.put("cmd", UnityAppInterface.CMD_ZQB_SDK_EXIT_H5);
                String ParamJsonData = parent.toString();
                UnityAppInterface.SendMessageToUnity(ParamJsonData);
            } else if (code == 101 || code == 102 || code == 201 || code == 202 || (code >= 9000 && code <= 99999)) {
                OnPhoneErrorResult(code);
            } else if (code == 1000) {
                OnBeldaZaLoginErrorResult(jb.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ext is a JSON string nested in the outer object, and its status field is read with
     * getString. A missing or non-JSON Ext, or a missing status, throws JSONException, and nothing
     * reaches Unity. The other fields use optString and become empty strings when absent. Ext is
     * passed on as the raw string, with the platform id from MainApplication added.
     */
    @Override
    public void onLoginResult(String txt) {
        Log.d("MainActivity", "onLoginResult:" + txt);
        String platFormID = MainApplication.getInstance().getPlatformId();
        try {
            JSONObject jb = new JSONObject(txt);
            String Ext = jb.optString("Ext");
            JSONObject extjb = new JSONObject(Ext);
            String status = extjb.getString("status");
            String userId = jb.optString("UserId");
            String userName = jb.optString("UserName");
            String NickName = jb.optString("NickName");
            String SessionId = jb.optString("SessionId");
            JSONObject parent = new JSONObject();
            parent.put("UserId", userId);
            parent.put("UserName", userName);
            parent.put("NickName", NickName);
            parent.put("SessionId", SessionId);
            parent.put("status", status);
            parent.put("Ext", Ext);
            parent.put("platformId", platFormID);
            parent.put("cmd", UnityAppInterface.CMD_ZQB_SDK_LOGIN);
            String ParamJsonData = parent.toString();
            UnityAppInterface.SendMessageToUnity(ParamJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onLogoutResult(String txt) {
        Log.d("MainActivity", "onLogoutResult:" + txt);
        try {
            JSONObject parent = new JSONObject();
            // The raw text is forwarded under the onLogoutResult key without being parsed.
            parent.put("onLogoutResult", txt);
            parent.put("cmd", UnityAppInterface.CMD_ZQB_SDK_LOGINOUT);
            String ParamJsonData = parent.toString();
            UnityAppInterface.SendMessageToUnity(ParamJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitAppResult() {
        // Removes the toolbar before finishing. onDestroy then forwards the teardown to
        // MainApplication.
        mainInstance.destroyToolBar();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("MainActivity", "onKeyDown:" + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitComplete(String txt) {
        Log.d("MainActivity", "onInitComplete:" + txt);
        try {
            // Reads code and msg but discards them. Malformed JSON only logs a stack trace.
            JSONObject jb = new JSONObject(txt);
            jb.optInt("code");
            jb.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The current ad object. ShowSplashAd destroys any previous one before replacing it, and
     * onAdDismiss destroys it and clears the field.
     */
    ATSplashAd splashAd;


    /**
     * Reuses an existing container by detaching it from its parent, then adds it again as a
     * full-size content view. It then builds a fresh ad with this activity as listener and a
     * timeout argument of 8000. A cached, ready ad is shown at once; otherwise loadAd is called
     * and onAdLoaded shows the ad. The static default-config check runs after either path, and
     * exceptions from runOnUiThread are logged.
     */
    public void ShowSplashAd() {
        Log.e("splash", "ShowSplashAd 2222222");
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (container == null) {
                        container = new FrameLayout(MainActivity.this);
                    } else {
                        ViewGroup parent = (ViewGroup) container.getParent();
                        parent.removeView(container);
                    }
                    Log.e("splash", "ShowSplashAd 333333");
                    addContentView(container, layoutParams);

                    ATMediationRequestInfo requestInfo = new TTATRequestInfo("YOUR_TT_APP_ID", "YOUR_TT_SLOT_ID", false);
                    requestInfo.setAdSourceId("YOUR_AD_SOURCE_ID");

                    if (splashAd != null) {
                        Log.e("splash", "splashAd.onDestory()\n");
                        splashAd.onDestory();
                        splashAd = null;
                    }

                    splashAd = new ATSplashAd(MainActivity.this, "YOUR_PLACEMENT_ID", requestInfo, MainActivity.this, 8000);
                    Map<String, Object> localExtra = new HashMap<>();
                    localExtra.put("key_width", layoutParams.width);
                    localExtra.put("key_height", layoutParams.height);
                    splashAd.setLocalExtra(localExtra);

                    if (splashAd.isAdReady())
                    {
                        Log.e("splash", "SplashAd is ready to show.");
                        splashAd.show(MainActivity.this, container);
                    } else {
                        Log.e("splash", "SplashAd isn't ready to show, start to request.");
                        splashAd.loadAd();
                    }
                    ATSplashAd.checkSplashDefaultConfigList(MainActivity.this, "YOUR_PLACEMENT_ID", null);
                }
            });
        } catch (Exception ex) {
            Log.e("MainActivity", ex.toString());
        }
    }




    /**
     * Posts to the main looper, so it can be called from any thread, including the Unity side, to
     * remove the image overlay added in onCreate.
     */
    public void HideSplash() {
        Log.d("MainActivity", "HideSplash");
        new Handler(Looper.getMainLooper()).post(new Runnable() { // 让代码在主线程中运行
            @Override
            public void run() {
                Log.d("MainActivity", "HideSplash run");
                mUnityPlayer.removeView(bgView);
                bgView = null;
            }
        });
    }

    /**
     * Shows the ad only when the load did not time out. A load that arrives after the
     * timeout is not shown.
     */
    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.e("splash", "onAdLoaded---------");
        if (!isTimeout) {
            splashAd.show(MainActivity.this, container);
        }

    }




    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        // Detaches the container and sets it to null, so a later ShowSplashAd builds a new one,
        // and then destroys the ad object.
        if (container != null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            container = null;
        }
        Log.e("splash", "onAdDismiss:\n" + atAdInfo.toString());
        if (splashAd != null) {
            Log.e("splash", "onAdDismiss: splashAd.onDestory()\n");
            splashAd.onDestory();
            splashAd = null;
        }
    }

    @Override
    public void onAdLoadTimeout() {
        /**
         * 您加载广告最大容忍超时时间到了，但仍未有广告下发，建议此时放弃等待进入APP主页面
         */


    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.e("splash", "onNoAdError---------:" + adError.printStackTrace());
        // On failure only the container is removed. The ad object stays until the next
        // ShowSplashAd destroys it.
        if (container != null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            container = null;
        }

    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // Records each showing in the SaveUtils preferences, keyed by its show id with the ad info
        // string as the value. A null or empty id records nothing, and a repeated id overwrites
        // the earlier entry.
        if (atAdInfo.getShowId() != null && !atAdInfo.getShowId().isEmpty()) {
            SaveUtils.put(MainActivity.this, atAdInfo.getShowId(), atAdInfo.toString());
            Log.e("splash", "onAdShow:\n" + atAdInfo.toString());
        }
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.e("splash", "onAdClick:\n" + atAdInfo.toString());
    }

    private void cancelAlarmManager() {
        // Builds the same PendingIntent as setAlarmManager (TimeoutService, request code 1024) so
        // that AlarmManager matches and cancels it. Changing the intent or the code in only one of
        // the two methods would stop the cancel from matching.
        Intent intent = new Intent(MainActivity.this, TimeoutService.class);
        PendingIntent pi = PendingIntent.getService(MainActivity.this, 1024, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pi);
        Log.e("killapp", "取消定时器");
    }

    private void setAlarmManager() {
        //在点击home退到后台后，开启定时器，2小时后关闭app进程
        Intent intent = new Intent(MainActivity.this, TimeoutService.class);
        PendingIntent pi = PendingIntent.getService(MainActivity.this, 1024, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP at wall-clock now plus 2*60*60*1000 = 7,200,000 ms (two hours). It fires even
        // while the device sleeps and then starts TimeoutService.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 60 * 60 * 1000, pi);
        Log.e("killapp", "设置定时器");
    }

    public boolean isRunningForeground() {
        //判断当前应用程序处于前台还是后台
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true only if a running process with IMPORTANCE_FOREGROUND has this app's process
        // name; otherwise it returns false.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(getApplicationInfo().processName)) {
                    Log.e("killapp", "后台运行");
                    return true;
                }
            }
        }
        Log.e("MainActivity", "EntryActivity isRunningBackGround");
        return false;
    }


    @Override
    public void onChangeAccountResult(String uid) {
        Log.d("MainActivity", "onChangeAccountResult:" + uid);
    }

    @Override
    public void onPayResult(String txt) {
        Log.d("MainActivity", "onPayResult:" + txt);
        try {
            JSONObject parent = new JSONObject();
            // The raw pay text is forwarded under data with the pay cmd, unparsed.
            parent.put("data", txt);
            parent.put("cmd", UnityAppInterface.CMD_ZQB_SDK_PAY);
            String ParamJsonData = parent.toString();
            UnityAppInterface.SendMessageToUnity(ParamJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result reaches all three handlers. MyLibraryUtil receives only the request code
        // and the grant results.
        CTPermissionUtils.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        InstallHelper.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyLibraryUtil.handleRequestPermissionsResult(requestCode, grantResults);
    }

    public static void loadPluginByReflection(String libname) {
        try {
            // Tries PluginUtils.loadLibrary through reflection. If finding or invoking it throws
            // an Exception, it falls back to System.loadLibrary with the same name.
            Class<?> mPluginCls = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            Method loadLibMethod = mPluginCls.getDeclaredMethod("loadLibrary", String.class);
            loadLibMethod.invoke(mPluginCls, libname);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                System.loadLibrary(libname);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void onUserInfoResult(String txt) {
        /**获取个人头像信息返回
         * json格式为
         * nick_name  昵称
         * open_id
         * user_id
         * gender  性别
         * picture_small  小头像
         * picture_middle  中头像
         * picture_large  大头像
         * provice  省份
         * city  城市
         * country  国家
         */
        try {
            // Renames the snake_case fields to capitalized keys, for example picture_small becomes
            // PictureSmall. Absent fields become empty strings, and the provice spelling is kept
            // on both sides.
            JSONObject jb = new JSONObject(txt);
            String nick_name = jb.optString("nick_name");
            String open_id = jb.optString("open_id");
            String user_id = jb.optString("user_id");
            String gender = jb.optString("gender");
            String picture_small = jb.optString("picture_small");
            String picture_middle = jb.optString("picture_middle");
            String picture_large = jb.optString("picture_large");
            String provice = jb.optString("provice");
            String city = jb.optString("city");
            String country = jb.optString("country");
            JSONObject parent = new JSONObject();
            parent.put("NickName", nick_name);
            parent.put("OpenId", open_id);
            parent.put("UserID", user_id);
            parent.put("Gender", gender);
            parent.put("PictureSmall", picture_small);
            parent.put("PictureMiddle", picture_middle);
            parent.put("PictureLarge", picture_large);
            parent.put("Provice", provice);
            parent.put("City", city);
            parent.put("Country", country);
            parent.put("cmd", UnityAppInterface.CMD_ZQB_USERINFO);
            String ParamJsonData = parent.toString();
            UnityAppInterface.SendMessageToUnity(ParamJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAntiAddictiResult(String txt) {
        /**
         * 防沉迷返回
         */
        try {
            JSONObject parent = new JSONObject();
            // The anti-addiction message is forwarded as data without being parsed.
            parent.put("data", txt);
            parent.put("cmd", UnityAppInterface.CMD_ZQB_ANTI_ADDICTION);
            String ParamJsonData = parent.toString();
            UnityAppInterface.SendMessageToUnity(ParamJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The code is sent as a number, unlike OnBeldaZaLoginErrorResult, which sends it as a
     * string.
     */
    public void OnPhoneErrorResult(int errorcode) {
        /**手机登录错误返回码
         */
        try {
            JSONObject parent = new JSONObject();
            parent.put("code", errorcode);
            parent.put("cmd", UnityAppInterface.CMD_ZQB_SDK_PHONE_LOGIN_ERROR);
            String ParamJsonData = parent.toString();
            UnityAppInterface.SendMessageToUnity(ParamJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void OnBeldaZaLoginErrorResult(String txt) {
        try {
            // txt is itself JSON. errorCode and getType are read as strings, so missing ones
            // become empty strings, and non-JSON text sends nothing.
            JSONObject jb = new JSONObject(txt);
            String errorcode = jb.optString("errorCode");
            String getType = jb.optString("getType");
            JSONObject parent = new JSONObject();
            parent.put("code", errorcode);
            parent.put("getType", getType);
            parent.put("cmd", UnityAppInterface.CMD_ZQB_SDK_WX_LOGIN_ERROR_CODE);
            String ParamJsonData = parent.toString();
            UnityAppInterface.SendMessageToUnity(ParamJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void toastMakeText(final String text) {
        // Posts to the UI thread, so callers on other threads can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private int getResId(String str) {
        // Looks up a view id by name in this package. getIdentifier returns 0 when no such id
        // exists.
        return getResources().getIdentifier(str, "id", getPackageName());
    }
}
