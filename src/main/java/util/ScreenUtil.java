/*
 * Reads the screen size in pixels from the application's display metrics. When no application
 * context is set yet, it reads the system's metrics instead, and the dp and design-width scaling
 * in this package uses it.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.belnoria.base.GlobalParamUtils;

/**
 * Screen size in pixels, from the application's display metrics.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * Package-private so DensityUtil and ViewResourceHelper share the same fallback.
     */
    static DisplayMetrics metrics() {
        Context context = GlobalParamUtils.getApplicationContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
