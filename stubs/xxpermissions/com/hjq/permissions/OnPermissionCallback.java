package com.hjq.permissions;

import java.util.List;

/**
 * Replacement for XXPermissions' OnPermissionCallback (the library is not served).
 */
public interface OnPermissionCallback {

    /** Some or all permissions were granted; all is true when every one asked for was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; never is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
