package com.beldaza.sdk;

import android.content.DialogInterface;

class GameSdkObject$6$2 implements DialogInterface.OnClickListener {
    final GameSdkObject$6 parent;
    final String myOrderId;
    final int productRealPrice;
    final String noticeUrl;

    GameSdkObject$6$2(GameSdkObject$6 parent, String myOrderId, int productRealPrice, String noticeUrl) {
        this.parent = parent;
        this.myOrderId = myOrderId;
        this.productRealPrice = productRealPrice;
        this.noticeUrl = noticeUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.this$0.onPaidRequest(parent.val$pd, 10);
        parent.this$0.postOrder(myOrderId, "" + productRealPrice, noticeUrl);
        dialog.dismiss();
    }
}
