/*
 * Text view whose width-based auto wrap stays on only when DisplayPrefs reports display mode 0.
 * The one- and two-argument constructors chain to the three-argument one with the platform
 * textViewStyle default.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.lightgofactory.common.utils.DisplayPrefs;
import com.belnoria.views.ExtendTextView;

/**
 * desc : 扩展TextView<br>
 */
public class GExtendTextView extends ExtendTextView {
    public GExtendTextView(Context context) {
        this(context, null);
    }

    public GExtendTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GExtendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If the parent turned wrapping on from attributes, passing through the override again
        // drops it outside mode 0.
        if (isAutoWrapByWidth()) {
            setAutoWrapByWidth(true);
        }
    }

    @Override
    public void setAutoWrapByWidth(boolean autoWrapByWidth) {
        if (autoWrapByWidth) {
            boolean landscape = DisplayPrefs.getDisplayMode() == 0;
            super.setAutoWrapByWidth(landscape);
        } else {
            super.setAutoWrapByWidth(false);
        }
    }
}
