/*
 * Carries device counts for the home page summary: error, idle, offline and work counts, plus a
 * total.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 首页设备统计:机器各种状态的数量
 */
public class MacStatusEntity {

    /**
     * 故障的设备数量
     */
    private int errorCount;
    /**
     * 空闲的设备数量
     */
    private int idleCount;
    /**
     * 设备总数量
     */
    private int macCount;
    /**
     * 离线的设备数量
     */
    private int offlineCount;
    /**
     * 工作的设备数量
     */
    private int workCount;

    public int getErrorCount() {
        return errorCount;
    }

    public int getIdleCount() {
        return idleCount;
    }

    /**
     * macCount is stored as given. Nothing here derives it from the four state counts or checks it
     * against them, so a chart built from them should not assume they sum to it. Counts that are
     * never set read as 0.
     */
    public int getMacCount() {
        return macCount;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setIdleCount(int idleCount) {
        this.idleCount = idleCount;
    }

    public void setMacCount(int macCount) {
        this.macCount = macCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }
}
