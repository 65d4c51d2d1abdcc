/*
 * Receives the outcome of a permission request from ZQPermissions or PermissionActivity; each
 * request ends in exactly one of the two methods.
 */
package com.beldaza.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * 有权限被授予时回调；allGranted 表示申请的权限是否全部授予
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * 申请的权限全部被拒绝时回调；never 表示其中有权限被永久拒绝（不再询问）
     */
    void onDenied(List<String> permissions, boolean never);
}
