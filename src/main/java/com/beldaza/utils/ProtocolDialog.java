/*
 * Modal consent dialog: the agree button saves a flag in private shared preferences before
 * notifying the caller, while the decline button only closes the dialog and notifies. setCallback
 * must be called before either button is pressed.
 */
package com.beldaza.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnera.zqbsdk.R;

/**
 * 首次启动的用户协议与隐私政策对话框；同意后记下 protocol_sp/SP_PROTOCOL_KEY=1，之后不再弹出
 */
public class ProtocolDialog extends Dialog {

    public interface ProtocolDialogCallback {
        void agree();

        void cancel();
    }

    private ProtocolDialogCallback callback;

    public ProtocolDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zq_dialog_protocol);
        // Neither Back nor an outside tap closes it, so the user has to choose a button.
        setCancelable(false);
        ((TextView) findViewById(R.id.protocol_center_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes in the background, so the flag is set in memory before the callback
                // runs but may reach disk later.
                context.getSharedPreferences("protocol_sp", Context.MODE_PRIVATE).edit().putInt("SP_PROTOCOL_KEY", 1).apply();
                dismiss();
                callback.agree();
            }
        });
        findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.cancel();
            }
        });
    }

    public void setCallback(ProtocolDialogCallback callback) {
        this.callback = callback;
    }
}
