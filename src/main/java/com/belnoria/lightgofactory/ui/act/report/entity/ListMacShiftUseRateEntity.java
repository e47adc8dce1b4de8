/*
 * Per-machine, per-shift record for the bottom chart of a use-rate report. It extends the empty
 * base type nested in UseRateReportEntity, so a list of these can be stored in that report's
 * bottomChartData. color arrives as a String and useRate as a float, which stays 0 until
 * setUseRate runs.
 */
package com.belnoria.lightgofactory.ui.act.report.entity;

public class ListMacShiftUseRateEntity extends UseRateReportEntity.BaseBottomChartUseRateEntity {

    private String color;
    private String dutyOfficer;
    private String machineName;
    private String shiftType;
    private float useRate;

    public String getColor() {
        return color;
    }

    public String getDutyOfficer() {
        return dutyOfficer;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getShiftType() {
        return shiftType;
    }

    public float getUseRate() {
        return useRate;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDutyOfficer(String dutyOfficer) {
        this.dutyOfficer = dutyOfficer;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }

    public void setUseRate(float useRate) {
        this.useRate = useRate;
    }

}
