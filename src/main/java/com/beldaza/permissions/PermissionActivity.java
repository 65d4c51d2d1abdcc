/*
 * start stores the callback in a static field and launches this screen with the permission list as
 * an extra. onCreate asks the system for those permissions. The result handler sorts each answer
 * into granted or refused, clears the stored callback and finishes the screen before it calls
 * back.
 */
package com.beldaza.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elnera.zqbsdk.R;

import java.util.ArrayList;

/**
 * 透明的权限申请页：打开即通过系统 requestPermissions 申请，收到结果后回调并关闭
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1025;
    /**
     * Static so it carries over from start to the new activity instance. Only one request can be
     * pending, because a second start overwrites it.
     */
    private static OnPermissionCallback sCallback;

    static void start(Activity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zq_activity_permissions);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // Set when any refused permission gets false from shouldShowRequestPermissionRationale,
        // which after a refusal means the user chose not to be asked again.
        boolean never = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    never = true;
                }
            }
        }
        // Copied and cleared before finishing, so the static field holds no callback once this
        // request ends.
        OnPermissionCallback callback = sCallback;
        sCallback = null;
        finish();
        // One grant is enough for onGranted: with one of two granted, it gets that one with
        // allGranted false, and the refused one is not reported. A cancelled request gives empty
        // arrays, which leads to onDenied with an empty list and never set to false.
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        } else {
            callback.onDenied(denied, never);
        }
    }
}
