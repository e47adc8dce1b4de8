/*
 * Holds one output point: month or time labels it as a string, and value is a float that defaults
 * to 0.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * Output of one month or one period.
 */
public class OutputEntity {

    /**
     * The month and time labels are separate. Nothing here chooses between them, so the caller
     * decides which one labels the point.
     */
    private String month;
    private String time;
    private float value;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
