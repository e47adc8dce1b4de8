/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text == null ? "" : text));
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        String s = text == null ? "" : text;
        paint.getTextBounds(s, 0, s.length(), bounds);
        return bounds.height();
    }

    /**
     * Draws the drawable with its centre at (x, y).
     */
    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        int left = x - width / 2;
        int top = y - height / 2;
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
