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
 * WeChat's reply activity (WeChat starts <package>.wxapi.WXEntryActivity). A login (SendAuth)
 * reply goes to the SDK's login as ScanCodeActivity's does: the code as session id with 4, or 5
 * when refused or cancelled. Other replies go to Unity under WechatUtil's cmd. Closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MainApplication.getInstance().getWxAppId(), true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                LoginData loginData = new LoginData();
                loginData.setSessionId(((SendAuth.Resp) resp).code);
                MainApplication.getInstance().getRequestInstance().onLoginedRequest(loginData, 4);
            } else {
                MainApplication.getInstance().getRequestInstance().onLoginedRequest(new LoginData(), 5);
            }
        } else {
            UnityAppInterface.SendMessageToUnity("{\"resultStatus\":\"" + (resp.errCode == BaseResp.ErrCode.ERR_OK)
                    + "\", \"errCode\":" + resp.errCode + ", \"cmd\":\"" + WechatUtil.getWxCmd() + "\"}");
        }
        finish();
    }
}
