package com.belnoria.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnoria.lightgofactory.R;

/**
 * TextView that can wrap its text by its width (attribute autoWrapByWidth): when on, the text
 * breaks onto as many lines as the width needs; when turned off, it stays on one line and is cut
 * with an ellipsis at the end.
 */
public class ExtendTextView extends AppCompatTextView {

    private boolean autoWrapByWidth;

    public ExtendTextView(Context context) {
        this(context, null);
    }

    public ExtendTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExtendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtendTextView, defStyleAttr, 0);
        autoWrapByWidth = a.getBoolean(R.styleable.ExtendTextView_autoWrapByWidth, false);
        a.recycle();
        if (autoWrapByWidth) {
            applyWrap(true);
        }
    }

    public boolean isAutoWrapByWidth() {
        return autoWrapByWidth;
    }

    public void setAutoWrapByWidth(boolean autoWrapByWidth) {
        this.autoWrapByWidth = autoWrapByWidth;
        applyWrap(autoWrapByWidth);
    }

    private void applyWrap(boolean wrap) {
        setSingleLine(!wrap);
        setEllipsize(wrap ? null : TextUtils.TruncateAt.END);
    }
}
