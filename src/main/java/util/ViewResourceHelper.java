package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.base.R;

/**
 * Resources of the application, and the screen adaptation of layouts: sizes in the layouts are
 * pixels of a design {@link #DESIGN_WIDTH} pixels wide, scaled to the width of this screen.
 */
public class ViewResourceHelper {

    /** Width in pixels of the design the layouts are written for. */
    public static final int DESIGN_WIDTH = 1080;

    private ViewResourceHelper() {
    }

    private static Context context() {
        return GlobalParamUtils.requireApplicationContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    private static float scale() {
        return Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()) / (float) DESIGN_WIDTH;
    }

    /** A design size in pixels on this screen; for example 108 is 32 on a screen 320 pixels wide. */
    public static int getScaledValue(int designPx) {
        return (int) (designPx * scale());
    }

    /** A dimension resource in pixels, scaled to this screen. */
    public static int getPx(int dimenRes) {
        return getScaledValue(context().getResources().getDimensionPixelSize(dimenRes));
    }

    /** A design size in pixels, scaled to this screen. */
    public static float getPx(float designPx) {
        return designPx * scale();
    }

    /**
     * A text size resource in pixels, scaled to this screen; scaleFont false keeps the resource's
     * own size.
     */
    public static int getPxFont(int dimenRes, boolean scaleFont) {
        int px = context().getResources().getDimensionPixelSize(dimenRes);
        return scaleFont ? getScaledValue(px) : px;
    }

    public static float getPxFont(float designPx, boolean scaleFont) {
        return scaleFont ? getPx(designPx) : designPx;
    }

    /** Whether {@link #scale(View)} already ran on the view. */
    public static boolean isScaled(View view) {
        return view.getTag(R.id.base_tag_view_scaled) != null;
    }

    /**
     * Scales the view and all its children once: their fixed sizes, margins, padding and text
     * sizes. A view scaled before is left as it is.
     */
    public static void scaleView(View view) {
        if (view == null) {
            return;
        }
        scale(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }

    /** Scales this one view once (not its children). */
    public static void scale(View view) {
        if (isScaled(view)) {
            return;
        }
        view.setTag(R.id.base_tag_view_scaled, Boolean.TRUE);
        float scale = scale();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = (int) (lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = (int) (lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins((int) (mlp.leftMargin * scale), (int) (mlp.topMargin * scale),
                        (int) (mlp.rightMargin * scale), (int) (mlp.bottomMargin * scale));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
    }
}
