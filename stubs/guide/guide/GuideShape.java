package guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Replacement for the first-open guide library the app uses (not served): the shape cut out of
 * the dimmed layer around a highlighted view, a rectangle with rounded corners.
 */
public class GuideShape {

    private static final float CORNER_DP = 4f;

    /** Draws the shape around rect with paint; density turns dp into pixels. */
    public void draw(Canvas canvas, RectF rect, Paint paint, float density) {
        float radius = CORNER_DP * density;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
