/*
 * AppCompat text view with font padding turned off, so its height follows the text's ascent and
 * descent without the extra top and bottom space. Every constructor chains to the three-argument
 * one, which applies this.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * desc : 无文字内边距的TextView<br>
 */
public class NoFontPaddingTextView extends AppCompatTextView {

    public NoFontPaddingTextView(Context context) {
        this(context, null);
    }

    public NoFontPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NoFontPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
