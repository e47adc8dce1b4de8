package com.belnoria.lightgofactory.data.api.entity;

import j2.a_2;

public class CutLineEntity implements a_2 {
    /**
     * Identity hash of the class: it can differ between runs, and it is not a compile-time
     * constant usable as a switch case label.
     */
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
