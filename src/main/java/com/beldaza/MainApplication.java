/*
 * Connects an Android application and its activities to a pluggable game SDK layer. When the base
 * context is attached, it reads manifest meta-data through PluginFactory and creates the listener
 * classes named there by reflection. Later application callbacks go out to those listeners in the
 * order they were registered. Activity lifecycle calls go to one ActivityLifeListener and game
 * calls such as login or pay go to one SdkBase, and callers must set both first. Configuration
 * comes from the appConfig.properties asset, read through the saved base context, and the
 * analytics uploads build JSON from app and device fields.
 */
package com.beldaza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.beldaza.models.LoginData;
import com.beldaza.models.PayData;
import com.beldaza.models.PlayerData;
import com.beldaza.plugin.ZQBInternalAnalytics;
import com.beldaza.utils.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach it through getInstance. The two listener lists are static, so every instance
 * shares them.
 */
public class MainApplication {

    /**
     * Meta-data key whose value is a comma-separated list of IApplicationListener class names.
     */
    private static final String APP_PROXY_NAME = "ZQ_APPLICATION_PROXY_NAME";
    /**
     * Meta-data key whose value is a comma-separated list of IApplicationOtherListener class
     * names.
     */
    private static final String APP_PROXY_OTHER_NAME = "ZQ_APPLICATION_PROXY_OTHER_NAME";
    /**
     * Meta-data key holding a single IApplicationListener class name, registered after the
     * APP_PROXY_NAME list.
     */
    private static final String APP_GAME_NAME = "ZQ_Game_Application";
    /**
     * Prefix added to class names from meta-data that start with a dot.
     */
    private static final String DEFAULT_PKG_NAME = "com.beldaza";
    private static final String TAG = "MainApplication";
    private static MainApplication _instance = null;
    private SdkBase _sdkInstance = null;
    private Application application;
    /**
     * getInstance creates this list, so getInstance must run before any onApp* method, which
     * iterate or clear it without a null check.
     */
    private static List<IApplicationListener> applicationListeners;
    /**
     * Stays null unless the meta-data contains APP_PROXY_OTHER_NAME, which is why the two readers
     * below check for null.
     */
    private static List<IApplicationOtherListener> applicationOtherListeners;

    /**
     * Base context saved in onAppAttachBaseContext. Property lookups, the adcode scan and the
     * device fields in the uploads all read through it, so they need attach to have run.
     */
    private Context mContext;

    /**
     * Cache for getAdCode: null means the APK has not been scanned yet, and an empty string means
     * it was scanned and nothing was found.
     */
    private String adcode = null;

    /**
     * Value set through setWxAppId. While it is null or empty, getWxAppId falls back to the
     * properties file.
     */
    private String wxAppId = null;

    /**
     * Prefers the value set in code and otherwise reads key WxAppId. That read gives "" if the key
     * is absent and null if the asset cannot be read.
     */
    public String getWxAppId() {
        if (TextUtils.isEmpty(wxAppId)) {
            return getPropertiesByKey("WxAppId");
        }
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public SdkBase getSdkInstance() {
        return _sdkInstance;
    }

    public void setSdkInstance(SdkBase _sdkInstance) {
        this._sdkInstance = _sdkInstance;
    }

    /**
     * Meta-data bundle loaded during attach. Only onAppAttachBaseContext reads it.
     */
    private Bundle metaData;
    private RequestBase _requestInstance = null;

    public RequestBase getRequestInstance() {
        return _requestInstance;
    }

    public void setRequestInstance(RequestBase _requestInstance) {
        this._requestInstance = _requestInstance;
    }

    private ElneraSdkListener mElneraSdkListener = null;

    public ElneraSdkListener getElneraSdkListener() {
        return mElneraSdkListener;
    }

    public void setElneraSdkListener(ElneraSdkListener mElneraSdkListener) {
        this.mElneraSdkListener = mElneraSdkListener;
    }

    private ActivityLifeListener mActivityLifeListener = null;

    public ActivityLifeListener getActivityLifeListener() {
        return mActivityLifeListener;
    }

    public void setActivityLifeListener(ActivityLifeListener mActivityLifeListener) {
        this.mActivityLifeListener = mActivityLifeListener;
    }

    /**
     * Creates the singleton lazily on first call, with no locking. On every call it also makes
     * sure the static application listener list exists.
     */
    public static MainApplication getInstance() {

        if (_instance == null) {
            _instance = new MainApplication();
        }
        if (applicationListeners == null) {
            applicationListeners = new ArrayList<IApplicationListener>(2);
        }
        return _instance;
    }

    /**
     * Opens and parses the asset afresh on each call, with no caching. A missing key gives an
     * empty string. Any exception, including a null mContext before attach, is caught and gives
     * null, so callers see two different empty results.
     */
    public String getPropertiesByKey(String key) {
        Properties properties = new Properties();
        String value = null;

        try {
            InputStream inputstream = mContext.getAssets().open("appConfig.properties");
            properties.load(inputstream);
            inputstream.close();
            if (properties.getProperty(key) == null) {
                Log.d(TAG, "Properties is null:key" + key);
                return "";
            } else {
                value = properties.getProperty(key).trim();
                // Properties.load on a stream decodes bytes as ISO-8859-1. Re-encoding in that
                // charset restores the raw bytes, which are then decoded as UTF-8, so non-Latin
                // values stored as UTF-8 come out correctly.
                value = new String(value.getBytes("ISO-8859-1"), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Wraps the result as JSON, for example onResult(0, "ok") sends {"code":0,"msg":"ok"}, and
     * passes it to the request instance under the name "onResult". A request instance must already
     * be set.
     */
    public void onResult(int type, String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", type);
            jsonObject.put("msg", msg);

            getRequestInstance().onRequest("onResult", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The native methods below are implemented in a loaded native library. A call before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    public native void onInitComplete(String msg);

    public native void onResult(String msg);

    public native void onPayResult(String msg);

    public native void onLoginResult(String msg);

    public native void onChangeAccountResult(String msg);

    public native void onLogoutResult(String msg);

    public native void exitApp(int type);

    public native void notifyGameLogined(LoginData data, int type);

    public native void notifyGamePaid(PayData data, int type);

    public native void notifyGameLogout(int type);

    public Application getApplication() {
        return this.application;
    }

    /**
     * Runs after onAppAttachBaseContext has filled the listener list. It calls onProxyCreate on
     * each listener in registration order, then reflectively creates the GameSdkObject class.
     */
    public void onAppCreate(Application application) {
        this.application = application;
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate(application);
        }
        newSdkCommonObjectInstance();
    }

    /**
     * Must run before onAppCreate. It saves the base context, rebuilds both listener lists from
     * meta-data, and only then sends attach to the listeners.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.mContext = base;
        // Emptied first so that a repeated attach does not register the same delegates twice.
        applicationListeners.clear();

        PluginFactory.getInstance().loadPluginInfo(base);
        metaData = PluginFactory.getInstance().getMetaData(base);
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String appName = metaData.getString(APP_PROXY_NAME);
            // For example "a.A,,.B" gives "a.A", an empty entry that is skipped, and ".B", which
            // becomes "com.beldaza.B". A name whose class cannot be created is left out instead of
            // failing the whole list.
            String[] _delegateNames = appName.split(",");
            for (String delegateName : _delegateNames) {
                if (!TextUtils.isEmpty(delegateName)) {
                    Log.e(TAG, "add a new application listener:" + delegateName);
                    IApplicationListener delegate = newApplicationInstance(application, delegateName);
                    if (delegate != null) {
                        applicationListeners.add(delegate);
                    }
                }
            }
        }

        // The game's own listener is added after the proxy listeners, so it receives every
        // application callback last.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameDelegate = metaData.getString(APP_GAME_NAME);
            IApplicationListener delegate = newApplicationInstance(application, gameDelegate);
            if (delegate != null) {
                Log.e(TAG, "add a game application listener:" + gameDelegate);
                applicationListeners.add(delegate);
            }
        }

        if (metaData.containsKey(APP_PROXY_OTHER_NAME)) {
            if (applicationOtherListeners == null) {
                applicationOtherListeners = new ArrayList<IApplicationOtherListener>(2);
            }
            // Cleared for the same reason as the main list. It is only created and refilled when
            // its key is present.
            applicationOtherListeners.clear();
            String appName = metaData.getString(APP_PROXY_OTHER_NAME);
            String[] _delegateNames = appName.split(",");
            for (String delegateName : _delegateNames) {
                if (!TextUtils.isEmpty(delegateName)) {
                    Log.e(TAG, "add a new application other listener:" + delegateName);
                    IApplicationOtherListener delegate = newApplicationOtherInstance(application, delegateName);
                    if (delegate != null) {
                        applicationOtherListeners.add(delegate);
                    }
                }
            }
        }

        // Attach goes out only after both lists are built, so every registered delegate receives
        // it.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(application, base);
        }
    }

    public void onAppConfigurationChanged(Application application,
                                          Configuration newConfig) {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(application, newConfig);
        }
    }

    /**
     * Returns the answer of the first other listener without consulting the rest, even if that
     * answer is null. It returns null when the list is null or empty.
     */
    public Object getAppSystemService(Application application, String name) {
        if (null != applicationOtherListeners) {
            for (IApplicationOtherListener listener : applicationOtherListeners) {
                Log.e(TAG, "getAppSystemService 1:" + name);
                return listener.getProxySystemService(application, name);
            }
        }
        Log.e(TAG, "getAppSystemService 2:" + name);
        return null;
    }

    /**
     * Same first-listener rule as getAppSystemService: only the first other listener supplies
     * Resources, and otherwise the result is null.
     */
    public Resources getAppResources(Application application) {
        if (null != applicationOtherListeners) {
            for (IApplicationOtherListener listener : applicationOtherListeners) {
                Log.e(TAG, "getAppResources 1:");
                return listener.getProxyResources(application);
            }
        }
        Log.e(TAG, "getAppResources 2:");
        return null;
    }

    /**
     * Instantiates a listener through its public no-argument constructor. A null name or a
     * missing, abstract or inaccessible class gives null. A class that exists but does not
     * implement IApplicationListener throws ClassCastException, which is not caught here.
     */
    private IApplicationListener newApplicationInstance(Application application,
                                                        String className) {
        if (className == null || SDKTools.isNullOrEmpty(className))
            return null;

        // A leading dot means a class in the default package: ".Foo" becomes "com.beldaza.Foo".
        if (className.startsWith(".")) {
            className = DEFAULT_PKG_NAME + className;
        }
        try {
            Class<?> lProxyClass = Class.forName(className);
            // newInstance needs an accessible no-argument constructor, otherwise
            // InstantiationException or IllegalAccessException leads to null.
            IApplicationListener applicationProxy = (IApplicationListener) lProxyClass.newInstance();
            return applicationProxy;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Same lookup rules as newApplicationInstance, for the other-listener interface.
     */
    private IApplicationOtherListener newApplicationOtherInstance(Application application,
                                                                  String className) {
        if (className == null || SDKTools.isNullOrEmpty(className))
            return null;

        // The same leading-dot rule applies: ".Bar" becomes "com.beldaza.Bar".
        if (className.startsWith(".")) {
            className = DEFAULT_PKG_NAME + className;
        }
        try {
            Class<?> lProxyClass = Class.forName(className);
            IApplicationOtherListener applicationProxy = (IApplicationOtherListener) lProxyClass.newInstance();
            return applicationProxy;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads a fixed class name, so the class must be present in the app. Any failure of forName or
     * newInstance gives null.
     */
    private SdkCommonObject newSdkCommonObjectInstance() {
        String className = "com.beldaza.sdk.GameSdkObject";
        try {
            Class<?> lProxyClass = Class.forName(className);
            return (SdkCommonObject) lProxyClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every lifecycle forwarder below needs setActivityLifeListener to have been called first,
     * otherwise it throws NullPointerException.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        Log.d(TAG, "onActivityResult");
        getActivityLifeListener().onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        getActivityLifeListener().onCreate(savedInstanceState);
    }

    public void onStart() {
        Log.d(TAG, "onStart");
        getActivityLifeListener().onStart();
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        getActivityLifeListener().onPause();
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        getActivityLifeListener().onResume();
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        getActivityLifeListener().onNewIntent(intent);
    }

    public void onStop() {
        Log.d(TAG, "onStop");
        getActivityLifeListener().onStop();
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        getActivityLifeListener().onDestroy();
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
        getActivityLifeListener().onRestart();
    }


    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onRestart");
        getActivityLifeListener().onSaveInstanceState(outState);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.d(TAG, "onRestart");
        getActivityLifeListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //获取平台给的id
    public String getPlatformId() {
        // Every game call below passes straight to the SDK instance set through setSdkInstance,
        // and throws NullPointerException if none is set.
        return getSdkInstance().getPlatformId();
    }

    /**
     * Order matters: the callback listener is stored before the SDK object is initialized with the
     * activity, and then a null-state onCreate goes to the activity life listener. Both the SDK
     * instance and the life listener must already be set.
     */
    public void initSdk(Activity activity, ElneraSdkListener elneraSdkListener) {
        setElneraSdkListener(elneraSdkListener);
        getSdkInstance().initCommonSdkObject(activity);
        onCreate(null);
    }

    //登录接口
    public void login() {
        getSdkInstance().login();
    }

    //登录接口
    public void login(int type) {
        getSdkInstance().login(type);
    }

    //角色创建接口
    public void createRole(PlayerData playerData) {
        getSdkInstance().createRole(playerData);
    }


    //充值接口
    public void pay(PayData payData) {
        getSdkInstance().pay(payData);
    }

    //悬浮按钮接口
    public void showToolBar() {
        getSdkInstance().showToolBar();
    }

    //销毁悬浮按钮接口
    public void destroyToolBar() {
        getSdkInstance().destroyToolBar();
    }

    //切换账号接口
    public void changeAccount() {
        getSdkInstance().changeAccount();
    }

    //显示用户中心接口
    public void showUserCenter() {
        getSdkInstance().showUserCenter();
    }

    //登出接口
    public void logout() {
        getSdkInstance().logout();
    }

    //进入游戏接口
    public void enterGame(PlayerData playerData) {
        getSdkInstance().enterGame(playerData);
    }

    //等级上升接口
    public void userUpLevel(PlayerData playerData) {
        getSdkInstance().userUpLevel(playerData);
    }

    //上传积分
    public void uploadScore(String codeAlias, String score) {
        getSdkInstance().uploadScore(codeAlias, score);
    }

    //对外统一使用的退出接口
    public void onKeyBack() {
        getSdkInstance().onKeyBack();
    }

    //对外统一使用异常日志上报接口
    public void uploadErrorData(String actErrorMsg, ZQBInternalAnalytics.InternalAnalyticsCallback callback) {

        // Builds one flat JSON object. The time is epoch milliseconds as a string, and each
        // optional field becomes "unknown" when empty. Each getter runs twice, once to test and
        // once to store. A null message is stored as the text "null".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_time", "" + new Date().getTime());
            jsonObject.put("act_platform_id", getPlatformId());
            // getCPid never returns empty, so this field always holds either the ZQCPID property
            // or "1".
            jsonObject.put("act_cp_id", TextUtils.isEmpty(getCPid()) ? "unknown" : getCPid());
            // Needs mContext from attach: the adcode scan dereferences the context, and only
            // JSONException is caught here.
            jsonObject.put("act_adcode", TextUtils.isEmpty(getAdCode(mContext)) ? "unknown" : getAdCode(mContext));
            jsonObject.put("act_game_id", TextUtils.isEmpty(getServerAppId()) ? "unknown" : getServerAppId());
            jsonObject.put("act_system", "android " + DeviceUtils.getReleaseVersion());
            jsonObject.put("act_phone_info", TextUtils.isEmpty(DeviceUtils.getProductInfo()) ? "unknown" : DeviceUtils.getProductInfo());
            jsonObject.put("act_mac_address", TextUtils.isEmpty(DeviceUtils.getMacAddressInfo(mContext)) ? "unknown" : DeviceUtils.getMacAddressInfo(mContext));
            jsonObject.put("act_unique_id", TextUtils.isEmpty(DeviceUtils.getDeviceID(mContext)) ? "unknown" : DeviceUtils.getDeviceID(mContext));
            jsonObject.put("act_error_msg", "" + actErrorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        ZQBInternalAnalytics.getInstance().uploadErrorData(data, callback);
    }

    //对外统一使用自定义数据接口
    public void uploadCustomData(int code, String msg) {
        // Same fields as uploadErrorData, plus the code and message as strings. It is sent without
        // a callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_time", "" + new Date().getTime());
            jsonObject.put("act_platform_id", getPlatformId());
            jsonObject.put("act_cp_id", TextUtils.isEmpty(getCPid()) ? "unknown" : getCPid());
            jsonObject.put("act_adcode", TextUtils.isEmpty(getAdCode(mContext)) ? "unknown" : getAdCode(mContext));
            jsonObject.put("act_game_id", TextUtils.isEmpty(getServerAppId()) ? "unknown" : getServerAppId());
            jsonObject.put("act_system", "android " + DeviceUtils.getReleaseVersion());
            jsonObject.put("act_phone_info", TextUtils.isEmpty(DeviceUtils.getProductInfo()) ? "unknown" : DeviceUtils.getProductInfo());
            jsonObject.put("act_mac_address", TextUtils.isEmpty(DeviceUtils.getMacAddressInfo(mContext)) ? "unknown" : DeviceUtils.getMacAddressInfo(mContext));
            jsonObject.put("act_unique_id", TextUtils.isEmpty(DeviceUtils.getDeviceID(mContext)) ? "unknown" : DeviceUtils.getDeviceID(mContext));
            jsonObject.put("act_custom_code", "" + code);
            jsonObject.put("act_custom_msg", "" + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        ZQBInternalAnalytics.getInstance().uploadCustomData(data);
    }

    /**
     * Reads the properties asset up to twice. An empty result, from a missing key or a failed
     * read, falls back to "1".
     */
    private String getCPid() {
        if (!TextUtils.isEmpty(getPropertiesByKey("ZQCPID"))) {
            // properties文件获取
            return getPropertiesByKey("ZQCPID");
        }
        return "1";
    }

    /**
     * Scans the installed APK's zip entries once and caches the result. For an entry
     * "META-INF/adcode_1234" the value becomes "1234". The first matching entry wins.
     */
    private String getAdCode(Context context) {
        if (adcode != null) return adcode;
        String sourcedir = context.getApplicationInfo().sourceDir;
        ZipFile zipApk = null;
        try {
            zipApk = new ZipFile(sourcedir);
            Enumeration apkEntrys = zipApk.entries();
            while (apkEntrys.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) apkEntrys.nextElement();
                String name = zipEntry.getName();
                // The match uses contains, not startsWith, and the replace removes every
                // occurrence of the marker in the name.
                if (name.contains("META-INF/adcode_")) {
                    adcode = name.replace("META-INF/adcode_", "");
                    break;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (zipApk != null) {
                try {
                    zipApk.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // No match or a failed read stores an empty string, so later calls return it at once
        // without rescanning the APK.
        if (adcode == null || adcode.length() <= 0) {
            adcode = "";
        }
        return adcode;
    }

    //获取ServerAppId方法
    public String getServerAppId() {
        return getPropertiesByKey("SAppId");
    }

    //获取防沉迷接口
    public void getIsAntiAddiction() {
        getSdkInstance().getIsAntiAddiction();
    }

    //获取OAID接口
    public void getOAID() {
        getSdkInstance().getOAID();
    }
}
