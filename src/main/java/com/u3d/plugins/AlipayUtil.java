/*
 * Sends Alipay authorization results back to Unity as JSON messages. authV2 runs the blocking
 * AuthTask call on a new thread and posts the result map to a static Handler. The Handler wraps
 * the map in AuthResult and forwards it under CMD_ALIPAY_GETAUTH. openAuthScheme starts an
 * OpenAuthTask whose callback builds a reply from the auth code and result code. Both paths reply
 * through UnityAppInterface.SendMessageToUnity.
 */
package com.u3d.plugins;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.OpenAuthTask;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayUtil {
    private static final String TAG = "AlipayUtil";
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have a Looper; handleMessage then runs on it.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }

                    // authResult is quoted as a JSON string, so quotes or backslashes in its text
                    // are escaped.
                    String reply = "{\"cmd\":\"" + UnityAppInterface.CMD_ALIPAY_GETAUTH + "\",\"content\":"
                            + JSONObject.quote(authResult.toString()) + "}";

                    Log.e(TAG, "handleMessage:" + authResult.toString());
                    UnityAppInterface.SendMessageToUnity(reply);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void authV2(final String authInfo) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // authV2 blocks until the authorization flow returns, so it runs on this worker
                // thread and the Handler carries the result back.
                AuthTask authTask = new AuthTask(UnityPlayer.currentActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                // This tag routes the message to the SDK_AUTH_FLAG case; other tags fall through
                // to default and are dropped.
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    private static final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            try {
                // Starting from an empty value keeps the authCode field in the reply even when no
                // bundle arrives.
                String authCode="";
                if (bundle == null) {
                    Log.e(TAG, "handleMessage:" + "Bundle=null");
                } else {
                    authCode = bundle.getString("auth_code");
                    Log.e(TAG, "handleMessage:" + memo);
                }

                // The result code becomes a quoted string, for example resultCode 9000 gives
                // "code":"9000".
                String reply="{\"cmd\":\"" + UnityAppInterface.CMD_ALIPAY_GETAUTH
                        + "\",\"authCode\":\""+authCode+"\",\"code\":\""+resultCode+"\"}";
                UnityAppInterface.SendMessageToUnity(reply);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static void openAuthScheme(String url) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url",url);
            new OpenAuthTask(UnityPlayer.currentActivity).execute("__com.example.game__", OpenAuthTask.BizType.AccountAuth, params, openAuthCallback, false);
        }
        catch(Exception e)
        {
            // On failure only a stack trace is printed, and Unity receives no reply.
            e.printStackTrace();
        }
    }
}
