/*
 * Implements the shared half of a channel SDK adapter: device-id collection, plugin start-up,
 * server login checks, signed order creation, payment-result reporting and minor-protection checks
 * against a server. On construction, the instance registers itself with MainApplication, which
 * then routes SDK calls, request results and activity lifecycle events back to it. Network work
 * runs as ThreadPoolUtils tasks and reports back through MainApplication's listener, so account
 * ids, sessions, userAge and the server-supplied fflag, lflag, aflag, pflag, dflag and interval
 * values are fields shared between pool threads and the UI thread. initCommonSdkObject must run
 * first, because it stores the static activity that getPropertiesByKey reads assets through and
 * starts the config fetch. Activation, login, role and pay reports to ZQBInternalAnalytics can
 * wait on a one-second polling timer until deviceId becomes non-empty.
 */
package com.beldaza;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.beldaza.models.LoginData;
import com.beldaza.models.PayData;
import com.beldaza.models.PlayerData;
import com.beldaza.permissions.OnPermissionCallback;
import com.beldaza.permissions.ZQPermissions;
import com.beldaza.plugin.ZQBAds;
import com.beldaza.plugin.ZQBAnalytics;
import com.beldaza.plugin.ZQBChuangLiangAnalytics;
import com.beldaza.plugin.ZQBFeedback;
import com.beldaza.plugin.ZQBGDTAnalytics;
import com.beldaza.plugin.ZQBInternalAnalytics;
import com.beldaza.plugin.ZQBLbs;
import com.beldaza.plugin.ZQBPAPAnalytics;
import com.beldaza.plugin.ZQBPush;
import com.beldaza.plugin.ZQBReyunAnalytics;
import com.beldaza.plugin.ZQBShare;
import com.beldaza.plugin.ZQBTDAnalytics;
import com.beldaza.plugin.ZQBToutiaoAnalytics;
import com.beldaza.plugin.ZQBUpdate;
import com.beldaza.utils.CusProcessDialog;
import com.beldaza.utils.DeviceUtils;
import com.beldaza.utils.DigestUtil;
import com.beldaza.utils.HttpClientUtil;
import com.beldaza.utils.ProtocolDialog;
import com.beldaza.utils.RSACrypt;
import com.beldaza.utils.SDCardUtil;
import com.beldaza.utils.ThreadPoolUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state and callbacks shared by every channel adapter. Subclasses add the
 * channel-specific parts. The class implements the SDK, request, lifecycle and web-view callback
 * interfaces, so a single object receives game calls, request results, activity events and
 * web-payment results.
 */
public abstract class SdkCommonObject implements SdkBase, RequestBase, ActivityLifeListener, WebViewCallback, WebViewListener {

    private String TAG = "SdkCommonObject";

    /**
     * Static, so it is shared by every instance and outlives any one of them. setCurrentActivity,
     * onActivityCreate and initCommonSdkObject assign it. Nearly every method dereferences it
     * through getParentActivity, so calls made before one of those setters throw.
     * getPropertiesByKey catches that exception and returns null instead.
     */
    private static Activity _parentActivity;

    protected String mAccountId = ""; //用户账号，用于上传进入游戏
    protected String mSessionId = "";  //账号的sessionId，用于上传进入游戏

    /**
     * Starts as "1" and is replaced with the server accid only when loginVerify gets status 200.
     * Until then createOrder and getIsAntiAddiction send the default value.
     */
    protected String mAccId = "1"; //用户的accid，服务器上的账号唯一标识
    private String mAccountIdBack = "";
    private String mAccIdBack = "";
    /**
     * Session issued by the login_request call. It is sent raw into the createOrder signature and
     * URL-encoded in the posted form. It stays empty until a login has been verified.
     */
    private String mServerSession = "";
    /**
     * Filled from the login nickname only when isZq or isOppo holds. In those cases every report*
     * method sends it as act_account_id in place of the normal account id.
     */
    private String mPassId = null;
    /**
     * Last level seen by enterGame or userUpLevel. onPaidRequest passes it along with the
     * successful payment event.
     */
    private int mLevel = 0;
    /**
     * Cache for getAdCode. Null means the package has not been scanned yet. After the first scan
     * the value is never null: it is the found suffix or "".
     */
    private String adcode = null;
    private String providerName = "unknown";
    private boolean pStatus = false;

    /**
     * Set by enterGame, userUpLevel and createRole. getRoleId, isOther, reportCreateRole and
     * reportRoleLogin dereference it without a null check, so one of those setters must have run
     * first.
     */
    private PlayerData _playerData;

    /**
     * Assigned by setLoginData and onLoginedRequest. reportLogin reads its user and session ids,
     * so a login must have been delivered before a type 4 report is sent.
     */
    private LoginData _loginData;
    /**
     * Last order handed in by pay, setPayData or onPaidRequest. reportPay and
     * reportAntiIndulgenceRecharge read this field rather than a parameter, so they see whatever
     * was stored most recently.
     */
    private PayData _payData;

    /**
     * Host part and area value returned by the monitor request in isOther. otherPay reads both to
     * build the web payment page address, so they must be set before otherPay runs.
     */
    private String urlHead = "";
    private String areaId = "";
    /**
     * Progress dialog shown by isOther while the monitor request runs. The finally block of that
     * task dismisses and nulls it, and otherPay does the same if it gets there first, so each path
     * checks for null.
     */
    protected CusProcessDialog changePayDialog;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    private static final int REQUEST_CODE = 0;
    /**
     * Either imei, when that is non-empty, or oaid (see getDeviceId). It may still be null when
     * the permission flow finishes, because oaid arrives later through methodOnSupport. That is
     * why the polling timers below watch this field.
     */
    protected String deviceId = null;
    /**
     * Written only by methodOnSupport, once the identifier callback fires after getOAID.
     */
    protected String oaid = null;
    protected String imei = null;
    protected String androidid = null;

    /**
     * Orders opened through otherPay, keyed by game order id. onWebviewPayFinish uses the order
     * string the web page returns to find the PayData again.
     */
    private HashMap<String, PayData> allPayDatas = new HashMap<>();

    /**
     * Both addresses are rebuilt from baseUrl, the SAppId property and the platform id on every
     * request. After initCommonSdkObject they use the BASEURL override when that property is set.
     */
    private static String createOrderUrl;
    private static String loginVerifyUrl = "";

    /**
     * Set to true only around calls to MainApplication.pay made with a server-created order, then
     * set back to false. Code reading isCreateOrder() during that call can tell the order came
     * from createOrder or the recharge check.
     */
    protected boolean isCreateOrder = false;
    /**
     * Written by reportAntiIndulgenceRecharge. It is false when the monthly amount has reached
     * 40000 and true when it has not or when the check itself failed.
     */
    private boolean isCreated = false;
    /**
     * Gates the heartbeat in onResume and onPause. While it stays false, neither the timer nor the
     * pause heartbeat runs.
     */
    private boolean isLogined = false;

    /**
     * Age from the real-name result. 0 means not yet known, -1 means not verified, and aflag 1
     * forces 19. onRequest sets it, and createOrder and reportAntiIndulgenceHeartbeat branch on
     * its ranges.
     */
    private int userAge = 0;

    /**
     * When 1, enables the age-based checks in enterGame, createOrder, onRequest, onResume and
     * onPause. When 0, createOrder pays straight away. reportAntiIndulgenceConfig overwrites all
     * six values here from the server, using the same defaults when a key is absent.
     */
    private int fflag = 1;
    /**
     * Read only in the heartbeat result. A value of 1 suppresses the forced logout that a pflag of
     * 0 would otherwise cause.
     */
    private int lflag = 1;
    /**
     * When 1, onRequest ignores the reported age and sets userAge to 19, so every later check
     * treats the player as an adult.
     */
    private int aflag = 0;
    /**
     * When 1, createOrder pays without looking at userAge. Otherwise the price and age limits
     * apply.
     */
    private int pflag = 1;
    /**
     * When 1, enables the unverified-player checks: the warning toast in onRequest and the call to
     * reportAntiIndulgenceDeviceTimeLimit when a heartbeat reports ts of 3600 or more.
     */
    private int dflag = 0;
    /**
     * Heartbeat period in seconds. onResume multiplies it by 1000, so the default 180 schedules a
     * heartbeat every 180000 ms.
     */
    private int interval = 180;
    /**
     * Heartbeat timer. Each onResume creates a new one and onPause cancels and nulls it. Because
     * it is static, an instance created later shares it.
     */
    private static Timer timer;
    private static TimerTask task;
    /**
     * Created lazily and then reused by every device-id wait. Each wait replaces oaidTask with a
     * new task, and a task that has not yet found a deviceId keeps polling every second until it
     * cancels itself.
     */
    private static Timer oaidTimer;
    private static TimerTask oaidTask;

    /**
     * Registers this object with MainApplication as SDK instance, request handler and activity
     * lifecycle listener. The newest instance built replaces any earlier one as the target of
     * those callbacks.
     */
    public SdkCommonObject() {
        MainApplication.getInstance().setSdkInstance(this);
        MainApplication.getInstance().setRequestInstance(this);
        MainApplication.getInstance().setActivityLifeListener(this);
    }

    /**
     * Default prefix for create_order and login_request. initCommonSdkObject replaces it when the
     * BASEURL property is non-empty.
     */
    private String baseUrl = "https://notice.paysvc.example/";
    /**
     * Opened by initCommonSdkObject. Its SP_PROTOCOL_KEY value decides whether the protocol dialog
     * is shown: a stored 1 skips it.
     */
    SharedPreferences protocol_sp = null;
    /**
     * Profile data built after a successful login and sent to MainApplication.onResult with code
     * 32. It is not built when the package name contains the prefix checked in loginVerify.
     */
    protected JSONObject userInfoJson = null;

    /**
     * Both getters return the same static activity. getCurrentContext is an alias kept for callers
     * that expect a context accessor.
     */
    public Activity getParentActivity() {
        return _parentActivity;
    }

    public Activity getCurrentContext() {
        return _parentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        _parentActivity = activity;
    }

    /**
     * Lifecycle hook that only records the activity. initCommonSdkObject also calls it last with
     * the activity it has just stored.
     */
    public void onActivityCreate(Activity activity) {
        _parentActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public LoginData getLoginData() {
        return _loginData;
    }

    public void setLoginData(LoginData v) {
        _loginData = v;
    }

    public PayData getPayData() {
        return _payData;
    }

    public void setPayData(PayData v) {
        _payData = v;
    }

    /**
     * The property is read twice, once for the log and once for the return value. Each
     * getPropertiesByKey call reopens and parses the asset file.
     */
    public String getPlatformId() {
        Log.d(TAG, "call getPlatformId,pid=" + getPropertiesByKey("PlatformId"));
        return getPropertiesByKey("PlatformId");
    }

    public String getServerAppId() {
        return getPropertiesByKey("SAppId");
    }

    public String getAppKey() {
        return getPropertiesByKey("AppKey");
    }

    public String getAppId() {
        return getPropertiesByKey("AppId");
    }

    public String getAppSecret() {
        return getPropertiesByKey("AppSecret");
    }

    public String getNotifyUri() {
        return getPropertiesByKey("NotifyUri");
    }

    /**
     * For platform id "406" this asks the server for the real-name result in the background. Any
     * other platform immediately sends result code 29 with the value 19 through
     * MainApplication.onResult, the same code reportCheckRealname uses for a verified age.
     */
    public void getIsAntiAddiction() {
        if ("406".equals(getPlatformId())) {
            reportCheckRealname(mAccountId, mAccId);
        } else {
            MainApplication.getInstance().onResult(29, String.valueOf(19));
        }
    }

    /**
     * Stores the player, updates levels and analytics, then sends the role-login report once a
     * deviceId exists. When fflag is 1 it finally asks MainApplication for the real-name state,
     * which feeds userAge through onRequest.
     */
    public void enterGame(PlayerData data) {
        _playerData = data;
        Log.d(TAG, "进入游戏：" + data.toString());
        mLevel = data.getLevel();
        ZQBReyunAnalytics.getInstance().login(mAccountId, data.getLevel(), data.getServerNo(), "-1", data.getRoleName());
        ZQBTDAnalytics.getInstance().account(mAccountId, mLevel, data.getServerNo(), data.getRoleName());
        ZQBToutiaoAnalytics.getInstance().login(mAccountId, "elnera", true);
        // A known deviceId reports at once. Otherwise the report is sent only on API 23 or higher
        // with the phone-state permission granted: first the IMEI is retried, and if that is still
        // empty the code waits for oaid. On older devices, or without the permission, no
        // role-login report is sent.
        if (TextUtils.isEmpty(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    Log.d(TAG, "已经获取到权限，不需要再次申请了");
                    imei = DeviceUtils.getDeviceID(getParentActivity());
                    deviceId = getDeviceId();
                    if (TextUtils.isEmpty(deviceId)) {
                        MainApplication.getInstance().getOAID();
                        if (oaidTimer == null) {
                            oaidTimer = new Timer();
                        }
                        // Starts at once and reruns every 1000 ms. The task does nothing until
                        // methodOnSupport fills deviceId, then reports once and cancels itself so
                        // it does not repeat.
                        oaidTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(deviceId)) {
                                    reportRoleLogin();
                                    cancel();
                                }
                            }
                        };
                        oaidTimer.schedule(oaidTask, 0, 1000);
                    } else {
                        reportRoleLogin();
                    }
                }
            }
        } else {
            reportRoleLogin();
        }
        // Runs regardless of whether the role-login report was sent above, so the real-name query
        // does not depend on the device id.
        if (fflag == 1) {
            MainApplication.getInstance().getIsAntiAddiction();
        }
    }

    /**
     * Updates only the stored player, the level used by payment analytics and two analytics
     * plugins. No server report is made for a level change.
     */
    public void userUpLevel(PlayerData data) {
        _playerData = data;
        Log.d(TAG, "角色升级：" + data.toString());
        mLevel = data.getLevel();
        ZQBTDAnalytics.getInstance().account(mAccountId, mLevel, data.getServerNo(), data.getRoleName());
        ZQBChuangLiangAnalytics.getInstance().levelUp(mLevel);
    }

    /**
     * Only logs the score and board id. Nothing is uploaded here.
     */
    public void uploadScore(String strScore, String topNid) {
        Log.d(TAG, "上传积分: strScore：" + strScore + " topnid:" + topNid);
    }

    /**
     * Sends the role-creation analytics events and then the internal create-role and role-login
     * reports, following the same device-id wait as enterGame. _playerData is set first because
     * getRoleId and reportCreateRole read it.
     */
    public void createRole(PlayerData data) {
        _playerData = data;
        Log.d(TAG, "创建角色：" + data.toString());
        ZQBReyunAnalytics.getInstance().register(mAccountId, "registered", "-1", data.getServerNo(), data.getRoleName());
        ZQBPAPAnalytics.getInstance().register("elnera", true);
        ZQBTDAnalytics.getInstance().account(mAccountId, data.getLevel(), data.getServerNo(), data.getRoleName());
        ZQBToutiaoAnalytics.getInstance().register("elnera", true);
        ZQBGDTAnalytics.getInstance().register(mAccountId);
        ZQBChuangLiangAnalytics.getInstance().createRole(getRoleId());
        if (TextUtils.isEmpty(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    Log.d(TAG, "已经获取到权限，不需要再次申请了");
                    imei = DeviceUtils.getDeviceID(getParentActivity());
                    deviceId = getDeviceId();
                    if (TextUtils.isEmpty(deviceId)) {
                        MainApplication.getInstance().getOAID();
                        if (oaidTimer == null) {
                            oaidTimer = new Timer();
                        }
                        oaidTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(deviceId)) {
                                    reportCreateRole();
                                    cancel();
                                }
                            }
                        };
                        oaidTimer.schedule(oaidTask, 0, 1000);
                    } else {
                        reportCreateRole();
                    }
                }
            }
        } else {
            reportCreateRole();
        }
    }

    /**
     * Only asks ZQBUpdate to check for an update. The login itself is not started in this class.
     */
    @Override
    public void login() {
        ZQBUpdate.getInstance().queryUpdate();
    }

    /**
     * Same as the no-argument login. The type is only logged.
     */
    @Override
    public void login(int type) {
        Log.d(TAG, "登录选择方式：" + type);
        ZQBUpdate.getInstance().queryUpdate();
    }

    /**
     * Records the payment start with analytics and then creates the server order in the
     * background. Prices are in hundredths and are divided by 100 for the analytics calls, so 600
     * becomes 6.0. The ex map must hold a numeric GameMoneyAmount, otherwise the number parsing
     * throws before createOrder is reached.
     */
    public void pay(final PayData payData) {

        _payData = payData;

        ZQBReyunAnalytics.getInstance().setPaymentStart(
                payData.getMyOrderId(),
                "channel" + getPlatformId(),
                "CNY",
                payData.getProductRealPrice() / (float) 100,
                Float.valueOf(payData.getEx().get("GameMoneyAmount")),
                payData.getProductName(),
                payData.getProductCount()
        );

        ZQBTDAnalytics.getInstance().onChargeRequest(
                payData.getMyOrderId(),
                payData.getProductName(),
                "CNY",
                Double.valueOf(payData.getProductRealPrice() / 100),
                Double.valueOf(payData.getEx().get("GameMoneyAmount")),
                "channel" + getPlatformId()
        );
        ZQBGDTAnalytics.getInstance().setPaymentStart(payData.getMyOrderId(), payData.getProductRealPrice() / (float) 100, payData.getProductName());

        // _payData is stored again just before the order request. reportAntiIndulgenceRecharge
        // later reads this field, not the server copy built in createOrder.
        _payData = payData;
        createOrder(_payData);
    }

    /**
     * Pool task that signs and posts the order parameters to create_order, then turns the server
     * reply into a new PayData. Depending on fflag, pflag, userAge and price, it either hands that
     * PayData to MainApplication.pay or starts the monthly recharge check. Any exception ends on
     * the UI thread with isCreateOrder reset and no toast.
     */
    private void createOrder(final PayData payData) {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built as baseUrl + SAppId + "/" + platform id + "/create_order".
                    createOrderUrl = baseUrl + getPropertiesByKey("SAppId") + "/" + getPlatformId() + "/" + "create_order";
                    int productRealPrice = payData.getProductRealPrice();
                    String noticeUrl = payData.getEx().get("NoticeUrl");
                    String ext = getPlatformId();
                    String myOrderId = payData.getMyOrderId();
                    String productDescription = payData.getDescription();
                    String productId = payData.getProductId();
                    String productName = payData.getProductName();
                    String userRoleId = payData.getEx().get("UserRoleId");
                    String userRoleName = payData.getEx().get("UserRoleName");
                    String userServerId = payData.getEx().get("UserServerId");
                    // TreeMap keeps keys in ascending order, which getSign relies on to build the
                    // same string the server will check. A HashMap would make the signature order
                    // vary.
                    TreeMap<String, String> treeMap = new TreeMap<>();
                    treeMap.put("account", mAccountId);
                    treeMap.put("accid", mAccId);
                    treeMap.put("session", mServerSession);
                    treeMap.put("game_order", myOrderId);
                    treeMap.put("amount", productRealPrice + "");
                    treeMap.put("notice_url", noticeUrl);
                    treeMap.put("server_id", userServerId + "");
                    treeMap.put("role_id", userRoleId + "");
                    treeMap.put("role_name", userRoleName);
                    treeMap.put("goods_id", productId + "");
                    treeMap.put("goods_name", productName);
                    treeMap.put("goods_desc", productDescription);
                    treeMap.put("ext", ext);
                    // The signature covers the raw values. After signing, role_name and session
                    // are replaced with URL-encoded copies, and sign is added only after it has
                    // been computed so it is not part of its own input.
                    String sign = getSign(treeMap);
                    Log.d(TAG, "si:" + sign);
                    treeMap.put("role_name", HttpClientUtil.getUrlEncodeUTF8(userRoleName));
                    treeMap.put("sign", sign);
                    treeMap.put("session", HttpClientUtil.getUrlEncodeUTF8(mServerSession));
                    String resultBody = HttpClientUtil.postMapData(createOrderUrl, treeMap);
                    Log.d(TAG, "resultBody:" + resultBody);
                    // data is parsed as an object before status is checked. A failure reply whose
                    // data is not a JSON object therefore throws and goes to the catch block
                    // instead of showing the failure toast.
                    JSONObject jsonObject = new JSONObject(resultBody);
                    int status = jsonObject.optInt("status");
                    String dataStr = jsonObject.optString("data");
                    JSONObject result = new JSONObject(dataStr);
                    if (status == 200) {
                        Log.d(TAG, "创单成功");
                        // The order sent on to MainApplication.pay is rebuilt from the server
                        // echo. Its id, goods fields and amount come from the reply, so the
                        // server's amount is what gets charged and checked below.
                        PayData paydata = new PayData();
                        paydata.setSubmitTime(result.optString("create_time"));
                        paydata.setMyOrderId(result.optString("game_order"));
                        paydata.setDescription(result.optString("goods_desc"));
                        paydata.setProductCount(1);
                        paydata.setProductId(result.optString("goods_id"));
                        // Integer.valueOf throws on a missing or non-numeric amount, which also
                        // ends in the catch block.
                        paydata.setProductIdealPrice(Integer.valueOf(result.optString("amount")));
                        paydata.setProductRealPrice(Integer.valueOf(result.optString("amount")));
                        paydata.setProductName(result.optString("goods_name"));
                        // Copies the caller's role and currency fields, then adds the verified
                        // account, the session and the server's sign and plat_order as AccessKey
                        // and OutOrderID. isCreated "true" marks the order so isCreated(PayData)
                        // can recognise it.
                        HashMap<String, String> ex = new HashMap<>();
                        ex.put("UserBalance", payData.getEx().get("UserBalance"));
                        ex.put("UserGamerVip", payData.getEx().get("UserGamerVip"));
                        ex.put("UserLevel", payData.getEx().get("UserLevel"));
                        ex.put("UserPartyName", payData.getEx().get("UserPartyName"));
                        ex.put("UserRoleName", payData.getEx().get("UserRoleName"));
                        ex.put("UserRoleId", payData.getEx().get("UserRoleId"));
                        ex.put("UserServerName", payData.getEx().get("UserServerName"));
                        ex.put("UserServerId", payData.getEx().get("UserServerId"));
                        ex.put("GameMoneyAmount", payData.getEx().get("GameMoneyAmount"));
                        ex.put("GameMoneyName", payData.getEx().get("GameMoneyName"));
                        ex.put("UserId", mAccId);
                        ex.put("LoginAccount", mAccountId);
                        ex.put("LoginDataEx", getPlatformId());
                        ex.put("LoginSession", mServerSession);
                        ex.put("AccessKey", result.optString("sign"));
                        ex.put("OutOrderID", result.optString("plat_order"));
                        ex.put("NoticeUrl", result.optString("notice_url"));
                        if (payData.getEx().containsKey("PayMode")) {
                            ex.put("PayMode", payData.getEx().get("PayMode"));
                        }
                        ex.put("isCreated", "true");
                        paydata.setEx(ex);
                        // Decision order: fflag 0 pays, then pflag 1 pays, otherwise userAge
                        // decides. Because 0 is matched first, the under-8 branch only sees ages 1
                        // to 7. For example, age 12 with price 3000 is under the 5000 cap, so
                        // reportAntiIndulgenceRecharge runs and pays only after the monthly check.
                        if (fflag == 0) {
                            isCreateOrder = true;
                            MainApplication.getInstance().pay(paydata);
                            isCreateOrder = false;
                        } else {
                            if (pflag == 1) {
                                isCreateOrder = true;
                                MainApplication.getInstance().pay(paydata);
                                isCreateOrder = false;
                            } else {
                                if (userAge == 0) {
                                    isCreateOrder = true;
                                    MainApplication.getInstance().pay(paydata);
                                    isCreateOrder = false;
                                } else if (userAge == -1) {
                                    toastMakeText("未实名认证用户不支持购买该商品，请尽快实名认证哦！");
                                    MainApplication.getInstance().getIsAntiAddiction();
                                } else if (userAge >= 0 && userAge < 8) {
                                    isCreateOrder = true;
                                    toastMakeText("小朋友不可以购买该商品哦！");
                                    MainApplication.getInstance().pay(paydata);
                                    isCreateOrder = false;
                                } else if (userAge >= 8 && userAge < 16) {
                                    // The caps use the same hundredths unit that the analytics
                                    // divide by 100, so 5000 here is 50.00 and 10000 below is
                                    // 100.00.
                                    if (paydata.getProductRealPrice() >= 5000) {
                                        isCreateOrder = true;
                                        toastMakeText("该商品价格超过了您的单笔充值上限，请您选择其他商品消费。");
                                        MainApplication.getInstance().pay(paydata);
                                        isCreateOrder = false;
                                    } else {
                                        reportAntiIndulgenceRecharge();
                                    }
                                } else if (userAge >= 16 && userAge < 18) {
                                    if (paydata.getProductRealPrice() >= 10000) {
                                        isCreateOrder = true;
                                        toastMakeText("该商品价格超过了您的单笔充值上限，请您选择其他商品消费。");
                                        MainApplication.getInstance().pay(paydata);
                                        isCreateOrder = false;
                                    } else {
                                        reportAntiIndulgenceRecharge();
                                    }
                                } else if (userAge >= 18) {
                                    isCreateOrder = true;
                                    MainApplication.getInstance().pay(paydata);
                                    isCreateOrder = false;
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "创单失败");
                        toastMakeText("下单失败");
                        isCreateOrder = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getParentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "createOrder err");
                            isCreateOrder = false;
                        }
                    });
                }
            }
        });
    }

    public void callMethod(String arg) {
        Log.d(TAG, "动态方法调用：call " + arg);
    }

    /**
     * Reloads appConfig.properties from the activity's assets on every call. It returns "" for a
     * missing key and null if anything throws, for example when no activity is set or the asset is
     * absent. Properties.load decodes bytes as ISO-8859-1, so the trimmed value is re-encoded to
     * those bytes and decoded as UTF-8 to recover non-Latin text.
     */
    public String getPropertiesByKey(String key) {

        Properties properties = new Properties();
        String value = null;
        try {
            Activity activity = getParentActivity();
            AssetManager assetManager = activity.getAssets();
            InputStream inputStream = assetManager.open("appConfig.properties");
            properties.load(inputStream);
            inputStream.close();
            if (properties.getProperty(key) == null) {
                Log.d(TAG, "Properties is null:key" + key);
                return "";
            }
            value = properties.getProperty(key).trim();
            value = new String(value.getBytes("ISO-8859-1"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * True only when a running process with this app's package name has foreground importance. A
     * null process list counts as background.
     */
    public boolean isAppOnForeground() {

        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getParentActivity().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getParentActivity().getApplication().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public void clearInstances() {
        StartBaseActivity.clearInstance();
    }

    /**
     * Carries only the platform id. The overload below adds the IsInit value as given.
     */
    public String getInitJSONParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PlatformId", getPlatformId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getInitJSONParams(String isInit) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PlatformId", getPlatformId());
            jsonObject.put("IsInit", isInit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sets the activity, applies the BASEURL override, starts OAID retrieval, then chooses a
     * permission path. On the game-permission path it waits for a deviceId before the activation
     * report and plugin start. On the SDK path it may show the protocol dialog before requesting
     * permissions. Below API 23 it reads the IMEI directly. The server config fetch always starts
     * afterwards.
     */
    public void initCommonSdkObject(Activity activity) {
        _parentActivity = activity;
        String sandboxUrl = getPropertiesByKey("BASEURL");
        if (!TextUtils.isEmpty(sandboxUrl)) {
            Log.d(TAG, "sandboxUrl:" + sandboxUrl);
            baseUrl = sandboxUrl;
        }
        protocol_sp = _parentActivity.getSharedPreferences("protocol_sp", Context.MODE_PRIVATE);
        // Defaults to 0 when the key has never been written. Only a stored 1 skips the protocol
        // dialog below.
        int state = protocol_sp.getInt("SP_PROTOCOL_KEY", 0);
        // Started early so the asynchronous identifier callback can fill oaid while the permission
        // and dialog flow runs.
        MainApplication.getInstance().getOAID();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Runtime permissions are requested only when both the device and the app's target SDK
            // are at API 23 or higher. Otherwise the IMEI is read directly in the else branches.
            if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // A false or missing isUseGamePermission property means the SDK asks for
                // permissions itself. "true" means the game has asked already, so this code only
                // waits for an identifier.
                if (!Boolean.parseBoolean(getPropertiesByKey("isUseGamePermission"))) {
                    Log.e(TAG, "use Sdk Permission");
                    // ProtocolPrivacy "no" goes straight to the permission request with no dialog.
                    if ("no".equals(getPropertiesByKey("ProtocolPrivacy"))) {
                        openPermissions();
                    } else {
                        ProtocolDialog protocolDialog = new ProtocolDialog(activity);
                        protocolDialog.setCallback(new ProtocolDialog.ProtocolDialogCallback() {
                            @Override
                            public void agree() {
                                openPermissions();
                            }

                            @Override
                            public void cancel() {
                                reportActivation();
                                initPlugins();
                            }
                        });
                        protocolDialog.setCanceledOnTouchOutside(false);
                        if (state != 1) {
                            Log.e(TAG, "show protocol dialog");
                            protocolDialog.show();
                        } else {
                            openPermissions();
                        }
                    }
                } else {
                    // With game-managed permissions, deviceId is usually still empty here because
                    // oaid arrives through the callback. The task below starts the plugins only
                    // once an identifier exists.
                    deviceId = getDeviceId();
                    if (oaidTimer == null) {
                        oaidTimer = new Timer();
                    }
                    oaidTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(deviceId)) {
                                Log.d(TAG, "did is not null");
                                cancel();
                                reportActivation();
                                initPlugins();
                            }
                        }
                    };
                    oaidTimer.schedule(oaidTask, 0, 1000);
                }
            } else {
                // On API levels below 23, or with a target SDK below 23, the IMEI is read without
                // a prompt and plugins start at once. No activation report is sent on these two
                // branches.
                imei = DeviceUtils.getDeviceID(getParentActivity());
                deviceId = getDeviceId();
                initPlugins();
            }
        } else {
            imei = DeviceUtils.getDeviceID(getParentActivity());
            deviceId = getDeviceId();
            initPlugins();
        }

        // Asynchronous, so the flag fields keep their defaults until the reply has been parsed.
        reportAntiIndulgenceConfig();

        String jsonStr = getInitJSONParams();
        Log.d(TAG, "getInitJSONParams:" + jsonStr);

        onActivityCreate(getParentActivity());
    }

    //设备权限申请
    private void openPermissions() {
        // Requests the phone-state and storage permissions together. Both outcomes start the
        // plugins and retrieve OAID, then send the activation report either at once or after the
        // one-second wait for a deviceId. With partial grants, only the phone-state permission
        // matters for reading the IMEI.
        ZQPermissions.with(getParentActivity())
                .permission(Manifest.permission.READ_PHONE_STATE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            Log.d(TAG, "获取权限成功");
                            //处理拿到权限后的逻辑
                            imei = DeviceUtils.getDeviceID(getParentActivity());
                            Log.d(TAG, "i:" + imei);
                            deviceId = getDeviceId();
                        } else {
                            Log.d(TAG, "获取权限成功，部分权限未正常授予");
                            if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                                Log.d(TAG, "设备权限已经获取，准备获取IMEI");
                                imei = DeviceUtils.getDeviceID(getParentActivity());
                                Log.d(TAG, "i:" + imei);
                                deviceId = getDeviceId();
                            }
                        }
                        initPlugins();
                        MainApplication.getInstance().getOAID();
                        // If the IMEI is still empty, a granted phone-state permission leads to
                        // one more read and then a wait for oaid. Without the permission,
                        // activation is reported at once with act_unique_id "unknown". Below API
                        // 23 with an empty deviceId, no report is made.
                        if (TextUtils.isEmpty(deviceId)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                                    Log.d(TAG, "已经获取到权限，不需要再次申请了");
                                    imei = DeviceUtils.getDeviceID(getParentActivity());
                                    deviceId = getDeviceId();
                                    if (TextUtils.isEmpty(deviceId)) {
                                        MainApplication.getInstance().getOAID();
                                        if (oaidTimer == null) {
                                            oaidTimer = new Timer();
                                        }
                                        oaidTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(deviceId)) {
                                                    Log.d(TAG, "did is not null");
                                                    cancel();
                                                    reportActivation();
                                                }
                                            }
                                        };
                                        oaidTimer.schedule(oaidTask, 0, 1000);
                                    } else {
                                        reportActivation();
                                    }
                                } else {
                                    reportActivation();
                                }
                            }
                        } else {
                            reportActivation();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            Log.d(TAG, "被永久拒绝授权，请手动授予权限");
                        } else {
                            Log.d(TAG, "获取权限失败");
                        }
                        initPlugins();
                        MainApplication.getInstance().getOAID();
                        // Mirrors the granted path. A denied request can still report an
                        // identifier, because oaid does not depend on these permissions.
                        if (TextUtils.isEmpty(deviceId)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                                    Log.d(TAG, "已经获取到权限，不需要再次申请了");
                                    imei = DeviceUtils.getDeviceID(getParentActivity());
                                    deviceId = getDeviceId();
                                    if (TextUtils.isEmpty(deviceId)) {
                                        MainApplication.getInstance().getOAID();
                                        if (oaidTimer == null) {
                                            oaidTimer = new Timer();
                                        }
                                        oaidTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                if (!TextUtils.isEmpty(deviceId)) {
                                                    Log.d(TAG, "did is not null");
                                                    cancel();
                                                    reportActivation();
                                                }
                                            }
                                        };
                                        oaidTimer.schedule(oaidTask, 0, 1000);
                                    } else {
                                        reportActivation();
                                    }
                                } else {
                                    reportActivation();
                                }
                            }
                        } else {
                            reportActivation();
                        }
                    }
                });
    }

    /**
     * Starts every plugin singleton in a fixed order. It is reached from several setup paths, so
     * each plugin's init may be called more than once over a session.
     */
    private void initPlugins() {
        ZQBAnalytics.getInstance().init();
        // TalkingData
        ZQBTDAnalytics.getInstance().init();
        // Reyun
        ZQBReyunAnalytics.getInstance().init();
        // PAP
        ZQBPAPAnalytics.getInstance().init();
        //Toutiao
        ZQBToutiaoAnalytics.getInstance().init();
        //GDT
        ZQBGDTAnalytics.getInstance().init();
        //Push
        ZQBPush.getInstance().init();
        //Lbs
        ZQBLbs.getInstance().init();
        //Share
        ZQBShare.getInstance().init();
        //Feedback
        ZQBFeedback.getInstance().init();
        //Update
        ZQBUpdate.getInstance().init();
        //ChuangLiang
        ZQBChuangLiangAnalytics.getInstance().init();
        //Ads
        ZQBAds.getInstance().init();
    }

    /**
     * Shows a quit dialog on the UI thread. Only the confirm button continues to onExitAppRequest,
     * and cancel just closes the dialog.
     */
    public void defaultOnkeyBack() {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getParentActivity())
                        .setTitle("退出游戏")
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onExitAppRequest();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Joins non-empty entries as key=value& in sorted key order, drops the final "&", appends the
     * SAppKey property with no separator and hashes the result with MD5. For example, {account=u1,
     * accid=9, ext=7} gives "accid=9&account=u1&ext=7" followed by the key. If every value is
     * empty, substring(0, -1) throws.
     */
    public String getSign(TreeMap<String, String> treeMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }
        String str = sb.toString();
        str = str.substring(0, str.length() - 1);

        str = str + getPropertiesByKey("SAppKey");

        String sign = DigestUtil.md5(str);
        Log.d(TAG, sign);
        return sign;
    }

    /**
     * Wraps the code, message and platform id as JSON for the game listener. getElneraSdkListener
     * must be set before this is called.
     */
    public void onInitComplete(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            jsonObject.put("PlatformId", getPlatformId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String initData = jsonObject.toString();
        Log.d(TAG, "initData:" + initData);
        MainApplication.getInstance().getElneraSdkListener().onInitComplete(initData);
    }

    /**
     * Type 5 is passed straight to the game as a failed login and returns before any server check.
     * Other types store the channel ids and start loginVerify(1). They also record mPassId for the
     * special platforms and check for updates when ex carries PlatformId "35". Only type 4 leads
     * to the internal login report.
     */
    public void onLoginedRequest(final LoginData loginData, int type) {
        _loginData = loginData;
        if (type == 5) {
            HashMap<String, String> ex = new HashMap<>();
            ex.put("status", "5");
            loginData.setEx(ex);
            String loginDataStr = loginData.toJSON();
            Log.d(TAG, "LoginData:" + loginDataStr);
            MainApplication.getInstance().getElneraSdkListener().onLoginResult(loginDataStr);
            return;
        }
        mAccountId = loginData.getUserId();
        mSessionId = loginData.getSessionId();
        // loginVerify runs asynchronously and later overwrites mAccountId with the server accid.
        // Code below this line still sees the channel user id.
        loginVerify(1);
        if (isZq() || isOppo()) {
            mPassId = loginData.getNickName();
        }
        HashMap<String, String> ex = loginData.getEx();
        if (ex != null && "35".equals(ex.get("PlatformId"))) {
            ZQBUpdate.getInstance().queryUpdate();
        }
        // The same device-id wait as enterGame. reportLogin reads _loginData, which was set at the
        // top of this method.
        if (type == 4) {
            if (TextUtils.isEmpty(deviceId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                        Log.d(TAG, "已经获取到权限，不需要再次申请了");
                        imei = DeviceUtils.getDeviceID(getParentActivity());
                        deviceId = getDeviceId();
                        if (TextUtils.isEmpty(deviceId)) {
                            MainApplication.getInstance().getOAID();
                            if (oaidTimer == null) {
                                oaidTimer = new Timer();
                            }
                            oaidTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        reportLogin();
                                        cancel();
                                    }
                                }
                            };
                            oaidTimer.schedule(oaidTask, 0, 1000);
                        } else {
                            reportLogin();
                        }
                    }
                }
            } else {
                reportLogin();
            }
        }
    }

    /**
     * Type 10 is success and any other value is failure, as onWebviewPayFinish shows with 11.
     * Success sends the internal pay report, which waits for a deviceId, plus one pool task per
     * analytics plugin. Failure records only the failed purchase event. Either way the type is
     * written into ex as "status" and the order is sent to the game listener as JSON.
     */
    public void onPaidRequest(final PayData payData, int type) {
        _payData = payData;
        if (type == 10) {
            if (TextUtils.isEmpty(deviceId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                        Log.d(TAG, "已经获取到权限，不需要再次申请了");
                        imei = DeviceUtils.getDeviceID(getParentActivity());
                        deviceId = getDeviceId();
                        if (TextUtils.isEmpty(deviceId)) {
                            MainApplication.getInstance().getOAID();
                            if (oaidTimer == null) {
                                oaidTimer = new Timer();
                            }
                            oaidTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        reportPay();
                                        cancel();
                                    }
                                }
                            };
                            oaidTimer.schedule(oaidTask, 0, 1000);
                        } else {
                            reportPay();
                        }
                    }
                }
            } else {
                reportPay();
            }
        }

        // Each analytics call runs as its own pool task, so a slow plugin does not hold up the
        // game callback at the end of this method.
        if (type == 10) {
            ThreadPoolUtils.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    ZQBReyunAnalytics.getInstance().setPayment(
                            payData.getMyOrderId(),
                            "channel" + getPlatformId(),
                            "CNY",
                            payData.getProductRealPrice() / (float) 100,
                            Float.valueOf(payData.getEx().get("GameMoneyAmount")),
                            payData.getProductName(),
                            payData.getProductCount(),
                            mLevel
                    );
                }
            });

            ThreadPoolUtils.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    ZQBPAPAnalytics.getInstance().setPayment(
                            "pay",
                            payData.getProductName(),
                            payData.getProductId(),
                            payData.getProductCount(),
                            "wechat", "CNY", true, payData.getProductRealPrice() / 100);
                }
            });

            ThreadPoolUtils.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    ZQBTDAnalytics.getInstance().onChargeSuccess(payData.getMyOrderId());
                }
            });

            ThreadPoolUtils.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    ZQBToutiaoAnalytics.getInstance().setPurchase(
                            "pay",
                            payData.getProductName(),
                            payData.getProductId(),
                            payData.getProductCount(),
                            "wechat", "CNY", true, payData.getProductRealPrice() / 100);
                }
            });

            ThreadPoolUtils.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    ZQBGDTAnalytics.getInstance().setPayment(payData.getMyOrderId(), payData.getProductRealPrice() / (float) 100, payData.getProductName());
                }
            });

            ThreadPoolUtils.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    ZQBChuangLiangAnalytics.getInstance().setPurchase(mAccountId, payData.getProductRealPrice() / (float) 100, true);
                }
            });

        } else {
            ZQBToutiaoAnalytics.getInstance().setPurchase(
                    "pay",
                    payData.getProductName(),
                    payData.getProductId(),
                    payData.getProductCount(),
                    "wechat", "CNY", false, payData.getProductRealPrice() / 100);
        }

        // Writes into the caller's ex map, so getEx must be non-null. The status is visible to
        // anyone else holding the same PayData.
        Map<String, String> ex = payData.getEx();
        ex.put("status", type + "");
        payData.setEx(ex);
        String payDataStr = payData.toJSON();
        Log.d(TAG, "payData:" + payDataStr);
        MainApplication.getInstance().getElneraSdkListener().onPayResult(payDataStr);
    }

    /**
     * Forwards the logout type to the game as a decimal string and does nothing else.
     */
    public void onLogoutRequest(int type) {
        String code = "" + type;
        Log.d(TAG, "" + type);
        MainApplication.getInstance().getElneraSdkListener().onLogoutResult(code);
    }

    /**
     * Ends two analytics sessions before telling the game to exit.
     */
    public void onExitAppRequest() {
        ZQBReyunAnalytics.getInstance().exitSdk();
        ZQBToutiaoAnalytics.getInstance().exitSdk();
        MainApplication.getInstance().getElneraSdkListener().onExitAppResult();
    }

    /**
     * Stores the new channel ids and verifies them with type 0, so the result goes to
     * onChangeAccountResult with status 12 on success or 13 on failure.
     */
    @Override
    public void onChangeAccountRequest(LoginData loginData, int loginType) {
        mAccountId = loginData.getUserId();
        mSessionId = loginData.getSessionId();
        loginVerify(0);
    }

    /**
     * Codes 29 and 30 carry an age in msg. When fflag is 1 that age is stored in userAge, unless
     * aflag forces 19, and the matching toasts are shown. For example, {"code":29,"msg":"15"} sets
     * userAge to 15 and shows the minor time-limit notice. Every ret is passed to the game
     * listener afterwards, parsed or not.
     */
    @Override
    public void onRequest(String methodName, String ret) {
        JSONObject retObj = null;
        try {
            retObj = new JSONObject(ret);
            int code = retObj.optInt("code");
            if (code == 29 || code == 30) {
                if (fflag == 1) {
                    if (aflag == 1) {
                        userAge = 19;
                    } else {
                        userAge = Integer.valueOf(retObj.optString("msg"));
                    }
                    // An unverified player (-1) with dflag 1 also triggers a device time check
                    // with ts 0, which can force a logout if the server returns pflag 0.
                    if (dflag == 1 && userAge == -1) {
                        toastMakeText("游客累计登录时间超过1小时将强制下线休息，请合理安排游戏时间，做适当身体活动。");
                        reportAntiIndulgenceDeviceTimeLimit(0);
                    }
                    if (userAge >= 0 && userAge < 18) {
                        toastMakeText("经系统检测，您属于未成年人玩家，法定节假日每日累计游戏体验时长不超过3小时，其他时间每日累计时长不超过1.5小时，游戏累计时间超过限定时将强制下线休息，请合理安排游戏时间。");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "onRequest ret:" + ret);
        MainApplication.getInstance().getElneraSdkListener().onResult(ret);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    /**
     * Resumes the analytics sessions. After login with fflag 1, it creates a new timer that sends
     * heartbeat flag 0 at once and then every interval seconds. onPause must cancel it, because
     * each resume creates another timer.
     */
    @Override
    public void onResume() {
        ZQBAnalytics.getInstance().onResume(getParentActivity());
        ZQBTDAnalytics.getInstance().onResume(getParentActivity());
        ZQBToutiaoAnalytics.getInstance().onResume(getParentActivity());
        ZQBGDTAnalytics.getInstance().onResume(getParentActivity());
        ZQBChuangLiangAnalytics.getInstance().onResume(getParentActivity());
        if (isLogined) {
            if (fflag == 1) {
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(TAG, "heartbeat 0");
                        reportAntiIndulgenceHeartbeat(0);
                    }
                };
                timer.schedule(task, 0, interval * 1000);
            }
        }
    }

    /**
     * Pauses the analytics, then for a logged-in player with fflag 1 sends heartbeat flag 1 and
     * stops the periodic timer. The heartbeat itself runs on the pool, so it can be sent after the
     * activity has paused.
     */
    @Override
    public void onPause() {
        ZQBAnalytics.getInstance().onPause(getParentActivity());
        ZQBTDAnalytics.getInstance().onPause(getParentActivity());
        ZQBToutiaoAnalytics.getInstance().onPause(getParentActivity());
        ZQBChuangLiangAnalytics.getInstance().onPause(getParentActivity());
        if (isLogined) {
            if (fflag == 1) {
                Log.d(TAG, "heartbeat 1");
                reportAntiIndulgenceHeartbeat(1);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Only the ads plugin is released. The timers are not touched here.
     */
    @Override
    public void onDestroy() {
        ZQBAds.getInstance().onDestory();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Only the share plugin receives activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZQBShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setMainActivity(Activity activity) {

    }

    @Override
    public void setGameActivity(Activity activity) {

    }

    //权限获取结果回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one analytics plugin receives the permission results. The permission helper used in
        // openPermissions delivers its own callbacks.
        ZQBChuangLiangAnalytics.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handler behind the proxy listener built in getOAID. Every method called on the proxy lands
     * here. It reads the OAID reflectively from the second argument, recomputes deviceId, then
     * gathers imei and the Android id and sends all three to MainApplication.onResult with code
     * 33. A missing argument or method is only logged, and the ids are still sent.
     */
    private class methodOnSupport implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                // Assumes at least two arguments, with the second carrying a getOAID method.
                // Otherwise the exception is logged and oaid keeps its previous value.
                Class<?> clazz = args[1].getClass();
                Method getOAID = clazz.getMethod("getOAID");
                oaid = (String) getOAID.invoke(args[1]);
                deviceId = getDeviceId();
                Log.d(TAG, "OnSupport: oaid:" + oaid);
                Log.d(TAG, "OnSupport: deviceid:" + deviceId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage() + "");
            }
            if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                imei = TextUtils.isEmpty(DeviceUtils.getDeviceID(getParentActivity())) ? "" : DeviceUtils.getDeviceID(getParentActivity());
            }
            androidid = DeviceUtils.getAndroidId(getParentActivity());
            try {
                JSONObject ids = new JSONObject();
                ids.put("imei", imei);
                ids.put("androidid", androidid);
                ids.put("oaid", oaid);
                MainApplication.getInstance().onResult(33, ids.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Null is returned for every proxied method, which only suits interface methods that
            // return void.
            return null;
        }

    }

    /**
     * Prefers the string role id and falls back to the numeric one, so a role with only a numeric
     * id of 42 gives "42". Throws if no player has been stored yet.
     */
    public String getRoleId() {
        String id = _playerData.getRoleIdStr();
        if (TextUtils.isEmpty(id)) {
            return "" + _playerData.getRoleId();
        }
        return id;
    }

    /**
     * Defaults to "1" when ZQCPID is missing or empty.
     */
    private String getCPid() {
        if (!TextUtils.isEmpty(getPropertiesByKey("ZQCPID"))) {
            return getPropertiesByKey("ZQCPID");
        }
        return "1";
    }

    /**
     * Scans the installed package as a zip for the first entry whose name contains
     * "META-INF/adcode_" and keeps what remains after that prefix, so "META-INF/adcode_123" yields
     * "123". The result is cached, and "" is stored when nothing matches or reading fails, so the
     * package is scanned only once.
     */
    public String getAdCode(Context context) {
        if (adcode != null) {
            return adcode;
        }
        String sourcePath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourcePath);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.contains("META-INF/adcode_")) {
                    adcode = name.replace("META-INF/adcode_", "");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (adcode == null || adcode.length() <= 0) {
            adcode = "";
        }
        return adcode;
    }

    /**
     * Shows a progress dialog, then asks the monitor endpoint which payment route to use for this
     * player and amount. Status 200 with monitor 0 pays the default way, and monitor 2 with both
     * urlHead and areaId uses the web page. A non-200 status, an empty body or a missing gid falls
     * back to defaultPay. Exceptions and other monitor values start no payment, and the dialog is
     * always dismissed.
     */
    public void isOther(final PayData payData) {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changePayDialog = new CusProcessDialog(getParentActivity(), "正在处理，请稍等···", false);
                changePayDialog.show();
                ThreadPoolUtils.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String gid = getPropertiesByKey("gid");
                            if (!TextUtils.isEmpty(gid)) {
                                String serverNo = _playerData.getServerNo();
                                String roleId = getRoleId();
                                String level = _playerData.getLevel() + "";
                                String url = "http://m.portal.example/sdk/getPayMonitor/" + gid + "/" + getPlatformId() + "?serverNo=" + serverNo + "&roleId=" + roleId + "&level=" + level + "&money=" + payData.getProductRealPrice();
                                Log.d(TAG, url);
                                String body = HttpClientUtil.getBody(url);
                                Log.d(TAG, body);
                                if (!TextUtils.isEmpty(body)) {
                                    JSONObject jobj = new JSONObject(body);
                                    // A missing status defaults to 403, which takes the defaultPay
                                    // branch.
                                    int status = jobj.optInt("status", 403);
                                    urlHead = jobj.optString("url", "");
                                    areaId = jobj.optString("areaId", "");
                                    if (status == 200) {
                                        int mointor = jobj.optInt("monitor", 0);
                                        if (mointor == 0) {
                                            defaultPay(payData);
                                        } else if (mointor == 2) {
                                            // The web route needs both values, because otherPay
                                            // builds the page address from them.
                                            if (!"".equals(urlHead) && !"".equals(areaId)) {
                                                otherPay(payData);
                                            } else {
                                                defaultPay(payData);
                                            }
                                        }
                                    } else {
                                        defaultPay(payData);
                                    }
                                } else {
                                    defaultPay(payData);
                                }
                            } else {
                                Log.d(TAG, "gid is null or ''");
                                defaultPay(payData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "json err");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (changePayDialog != null) {
                                changePayDialog.dismiss();
                                changePayDialog = null;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Tags the order with pWay "default" in its own ex map before handing it to
     * MainApplication.pay.
     */
    private void defaultPay(PayData payData) {
        Map<String, String> ex = payData.getEx();
        ex.put("pWay", "default");
        payData.setEx(ex);
        MainApplication.getInstance().pay(payData);
    }

    /**
     * Remembers the order, then opens the web payment page on the UI thread with this object as
     * both finish callback and listener. The remark is "orderId|name|price|" URL-encoded, so
     * "A1|Gem|600|" becomes "A1%7CGem%7C600%7C".
     */
    private void otherPay(final PayData payData) {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    allPayDatas.put(payData.getMyOrderId(), payData);
                    String remark = payData.getMyOrderId() + "|" + payData.getProductName() + "|" + payData.getProductRealPrice() + "|";
                    Log.d(TAG, remark);
                    remark = URLEncoder.encode(remark, "UTF-8");
                    String url = "http://" + urlHead + "/pay/toPayModel/" + getPropertiesByKey("gid") + "?accounts=1&areaId=" + areaId + "&remark=" + remark + "&select=0&thirdtype=001&noDispame=1&autoSubmit=true";
                    Log.d(TAG, url);
                    if (changePayDialog != null) {
                        changePayDialog.dismiss();
                        changePayDialog = null;
                    }
                    WebViewActivity.startMe(getParentActivity(), url, SdkCommonObject.this, SdkCommonObject.this);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e(TAG, "encode err");
                }
            }
        });
    }

    /**
     * Looks up the order saved by otherPay and reports it as type 10 on success or 11 on failure.
     * An order id that was not saved gives a null PayData, which onPaidRequest then dereferences.
     */
    @Override
    public void onWebviewPayFinish(boolean isSuc, String order) {
        Log.d(TAG, "pay result:" + isSuc + "  pay order:" + order);
        PayData payData = allPayDatas.get(order);
        if (isSuc) {
            onPaidRequest(payData, 10);
        } else {
            onPaidRequest(payData, 11);
        }
    }

    @Override
    public void onWebviewFinish() {
        Log.d(TAG, "close webview");
    }

    /**
     * True whenever the GameMark property is non-empty.
     */
    private boolean isZq() {
        return !TextUtils.isEmpty(getPropertiesByKey("GameMark"));
    }

    private boolean isOppo() {
        String rId = getRealPlatId();
        Log.d(TAG, "realid:" + rId);
        return "15".equals(rId);
    }

    /**
     * Keeps the last three digits of the numeric platform id, so "2015" gives "15" and isOppo
     * matches. A non-numeric id throws NumberFormatException.
     */
    private String getRealPlatId() {
        String id = getPlatformId();
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return "" + Integer.valueOf(id) % 1000;
    }

    /**
     * Logs, then posts the toast to the UI thread, so pool tasks can call it directly.
     */
    private void toastMakeText(final String msg) {
        Log.d(TAG, "toast:" + msg);
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getParentActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public boolean isCreateOrder() {
        return isCreateOrder;
    }

    /**
     * True only for orders that went through createOrder, which adds isCreated "true" to ex.
     */
    public boolean isCreated(PayData payData) {
        return "true".equals(payData.getEx().get("isCreated"));
    }

    /**
     * Verifies the channel account and session with the server. Type 1 reports to onLoginResult
     * and any other type to onChangeAccountResult. On success the server accid replaces both
     * mAccId and mAccountId and mServerSession is set. Status codes are 4 or 12 on success and 5
     * or 13 on failure, and any exception reports status 5 through onLoginResult.
     */
    private void loginVerify(final int type) {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    TreeMap<String, String> treeMap = new TreeMap<>();
                    treeMap.put("account", mAccountId);
                    treeMap.put("session", mSessionId);
                    treeMap.put("ext", getPlatformId());
                    String sign = getSign(treeMap);
                    treeMap.put("sign", sign);
                    // As in createOrder, the signature covers the raw session, and the posted copy
                    // is URL-encoded afterwards.
                    treeMap.put("session", HttpClientUtil.getUrlEncodeUTF8(mSessionId));
                    loginVerifyUrl = baseUrl + getPropertiesByKey("SAppId") + "/" + getPlatformId() + "/" + "login_request";
                    String resultBody = HttpClientUtil.postMapData(loginVerifyUrl, treeMap);
                    Log.d(TAG, "resultBody:" + resultBody);
                    JSONObject jsonObject = new JSONObject(resultBody);
                    // A missing status is treated as 403 and reads the data message as a failure.
                    int status = jsonObject.optInt("status", 403);
                    if (status == 200) {
                        Log.d(TAG, "v succ");
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        mAccId = dataObj.optString("accid");
                        mAccountId = dataObj.optString("accid");
                        mServerSession = dataObj.optString("session");
                        LoginData loginData = new LoginData();
                        loginData.setUserId(mAccId);
                        loginData.setUsername(dataObj.optString("account"));
                        loginData.setSessionId(mServerSession);
                        HashMap<String, String> ex = new HashMap<>();
                        // Only a first login (type 1) passes phone, nickname and avatar on, and
                        // each is added only when it is non-empty.
                        if (type == 1) {
                            String phone = dataObj.optString("phone");
                            if (!TextUtils.isEmpty(phone)) {
                                ex.put("phone", phone);
                            }
                            String nickname = dataObj.optString("nickname");
                            if (!TextUtils.isEmpty(nickname)) {
                                ex.put("nick_name", nickname);
                            }
                            String faceurl = dataObj.optString("faceurl");
                            if (!TextUtils.isEmpty(faceurl)) {
                                ex.put("picture_small", faceurl);
                            }
                            ex.put("status", "4");
                            loginData.setEx(ex);
                            String loginDataStr = loginData.toJSON();
                            Log.d(TAG, "LoginData:" + loginDataStr);
                            MainApplication.getInstance().getElneraSdkListener().onLoginResult(loginDataStr);
                        } else {
                            ex.put("status", "12");
                            loginData.setEx(ex);
                            String changeLoginDataStr = loginData.toJSON();
                            Log.d(TAG, "ChangeLoginData:" + changeLoginDataStr);
                            MainApplication.getInstance().getElneraSdkListener().onChangeAccountResult(changeLoginDataStr);
                        }

                        // Skipped for packages whose name contains the prefix tested here. All
                        // other packages also receive the profile as result code 32.
                        if (!DeviceUtils.getPackageName(getParentActivity()).contains("com.tencent.tmgp")) {
                            // 登录成功后回调用户扩展信息
                            userInfoJson = new JSONObject();
                            userInfoJson.put("nick_name", dataObj.optString("nickname"));
                            userInfoJson.put("open_id", dataObj.optString("openid"));
                            userInfoJson.put("user_id", dataObj.optString("unionid"));
                            userInfoJson.put("gender", dataObj.optString("gender"));
                            userInfoJson.put("picture_small", dataObj.optString("faceurl"));
                            userInfoJson.put("picture_middle", dataObj.optString("faceurl"));
                            userInfoJson.put("picture_large", dataObj.optString("faceurl"));
                            userInfoJson.put("provice", "");
                            userInfoJson.put("city", "");
                            userInfoJson.put("country", "");
                            MainApplication.getInstance().onResult(32, userInfoJson.toString());
                        }
                    } else if (status == 403) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String msg = dataObj.optString("msg", "");
                        Log.d(TAG, "v fail:" + msg);
                        // This specific server message leads SDCardUtil to delete its file before
                        // the failure is reported.
                        if ("accid not existent".equals(msg)) {
                            SDCardUtil.delFile(getParentActivity());
                        }
                        LoginData loginData = new LoginData();
                        HashMap<String, String> ex = new HashMap<>();
                        if (type == 1) {
                            ex.put("status", "5");
                            ex.put("errmsg", msg);
                            loginData.setEx(ex);
                            String loginDataStr = loginData.toJSON();
                            Log.d(TAG, "LoginData:" + loginDataStr);
                            MainApplication.getInstance().getElneraSdkListener().onLoginResult(loginDataStr);
                        } else {
                            ex.put("status", "13");
                            ex.put("errmsg", msg);
                            loginData.setEx(ex);
                            String changeLoginDataStr = loginData.toJSON();
                            Log.d(TAG, "ChangeLoginData:" + changeLoginDataStr);
                            MainApplication.getInstance().getElneraSdkListener().onChangeAccountResult(changeLoginDataStr);
                        }
                    } else {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String msg = dataObj.optString("msg", "");
                        Log.d(TAG, "v fail:" + msg);
                        toastMakeText(msg);
                        LoginData loginData = new LoginData();
                        HashMap<String, String> ex = new HashMap<>();
                        if (type == 1) {
                            ex.put("status", "5");
                            ex.put("errmsg", msg);
                            loginData.setEx(ex);
                            String loginDataStr = loginData.toJSON();
                            Log.d(TAG, "LoginData:" + loginDataStr);
                            MainApplication.getInstance().getElneraSdkListener().onLoginResult(loginDataStr);
                        } else {
                            ex.put("status", "13");
                            ex.put("errmsg", msg);
                            loginData.setEx(ex);
                            String changeLoginDataStr = loginData.toJSON();
                            Log.d(TAG, "ChangeLoginData:" + changeLoginDataStr);
                            MainApplication.getInstance().getElneraSdkListener().onChangeAccountResult(changeLoginDataStr);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "login error");
                    LoginData loginData = new LoginData();
                    HashMap<String, String> ex = new HashMap<>();
                    ex.put("status", "5");
                    ex.put("errmsg", "" + e.toString());
                    loginData.setEx(ex);
                    String loginDataStr = loginData.toJSON();
                    Log.d(TAG, "LoginData:" + loginDataStr);
                    if (MainApplication.getInstance().getElneraSdkListener() != null) {
                        MainApplication.getInstance().getElneraSdkListener().onLoginResult(loginDataStr);
                    }
                }
            }
        });
    }

    /**
     * Runs only for unverified players (-1) or ages 1 to 17, since && binds tighter than ||. The
     * encrypted request reports account, session and the flag (0 on the timer, 1 on pause). When
     * state is "0", an unverified player with dflag 1 and ts of 3600 or more goes to the device
     * time check. Otherwise pflag 0 forces a logout unless lflag is 1.
     */
    private void reportAntiIndulgenceHeartbeat(final int flag) {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (userAge == -1 || userAge >= 1 && userAge < 18) {
                    try {
                        JSONObject jsonParams = new JSONObject();
                        jsonParams.put("appid", Integer.valueOf(getServerAppId()));
                        jsonParams.put("platid", Integer.valueOf(getPlatformId()));
                        if (!TextUtils.isEmpty(mAccountId)) {
                            jsonParams.put("plataccount", mAccountId);
                        }
                        if (!TextUtils.isEmpty(mSessionId)) {
                            jsonParams.put("session", mSessionId);
                        }
                        jsonParams.put("flag", flag);

                        // The parameter JSON is encrypted with the embedded public key and then
                        // turned into text by RSACrypt.encode. The recharge, config, device-time
                        // and real-name requests use the same key and steps.
                        byte[] text = RSACrypt.encryptByPublicKey(jsonParams.toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQKcsAAQ/uGZyQvE1q1GHo1dj1\r" +
                                "zpHkUADjfd1EnLJRwetw2xIrY6rMmvOlyjVJKH+6npBUe1OFH+kASREBGm3Ce0fV\r" +
                                "8hyfeITmJatZijD74Fk8/TbNjYS90P5HqlXWRF9xpmYHZhmzpUzffcJxnRrAywoU\r" +
                                "2Qi6x/p1SkuzottbbwIDAQAB");

                        String requestData = RSACrypt.encode(text);
                        Log.d(TAG, "requestData:" + requestData);
                        String url = "http://s.api.portal.example/sdk/api?do=AccountHeartBeat";
                        String resultBody = HttpClientUtil.postString(url, requestData);
                        JSONObject jsonObject = new JSONObject(resultBody);
                        String state = jsonObject.optString("state");
                        if ("0".equals(state)) {
                            String msg = jsonObject.optString("msg");
                            JSONObject data = jsonObject.optJSONObject("data");
                            // ts is compared with 3600 below, so it is read as seconds. A data
                            // object missing from the reply throws and is swallowed by the catch.
                            int ts = data.optInt("ts");
                            int heartbeatPflag = data.optInt("pflag", 1);
                            Log.d(TAG, "msg:" + msg + " ts:" + ts + " pflag:" + heartbeatPflag);
                            if (userAge == -1 && dflag == 1 && ts >= 3600) {
                                reportAntiIndulgenceDeviceTimeLimit(ts);
                            } else {
                                if (heartbeatPflag == 0) {
                                    Log.d(TAG, "引导注销");
                                    if (lflag == 1) {
                                        Log.d(TAG, "终止注销");
                                    } else {
                                        toastMakeText("您处于禁用时间段登录，系统将强制下线休息，请合理安排游戏时间，注意休息。");
                                        MainApplication.getInstance().logout();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the month's recharge total for this account, then pays the stored
     * _payData with isCreateOrder set in both age bands. isCreated is false when the total is
     * 40000 or more, which also shows the limit toast. An exception at any step still pays with
     * isCreated true.
     */
    private void reportAntiIndulgenceRecharge() {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("appid", Integer.valueOf(getServerAppId()));
                    jsonParams.put("platid", Integer.valueOf(getPlatformId()));
                    if (_payData != null && !TextUtils.isEmpty(_payData.getEx().get("UserId"))) {
                        jsonParams.put("plataccoid", _payData.getEx().get("UserId"));
                    }
                    if (!TextUtils.isEmpty(mAccountId)) {
                        jsonParams.put("plataccount", mAccountId);
                    }
                    if (!TextUtils.isEmpty(mSessionId)) {
                        jsonParams.put("session", mSessionId);
                    }

                    byte[] text = RSACrypt.encryptByPublicKey(jsonParams.toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQKcsAAQ/uGZyQvE1q1GHo1dj1\r" +
                            "zpHkUADjfd1EnLJRwetw2xIrY6rMmvOlyjVJKH+6npBUe1OFH+kASREBGm3Ce0fV\r" +
                            "8hyfeITmJatZijD74Fk8/TbNjYS90P5HqlXWRF9xpmYHZhmzpUzffcJxnRrAywoU\r" +
                            "2Qi6x/p1SkuzottbbwIDAQAB");

                    String requestData = RSACrypt.encode(text);
                    Log.d(TAG, "requestData:" + requestData);
                    String url = "http://s.api.portal.example/sdk/api?do=SearchAccountRecharge";
                    String resultBody = HttpClientUtil.postString(url, requestData);
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String state = jsonObject.optString("state");
                    if ("0".equals(state)) {
                        String msg = jsonObject.optString("msg");
                        JSONObject data = jsonObject.optJSONObject("data");

                        int amount = data.optInt("amount");

                        Log.d(TAG, "msg:" + msg + " amount:" + amount);

                        // Ages outside 8 to 17 make no pay call here, and neither does a state
                        // other than "0".
                        if (userAge >= 8 && userAge < 16) {
                            isCreateOrder = true;
                            if (amount >= 40000) {
                                isCreated = false;
                                toastMakeText("您当月充值已达上限，请您理性消费。");
                            } else {
                                isCreated = true;
                            }
                            MainApplication.getInstance().pay(_payData);
                            isCreateOrder = false;
                        } else if (userAge >= 16 && userAge < 18) {
                            isCreateOrder = true;
                            if (amount >= 40000) {
                                isCreated = false;
                                toastMakeText("您当月充值已达上限，请您理性消费。");
                            } else {
                                isCreated = true;
                            }
                            MainApplication.getInstance().pay(_payData);
                            isCreateOrder = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isCreateOrder = true;
                    isCreated = true;
                    MainApplication.getInstance().pay(_payData);
                    isCreateOrder = false;
                }
            }
        });
    }

    /**
     * Fetches the six gating values once at start-up. Until the reply arrives, or if it fails, the
     * defaults set with the fields stay in force.
     */
    private void reportAntiIndulgenceConfig() {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("appid", Integer.valueOf(getServerAppId()));
                    jsonParams.put("platid", Integer.valueOf(getPlatformId()));

                    byte[] text = RSACrypt.encryptByPublicKey(jsonParams.toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQKcsAAQ/uGZyQvE1q1GHo1dj1\r" +
                            "zpHkUADjfd1EnLJRwetw2xIrY6rMmvOlyjVJKH+6npBUe1OFH+kASREBGm3Ce0fV\r" +
                            "8hyfeITmJatZijD74Fk8/TbNjYS90P5HqlXWRF9xpmYHZhmzpUzffcJxnRrAywoU\r" +
                            "2Qi6x/p1SkuzottbbwIDAQAB");

                    String requestData = RSACrypt.encode(text);
                    Log.d(TAG, "requestData:" + requestData);
                    String url = "http://s.api.portal.example/sdk/api?do=SearchAppConfig";
                    String resultBody = HttpClientUtil.postString(url, requestData);
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String state = jsonObject.optString("state");
                    if ("0".equals(state)) {
                        String msg = jsonObject.optString("msg");
                        JSONObject data = jsonObject.optJSONObject("data");

                        fflag = data.optInt("fflag", 1);
                        lflag = data.optInt("lflag", 1);
                        aflag = data.optInt("aflag", 0);
                        pflag = data.optInt("pflag", 1);
                        dflag = data.optInt("dflag", 0);
                        interval = data.optInt("interval", 180);

                        Log.d(TAG, "msg:" + msg + " fflag:" + fflag + " lflag:" + lflag + " aflag:" + aflag + " pflag:" + pflag + " dflag:" + dflag + " interval:" + interval);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports a guest's play seconds (ts) with the Android id as device id. A server pflag of 0
     * shows the forced-rest toast and logs the player out through MainApplication.
     */
    private void reportAntiIndulgenceDeviceTimeLimit(final int ts) {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("appid", Integer.valueOf(getServerAppId()));
                    jsonParams.put("deviceid", DeviceUtils.getAndroidId(getParentActivity()));
                    jsonParams.put("ts", ts);

                    byte[] text = RSACrypt.encryptByPublicKey(jsonParams.toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQKcsAAQ/uGZyQvE1q1GHo1dj1\r" +
                            "zpHkUADjfd1EnLJRwetw2xIrY6rMmvOlyjVJKH+6npBUe1OFH+kASREBGm3Ce0fV\r" +
                            "8hyfeITmJatZijD74Fk8/TbNjYS90P5HqlXWRF9xpmYHZhmzpUzffcJxnRrAywoU\r" +
                            "2Qi6x/p1SkuzottbbwIDAQAB");

                    String requestData = RSACrypt.encode(text);
                    Log.d(TAG, "requestData:" + requestData);
                    String url = "http://s.api.portal.example/sdk/api?do=DeviceTimeLimit";
                    String resultBody = HttpClientUtil.postString(url, requestData);
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String state = jsonObject.optString("state");
                    if ("0".equals(state)) {
                        String msg = jsonObject.optString("msg");
                        JSONObject data = jsonObject.optJSONObject("data");

                        int guestPflag = data.optInt("pflag", 1);

                        Log.d(TAG, "msg:" + msg + " guest pflag:" + guestPflag);

                        if (guestPflag == 0) {
                            Log.d(TAG, "引导游客注销");
                            toastMakeText("您处于禁用时间段登录，系统将强制下线休息，请合理安排游戏时间，注意休息。");
                            MainApplication.getInstance().logout();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设备激活上报
     */
    private void reportActivation() {
        // Built and sent on the calling thread, with no wait for an account id. Each field falls
        // back to "unknown" when empty, and act_unique_id shows whether a deviceId was found
        // before the report.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_time", new Date().getTime() + "");
            jsonObject.put("act_system", "android " + DeviceUtils.getReleaseVersion());
            jsonObject.put("act_local_ip", "");
            jsonObject.put("act_platform_id", getPlatformId());
            jsonObject.put("act_adcode", TextUtils.isEmpty(getAdCode(getParentActivity())) ? "unknown" : getAdCode(getParentActivity()));
            jsonObject.put("act_game_id", TextUtils.isEmpty(getServerAppId()) ? "unknown" : getServerAppId());
            jsonObject.put("act_cp_id", TextUtils.isEmpty(getCPid()) ? "unknown" : getCPid());
            jsonObject.put("act_phone_info", TextUtils.isEmpty(DeviceUtils.getProductInfo()) ? "unknown" : DeviceUtils.getProductInfo());
            jsonObject.put("act_operator", TextUtils.isEmpty(DeviceUtils.getProviderName(getParentActivity()) + "") ? "unknown" : DeviceUtils.getProviderName(getParentActivity()) + "");
            jsonObject.put("act_mac_address", TextUtils.isEmpty(DeviceUtils.getMacAddressInfo(getParentActivity())) ? "unknown" : DeviceUtils.getMacAddressInfo(getParentActivity()));
            jsonObject.put("act_unique_id", TextUtils.isEmpty(deviceId) ? "unknown" : deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZQBInternalAnalytics.getInstance().activation(jsonObject.toString());
    }

    /**
     * 登录上报
     */
    private void reportLogin() {
        // The payload is built at once from _loginData, so a login must already have been stored.
        // For the special platforms the account id is overwritten with mPassId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_time", System.currentTimeMillis() + "");
            jsonObject.put("act_local_ip", "");
            jsonObject.put("act_platform_id", getPlatformId());
            jsonObject.put("act_adcode", TextUtils.isEmpty(getAdCode(getParentActivity())) ? "unknown" : getAdCode(getParentActivity()));
            jsonObject.put("act_unique_id", TextUtils.isEmpty(deviceId) ? "unknown" : deviceId);
            jsonObject.put("act_account_id", TextUtils.isEmpty(_loginData.getUserId()) ? "unknown" : _loginData.getUserId());
            if (isZq() || isOppo()) {
                jsonObject.put("act_account_id", TextUtils.isEmpty(mPassId) ? "unknown" : mPassId);
            }
            jsonObject.put("act_session_id", TextUtils.isEmpty(_loginData.getSessionId()) ? "unknown" : _loginData.getSessionId());
            jsonObject.put("act_game_id", TextUtils.isEmpty(getServerAppId()) ? "unknown" : getServerAppId());
            jsonObject.put("act_cp_id", TextUtils.isEmpty(getCPid()) ? "unknown" : getCPid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        // If no account id is known yet, the task sleeps 30 seconds and then sends the payload
        // built earlier anyway. The sleep does not rebuild it, and it occupies a pool thread for
        // that time.
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAccountId)) {
                    try {
                        Thread.sleep(30 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                ZQBInternalAnalytics.getInstance().login(data);
            }
        });
    }

    /**
     * 创建角色上报
     */
    private void reportCreateRole() {
        // Builds a create-role payload and a role-login payload and sends both from one pool task.
        // The role's creation time comes from ex roleCTime in seconds, multiplied to milliseconds,
        // so "5" becomes 5000. It stays at 1 when ex has no such key.
        JSONObject jsonCarteRole = new JSONObject();
        JSONObject jsonLoginRole = new JSONObject();
        try {
            long defaultTime = 1;
            if (_playerData.getEx() != null) {
                if (_playerData.getEx().containsKey("roleCTime")) {
                    String roleCTime = _playerData.getEx().get("roleCTime");
                    defaultTime = Long.valueOf(roleCTime) * 1000;
                }
            }
            jsonCarteRole.put("act_time", defaultTime + "");
            jsonCarteRole.put("act_local_ip", "");
            jsonCarteRole.put("act_cp_id", TextUtils.isEmpty(getCPid()) ? "unknown" : getCPid());
            jsonCarteRole.put("act_platform_id", getPlatformId());
            jsonCarteRole.put("act_adcode", TextUtils.isEmpty(getAdCode(getParentActivity())) ? "unknown" : getAdCode(getParentActivity()));
            jsonCarteRole.put("act_account_id", TextUtils.isEmpty(mAccountId) ? "unknown" : mAccountId);
            if (isZq() || isOppo()) {
                jsonCarteRole.put("act_account_id", TextUtils.isEmpty(mPassId) ? "unknown" : mPassId);
            }
            jsonCarteRole.put("act_role_id", TextUtils.isEmpty(getRoleId()) ? "unknown" : getRoleId());
            jsonCarteRole.put("act_game_id", TextUtils.isEmpty(getServerAppId()) ? "unknown" : getServerAppId());
            jsonCarteRole.put("act_server_id", TextUtils.isEmpty(_playerData.getServerNo()) ? "unknown" : _playerData.getServerNo());
            jsonCarteRole.put("act_session_id", TextUtils.isEmpty(mSessionId) ? "unknown" : mSessionId);

            jsonLoginRole.put("act_time", System.currentTimeMillis() + "");
            jsonLoginRole.put("act_local_ip", "");
            jsonLoginRole.put("act_cp_id", TextUtils.isEmpty(getCPid()) ? "unknown" : getCPid());
            jsonLoginRole.put("act_platform_id", getPlatformId());
            jsonLoginRole.put("act_adcode", TextUtils.isEmpty(getAdCode(getParentActivity())) ? "unknown" : getAdCode(getParentActivity()));
            jsonLoginRole.put("act_account_id", TextUtils.isEmpty(mAccountId) ? "unknown" : mAccountId);
            if (isZq() || isOppo()) {
                jsonLoginRole.put("act_account_id", TextUtils.isEmpty(mPassId) ? "unknown" : mPassId);
            }
            jsonLoginRole.put("act_role_id", TextUtils.isEmpty(getRoleId()) ? "unknown" : getRoleId());
            jsonLoginRole.put("act_game_id", TextUtils.isEmpty(getServerAppId()) ? "unknown" : getServerAppId());
            jsonLoginRole.put("act_server_id", TextUtils.isEmpty(_playerData.getServerNo()) ? "unknown" : _playerData.getServerNo());
            jsonLoginRole.put("act_session_id", TextUtils.isEmpty(mSessionId) ? "unknown" : mSessionId);
            jsonLoginRole.put("act_phone_info", TextUtils.isEmpty(DeviceUtils.getProductInfo()) ? "unknown" : DeviceUtils.getProductInfo());
            // act_operator is parsed as an integer here, while reportActivation sends it as text.
            jsonLoginRole.put("act_operator", TextUtils.isEmpty(DeviceUtils.getProviderName(getParentActivity()) + "") ? "unknown" : Integer.valueOf(DeviceUtils.getProviderName(getParentActivity())));
            jsonLoginRole.put("act_mac_address", TextUtils.isEmpty(DeviceUtils.getMacAddressInfo(getParentActivity())) ? "unknown" : DeviceUtils.getMacAddressInfo(getParentActivity()));
            jsonLoginRole.put("act_unique_id", TextUtils.isEmpty(deviceId) ? "unknown" : deviceId);
            jsonLoginRole.put("act_system", TextUtils.isEmpty("android " + DeviceUtils.getReleaseVersion()) ? "unknown" : "android " + DeviceUtils.getReleaseVersion());
            jsonLoginRole.put("act_package_name", TextUtils.isEmpty(DeviceUtils.getPackageName(getParentActivity())) ? "unknown" : DeviceUtils.getPackageName(getParentActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonCarteRole.toString();
        String datalogin = jsonLoginRole.toString();
        // The create-role report is sent before the role-login report, after the same optional
        // 30-second wait for an account id as reportLogin.
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAccountId)) {
                    try {
                        Thread.sleep(30 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                ZQBInternalAnalytics.getInstance().createRole(data);
                ZQBInternalAnalytics.getInstance().loginRole(datalogin);
            }
        });
    }

    /**
     * 角色登录上报
     */
    private void reportRoleLogin() {
        // The same fields as the role-login payload in reportCreateRole, stamped with the current
        // time. It needs _playerData, because getRoleId and the server number are read from it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_time", System.currentTimeMillis() + "");
            jsonObject.put("act_local_ip", "");
            jsonObject.put("act_cp_id", TextUtils.isEmpty(getCPid()) ? "unknown" : getCPid());
            jsonObject.put("act_platform_id", getPlatformId());
            jsonObject.put("act_adcode", TextUtils.isEmpty(getAdCode(getParentActivity())) ? "unknown" : getAdCode(getParentActivity()));
            jsonObject.put("act_account_id", TextUtils.isEmpty(mAccountId) ? "unknown" : mAccountId);
            if (isZq() || isOppo()) {
                jsonObject.put("act_account_id", TextUtils.isEmpty(mPassId) ? "unknown" : mPassId);
            }
            jsonObject.put("act_role_id", TextUtils.isEmpty(getRoleId()) ? "unknown" : getRoleId());
            jsonObject.put("act_game_id", TextUtils.isEmpty(getServerAppId()) ? "unknown" : getServerAppId());
            jsonObject.put("act_server_id", TextUtils.isEmpty(_playerData.getServerNo()) ? "unknown" : _playerData.getServerNo());
            jsonObject.put("act_session_id", TextUtils.isEmpty(mSessionId) ? "unknown" : mSessionId);
            jsonObject.put("act_phone_info", TextUtils.isEmpty(DeviceUtils.getProductInfo()) ? "unknown" : DeviceUtils.getProductInfo());
            jsonObject.put("act_operator", TextUtils.isEmpty(DeviceUtils.getProviderName(getParentActivity()) + "") ? "unknown" : Integer.valueOf(DeviceUtils.getProviderName(getParentActivity())));
            jsonObject.put("act_mac_address", TextUtils.isEmpty(DeviceUtils.getMacAddressInfo(getParentActivity())) ? "unknown" : DeviceUtils.getMacAddressInfo(getParentActivity()));
            jsonObject.put("act_unique_id", TextUtils.isEmpty(deviceId) ? "unknown" : deviceId);
            jsonObject.put("act_system", TextUtils.isEmpty("android " + DeviceUtils.getReleaseVersion()) ? "unknown" : "android " + DeviceUtils.getReleaseVersion());
            jsonObject.put("act_package_name", TextUtils.isEmpty(DeviceUtils.getPackageName(getParentActivity())) ? "unknown" : DeviceUtils.getPackageName(getParentActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAccountId)) {
                    try {
                        Thread.sleep(30 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                ZQBInternalAnalytics.getInstance().loginRole(data);
            }
        });
    }

    /**
     * 充值上报
     */
    private void reportPay() {
        // Reads the last stored _payData on the calling thread and sends the report at once.
        // Account, server, role, order ids and gold come from ex with "unknown" fallbacks, and
        // act_plat_adcode is added only when ex has PlatAdcode.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_time", new Date().getTime() + "");
            jsonObject.put("act_local_ip", "");
            jsonObject.put("act_platform_id", getPlatformId());
            jsonObject.put("act_account_id", TextUtils.isEmpty(_payData.getEx().get("UserId")) ? "unknown" : _payData.getEx().get("UserId"));
            if (isZq() || isOppo()) {
                jsonObject.put("act_account_id", TextUtils.isEmpty(mPassId) ? "unknown" : mPassId);
            }
            jsonObject.put("act_cp_id", TextUtils.isEmpty(getCPid()) ? "unknown" : getCPid());
            jsonObject.put("act_adcode", TextUtils.isEmpty(getAdCode(getParentActivity())) ? "unknown" : getAdCode(getParentActivity()));
            jsonObject.put("act_game_id", TextUtils.isEmpty(getServerAppId()) ? "unknown" : getServerAppId());
            jsonObject.put("act_server_id", TextUtils.isEmpty(_payData.getEx().get("UserServerId")) ? "unknown" : _payData.getEx().get("UserServerId"));
            jsonObject.put("act_role_id", TextUtils.isEmpty(_payData.getEx().get("UserRoleId")) ? "unknown" : _payData.getEx().get("UserRoleId"));
            jsonObject.put("act_client_server", "1");
            jsonObject.put("act_plat_order", TextUtils.isEmpty(_payData.getEx().get("OutOrderID")) ? "unknown" : _payData.getEx().get("OutOrderID"));
            jsonObject.put("act_game_order", TextUtils.isEmpty(_payData.getMyOrderId()) ? "unknown" : _payData.getMyOrderId());
            jsonObject.put("act_goods_id", TextUtils.isEmpty(_payData.getProductId()) ? "unknown" : _payData.getProductId());
            jsonObject.put("act_gold", TextUtils.isEmpty(_payData.getEx().get("GameMoneyAmount")) ? "unknown" : _payData.getEx().get("GameMoneyAmount"));
            jsonObject.put("act_amount", TextUtils.isEmpty(_payData.getProductRealPrice() + "") ? "unknown" : _payData.getProductRealPrice() + "");
            jsonObject.put("act_role_level", TextUtils.isEmpty(_payData.getEx().get("UserLevel")) ? "unknown" : _payData.getEx().get("UserLevel"));
            jsonObject.put("act_vip_level", TextUtils.isEmpty(_payData.getEx().get("UserGamerVip")) ? "unknown" : _payData.getEx().get("UserGamerVip"));
            if (_payData.getEx().containsKey("PlatAdcode")) {
                jsonObject.put("act_plat_adcode", TextUtils.isEmpty(_payData.getEx().get("PlatAdcode")) ? "unknown" : _payData.getEx().get("PlatAdcode"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String payJson = jsonObject.toString();
        ZQBInternalAnalytics.getInstance().pay(payJson);
    }

    /**
     * Loads the identifier SDK by reflection, wraps methodOnSupport in a proxy of its listener
     * interface and calls InitSdk with the activity. Known error codes are only logged. If neither
     * listener class exists, cls is null, the proxy call throws and ret stays -1. Unless ret is 0
     * or 1008614, the ids gathered so far are sent at once with code 33, because the callback may
     * not arrive.
     */
    @Override
    public void getOAID() {
        int ret = -1;
        try {
            Class cls = null;
            if (isExistClass("com.bun.supplier.IIdentifierListener")) {
                cls = Class.forName("com.bun.supplier.IIdentifierListener");
            }
            // When both interface names exist, the second one checked wins, because it overwrites
            // cls.
            if (isExistClass("com.bun.miitmdid.interfaces.IIdentifierListener")) {
                cls = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            }

            Object listener = Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{
                    cls
            }, new methodOnSupport());
            long beforeCall = System.currentTimeMillis();
            Class<?> mdidClient = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initSDK = mdidClient.getMethod("InitSdk", Context.class, boolean.class, cls);
            ret = (int) initSDK.invoke(null, getParentActivity(), true, listener);
            long afterCall = System.currentTimeMillis();
            long costTime = afterCall - beforeCall;

            Class clazz = Class.forName("com.bun.miitmdid.core.ErrorCode");
            Field INIT_ERROR_DEVICE_NOSUPPORT = clazz.getField("INIT_ERROR_DEVICE_NOSUPPORT");
            Field INIT_ERROR_LOAD_CONFIGFILE = clazz.getField("INIT_ERROR_LOAD_CONFIGFILE");
            Field INIT_ERROR_MANUFACTURER_NOSUPPORT = clazz.getField("INIT_ERROR_MANUFACTURER_NOSUPPORT");
            Field INIT_ERROR_RESULT_DELAY = clazz.getField("INIT_ERROR_RESULT_DELAY");
            Field INIT_HELPER_CALL_ERROR = clazz.getField("INIT_HELPER_CALL_ERROR");

            if (ret == INIT_ERROR_DEVICE_NOSUPPORT.getInt(null)) {
                Log.e(TAG, "不支持的设备");
            } else if (ret == INIT_ERROR_LOAD_CONFIGFILE.getInt(null)) {
                Log.e(TAG, "加载配置文件失败");
            } else if (ret == INIT_ERROR_MANUFACTURER_NOSUPPORT.getInt(null)) {
                Log.e(TAG, "不支持的设备厂商");
            } else if (ret == INIT_ERROR_RESULT_DELAY.getInt(null)) {
                Log.e(TAG, "数据异步返回");
            } else if (ret == INIT_HELPER_CALL_ERROR.getInt(null)) {
                Log.e(TAG, "反射调用失败");
            }
            Log.d(TAG, "consume time:" + costTime + "ms");
            Log.d(TAG, "return value: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
        if (ret != 1008614 && ret != 0) {
            if (ZQPermissions.isGranted(getParentActivity(), Manifest.permission.READ_PHONE_STATE)) {
                imei = TextUtils.isEmpty(DeviceUtils.getDeviceID(getParentActivity())) ? "" : DeviceUtils.getDeviceID(getParentActivity());
            }
            androidid = DeviceUtils.getAndroidId(getParentActivity());
            try {
                JSONObject ids = new JSONObject();
                ids.put("imei", imei);
                ids.put("androidid", androidid);
                ids.put("oaid", oaid);
                MainApplication.getInstance().onResult(33, ids.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks presence only, by loading the class through Class.forName.
     */
    private boolean isExistClass(String classPath) {
        try {
            Class.forName(classPath);
            return true;
        } catch (ClassNotFoundException e) {
            Log.d(TAG, classPath + " is not exist");
            return false;
        }
    }

    /**
     * Prefers a non-empty IMEI and otherwise returns oaid, which is null until the identifier
     * callback has run.
     */
    protected String getDeviceId() {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return oaid;
    }

    /**
     * Sends the platform account and accid encrypted inside a plain wrapper that carries gameid
     * and type 2. When state is "0", authState 0 reports the age as code 29, 1 shows an
     * under-review toast, and 2 reports the age as code 30 and opens IDCardBindActivity. Errors
     * are only logged.
     */
    private void reportCheckRealname(final String account, final String accid) {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject top = new JSONObject();
                    JSONObject jsonParams = new JSONObject();
                    top.put("gameid", Integer.valueOf(getServerAppId()));
                    top.put("type", 2);
                    jsonParams.put("platid", Integer.valueOf(getPlatformId()));
                    if (!TextUtils.isEmpty(account)) {
                        jsonParams.put("plataccount", account);
                    }
                    if (!TextUtils.isEmpty(accid)) {
                        jsonParams.put("plataccid", accid);
                    }

                    byte[] text = RSACrypt.encryptByPublicKey(jsonParams.toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQKcsAAQ/uGZyQvE1q1GHo1dj1\r" +
                            "zpHkUADjfd1EnLJRwetw2xIrY6rMmvOlyjVJKH+6npBUe1OFH+kASREBGm3Ce0fV\r" +
                            "8hyfeITmJatZijD74Fk8/TbNjYS90P5HqlXWRF9xpmYHZhmzpUzffcJxnRrAywoU\r" +
                            "2Qi6x/p1SkuzottbbwIDAQAB");
                    String requestData = RSACrypt.encode(text);
                    top.put("data", requestData);
                    String jsonStr = top.toString();
                    Log.d(TAG, "jsonStr:" + jsonStr);
                    String url = "http://s.api.portal.example/sdk/api?do=CheckRealname";
                    String resultBody = HttpClientUtil.postJsonString(url, jsonStr);
                    Log.d(TAG, "result:" + resultBody);
                    JSONObject jsonObject = new JSONObject(resultBody);
                    String state = jsonObject.optString("state");
                    if ("0".equals(state)) {
                        String msg = jsonObject.optString("msg");
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A reply without data or result throws here and is swallowed by the
                        // catch, so the game then gets no real-name result.
                        JSONObject result = data.optJSONObject("result");
                        int authState = result.optInt("state");
                        Log.d(TAG, "msg:" + msg + " authState:" + authState);
                        if (authState == 0) {
                            int age = result.optInt("age");
                            MainApplication.getInstance().onResult(29, String.valueOf(age));
                        }
                        if (authState == 1) {
                            toastMakeText("实名信息正在审核，请耐心等待");
                        }
                        if (authState == 2) {
                            int age = result.optInt("age");
                            MainApplication.getInstance().onResult(30, String.valueOf(age));
                            IDCardBindActivity.startMe(getParentActivity(), account, accid, getServerAppId(), getPlatformId());

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
