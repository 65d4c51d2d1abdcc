package com.beldaza.sdk;

import android.view.View;

class GameSdkObject$9 implements View.OnClickListener {
    final GameSdkObject sdkObject;

    GameSdkObject$9(GameSdkObject sdkObject) {
        this.sdkObject = sdkObject;
    }

    @Override
    public void onClick(View v) {
    }
}
