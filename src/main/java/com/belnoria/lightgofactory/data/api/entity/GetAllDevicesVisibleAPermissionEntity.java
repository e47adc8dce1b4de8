/*
 * Holds one device and two permission flags for a person. The flags are kept as strings rather
 * than booleans.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * A device with a person's permissions on it: "1" granted, "0" not.
 */
public class GetAllDevicesVisibleAPermissionEntity {

    private String id;
    private String deviceName;
    /**
     * Because this is text, a check compares it with "1". A null value, or any value other than
     * "1" and "0", falls outside the granted/not rule.
     */
    private String visualPermission;
    /**
     * Uses the same string form as visualPermission. Nothing here links the two flags, so either
     * can be granted without the other.
     */
    private String clearPermission;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVisualPermission() {
        return visualPermission;
    }

    public void setVisualPermission(String visualPermission) {
        this.visualPermission = visualPermission;
    }

    public String getClearPermission() {
        return clearPermission;
    }

    public void setClearPermission(String clearPermission) {
        this.clearPermission = clearPermission;
    }

}
