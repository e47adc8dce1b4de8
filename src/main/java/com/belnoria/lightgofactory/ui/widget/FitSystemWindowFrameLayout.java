/*
 * Frame layout that makes sure each child receives window insets. Adding a child asks for a new
 * inset pass for it. On dispatch the normal pass runs first, and then, if the incoming insets were
 * not consumed, every child receives the original insets again.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * desc : 适配系统消息栏的布局<br>
 */
public class FitSystemWindowFrameLayout extends FrameLayout {
    public FitSystemWindowFrameLayout(Context context) {
        super(context);
    }

    public FitSystemWindowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemWindowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FitSystemWindowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Asks for a fresh inset pass so a child added after the first pass still receives insets.
        ViewCompat.requestApplyInsets(child);
    }

    @TargetApi(21)
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        WindowInsets dispatchWindowInsets = super.dispatchApplyWindowInsets(insets);
        // Checks the incoming insets, not the result of the super pass. The value returned is the
        // last child's result, or the super result when there are no children.
        if (!insets.isConsumed()) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = getChildAt(i);
                final WindowInsets sysWindowInsets = childView.dispatchApplyWindowInsets(insets);
                dispatchWindowInsets = sysWindowInsets;
            }
        }
        return dispatchWindowInsets;
    }
}
