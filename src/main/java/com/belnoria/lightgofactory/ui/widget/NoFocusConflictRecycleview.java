/*
 * RecyclerView for nesting inside another scroller that can give up scrolling for the rest of a
 * touch. Each down event turns scrolling back on and requestNotScroll turns it off. The layout
 * manager from setLinearLayoutManager reports this flag as its ability to scroll along its
 * orientation.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc : 嵌套的双滚动处理RecyclerView<br>
 */
public class NoFocusConflictRecycleview extends RecyclerView {
    // RecyclerView是否可以滚动
    private boolean mRvCanScroll = false;

    public NoFocusConflictRecycleview(Context context) {
        super(context);
    }

    public NoFocusConflictRecycleview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFocusConflictRecycleview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Set before dispatch so every new gesture starts scrollable, even if the previous one
            // was stopped.
            mRvCanScroll = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 不能滚动
     */
    public void requestNotScroll() {
        // Lasts until the next ACTION_DOWN, and has effect only with the layout manager set by
        // setLinearLayoutManager.
        mRvCanScroll = false;
    }

    /**
     * 设置线性布局
     *
     * @param orientation 滚动方向
     */
    public void setLinearLayoutManager(int orientation) {
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false) {
            /**
             * 只有RecyclerView滚动方向和layout方向相同
             * 才有可能存在嵌套RecyclerView导致的冲突
             */
            @Override
            public boolean canScrollHorizontally() {
                // The cross axis keeps the stock LinearLayoutManager answer.
                if (orientation == RecyclerView.HORIZONTAL) {
                    return mRvCanScroll;
                }
                return super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                if (orientation == RecyclerView.VERTICAL) {
                    return mRvCanScroll;
                }
                return super.canScrollVertically();
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is printed and dropped, so that pass
                // ends without the exception reaching the caller.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
