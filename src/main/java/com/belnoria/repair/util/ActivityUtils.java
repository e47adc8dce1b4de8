package com.belnoria.repair.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers of the repair screens.
 */
public final class ActivityUtils {

    /**
     * How much of the screen still shows through the mask.
     */
    private static final float MASK_ALPHA = 0.5f;

    private ActivityUtils() {
    }

    /**
     * Dims the screen, e.g. under a popup menu.
     */
    public static void showWindowMask(Activity activity) {
        setWindowAlpha(activity, MASK_ALPHA);
    }

    public static void hideWindowMask(Activity activity) {
        setWindowAlpha(activity, 1f);
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
