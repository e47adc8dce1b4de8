package guide;

import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Replacement for the first-open guide library the app uses (not served): where a tip goes, just
 * below its highlighted view, aligned with the view's right edge when the view sits in the right
 * half of the screen and with its left edge otherwise.
 */
public class GuidePosition {

    /** Sets the tip's layout params for the highlighted rect in a parent width wide. */
    public void place(FrameLayout.LayoutParams lp, RectF target, int parentWidth) {
        lp.topMargin = (int) target.bottom;
        if (target.centerX() > parentWidth / 2f) {
            lp.gravity = Gravity.TOP | Gravity.END;
            lp.rightMargin = Math.max(0, (int) (parentWidth - target.right));
        } else {
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.leftMargin = (int) target.left;
        }
    }
}
