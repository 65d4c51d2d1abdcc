package com.beldaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.ishumei.smantifraud.SmAntiFraud;
import com.reyun.tracking.sdk.Tracking;
import com.beldaza.MainApplication;
import com.beldaza.SdkBase;
import com.beldaza.SdkCommonObject;
import com.beldaza.models.LoginData;
import com.beldaza.models.PayData;
import com.beldaza.permissions.ZQPermissions;
import com.beldaza.plugin.ZQBInternalAnalytics;
import com.beldaza.utils.DeviceUtils;
import com.beldaza.utils.HttpClientUtil;
import com.beldaza.utils.Logger;
import com.beldaza.utils.ThreadPoolUtils;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.u3d.plugins.tools.CTResource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkObject extends SdkCommonObject {
	final static String TAG = "GameSdkObject";
    private IWXAPI api;
    private String wxAppId;
    public static String wxOrderId = "";
    private IDiffDevOAuth oauth;

    private SharedPreferences loginsp;

	public static HashMap<String, PayData> payDatas = new HashMap<String, PayData>();

    /**
     * Set to the trimmed text from the account dialog when the user confirms it.
     */
    String accountID;
    boolean mIsLogoned = false;
    boolean isTouch = false;
    /**
     * Floating-button state: showToolBar fills wm, param_menu, menuBtn and the screen size on the
     * UI thread, MenuSizeListener fills the button size after each layout, and MenuTouchListener
     * reads and moves param_menu. The button sizes stay 0 until the first layout pass, so a drag
     * before then uses zero offsets.
     */
    WindowManager wm;
    WindowManager.LayoutParams param_menu;
    ImageView menuBtn;
    int menuBtnWidth;
    int menuBtnHeigh;
    int screenWidth;
    int screenHeight;
    /**
     * Non-null exactly while the floating button is attached to the window, which lets showToolBar
     * skip a second add and destroyToolBar skip a second remove.
     */
    private FloatViewInfo floatViewInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

        // The WeChat app id comes from the application's properties, and the same id is used to
        // create the API and to register it.
        wxAppId = MainApplication.getInstance().getPropertiesByKey("WxAppId");

        api = WXAPIFactory.createWXAPI(getParentActivity(), wxAppId, true);
        api.registerApp(wxAppId);

        // Keys in this file are account ids, and trackingEvent uses them to tell a first login
        // from later ones.
        loginsp = getParentActivity().getSharedPreferences("loginsp", Context.MODE_PRIVATE);

        // initData only reads the intent and builds the timer without scheduling it, so no
        // player-id polling starts until login() runs.
        initData();
        initReyun();
        initToutiao();
		// Reported after both tracker init calls return, with no check of their outcome.
		onInitComplete(1, "success");
	}

    /**
     * Handler behind the proxy that getOAID passes to the identifier helper. Every method called
     * on the proxy runs this same body, which treats args[1] as the supplier object and reads its
     * getOAID result reflectively. A missing argument or a reflection failure falls into the outer
     * catch, and only the message is logged.
     */
    public class methodOnSupport implements InvocationHandler{
        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
            try {
                // imei is refreshed only when the phone-state permission is granted; otherwise it
                // keeps its earlier value. A null or empty device id is stored as "".
                if (ZQPermissions.isGranted(getParentActivity(), "android.permission.READ_PHONE_STATE")) {
                    imei = TextUtils.isEmpty(DeviceUtils.getDeviceID(getParentActivity()))?"":DeviceUtils.getDeviceID(getParentActivity());
                }

                androidid = DeviceUtils.getAndroidId(getParentActivity());

                // The supplier's runtime class is used, so getOAID must be a public method visible
                // on that class.
                Class idSupplierClazz = args[1].getClass();
                Method getOAID = idSupplierClazz.getMethod("getOAID");

                oaid = (String) getOAID.invoke(args[1]);
                // Called only after oaid, imei and androidid have all been assigned in this
                // invocation.
                deviceId = getDeviceId();
                Log.d(TAG, "OnSupport: oaid:" + oaid);

                try {
                    JSONObject json = new JSONObject();
                    json.put("smdid", SmAntiFraud.getDeviceId());
                    json.put("cdid", WxLoginApplication.cdid);
                    json.put("oaid", oaid);
                    json.put("imei", imei);
                    json.put("androidid", androidid);
                    Log.d(TAG, "deviceinfo: "+json.toString());
                    // Result code 33 carries the five identifiers as one JSON string, for example
                    // {"smdid":...,"cdid":...,"oaid":...,"imei":...,"androidid":...}.
                    MainApplication.getInstance().onResult(33, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage() + "");
            }

            return null;
        }
    }

    /**
     * Every helper class is found by name at run time, so a build without the helper library
     * throws ClassNotFoundException here; that exception is caught and logged instead of crashing.
     */
    @Override
    public void getOAID() {
	    try{
            Class clazz = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            InvocationHandler invocationHandler = new methodOnSupport();
            Object proxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, invocationHandler);
            long beginTime = System.currentTimeMillis();
            Class helper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // InitSdk is called as a static method with the activity, true and the proxy listener.
            // The boxed Integer it returns is unboxed by the cast.
            int errCode = (int) helper.getMethod("InitSdk", Context.class, boolean.class, clazz).invoke
                    (null, getParentActivity(), true, proxy);
            long duration = System.currentTimeMillis() - beginTime;
            // errCode is matched against the helper's ErrorCode constants, which are also read
            // reflectively. A code that matches none of them is only logged with the timing below.
            Class errClass = Class.forName("com.bun.miitmdid.core.ErrorCode");
            if (errCode == (Integer) errClass.getField("INIT_ERROR_DEVICE_NOSUPPORT").get(null)) {
                Log.e(TAG, "不支持的设备");
            } else if (errCode == (Integer) errClass.getField("INIT_ERROR_LOAD_CONFIGFILE").get(null)) {
                Log.e(TAG, "加载配置文件失败");
            } else if (errCode == (Integer) errClass.getField("INIT_ERROR_MANUFACTURER_NOSUPPORT").get(null)) {
                Log.e(TAG, "不支持的设备厂商");
            } else if (errCode == (Integer) errClass.getField("INIT_ERROR_RESULT_DELAY").get(null)) {
                Log.e(TAG, "数据异步返回");
            } else if (errCode == (Integer) errClass.getField("INIT_HELPER_CALL_ERROR").get(null)) {
                Log.e(TAG, "反射调用失败");
            }
            Log.d(TAG, "consume time:" + duration + "ms");
            Log.d(TAG, "return value: " + errCode);
        } catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
        }

    }

    private void initReyun() {
        Log.d(TAG, "initReyun");

        // The channel passed to Tracking is the ad code from getAdCode, the same value initToutiao
        // uses.
        String channel = getAdCode(getParentActivity());

        Tracking.initWithKeyAndChannelId(getParentActivity().getApplication(),
                MainApplication.getInstance().getPropertiesByKey("ReYunAppId"),
                channel);

        // parseBoolean yields false for a missing or non-"true" property, so debug mode is off
        // unless the property is exactly "true", ignoring case.
        Tracking.setDebugMode(Boolean.parseBoolean(MainApplication.getInstance().getPropertiesByKey("ReYunDebugMode")));
    }


    private void initToutiao() {
        Log.d(TAG, "initToutiao");

        String channel = getAdCode(getParentActivity());
        String appId = MainApplication.getInstance().getPropertiesByKey("TouTiaoAppId");

        Logger.i(TAG, "channel:" + channel + " appid:" + appId);

        // Every option on config and the encryption flag are set before AppLog.init, because init
        // is the call that consumes them.
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);

        // The AppLog logger is attached only when the TouTiaoDebugMode property parses as true.
        if (Boolean.parseBoolean(MainApplication.getInstance().getPropertiesByKey("TouTiaoDebugMode")))
            config.setLogger((s, throwable) -> Log.d(TAG, s, throwable));

        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);

        AppLog.setEncryptAndCompress(true);
        AppLog.init(getParentActivity(), config);
    }

    /**
     * Stays empty until the game calls setAdCode; reportAppletLogin falls back to getAdCode while
     * it is empty.
     */
    private String cpsAdCode = "";
    /**
     * volatile because the UI thread writes it (the intent and the clipboard runnable) and the
     * Timer thread reads it.
     */
    private volatile String sharePlayerId = "";
    private void initData(){
        Intent intent = getParentActivity().getIntent();
        // A "playid" extra of literally "undefined" is treated as absent, so onResume will still
        // look in the clipboard.
        if(intent.hasExtra("playid")){
            sharePlayerId = intent.getStringExtra("playid");
            if("undefined".equals(sharePlayerId)){
                sharePlayerId = "";
            }
        }
        // The timer is only built here; login() schedules the task once, at a 1000 ms period.
        playeridTimer = new Timer();
        playeridTask = new TimerTask() {
            @Override
            public void run() {
                // Polls each second until some source sets the id. It then cancels the timer and
                // itself and nulls both fields, so onDestroy and later logins find nothing left to
                // do, and sends result code 36 once as {"sharePlayerId":"..."}.
                if(!TextUtils.isEmpty(sharePlayerId)){
                    Log.d(TAG,"sharePlayerId is "+sharePlayerId);
                    if(null != playeridTimer){
                        playeridTimer.cancel();
                        playeridTimer = null;
                        this.cancel();
                        playeridTask = null;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sharePlayerId",sharePlayerId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MainApplication.getInstance().onResult(36,jsonObject.toString());
                }
            }
        };
    }

    /**
     * Both fields are volatile because the Timer thread nulls them while the main thread checks
     * them in login and onDestroy.
     */
    private volatile Timer playeridTimer;
    private volatile TimerTask playeridTask;

    @Override
    public void onResume() {
        super.onResume();
        // The clipboard is read only while no player id is known, so an id from the intent or an
        // earlier paste stops further reads.
        if(TextUtils.isEmpty(sharePlayerId)){
            getClipboardData();
        }
    }

    private void getClipboardData(){
        // Posting to the decor view runs the read on the UI thread once the window's queue reaches
        // it.
        getParentActivity().getWindow().getDecorView().post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                String clipboard = ClipBoardUtil.paste(getParentActivity());
                Log.i(TAG, "ClipBoard:"+clipboard);
                // Only text containing "?" is parsed as a URL query. An empty playid leaves the
                // current value unchanged.
                if(clipboard.contains("?")){
                    String playid = getValueByNameForUrl(clipboard,"playid");
                    Log.i(TAG, "playid:"+playid);
                    if(!TextUtils.isEmpty(playid)){
                        sharePlayerId = playid;
                    }
                }
            }
        });

    }

    private String getValueByNameForUrl(String url,String field){
        String value = "";
        int paramsIndex = url.indexOf("?");
        url = url.substring(paramsIndex+1);
        String[] param = url.split("&");
        for(int i=0;i<param.length;i++){
            String p = param[i];
            if(p.startsWith(field+"=")){
                value = p.replace(field+"=","");
                break;
            }
        }

        return value;
    }

	@Override
    public void login(int requestCode) {
        if (requestCode == 0) {
            Log.d(TAG, "login");
            // When WeChat is not installed, ScanCodeActivity is opened instead and no auth request
            // is sent.
            if (!isWeixinAvilible(getParentActivity())) {
                Intent intent = new Intent(getParentActivity(), ScanCodeActivity.class);
                getParentActivity().startActivity(intent);
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            // Only whether the request was dispatched is logged; the authorization result is not
            // returned by this call.
            Boolean ok = api.sendReq(req);
            Log.d(TAG, "login:" + ok);
        } else {
            getParentActivity().runOnUiThread(new AccountDialog(this, 1));
        }
    }

    @Override
    public void login() {
        // The task is nulled after scheduling because a TimerTask cannot be scheduled twice, so
        // only the first login starts polling. The task may also have nulled itself already at
        // delay 0, which is harmless.
        if(null != playeridTimer && null != playeridTask){
            playeridTimer.schedule(playeridTask,0,1000);
            playeridTask = null;
        }
        Log.d(TAG, "login");
        if (!isWeixinAvilible(getParentActivity())) {
            Intent intent = new Intent(getParentActivity(), ScanCodeActivity.class);
            getParentActivity().startActivity(intent);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        Boolean ok = api.sendReq(req);
        Log.d(TAG, "login:" + ok);
    }

    @Override
    public void logout() {
        // Uses the same logout result code 8 as the floating menu's logout button.
        onLogoutRequest(8);
    }

    @Override
    public void pay(PayData payData) {
        if (isCreateOrder()) {
            getParentActivity().runOnUiThread(new PayDialog(this, payData));
        } else {
            super.pay(payData);
        }
    }

    /**
     * The notice request runs on the pool because network calls cannot run on the UI thread, where
     * the pay dialog's button handler calls this.
     */
    void postOrder(String gameOrder, String amount, String noticeUrl) {
        ThreadPoolUtils.getInstance().addTask(new OrderNoticeTask(this, noticeUrl, gameOrder, amount));
    }

    /**
     * Posts {"game_order":..., "amount":...} and returns the response body. Any exception,
     * including a bad URL, returns null, which OrderNoticeTask treats as not "success".
     */
    String postJSONData(String url, String gameOrder, String amount) {
        try {
            JSONObject json = new JSONObject();
            json.put("game_order", gameOrder);
            json.put("amount", amount);
            return HttpClientUtil.postJsonString(url, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    LoginData getLoginDataFromName(String name) {
        LoginData loginData = new LoginData();
        loginData.setUserId(name);
        loginData.setUsername(name);
        loginData.setSessionId("" + System.currentTimeMillis());
        return loginData;
    }

    @Override
    public void onApplicationStart(Application application) {

    }

    @Override
    public void onApplicationTerminate() {

    }

    @Override
    public void setRestartWhenSwitchAccount(boolean restartWhenSwitchAccount) {

    }

    @Override
    public SdkBase.LoginCode getLoginCode() {
        return null;
    }

    /**
     * Scans the installed-package list for the exact package "com.tencent.mm". A null list returns
     * false.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps the toast in runOnUiThread so that pool threads such as OrderNoticeTask can call it.
     */
    protected void toastMakeText(final String msg) {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getParentActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void changeAccount() {
        getParentActivity().runOnUiThread(new AccountDialog(this, 2));
    }

    @Override
    public void showToolBar() {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check runs inside the UI runnable, so it is ordered with destroyToolBar's
                // removal and repeated calls never add a second button.
                if (floatViewInfo != null) {
                    return;
                }
                Activity activity = getParentActivity();
                wm = activity.getWindowManager();
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
                menuBtn = new ImageView(activity);
                // The button image is looked up by drawable name through CTResource, not through a
                // generated resource id.
                menuBtn.setImageResource(CTResource.getIdByName(activity, "drawable", "zq_float_menu"));
                menuBtn.setOnClickListener(new MenuClickListener(GameSdkObject.this));
                menuBtn.getViewTreeObserver().addOnGlobalLayoutListener(new MenuSizeListener(GameSdkObject.this));
                menuBtn.setOnTouchListener(new MenuTouchListener(GameSdkObject.this));
                // TYPE_APPLICATION attaches the button to the activity's window.
                // FLAG_NOT_FOCUSABLE keeps key input going to the game.
                param_menu = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
                // TOP|LEFT makes x and y offsets from the top-left corner, which the touch
                // listener depends on. The start position is x = 0 and half the screen height, for
                // example y = 960 on a 1920-pixel-tall screen.
                param_menu.gravity = Gravity.TOP | Gravity.LEFT;
                param_menu.y = screenHeight / 2;
                wm.addView(menuBtn, param_menu);
                floatViewInfo = new FloatViewInfo(wm, menuBtn);
            }
        });
    }

    @Override
    public void showUserCenter() {
        showMenu(getParentActivity());
    }

    void showMenu(Activity activity) {
        activity.runOnUiThread(new MenuDialog(this, activity));
    }

    @Override
    public void destroyToolBar() {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nulling after removal lets a later showToolBar attach a fresh button.
                if (floatViewInfo != null) {
                    floatViewInfo.removeFloatView();
                    floatViewInfo = null;
                }
            }
        });
    }

    @Override
    public void onKeyBack() {
        defaultOnkeyBack();
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timer timer = playeridTimer;
        if (null != timer) {
            timer.cancel();
            playeridTimer = null;
        }
    }

    @Override
    public void onGameFade() {

    }

    @Override
    public void onGameResume() {

    }

    @Override
    public void callMethod(String msg) {
        Log.d(TAG, "callMethod:"+msg);
        JSONObject data = null;
        try {
            data = new JSONObject(msg);
            String method = data.optString("methodName");
            String param = data.optString("methodParam");

            Log.d(TAG, "methodName:" + method);
            Log.d(TAG, "methodParam:" + param);

            if ("setAdCode".equals(method)){
                setAdCode(param);
            } else if("trackingEvent".equals(method)){
                JSONObject params = new JSONObject(param);
                String event = params.optString("event");
                String roleid = params.optString("roleid");
                trackingEvent(event,roleid);
            } else if("shareImgToWeChat".equals(method)){
                shareImgToWechat(param);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty code is ignored, so the last non-empty code set stays in effect.
     */
    public void setAdCode(String adCode){
        if(!TextUtils.isEmpty(adCode)){
            this.cpsAdCode = adCode;
        }
    }

    /**
     * Non-login events go straight to Tracking.setEvent. For "login", the first time an account id
     * is seen it is stored in loginsp and registered, and every login then reports login success.
     * Both paths also send the analytics report. For example, account A's first login registers
     * and logs in, and its second only logs in.
     */
    public void trackingEvent(String event,String roleid){
        Log.d(TAG, "event:"+event+"  roleid:"+roleid);

        if(!"login".equals(event)) {
            Tracking.setEvent(event);
        } else {

            if (!loginsp.contains(mAccId)) {
                // commit writes synchronously, so the account counts as registered before the
                // Tracking calls run.
                loginsp.edit().putString(mAccId, mSessionId).commit();
                Tracking.setRegisterWithAccountID(mAccId);
            }
            Tracking.setLoginSuccessBusiness(mAccId);
        }
        reportAppletLogin(event,roleid);
    }

    /**
     * Builds the payload on the caller's thread and sends it on the pool. Empty fields become
     * "unknown", and the ad code prefers the value from setAdCode. If a put throws, the JSON built
     * so far is still sent.
     */
    private void reportAppletLogin(String event,String roleid) {
        JSONObject json = new JSONObject();

        try {
            json.put("act_game_id", TextUtils.isEmpty(MainApplication.getInstance().getServerAppId()) ? "unknown" : MainApplication.getInstance().getServerAppId());
            json.put("act_platform_id", MainApplication.getInstance().getPropertiesByKey("PlatformId"));
            json.put("act_account_id", TextUtils.isEmpty(mAccId) ? "unknown" : mAccId);
            json.put("act_role_id", TextUtils.isEmpty(roleid) ? "unknown" : roleid);
            json.put("act_adcode", TextUtils.isEmpty(cpsAdCode) ? getAdCode(getParentActivity()) : cpsAdCode);
            json.put("act_unique_id", TextUtils.isEmpty(oaid) ? "unknown" : oaid);
            json.put("act_event", event);
            json.put("act_model", TextUtils.isEmpty(DeviceUtils.getProductInfo()) ? "unknown" : DeviceUtils.getProductInfo());
            json.put("act_mobile_os", TextUtils.isEmpty("android " + DeviceUtils.getReleaseVersion()) ? "unknown" : "android " + DeviceUtils.getReleaseVersion());
            json.put("act_local_ip", "unknown");
            json.put("act_time", "" + new Date().getTime());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        final String data = json.toString();

        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                ZQBInternalAnalytics.getInstance().AppletLogin(data);
            }
        });

    }

    /**
     * shareInfo holds shareType, pageUrl, bgUrl and h5Url. A parse failure leaves shareType 0 and
     * the URLs null. All three images are loaded and combined before the branch, even when
     * shareType 2 or 3 does not use the combined image.
     */
    public void shareImgToWechat(String shareInfo){
        Log.i(TAG, "shareInfo:"+shareInfo);
        String pageUrl = null;
        String bgUrl = null;
        String h5Url = null;
        int shareType = 0;
        try {
            JSONObject json = new JSONObject(shareInfo);
            shareType = json.optInt("shareType");
            pageUrl = json.optString("pageUrl");
            bgUrl = json.optString("bgUrl");
            h5Url = json.optString("h5Url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String copyContent = getPropertiesByKey("ShareGameName");
        String open_id = userInfoJson.optString("open_id");
        String picture = userInfoJson.optString("picture_small");
        String nick_name = userInfoJson.optString("nick_name");
        int labelRes = getParentActivity().getApplicationInfo().labelRes;
        // The share title is the app label, read from the application's label resource.
        String title = getParentActivity().getString(labelRes);
        Bitmap bitmapBG = WeChatShareUtil.returnBitMap(bgUrl);
        Bitmap bitmapCode = WeChatShareUtil.returnBitMap(pageUrl);
        Bitmap bitmapLT = WeChatShareUtil.returnBitMap(picture);

        //合成图片
        Bitmap bitmap = WeChatShareUtil.combineBitmap(getParentActivity(), bitmapBG, bitmapCode, bitmapLT, nick_name, title);
        // Type 2 saves the image loaded from pageUrl as "<ShareGameName>_share_qrcode.png". Type 3
        // shows the toast and then passes ShareGameName and h5Url to copyText.
        if (shareType == 2) {
            // 保存二维码
            saveToLocal(bitmapCode, copyContent + "_share_qrcode");
        } else if (shareType == 3) {
            // 复制网址
            showToast("复制成功");
            WeChatShareUtil.copyText(getParentActivity(), copyContent, h5Url);
        } else {
            // share the combined image; the share type is used as the WeChat scene
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // The thumbnail is scaled to 150x150 before recycle, because a recycled bitmap can no
            // longer be read.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            bitmap.recycle();
            msg.thumbData = WeChatShareUtil.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag includes the type, for example "img1". Any value other than 2 or
            // 3, including 0 from a missing field, is sent as the scene number.
            req.transaction = "img"+shareType;
            req.message = msg;
            req.scene = shareType;
            req.userOpenId = open_id;
            api.sendReq(req);
        }
    }

    private void showToast(final String message) {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getParentActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the file on a pool thread into a fixed camera folder, deleting any file with the same
     * name first so the new image replaces it. The quality 90 has no effect on PNG output. The
     * toast and the media-scanner broadcast happen only when compress returns true.
     */
    private void saveToLocal(final Bitmap bitmap, final String bitName) {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String file = "/sdcard/DCIM/Camera/";
                File f = new File(file + bitName + ".png");
                if (f.exists()) {
                    f.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    if (saved) {
                        showToast("保存成功");
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(f);
                        mediaScanIntent.setData(uri);
                        // The scan broadcast makes the saved file visible to gallery apps.
                        getParentActivity().sendBroadcast(mediaScanIntent);
                        Log.i(TAG, "保存成功");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps the window manager that added the view, so removal goes through the same manager.
     */
    class FloatViewInfo {
        private WindowManager windowManager;
        private ImageView imageView;

        public FloatViewInfo(WindowManager windowManager, ImageView imageView) {
            this.windowManager = windowManager;
            this.imageView = imageView;
        }

        public void removeFloatView() {
            windowManager.removeView(imageView);
        }
    }

    /**
     * Uses one static timestamp for all callers. It returns true for a call 1 to 799 ms after the
     * last accepted call, and only an accepted call updates the timestamp. For example, calls at
     * 1000, 1500 and 1900 give false, true, false, because 1900 - 1000 = 900.
     */
    public static class MyUtils {
        private static long lastClickTime;

        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeInterval = time - lastClickTime;
            if (0 < timeInterval && timeInterval < 800) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

    /**
     * loginType 1 means login and any other value means switch account; the listeners read it to
     * choose their result codes.
     */
    static class AccountDialog implements Runnable {
        final GameSdkObject sdkObject;
        final int loginType;

        AccountDialog(GameSdkObject sdkObject, int loginType) {
            this.sdkObject = sdkObject;
            this.loginType = loginType;
        }

        @Override
        public void run() {
            EditText editText = new EditText(sdkObject.getParentActivity());
            editText.setHint("请输入账号");
            new AlertDialog.Builder(sdkObject.getParentActivity()).setCancelable(false)
                    .setTitle(loginType == 1 ? "登录" : "切换账号").setView(editText)
                    .setPositiveButton("成功", new AccountConfirmedListener(this, editText))
                    .setNegativeButton("失败", new AccountFailedListener(this, editText)).create().show();
        }
    }

    /**
     * Empty input only shows a toast. Otherwise a failure is reported with an empty LoginData:
     * code 5 for login, 13 for switch.
     */
    static class AccountFailedListener implements DialogInterface.OnClickListener {
        final AccountDialog parent;
        final EditText editText;

        AccountFailedListener(AccountDialog parent, EditText editText) {
            this.parent = parent;
            this.editText = editText;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                parent.sdkObject.toastMakeText("账号不能为空");
                return;
            }
            if (parent.loginType == 1) {
                parent.sdkObject.onLoginedRequest(new LoginData(), 5);
            } else {
                parent.sdkObject.onChangeAccountRequest(new LoginData(), 13);
            }
            dialog.dismiss();
        }
    }

    /**
     * Stores the trimmed id on the SDK object. A login reports code 4, marks the user as logged in
     * and shows the floating button; a switch reports code 12. Empty input only shows a toast.
     */
    static class AccountConfirmedListener implements DialogInterface.OnClickListener {
        final AccountDialog parent;
        final EditText editText;

        AccountConfirmedListener(AccountDialog parent, EditText editText) {
            this.parent = parent;
            this.editText = editText;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            parent.sdkObject.accountID = editText.getText().toString().trim();
            if (TextUtils.isEmpty(parent.sdkObject.accountID)) {
                parent.sdkObject.toastMakeText("账号不能为空");
                return;
            }
            if (parent.loginType == 1) {
                parent.sdkObject.onLoginedRequest(parent.sdkObject.getLoginDataFromName(parent.sdkObject.accountID), 4);
                parent.sdkObject.mIsLogoned = true;
                parent.sdkObject.showToolBar();
            } else {
                parent.sdkObject.onChangeAccountRequest(parent.sdkObject.getLoginDataFromName(parent.sdkObject.accountID), 12);
            }
            dialog.dismiss();
        }
    }

    /**
     * The price is in cents and is shown in yuan by dividing by 100.0; for example, 648 displays
     * as 6.48. A missing "NoticeUrl" entry passes null on to postOrder.
     */
    static class PayDialog implements Runnable {
        final GameSdkObject sdkObject;
        final PayData payData;

        PayDialog(GameSdkObject sdkObject, PayData payData) {
            this.sdkObject = sdkObject;
            this.payData = payData;
        }

        @Override
        public void run() {
            String myOrderId = payData.getMyOrderId();
            int productRealPrice = payData.getProductRealPrice();
            String noticeUrl = payData.getEx().get("NoticeUrl");
            new AlertDialog.Builder(sdkObject.getParentActivity()).setCancelable(false).setTitle("支付")
                    .setMessage(payData.getProductName() + "  " + productRealPrice / 100.0 + "元")
                    .setPositiveButton("支付", new PayConfirmListener(this, myOrderId, productRealPrice, noticeUrl))
                    .setNegativeButton("取消", new PayCancelListener(this)).create().show();
        }
    }

    static class PayCancelListener implements DialogInterface.OnClickListener {
        final PayDialog parent;

        PayCancelListener(PayDialog parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel reports payment result code 11 and sends no order notice.
            parent.sdkObject.onPaidRequest(parent.payData, 11);
            dialog.dismiss();
        }
    }

    static class PayConfirmListener implements DialogInterface.OnClickListener {
        final PayDialog parent;
        final String myOrderId;
        final int productRealPrice;
        final String noticeUrl;

        PayConfirmListener(PayDialog parent, String myOrderId, int productRealPrice, String noticeUrl) {
            this.parent = parent;
            this.myOrderId = myOrderId;
            this.productRealPrice = productRealPrice;
            this.noticeUrl = noticeUrl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Payment result code 10 is reported before the notice is sent, so it does not wait
            // for the server's answer. The amount is sent as a cent string such as "648".
            parent.sdkObject.onPaidRequest(parent.payData, 10);
            parent.sdkObject.postOrder(myOrderId, "" + productRealPrice, noticeUrl);
            dialog.dismiss();
        }
    }

    static class OrderNoticeTask implements Runnable {
        final GameSdkObject sdkObject;
        final String noticeUrl;
        final String gameOrder;
        final String amount;

        OrderNoticeTask(GameSdkObject sdkObject, String noticeUrl, String gameOrder, String amount) {
            this.sdkObject = sdkObject;
            this.noticeUrl = noticeUrl;
            this.gameOrder = gameOrder;
            this.amount = amount;
        }

        @Override
        public void run() {
            String p = sdkObject.postJSONData(noticeUrl, gameOrder, amount);
            Log.d(TAG, "p:" + p);
            // A toast appears only when the body is exactly "success"; any other body, including
            // null after a failure, is only logged.
            if ("success".equals(p)) {
                sdkObject.toastMakeText("发货成功");
            }
        }
    }

    static class MenuClickListener implements View.OnClickListener {
        final GameSdkObject sdkObject;

        MenuClickListener(GameSdkObject sdkObject) {
            this.sdkObject = sdkObject;
        }

        @Override
        public void onClick(View v) {
        }
    }

    static class MenuSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final GameSdkObject sdkObject;

        MenuSizeListener(GameSdkObject sdkObject) {
            this.sdkObject = sdkObject;
        }

        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass and is never removed, so the cached size follows any later
            // change to the button.
            sdkObject.menuBtnWidth = sdkObject.menuBtn.getWidth();
            sdkObject.menuBtnHeigh = sdkObject.menuBtn.getHeight();
        }
    }

    static class MenuTouchListener implements View.OnTouchListener {
        final GameSdkObject sdkObject;

        MenuTouchListener(GameSdkObject sdkObject) {
            this.sdkObject = sdkObject;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed. Taps reach the menu only through the
            // short-press check on ACTION_UP.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    sdkObject.isTouch = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // showToolBar sets TOP|LEFT, so x centers the button under the finger and is
                    // clamped at the left edge. With width 100, rawX 30 gives x = 0, and rawX 500
                    // gives x = 450.
                    if (sdkObject.param_menu.gravity == (Gravity.TOP | Gravity.LEFT)) {
                        if (event.getRawX() < sdkObject.menuBtnWidth / 2) {
                            // set left-align
                            sdkObject.param_menu.x = 0;
                        } else {
                            sdkObject.param_menu.x = ((int) event.getRawX()) - sdkObject.menuBtnWidth / 2;
                        }
                    } else {
                        // This branch handles right-anchored coordinates, where x is measured from
                        // the right edge of the screen.
                        if (event.getRawX() < sdkObject.menuBtnWidth / 2) {
                            sdkObject.param_menu.x = sdkObject.screenWidth - sdkObject.menuBtnWidth;
                        } else {
                            sdkObject.param_menu.x = sdkObject.screenWidth - ((int) event.getRawX() + sdkObject.menuBtnWidth / 2);
                        }
                    }
                    Log.d("Move param_menu.x", "" + sdkObject.param_menu.x);
                    // move the menu with the finger
                    sdkObject.param_menu.y = (int) event.getRawY() - sdkObject.menuBtnHeigh / 2;
                    sdkObject.wm.updateViewLayout(sdkObject.menuBtn, sdkObject.param_menu);
                    break;
                case MotionEvent.ACTION_UP:
                    Long downTime = event.getDownTime();
                    Long pressTime = event.getEventTime() - downTime;
                    Log.d("======param_menu.x111", "" + sdkObject.param_menu.x);
                    Log.d("======param_menu.y111", "" + sdkObject.param_menu.y);
                    Log.d("======screenWidth111", "" + sdkObject.screenWidth);
                    Log.d("======menuBtnWidth111", "" + sdkObject.menuBtnWidth);
                    Log.d("======screenHeight111", "" + sdkObject.screenHeight);
                    Log.d("======menuBtnHeigh111", "" + sdkObject.menuBtnHeigh);
                    // snap the menu to the nearer side
                    sdkObject.param_menu.x = (sdkObject.param_menu.x < sdkObject.screenWidth >> 1 ? 0
                            : sdkObject.screenWidth - sdkObject.menuBtnWidth);
                    if (sdkObject.param_menu.y < 0) {
                        sdkObject.param_menu.y = -2;
                    } else if (sdkObject.param_menu.y > sdkObject.screenHeight - sdkObject.menuBtnHeigh) {
                        sdkObject.param_menu.y = sdkObject.screenHeight - sdkObject.menuBtnHeigh;
                    }
                    Log.d("======param_menu.x2222", "" + sdkObject.param_menu.x);
                    Log.d("======param_menu.y2222", "" + sdkObject.param_menu.y);
                    // a short press counts as a click
                    if (pressTime < 200 && !MyUtils.isFastDoubleClick()) {
                        sdkObject.showMenu(sdkObject.getParentActivity());
                    }
                    sdkObject.wm.updateViewLayout(sdkObject.menuBtn, sdkObject.param_menu);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    static class MenuDialog implements Runnable {
        final GameSdkObject sdkObject;
        final Activity activity;

        MenuDialog(GameSdkObject sdkObject, Activity activity) {
            this.sdkObject = sdkObject;
            this.activity = activity;
        }

        @Override
        public void run() {
            // The later setCancelable(true) overrides the earlier false, so back or an outside tap
            // can close the dialog. The positive button sends result code 34, and the negative
            // button logs out with code 8.
            new AlertDialog.Builder(activity).setCancelable(false).setMessage("个人中心")
                    .setPositiveButton("退出", new ExitListener(this))
                    .setNegativeButton("注销", new LogoutListener(this)).setCancelable(true).create().show();
        }
    }

    static class LogoutListener implements DialogInterface.OnClickListener {
        final MenuDialog parent;

        LogoutListener(MenuDialog parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Uses the same logout code 8 as logout().
            parent.sdkObject.onLogoutRequest(8);
        }
    }

    static class ExitListener implements DialogInterface.OnClickListener {
        final MenuDialog parent;

        ExitListener(MenuDialog parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Sends result code 34 with "success" to the application; the dialog itself does
            // nothing more.
            MainApplication.getInstance().onResult(34, "success");
        }
    }
}
