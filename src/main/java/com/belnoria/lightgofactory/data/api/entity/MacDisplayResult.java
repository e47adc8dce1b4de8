/*
 * Holds one machine's display settings: its ids and name, plus three integer permission values for
 * clearing, display and visualization. Values are stored as given. How each permission integer is
 * encoded is not defined here, and permissions that are never set read as 0.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * 设置新的首页用户设置的界面
 */

public class MacDisplayResult {
    //清除权限
    private int clearPermission;
    //显示权限
    private int displayPermission;
    //id
    private String id;
    //机器id
    private long machineId;
    //机器名称
    private String machineName;
    //可视化权限
    private int visualPermission;

    public int getClearPermission() {
        return clearPermission;
    }

    public int getDisplayPermission() {
        return displayPermission;
    }

    public String getId() {
        return id;
    }

    /**
     * machineId is a long while id is a String, so the two identifiers cannot be compared
     * directly, and neither is derived from the other.
     */
    public long getMachineId() {
        return machineId;
    }

    public String getMachineName() {
        return machineName;
    }

    public int getVisualPermission() {
        return visualPermission;
    }

    public void setClearPermission(int clearPermission) {
        this.clearPermission = clearPermission;
    }

    public void setDisplayPermission(int displayPermission) {
        this.displayPermission = displayPermission;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMachineId(long machineId) {
        this.machineId = machineId;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setVisualPermission(int visualPermission) {
        this.visualPermission = visualPermission;
    }
}
