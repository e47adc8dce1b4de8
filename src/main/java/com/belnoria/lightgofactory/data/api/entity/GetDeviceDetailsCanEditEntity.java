/*
 * Carries the editable details of one device. These are ids and display names for the device, its
 * group, controller factory, controller type, machine type and stations, plus two version strings
 * and three yes/no style markers. Every field is a String stored exactly as given, with no
 * validation and no cross-check between an id and its matching name.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class GetDeviceDetailsCanEditEntity {

    /**
     * autoMachineNo and handDeviceNo sit beside deviceNo as separate numbers, and nothing here
     * keeps them consistent with one another.
     */
    private String autoMachineNo;
    /**
     * Ids and names come in pairs (controller factory, controller type, group, machine type). Each
     * half is set on its own, so an id can change without its name.
     */
    private String controllerFactoryId;
    private String controllerFactoryName;
    private String controllerTypeId;
    private String controllerTypeName;
    private String deviceId;
    private String deviceName;
    private String deviceNo;//设备编号
    private String deviceType;
    private String groupId;
    private String groupName;
    private String handDeviceNo;
    /**
     * handleVerNo and verNo are two separate version strings with no link between them.
     */
    private String handleVerNo;
    /**
     * isFourG, isMine and isOther are flags held as strings, so callers must compare text. A null
     * means the value was never set.
     */
    private String isFourG;
    private String isMine;
    private String isOther;
    private String macTypeId;
    private String macTypeName;
    /**
     * mainStationName and mainStationNo describe the main station, while slaveStationNo has no
     * name partner.
     */
    private String mainStationName;
    private String mainStationNo;
    private String slaveStationNo;
    private String verNo;

    public String getAutoMachineNo() {
        return autoMachineNo;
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

    public String getSlaveStationNo() {
        return slaveStationNo;
    }

    public String getVerNo() {
        return verNo;
    }

    /**
     * Each setter replaces the field outright with no change tracking, so an edit is visible to
     * every holder of this instance.
     */
    public void setAutoMachineNo(String autoMachineNo) {
        this.autoMachineNo = autoMachineNo;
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

    public void setSlaveStationNo(String slaveStationNo) {
        this.slaveStationNo = slaveStationNo;
    }

    public void setVerNo(String verNo) {
        this.verNo = verNo;
    }
}
