/*
 * Span that switches text to a given Typeface. It applies the same change for measuring and for
 * drawing, so measured widths match the drawn text.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * desc : 字体样式Span<br>
 */
public class GTypefaceSpan extends MetricAffectingSpan {

    private Typeface mTypeface;

    public GTypefaceSpan(Typeface typeface) {
        this.mTypeface = typeface;
    }

    private static void apply(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = 0;
        if (old != null) {
            oldStyle = old.getStyle();
        }

        int fake = 0;
        int style = 0;
        if (tf != null) {
            style = tf.getStyle();
        }

        // Styles the old typeface had but the new one lacks are faked; e.g. old BOLD_ITALIC (3)
        // with new NORMAL (0) gives fake 3, so text is drawn bold and skewed, while BOLD to BOLD
        // gives 0.
        fake = oldStyle & ~style;
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        // A null typeface clears the paint's typeface after any faking.
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        apply(tp, mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        apply(tp, mTypeface);
    }
}
