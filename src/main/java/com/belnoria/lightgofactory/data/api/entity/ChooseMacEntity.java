/*
 * Describes one selectable machine by name, id, selection state and a letter. It implements
 * Parcelable so Android can pass it between components, rebuilding it through CREATOR and the
 * parcel constructor.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 选择机械的实体类
 */
public class ChooseMacEntity implements Parcelable {
    /**
     * 机械名称
     */
    private String macName;

    /**
     * 机械ID
     */
    private String macId;

    /**
     * 是否选中
     */
    private boolean seleted;

    /**
     * 首字母
     */
    private String letter;


    public ChooseMacEntity() {
    }

    public ChooseMacEntity(String macName) {
        this.macName = macName;
    }

    public ChooseMacEntity(String macName, String macId) {
        this.macName = macName;
        this.macId = macId;
    }

    public ChooseMacEntity(String macName, String macId, boolean seleted) {
        this.macName = macName;
        this.macId = macId;
        this.seleted = seleted;
    }

    /**
     * Reads macName, macId, the selection byte and letter in exactly the order writeToParcel
     * writes them; swapping two reads would put the id into the name. Any nonzero byte reads as
     * selected.
     */
    protected ChooseMacEntity(Parcel in) {
        macName = in.readString();
        macId = in.readString();
        seleted = in.readByte() != 0;
        letter = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<ChooseMacEntity> CREATOR = new Creator<ChooseMacEntity>() {
        @Override
        public ChooseMacEntity createFromParcel(Parcel in) {
            return new ChooseMacEntity(in);
        }

        @Override
        public ChooseMacEntity[] newArray(int size) {
            return new ChooseMacEntity[size];
        }
    };

    public String getLetter() {
        return letter;
    }

    public String getMacId() {
        return macId;
    }

    public String getMacName() {
        return macName;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The selection flag goes out as one byte, 1 for true and 0 for false, which the parcel
     * constructor turns back into a boolean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macName);
        dest.writeString(macId);
        dest.writeByte((byte) (seleted ? 1 : 0));
        dest.writeString(letter);
    }
}
