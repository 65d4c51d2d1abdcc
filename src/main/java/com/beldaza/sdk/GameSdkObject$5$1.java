package com.beldaza.sdk;

import android.content.DialogInterface;

class GameSdkObject$5$1 implements DialogInterface.OnClickListener {
    final GameSdkObject$5 parent;

    GameSdkObject$5$1(GameSdkObject$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
