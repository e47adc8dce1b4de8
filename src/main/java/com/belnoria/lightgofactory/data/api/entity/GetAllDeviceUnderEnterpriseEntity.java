/*
 * Represents one device in an enterprise-wide device list, with an id, a name and a sortNoTV
 * string. It extends AbsIndexModel so it can take part in index bar grouping. The choose flag is
 * transient, so both Java serialization and Gson skip it.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.indexbar.AbsIndexModel;

public class GetAllDeviceUnderEnterpriseEntity extends AbsIndexModel {
    private String deviceId;
    private String deviceName;
    private String sortNoTV;

    private transient boolean choose;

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

    public String getSortNoTV() {
        return sortNoTV;
    }

    public void setSortNoTV(String sortNoTV) {
        this.sortNoTV = sortNoTV;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Supplies deviceName as the full name to the AbsIndexModel base, so a null name reaches it as
     * null.
     */
    @Override
    public String getFullName() {
        return deviceName;
    }

}
