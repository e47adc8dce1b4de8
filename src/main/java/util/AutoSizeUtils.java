package util;

import android.view.View;

/**
 * Scales layouts written for the design width to this screen ({@link DensityUtil#scaleView}).
 */
public final class AutoSizeUtils {

    private static final AutoSizeUtils INSTANCE = new AutoSizeUtils();

    private AutoSizeUtils() {
    }

    public static AutoSizeUtils getInstance() {
        return INSTANCE;
    }

    /** Scales the view and its children once. */
    public void adaptView(View view) {
        DensityUtil.scaleView(view);
    }
}
