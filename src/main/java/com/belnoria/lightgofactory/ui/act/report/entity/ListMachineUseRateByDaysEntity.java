/*
 * Adds per-machine use-rate fields to the chart base type it extends. Every field is a plain
 * getter and setter pair with no checks.
 */
package com.belnoria.lightgofactory.ui.act.report.entity;

/**
 * A use-rate row for one machine over some days.
 */
public class ListMachineUseRateByDaysEntity extends UseRateReportEntity.BaseBottomChartUseRateEntity {

    private String name;
    private String machineName;
    private String shiftType;
    /**
     * The colour is kept as the text given; nothing here parses it.
     */
    private String color;
    /**
     * No range is checked, so any float that is set is returned unchanged.
     */
    private float useRate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getShiftType() {
        return shiftType;
    }

    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getUseRate() {
        return useRate;
    }

    public void setUseRate(float useRate) {
        this.useRate = useRate;
    }

}
