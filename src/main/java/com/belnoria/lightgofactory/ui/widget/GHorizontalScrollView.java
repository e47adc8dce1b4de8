/*
 * Horizontal scroll view with helpers that jump to either end of its content.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * desc : 横向ScrollView（滚动到两端）<br>
 */
public class GHorizontalScrollView extends HorizontalScrollView {
    public GHorizontalScrollView(Context context) {
        super(context);
    }

    public GHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GHorizontalScrollView(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 滚动到最右边
     */
    public void scrollToEnd() {
        // Posted so the range is measured after layout; scrollTo clamps the full range to the
        // furthest reachable offset, landing at the right edge.
        post(() -> scrollTo(computeHorizontalScrollRange(), 0));
    }

    /**
     * 滚动到最左边
     */
    public void scrollToStart() {
        // Runs at once because offset 0 needs no measured size.
        scrollTo(0, 0);
    }
}
