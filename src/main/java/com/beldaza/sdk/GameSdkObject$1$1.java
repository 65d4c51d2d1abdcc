package com.beldaza.sdk;

import android.content.DialogInterface;

class GameSdkObject$1$1 implements DialogInterface.OnClickListener {
    final GameSdkObject$1 parent;

    GameSdkObject$1$1(GameSdkObject$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.this$0.onInitComplete(2, "init fail");
        dialog.dismiss();
    }
}
