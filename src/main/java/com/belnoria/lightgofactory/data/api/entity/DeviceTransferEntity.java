/*
 * Carries the fields for a device transfer request: the device id, the transfer key, the user id
 * and whether history is kept. All of them are strings with plain accessors.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 设备转让实体
 */
public class DeviceTransferEntity {
    /**
     * 是否保留历史数据
     */
    private String isKeep;
    /**
     * 转让设备id
     */
    private String transferDeviceId;

    /**
     * 转让秘钥
     */
    private String transferKey;


    /**
     * 转让用户id
     */
    private String userId;

    /**
     * isKeep is a string rather than a boolean, so whatever encoding the caller uses is passed
     * through unchanged.
     */
    public String getIsKeep() {
        return isKeep;
    }

    public void setIsKeep(String isKeep) {
        this.isKeep = isKeep;
    }

    public String getTransferDeviceId() {
        return transferDeviceId;
    }

    public void setTransferDeviceId(String transferDeviceId) {
        this.transferDeviceId = transferDeviceId;
    }

    public String getTransferKey() {
        return transferKey;
    }

    public void setTransferKey(String transferKey) {
        this.transferKey = transferKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
