/*
 * Carries a CNC machine's basic readings and settings: picture address, IP address, controller
 * brand, operation mode, program state, feed and spindle rates, spindle power, and two sets of
 * paired values under the f and s prefixes. Every value is kept as a string behind plain getters
 * and setters, so no range, unit or number check happens here, and a field that was never set
 * returns null.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class CncBasicParametersEntity {

    private String devicePicUrl;
    /**
     * The f and s fields come in matching triples of current value, set value and setting ratio;
     * their accessors capitalize the prefix, so getFCurrentValue reads field fCurrentValue.
     */
    private String fCurrentValue;
    private String fSetValue;
    private String fSettingRatio;
    private String feedRate;
    private String ipAddress;
    private String masterControlBrand;
    private String operationMode;
    private String programState;
    private String sCurrentValue;
    private String sSetValue;
    private String sSettingRatio;
    private String spindlePower;
    private String spindleRate;

    public String getDevicePicUrl() {
        return devicePicUrl;
    }

    /**
     * Bean introspection keeps two leading capitals as they are, so it derives the property name
     * FCurrentValue from this getter while the field is fCurrentValue; tools that bind by getter
     * and tools that bind by field therefore see different names.
     */
    public String getFCurrentValue() {
        return fCurrentValue;
    }

    public String getFSetValue() {
        return fSetValue;
    }

    public String getFSettingRatio() {
        return fSettingRatio;
    }

    public String getFeedRate() {
        return feedRate;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMasterControlBrand() {
        return masterControlBrand;
    }

    public String getOperationMode() {
        return operationMode;
    }

    public String getProgramState() {
        return programState;
    }

    public String getSCurrentValue() {
        return sCurrentValue;
    }

    public String getSSetValue() {
        return sSetValue;
    }

    public String getSSettingRatio() {
        return sSettingRatio;
    }

    public String getSpindlePower() {
        return spindlePower;
    }

    public String getSpindleRate() {
        return spindleRate;
    }

    public void setDevicePicUrl(String devicePicUrl) {
        this.devicePicUrl = devicePicUrl;
    }

    public void setFCurrentValue(String fCurrentValue) {
        this.fCurrentValue = fCurrentValue;
    }

    public void setFSetValue(String fSetValue) {
        this.fSetValue = fSetValue;
    }

    public void setFSettingRatio(String fSettingRatio) {
        this.fSettingRatio = fSettingRatio;
    }

    public void setFeedRate(String feedRate) {
        this.feedRate = feedRate;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMasterControlBrand(String masterControlBrand) {
        this.masterControlBrand = masterControlBrand;
    }

    public void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    public void setProgramState(String programState) {
        this.programState = programState;
    }

    public void setSCurrentValue(String sCurrentValue) {
        this.sCurrentValue = sCurrentValue;
    }

    public void setSSetValue(String sSetValue) {
        this.sSetValue = sSetValue;
    }

    public void setSSettingRatio(String sSettingRatio) {
        this.sSettingRatio = sSettingRatio;
    }

    public void setSpindlePower(String spindlePower) {
        this.spindlePower = spindlePower;
    }

    public void setSpindleRate(String spindleRate) {
        this.spindleRate = spindleRate;
    }
}
