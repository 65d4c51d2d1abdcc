package com.beldaza.sdk;

import android.content.DialogInterface;

class GameSdkObject$12$1 implements DialogInterface.OnClickListener {
    final GameSdkObject$12 parent;

    GameSdkObject$12$1(GameSdkObject$12 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.sdkObject.onLogoutRequest(8);
    }
}
