package com.fentazo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beldaza.MainApplication;
import com.beldaza.models.LoginData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.u3d.plugins.UnityAppInterface;
import com.u3d.plugins.WechatUtil;

/**
 * WeChat's reply activity (WeChat starts <package>.wxapi.WXEntryActivity). The SDK's own login
 * (SendAuth) reply goes to the SDK's login as ScanCodeActivity's does: the code as session id with
 * 4, or 5 when refused or cancelled. An auth that Unity asked for (state WechatUtil.AUTH_STATE)
 * goes to Unity under 1208 with its code; other replies under WechatUtil's cmd. Closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id must match the one the SDK registered, or WeChat does not deliver replies
        // here.
        api = WXAPIFactory.createWXAPI(this, MainApplication.getInstance().getWxAppId(), true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest reply when WeChat reuses this
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started by WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        SendAuth.Resp auth = resp instanceof SendAuth.Resp ? (SendAuth.Resp) resp : null;
        // Only an auth without Unity's state goes to the SDK login. Unity's auth (state
        // AUTH_STATE) and every non-auth reply go to Unity.
        if (auth != null && !WechatUtil.AUTH_STATE.equals(auth.state)) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                LoginData loginData = new LoginData();
                loginData.setSessionId(auth.code);
                MainApplication.getInstance().getRequestInstance().onLoginedRequest(loginData, 4);
            } else {
                // Any error code, whether refused, cancelled or failed, is reported as 5 with
                // empty login data.
                MainApplication.getInstance().getRequestInstance().onLoginedRequest(new LoginData(), 5);
            }
        } else {
            // resultStatus is sent as the string "true" or "false", not a JSON boolean; code
            // appears only for auth replies, and null becomes "".
            UnityAppInterface.SendMessageToUnity("{\"resultStatus\":\"" + (resp.errCode == BaseResp.ErrCode.ERR_OK)
                    + "\", \"errCode\":" + resp.errCode
                    + (auth == null ? "" : ", \"code\":\"" + (auth.code == null ? "" : auth.code) + "\"")
                    + ", \"cmd\":\"" + (auth == null ? WechatUtil.getWxCmd() : UnityAppInterface.CMD_WX_GETAUTH) + "\"}");
        }
        // Every reply ends the activity, so nothing of it stays on screen.
        finish();
    }
}
