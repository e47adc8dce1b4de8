/*
 * Builds a horizontal row in code from three TextViews: a title, a value that fills the remaining
 * width aligned to the end, and an arrow. Title, value and hint are read from XML attributes.
 * setShowStyle switches the arrow's visibility and the row's clickability together, and
 * performClick checks the style again, so a row in style 0 does not run its click listener.
 */
package com.belnoria.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;

/**
 * A form row that is chosen rather than typed: a title, the chosen value and an arrow. In show
 * style 1 the row can be chosen (arrow shown, clicks reach the click listener); in style 0 it
 * only shows its value.
 */
public class ChooseItemView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvArrow;
    /**
     * Any value other than 1 behaves like 0.
     */
    private int showStyle = 1;

    public ChooseItemView(Context context) {
        this(context, null);
    }

    public ChooseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChooseItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvArrow = new TextView(context);
        tvArrow.setText("\u203A");
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the value take all the space between the title and the
        // arrow.
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChooseItemView, defStyleAttr, defStyleRes);
        tvTitle.setText(a.getText(R.styleable.ChooseItemView_title));
        tvContent.setText(a.getText(R.styleable.ChooseItemView_android_text));
        tvContent.setHint(a.getText(R.styleable.ChooseItemView_android_hint));
        int style = a.getInt(R.styleable.ChooseItemView_showStyle, 1);
        a.recycle();
        // Applied after the attributes are read, so the arrow and clickability match the XML style
        // from the start.
        setShowStyle(style);
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public String getText() {
        return tvContent.getText().toString();
    }

    public void setText(CharSequence text) {
        tvContent.setText(text);
    }

    /**
     * @param showStyle 1: can be chosen; 0: shows its value only
     */
    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
        tvArrow.setVisibility(showStyle == 1 ? View.VISIBLE : View.GONE);
        // setOnClickListener makes a View clickable again, so this flag alone does not block
        // clicks in style 0; performClick does.
        setClickable(showStyle == 1);
    }

    @Override
    public boolean performClick() {
        // In style 0 the short circuit skips super.performClick, so the listener is not called and
        // false is returned.
        return showStyle == 1 && super.performClick();
    }
}
