/*
 * Describes one monitored machine so it can be listed, searched and passed between Android
 * components. It extends the index-bar model and names itself by machine name through getFullName.
 * It can travel as a Java Serializable or as a Parcelable, and the two differ: the selection flags
 * are transient, so Java serialization drops them, but writeToParcel writes them. getDeviceType
 * reduces the controller maker to one recognised value or an empty string, and toSearch builds
 * comma-joined text from the name and serial number.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belnoria.indexbar.AbsIndexModel;

import java.io.Serializable;

public class MonitorDeviceEntity extends AbsIndexModel implements Serializable, Parcelable {
    /**
     * A fixed serial version keeps existing Java-serialized forms loadable after compatible field
     * changes; changing the number makes those forms fail to load.
     */
    private static final long serialVersionUID = -8284637986898759218L;

    /**
     * 机器ID
     */
    private String machineId;
    /**
     * 数据来源方式
     */
    private String machineType;
    /**
     * 设备SN
     */
    private String machineSN;
    /**
     * 图片地址
     */
    private String picUrl;
    /**
     * 设备名称
     */
    public String machineName;
    /**
     * 信号级别
     */
    private String signalLevel;

    /**
     * 信号强度
     */
    private String signalStrength;


    /**
     * 注塑机类型
     */
    private String ctrlManuf;
    /**
     * 是否在维修中
     */
    private boolean underRepair;
    /**
     * 是否在保养中
     */
    private boolean underMaintain;
    /**
     * 是否关联模具
     */
    private boolean associatedMold;
    /**
     * 是否已选中
     */
    private transient boolean chosen;
    /**
     * 是否不可选中
     */
    private transient boolean notCouldChosen;

    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in
     * exactly the order writeToParcel writes them.
     */
    public static final Creator<MonitorDeviceEntity> CREATOR = new Creator<MonitorDeviceEntity>() {
        @Override
        public MonitorDeviceEntity createFromParcel(Parcel source) {
            return new MonitorDeviceEntity(source);
        }

        @Override
        public MonitorDeviceEntity[] newArray(int size) {
            return new MonitorDeviceEntity[size];
        }
    };


    /**
     * ctrlManuf的Sigmatek值
     */
    public static final String CFY_DEVICE_TYPE = "Sigmatek";

    public String getCtrlManuf() {
        return ctrlManuf;
    }

    /**
     * 获取设备类型
     */
    public String getDeviceType() {
        // Only an exact, case-sensitive match to CFY_DEVICE_TYPE is recognised; a null or empty
        // maker, any other maker, or the same word in different letter case all yield "".
        if (!TextUtils.isEmpty(ctrlManuf) && CFY_DEVICE_TYPE.equals(ctrlManuf)) {
            return CFY_DEVICE_TYPE;
        }
        return "";
    }

    /**
     * Gives the index model the machine name as the entry's name; a null machineName is passed
     * through unchanged.
     */
    @Override
    public String getFullName() {
        return machineName;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getMachineSN() {
        return machineSN;
    }

    public String getMachineType() {
        return machineType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSignalLevel() {
        return signalLevel;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public boolean isAssociatedMold() {
        return associatedMold;
    }

    public boolean isChosen() {
        return chosen;
    }

    public boolean isNotCouldChosen() {
        return notCouldChosen;
    }

    public boolean isUnderMaintain() {
        return underMaintain;
    }

    public boolean isUnderRepair() {
        return underRepair;
    }

    public void setAssociatedMold(boolean associatedMold) {
        this.associatedMold = associatedMold;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setCtrlManuf(String ctrlManuf) {
        this.ctrlManuf = ctrlManuf;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setMachineSN(String machineSN) {
        this.machineSN = machineSN;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public void setNotCouldChosen(boolean notCouldChosen) {
        this.notCouldChosen = notCouldChosen;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSignalLevel(String signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setUnderMaintain(boolean underMaintain) {
        this.underMaintain = underMaintain;
    }

    public void setUnderRepair(boolean underRepair) {
        this.underRepair = underRepair;
    }

    /**
     * A null name or serial becomes an empty piece, so the result never contains "null": name
     * "Press 3" with a null serial gives "Press 3,", and both null give ",".
     */
    public String toSearch() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(machineName == null ? "" : machineName).append(",")
                .append(machineSN == null ? "" : machineSN);
        return stringBuilder.toString();
    }

    public MonitorDeviceEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out as strings and one-byte booleans (1 for true, 0 for false) in a fixed order. A
     * new field must go at the same position here and in the Parcel constructor, or every later
     * field is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.machineId);
        dest.writeString(this.machineType);
        dest.writeString(this.machineSN);
        dest.writeString(this.picUrl);
        dest.writeString(this.machineName);
        dest.writeString(this.signalLevel);
        dest.writeString(this.signalStrength);
        dest.writeByte(this.underRepair ? (byte) 1 : (byte) 0);
        dest.writeByte(this.underMaintain ? (byte) 1 : (byte) 0);
        dest.writeByte(this.associatedMold ? (byte) 1 : (byte) 0);
        dest.writeString(this.ctrlManuf);
        // The transient selection flags are written too, so a Parcel copy keeps the chosen and
        // not-selectable states that Java serialization would reset to false.
        dest.writeByte(this.chosen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNotCouldChosen() ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel step by step; any nonzero byte reads back as true.
     */
    protected MonitorDeviceEntity(Parcel in) {
        this.machineId = in.readString();
        this.machineType = in.readString();
        this.machineSN = in.readString();
        this.picUrl = in.readString();
        this.machineName = in.readString();
        this.signalLevel = in.readString();
        this.signalStrength = in.readString();
        this.underRepair = in.readByte() != 0;
        this.underMaintain = in.readByte() != 0;
        this.associatedMold = in.readByte() != 0;
        this.ctrlManuf = in.readString();
        this.chosen = in.readByte() != 0;
        this.notCouldChosen = in.readByte() != 0;
    }
}
