package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for XXPermissions' IPermissionInterceptor (the library is not served): it may show
 * an explanation before the system asks, and then asks through PermissionFragment.launch.
 */
public interface IPermissionInterceptor {

    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, new ArrayList<>(allPermissions), this, callback);
    }
}
