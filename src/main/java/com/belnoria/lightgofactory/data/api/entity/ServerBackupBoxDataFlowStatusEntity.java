/*
 * Holds one backup-box transfer status as text. Per its field comment it is "0", "1" or "2", but
 * the setter accepts any string, so other values pass through unchecked.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class ServerBackupBoxDataFlowStatusEntity {
    /**
     * 0: 未开始；1: 正在传输；2: 传输完成 数据备份盒备份状态
     */
    private String flowStatus;

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }
}
