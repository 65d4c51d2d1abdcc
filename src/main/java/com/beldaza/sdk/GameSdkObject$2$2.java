package com.beldaza.sdk;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class GameSdkObject$2$2 implements DialogInterface.OnClickListener {
    final GameSdkObject$2 parent;
    final EditText editText;

    GameSdkObject$2$2(GameSdkObject$2 parent, EditText editText) {
        this.parent = parent;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.this$0.accountID = editText.getText().toString().trim();
        if (TextUtils.isEmpty(parent.this$0.accountID)) {
            parent.this$0.toastMakeText("账号不能为空");
            return;
        }
        if (parent.val$loginType == 1) {
            parent.this$0.onLoginedRequest(parent.this$0.getLoginDataFromName(parent.this$0.accountID), 4);
            parent.this$0.mIsLogoned = true;
            parent.this$0.showToolBar();
        } else {
            parent.this$0.onChangeAccountRequest(parent.this$0.getLoginDataFromName(parent.this$0.accountID), 12);
        }
        dialog.dismiss();
    }
}
