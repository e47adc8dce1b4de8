/*
 * Holds a text colour and pixel size for a table part and copies them onto a Paint.
 */
package com.belnoria.smarttable.style;

import android.graphics.Paint;

/**
 * Text colour and size (pixels) of a table part; setters chain.
 */
public class FontStyle {
    private int textColor = 0xFF333333;
    private int textSize = 28;

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontStyle setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Sets colour, size and fill style on the given paint; call it before measuring or drawing
     * text with that paint.
     */
    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
