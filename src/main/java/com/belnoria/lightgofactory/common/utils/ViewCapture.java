package com.belnoria.lightgofactory.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a picture of a view as it is drawn on the screen.
 */
public class ViewCapture {

    private ViewCapture() {
    }

    /** The view drawn into a bitmap of its size, or null while it has no size. */
    public static Bitmap capture(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
