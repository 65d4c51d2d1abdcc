/*
 * Bridges the Unity game and Android native services. Unity sends a JSON envelope plus an integer
 * command code; CallMethodByCmd unpacks the envelope through GetJsonInfo and routes the code to a
 * helper such as ZqbSdkManager, WechatUtil, MyLibraryUtil or PhotoService. Synchronous commands
 * build an immediate reply in m_json. All state is static and shared. The Unity object and method
 * names recorded from the latest envelope decide where SendMessageToUnity, and the default-target
 * case of SendDefaultToUnity, deliver replies. Asynchronous callbacks therefore answer whichever
 * target the most recent call set.
 */
package com.u3d.plugins;

import android.util.Log;

import com.beldaza.MainApplication;
import com.u3d.plugins.authorize.CTPermissionUtils;
import com.u3d.plugins.authorize.InstallHelper;
import com.u3d.plugins.photo.PhotoService;
import com.u3d.plugins.startup.StartupActivity;
import com.u3d.plugins.zqbsdk.ZqbSdkManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Has only static members, so every caller shares one set of routing names and reply state.
 */
public class UnityAppInterface
{

    // 房间ID 的json 数据
    public static String m_hyfRoomIDJsonData = "";
    /**
     * CallMethodByCmd sends this reply when it is non-empty and resets it to null at the end of
     * each call. A branch that never sets it produces no immediate reply.
     */
    public static String m_json;
    /**
     * Holds the jsonInfo payload from the last envelope. It is replaced by "" instead of staying
     * null when no payload has been read.
     */
    public static String m_jsonFromLua;
    /**
     * This name and m_u3dObjmethod come from the most recent envelope. Every SendMessageToUnity
     * call uses them, so a later CallMethodByCmd changes where replies from earlier asynchronous
     * work go.
     */
    public static String m_u3dObjName;
    public static String m_u3dObjmethod;
    /**
     * This class reads this field but never writes it. While it is empty, CMD_GET_DIVICE_INFO
     * answers with an empty quoted string.
     */
    public static String m_devicesInfos = "";
    /**
     * Recorded before dispatch on every CallMethodByCmd call. It is written but not read within
     * this class.
     */
    public static int cmdId_current;
    /**
     * Command codes are plain ints compared with == in one else-if chain, where the first match
     * wins. Some codes, such as this one, have no branch in CallMethodByCmd: the call only logs,
     * and normally sends nothing because m_json is null.
     */
    public static int CMD_ZQB_SDK_EXIT_H5 = 30000;

    /**
     * Has an empty branch, so this code is accepted but does nothing and sends no reply.
     */
    public static int CMD_APPLEPAY_PAYORDER = 1002;//applepay 支付

    public static int CMD_DEVICE_IMEI = 1003;//imei

    /**
     * Also has an empty branch with no reply.
     */
    public static int CMD_BAIDU_LOCATION = 1006;//百度定位
    /**
     * Answered by forwarding m_hyfRoomIDJsonData exactly as stored. The reply has no cmd field,
     * and the stored data is not cleared afterwards.
     */
    public static int CMD_GET_LBS_INFO = 1007;//请求lbs 房间信息

    public static int CMD_VIBRATOR = 1010;//震动
    public static int CMD_BATTERY_POWER = 1011;//电量信息
    public static int CMD_WIFI_SIGNAL = 1012;//wifi 信息

    public static int CMD_REQUIRE_AUTHORIZATION = 1013;//6.0权限申请
    public static int CMD_SYSTEM_COPYTOBOARD = 1014;//粘贴板
    public static int CMD_SYSTEM_PHONE_CALL_STATE = 1015;//通话信息
    public static int CMD_SYSTEM_APP_LINK = 1016;//端外唤醒
    public static int CMD_SYSTEM_PHONE_CONTACTS = 1017;//读取通讯录
    public static int CMD_GET_AD_CODE = 1018;//支付宝行政代码
    public static int CMD_SHOW_SPLASH_AD = 1019;//开屏广告
    public static int CMD_GET_CHANNEL_MSG = 1020;//获取渠道号
    public static int CMD_GET_SPLASH_ADINFO = 1021;//获取开屏广告信息
    public static int CMD_INIT_SHUMENG_INFO = 1130;//初始化数盟服务
    public static int CMD_GET_SHUMENG_INFO = 1131;//获取数盟三方认证
    public static int CMD_GET_DIVICE_INFO = 1823;//获取设备信息数盟

    public static int CMD_WECHAT_INIT = 1200;//微信初始化
    public static int CMD_OPEN_WECHAT = 1201;//唤醒微信
    public static int CMD_IS_SUPORT_TIMELINE = 1202;//判断是否支持微信朋友圈
    public static int CMD_IS_WECHAT_INSTALLED = 1203;//判断是否安装微信
    public static int CMD_IS_SUPORT_PAY = 1204;//判断是否支持微信支付
    //微信支付以及分享
    public static int CMD_WX_TO_PAY = 1205;
    public static int CMD_WX_SHARE_INFO = 1206;
    public static int CMD_WX_UNREGISTER = 1207;
    public static int CMD_WX_GETAUTH = 1208;  //  获取微信授权码
    public static int CMD_WX_LAUNCH_MINIPROGRAM = 1209;  //打开微信小程序
    public static int CMD_ALIPAY_GETAUTH = 1210;  //  获取支付宝授权码

    public static int CMD_ZQB_SDK_XG_PUSH = 5013;//call xg open or close
    public static int CMD_ZQB_SDK_PAY = 5001;//zqb sdkpay
    public static int CMD_ZQB_USERINFO = 5002;//zqb 个人信息
    public static int CMD_ZQB_SDK_LOGIN = 5003;//zqb sdk login
    public static int CMD_ZQB_GET_PLATFORMID = 5004;//zqb_get_platformId
    public static int CMD_ZQB_CREATE_ROLE = 5005;//zqb_create_role
    public static int CMD_ZQB_ENTER_GAME = 5006;
    public static int CMD_ZQB_ANTI_ADDICTION = 5007;
    public static int CMD_ZQB_START_PUSH = 5008;
    public static int CMD_ZQB_STOP_PUSH = 5009;
    public static int CMD_ZQB_STATISTICS = 5010;//data統計
    public static int CMD_ZQB_SDK_LOGINOUT = 5011;
    public static int CMD_ZQB_SDK_PUSH_ADD_ALIAS = 5015;
    public static int CMD_ZQB_SDK_PUSH_REMOVE_ALIAS = 5016;
    public static int CMD_ZQB_SDK_PUSH_ADD_TAGS = 5017;
    public static int CMD_ZQB_SDK_PUSH_REMOVE_TAGS = 5018;


    /**
     * Both authorize codes share one branch, and CTPermissionUtils receives the exact code through
     * setCmd before doSdkCall runs.
     */
    public static int CMD_REQUSET_MUST_AUTHORIZE = 20000;
    public static int CMD_REQUSET_AUTHORIZE = 20001;
    public static int CMD_REQUSET_INSTALL_APP = 20002;
    /**
     * Has an empty branch, so opening a webview through this code does nothing here.
     */
    public static int CMD_OPEN_WEBVIEW = 20100;//cmd open webview
    public static int CMD_ZQB_SDK_PHONE_LOGIN_ERROR = 5012;//cmd phone login error
    public static int CMD_ZQB_SDK_WX_LOGIN_ERROR_CODE = 5014;//wx cmd login error code

    /**
     * Both photo codes pass the code to PhotoService before opening the camera or album.
     */
    public static int PHOTO_CAMAR = 20160;
    public static int PHOTO_ALBUM = 20161;
    public static int CMD_CAPTRUE_MONITOR_START = 20162;
    public static int CMD_CAPTRUE_MONITOR_RESULT = 20163;

    public static int CMD_QIYU_MSG_COUNT = 20164;

    /**
     * Unlike CMD_GET_LBS_INFO, this code clears the room data after replying, so each stored value
     * is returned once.
     */
    public static int CMD_HYF_ROOM_ID_JSONDATA = 20165;

    public static int CMD_KEYBOARD_STATE = 20166;

    /**
     * Parses the envelope, records the reply target in m_u3dObjName and m_u3dObjmethod, and
     * returns the jsonInfo string. Any exception from parsing is printed and swallowed, so callers
     * never see one. For example, {"u3dObjName":"A","u3dMethodName":"B","jsonInfo":"x"} returns x
     * and sends later replies to method B on object A.
     */
    public static String GetJsonInfo(String info)
    {
        try
        {
            JSONObject jsonMsg = new JSONObject(info);

            m_u3dObjName = jsonMsg.getString("u3dObjName");
            m_u3dObjmethod = jsonMsg.getString("u3dMethodName");
            m_jsonFromLua = jsonMsg.getString("jsonInfo");//获取json格式的字符串

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Can only be true when no envelope has ever supplied jsonInfo, because a failed parse
        // leaves the earlier value in place.
        if (m_jsonFromLua == null)
        {
            Log.e("ErrorJson", "从lua传过来的json对象有误");
            m_jsonFromLua = "";
        }

        return m_jsonFromLua;
    }

    ///CallCmd分发
    public static void CallMethodByCmd(String info, int cmd)
    {
        // Main entry from Unity. Branches either start work whose helpers answer later, or fill
        // m_json for an immediate reply. After the chain, a non-empty m_json is sent to the
        // recorded target and then cleared, so one call's reply never carries into the next.
        String jsonStrInfo = GetJsonInfo(info);

        Log.e("plugin Call Cmd", String.valueOf(cmd));
        Log.e("plugin Call Info", jsonStrInfo);
        cmdId_current = cmd;

        if (cmd == CMD_ZQB_SDK_PAY)
        {
            ZqbSdkManager.instance().pay(jsonStrInfo);

        }
        else if (cmd == CMD_ZQB_GET_PLATFORMID)
        {
            // The cmd is sent as a quoted string; for example, code 5004 gives
            // {"cmd":"5004","platformId":"..."}.
            m_json = "{\"cmd\":\"" + cmd + "\",\"platformId\":\"" + MainApplication.getInstance().getPlatformId() + "\"}";
        }
        else if (cmd == CMD_ZQB_SDK_LOGIN)
        {
            ZqbSdkManager.instance().login(jsonStrInfo);
        }
        else if (cmd == CMD_ZQB_CREATE_ROLE)
        {
            // The status field is the quoted string form of CreateRole's return value; for
            // example, a true result gives "status":"true".
            m_json = "{\"cmd\":\"" + cmd + "\",\"status\":\"" + ZqbSdkManager.instance().CreateRole(jsonStrInfo) + "\"}";
        }
        else if (cmd == CMD_ZQB_ENTER_GAME)
        {
            m_json = "{\"cmd\":\"" + cmd + "\",\"status\":\"" + ZqbSdkManager.instance().EnterGame(jsonStrInfo) + "\"}";
        }
        else if (cmd == CMD_ZQB_ANTI_ADDICTION)
        {
            ZqbSdkManager.instance().AntiAddiction();
        }
        else if (cmd == CMD_ZQB_START_PUSH)
        {
            ZqbSdkManager.instance().StartPush();
        }
        else if (cmd == CMD_ZQB_STOP_PUSH)
        {
            ZqbSdkManager.instance().StopPush();
        }
        else if (cmd == CMD_ZQB_STATISTICS)
        {
            ZqbSdkManager.instance().EnterStatistics(jsonStrInfo);
        }
        else if (cmd == CMD_ZQB_SDK_LOGINOUT)
        {
            ZqbSdkManager.instance().logout();
        }
        else if (cmd == CMD_ZQB_SDK_XG_PUSH)
        {
            ZqbSdkManager.instance().XGPush(jsonStrInfo);
        }
        else if (cmd == CMD_ZQB_SDK_PUSH_ADD_ALIAS)
        {
            ZqbSdkManager.instance().PushSystemAddAlias(jsonStrInfo);
        }
        else if (cmd == CMD_ZQB_SDK_PUSH_REMOVE_ALIAS)
        {
            ZqbSdkManager.instance().PushSystemRemoveAlias(jsonStrInfo);
        }
        else if (cmd == CMD_ZQB_SDK_PUSH_ADD_TAGS)
        {
            ZqbSdkManager.instance().PushSystemAddTags(jsonStrInfo);
        }
        else if (cmd == CMD_ZQB_SDK_PUSH_REMOVE_TAGS)
        {
            ZqbSdkManager.instance().PushSystemRemoveTags(jsonStrInfo);
        }
        else if (cmd == CMD_APPLEPAY_PAYORDER)
        {
        }
        else if (cmd == CMD_DEVICE_IMEI)
        {
            // Reads the IDs directly without a permission request. GetUUID below sends the same
            // reply shape after asking for storage permissions.
            m_json = "{\"resultStatus\":\"" + DeviceInfo.GetUuid() + "\", \"cmd\":\"" + cmd + "\",\"strUuid\":\""
                + DeviceInfo.GetUuidByStr() + "\"}";
        }
        else if (cmd == CMD_BAIDU_LOCATION)
        {

        }
        else if (cmd == CMD_VIBRATOR)
        {
            MyLibraryUtil.SetVibrator();
        }
        else if (cmd == CMD_BATTERY_POWER)
        {
            MyLibraryUtil.BatteryReceiverOperation(jsonStrInfo);
        }
        else if (cmd == CMD_WIFI_SIGNAL)
        {
            // The helper's return value is sent unchanged as the entire reply.
            m_json = MyLibraryUtil.GetNetworkSigleStrength();
        }
        else if (cmd == CMD_REQUIRE_AUTHORIZATION)
        {
            MyLibraryUtil.MRequestPermissions();
        }
        else if (cmd == CMD_SYSTEM_COPYTOBOARD)
        {
            MyLibraryUtil.CopyStringToClipboard(jsonStrInfo);
        }
        else if (cmd == CMD_SYSTEM_APP_LINK)
        {
            // The link data is inserted without quotes, so it becomes a raw JSON value; null
            // becomes {}. It is reset after reading, so each link is delivered once.
            String url = StartupActivity.instance().GetAppLinkData();

            if (url == null)
            {
                url = "{}";
            }

            m_json = "{" + "\"content\":" + url + ", \"cmd\":\"" + cmd + "\"}";

            StartupActivity.instance().ResetAppLinkData();
        }
        else if (cmd == CMD_SYSTEM_PHONE_CONTACTS)
        {
            // A null contact list becomes [], and the text is inserted as a raw JSON value.
            String strContent = PhoneContactsUtil.GetPhoneContacts(UnityPlayer.currentActivity);

            if (strContent == null)
            {
                strContent = "[]";
            }

            m_json = "{" + "\"content\":" + strContent + ", \"cmd\":\"" + cmd + "\"}";
        }
        else if (cmd == CMD_GET_AD_CODE)
        {
            String adCode = MyLibraryUtil.getAdCode(UnityPlayer.currentActivity);

            // A missing or empty code is reported as -1, inserted without quotes, giving
            // {"content":-1, "cmd":"1018"}.
            if (adCode == null || "".equals(adCode))
            {
                adCode = "-1";
            }

            Log.e("strContent =-=-=-=-=-= ", adCode);
            m_json = "{" + "\"content\":" + adCode + ", \"cmd\":\"" + cmd + "\"}";
        }
        else if (cmd == CMD_GET_CHANNEL_MSG)
        {
            String channel = MyLibraryUtil.GetChannelMsg(UnityPlayer.currentActivity);

            // Uses the same -1 default and unquoted insertion as the ad-code branch.
            if (channel == null || "".equals(channel))
            {
                channel = "-1";
            }

            Log.e("strContent =-=-=-=-=-= ", channel);
            m_json = "{" + "\"content\":" + channel + ", \"cmd\":\"" + cmd + "\"}";
        }
        else if (cmd == CMD_SHOW_SPLASH_AD)
        {
            ZqbSdkManager.instance().ShowSplashAd();
        }
        else if (cmd == CMD_GET_LBS_INFO)
        {
            // 请求房间ID json
            SendMessageToUnity(m_hyfRoomIDJsonData);
        }
        else if (cmd == CMD_WECHAT_INIT)
        {
            // Each WeChat branch records its code in WechatUtil before calling the method that may
            // answer later.
            WechatUtil.setWxCmd(cmd);
            WechatUtil.InitSDK(jsonStrInfo);
        }
        else if (cmd == CMD_OPEN_WECHAT)
        {
            WechatUtil.setWxCmd(cmd);
            WechatUtil.OpenWechat();
        }
        else if (cmd == CMD_IS_SUPORT_TIMELINE)
        {
            WechatUtil.setWxCmd(cmd);
            boolean isSupported = WechatUtil.IsSuportTimeline();
            Log.e("devlog:", "result = " + isSupported);
            // The boolean is sent quoted, as "true" or "false".
            m_json = "{\"resultStatus\":\"" + isSupported + "\", \"cmd\":\"" + cmd + "\"}";
        }
        else if (cmd == CMD_IS_WECHAT_INSTALLED)
        {
            WechatUtil.setWxCmd(cmd);
            boolean result = WechatUtil.IsWXAppInstalled();
            Log.e("devlog:", "devlog:result = " + result);
            // Besides the quoted result, the reply always includes the flag new_method_for_share
            // set to true.
            m_json = "{\"resultStatus\":\"" + result + "\",\"new_method_for_share\":true, \"cmd\":\"" + cmd + "\"}";
        }
        else if (cmd == CMD_WX_SHARE_INFO)
        {
            WechatUtil.setWxCmd(cmd);
            WechatUtil.SendShareInfo(jsonStrInfo);
        }
        else if (cmd == CMD_WX_UNREGISTER)
        {
            WechatUtil.setWxCmd(cmd);
            WechatUtil.UnregisterApp();
            m_json = "{\"resultStatus\":\"" + true + "\", \"cmd\":\"" + cmd + "\"}";
        }
        else if (cmd == CMD_WX_GETAUTH)
        {
            WechatUtil.setWxCmd(cmd);
            WechatUtil.GetAuth();
        }
        else if (cmd == CMD_ALIPAY_GETAUTH)
        {
            AlipayUtil.openAuthScheme(jsonStrInfo);
        }
        else if (cmd == CMD_GET_DIVICE_INFO)
        {
            // Empty data is sent as an empty quoted string so the reply stays valid JSON.
            // Otherwise the stored text is inserted as a raw JSON value.
            if (m_devicesInfos.isEmpty())
                m_json = "{\"content\":\"" + m_devicesInfos + "\", \"cmd\":\"" + cmd + "\"}";
            else
                m_json = "{\"content\":" + m_devicesInfos + ", \"cmd\":\"" + cmd + "\"}";
        }
        else if (cmd == CMD_REQUSET_MUST_AUTHORIZE || cmd == CMD_REQUSET_AUTHORIZE)
        {
            Log.e("CMD_REQUSET_AUTHORIZE:", "CMD_REQUSET_AUTHORIZE");
            // The code must be set before doSdkCall so the permission helper knows which command
            // it is serving.
            CTPermissionUtils.instance().setCmd(cmd);
            CTPermissionUtils.instance().doSdkCall(jsonStrInfo);
        }
        else if (cmd == CMD_REQUSET_INSTALL_APP)
        {
            Log.e("CMD_REQUSET_INSTALL_APP", "CMD_REQUSET_INSTALL_APP");
            InstallHelper.Instance.checkIsAndroidO();
        }
        else if (cmd == CMD_OPEN_WEBVIEW)
        {
        }
        else if (cmd == PHOTO_CAMAR)
        {
            // 打开相机
            PhotoService.instance().setCmd(cmd);
            // Uses the context held by StartupActivity.instance(), so that instance must exist
            // before a photo command arrives.
            PhotoService.instance().openCamera(StartupActivity.instance().context, jsonStrInfo);
        }
        else if (cmd == PHOTO_ALBUM)
        {
            // 打开相册
            PhotoService.instance().setCmd(cmd);
            PhotoService.instance().openAlbum(StartupActivity.instance().context, jsonStrInfo);
        }
        else if (cmd == CMD_GET_SPLASH_ADINFO)
        {
            // 获取广告点击信息
            try
            {
                // Built with JSONObject, so content is encoded by the library. Any exception falls
                // back to an empty content string with the same cmd.
                JSONObject jm = MyLibraryUtil.getAdCallBackInfo();
                JSONObject jRet = new JSONObject();
                jRet.put("content", jm);
                jRet.put("cmd", cmd);
                Log.e("strContent =-=-=-=-=-= ", jRet.toString());
                m_json = jRet.toString();
            }
            catch (Exception e)
            {
                m_json = "{\"content\":\"\", \"cmd\":\"" + cmd + "\"}";
            }
        }
        else if (cmd == CMD_INIT_SHUMENG_INFO)
        {
            //初始化数盟服务
            MyLibraryUtil.getShuMengInfo(UnityPlayer.currentActivity, jsonStrInfo);
        }
        else if (cmd == CMD_GET_SHUMENG_INFO)
        {

            // The stored value is inserted inside quotes, so Unity always receives it as a JSON
            // string.
            m_json = "{\"content\":\"" + MyLibraryUtil.shumeng + "\", \"cmd\":\"" + cmd + "\"}";
        }
        else if (cmd == CMD_HYF_ROOM_ID_JSONDATA)
        {

            // Uses the same empty-versus-raw rule as the device-info branch.
            if (m_hyfRoomIDJsonData.isEmpty())
                m_json = "{\"content\":\"" + m_hyfRoomIDJsonData + "\", \"cmd\":\"" + cmd + "\"}";
            else
                m_json = "{\"content\":" + m_hyfRoomIDJsonData + ", \"cmd\":\"" + cmd + "\"}";

            m_hyfRoomIDJsonData = "";
        }
// 小程序
        else if (CMD_WX_LAUNCH_MINIPROGRAM == cmd)
        {

            // If parsing stops early, the fields not yet read keep null, null or 0.
            String userName = null;
            String path = null;
            Integer programType = 0;

            try
            {
                JSONObject jsonObject = new JSONObject(jsonStrInfo);
                userName = jsonObject.getString("userName");
                programType = jsonObject.getInt("programType");
                path = jsonObject.getString("path");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs in finally, so the launch is attempted even when the payload could not be
                // parsed.
                WechatUtil.WXLaunchMiniProgram(userName, path, programType);
            }

        }

        // Branches that answer asynchronously leave m_json null and take the else path.
        if (m_json != null && m_json.length() > 0)
        {
            Log.e("ToUnity", "发送消息给unity=====" + m_json);
            SendMessageToUnity(m_json);
        }
        else
        {
            Log.e("ToUnity", "不需要发送消息给unity cmd 为" + cmd);
        }

        // Clearing m_json here keeps a stale reply from being resent by a later command that sets
        // nothing.
        m_json = null;
    }

    /**
     * Requests the two storage permissions through MyLibraryUtil and answers CMD_DEVICE_IMEI from
     * the callback. On success it sends the same resultStatus/strUuid reply as the synchronous
     * branch. If permission is denied, or reading the IDs throws, it sends result:false with an
     * error text. The reply goes to the target recorded when the callback runs.
     */
    public static void GetUUID()
    {

        MPermissionHelper.PermissionCallBack _callBack = new MPermissionHelper.PermissionCallBack()
        {

            @Override
            public void permissionRegisterSuccess(String... permission)
            {
                if (MyLibraryUtil.DEBUG)
                    Log.i(MyLibraryUtil.TAG, "android: 获取权限成功");

                try
                {
                    String uuid = DeviceInfo.GetUuid();
                    String struuid = DeviceInfo.GetUuidByStr();
                    SendMessageToUnity("{\"resultStatus\":\"" + uuid + "\", \"cmd\":\"" + CMD_DEVICE_IMEI + "\",\"strUuid\":\""
                        + struuid + "\"}");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    SendMessageToUnity("{\"result\":false, \"errorStr\":\"获取设备号失败！\", \"cmd\":\"" + CMD_DEVICE_IMEI + "\"}");
                }
            }

            @Override
            public void permissionRegisterError(String... permission)
            {

                if (MyLibraryUtil.DEBUG)
                    Log.i(MyLibraryUtil.TAG, "android: 获取权限失败");

                SendMessageToUnity("{\"result\":false, \"errorStr\":\"获取权限失败！\", \"cmd\":\"" + CMD_DEVICE_IMEI + "\"}");
            }
        };

        MyLibraryUtil.requestPermissions(_callBack, "android.permission.WRITE_EXTERNAL_STORAGE",//
            "android.permission.READ_EXTERNAL_STORAGE");

    }

    /**
     * Inserts strContent without quotes as resultStatus; for example, cmdid 1011 with content 80
     * gives {"resultStatus":80, "cmd":"1011"}. Null content sends nothing.
     */
    public static void SendDefaultToUnity(int cmdid, String strContent)
    {
        if (strContent == null)
        {
            return;
        }

        SendMessageToUnity("{\"resultStatus\":" + strContent + ", \"cmd\":\"" + cmdid + "\"}");
    }

    // objName 或 method 为空时使用当前记录的对象和方法
    public static void SendDefaultToUnity(int cmdid, String strContent, String objName, String method)
    {
        // Uses the key content instead of resultStatus. Unlike the two-argument form, a null
        // strContent is still sent, as the text null.
        String u3dObjName = objName;
        String u3dMethodName = method;

        if (u3dObjName == null)
        {
            u3dObjName = m_u3dObjName;
        }

        if (u3dMethodName == null)
        {
            u3dMethodName = m_u3dObjmethod;
        }

        UnityPlayer.UnitySendMessage(u3dObjName, u3dMethodName,//
            "{\"content\":" + strContent + ", \"cmd\":\"" + cmdid + "\"}");
    }

    ///发送给unity信息
    public static void SendMessageToUnity(String info)
    {
        // Sends raw text to the object and method from the latest envelope. Before any envelope is
        // parsed, both names are null.
        UnityPlayer.UnitySendMessage(m_u3dObjName, m_u3dObjmethod, info);
    }

    /**
     * Has an empty body, so any unread count passed here is dropped.
     */
    public static void onUnreadCountChange(int count)
    {
    }

}
