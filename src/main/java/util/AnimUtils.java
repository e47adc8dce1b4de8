package util;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

/**
 * Screen transition helpers.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /** Options that open the next screen with the two animations given. */
    public static Bundle makeCustomAnimBundle(Context context, int enterAnim, int exitAnim) {
        return ActivityOptions.makeCustomAnimation(context, enterAnim, exitAnim).toBundle();
    }
}
