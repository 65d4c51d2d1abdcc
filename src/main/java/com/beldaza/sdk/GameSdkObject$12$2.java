package com.beldaza.sdk;

import android.content.DialogInterface;

import com.beldaza.MainApplication;

class GameSdkObject$12$2 implements DialogInterface.OnClickListener {
    final GameSdkObject$12 parent;

    GameSdkObject$12$2(GameSdkObject$12 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainApplication.getInstance().onResult(34, "success");
    }
}
