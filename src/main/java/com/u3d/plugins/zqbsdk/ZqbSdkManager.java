/*
 * Bridges calls from the game side to the MainApplication SDK wrapper, the ZQBAnalytics statistics
 * service and the ZQBPush push service. Most entry points take a JSON string, read named fields
 * from it, repack them into PayData or PlayerData objects or plain maps, and pass them on. Parse
 * errors are caught and printed or logged, so callers get no JSONException back. The one instance
 * from instance() holds the MainApplication and MainActivity set by initSdk, which login, pay,
 * logout, exitGame, the event statistics and ShowSplashAd read. EnterStatistics routes a numeric
 * type code to one of the Statistics methods.
 */
package com.u3d.plugins.zqbsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fentazo.MainActivity;
import com.beldaza.MainApplication;
import com.beldaza.ElneraSdkListener;
import com.beldaza.models.PayData;
import com.beldaza.models.PlayerData;
import com.beldaza.plugin.ZQBAnalytics;
import com.beldaza.plugin.ZQBPush;
import com.u3d.plugins.MyLibraryUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZqbSdkManager
{
    /// <summary>
    /// 统计消费
    /// </summary>
    private static final int STATISTICS_PAY = 6001;
    /// <summary>
    /// 统计购买游戏币
    /// </summary>
    private static final int STATISTICS_BUY = 6002;
    /// <summary>
    /// 统计使用游戏币
    /// </summary>
    private static final int STATISTICS_USE = 6003;
    /// <summary>
    /// 统计用户登陆
    /// </summary>
    private static final int STATISTICS_LOGIN = 6004;
    /// <summary>
    /// 统计用户登出
    /// </summary>
    private static final int STATISTICS_LOGINOUT = 6005;
    /// <summary>
    /// Umeng埋点
    /// </summary>
    private static final int STATISTICS_BURIEDP_POINT = 6006;

    /**
     * Assigned only in initSdk and null until then; EnterGame, CreateRole and AntiAddiction fetch
     * MainApplication through getInstance instead of reading this field.
     */
    private MainApplication mainInstance;
    /**
     * Assigned only in initSdk, by casting the activity passed there; StatisticsUmeng and
     * ShowSplashAd read it.
     */
    private com.fentazo.MainActivity mainActivity;
    private static String TAG = "ZqbSdkManager";
    /**
     * Created on the first call to instance() and never cleared by any method here.
     */
    private static ZqbSdkManager _instance;

    public static ZqbSdkManager instance()
    {
        // The first call creates the object; every later call returns that same object, so the
        // fields set by initSdk are shared by all callers.
        if(_instance == null)
        {
            _instance = new ZqbSdkManager();
        }

        return _instance;
    }

    /**
     * This must run before login, pay, logout, exitGame, StatisticsUmeng and ShowSplashAd, which
     * all use the fields set here. The activity must be a com.fentazo.MainActivity, or the cast
     * throws after the SDK has already been initialised.
     */
    public void initSdk(Activity activity, ElneraSdkListener listener) {
        mainInstance = MainApplication.getInstance();
        // The listener is passed straight to MainApplication; this class keeps no reference to it.
        mainInstance.initSdk(activity, listener);

        mainActivity = (com.fentazo.MainActivity)activity;
    }

    public void login(final String parms) {
        try
        {
            // A malformed string is caught below and only printed, so no login call is made.
            JSONObject jsonObject = new JSONObject(parms);
            // With a platform key, that number selects the login call, e.g. {"platform":2} calls
            // login(2); without it the no-argument login is used. A non-numeric platform makes
            // getInt throw, which also skips login.
            if (jsonObject.has("platform"))
            {
                int platform = jsonObject.getInt("platform");
                mainInstance.login(platform);
            }
            else
            {
                mainInstance.login();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    public void pay(final String parms) {
        // Logs the whole request, including order and role fields, at error level before any
        // parsing.
        Log.e("wechat pay" , "pay ============="  + parms);
        try
        {
            // Every key read below is required: getString throws JSONException on any missing key,
            // and the payment is then skipped entirely.
            JSONObject jsonObject = new JSONObject(parms);
            String create_time = jsonObject.getString("create_time"); //下單時間戳
            String ext = jsonObject.getString("ext"); //擴展資料
            String goods_name = jsonObject.getString("goods_name"); //商品名稱
            String game_order = jsonObject.getString("game_order"); // 遊戲訂單號
            String notice_url = jsonObject.getString("notice_url"); // 回調地址
            String role_id = jsonObject.getString("role_id"); // 角色編號
            String role_name = jsonObject.getString("role_name"); // 角色名稱
            // The amount arrives as a string and is parsed to int, e.g. "600" gives 600; a
            // non-numeric value throws NumberFormatException, which the JSONException catch does
            // not handle, so it reaches the caller.
            int amount  = Integer.parseInt(jsonObject.getString("amount")); // 金額
            String goods_id = jsonObject.getString("goods_id"); // 商品編號
            String server_id = jsonObject.getString("server_id"); // 伺服器編號
            String pay_mode = jsonObject.getString("pay_mode"); // 支付code

            PayData data = new PayData();
            data.setSubmitTime(create_time); // 下單時間戳
            data.setMyOrderId(game_order); // 遊戲訂單號
            // Quantity is fixed at one, and the same amount is set as both the ideal and the real
            // price.
            data.setProductCount(1); // 購買數量
            data.setProductId(goods_id); // 商品 id

            data.setProductIdealPrice(amount); //理論售價

            data.setProductRealPrice(amount); //原價
            data.setProductName(goods_name); // 商品名稱
            data.setDescription("购买获得10元宝");
            // Extra fields the SDK takes as strings; balance, VIP level, player level, party name
            // and server name are fixed values, while role, server id, goods, ext, callback URL
            // and pay mode come from the request.
            Map<String, String> exMap = new HashMap<String, String>();
            exMap.put("UserBalance", "0"); // 玩家剩餘金額
            exMap.put("UserGamerVip", "0"); // Vip 等級
            exMap.put("UserLevel", "1"); // 玩家等級
            exMap.put("UserPartyName", "无"); // 玩家公會或是國家
            exMap.put("UserRoleName", role_name); // 角色名稱
            exMap.put("UserRoleId", role_id); // 角色編號
            exMap.put("UserServerName", "laoyou"); // 伺服器名稱
            exMap.put("UserServerId", server_id); // 伺服器編號
            // Concatenation turns the int amount back into a string, e.g. 600 becomes "600".
            exMap.put("GameMoneyAmount", amount + ""); // 遊戲幣數量
            exMap.put("GameMoneyName", goods_name); // 遊戲幣名稱
            exMap.put("LoginDataEx", ext); //登入上傳角色的時候的 ext 資料內容
            exMap.put("NoticeUrl", notice_url); // 回調地址
            exMap.put("PayMode", pay_mode); // 支付渠道名
            data.setEx(exMap);
            // Uses the MainApplication stored by initSdk, so calling pay before initSdk fails with
            // a NullPointerException.
            mainInstance.pay(data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the data has been passed to enterGame and false only on a JSON parse or
     * missing-key error; RoleId must be a number that fits in a long.
     */
    public boolean EnterGame(final String parms)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(parms);
            long RoleId = jsonObject.getLong("RoleId");
            String RoleCTime = jsonObject.getString("RoleCTime");
            String RoleName = jsonObject.getString("RoleName");
            /***
             * 进入游戏时上传玩家数据，参数类型PlayerData
             */
            PlayerData playerData = new PlayerData();
            // Server number, server name and level are fixed values, not read from the request;
            // only role id, role name and creation time come from it.
            playerData.setServerNo("0");// 当前服务器 ID
            playerData.setServerName("laoyou"); // 当前服务器名称
            playerData.setRoleId(RoleId);
            playerData.setRoleName(RoleName);
            playerData.setLevel(1);
            Map<String,String> enterDataExMap = new HashMap<String,String>();
            /**
             * 建立角色时间
             */
            enterDataExMap.put("roleCTime", RoleCTime);
            playerData.setEx(enterDataExMap);
            // Reaches MainApplication through getInstance rather than through the field set by
            // initSdk.
            MainApplication.getInstance().enterGame(playerData);
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses the same three keys and builds PlayerData exactly as EnterGame does; only the final
     * SDK call differs, so a change to the role fields has to be made in both methods to keep them
     * matching.
     */
    public boolean CreateRole(final String parms)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(parms);
            long RoleId = jsonObject.getLong("RoleId");
            String RoleCTime = jsonObject.getString("RoleCTime");
            String RoleName = jsonObject.getString("RoleName");
            /***
             * 创建角色时上传玩家数据，参数类型PlayerData
             */
            PlayerData playerData = new PlayerData();
            playerData.setServerNo("0");// 当前服务器 ID
            playerData.setServerName("laoyou"); // 当前服务器名称
            playerData.setRoleId(RoleId);
            playerData.setRoleName(RoleName);
            playerData.setLevel(1);
            Map<String,String> enterDataExMap = new HashMap<String,String>();
            /**
             * 建立角色时间
             */
            enterDataExMap.put("roleCTime", RoleCTime);
            playerData.setEx(enterDataExMap);
            MainApplication.getInstance().createRole(playerData);
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public void logout(){
        // Uses the field set by initSdk.
        mainInstance.logout();
    }

    /**
     * Calls getIsAntiAddiction and discards its result; returns false only when that call throws
     * and true otherwise, so the return value says whether the call completed, not what it
     * reported.
     */
    public boolean AntiAddiction() {
        try {
            //防沉迷
            MainApplication.getInstance().getIsAntiAddiction();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return  true;
    }

    //统计用户登录
    public void StatisticsLogin(JSONObject jsonObject)
    {
        try
        {
            // UserID is required; when it is missing the login event is not sent and the exception
            // is only printed.
            String UserID = jsonObject.getString("UserID");
            ZQBAnalytics.getInstance().login(UserID);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    //统计用户登出
    public void StatisticsLogout()
    {
        //用户登出
        try {
            // Any exception from the analytics logout is caught and logged under the tag Unity, so
            // it never reaches EnterStatistics.
            ZQBAnalytics.getInstance().logout();
        }catch(Exception e) {
            Log.e("Unity", "StatisticsLogout:"+e.getMessage());
        }

    }
    //统计用户消费
    public void StatisticsPay(JSONObject jsonObject)
    {
        try
        {
            /**
             * money：虚拟币
             * num：购买数量
             */
            double money = jsonObject.getDouble("Money");
            int num = jsonObject.getInt("Num");
            // Money may be fractional while Num must be an integer, e.g. {"Money":6.5,"Num":2}
            // sends pay(6.5, 2).
            ZQBAnalytics.getInstance().pay(money, num);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    //统计用户购买付费道具
    public void StatisticsBuy(JSONObject jsonObject)
    {
        try
        {
            // Item, Num and Price are all required; Price is read as a double, so 3 and 3.0 give
            // the same value.
            String Item = jsonObject.getString("Item");
            int Num = jsonObject.getInt("Num");
            double Price = jsonObject.getDouble("Price");
            ZQBAnalytics.getInstance().buy(Item, Num, Price);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    //统计用户使用付费道具
    public void StatisticsUse(JSONObject jsonObject)
    {
        try
        {
            // Reads the same three fields as StatisticsBuy and sends them to use instead of buy.
            String Item = jsonObject.getString("Item");
            int Num = jsonObject.getInt("Num");
            double Price = jsonObject.getDouble("Price");
            ZQBAnalytics.getInstance().use(Item, Num, Price);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //统计友盟埋点
    public void StatisticsUmeng(JSONObject jsonObject)
    {
        try
        {
            //事件ID
            String EventID = jsonObject.getString("EventID");
            //Label
            String Label = jsonObject.getString("Label");
            //事件持续时间
            String Du = jsonObject.getString("Du");
            //参数集合
            String Data = jsonObject.getString("Data");

            // On this path the plain event is sent before Data is looked at; a missing EventID,
            // Label, Du or Data key throws earlier and sends nothing.
            ZQBAnalytics.getInstance().onEvent(mainActivity, EventID, Label);

            // An empty Data string ends the method after the plain event; otherwise Data must
            // itself hold a JSON object, such as a string containing {"level":"5"}.
            if(!Data.isEmpty())
            {
                JSONObject jsonObjectData = new JSONObject(Data);
                Iterator<String> it = jsonObjectData.keys();

                // Du chooses the second call: when empty, the attributes go to onEventObject with
                // no duration; otherwise Du is parsed as an int, e.g. "30" calls onEventValue with
                // 30. Every value is read with getString, so numbers in Data arrive as strings in
                // both maps.
                if(Du.isEmpty())
                {
                    Map<String, Object> attributes = new HashMap<String, Object>();
                    while (it.hasNext())
                    {
                        String key = it.next();
                        String value = jsonObjectData.getString(key);
                        attributes.put(key, value);
                    }

                    ZQBAnalytics.getInstance().onEventObject(mainActivity, EventID, attributes);
                }
                else
                {
                    Map<String, String> attributes = new HashMap<String, String>();
                    while (it.hasNext())
                    {
                        String key = it.next();
                        String value = jsonObjectData.getString(key);
                        attributes.put(key, value);
                    }

                    ZQBAnalytics.getInstance().onEventValue(mainActivity, EventID, attributes, Integer.parseInt(Du));
                }
            }
        }
        catch(Exception e) {
            // This broad catch also covers a non-numeric Du and a Data string that is not JSON;
            // nothing is rethrown.
            Log.e("Unity", "StatisticsLogout:"+e.getMessage());
        }
    }

    /**
     * Android 消息推送
     */
    //开启推送
    public void StartPush()
    {
        try
        {
            // Failures are printed, not rethrown.
            ZQBPush.getInstance().startPush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //停止推送
    public void StopPush()
    {
        try
        {
            ZQBPush.getInstance().stopPush();
        }
        catch (Exception e)
        {
            Log.e("Unity", "StopPush:"+e.getMessage());
        }
    }

    //自定义账号推送
    public void XGPush(final String parms)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(parms);
            String userID = jsonObject.getString("userID");
            // An empty userID is logged and not sent to the push service.
            if(!TextUtils.isEmpty(userID)) {
                ZQBPush.getInstance().appendAccount(userID);
            }
            else
            {
                Log.e(MyLibraryUtil.TAG, "XGPush：userID=Empty");
            }
        }
        catch (JSONException e)
        {
            Log.e(MyLibraryUtil.TAG, e.toString());
        }
    }

    /**
     * Android Alias 别名
     */
    public void PushSystemAddAlias(final String parms)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(parms);
            String userID = jsonObject.getString("userID");
            if(!TextUtils.isEmpty(userID)) {
                // The alias is added with an empty string as the second argument.
                ZQBPush.getInstance().addAlias(userID,"");
            }
            else
            {
                Log.e(MyLibraryUtil.TAG, "PushSystemAddAlias：userID=Empty");
            }
        }
        catch (JSONException e)
        {
            Log.e(MyLibraryUtil.TAG, e.toString());
        }
    }

    public void PushSystemRemoveAlias(final String parms )
    {
        try
        {
            JSONObject jsonObject = new JSONObject(parms);
            String userID = jsonObject.getString("userID");
            if(!TextUtils.isEmpty(userID)) {
                // The alias is removed with an empty string as the second argument, matching
                // PushSystemAddAlias.
                ZQBPush.getInstance().removeAlias(userID,"");
            }
            else
            {
                Log.e(MyLibraryUtil.TAG, "PushSystemRemoveAlias=Empty");
            }
        }
        catch (JSONException e)
        {
            Log.e(MyLibraryUtil.TAG, e.toString());
        }
    }

    /**
     * Android Tags 标签
     */
    //增加标签
    public void PushSystemAddTags(final String parms)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(parms);
            JSONArray tagsArr = jsonObject.getJSONArray("tags"); // 标签数组
            if(null == tagsArr) {
                Log.e(MyLibraryUtil.TAG, "PushSystemRemoveAlias tags 为空");
                return;
            }

            // Copies the JSON array into a String array of the same length and order; getString
            // converts each element, so numeric tags become text, e.g. [1,"vip"] gives
            // {"1","vip"}.
            String[] tags = new String[tagsArr.length()];
            for(int i = 0;i < tagsArr.length();i++)
            {
                tags[i] = tagsArr.getString(i);
            }

            // An empty tags array still calls addTags, with a zero-length array.
            ZQBPush.getInstance().addTags(tags);
        }
        catch (JSONException e)
        {
            Log.e(MyLibraryUtil.TAG, e.toString());
        }
    }

    //移除标签
    public void PushSystemRemoveTags(final String parms)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(parms);
            JSONArray tagsArr = jsonObject.getJSONArray("tags"); // 标签数组
            if(null == tagsArr) {
                Log.e(MyLibraryUtil.TAG, "PushSystemRemoveTags tags 为空");
                return;
            }
            // Same conversion as in PushSystemAddTags: order and length are kept and each element
            // becomes a string.
            String[] tags = new String[tagsArr.length()];
            for(int i = 0;i < tagsArr.length();i++)
            {
                tags[i] = tagsArr.getString(i);
            }
            ZQBPush.getInstance().removeTags(tags);
        }
        catch (JSONException e)
        {
            Log.e(MyLibraryUtil.TAG, e.toString());
        }
    }

    /**
     * 退出游戏
     */
    public void exitGame()
    {
        // Exit is handed to MainApplication's back-key handling through the field set by initSdk.
        mainInstance.onKeyBack();
    }

    /* 包库统计 */
    public void EnterStatistics(final String parms)
    {
        try
        {
            // Logs the raw request at error level before parsing; a missing or non-numeric type is
            // caught below and only printed.
            Log.e("Unity", "EnterStatistics:"+parms);
            JSONObject jsonObject = new JSONObject(parms);
            // The type code picks a handler, and the same parsed object is passed on so each
            // handler reads its own keys from it; e.g.
            // {"type":6003,"Item":"sword","Num":1,"Price":10} reaches StatisticsUse. A code
            // outside 6001 to 6006 matches no case and does nothing.
            int type = jsonObject.getInt("type");
            switch (type)
            {
                case STATISTICS_PAY:
                    StatisticsPay(jsonObject);
                    break;

                case STATISTICS_BUY:
                    StatisticsBuy(jsonObject);
                    break;

                case STATISTICS_USE:
                    StatisticsUse(jsonObject);
                    break;

                case STATISTICS_LOGIN:
                    StatisticsLogin(jsonObject);
                    break;

                case STATISTICS_LOGINOUT:
                    StatisticsLogout();
                    break;

                case STATISTICS_BURIEDP_POINT:
                    StatisticsUmeng(jsonObject);
                    break;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //开屏广告
    public void ShowSplashAd()
    {
        Log.e("splash", "ShowSplashAd 000000");
        // Calls the activity stored by initSdk, so initSdk must have run first with a
        // MainActivity.
        mainActivity.ShowSplashAd();
    }

}
