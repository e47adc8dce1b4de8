/*
 * Describes one entry of a configurable list: a type string from DriverType, an enable flag, a
 * sort order and a fixed index derived from the type. Fields marked @Expose are the ones Gson
 * includes when it is set to skip unexposed fields, so sort is left out of such JSON.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.google.gson.annotations.Expose;

public class DriverEntity {
    /**
     * 是否启用
     */
    @Expose
    private boolean enable = true;

    /**
     * 驱动类型
     *
     * @see DriverType
     */
    @Expose
    private String type;

    /**
     * 排序
     */
    private int sort;

    /**
     * 由驱动类型决定的位置,从0开始
     */
    @Expose
    private int index;

    /**
     * Leaves type null and index 0; enable is still true from its field initializer.
     */
    public DriverEntity() {
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public DriverEntity(@DriverType String type, int sort) {
        // Defaults enable to true.
        this(type, sort, true);
    }

    public DriverEntity(@DriverType String type, int sort, boolean enable) {
        this.type = type;
        this.sort = sort;
        this.enable = enable;
        // Each DriverType constant maps to a fixed index from 0 to 4; for example, DEVICE_USE_RATE
        // gives 2. Any other string matches no case and leaves index at 0. A null type throws
        // NullPointerException, because switching on a null String does.
        switch (type) {
            case DriverType.MY_FOCUS:
                index = 0;
                break;
            case DriverType.DEVICE_STATE:
                index = 1;
                break;
            case DriverType.DEVICE_USE_RATE:
                index = 2;
                break;
            case DriverType.EDIT_PARAM:
                index = 3;
                break;
            case DriverType.MACHINE_ALARM:
                index = 4;
                break;
        }
    }
}
