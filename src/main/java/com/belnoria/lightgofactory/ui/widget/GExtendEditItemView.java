/*
 * Edit-item view whose getText and setText go to the EditText from getEtContent. Only the
 * four-argument constructor also disables the view; the others leave the enabled state as the
 * parent sets it.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.views.EditItemView;

/**
 * desc : 扩展多功能输入框<br>
 */
public class GExtendEditItemView extends EditItemView {
    public GExtendEditItemView(Context context) {
        super(context);
    }

    public GExtendEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GExtendEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GExtendEditItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setEnabled(false);
    }

    @Override
    public String getText() {
        // Reads the edit content on each call, so the result includes typing done since the last
        // setText.
        return (getEtContent().getText().toString());
    }

    @Override
    public void setText(CharSequence text) {
        getEtContent().setText(text);
    }
}
