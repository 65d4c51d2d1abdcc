package com.u3d.plugins;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests for MyLibraryUtil. The result comes back from the host activity's
 * onRequestPermissionsResult through MyLibraryUtil.handleRequestPermissionsResult.
 */
public class MPermissionHelper {
    private static final int REQUEST_CODE = 1003;
    // 批量申请用另一个请求码，结果不会落到等待中的回调上
    private static final int REQUEST_CODE_ALL = 1013;

    private final Activity activity;
    private PermissionCallBack callBack;
    /**
     * Holds only the permissions that were asked for, in the same order as the grant results.
     */
    private String[] requested;

    public interface PermissionCallBack {
        void permissionRegisterSuccess(String... permission);

        void permissionRegisterError(String... permission);
    }

    public MPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    private String[] notGranted(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Answers at once when everything is granted; otherwise asks for the missing ones and answers
     * when the result arrives. A newer request replaces a pending callback.
     */
    public void requestPermission(PermissionCallBack callBack, String... permissions) {
        String[] missing = notGranted(permissions);
        if (missing.length == 0) {
            // This immediate path passes every permission given; the delayed path passes only the
            // ones that were asked for.
            callBack.permissionRegisterSuccess(permissions);
            return;
        }
        // Overwrites any pending callback, and that earlier caller is never answered.
        this.callBack = callBack;
        this.requested = missing;
        ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
    }

    // 只申请未授权的权限，不回调结果
    public void MRequestPermissions(String[] permissions) {
        String[] missing = notGranted(permissions);
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE_ALL);
        }
    }

    /**
     * Error lists the refused permissions; an empty result (an interrupted request) is an error too.
     */
    public void handleRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Other request codes, and results that arrive with nothing pending, are dropped.
        if (requestCode != REQUEST_CODE || callBack == null) {
            return;
        }
        PermissionCallBack cb = callBack;
        // Cleared before calling back, so one result cannot answer the same callback twice.
        callBack = null;
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // grantResults[i] matches requested[i] because the request was made with exactly
                // that array.
                refused.add(requested[i]);
            }
        }
        // An empty grantResults means the request was interrupted; it reports as an error with an
        // empty list.
        if (grantResults.length > 0 && refused.isEmpty()) {
            cb.permissionRegisterSuccess(requested);
        } else {
            cb.permissionRegisterError(refused.toArray(new String[0]));
        }
    }
}
