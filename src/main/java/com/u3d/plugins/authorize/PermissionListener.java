package com.u3d.plugins.authorize;

/**
 * Result of a CTPermissionUtils request: code 0 is granted, desc lists the failed permissions.
 * Returning true detaches the listener.
 */
public interface PermissionListener {
    /**
     * Return false to keep receiving further results.
     */
    boolean doResult(int code, String desc);
}
