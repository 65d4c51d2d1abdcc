package com.beldaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;

class GameSdkObject$12 implements Runnable {
    final GameSdkObject sdkObject;
    final Activity activity;

    GameSdkObject$12(GameSdkObject sdkObject, Activity activity) {
        this.sdkObject = sdkObject;
        this.activity = activity;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity).setCancelable(false).setMessage("个人中心")
                .setPositiveButton("退出", new GameSdkObject$12$2(this))
                .setNegativeButton("注销", new GameSdkObject$12$1(this)).setCancelable(true).create().show();
    }
}
