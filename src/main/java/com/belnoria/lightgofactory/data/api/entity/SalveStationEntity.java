/*
 * Holds four String descriptors of a station: serial number, name, box number and program version.
 * They are set and read through getter/setter pairs with no checks, so null or empty values pass
 * through unchanged.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class SalveStationEntity {
    /**
     * 从站序列号
     */
    private String  serialNumber;
    /**
     * 从站名称
     */
    private String  deviceName;
    /**
     * cbox编号
     */
    private String  cBoxNo;
    /**
     * 从站程序版本
     */
    private String  programVersion;

    /**
     * The accessors spell the box number as CBoxNo while the field is cBoxNo. Anything that
     * matches by accessor name sees the capitalised form, so rename the field and the accessors
     * together.
     */
    public String getCBoxNo() {
        return cBoxNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProgramVersion() {
        return programVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setCBoxNo(String cBoxNo) {
        this.cBoxNo = cBoxNo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
