package com.belnoria.base.widget.dialog;

/**
 * 两按钮对话框点击监听
 */
public interface OnTwoBtnClickListener {
    /**
     * 左边（取消）按钮点击
     */
    void onLeftClick();

    /**
     * 右边（确定）按钮点击
     */
    void onRightClick();
}
