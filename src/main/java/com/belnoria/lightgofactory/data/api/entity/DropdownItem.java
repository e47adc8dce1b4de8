/*
 * Extends DropdownItemEntity but keeps its own name, dropid and dropNo, overriding getId, getName
 * and their setters to use them instead of the inherited itemName and itemId. Picker text joins
 * name and dropNo unless hideDropNo is set, and equality and hashing go by id only. Parcelling
 * writes the parent's fields first, then name, dropid and dropNo. The chosen and hideDropNo flags
 * are transient and not parcelled, so both come back false after serialization or parcelling.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.text.TextUtils;

import com.bigkoo.pickerview.model.PickerViewItem;

import java.io.Serializable;
import java.util.Objects;

public class DropdownItem extends DropdownItemEntity implements PickerViewItem, Serializable {
    private static final long serialVersionUID = -1705527161833740455L;
    /**
     * One shared instance with every field unset; a setter called on it changes it for every place
     * that uses it.
     */
    public static final DropdownItem INSTANCE = new DropdownItem();
    protected String name;
    protected String dropid;
    /**
     * transient keeps it out of Java serialization, and writeToParcel also omits it, so a restored
     * item is never chosen.
     */
    protected transient boolean chosen;

    protected String dropNo;
    protected transient boolean hideDropNo;

    public DropdownItem() {
    }

    public DropdownItem(String name, String dropid, boolean chosen) {
        this.name = name;
        this.dropid = dropid;
        this.chosen = chosen;
    }

    public DropdownItem(String name, String dropid, boolean chosen, boolean hideDropNo) {
        this.name = name;
        this.dropid = dropid;
        this.chosen = chosen;
        this.hideDropNo = hideDropNo;

    }

    /**
     * super must run first so the parent's four strings are consumed before name, dropid and
     * dropNo are read, matching writeToParcel's order.
     */
    protected DropdownItem(Parcel in) {
        super(in);
        name = in.readString();
        dropid = in.readString();
        dropNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(dropid);
        dest.writeString(dropNo);
    }

    /**
     * Rebuilds parcelled data as DropdownItem through the Parcel constructor above.
     */
    public static final Creator<DropdownItem> CREATOR = new Creator<DropdownItem>() {
        @Override
        public DropdownItem createFromParcel(Parcel source) {
            return new DropdownItem(source);
        }

        @Override
        public DropdownItem[] newArray(int size) {
            return new DropdownItem[size];
        }
    };
    /**
     * Fluent form of setId that returns this, so the id can be set inside a chain of calls.
     */
    public DropdownItem id(String id) {
        setId(id);
        return this;
    }

    @Override
    public String getId() {
        return dropid;
    }

    @Override
    public void setId(String id) {
        this.dropid = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getDropNo() {
        return dropNo;
    }

    public void setDropNo(String dropNo) {
        this.dropNo = dropNo;
    }

    /**
     * 是不是选择的数据
     *
     * @return
     */
    @Override
    public boolean isChosen() {
        return chosen;
    }

    /**
     * 设置是不是选择的数据
     *
     * @param chosen
     */
    @Override
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    /**
     * 显示的文字
     *
     * @return
     */
    @Override
    public String getPickerViewText() {
        // For example, name "Lathe" and dropNo "A01" give "Lathe | A01"; an empty name gives
        // "A01", a null dropNo gives "Lathe", and both empty give "". With hideDropNo set, only
        // the name is returned, even when it is empty.
        String name = TextUtils.isEmpty(getName()) ? "" : getName();
        if (hideDropNo) {
            return name;
        }
        String dropNo = TextUtils.isEmpty(getDropNo()) ? "" : getDropNo();
        if (name.isEmpty() && dropNo.isEmpty()) {
            return "";
        }

        if (name.isEmpty()) {
            return dropNo;
        }
        if (dropNo.isEmpty()) {
            return name;
        }
        return name + " | " + dropNo;
    }

    /**
     * 是不是隐藏设备编号（默认展示设备编号）
     * @return
     */
    public boolean isHideDropNo() {
        return hideDropNo;
    }

    public void setHideDropNo(boolean hideDropNo) {
        this.hideDropNo = hideDropNo;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the id, so two items with the same dropid are equal despite different
        // names; a null id equals only another null id.
        if (this == o) return true;
        if (!(o instanceof DropdownItem)) return false;
        DropdownItem item = (DropdownItem) o;
        return Objects.equals(getId(), item.getId());
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, keeping HashSet and HashMap lookups consistent.
        return Objects.hash(getId());
    }
}
