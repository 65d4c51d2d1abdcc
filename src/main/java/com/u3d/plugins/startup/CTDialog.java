/*
 * Builds and shows a two-button confirmation dialog whose content view can be turned in quarter
 * turns inside its window. The Builder collects title, HTML message, button texts, listeners and a
 * rotation, inflates the permission_dialog layout by name through CTResource, gives the view to a
 * new CTDialog with setView and calls readlyShow. Once the window shows, onShow records the
 * content's measured size, and setRotation uses those sizes to resize the window and to rotate and
 * shift the content with a view animation. Each button calls its listener, then dismisses unless
 * its close flag was turned off.
 */
package com.u3d.plugins.startup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.u3d.plugins.tools.CTResource;
import com.u3d.plugins.view.dialog.BaseDialogFragment;
import com.u3d.plugins.view.util.DipPixelUtil;
import com.u3d.plugins.view.util.WindowUtil;

public class CTDialog extends BaseDialogFragment {
    /**
     * Stays true until the first rotation animation ends. While it is true, setRotation uses a
     * zero duration so the first layout appears already turned, and later changes animate over 200
     * ms.
     */
    protected boolean isFirstCreateDialog = true;
    /**
     * The view inflated by the Builder. onCreateView returns it, so it must be set before the
     * fragment builds its view.
     */
    private View mContent;
    /**
     * Measured in onShow. The height is stored with 24 dp added, and setRotation takes that back
     * off, so the net value is the content height.
     */
    private int mBeginDialogWidth;
    private int mBeginDialogHeight;

    private int dp2px(int value) {
        return DipPixelUtil.dip2px(this.getActivity(), value);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes can only be read after the window is shown and laid out, so measuring waits for
        // the show listener instead of running here.
        Log.e("CTDialog", "onActivityCreated: ");
        //窗口第一次显示时通知
        this.getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (getDialog().getWindow() == null) {
                    return;
                }
                mBeginDialogWidth = mContent.getWidth();
                mBeginDialogHeight = mContent.getHeight() + dp2px(24);

                // Applies mRotation now that measured sizes exist; every size setRotation uses
                // comes from them.
                setRotation(mRotation);
            }
        });

    }


    /**
     * Returns the prebuilt view instead of inflating one.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return mContent;
    }

    /**
     * Resizes the window and turns the content by 90 degrees for each step of rotation. It returns
     * early if there is no dialog, window or content yet. Width and height are always the
     * unrotated content size; only the offsets and the window size depend on the case.
     */
    @Override
    public void setRotation(int rotation) {
        WindowUtil.getWindowSize();
        if (this.getDialog() == null) {
            return;
        }
        Window window = this.getDialog().getWindow();
        if (window == null) {
            Log.e("TAG", "setRotation: window = null");
            return;
        }
        if (mContent == null) {
            return;
        }
        int height;
        int width;
        int x;
        int y;
        // Rotation counts quarter turns. Any value other than 1 or 3 keeps a wrap-content window
        // with no offset, so 2 turns the view upside down in place.
        switch (rotation) {
            case 0:
                width = mBeginDialogWidth;
                height = mBeginDialogHeight - dp2px(24);
                x = 0;
                y = 0;
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case 1:
            case 3:
                width = mBeginDialogWidth;
                height = mBeginDialogHeight - dp2px(24);
                // Rotating about its centre leaves the view off-centre in the swapped window, so
                // it is shifted by half the size difference. For width 600 and height 300, x =
                // -150 and y = 150.
                x = (height - width) / 2;
                y = (width - height) / 2;
                // The window gets the swapped size plus 80 and 100 pixels; with the numbers above
                // it becomes 380 by 700.
                window.setLayout(height + 80, width + 100);
                break;
            default:
                width = mBeginDialogWidth;
                height = mBeginDialogHeight - dp2px(24);
                x = 0;
                y = 0;
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }
        // The content keeps its unrotated size. The rotation is only visual, so layout still
        // measures the view unturned.
        mContent.getLayoutParams().width = width;
        mContent.getLayoutParams().height = height;
        mContent.setLayoutParams(mContent.getLayoutParams());

        int time = isFirstCreateDialog ? 0 : 200;
        mContent.animate().rotation(90 * rotation).translationX(x).translationY(y).setDuration(time)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isFirstCreateDialog = false;
                    }
                });
    }

    public void setView(View view) {
        Log.e("CTDialog", "SetView: ");
        mContent = view;
    }

    /**
     * CTDialog builder.
     */
    public static class Builder {
        private TextView _labMessage;
        private TextView _labOk;
        private TextView _labCancel;
        private TextView _labTitle;
        private Activity _context;
        private String _title;
        private String _message;
        private String _okText;
        private String _cancelText;
        /**
         * By default both buttons dismiss the dialog after calling their listener; the
         * two-argument listener setters change this.
         */
        private boolean _isCloseOnClickOk = true;
        private boolean _isCloseOnClickCancel = true;
        private int _rotation;
        private DialogInterface.OnClickListener _okListener;
        private DialogInterface.OnClickListener _cancelListener;

        /**
         * 生成一个CTDialog的Builder
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            // The context must be an Activity. The cast throws otherwise, and create later uses
            // its fragment manager.
            _context = (Activity) context;
            _title = "";
            _message = "";

            _rotation = 0;
            // Default texts come from string resources looked up by name. A name that resolves to
            // 0 makes getString throw here.
            _cancelText = getResString(CTResource.getIdByName(_context, "string", "dialog_cancel_default_text"));
            _okText = getResString(CTResource.getIdByName(_context, "string", "dialog_ok_default_text"));
        }

        /**
         * 设置取消按钮事件
         *
         * @param listener 对话框按钮事件接口
         * @return 对话框Builder
         */
        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            _cancelListener = listener;
            return this;
        }

        /**
         * 设置取消按钮事件
         *
         * @param listener          对话框按钮事件接口
         * @param isCloseOnClickBtn Dialog关闭标志
         * @return 对话框Builder
         */
        public Builder setCancelListener(DialogInterface.OnClickListener listener, boolean isCloseOnClickBtn) {
            setCancelListener(listener);
            _isCloseOnClickCancel = isCloseOnClickBtn;
            return this;
        }

        /**
         * 设置取消按钮文本
         *
         * @param value 按钮文本
         * @return 对话框Builder
         */
        public Builder setCancelText(String value) {
            // Null restores the resource default instead of clearing the text.
            _cancelText = (null == value) ? getResString(CTResource.getIdByName(_context, "string", "dialog_cancel_default_text")) : value;
            return this;
        }

        /**
         * 设置主要信息
         *
         * @param value 主要信息
         * @return 对话框Builder
         */
        public Builder setMessage(String value) {
            _message = (null == value) ? "" : value;
            return this;
        }

        /**
         * 设置OK按钮事件
         *
         * @param listener 对话框Button事件接口
         * @return 对话框Builder
         */
        public Builder setOkListener(DialogInterface.OnClickListener listener) {
            _okListener = listener;
            return this;
        }

        /**
         * 设置OK按钮事件
         *
         * @param listener          对话框Button事件接口
         * @param isCloseOnClickBtn Dialog关闭标志
         * @return 对话框Builder
         */
        public Builder setOkListener(DialogInterface.OnClickListener listener, boolean isCloseOnClickBtn) {
            setOkListener(listener);
            _isCloseOnClickOk = isCloseOnClickBtn;
            return this;
        }

        /**
         * 设置OK按钮文本
         *
         * @param value 文本
         * @return 对话框Builder
         */
        public Builder setOkText(String value) {
            _okText = (null == value) ? getResString(CTResource.getIdByName(_context, "string", "dialog_ok_default_text")) : value;
            return this;
        }

        /**
         * Quarter-turn count passed to readlyShow by create. In CTDialog.setRotation only 1 and 3
         * change the window size.
         */
        public Builder setRotation(int rotation) {
            _rotation = rotation;

            return this;
        }

        /**
         * 设置标题名称
         *
         * @param value 标题名称
         * @return 对话框Builder
         */
        public Builder setTitle(String value) {
            // Null falls back to the default title resource, but the constructor starts with an
            // empty title.
            _title = (null == value) ? getResString(CTResource.getIdByName(_context, "string", "dialog_title_default_text")) : value;
            return this;
        }

        /**
         * Builds, wires and shows the dialog in one call. Any exception during inflation, lookup
         * or showing is printed and null is returned, so callers must check the result.
         */
        public CTDialog create() {
            try {
                final CTDialog dialog = new CTDialog();
                // The layout and view ids are resolved by name at run time. A missing name gives
                // id 0, and the failure then surfaces as an exception caught below.
                View v = LayoutInflater.from(_context).inflate(CTResource.getIdByName(_context, "layout", "permission_dialog"), null);

                dialog.setView(v);

                _labTitle = v.findViewById(CTResource.getIdByName(_context, "id", "ct_dialog_title"));
                _labMessage = v.findViewById(CTResource.getIdByName(_context, "id", "ct_dialog_content"));
                _labCancel = v.findViewById(CTResource.getIdByName(_context, "id", "ct_dialog_cancel"));
                _labOk = v.findViewById(CTResource.getIdByName(_context, "id", "ct_dialog_ok"));

                _labTitle.setText(_title);
                // From API 24 the flag-taking fromHtml is used; older versions only have the
                // single-argument form. Either way, markup in the message is rendered.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    _labMessage.setText(Html.fromHtml(_message, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    _labMessage.setText(Html.fromHtml(_message));
                }
                _labCancel.setText(_cancelText);
                _labOk.setText(_okText);

                // Back presses cannot cancel the dialog, so the buttons are the user's way out.
                dialog.setCancelable(false);

                _labCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener and close flag are read from the builder when the button is
                        // clicked. Setter calls on the same builder after create therefore still
                        // change this dialog.
                        if (null != _cancelListener) {
                            _cancelListener.onClick(dialog.getDialog(), DialogInterface.BUTTON_NEGATIVE);
                        }
                        Log.w("CTDialog", "onClick:Cancel");
                        if (_isCloseOnClickCancel) {
                            dialog.dismiss();
                        }
                    }
                });

                _labOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != _okListener) {
                            // The OK button reports BUTTON_POSITIVE, so listeners can tell the two
                            // buttons apart by this argument.
                            _okListener.onClick(dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
                        }
                        Log.w("CTDialog", "onClick:OK");
                        if (_isCloseOnClickOk) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.readlyShow(_context.getFragmentManager(), _rotation);

                return dialog;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        private String getResString(@StringRes int resId) {
            if (null == _context) {
                return "";
            }

            return _context.getResources().getString(resId);
        }

    }
}
