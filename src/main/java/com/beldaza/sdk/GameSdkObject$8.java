package com.beldaza.sdk;

import android.util.Log;

class GameSdkObject$8 implements Runnable {
    final GameSdkObject sdkObject;
    final String noticeUrl;
    final String gameOrder;
    final String amount;

    GameSdkObject$8(GameSdkObject sdkObject, String noticeUrl, String gameOrder, String amount) {
        this.sdkObject = sdkObject;
        this.noticeUrl = noticeUrl;
        this.gameOrder = gameOrder;
        this.amount = amount;
    }

    @Override
    public void run() {
        String p = sdkObject.postJSONData(noticeUrl, gameOrder, amount);
        Log.d(GameSdkObject.TAG, "p:" + p);
        if ("success".equals(p)) {
            sdkObject.toastMakeText("发货成功");
        }
    }
}
