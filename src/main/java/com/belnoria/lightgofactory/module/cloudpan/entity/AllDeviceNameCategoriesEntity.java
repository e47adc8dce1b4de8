/*
 * Mutable holder for one device row: an id, a display name, a processed-file quantity and a most
 * recent upload time, each a String with a plain getter and setter. Nothing is parsed or
 * validated, so the quantity and time keep whatever text the caller set, and unset fields stay
 * null.
 */
package com.belnoria.lightgofactory.module.cloudpan.entity;

public class AllDeviceNameCategoriesEntity {

    private String deviceId;
    private String deviceName;
    private String processFileQty;
    private String recentUploadTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProcessFileQty() {
        return processFileQty;
    }

    public void setProcessFileQty(String processFileQty) {
        this.processFileQty = processFileQty;
    }

    public String getRecentUploadTime() {
        return recentUploadTime;
    }

    public void setRecentUploadTime(String recentUploadTime) {
        this.recentUploadTime = recentUploadTime;
    }
}
