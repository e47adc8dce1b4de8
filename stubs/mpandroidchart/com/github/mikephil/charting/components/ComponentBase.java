/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

/**
 * Enabled flag and text style shared by axes, legend, description and limit lines. Sizes are
 * kept in pixels.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Text size in dp.
     */
    public void setTextSize(float size) {
        mTextSize = Utils.convertDpToPixel(size);
    }

    /**
     * Text size in pixels.
     */
    public void setTextSizeInPixel(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
