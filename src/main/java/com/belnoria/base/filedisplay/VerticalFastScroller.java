/*
 * Draws a draggable thumb at the right edge of a vertical RecyclerView; the constructor registers
 * it as both decoration and touch listener, so building it is all the wiring needed. onDrawOver
 * places the thumb from the scroll offset, onInterceptTouchEvent claims a press on the thumb, and
 * onTouchEvent then maps the finger's height to an item position, with mDragging carrying the
 * state between them.
 */
package com.belnoria.base.filedisplay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

/**
 * A thumb at the right edge of a vertical list that shows where the list is and can be dragged to
 * jump through it. It is drawn only while the list is longer than its view.
 */
public class VerticalFastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mThumbWidth = DensityUtil.dp2px(6);
    private final int mThumbHeight = DensityUtil.dp2px(48);
    private final int mTouchWidth = DensityUtil.dp2px(24);
    private boolean mDragging;

    public VerticalFastScroller(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mPaint.setColor(Color.argb(0x99, 0x66, 0x66, 0x66));
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    private boolean isScrollable() {
        return mRecyclerView.computeVerticalScrollRange() > mRecyclerView.computeVerticalScrollExtent();
    }

    private float thumbTop() {
        int range = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        float fraction = range <= 0 ? 0f : mRecyclerView.computeVerticalScrollOffset() / (float) range;
        // Maps scroll progress onto the track below the thumb: offset 300 of a 600 range, with a
        // 400px view and a 144px thumb, gives top 0.5 × 256 = 128.
        return fraction * (mRecyclerView.getHeight() - mThumbHeight);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!isScrollable()) {
            return;
        }
        float top = thumbTop();
        int right = parent.getWidth();
        canvas.drawRect(right - mThumbWidth, top, right, top + mThumbHeight, mPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && isScrollable()
                && e.getX() >= rv.getWidth() - mTouchWidth) {
            float top = thumbTop();
            // Only a press inside the rightmost touch strip and within the thumb's own span starts
            // a drag; it stays set until up or cancel.
            mDragging = e.getY() >= top && e.getY() <= top + mThumbHeight;
        }
        return mDragging;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            return;
        }
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Finger height over the same track thumbTop uses, clamped to 0..1; the max(1, ...) stops
        // a view shorter than the thumb from dividing by zero or a negative.
        float fraction = Math.max(0f, Math.min(1f, e.getY() / Math.max(1, rv.getHeight() - mThumbHeight)));
        // With 101 items, a fraction of 0.5 scrolls to position 50.
        rv.scrollToPosition(Math.round(fraction * (adapter.getItemCount() - 1)));
        rv.invalidate();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
