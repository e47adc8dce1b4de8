package com.belnoria.lightgofactory.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The partner app that accounts of its companies sign in with: whether it is installed, and
 * opening it.
 */
public final class XzgInstallUtils {

    /** The partner app's package. */
    public static final String PACKAGE_NAME = "com.belnoria.xzg";

    private XzgInstallUtils() {
    }

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void open(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
