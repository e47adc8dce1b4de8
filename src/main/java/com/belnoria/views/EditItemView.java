package com.belnoria.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;

/**
 * A form row that is typed into: a title and an edit field. In show style 1 (and while the row
 * is enabled) the field can be edited; in style 0 it only shows its text.
 */
public class EditItemView extends LinearLayout {

    private final TextView tvTitle;
    private final EditText etContent;
    private int showStyle = 1;

    public EditItemView(Context context) {
        this(context, null);
    }

    public EditItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EditItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        etContent = new EditText(context);
        etContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(etContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditItemView, defStyleAttr, defStyleRes);
        tvTitle.setText(a.getText(R.styleable.EditItemView_title));
        etContent.setText(a.getText(R.styleable.EditItemView_android_text));
        etContent.setHint(a.getText(R.styleable.EditItemView_android_hint));
        int style = a.getInt(R.styleable.EditItemView_showStyle, 1);
        a.recycle();
        setShowStyle(style);
    }

    public EditText getEtContent() {
        return etContent;
    }

    public String getText() {
        return etContent.getText().toString();
    }

    public void setText(CharSequence text) {
        etContent.setText(text);
    }

    /**
     * @param showStyle 1: can be edited; 0: shows its text only
     */
    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
        etContent.setEnabled(showStyle == 1 && isEnabled());
    }

    /** A disabled row cannot be edited, whatever its show style. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        etContent.setEnabled(enabled && showStyle == 1);
    }
}
