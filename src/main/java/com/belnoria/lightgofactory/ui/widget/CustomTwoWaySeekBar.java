package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar from 0 to 100 with two thumbs, a start and an end. The track is drawn in three parts
 * (before the start thumb, between the thumbs, after the end thumb), each with its own drawable.
 * A thumb dragged by the user stops at the other thumb; values set in code are only kept within
 * 0 to 100. The listener hears every change, from code too.
 */
public class CustomTwoWaySeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CustomTwoWaySeekBar seekBar, int progressStart, int progressEnd, boolean fromUser);
    }

    private static final int MAX = 100;

    private Drawable startScrollBar;
    private Drawable centerScrollBar;
    private Drawable endScrollBar;
    private Drawable thumbStart;
    private Drawable thumbStartBg;
    private Drawable thumbEnd;
    private Drawable thumbEndBg;
    private int progressStart;
    private int progressEnd = MAX;
    /** The thumb being dragged: 0 none, 1 start, 2 end. */
    private int dragging;
    private OnSeekBarChangeListener listener;

    public CustomTwoWaySeekBar(Context context) {
        this(context, null);
    }

    public CustomTwoWaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartScrollBar(Drawable drawable) {
        startScrollBar = drawable;
        invalidate();
    }

    public void setCenterScrollBar(Drawable drawable) {
        centerScrollBar = drawable;
        invalidate();
    }

    public void setEndScrollBar(Drawable drawable) {
        endScrollBar = drawable;
        invalidate();
    }

    public void setThumbStart(Drawable drawable) {
        thumbStart = drawable;
        requestLayout();
    }

    public void setThumbStartBg(Drawable drawable) {
        thumbStartBg = drawable;
        requestLayout();
    }

    public void setThumbEnd(Drawable drawable) {
        thumbEnd = drawable;
        requestLayout();
    }

    public void setThumbEndBg(Drawable drawable) {
        thumbEndBg = drawable;
        requestLayout();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgressStart() {
        return progressStart;
    }

    public int getProgressEnd() {
        return progressEnd;
    }

    public void setProgressStart(int progress) {
        progressStart = clamp(progress, 0, MAX);
        changed(false);
    }

    public void setProgressEnd(int progress) {
        progressEnd = clamp(progress, 0, MAX);
        changed(false);
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progressStart, progressEnd, fromUser);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private int thumbSize() {
        int size = 0;
        for (Drawable d : new Drawable[]{thumbStart, thumbStartBg, thumbEnd, thumbEndBg}) {
            if (d != null) {
                size = Math.max(size, Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
            }
        }
        return size > 0 ? size : (int) (24 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = thumbSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private int trackLeft() {
        return getPaddingLeft() + thumbSize() / 2;
    }

    private int trackRight() {
        return getWidth() - getPaddingRight() - thumbSize() / 2;
    }

    private int xOf(int progress) {
        return trackLeft() + (trackRight() - trackLeft()) * progress / MAX;
    }

    private int progressAt(float x) {
        int width = trackRight() - trackLeft();
        if (width <= 0) {
            return 0;
        }
        return clamp(Math.round((x - trackLeft()) * MAX / (float) width), 0, MAX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int xStart = xOf(Math.min(progressStart, progressEnd));
        int xEnd = xOf(Math.max(progressStart, progressEnd));
        drawTrack(canvas, startScrollBar, trackLeft(), xStart, cy);
        drawTrack(canvas, centerScrollBar, xStart, xEnd, cy);
        drawTrack(canvas, endScrollBar, xEnd, trackRight(), cy);
        drawThumb(canvas, thumbStartBg, xOf(progressStart), cy);
        drawThumb(canvas, thumbStart, xOf(progressStart), cy);
        drawThumb(canvas, thumbEndBg, xOf(progressEnd), cy);
        drawThumb(canvas, thumbEnd, xOf(progressEnd), cy);
    }

    private void drawTrack(Canvas canvas, Drawable drawable, int left, int right, int cy) {
        if (drawable == null || right <= left) {
            return;
        }
        int half = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() / 2 : 2);
        drawable.setBounds(left, cy - half, right, cy + half);
        drawable.draw(canvas);
    }

    private void drawThumb(Canvas canvas, Drawable drawable, int cx, int cy) {
        if (drawable == null) {
            return;
        }
        int half = thumbSize() / 2;
        drawable.setBounds(cx - half, cy - half, cx + half, cy + half);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int progress = progressAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie, the one that can move that way.
                int toStart = Math.abs(progress - progressStart);
                int toEnd = Math.abs(progress - progressEnd);
                dragging = toStart < toEnd || (toStart == toEnd && progress < progressStart) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(progress);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int progress) {
        if (dragging == 1) {
            int value = Math.min(progress, progressEnd);
            if (value != progressStart) {
                progressStart = value;
                changed(true);
            }
        } else if (dragging == 2) {
            int value = Math.max(progress, progressStart);
            if (value != progressEnd) {
                progressEnd = value;
                changed(true);
            }
        }
    }
}
