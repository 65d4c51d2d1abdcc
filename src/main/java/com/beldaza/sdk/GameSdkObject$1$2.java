package com.beldaza.sdk;

import android.content.DialogInterface;

class GameSdkObject$1$2 implements DialogInterface.OnClickListener {
    final GameSdkObject$1 parent;

    GameSdkObject$1$2(GameSdkObject$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.this$0.mIsInitConfirmed = true;
        parent.this$0.sp = parent.val$ctx.getSharedPreferences("sampleInfo", 0);
        parent.this$0.mIsCreateRole = parent.this$0.sp.getBoolean("isCreateRole", false);
        parent.this$0.onInitComplete(1, "init success");
        dialog.dismiss();
    }
}
