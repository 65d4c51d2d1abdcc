package com.beldaza.sdk;

import android.content.DialogInterface;

class GameSdkObject$4$1 implements DialogInterface.OnClickListener {
    final GameSdkObject$4 parent;

    GameSdkObject$4$1(GameSdkObject$4 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
