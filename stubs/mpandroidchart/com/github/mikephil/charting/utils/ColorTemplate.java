/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.utils;

public final class ColorTemplate {
    /** Marks a colour as "none": lines in this colour are not drawn. */
    public static final int COLOR_NONE = 0x00112233;

    private ColorTemplate() {
    }
}
