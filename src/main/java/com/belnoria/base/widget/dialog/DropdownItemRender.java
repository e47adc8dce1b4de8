/*
 * Lets callers supply their own item views for the dropdown lists: create a view, draw an item
 * with its selected state, and handle clicks.
 */
package com.belnoria.base.widget.dialog;

import com.chad.library.adapter.base.viewholder.ItemViewHolder;

import android.view.View;
import android.view.ViewGroup;

/**
 * @desc 自定义item渲染
 **/
public interface DropdownItemRender<T> {

    View getItemView(ViewGroup parent, int viewType);

    /**
     * @param isSelected 是否被选中
     */
    void render(ItemViewHolder holder, T item, boolean isSelected);

    boolean onClick(T item);
}
