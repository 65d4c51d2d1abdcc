/*
 * Checks whether the app may install packages from unknown sources and reports the answer to Unity
 * as {"cmd", "caninstall"}. checkIsAndroidO is the entry point. Below Android 8, or when installs
 * are already allowed, it reports true. Otherwise an alert leads to a permission request with code
 * 10010; a denial opens the unknown-sources settings screen under code 10012, and returning from
 * there runs the check again. The host activity must call onInit and forward both result
 * callbacks.
 */
package com.u3d.plugins.authorize;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.u3d.plugins.UnityAppInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallHelper {

    public Activity context;
    /**
     * Created eagerly as one shared instance.
     */
    public static final InstallHelper Instance = new InstallHelper();

    /**
     * Sends the install command id and the flag to the Unity object and method named in
     * UnityAppInterface; if building the JSON fails, nothing is sent.
     */
    private void SentUnity(boolean canInstall)
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", UnityAppInterface.CMD_REQUSET_INSTALL_APP);
            obj.put("caninstall", canInstall);
            UnityPlayer.UnitySendMessage(UnityAppInterface.m_u3dObjName,
                    UnityAppInterface.m_u3dObjmethod,
                    obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null activity is ignored, keeping any earlier one.
     */
    public void onInit(Activity pContext) {
        if (pContext == null) {
            return;
        }
        this.context = pContext;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the request made by the alert's button, code 10010, is handled here.
        if (requestCode != 10010) return;

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.SentUnity(true);
        } else {

            // On denial, the unknown-sources settings page for this package is opened, and its
            // result returns through onActivityResult with code 10012.
            Uri packageURI = Uri.parse("package:" + this.context.getPackageName());

            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
            this.context.startActivityForResult(intent, 10012);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 10012){
            // Returning from settings repeats the check, so the alert appears again while installs
            // are still not allowed.
            checkIsAndroidO();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    public void checkIsAndroidO(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // canRequestPackageInstalls exists from API 26, which the version check above ensures.
            if (this.context.getPackageManager().canRequestPackageInstalls()) {
                this.SentUnity(true);
            } else {
                //请求安装未知应用来源的权限
                this.showAlert(this.context, "提示",  "升级新版本需要打开安装应用权限，请去设置中开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 10010);
                    }
                });
            }
        }else{
            this.SentUnity(true);
        }
    }


    /**
     * The alert has a single positive button and cannot be cancelled, so it closes only through
     * that button.
     */
    public void showAlert(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onClickListener);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
