/*
 * Tells which of an edit dialog's two buttons was tapped.
 */
package com.belnoria.base.widget.dialog;

/**
 * 编辑对话框按钮监听，参数为输入框中去掉首尾空格的文本
 */
public interface OnEditDialogClickListener {
    void onLeftClick(String content);

    void onRightClick(String content);
}
