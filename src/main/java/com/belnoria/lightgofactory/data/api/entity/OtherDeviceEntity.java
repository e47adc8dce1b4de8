/*
 * Describes one machine by id, serial number, picture URL, name and maintenance and repair flags.
 * It extends AbsIndexModel and supplies machineName to it through getFullName. The object can be
 * passed as an Android Parcelable and can also be Java-serialized. toSearch joins the name and
 * serial number into one matchable string.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnoria.indexbar.AbsIndexModel;

import java.io.Serializable;

public class OtherDeviceEntity extends AbsIndexModel implements Serializable, Parcelable {

    private static final long serialVersionUID = -8866173934600837843L;

    private String machineId;

    private String machineSN;

    private String picUrl;

    /**
     * Public, unlike the other fields, yet also reachable through its getter and setter;
     * getFullName and toSearch read it directly.
     */
    public String machineName;
    private boolean underMaintain;
    private boolean underRepair;

    /**
     * Selection flag that transient keeps out of Java serialization. writeToParcel skips it too,
     * so an object rebuilt from either form starts with chosen false.
     */
    private transient boolean chosen;

    @Override
    public String getFullName() {
        return machineName;
    }

    public OtherDeviceEntity() {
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

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isChosen() {
        return chosen;
    }

    public boolean isUnderMaintain() {
        return underMaintain;
    }

    public boolean isUnderRepair() {
        return underRepair;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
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

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setUnderMaintain(boolean underMaintain) {
        this.underMaintain = underMaintain;
    }

    public void setUnderRepair(boolean underRepair) {
        this.underRepair = underRepair;
    }

    /**
     * Produces "name,serial" and replaces a null part with empty text, so the comma is always
     * present; a device with neither value gives just ",".
     */
    public String toSearch() {
        StringBuilder sb = new StringBuilder();
        sb.append(machineName == null ? "" : machineName).append(",");
        sb.append(machineSN == null ? "" : machineSN);
        return sb.toString();
    }


    /**
     * Reports no special content such as file descriptors, since only strings and bytes are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back in the same order,
     * so adding or reordering a field means changing both. Each boolean goes as one byte, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.machineId);
        dest.writeString(this.machineSN);
        dest.writeString(this.picUrl);
        dest.writeString(this.machineName);
        dest.writeByte(this.underMaintain ? (byte) 1 : (byte) 0);
        dest.writeByte(this.underRepair ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; any non-zero byte counts as
     * true.
     */
    protected OtherDeviceEntity(Parcel in) {
        this.machineId = in.readString();
        this.machineSN = in.readString();
        this.picUrl = in.readString();
        this.machineName = in.readString();
        this.underMaintain = in.readByte() != 0;
        this.underRepair = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OtherDeviceEntity> CREATOR = new Parcelable.Creator<OtherDeviceEntity>() {
        @Override
        public OtherDeviceEntity createFromParcel(Parcel source) {
            return new OtherDeviceEntity(source);
        }

        @Override
        public OtherDeviceEntity[] newArray(int size) {
            return new OtherDeviceEntity[size];
        }
    };
}
