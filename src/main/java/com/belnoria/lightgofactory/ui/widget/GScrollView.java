/*
 * Vertical scroll view whose scrolling can be switched off at run time through one flag. While the
 * flag is false, canScrollVertically reports no scrolling in either direction and touch events are
 * consumed without moving the content.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * desc : 纵向ScrollView<br>
 */
public class GScrollView extends ScrollView {

    /**
     * Starts true, so the view acts like a plain ScrollView until setCanScrollVertically(false) is
     * called.
     */
    private boolean mCanScrollVertically = true;

    public GScrollView(Context context) {
        super(context);
    }

    public GScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Parents and nested scrolling code that ask this view get false while it is disabled,
        // even when the content overflows.
        return mCanScrollVertically && super.canScrollVertically(direction);
    }

    public boolean isCanScrollVertically() {
        return mCanScrollVertically;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanScrollVertically) {
            // 返回true，不滚动
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动到最底部
     */
    public void scrollToBottom() {
        // Posted so the range reflects the laid-out child; scrollTo clamps the value to the bottom
        // offset.
        post(() -> scrollTo(0, computeVerticalScrollRange()));
    }

    /**
     * 滚动到最顶部
     */
    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public void setCanScrollVertically(boolean canScrollVertically) {
        // Read by both canScrollVertically and onTouchEvent, so it applies to the next query or
        // touch event.
        mCanScrollVertically = canScrollVertically;
    }
}
