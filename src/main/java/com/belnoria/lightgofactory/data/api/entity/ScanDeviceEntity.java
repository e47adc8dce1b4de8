/*
 * Describes a scanned collector with three String fields: system type, machine id and collector
 * type. It also exposes a shared constant whose value is "0" for callers to compare against.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class ScanDeviceEntity {
    /**
     * Nothing in this class reads the constant. Because the fields are Strings, callers must
     * compare with equals and not with ==.
     */
    public static final String  DEVICE_TYPE_MONITOR = "0";

    /**
     * 系统类型
     */
    private String  systemType;

    /**
     * 采集器Id
     */
    private String  machineId;

    /**
     * 采集器类型
     */
    private String  macType;


    public String getMacType() {
        return macType;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setMacType(String macType) {
        this.macType = macType;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }
}
