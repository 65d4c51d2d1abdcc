package com.beldaza.sdk;

import android.app.AlertDialog;
import android.widget.EditText;

class GameSdkObject$2 implements Runnable {
    final GameSdkObject this$0;
    final int val$loginType;

    GameSdkObject$2(GameSdkObject this$0, int val$loginType) {
        this.this$0 = this$0;
        this.val$loginType = val$loginType;
    }

    @Override
    public void run() {
        EditText editText = new EditText(this$0.getParentActivity());
        editText.setHint("请输入账号");
        new AlertDialog.Builder(this$0.getParentActivity()).setCancelable(false)
                .setTitle(val$loginType == 1 ? "登录" : "切换账号").setView(editText)
                .setPositiveButton("成功", new GameSdkObject$2$2(this, editText))
                .setNegativeButton("失败", new GameSdkObject$2$1(this, editText)).create().show();
    }
}
