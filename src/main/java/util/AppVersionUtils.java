package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's installed version.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /** The package info of this app (versionCode, versionName). */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the running app is always installed
            throw new IllegalStateException(e);
        }
    }
}
