// Stand-in for Alipay's AuthTask (com.alipay.sdk.app). The Alipay app is absent on this device, so
// authorization fails: resultStatus 4000, no result (so no auth code).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static final String TAG = "AuthTask";

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Log.d(TAG, "authV2: " + authInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝未安装");
        result.put("result", "");
        return result;
    }
}
