package com.belnoria.lightgofactory.common.utils;

import android.graphics.Typeface;

/**
 * The typeface of the big figures (rates and percentages). No font file ships with the app, so it
 * is the system's bold face.
 */
public class FontUtils {

    private FontUtils() {
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
