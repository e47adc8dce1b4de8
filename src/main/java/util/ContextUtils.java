package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a context can still show something.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /** True for null, and for an activity that is finishing or destroyed. */
    public static boolean isInvalid(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null) {
                break;
            }
            context = base;
        }
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
