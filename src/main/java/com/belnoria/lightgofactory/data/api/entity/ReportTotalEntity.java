/*
 * Holds fourteen report figures as plain text, each kept in a private String and reached only
 * through its own getter and setter. Nothing here computes, parses or checks a value. A field that
 * was never set reads back as null, and callers must turn any numeric text into numbers
 * themselves.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class ReportTotalEntity {
    /**
     * This field sits apart from the rest but works the same way. Its getter and setter are listed
     * in alphabetical order among the others.
     */
    private String monthRateBeyond;

    /**
     * Each getter returns the stored reference as it is, so an unset figure gives null rather than
     * an empty string or zero.
     */
    public String getElectricityFees() {
        return electricityFees;
    }

    public String getHealthRate() {
        return healthRate;
    }

    public String getLevel() {
        return level;
    }

    public String getMacRateBeyond() {
        return macRateBeyond;
    }

    public String getMacRateDescribe() {
        return macRateDescribe;
    }

    public String getMacRateForMonth() {
        return macRateForMonth;
    }

    public String getMonthProductionRate() {
        return monthProductionRate;
    }

    public String getMonthRateBeyond() {
        return monthRateBeyond;
    }

    public String getProductionRateDescribe() {
        return productionRateDescribe;
    }

    public String getTotalFreeTimeYesterday() {
        return totalFreeTimeYesterday;
    }

    public String getWeekMacRate() {
        return weekMacRate;
    }

    public String getWeekProductionRate() {
        return weekProductionRate;
    }

    public String getYesterdayMacRate() {
        return yesterdayMacRate;
    }

    public String getYesterdayProductionRate() {
        return yesterdayProductionRate;
    }

    /**
     * Rates, fees and times are all Strings, so a value such as "85.5" stays text until a caller
     * parses it. A malformed value is not caught here and only fails at that later parse.
     */
    private String  yesterdayMacRate;
    private String  yesterdayProductionRate;
    private String  weekMacRate;
    private String  weekProductionRate;
    private String  electricityFees;
    private String  healthRate;
    private String  totalFreeTimeYesterday;

    private String monthProductionRate;

    private String macRateForMonth;

    private String level;
    private String macRateBeyond;
    private String macRateDescribe;
    private String productionRateDescribe;

    /**
     * Setters accept any text, including null or empty, and overwrite the previous value without
     * keeping it.
     */
    public void setElectricityFees(String electricityFees) {
        this.electricityFees = electricityFees;
    }

    public void setHealthRate(String healthRate) {
        this.healthRate = healthRate;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMacRateBeyond(String macRateBeyond) {
        this.macRateBeyond = macRateBeyond;
    }

    public void setMacRateDescribe(String macRateDescribe) {
        this.macRateDescribe = macRateDescribe;
    }

    public void setMacRateForMonth(String macRateForMonth) {
        this.macRateForMonth = macRateForMonth;
    }

    public void setMonthProductionRate(String monthProductionRate) {
        this.monthProductionRate = monthProductionRate;
    }

    public void setMonthRateBeyond(String monthRateBeyond) {
        this.monthRateBeyond = monthRateBeyond;
    }

    public void setProductionRateDescribe(String productionRateDescribe) {
        this.productionRateDescribe = productionRateDescribe;
    }

    public void setTotalFreeTimeYesterday(String totalFreeTimeYesterday) {
        this.totalFreeTimeYesterday = totalFreeTimeYesterday;
    }

    public void setWeekMacRate(String weekMacRate) {
        this.weekMacRate = weekMacRate;
    }

    public void setWeekProductionRate(String weekProductionRate) {
        this.weekProductionRate = weekProductionRate;
    }

    public void setYesterdayMacRate(String yesterdayMacRate) {
        this.yesterdayMacRate = yesterdayMacRate;
    }

    public void setYesterdayProductionRate(String yesterdayProductionRate) {
        this.yesterdayProductionRate = yesterdayProductionRate;
    }
}
