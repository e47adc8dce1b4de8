package com.belnoria.base.widget.dialog;

/**
 * 联动列表对话框选择监听
 */
public interface LinkageListDialogChosenListener<T1, T2, T3> {
    /**
     * 当选中项时回调
     *
     * @param position1 选中位置，注意选中项超出选项数的情况
     * @param chosen1   选中项
     * @param position2 选中位置，注意选中项超出选项数的情况
     * @param chosen2   选中项
     * @param position3 选中位置，注意选中项超出选项数的情况
     * @param chosen3   选中项
     */
    void onChosen(int position1, T1 chosen1, int position2, T2 chosen2, int position3, T3 chosen3);
}
