/*
 * Holds a main-station key, a device id and a user id as plain Strings. Per its field comment, the
 * device-id field carries an address without a port. Nothing here adds, strips or checks a port.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class StationTransferEntity {
    /**
     * 总控key
     */
    private String transferMainKey;
    /**
     * 总控IP(无需携带端口号)
     */
    private String transferMainDeviceId;

    /**
     * userId has no field comment; like the others, it is stored as given.
     */
    private String userId;

    public String getTransferMainDeviceId() {
        return transferMainDeviceId;
    }

    public String getTransferMainKey() {
        return transferMainKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setTransferMainDeviceId(String transferMainDeviceId) {
        this.transferMainDeviceId = transferMainDeviceId;
    }

    public void setTransferMainKey(String transferMainKey) {
        this.transferMainKey = transferMainKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
