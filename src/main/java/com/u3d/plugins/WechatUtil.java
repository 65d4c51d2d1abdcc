package com.u3d.plugins;

import android.util.Log;

import com.beldaza.MainApplication;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * WeChat commands 1200..1209 from UnityAppInterface. The app id is the SDK's (WxAppId, or the one
 * Unity set through MyLibraryUtil.setWxAppid). Requests that WeChat answers later reply to Unity
 * from com.fentazo.wxapi.WXEntryActivity under the cmd kept here; a request WeChat does not take
 * (not installed) is answered at once with resultStatus false.
 */
public class WechatUtil {
    private static final String TAG = "WechatUtil";
    /** The state of an auth that Unity asked for (1208); WeChat's reply carries it back. */
    public static final String AUTH_STATE = "unity";
    private static IWXAPI api;
    /**
     * A single slot shared by all commands, so a newer request replaces the cmd that an earlier
     * reply would be sent under.
     */
    private static int wxCmd;

    public static void setWxCmd(int cmd) {
        wxCmd = cmd;
    }

    public static int getWxCmd() {
        return wxCmd;
    }

    private static IWXAPI getApi() {
        if (api == null) {
            // The application context keeps the API alive beyond the activity that first asked for
            // it.
            api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity.getApplicationContext(),
                    MainApplication.getInstance().getWxAppId(), true);
        }
        return api;
    }

    private static void sendResult(boolean result) {
        // Uses whatever cmd is current when the result is sent, and resultStatus goes as the
        // string "true" or "false".
        UnityAppInterface.SendMessageToUnity("{\"resultStatus\":\"" + result + "\", \"cmd\":\"" + wxCmd + "\"}");
    }

    private static void sendReq(BaseReq req) {
        boolean ok = getApi().sendReq(req);
        Log.e(TAG, "sendReq:" + ok);
        // A true result is not sent here; that answer comes later from WXEntryActivity.
        if (!ok) {
            sendResult(false);
        }
    }

    public static void InitSDK(String json) {
        Log.e(TAG, "InitSDK:" + json);
        // Registers the same app id that WXEntryActivity uses to receive replies.
        sendResult(getApi().registerApp(MainApplication.getInstance().getWxAppId()));
    }

    public static void OpenWechat() {
        sendResult(getApi().openWXApp());
    }

    public static boolean IsSuportTimeline() {
        // The installed WeChat must report at least the timeline-capable API level.
        return getApi().getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    public static boolean IsWXAppInstalled() {
        return getApi().isWXAppInstalled();
    }

    /**
     * {"scene":0 好友 | 1 朋友圈, "title", "description", and one of "url" (web page), "imagePath"
     * (image) or "text"}.
     */
    public static void SendShareInfo(String json) {
        try {
            JSONObject info = new JSONObject(json);
            String url = info.optString("url");
            String imagePath = info.optString("imagePath");
            WXMediaMessage msg = new WXMediaMessage();
            // url wins over imagePath, and imagePath wins over text. Missing fields read as "".
            if (!url.isEmpty()) {
                msg.mediaObject = new WXWebpageObject(url);
            } else if (!imagePath.isEmpty()) {
                WXImageObject image = new WXImageObject();
                image.setImagePath(imagePath);
                msg.mediaObject = image;
            } else {
                msg.mediaObject = new WXTextObject(info.optString("text"));
            }
            msg.title = info.optString("title");
            msg.description = info.optString("description");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The time stamp gives each share its own transaction id.
            req.transaction = "share" + System.currentTimeMillis();
            req.message = msg;
            // A missing scene reads as 0.
            req.scene = info.optInt("scene");
            sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or any build error answers false at once instead of leaving Unity
            // waiting.
            sendResult(false);
        }
    }

    public static void UnregisterApp() {
        getApi().unregisterApp();
    }

    public static void GetAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // This state is what makes WXEntryActivity send the reply to Unity rather than to the SDK
        // login.
        req.state = AUTH_STATE;
        sendReq(req);
    }

    public static void WXLaunchMiniProgram(String userName, String path, int programType) {
        // CallMethodByCmd sets no cmd for this one, so it is set here for the reply.
        wxCmd = UnityAppInterface.CMD_WX_LAUNCH_MINIPROGRAM;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = programType;
        sendReq(req);
    }
}
