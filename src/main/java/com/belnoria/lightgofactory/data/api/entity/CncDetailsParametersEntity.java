/*
 * Plain holder of one CNC machine parameter as three strings, with no checks or conversion.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * One detail parameter of a CNC machine.
 */
public class CncDetailsParametersEntity {

    private String name;
    private String value;
    /**
     * Unit is kept apart from value, so a screen joins the two itself, and any of the three may be
     * null.
     */
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
