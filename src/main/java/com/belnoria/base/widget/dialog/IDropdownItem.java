package com.belnoria.base.widget.dialog;

import com.bigkoo.pickerview.model.PickerViewItem;

import java.io.Serializable;

/**
 * Picker item with an id, a display name and a chosen flag. Implementations must also be
 * Serializable.
 */
public interface IDropdownItem extends PickerViewItem, Serializable {
    /**
     * 获取ID
     *
     * @return ID
     */
    String getId();

    /**
     * 获取ID对应的名字
     *
     * @return ID对应的名字
     */
    String getName();

    /**
     * 获取名称
     *
     * @return 名称
     */
    @Override
    String getPickerViewText();

    /**
     * 设置是否选中
     *
     * @param chosen 是否选中
     */
    void setChosen(boolean chosen);

    /**
     * 是否选中
     *
     * @return 是否选中
     */
    boolean isChosen();
}
