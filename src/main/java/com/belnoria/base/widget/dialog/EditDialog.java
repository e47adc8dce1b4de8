/*
 * Dialog that exposes an ExtendEditText with id et_content, found in the window's decor view on
 * first use by getEditText or setContent and then cached in mEditText.
 */
package com.belnoria.base.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.wrapper.DialogWrapper;
import com.belnoria.views.ExtendEditText;

public class EditDialog extends DialogWrapper {

    private ExtendEditText mEditText;

    public EditDialog(Context context) {
        super(context);
    }

    public EditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public EditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private ExtendEditText getContentView() {
        // Searches the whole decor view and returns null if no et_content is present; a null
        // result is not cached, so the next call searches again.
        return getWindow().getDecorView().findViewById(R.id.et_content);
    }

    public ExtendEditText getEditText() {
        if (mEditText == null) {
            mEditText = getContentView();
        }
        return mEditText;
    }

    /**
     * 设置弹窗显示的内容
     */
    public void setContent(CharSequence content) {
        if (mEditText == null) {
            mEditText = getContentView();
        }
        mEditText.setText(content);
    }
}
