/*
 * Carries the shift setup returned for a business: the current shift mode, two device counts, and
 * start and end times for a two-shift and a three-shift schedule. It is a mutable holder with no
 * logic. Each field is a String that stays null until its setter runs, and nothing here checks
 * that start and end times pair up or parse.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class GetBusinessShiftInfoEntity {

    /**
     * Kept as raw text. No code here ties its value to whether the two-shift or three-shift times
     * apply, so the caller decides which group to read.
     */
    private String currentShiftMode;
    /**
     * Both device counts arrive as strings, so callers must parse them before doing arithmetic and
     * must handle null or non-numeric text themselves.
     */
    private String deviceUnderCompany;
    private String myTotalDevice;
    private String threeDayEndTime;
    /**
     * The three-prefixed fields form three start/end pairs named day, mid and night. Each is
     * stored on its own, so one time may be filled while another is null.
     */
    private String threeDayStartTime;
    private String threeMidEndTime;
    private String threeMidStartTime;
    private String threeNightEndTime;
    private String threeNightStartTime;
    /**
     * The two-prefixed fields form two start/end pairs, day and night, which are separate from the
     * three-shift set above.
     */
    private String twoDayEndTime;
    private String twoDayStartTime;
    private String twoNightEndTime;
    private String twoNightStartTime;

    public String getCurrentShiftMode() {
        return currentShiftMode;
    }

    public String getDeviceUnderCompany() {
        return deviceUnderCompany;
    }

    public String getMyTotalDevice() {
        return myTotalDevice;
    }

    public String getThreeDayEndTime() {
        return threeDayEndTime;
    }

    public String getThreeDayStartTime() {
        return threeDayStartTime;
    }

    public String getThreeMidEndTime() {
        return threeMidEndTime;
    }

    public String getThreeMidStartTime() {
        return threeMidStartTime;
    }

    public String getThreeNightEndTime() {
        return threeNightEndTime;
    }

    public String getThreeNightStartTime() {
        return threeNightStartTime;
    }

    public String getTwoDayEndTime() {
        return twoDayEndTime;
    }

    public String getTwoDayStartTime() {
        return twoDayStartTime;
    }

    public String getTwoNightEndTime() {
        return twoNightEndTime;
    }

    public String getTwoNightStartTime() {
        return twoNightStartTime;
    }

    /**
     * Each setter stores its argument exactly as given, with no trimming, validation or null
     * check.
     */
    public void setCurrentShiftMode(String currentShiftMode) {
        this.currentShiftMode = currentShiftMode;
    }

    public void setDeviceUnderCompany(String deviceUnderCompany) {
        this.deviceUnderCompany = deviceUnderCompany;
    }

    public void setMyTotalDevice(String myTotalDevice) {
        this.myTotalDevice = myTotalDevice;
    }

    public void setThreeDayEndTime(String threeDayEndTime) {
        this.threeDayEndTime = threeDayEndTime;
    }

    public void setThreeDayStartTime(String threeDayStartTime) {
        this.threeDayStartTime = threeDayStartTime;
    }

    public void setThreeMidEndTime(String threeMidEndTime) {
        this.threeMidEndTime = threeMidEndTime;
    }

    public void setThreeMidStartTime(String threeMidStartTime) {
        this.threeMidStartTime = threeMidStartTime;
    }

    public void setThreeNightEndTime(String threeNightEndTime) {
        this.threeNightEndTime = threeNightEndTime;
    }

    public void setThreeNightStartTime(String threeNightStartTime) {
        this.threeNightStartTime = threeNightStartTime;
    }

    public void setTwoDayEndTime(String twoDayEndTime) {
        this.twoDayEndTime = twoDayEndTime;
    }

    public void setTwoDayStartTime(String twoDayStartTime) {
        this.twoDayStartTime = twoDayStartTime;
    }

    public void setTwoNightEndTime(String twoNightEndTime) {
        this.twoNightEndTime = twoNightEndTime;
    }

    public void setTwoNightStartTime(String twoNightStartTime) {
        this.twoNightStartTime = twoNightStartTime;
    }
}
