/*
 * List item for a multi-item adapter, holding creator, creation time, item id, a total-record
 * count kept as text, and an int type that decides which kind of row the item is, using the values
 * declared in Category.
 */
package com.belnoria.lightgofactory.module.cloudpan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The getItemType value reported through MultiItemEntity is the same type field as getType, so setType
 * controls both.
 */
public class WorkArtCategoryEntity implements MultiItemEntity {

    /**
     * Source retention means the annotation leaves no trace in class files; the constants are
     * plain ints 0, 1 and 2 usable anywhere.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
        int HEADER = 0;
        int PERSON = 1;
        int DEVICE = 2;
    }
    private String createPerson;
    private String createTime;
    private String itemId;
    private String totalRecord;
    /**
     * Defaults to 0, which is HEADER, so an item whose setType is never called reports itself as a
     * header.
     */
    private int type;

    public String getCreatePerson() {
        return createPerson;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public int getType() {
        return type;
    }

    public void setCreatePerson(String createPerson) {
        this.createPerson = createPerson;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setType(int type) {
        this.type = type;
    }
}
