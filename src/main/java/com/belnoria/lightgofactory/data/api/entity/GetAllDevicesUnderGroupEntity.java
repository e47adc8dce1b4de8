/*
 * Carries the device list of one group together with five per-status counts. The outer object
 * holds the counts as strings and a list of DeviceInfoBean, one per device; each bean holds
 * identity, station, timing and status text for a device. Nothing here parses the counts or ties
 * them to the list size, so a total of "5" may sit beside a list of any length, or beside null
 * when the list was never set. Beans can only be built through the two-argument constructor, which
 * fills name and sort number; every other field stays null until its setter runs.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * 功能：设备组内所有设备列表
 */
public class GetAllDevicesUnderGroupEntity {
    /**
     * The counts are strings rather than numbers, so a caller summing them must parse each one and
     * handle null or non-numeric text itself.
     */
    private String errorDeviceQty;
    private String idleDeviceQty;
    private String offlineDeviceQty;
    private String totalDeviceQty;
    private String workDeviceQty;
    /**
     * Null until setDeviceInfo is called; the getter hands back the stored list object itself, so
     * changes made through it are seen by this object.
     */
    private List<DeviceInfoBean> deviceInfo;

    public List<DeviceInfoBean> getDeviceInfo() {
        return deviceInfo;
    }

    public String getErrorDeviceQty() {
        return errorDeviceQty;
    }

    public String getIdleDeviceQty() {
        return idleDeviceQty;
    }

    public String getOfflineDeviceQty() {
        return offlineDeviceQty;
    }

    public String getTotalDeviceQty() {
        return totalDeviceQty;
    }

    public String getWorkDeviceQty() {
        return workDeviceQty;
    }

    public void setDeviceInfo(List<DeviceInfoBean> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setErrorDeviceQty(String errorDeviceQty) {
        this.errorDeviceQty = errorDeviceQty;
    }

    public void setIdleDeviceQty(String idleDeviceQty) {
        this.idleDeviceQty = idleDeviceQty;
    }

    public void setOfflineDeviceQty(String offlineDeviceQty) {
        this.offlineDeviceQty = offlineDeviceQty;
    }

    public void setTotalDeviceQty(String totalDeviceQty) {
        this.totalDeviceQty = totalDeviceQty;
    }

    public void setWorkDeviceQty(String workDeviceQty) {
        this.workDeviceQty = workDeviceQty;
    }

    /**
     * Static nested class, so a bean needs no enclosing group object to exist.
     */
    public static class DeviceInfoBean {

        /**
         * coModulus : 单位MINS
         * deviceId : 2
         * devicePicUrl :
         * errorReason : 错误原因
         * mainStationName : 主站名称
         * mainStationNo : 主站号
         * optMode: 1-就绪-正常运行；2-就绪-等待状态；3-就绪-待机状态；
         * 4-非就绪-错误停止；5-非就绪-未连接 6-非就绪-没电；7-非就绪-未充电
         *
         * realTimeCyclePeriod : 实时生产周期-大周期
         * slaveStationNo : 从站号
         * sortNo : 索引
         * stopDuration : 停机时长-等待状态时长
         * workStatus :
         */

        private String coModulus;
        private String deviceId;
        private String deviceName;
        private String devicePicUrl;
        private String errorReason;
        private String mainStationName;
        private String mainStationNo;
        /**
         * optMode is text, not a number, so the codes listed above have to be compared as strings
         * such as "4".
         */
        private String optMode;
        private String realTimeCyclePeriod;
        private String slaveStationNo;
        private String sortNo;
        private String stopDuration;
        /**
         * workStatus is kept alongside optMode as separate text; nothing here derives one from the
         * other.
         */
        private String workStatus;

        /**
         * The only constructor, so any code creating a bean must supply a name and sort number;
         * sortNo is a string, so if beans are sorted by it as text, "10" comes before "9".
         */
        public DeviceInfoBean(String deviceName, String sortNo) {
            this.deviceName = deviceName;
            this.sortNo = sortNo;
        }

        public String getCoModulus() {
            return coModulus;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDevicePicUrl() {
            return devicePicUrl;
        }

        public String getErrorReason() {
            return errorReason;
        }

        public String getMainStationName() {
            return mainStationName;
        }

        public String getMainStationNo() {
            return mainStationNo;
        }

        public String getOptMode() {
            return optMode;
        }

        public String getRealTimeCyclePeriod() {
            return realTimeCyclePeriod;
        }

        public String getSlaveStationNo() {
            return slaveStationNo;
        }

        public String getSortNo() {
            return sortNo;
        }

        public String getStopDuration() {
            return stopDuration;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public void setCoModulus(String coModulus) {
            this.coModulus = coModulus;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDevicePicUrl(String devicePicUrl) {
            this.devicePicUrl = devicePicUrl;
        }

        public void setErrorReason(String errorReason) {
            this.errorReason = errorReason;
        }

        public void setMainStationName(String mainStationName) {
            this.mainStationName = mainStationName;
        }

        public void setMainStationNo(String mainStationNo) {
            this.mainStationNo = mainStationNo;
        }

        public void setOptMode(String optMode) {
            this.optMode = optMode;
        }

        public void setRealTimeCyclePeriod(String realTimeCyclePeriod) {
            this.realTimeCyclePeriod = realTimeCyclePeriod;
        }

        public void setSlaveStationNo(String slaveStationNo) {
            this.slaveStationNo = slaveStationNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public void setStopDuration(String stopDuration) {
            this.stopDuration = stopDuration;
        }

        public void setWorkStatus(String workStatus) {
            this.workStatus = workStatus;
        }
    }
}
