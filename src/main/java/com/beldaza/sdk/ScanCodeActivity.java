/*
 * Runs WeChat login from another device via a QR code. onCreate binds the views, reads the WeChat
 * app id and gets the OAuth object, then starts a background task. That task fetches an SDK ticket
 * from the server, signs it and starts authorization with this activity as listener. The SDK then
 * calls back with the QR image, a scan notice and a final result. Because these callbacks can
 * arrive off the main thread, each view update goes through runOnUiThread. The final result is
 * handed to the application's request instance, and the activity closes.
 */
package com.beldaza.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldaza.MainApplication;
import com.beldaza.models.LoginData;
import com.beldaza.utils.HttpClientUtil;
import com.beldaza.utils.ThreadPoolUtils;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.u3d.plugins.tools.CTResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a WeChat QR code for login from another device and reports the result through
 * onLoginedRequest with code 4 on an authorized finish, or code 5 on a failed finish or on back.
 */
public class ScanCodeActivity extends Activity implements OAuthListener {

    /**
     * The ticket URL is built as this base followed by the SAppId and PlatformId properties and
     * get_ticket.
     */
    private String baseUrl = "https://notice.example/";
    private ImageView qrCodeImage = null;
    private TextView qrCodeText = null;
    private String wxAppId = null;
    /**
     * Set in initData. loadQrCode and onBackPressed both use it, so initData must run before them.
     */
    private IDiffDevOAuth oauth;
    private static final String TAG = ScanCodeActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CTResource.getIdByName(this, "layout", "zq_scan_code_activity"));
        // Order matters: the views and the OAuth object must exist before loadQrCode, whose
        // callbacks touch both.
        initView();
        initData();
        loadQrCode();
    }

    private void loadQrCode() {
        ThreadPoolUtils.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // The nonce and the timestamp come from two separate clock reads, so they can
                // differ by a millisecond. Each is used both in the signature and in the auth
                // call, which keeps the two consistent.
                String noncestr = String.valueOf(System.currentTimeMillis());
                String timestamp = String.valueOf(System.currentTimeMillis());
                String path =
                        "%s/%s/get_ticket";
                // For example, SAppId "7" and PlatformId "2" give the base URL followed by
                // "7/2/get_ticket".
                String url = String.format(
                        baseUrl + path,
                        MainApplication.getInstance().getPropertiesByKey("SAppId"),
                        MainApplication.getInstance().getPropertiesByKey("PlatformId"));
                Log.d(TAG, "url:" + url);
                String response = HttpClientUtil.getBody(url);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    // With any other status, or unparsable JSON, no auth starts and the QR code
                    // never appears; only the stack trace is printed.
                    if (200 == status) {
                        Log.d(TAG, "request success");
                        String sdkTicket = jsonObject.optString("data");
                        // The signed string lists appid, noncestr, sdk_ticket and timestamp in
                        // this fixed alphabetical order. Its SHA-1 hex digest is the signature.
                        String presign = String.format("appid=%s&noncestr=%s&sdk_ticket=%s&timestamp=%s", wxAppId, noncestr, sdkTicket, timestamp);
                        String signature = EncryptUtils.getSHA(presign);
                        // The SHA-1 hex digest is passed as the signature, and this activity is
                        // registered as the listener for the QR, scan and finish callbacks.
                        oauth.auth(wxAppId, "snsapi_userinfo", noncestr, timestamp, signature, ScanCodeActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        wxAppId = MainApplication.getInstance().getPropertiesByKey("WxAppId");
        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
    }

    private void initView() {
        qrCodeImage = findViewById(CTResource.getIdByName(this, "id", "zq_scan_code_img"));
        qrCodeText = findViewById(CTResource.getIdByName(this, "id", "zq_scan_code_text"));
    }

    /**
     * 获取二维码回调函数
     *
     * @param qrcodeUrl
     * @param qrcodeBuffer
     */
    @Override
    public void onAuthGotQrcode(String qrcodeUrl, final byte[] qrcodeBuffer) {
        Log.d(TAG, "获取二维码成功");
        // The bitmap is decoded and set on the main thread, because views may only be changed
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrCodeText.setText("请用微信扫码二维码授权登录");
                // decodeByteArray returns null for data it cannot decode, which leaves the image
                // view empty.
                Bitmap bmp = BitmapFactory.decodeByteArray(qrcodeBuffer, 0, qrcodeBuffer.length);
                qrCodeImage.setImageBitmap(bmp);
            }
        });

    }

    /**
     * 扫码成功
     */
    @Override
    public void onQrcodeScanned() {
        Log.d(TAG, "扫码中");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrCodeText.setText("扫码成功，请授权登录");
            }
        });
    }

    /**
     * 授权结束
     *
     * @param errCode
     * @param authCode
     */
    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        Log.d(TAG, "errCode:" + errCode);
        if (errCode != OAuthErrCode.WechatAuth_Err_OK) {
            // A failed, cancelled or timed-out authorization has no code: it is reported as cancel.
            MainApplication.getInstance().getRequestInstance().onLoginedRequest(new LoginData(), 5);
            finish();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This text is set only after a successful authorization.
                qrCodeText.setText("授权成功，正在登录，请稍候...");
            }
        });
        // The auth code travels to the login request as the session id of a fresh LoginData.
        LoginData loginData = new LoginData();
        loginData.setSessionId(authCode);
        MainApplication.getInstance().getRequestInstance().onLoginedRequest(loginData, 4);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Cancel (code 5) is reported before the activity closes, and stopAuth ends the pending QR
        // authorization.
        MainApplication.getInstance().getRequestInstance().onLoginedRequest(new LoginData(), 5);
        super.onBackPressed();
        oauth.stopAuth();
        finish();
    }
}
