/*
 * A titleless loading dialog showing one message; Back dismisses it only when cancelable is true.
 */
package com.beldaza.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.elnera.zqbsdk.R;

/**
 * 加载中对话框：显示一行提示文字，cancelable 决定能否按返回键取消
 */
public class CusProcessDialog extends Dialog {

    public CusProcessDialog(Context context, String msg, boolean cancelable) {
        super(context);
        // Has to precede setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zq_loading_process_dialog_anim);
        ((TextView) findViewById(R.id.loading_text)).setText(msg);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
