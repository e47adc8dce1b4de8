/*
 * Carries the editable fields of one device as a flat Serializable bean: one private field per
 * value, each with a plain getter and setter and no logic between them. Every value except the
 * nested machine-type object is a String, including numbers, dates, address, port and yes/no
 * flags, so callers parse and compare text themselves. Every field starts as null and stays null
 * until it is set.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and streams written before the change will then
 * fail to deserialize into the new class.
 */
public class DeviceDetailCanEditEntity implements Serializable {
    private String autoMachineNo;
    private String connectWay;
    private String controllerFactoryId;
    private String controllerFactoryName;
    private String controllerTypeId;
    private String controllerTypeName;
    /**
     * devId and deviceId are two separate identifiers with no code linking them. Setting one never
     * updates the other, so keep them distinct when mapping.
     */
    private String devId;
    private String deviceId;
    private String deviceName;
    private String deviceNo;
    private String deviceType;
    /**
     * This is the only non-String field. A null here serializes fine, but a stored
     * JxsMachineTypeEntity must itself be serializable, or writing this object throws
     * NotSerializableException.
     */
    private JxsMachineTypeEntity eqMachineTypeDTO;
    private String groupId;
    private String groupName;
    private String handDeviceNo;
    private String handleVerNo;
    /**
     * Kept as raw text in whatever format the source supplies; nothing here parses or checks it.
     */
    private String installDate;
    private String ip;
    /**
     * These flags are Strings, not booleans, so their truth is whatever text the source sends.
     * Compare them as strings and expect null when they are absent.
     */
    private String isFourG;
    private String isMine;
    private String isOther;
    private String macTypeId;
    private String macTypeName;
    private String mainStationName;
    private String mainStationNo;
    /**
     * The port is text, so it must be parsed before use as a number, and a null or empty value
     * reaches callers unchanged.
     */
    private String port;
    private String remarks;
    /**
     * The sort key is text, so ordering by it compares strings: "10" sorts before "9" unless both
     * are parsed first.
     */
    private String sortCode;
    private String staveStationNo;
    private String verNo;

    public String getAutoMachineNo() {
        return autoMachineNo;
    }

    public String getConnectWay() {
        return connectWay;
    }

    public String getControllerFactoryId() {
        return controllerFactoryId;
    }

    public String getControllerFactoryName() {
        return controllerFactoryName;
    }

    public String getControllerTypeId() {
        return controllerTypeId;
    }

    public String getControllerTypeName() {
        return controllerTypeName;
    }

    public String getDevId() {
        return devId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public JxsMachineTypeEntity getEqMachineTypeDTO() {
        return eqMachineTypeDTO;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHandDeviceNo() {
        return handDeviceNo;
    }

    public String getHandleVerNo() {
        return handleVerNo;
    }

    public String getInstallDate() {
        return installDate;
    }

    public String getIp() {
        return ip;
    }

    public String getIsFourG() {
        return isFourG;
    }

    public String getIsMine() {
        return isMine;
    }

    public String getIsOther() {
        return isOther;
    }

    public String getMacTypeId() {
        return macTypeId;
    }

    public String getMacTypeName() {
        return macTypeName;
    }

    public String getMainStationName() {
        return mainStationName;
    }

    public String getMainStationNo() {
        return mainStationNo;
    }

    public String getPort() {
        return port;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getStaveStationNo() {
        return staveStationNo;
    }

    public String getVerNo() {
        return verNo;
    }

    /**
     * Each setter stores its argument exactly as given, with no trimming or validation, and
     * touches no other field.
     */
    public void setAutoMachineNo(String autoMachineNo) {
        this.autoMachineNo = autoMachineNo;
    }

    public void setConnectWay(String connectWay) {
        this.connectWay = connectWay;
    }

    public void setControllerFactoryId(String controllerFactoryId) {
        this.controllerFactoryId = controllerFactoryId;
    }

    public void setControllerFactoryName(String controllerFactoryName) {
        this.controllerFactoryName = controllerFactoryName;
    }

    public void setControllerTypeId(String controllerTypeId) {
        this.controllerTypeId = controllerTypeId;
    }

    public void setControllerTypeName(String controllerTypeName) {
        this.controllerTypeName = controllerTypeName;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEqMachineTypeDTO(JxsMachineTypeEntity eqMachineTypeDTO) {
        this.eqMachineTypeDTO = eqMachineTypeDTO;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHandDeviceNo(String handDeviceNo) {
        this.handDeviceNo = handDeviceNo;
    }

    public void setHandleVerNo(String handleVerNo) {
        this.handleVerNo = handleVerNo;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsFourG(String isFourG) {
        this.isFourG = isFourG;
    }

    public void setIsMine(String isMine) {
        this.isMine = isMine;
    }

    public void setIsOther(String isOther) {
        this.isOther = isOther;
    }

    public void setMacTypeId(String macTypeId) {
        this.macTypeId = macTypeId;
    }

    public void setMacTypeName(String macTypeName) {
        this.macTypeName = macTypeName;
    }

    public void setMainStationName(String mainStationName) {
        this.mainStationName = mainStationName;
    }

    public void setMainStationNo(String mainStationNo) {
        this.mainStationNo = mainStationNo;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public void setStaveStationNo(String staveStationNo) {
        this.staveStationNo = staveStationNo;
    }

    public void setVerNo(String verNo) {
        this.verNo = verNo;
    }
}
