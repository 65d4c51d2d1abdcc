package com.beldaza.sdk;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.beldaza.models.LoginData;

class GameSdkObject$2$1 implements DialogInterface.OnClickListener {
    final GameSdkObject$2 parent;
    final EditText editText;

    GameSdkObject$2$1(GameSdkObject$2 parent, EditText editText) {
        this.parent = parent;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            parent.this$0.toastMakeText("账号不能为空");
            return;
        }
        if (parent.val$loginType == 1) {
            parent.this$0.onLoginedRequest(new LoginData(), 5);
        } else {
            parent.this$0.onChangeAccountRequest(new LoginData(), 13);
        }
        dialog.dismiss();
    }
}
