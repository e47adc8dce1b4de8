package com.belnoria.base.widget.dialog;

/**
 * 列表对话框选择监听
 */
public interface ListDialogClickListener<T> {
    /**
     * @param position 选中位置
     * @param item     选中项
     */
    void onClick(int position, T item);
}
