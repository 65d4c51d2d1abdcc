// Stand-in for Alipay's OpenAuthTask (com.alipay.sdk.app). The Alipay app is absent on this device:
// every request ends with NOT_INSTALLED and no result bundle (so no auth code), posted on the main
// looper.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class OpenAuthTask {
    private static final String TAG = "OpenAuthTask";
    private static final int NOT_INSTALLED = 4001;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback, boolean isShowLoading) {
        Log.d(TAG, "execute " + bizType + " for " + scheme + ": " + params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(NOT_INSTALLED, "支付宝未安装", null);
            }
        });
    }
}
