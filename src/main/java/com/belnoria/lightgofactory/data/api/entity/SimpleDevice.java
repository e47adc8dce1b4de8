/*
 * Pairs a device id and name with a selection flag that lives only in memory. The flag starts
 * false on each new object.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class SimpleDevice {
    /**
     * 采集器id
     */
    private String  deviceId;
    /**
     * 采集器名称
     */
    private String  deviceName;
    /**
     * 是否选中
     */
    private transient boolean chosen;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The chosen flag is transient, so serializers that honour that modifier drop it, and a
     * restored copy reads false.
     */
    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
