/*
 * A list row for a multi-type adapter that carries only a title. ITEM_TYPE is the Class object's
 * hash code: it is fixed within one run but not across runs, so never persist it.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CutLineEntity implements MultiItemEntity {
    public static final int ITEM_TYPE = CutLineEntity.class.hashCode();

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
