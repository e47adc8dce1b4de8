package com.chad.library.adapter.base.viewholder;

import android.view.View;
import android.widget.Checkable;

import androidx.annotation.NonNull;

/**
 * The app's row holder over BaseRecyclerViewAdapterHelper's BaseViewHolder, adding the checked
 * state of a checkable view.
 */
public class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(@NonNull View view) {
        super(view);
    }

    public ItemViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }
}
