/*
 * Builds the drawables for the parent two-thumb bar in the constructor, then maps the parent's
 * start/end progress and listener to low/high names, so callers never touch the start/end API
 * directly.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * The two-thumb seek bar from 0 to 100 of the use-rate rules, with a low and a high thumb: the
 * track below the low thumb, between the thumbs and above the high thumb shows the colours of
 * low, middle and high use rates.
 */
public class SeekBarPressure extends CustomTwoWaySeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBarPressure seekBar, int progressLow, int progressHigh);
    }

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density converts dp to pixels: the track is 4 dp tall and each thumb 24 dp, so at
        // density 2.0 the track is 8 px and the thumbs 48 px.
        float density = getResources().getDisplayMetrics().density;
        setStartScrollBar(track(0xFFFAAD14, density));
        setCenterScrollBar(track(0xFF40A9FF, density));
        setEndScrollBar(track(0xFF73D13D, density));
        setThumbStart(thumb(density));
        setThumbEnd(thumb(density));
    }

    private static GradientDrawable track(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Only the height is set here; the width is given as 0.
        drawable.setSize(0, (int) (4 * density));
        return drawable;
    }

    private static GradientDrawable thumb(float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(0xFFFFFFFF);
        // The cast truncates, so the border is 1 px at densities 1.0 and 1.5 and 3 px at 3.0.
        drawable.setStroke((int) density, 0xFF999999);
        drawable.setSize((int) (24 * density), (int) (24 * density));
        return drawable;
    }

    public int getProgressLow() {
        return getProgressStart();
    }

    public int getProgressHigh() {
        return getProgressEnd();
    }

    public void setProgressLow(int progress) {
        setProgressStart(progress);
    }

    public void setProgressHigh(int progress) {
        setProgressEnd(progress);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // The cast selects the parent's overload, so this call does not recurse into this method;
        // the adapter drops fromUser and passes this view as a SeekBarPressure.
        setOnSeekBarChangeListener((CustomTwoWaySeekBar.OnSeekBarChangeListener) (bar, low, high, fromUser) ->
                listener.onProgressChanged(this, low, high));
    }
}
