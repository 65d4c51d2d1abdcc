package com.beldaza.sdk;

import android.content.DialogInterface;

class GameSdkObject$6$1 implements DialogInterface.OnClickListener {
    final GameSdkObject$6 parent;

    GameSdkObject$6$1(GameSdkObject$6 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.this$0.onPaidRequest(parent.val$pd, 11);
        dialog.dismiss();
    }
}
