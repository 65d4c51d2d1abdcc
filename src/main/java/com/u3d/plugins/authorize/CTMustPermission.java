/*
 * Shows the permission dialogs built with CTDialog and turns button presses into calls on the
 * shared CTPermissionUtils singleton. doRequest either passes an already granted set straight to
 * requestPermissions, or shows a prompt whose OK button requests again after a short delay and
 * whose cancel button ends the process. As the PermissionListener, doResult receives the outcome
 * and, on denial, shows a second prompt with the same two choices. Every method that shows a
 * dialog first calls hidenDialog, so opening one prompt dismisses the one held in _dialog.
 * _isRequesting records that a mandatory prompt is pending, and CTPermissionUtils reads it in
 * onResume.
 */
package com.u3d.plugins.authorize;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.u3d.plugins.startup.CTDialog;
import com.u3d.plugins.tools.CTResource;

import java.util.List;

public class CTMustPermission implements PermissionListener {

    /**
     * Used both to read string resources and to build dialogs; while it is null, getResString
     * returns an empty string.
     */
    private Context _context = null;
    private String[] _permissions = null;
    /**
     * Delay in milliseconds between dismissing a dialog and starting the next request or settings
     * screen; every OK handler uses it.
     */
    private int _timerDelayed = 200;
    private  CTDialog _dialog = null;
    /**
     * Set to true once doRequest shows its prompt. It is cleared when the permissions turn out to
     * be already granted or when doResult gets code 0; a failing result leaves it unchanged.
     */
    private boolean _isRequesting = false;

    public CTMustPermission(Context context){
        this._context = context;
    }

    /**
     * Resolves the resource id by type and name through CTResource, then reads the string from the
     * context's resources, logging each lookup at error level.
     */
    private String getResString(String type, String name){
        if(this._context == null){
            return "";
        }

        int resId = CTResource.getIdByName(_context,  type, name);
        Log.e("CTMustPermission", "getResString: " + type + " " + name + " "  + resId);
        return this._context.getResources().getString(resId);
    }

    /**
     * The list is kept in _permissions so that doResult can compare the denied count against it
     * and its retry dialog can request the same set again.
     */
    public void doRequest(@NonNull final String[] permissions) {
        this._permissions = permissions;
        this.hidenDialog();
        // When everything is already granted, no prompt appears. The one-argument request finds
        // nothing to ask for and reports code 0 straight away, which reaches doResult because
        // CTPermissionUtils registers this object as its listener before calling here.
        if (CTPermissionUtils.instance().checkPermissionStatus(permissions)) {
            this._isRequesting = false;
            CTPermissionUtils.instance().requestPermissions(permissions);
            return;
        }

        this._dialog = new CTDialog.Builder(this._context)
                        .setTitle(getResString("string", "permission_normal_title"))
                        .setMessage(getResString("string", "permission_normal_content"))
                        .setCancelText(getResString("string", "permission_normal_cancel"))
                        .setOkText(getResString("string", "permission_normal_ok"))
                        .setCancelListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CTMustPermission.this.hidenDialog();
                                // Refusing the mandatory prompt terminates the whole app process
                                // instead of reporting a result.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }, false)
                        .setOkListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CTMustPermission.this.hidenDialog();
                                    // The request is posted _timerDelayed ms later on a Handler
                                    // for the click's thread. Passing true turns on
                                    // jump-to-settings, so a later "don't ask again" denial leads
                                    // to the open-settings dialog.
                                    new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                CTPermissionUtils.instance().requestPermissions(permissions, true);
                                            }
                                        },
                                        CTMustPermission.this._timerDelayed);
                                }
                        }, false)
                        .create();

        this._dialog.show();
        this._isRequesting = true;
    }

    /**
     * Returns true on success so CTPermissionUtils drops this listener. Returning false keeps it
     * registered, so the result of the retry also comes back here. A failing code requires
     * doRequest to have set _permissions first.
     */
    public boolean doResult(int code, String desc){
        this.hidenDialog();
        if(code == 0) {
            this._isRequesting = false;
            return true;
        }


        // desc is a list's toString form, such as "[a, b]". Splitting on commas counts its
        // entries: "[CAMERA, READ_PHONE_STATE]" gives 2 pieces, which selects the all-denied text
        // when two permissions were asked for.
        String array[] = desc.split(",");
        // A partial denial whose text contains READ_PHONE_STATE after the opening bracket picks
        // the phone text; any other partial denial picks the storage text.
        String deniedText = array.length == this._permissions.length ? getResString("string", "permission_error_all") :
                        desc.indexOf("READ_PHONE_STATE") > 0 ? getResString("string", "permission_error_phone") : getResString("string", "permission_error_storage");

        // The format resource is expected to hold one placeholder, which String.format fills with
        // the chosen denial text.
        String format = getResString("string", "permission_error_foramt");
        String message = String.format(format, deniedText);

        this._dialog = new CTDialog.Builder(this._context)
                .setTitle(getResString("string", "permission_error_title"))
                .setMessage(message)
                .setCancelText(getResString("string", "permission_error_cancel"))
                .setOkText(getResString("string", "permission_error_ok"))
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CTMustPermission.this.hidenDialog();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, false)
                .setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CTMustPermission.this.hidenDialog();
                        new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The retry reads the field rather than a captured
                                            // parameter, so it asks again for the list from the
                                            // latest doRequest.
                                            CTPermissionUtils.instance().requestPermissions(CTMustPermission.this._permissions, true);
                                        }
                                    },
                                CTMustPermission.this._timerDelayed);
                    }
                }, false)
                .create();
        this._dialog.show();
        // Returns false after showing the retry dialog.
        return false;
    }

    /**
     * Exceptions from dismiss are only logged, and the finally block clears the field regardless,
     * so a later call does not try to dismiss the same dialog again. Button handlers call it
     * before acting, and CTPermissionUtils calls it from onResume.
     */
    public void hidenDialog(){
        if(this._dialog != null){
            try {
                this._dialog.dismiss();
            }catch (Exception e){
                Log.e("CTPermissionUtils", e.toString());
            }finally {
                _dialog = null;
            }
        }
    }

    public boolean isRequesting(){return this._isRequesting;}

    /**
     * A non-mandatory explanation prompt with the caller's text and rotation. OK requests the
     * permissions, passing jumpSetting through. Cancel reports code -20000 with an empty list. The
     * dialog is returned and also stored in _dialog.
     */
    public CTDialog showNoramlDialog(@NonNull final String[] permissions, String desc, final boolean jumpSetting,int rotation){
        this.hidenDialog();

        CTDialog dialog = new CTDialog.Builder(this._context)
                .setTitle(getResString("string", "permission_normal_title"))
                .setMessage(desc)
                .setCancelText(getResString("string", "dialog_cancel_default_text"))
                .setOkText(getResString("string", "permission_normal_ok"))
                .setRotation(rotation)
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CTMustPermission.this.hidenDialog();
                        CTPermissionUtils.instance().permissionCancel(null);
                    }
                }, false)
                .setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CTMustPermission.this.hidenDialog();
                        new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CTPermissionUtils.instance().requestPermissions(permissions, jumpSetting);
                                    }
                                },
                                CTMustPermission.this._timerDelayed);
                    }
                }, false)
                .create();

        dialog.show();
        this._dialog = dialog;

        return dialog;
    }

    /**
     * Shown after a "don't ask again" denial when jump-to-settings is on. OK opens the app's
     * system settings for the listed permissions, and cancel reports code -20000 along with that
     * list.
     */
    public CTDialog showOpenSettingDialog(final List<String> permissions, String message, int rotation){
        this.hidenDialog();

        CTDialog dialog = null;
        CTDialog.Builder builder =  new CTDialog.Builder(this._context)
                                        .setTitle(getResString("string", "permission_normal_title"))
                                        .setMessage(message)
                                        .setCancelText(getResString("string", "dialog_cancel_default_text"))
                                        .setOkText(getResString("string", "permission_normal_ok"))
                                        .setRotation(rotation)
                                        .setCancelListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                CTMustPermission.this.hidenDialog();
                                                CTPermissionUtils.instance().permissionCancel(permissions);
                                            }
                                        }, true)
                                        .setOkListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                CTMustPermission.this.hidenDialog();
                                                new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                CTPermissionUtils.instance().doSetting(permissions);
                                                            }
                                                        },
                                                        CTMustPermission.this._timerDelayed);
                                            }
                                        }, true);

        dialog = builder.create();
        // Stored before show, so hidenDialog can dismiss it from any of its button handlers.
        this._dialog = dialog;
        dialog.show();
        return dialog;
    }
}
