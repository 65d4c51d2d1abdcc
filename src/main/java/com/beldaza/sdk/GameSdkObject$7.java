package com.beldaza.sdk;

import android.content.DialogInterface;

class GameSdkObject$7 implements DialogInterface.OnClickListener {
    final GameSdkObject sdkObject;

    GameSdkObject$7(GameSdkObject sdkObject) {
        this.sdkObject = sdkObject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
