/*
 * Holds one master station's identity, network settings and status as plain get and set fields,
 * and supplies the station name as the text a picker view shows for it. It has no logic beyond
 * storing values, so every string field reads null and the selection flag reads false until a
 * setter or a deserializer fills them.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.bigkoo.pickerview.model.PickerViewItem;

@SuppressWarnings("unused")
public class MasterStationEntity implements PickerViewItem {
    private String statusColor;
    /**
     * 主站名称
     */
    private String mainStationName;
    /**
     * 主站ID
     */
    private String mainStationId;
    /**
     * 主站编号
     */
    private String mainStationNo;
    /**
     * 主站mac地址
     */
    private String macAddress;
    /**
     * 主站IP地址
     */
    private String ipAddress;
    /**
     * 状态
     */
    private String status;
    /**
     * 是否选中
     */
    private boolean choose;
    /**
     * IP获取方式
     */
    private String ipAcquisitionMode;
    /**
     * 频率
     */
    private String frequency;
    /**
     * 网关
     */
    private String gateway;
    /**
     * 子网掩码
     */
    private String subnetMask;
    private String ipAccess;

    private String addTimeFormat;

    public String getAddTimeFormat() {
        return addTimeFormat;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIpAccess() {
        return ipAccess;
    }

    public String getIpAcquisitionMode() {
        return ipAcquisitionMode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMainStationId() {
        return mainStationId;
    }

    public String getMainStationName() {
        return mainStationName;
    }

    public String getMainStationNo() {
        return mainStationNo;
    }

    /**
     * The picker label is the station name alone, so two stations with the same name look
     * identical in the picker, and a station whose name was never set yields a null label.
     */
    @Override
    public String getPickerViewText() {
        return mainStationName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setAddTimeFormat(String addTimeFormat) {
        this.addTimeFormat = addTimeFormat;
    }

    /**
     * Selection state for the list UI is stored next to the server fields; being a primitive, it
     * reads false until set and is never null.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIpAccess(String ipAccess) {
        this.ipAccess = ipAccess;
    }

    public void setIpAcquisitionMode(String ipAcquisitionMode) {
        this.ipAcquisitionMode = ipAcquisitionMode;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMainStationId(String mainStationId) {
        this.mainStationId = mainStationId;
    }

    public void setMainStationName(String mainStationName) {
        this.mainStationName = mainStationName;
    }

    public void setMainStationNo(String mainStationNo) {
        this.mainStationNo = mainStationNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }
}
