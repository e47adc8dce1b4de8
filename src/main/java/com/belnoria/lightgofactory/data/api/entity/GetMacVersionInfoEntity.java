/*
 * Holds two version strings for a device, the handle version and the main version, with plain
 * accessors.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 获取设备信息
 */

public class GetMacVersionInfoEntity {
    /**
     * Both fields are null until set, and nothing here relates one to the other.
     */
    private String handleVersionInfo;

    private String versionInfo;

    public void setHandleVersionInfo(String handleVersionInfo) {
        this.handleVersionInfo = handleVersionInfo;
    }
    public String getHandleVersionInfo() {
        return this.handleVersionInfo;
    }
    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
    public String getVersionInfo() {
        return this.versionInfo;
    }
}
