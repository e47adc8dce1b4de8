/*
 * Holds one device group as both a list item and a picker entry. groupName supplies the picker
 * text. The deletable flag, stored as a "0"/"1" string, decides the list item type. The chosen and
 * canMove flags are plain in-memory state set by callers.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.bigkoo.pickerview.model.PickerViewItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceGroupEntity implements MultiItemEntity, PickerViewItem {
    private String groupId;
    private String sortNo;
    private String groupName;

    /**
     * Kept as a string, and only the exact value "0" means not deletable, so a null or any other
     * text reads as deletable.
     */
    private String deleteable;

    private String macNumber;

    private boolean chosen;

    /**
     * Starts false and changes only through setCanMove.
     */
    private boolean canMove = false;

    /**
     * Returns true for null, "1" or any text other than "0"; for example "0" gives false and ""
     * gives true.
     */
    public boolean getDeleteable() {
        return deleteable == null || !deleteable.equals("0");
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable ? "1" : "0";
    }

    public String getMacNumber() {
        return macNumber;
    }

    public void setMacNumber(String macNumber) {
        this.macNumber = macNumber;
    }


    /**
     * 是不是选择的数据
     *
     * @return
     */
    public boolean isChosen() {
        return chosen;
    }

    /**
     * 设置是不是选择的数据
     *
     * @param chosen
     */
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public boolean isCanMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * 显示的文字
     *
     * @return
     */
    @Override
    public String getPickerViewText() {
        return groupName;
    }

    @Override
    public int getItemType() {
        // Deletable groups report type 1 and the rest type 0, so a multi-type list can give the
        // two kinds different layouts.
        return getDeleteable() ? 1 : 0;
    }
}
