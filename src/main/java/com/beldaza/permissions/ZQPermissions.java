/*
 * Builder for a runtime permission request: with wraps an activity, permission adds names in
 * order, and request either answers at once or opens PermissionActivity.
 */
package com.beldaza.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：未授予的权限交给 PermissionActivity 向系统申请，结果回调给 OnPermissionCallback
 */
public class ZQPermissions {

    private final Activity activity;
    private final ArrayList<String> permissions = new ArrayList<>();

    private ZQPermissions(Activity activity) {
        this.activity = activity;
    }

    public static ZQPermissions with(Activity activity) {
        return new ZQPermissions(activity);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public ZQPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        // This list only decides whether to ask. PermissionActivity receives the full list,
        // already granted entries included.
        for (String p : permissions) {
            if (!isGranted(activity, p)) {
                denied.add(p);
            }
        }
        // Also true for an empty list, so a request with no permissions calls onGranted at once
        // with an empty list.
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
        } else {
            PermissionActivity.start(activity, permissions, callback);
        }
    }
}
