/*
 * Describes a group's devices as one result: status counts as strings plus two lists of
 * DeviceInfoEntity, one for devices in general and one for devices awaiting inspection.
 * DeviceInfoEntity extends AbsIndexModel, can be Java-serialized and can be written to an Android
 * Parcel, so one device can be handed between components. Its Parcel form is a fixed sequence of
 * thirty values written by writeToParcel and read back in the same order by the protected
 * constructor that CREATOR calls. The nested auxiliary list travels through
 * GetAuxiliariesAndStatusEntity's own CREATOR, and the choose flag is left out of both forms.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnoria.indexbar.AbsIndexModel;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：设备组内所有设备列表
 */
public class GetAllDevicesUnderGroupResult {
    /**
     * Counts are kept as strings; nothing here checks that totalDeviceQty equals the sum of the
     * other four or the size of either list.
     */
    private String errorDeviceQty;
    private String idleDeviceQty;
    private String offlineDeviceQty;
    private String totalDeviceQty;
    private String workDeviceQty;
    /**
     * Both lists are null until set, and their getters return the stored list objects themselves.
     */
    private List<DeviceInfoEntity> deviceInfo;

    /**
     * Holds the same element type as deviceInfo; nothing in this class sets isPreCheck on an
     * entity when it is placed in this list, so that flag and this list are independent.
     */
    private List<DeviceInfoEntity> waitCheckDeviceInfo;

    public List<DeviceInfoEntity> getDeviceInfo() {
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

    public List<DeviceInfoEntity> getWaitCheckDeviceInfo() {
        return waitCheckDeviceInfo;
    }

    public String getWorkDeviceQty() {
        return workDeviceQty;
    }

    public void setDeviceInfo(List<DeviceInfoEntity> deviceInfo) {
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

    public void setWaitCheckDeviceInfo(List<DeviceInfoEntity> waitCheckDeviceInfo) {
        this.waitCheckDeviceInfo = waitCheckDeviceInfo;
    }

    public void setWorkDeviceQty(String workDeviceQty) {
        this.workDeviceQty = workDeviceQty;
    }

    /**
     * Implements Parcelable and Serializable at once, and the two paths are independent: a new
     * field must be added to writeToParcel and the Parcel constructor at the same position, and
     * marked transient if it must stay out of Java serialization.
     */
    public static class DeviceInfoEntity extends AbsIndexModel implements Serializable,Parcelable {

        @Override
        public int describeContents() {
           // Returns 0 because the Parcel holds only strings, ints, a byte and a typed list, with
           // no file descriptors.
           return 0;
        }

        /**
         * The order here is the format: the Parcel constructor reads values back by position, not
         * by name, so inserting, removing or reordering one write without the same change there
         * shifts every later field; for example, dropping the deviceName write makes the reader
         * put deviceNo's value into deviceName.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.workStatus);
            dest.writeString(this.optMode);
            dest.writeString(this.deviceName);
            dest.writeString(this.deviceNo);
            dest.writeString(this.handDeviceNo);
            dest.writeString(this.slaveStationNo);
            dest.writeString(this.errorReason);
            dest.writeString(this.coModulus);
            dest.writeString(this.realTimeCyclePeriod);
            dest.writeString(this.stopDuration);
            dest.writeString(this.deviceId);
            dest.writeString(this.devicePicUrl);
            dest.writeString(this.sortNo);
            dest.writeString(this.mainStationNo);
            dest.writeString(this.mainStationName);
            dest.writeString(this.controllerTypeId);
            dest.writeString(this.controllerFactoryId);
            dest.writeString(this.controllerTypeName);
            dest.writeString(this.controllerFactoryName);
            // isMine is the one int among the string writes; the constructor reads it with readInt
            // at the same position so the strings after it stay aligned.
            dest.writeInt(this.isMine);
            dest.writeString(this.macTypeId);
            dest.writeString(this.macTypeName);
            dest.writeString(this.signalStrength);
            dest.writeString(this.signalLevel);
            dest.writeString(this.produceDuration);
            dest.writeString(this.deviceType);
            // The boolean goes out as one byte, 1 for true and 0 for false; the constructor turns
            // any non-zero byte back into true.
            dest.writeByte(this.isPreCheck ? (byte) 1 : (byte) 0);
            dest.writeString(this.idleMode);
            // writeTypedList writes the list's size and then each element through
            // GetAuxiliariesAndStatusEntity.writeToParcel; a null list is written as a size of -1
            // and comes back as null.
            dest.writeTypedList(this.auxiliaryInfo);
            dest.writeString(this.returnDuration);
        }

        /**
         * No-argument constructor for building an empty entity: all strings start null, isMine 0
         * and both booleans false.
         */
        public DeviceInfoEntity() {
        }

        /**
         * Restores an entity from a Parcel filled by writeToParcel and must start reading at the
         * beginning of that entity's data; choose is not read, so it is false after a round trip.
         */
        protected DeviceInfoEntity(Parcel in) {
            this.workStatus = in.readString();
            this.optMode = in.readString();
            this.deviceName = in.readString();
            this.deviceNo = in.readString();
            this.handDeviceNo = in.readString();
            this.slaveStationNo = in.readString();
            this.errorReason = in.readString();
            this.coModulus = in.readString();
            this.realTimeCyclePeriod = in.readString();
            this.stopDuration = in.readString();
            this.deviceId = in.readString();
            this.devicePicUrl = in.readString();
            this.sortNo = in.readString();
            this.mainStationNo = in.readString();
            this.mainStationName = in.readString();
            this.controllerTypeId = in.readString();
            this.controllerFactoryId = in.readString();
            this.controllerTypeName = in.readString();
            this.controllerFactoryName = in.readString();
            this.isMine = in.readInt();
            this.macTypeId = in.readString();
            this.macTypeName = in.readString();
            this.signalStrength = in.readString();
            this.signalLevel = in.readString();
            this.produceDuration = in.readString();
            this.deviceType = in.readString();
            this.isPreCheck = in.readByte() != 0;
            this.idleMode = in.readString();
            // Uses the auxiliary class's CREATOR to rebuild each element, yielding an ArrayList,
            // or null when -1 was written.
            this.auxiliaryInfo = in.createTypedArrayList(GetAuxiliariesAndStatusEntity.CREATOR);
            this.returnDuration = in.readString();
        }

        /**
         * CREATOR is the static field Android looks up to rebuild this type from a Parcel;
         * createFromParcel delegates to the protected constructor and newArray only allocates an
         * empty array of the given size.
         */
        public static final Creator<DeviceInfoEntity> CREATOR = new Creator<DeviceInfoEntity>() {
            @Override
            public DeviceInfoEntity createFromParcel(Parcel source) {
                return new DeviceInfoEntity(source);
            }

            @Override
            public DeviceInfoEntity[] newArray(int size) {
                return new DeviceInfoEntity[size];
            }
        };

        /**
         * Fixed so Java serialization does not derive a new id from the class shape; changing it
         * makes previously serialized entities fail to deserialize.
         */
        private static final long serialVersionUID = -203694306730667617L;
        /**
         * In the Parcel, produceDuration is written after signalLevel and returnDuration last of
         * all, so Parcel order follows writeToParcel, not the order fields are declared in.
         */
        private String returnDuration;//归还时间 待检测
        private String produceDuration;//未开机时长 待检测
        /**
         * workStatus : 工作状态 离线
         * optMode : 机台运行状态-就绪
         * deviceName : 设备名称
         * deviceNo :  设备编号
         * handDeviceNo :  手持设备号
         */

        private String workStatus;
        private String optMode;
        private String deviceName;
        private String deviceNo;
        private String handDeviceNo;

        public String getReturnDuration() {
            return returnDuration;
        }

        public void setReturnDuration(String returnDuration) {
            this.returnDuration = returnDuration;
        }

        public String getProduceDuration() {
            return produceDuration;
        }

        public void setProduceDuration(String produceDuration) {
            this.produceDuration = produceDuration;
        }

        /**
         * coModulus : 单位MINS
         * slaveStationNo : 从站号
         * errorReason : 错误原因
         * 模组数量：coModulus
         * <p>
         * realTimeCyclePeriod : 实时生产周期-大周期
         * stopDuration : 停机时长-等待状态时长
         * deviceId : 2
         * devicePicUrl : //设备图片
         * sortNo : //排序号
         */

        private String slaveStationNo;
        private String errorReason;

        private String coModulus;
        private String realTimeCyclePeriod;
        private String stopDuration;

        private String deviceId;
        private String devicePicUrl;
        private String sortNo;
        private String mainStationNo;
        private String mainStationName;
        /**
         * controllerTypeId : 1
         * controllerFactoryId : 2
         * controllerTypeName : 3
         * controllerFactoryName : 4
         */

        private String controllerTypeId;
        private String controllerFactoryId;
        private String controllerTypeName;
        private String controllerFactoryName;
        /**
         * isMine : 0
         * macTypeId : 1
         * macTypeName : 2
         * signalStrength :
         */

        private int isMine;//0是我管理  1是共享或组管理
        private String macTypeId;
        private String macTypeName;
        private String signalStrength;
        private String signalLevel;
        /**
         * Like optMode, deviceType is text, so the listed codes are compared as strings such as
         * "3".
         */
        private String deviceType;//1:LightGO二代设备； 2:LightGO 三代基本型设备； 3:LightGO 三代基本+高级型设备；

        /**
         * transient keeps this selection out of Java serialization, and writeToParcel skips it
         * too, so every copied or restored entity starts unselected.
         */
        private transient boolean choose;// 是否被选中
        private boolean isPreCheck;//是否是待检测项
        private String idleMode;//离线工作方式

        public String getIdleMode() {
            return idleMode;
        }

        public void setIdleMode(String idleMode) {
            this.idleMode = idleMode;
        }

        public boolean isPreCheck() {
            return isPreCheck;
        }

        public void setPreCheck(boolean preCheck) {
            isPreCheck = preCheck;
        }

        /**
         * The element type is Parcelable, which is what lets writeTypedList and
         * createTypedArrayList carry this list.
         */
        private List<GetAuxiliariesAndStatusEntity> auxiliaryInfo;


        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public String getSignalStrength() {
            return signalStrength;
        }

        public String getSignalLevel() {
            return signalLevel;
        }

        public void setSignalLevel(String signalLevel) {
            this.signalLevel = signalLevel;
        }

        public void setSignalStrength(String signalStrength) {
            this.signalStrength = signalStrength;
        }

        public String getControllerTypeId() {
            return controllerTypeId;
        }

        public void setControllerTypeId(String controllerTypeId) {
            this.controllerTypeId = controllerTypeId;
        }

        public String getControllerFactoryId() {
            return controllerFactoryId;
        }

        public void setControllerFactoryId(String controllerFactoryId) {
            this.controllerFactoryId = controllerFactoryId;
        }

        public String getControllerTypeName() {
            return controllerTypeName;
        }

        public void setControllerTypeName(String controllerTypeName) {
            this.controllerTypeName = controllerTypeName;
        }

        public String getControllerFactoryName() {
            return controllerFactoryName;
        }

        public void setControllerFactoryName(String controllerFactoryName) {
            this.controllerFactoryName = controllerFactoryName;
        }

        public int getIsMine() {
            return isMine;
        }

        public void setIsMine(int isMine) {
            this.isMine = isMine;
        }

        public String getMacTypeId() {
            return macTypeId;
        }

        public void setMacTypeId(String macTypeId) {
            this.macTypeId = macTypeId;
        }

        public String getMacTypeName() {
            return macTypeName;
        }

        public void setMacTypeName(String macTypeName) {
            this.macTypeName = macTypeName;
        }

        public String getMainStationNo() {
            return mainStationNo;
        }

        public void setMainStationNo(String mainStationNo) {
            this.mainStationNo = mainStationNo;
        }

        public String getMainStationName() {
            return mainStationName;
        }

        public void setMainStationName(String mainStationName) {
            this.mainStationName = mainStationName;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public void setWorkStatus(String workStatus) {
            this.workStatus = workStatus;
        }

        public String getOptMode() {
            return optMode;
        }

        public void setOptMode(String optMode) {
            this.optMode = optMode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getHandDeviceNo() {
            return handDeviceNo;
        }

        public void setHandDeviceNo(String handDeviceNo) {
            this.handDeviceNo = handDeviceNo;
        }

        public String getSlaveStationNo() {
            return slaveStationNo;
        }

        public void setSlaveStationNo(String slaveStationNo) {
            this.slaveStationNo = slaveStationNo;
        }

        public String getErrorReason() {
            return errorReason;
        }

        public void setErrorReason(String errorReason) {
            this.errorReason = errorReason;
        }

        public String getCoModulus() {
            return coModulus;
        }

        public void setCoModulus(String coModulus) {
            this.coModulus = coModulus;
        }

        public String getRealTimeCyclePeriod() {
            return realTimeCyclePeriod;
        }

        public void setRealTimeCyclePeriod(String realTimeCyclePeriod) {
            this.realTimeCyclePeriod = realTimeCyclePeriod;
        }

        public String getStopDuration() {
            return stopDuration;
        }

        public void setStopDuration(String stopDuration) {
            this.stopDuration = stopDuration;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDevicePicUrl() {
            return devicePicUrl;
        }

        public void setDevicePicUrl(String devicePicUrl) {
            this.devicePicUrl = devicePicUrl;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public List<GetAuxiliariesAndStatusEntity> getAuxiliaryInfo() {
            return auxiliaryInfo;
        }

        public void setAuxiliaryInfo(List<GetAuxiliariesAndStatusEntity> auxiliaryInfo) {
            this.auxiliaryInfo = auxiliaryInfo;
        }

        /**
         * Builds one searchable string from name and number joined by a comma, replacing a null
         * part with empty text: deviceName "Press 3" with deviceNo null gives "Press 3,", and both
         * null gives ",".
         */
        public String toSearch() {
            return (deviceName == null ? "" : deviceName) + "," + (deviceNo == null ? "" : deviceNo);
        }

        /**
         * Supplies deviceName to the AbsIndexModel base as the name to index; it is returned as
         * is, so a null name reaches the base unchanged.
         */
        @Override
        public String getFullName() {
            return deviceName;
        }
    }
}
