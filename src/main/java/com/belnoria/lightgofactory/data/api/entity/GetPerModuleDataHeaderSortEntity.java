/*
 * Describes one table column by an id and a title, with a flag that says whether the column is
 * switched on.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * One column of the per-module data table, in its shown order.
 */
public class GetPerModuleDataHeaderSortEntity {

    private String titleId;
    private String title;
    /**
     * Defaults to false on a new instance, so a column whose flag is never set counts as off.
     */
    private boolean isEnable;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

}
