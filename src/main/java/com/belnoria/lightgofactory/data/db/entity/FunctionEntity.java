/*
 * Room maps each instance to one row of the function table, reading and writing the private fields
 * through these getters and setters. functionId is the primary key, so two entities with the same
 * id stand for the same row.
 */
package com.belnoria.lightgofactory.data.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One function (app module) of the local database, table `function`: whether it is shown, its
 * place in the user's order and in the default order.
 */
@Entity(tableName = "function")
public class FunctionEntity {

    @PrimaryKey
    @NonNull
    private String functionId = "";

    private String drawableRes;

    private int type;

    private boolean enable;

    private int sort;

    private int defaultSort;

    @NonNull
    public String getFunctionId() {
        return functionId;
    }

    /**
     * Room fills rows it reads through setters like this one, so each stored field keeps a public
     * setter.
     */
    public void setFunctionId(@NonNull String functionId) {
        this.functionId = functionId;
    }

    public String getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(String drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(int defaultSort) {
        this.defaultSort = defaultSort;
    }
}
