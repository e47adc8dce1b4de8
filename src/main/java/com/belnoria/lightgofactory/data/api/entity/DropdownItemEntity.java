/*
 * Adapts an item to both the base dropdown item type and an index bar model: getId and getName
 * delegate to itemId and itemName, and sortLetter and fullLetters hold the index data. It is
 * Parcelable, writing itemName, itemId, itemPic and sortLetter in that order. fullLetters and the
 * chosen flag are not parcelled, so they come back unset.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnoria.indexbar.IndexModel;

public class DropdownItemEntity extends com.belnoria.base.widget.dialog.DropdownItem implements IndexModel, Parcelable {
    private static final long serialVersionUID = 5675138719659229962L;
    /**
     * 名称
     */
    private String itemName;
    /**
     * id
     */
    private String itemId;
    /**
     * 图片
     */
    private String itemPic;
    /**
     * 完整字母
     */
    private String fullLetters;
    /**
     * 首字母
     */
    private String sortLetter;

    /**
     * Only the name is set; the id, picture and index letters stay null.
     */
    public DropdownItemEntity(String itemName) {
        this.itemName = itemName;
    }

    /**
     * No chosen field is declared here, so this assigns the one inherited from the base dropdown
     * item class.
     */
    public DropdownItemEntity(String itemName, String itemId, boolean chosen) {
        this.itemName = itemName;
        this.itemId = itemId;
        this.chosen = chosen;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    /**
     * 获取分组排序字段
     *
     * @return 排序字段
     */
    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    /**
     * 设置分组排序字段
     */
    @Override
    public void setSortLetter(String letter) {
        sortLetter = letter;
    }

    @Override
    public String getFullLetters() {
        return fullLetters;
    }

    /**
     * 设置完整字母
     *
     * @param fullLetters fullLetters
     */
    @Override
    public void setFullLetters(String fullLetters) {
        this.fullLetters = fullLetters;
    }

    /**
     * Routes the base type's id through itemId, so setId and setItemId change the same value.
     */
    @Override
    public String getId() {
        return getItemId();
    }

    @Override
    public void setId(String id) {
        setItemId(id);
    }

    @Override
    public String getName() {
        return getItemName();
    }

    @Override
    public void setName(String name) {
        setItemName(name);
    }

    /**
     * Returns itemName directly, so a null name gives null; DropdownItem overrides this with its
     * own name-and-number text.
     */
    @Override
    public String getPickerViewText() {
        return itemName;
    }

    public DropdownItemEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * fullLetters is left out. A subclass must write its own fields after calling this, and read
     * them after calling the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemName);
        dest.writeString(this.itemId);
        dest.writeString(this.itemPic);
        dest.writeString(this.sortLetter);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; fullLetters stays null after
     * unparcelling.
     */
    protected DropdownItemEntity(Parcel in) {
        this.itemName = in.readString();
        this.itemId = in.readString();
        this.itemPic = in.readString();
        this.sortLetter = in.readString();
    }

    public static final Creator<DropdownItemEntity> CREATOR = new Creator<DropdownItemEntity>() {
        @Override
        public DropdownItemEntity createFromParcel(Parcel source) {
            return new DropdownItemEntity(source);
        }

        @Override
        public DropdownItemEntity[] newArray(int size) {
            return new DropdownItemEntity[size];
        }
    };
}
