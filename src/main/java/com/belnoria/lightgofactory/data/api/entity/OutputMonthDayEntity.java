/*
 * Pairs a day label with an integer output value; the value reads as 0 when never set.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class OutputMonthDayEntity {

    private String day;
    private int value;

    public String getDay() {
        return day;
    }

    public int getValue() {
        return value;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
