package util;

import android.app.Activity;

import me.zhouzhuo810.magpiex.app.BaseApplication;

/**
 * Facts about the app's running screens.
 */
public final class AppPackageUtils {

    private AppPackageUtils() {
    }

    /** The screen opened last that is still open, or null. */
    public static Activity getCurrentActivity() {
        return BaseApplication.getTopActivity();
    }
}
