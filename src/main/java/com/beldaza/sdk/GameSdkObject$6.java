package com.beldaza.sdk;

import android.app.AlertDialog;

import com.beldaza.models.PayData;

class GameSdkObject$6 implements Runnable {
    final GameSdkObject this$0;
    final PayData val$pd;

    GameSdkObject$6(GameSdkObject this$0, PayData val$pd) {
        this.this$0 = this$0;
        this.val$pd = val$pd;
    }

    @Override
    public void run() {
        String myOrderId = val$pd.getMyOrderId();
        int productRealPrice = val$pd.getProductRealPrice();
        String noticeUrl = val$pd.getEx().get("NoticeUrl");
        new AlertDialog.Builder(this$0.getParentActivity()).setCancelable(false).setTitle("支付")
                .setMessage(val$pd.getProductName() + "  " + productRealPrice / 100.0 + "元")
                .setPositiveButton("支付", new GameSdkObject$6$2(this, myOrderId, productRealPrice, noticeUrl))
                .setNegativeButton("取消", new GameSdkObject$6$1(this)).create().show();
    }
}
