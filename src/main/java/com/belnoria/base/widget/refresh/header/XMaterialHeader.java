/*
 * Material refresh header that grows and shrinks its progress circle with a view scale animation
 * and reports how long that animation takes. One flag, cleared when an animation starts and set
 * again by the shared end listener, keeps scale animations from overlapping, so a request made
 * mid-animation is retried after a delay. The circle grows on release only when no drag was seen,
 * and shrinks on finish or when a release-to-refresh is cancelled.
 */
package com.belnoria.base.widget.refresh.header;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belnoria.base.widget.refresh.api.RefreshHeader;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class XMaterialHeader extends MaterialHeader implements RefreshHeader {
    /**
     * True while no scale animation runs; only mListenerAdapter sets it back to true.
     */
    private boolean mScaleAnimFinish = true;
    /**
     * Mirrors isDragging from the latest onMoving call, and is reset on finish and on
     * PullDownToRefresh.
     */
    protected boolean mDragged = false;


    private AnimatorListenerAdapter mListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mScaleAnimFinish = true;
        }
    };

    public XMaterialHeader(Context context) {
        super(context);
    }

    public XMaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 改变小圆点的大小 如果有延迟 先延迟动画
     *
     * @param show true：变大  false: 变小
     */
    private void animScaleView(final boolean show) {
        if (!mScaleAnimFinish) {
            //如果延迟 先延迟动画
            postDelayed(() -> animScaleView(show), getRefreshAnimTimeLeft());
            return;
        }
        View view = mCircleView;
        if (show) {
            // Growing starts from 30% size, while shrinking starts from whatever scale the circle
            // has.
            view.setScaleX(0.3f);
            view.setScaleY(0.3f);
        }
        mScaleAnimFinish = false;
        view.animate()
                .setListener(mListenerAdapter)
                .scaleX(show ? 1f : 0f)
                .scaleY(show ? 1f : 0f);
    }

    @Override
    public long getRefreshAnimTime() {
        return mCircleView.animate().getDuration();
    }

    @Override
    public long getRefreshAnimTimeLeft() {
        // Reports the whole duration while an animation runs, not the time actually remaining.
        return mScaleAnimFinish ? 0 : mCircleView.animate().getDuration();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mDragged = false;
        mProgress.stop();
        animScaleView(false);
        mFinished = true;
        // This is always the animator duration, because animScaleView either started an animation
        // or found one running, so the flag is false in both cases.
        return (int) getRefreshAnimTimeLeft();
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        switch (newState) {
            case None:
            case PullDownCanceled:
                if (oldState == RefreshState.ReleaseToRefresh) {
                    mProgress.stop();
                    animScaleView(false);
                    mFinished = true;
                }
                break;
            case PullDownToRefresh:
                mDragged = false;
                break;
            default:
        }
    }

    /**
     * Left empty so the parent header's start-animation handling does not run; the circle is grown
     * in onReleased instead.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        mDragged = isDragging;
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        if (!mDragged) {
            animScaleView(true);
        }
        super.onReleased(layout, height, maxDragHeight);
    }
}
