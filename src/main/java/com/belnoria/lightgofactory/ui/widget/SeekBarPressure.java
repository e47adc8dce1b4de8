package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar from 0 to 100 with a low and a high thumb. The track below the low thumb, between
 * the thumbs and above the high thumb is drawn in three colours (low, middle, high use rate). A
 * thumb dragged by the user stops at the other thumb; values set in code are only kept within 0
 * to 100. The listener hears every change, from code too.
 */
public class SeekBarPressure extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBarPressure seekBar, int progressLow, int progressHigh);
    }

    private static final int MAX = 100;
    private static final int COLOR_LOW = 0xFFFAAD14;
    private static final int COLOR_MIDDLE = 0xFF40A9FF;
    private static final int COLOR_HIGH = 0xFF73D13D;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final int COLOR_THUMB_BORDER = 0xFF999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int progressLow;
    private int progressHigh = MAX;
    /** The thumb being dragged: 0 none, 1 low, 2 high. */
    private int dragging;
    private OnSeekBarChangeListener listener;

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgressLow() {
        return progressLow;
    }

    public int getProgressHigh() {
        return progressHigh;
    }

    public void setProgressLow(int progress) {
        progressLow = Math.max(0, Math.min(MAX, progress));
        changed();
    }

    public void setProgressHigh(int progress) {
        progressHigh = Math.max(0, Math.min(MAX, progress));
        changed();
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progressLow, progressHigh);
        }
    }

    private float thumbRadius() {
        return 12 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(int progress) {
        return trackLeft() + (trackRight() - trackLeft()) * progress / MAX;
    }

    private int progressAt(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(MAX, Math.round((x - trackLeft()) * MAX / width)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float xLow = xOf(Math.min(progressLow, progressHigh));
        float xHigh = xOf(Math.max(progressLow, progressHigh));
        paint.setStrokeWidth(4 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(COLOR_LOW);
        canvas.drawLine(trackLeft(), cy, xLow, cy, paint);
        paint.setColor(COLOR_MIDDLE);
        canvas.drawLine(xLow, cy, xHigh, cy, paint);
        paint.setColor(COLOR_HIGH);
        canvas.drawLine(xHigh, cy, trackRight(), cy, paint);
        drawThumb(canvas, xOf(progressLow), cy);
        drawThumb(canvas, xOf(progressHigh), cy);
    }

    private void drawThumb(Canvas canvas, float cx, float cy) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, cy, thumbRadius() - density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(COLOR_THUMB_BORDER);
        canvas.drawCircle(cx, cy, thumbRadius() - density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int progress = progressAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int toLow = Math.abs(progress - progressLow);
                int toHigh = Math.abs(progress - progressHigh);
                dragging = toLow < toHigh || (toLow == toHigh && progress < progressLow) ? 1 : 2;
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
            int value = Math.min(progress, progressHigh);
            if (value != progressLow) {
                progressLow = value;
                changed();
            }
        } else if (dragging == 2) {
            int value = Math.max(progress, progressLow);
            if (value != progressHigh) {
                progressHigh = value;
                changed();
            }
        }
    }
}
