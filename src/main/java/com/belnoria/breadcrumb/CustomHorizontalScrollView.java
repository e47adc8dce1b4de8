/*
 * Horizontal scroll view that can jump to the far right end of its content, either at once or
 * after queued UI work has run.
 */
package com.belnoria.breadcrumb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 自定义HorizontalScrollView，主要用于面包屑的滚动
 */

public class CustomHorizontalScrollView extends HorizontalScrollView {
    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void scrollToEnd() {
        // The full content range overshoots, and HorizontalScrollView's scrollTo clamps it to the
        // last scrollable position.
        scrollTo(computeHorizontalScrollRange(), 0);
    }

    public void postScrollToEnd() {
        // Posting lets children added just before be laid out first, so the range includes them.
        post(() -> scrollToEnd());
    }
}
