/*
 * Choose-item view whose getText and setText read and write the content TextView from
 * getTvContent, so callers work with the item and not its child view.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.views.ChooseItemView;

/**
 * desc : 扩展多功能输入框<br>
 */
public class GExtendChooseItemView extends ChooseItemView {

    public GExtendChooseItemView(Context context) {
        super(context);
    }

    public GExtendChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GExtendChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GExtendChooseItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public String getText() {
        // Converts the content's current CharSequence to a String on each call, so it always shows
        // what is displayed now.
        return (getTvContent().getText().toString());
    }

    @Override
    public void setText(CharSequence text) {
        getTvContent().setText(text);
    }
}
