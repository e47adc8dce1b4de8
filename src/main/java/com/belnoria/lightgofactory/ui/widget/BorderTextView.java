/*
 * Draws a rounded outline around a text view, using a 3-pixel stroke, corner radius 5 and a colour
 * from its styled attributes that setBorderColor can change at runtime.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnoria.lightgofactory.R;

public class BorderTextView extends AppCompatTextView {
    private Paint borderPaint;
    private int borderCol;
    private static final int STROKE_WIDTH = 3;

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BorderTextView, 0, 0);
        try {
            // Reads the first attribute of R.styleable.BorderTextView. If it is absent, the colour
            // is 0, which gives a transparent border.
            borderCol = array.getInteger(0, 0);
        } finally {
            array.recycle();
        }

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(STROKE_WIDTH);
        borderPaint.setAntiAlias(true);
    }

    public int getBorderColor() {
        return borderCol;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With empty text the method returns before super.onDraw, so neither the outline nor the
        // view's own content is drawn.
        if (getText().toString().length() == 0) return;
        borderPaint.setColor(borderCol);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The rectangle spans the measured size from the origin, and the outline is painted before
        // super.onDraw so the text draws over it.
        RectF rect = new RectF(0, 0, width, height);
        float radius = 5f;
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        super.onDraw(canvas);

    }


    public void setBorderColor(int color) {
        // invalidate makes the next draw use the new colour, since onDraw sets it on borderPaint
        // each time.
        borderCol = color;
        this.invalidate();
        this.requestLayout();
    }

}
