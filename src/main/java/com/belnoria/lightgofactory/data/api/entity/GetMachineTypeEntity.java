/*
 * Describes one device type by code, id, name and a leaf marker, and can be written with Java
 * serialization.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;

public class GetMachineTypeEntity implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible edits.
     * Changing it makes older serialized data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -4610379776048386191L;

    private String deviceTypeCode;
    private String deviceTypeId;
    private String deviceTypeName;
    /**
     * isLeaf is a String flag, so it is compared as text, and it is null when unset.
     */
    private String isLeaf;

    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }
}
