/*
 * Holds one device entry of a share listing: a device id, a name and two permission flags. All
 * four are strings behind plain getters and setters with no checks, so null or any text passes
 * through unchanged and nothing here turns the flags into booleans.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class GetAllDevicesShareAUserEntity {
    private String deviceId;
    private String hasClearPermission;
    private String hasVisiblePermission;
    private String name;

    public String getDeviceId() {
        return deviceId;
    }

    public String getHasClearPermission() {
        return hasClearPermission;
    }

    public String getHasVisiblePermission() {
        return hasVisiblePermission;
    }

    public String getName() {
        return name;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasClearPermission(String hasClearPermission) {
        this.hasClearPermission = hasClearPermission;
    }

    public void setHasVisiblePermission(String hasVisiblePermission) {
        this.hasVisiblePermission = hasVisiblePermission;
    }

    public void setName(String name) {
        this.name = name;
    }
}
