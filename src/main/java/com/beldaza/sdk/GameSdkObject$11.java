package com.beldaza.sdk;

import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

class GameSdkObject$11 implements View.OnTouchListener {
    final GameSdkObject sdkObject;

    GameSdkObject$11(GameSdkObject sdkObject) {
        this.sdkObject = sdkObject;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sdkObject.isTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (sdkObject.param_menu.gravity == (Gravity.TOP | Gravity.LEFT)) {
                    if (event.getRawX() < sdkObject.menuBtnWidth / 2) {
                        // set left-align
                        sdkObject.param_menu.x = 0;
                    } else {
                        sdkObject.param_menu.x = ((int) event.getRawX()) - sdkObject.menuBtnWidth / 2;
                    }
                } else {
                    if (event.getRawX() < sdkObject.menuBtnWidth / 2) {
                        sdkObject.param_menu.x = sdkObject.screenWidth - sdkObject.menuBtnWidth;
                    } else {
                        sdkObject.param_menu.x = sdkObject.screenWidth - ((int) event.getRawX() + sdkObject.menuBtnWidth / 2);
                    }
                }
                Log.d("Move param_menu.x", "" + sdkObject.param_menu.x);
                // move the menu with the finger
                sdkObject.param_menu.y = (int) event.getRawY() - sdkObject.menuBtnHeigh / 2;
                sdkObject.wm.updateViewLayout(sdkObject.menuBtn, sdkObject.param_menu);
                break;
            case MotionEvent.ACTION_UP:
                Long downTime = event.getDownTime();
                Long pressTime = event.getEventTime() - downTime;
                Log.d("======param_menu.x111", "" + sdkObject.param_menu.x);
                Log.d("======param_menu.y111", "" + sdkObject.param_menu.y);
                Log.d("======screenWidth111", "" + sdkObject.screenWidth);
                Log.d("======menuBtnWidth111", "" + sdkObject.menuBtnWidth);
                Log.d("======screenHeight111", "" + sdkObject.screenHeight);
                Log.d("======menuBtnHeigh111", "" + sdkObject.menuBtnHeigh);
                // snap the menu to the nearer side
                sdkObject.param_menu.x = (sdkObject.param_menu.x < sdkObject.screenWidth >> 1 ? 0
                        : sdkObject.screenWidth - sdkObject.menuBtnWidth);
                if (sdkObject.param_menu.y < 0) {
                    sdkObject.param_menu.y = -2;
                } else if (sdkObject.param_menu.y > sdkObject.screenHeight - sdkObject.menuBtnHeigh) {
                    sdkObject.param_menu.y = sdkObject.screenHeight - sdkObject.menuBtnHeigh;
                }
                Log.d("======param_menu.x2222", "" + sdkObject.param_menu.x);
                Log.d("======param_menu.y2222", "" + sdkObject.param_menu.y);
                // a short press counts as a click
                if (pressTime < 200 && !GameSdkObject.MyUtils.isFastDoubleClick()) {
                    sdkObject.showMenu(sdkObject.getParentActivity());
                }
                sdkObject.wm.updateViewLayout(sdkObject.menuBtn, sdkObject.param_menu);
                break;
            default:
                break;
        }
        return false;
    }
}
