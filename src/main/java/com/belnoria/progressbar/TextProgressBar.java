package com.belnoria.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes its progress ("85%") in its middle. The colour of that text
 * can follow the progress through a {@link ProgressTextColorFactory}, e.g. white on a filled bar.
 */
public class TextProgressBar extends ProgressBar {

    /** The colour of the progress text for a progress. */
    public interface ProgressTextColorFactory {
        int getProgressTextColor(TextProgressBar progressBar, int progress);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProgressTextColorFactory progressTextColorFactory;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public void setProgressTextColorFactory(ProgressTextColorFactory factory) {
        this.progressTextColorFactory = factory;
        invalidate();
    }

    /** The text written on the bar. */
    private String getProgressText() {
        return getProgress() + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(progressTextColorFactory == null ? Color.DKGRAY
                : progressTextColorFactory.getProgressTextColor(this, getProgress()));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(getProgressText(), getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
