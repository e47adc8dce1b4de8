/*
 * ViewPager whose swiping can be switched off. It starts with swiping off, and pages still change
 * through setCurrentItem.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * desc : 不可滑动ViewPager<br>
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * True by default, so touch paging stays off until setNoScroll(false).
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public boolean isNoScroll() {
        return noScroll;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without animation.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While swiping is off, returning false leaves touches unconsumed, so the pager never
        // pages from them.
        return !noScroll && super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting while swiping is off lets child views receive the whole gesture.
        return !noScroll && super.onInterceptTouchEvent(ev);

    }

}
