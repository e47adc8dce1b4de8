/*
 * A ViewPager whose touch handling can be switched off, and which turns any exception thrown while
 * handling touch into a "not handled" result instead of letting it propagate. setTouchEnable gates
 * every dispatch, and onTouchEvent also refuses multi-finger events.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoTouchExceptionViewPager extends ViewPager {

    /**
     * Checked on every dispatch; when false, every touch event is refused before it reaches the
     * pager or its pages.
     */
    private boolean mTouchEnable = true;

    public NoTouchExceptionViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (!mTouchEnable) {
                return false;
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception ex) {
            return false;
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Events carrying two or more pointers are refused so paging reacts to only one
            // finger; onInterceptTouchEvent still receives them.
            if (event.getPointerCount() > 1) {
                return  false;
            } else {
                return super.onTouchEvent(event);
            }
        } catch (Exception ex) {
            return false;
        }

    }

    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    public NoTouchExceptionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
