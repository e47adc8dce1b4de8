package com.belnoria.lightgofactory.data.api.entity;

/**
 * A device of the user that no company holds yet; choose is local selection state.
 */
public class GetMyDeviceNotEnterpriseEntity {

    private String deviceId;
    private String deviceName;
    private boolean isChoose;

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

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

}
