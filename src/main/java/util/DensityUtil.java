package util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.belnoria.base.GlobalParamUtils;

/**
 * Size conversions: dp to pixels with the display's density, and pixels of the 1080 px wide
 * design to pixels of this screen (its short side), so layouts keep their proportions on every
 * width.
 */
public class DensityUtil {

    private static final float DESIGN_WIDTH = 1080f;

    private DensityUtil() {
    }

    /** dp to whole pixels, rounded; for example 10dp at density 3 is 30px. */
    public static int dp2px(float dp) {
        return (int) (dp * ScreenUtil.metrics().density + 0.5f);
    }

    /**
     * Design pixels to screen pixels, rounded; 0 stays 0 and a non-zero size gives at least 1 px
     * (-1 px for negative sizes). On a 720 px wide screen scale(300) is 200.
     */
    public static int scale(int designPx) {
        if (designPx == 0) {
            return 0;
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int px = Math.round(designPx * shortSide / DESIGN_WIDTH);
        if (px == 0) {
            return designPx > 0 ? 1 : -1;
        }
        return px;
    }

    /**
     * Scales the view and all its children, once, from the design width to this screen (see
     * {@link ViewResourceHelper#scaleView(View)}).
     */
    public static void scaleView(View view) {
        ViewResourceHelper.scaleView(view);
    }

    /**
     * Gives a view inflated without a parent (a list's header or footer) the full width of its
     * list and its own height.
     */
    public static void setFullWidth(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A string resource of the application. */
    public static String getString(int resId) {
        return ViewResourceHelper.getString(resId);
    }

    /** A string array resource of the application. */
    public static String[] getStringArray(int resId) {
        return GlobalParamUtils.requireApplicationContext().getResources().getStringArray(resId);
    }

    /** A colour resource of the application. */
    public static int getColor(int resId) {
        return ViewResourceHelper.getColor(resId);
    }
}
