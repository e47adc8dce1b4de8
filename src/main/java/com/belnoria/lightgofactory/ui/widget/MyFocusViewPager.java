/*
 * ViewPager that decides once per gesture whether a drag is horizontal and, if so, keeps the
 * parent from intercepting it. Normal dispatch runs first, then each action updates the parent's
 * intercept permission: blocked on down, decided on the third move, released on up or cancel.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * desc : 焦点切换ViewPager<br>
 */
public class MyFocusViewPager extends ViewPager {
    /**
     * Down position that later moves are compared with.
     */
    private float mDownX, mDownY;
    // 滑动方向是否属于横向，即是否需要拦截
    private Boolean mNeedIntercept = null;
    /**
     * Counts moves since the last down; the decision waits until two moves have passed.
     */
    private int count;

    public MyFocusViewPager(final Context context) {
        super(context);
    }

    public MyFocusViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下点
                mDownX = ev.getX();
                mDownY = ev.getY();
                //不让父容器拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //重置移动计数
                count = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                //已经进行过一次移动事件的判断
                if (mNeedIntercept != null) {
                    break;
                }
                //计算x的差值 y的差值  如果x大 说明 是左右移动  不让父容器拦截
                if (count >= 2) {
                    // On the third move the larger offset wins; e.g. dx 30 and dy 10 give true and
                    // keep the pager in charge, while dx 5 and dy 40 let the parent take the
                    // vertical drag.
                    mNeedIntercept = Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY);
                    getParent().requestDisallowInterceptTouchEvent(mNeedIntercept);
                } else {
                    //count自加1
                    count++;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the decision lets the next gesture decide again; count is reset
                // separately on the next down.
                mNeedIntercept = null;
                getParent().requestDisallowInterceptTouchEvent(false);//允许父容器拦截事件
                break;
            default:
                break;
        }
        return dispatchTouchEvent;
    }
}
