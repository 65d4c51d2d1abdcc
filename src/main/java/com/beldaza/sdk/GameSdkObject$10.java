package com.beldaza.sdk;

import android.view.ViewTreeObserver;

class GameSdkObject$10 implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameSdkObject sdkObject;

    GameSdkObject$10(GameSdkObject sdkObject) {
        this.sdkObject = sdkObject;
    }

    @Override
    public void onGlobalLayout() {
        sdkObject.menuBtnWidth = sdkObject.menuBtn.getWidth();
        sdkObject.menuBtnHeigh = sdkObject.menuBtn.getHeight();
    }
}
