/*
 * Edit text that fills in app defaults after the parent constructor runs, and keeps width-based
 * auto wrap on only in display mode 0. Each constructor calls initParams last, so XML attributes
 * are read first and only unset values get defaults.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.lightgofactory.common.utils.DisplayPrefs;

/**
 * desc : 扩展输入框<br>
 */
public class ExtendEditText extends com.belnoria.views.ExtendEditText {

    public ExtendEditText(Context context) {
        super(context);
        initParams(context);
    }

    private void initParams(Context context) {
        if (isAutoWrapByWidth()) {
            setAutoWrapByWidth(true);
        }
        // A limit still at Integer.MAX_VALUE counts as unset; e.g. with no XML limits the field
        // allows 4 decimal places and 9 integer digits.
        if (getDecimalLimit() == Integer.MAX_VALUE) {
            setDecimalLimit(4);
        }
        if (getIntegerLimit() == Integer.MAX_VALUE) {
            setIntegerLimit(9);
        }
        if (getDisableMaxLines() == null) {
            setDisableMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void setAutoWrapByWidth(boolean autoWrapByWidth) {
        // A request to enable wrapping passes through only when DisplayPrefs reports mode 0; any
        // other mode turns it off.
        if (autoWrapByWidth) {
            boolean landscape = DisplayPrefs.getDisplayMode() == 0;
            super.setAutoWrapByWidth(landscape);
        } else {
            super.setAutoWrapByWidth(false);
        }
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context);
    }

    public ExtendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context);
    }
}
