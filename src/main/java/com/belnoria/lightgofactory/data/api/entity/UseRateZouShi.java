/*
 * Holds a name and a selected flag and can be passed between Android components as a Parcel.
 * writeToParcel writes the flag and then the name, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 机台利用率走势，下拉框数据
 */
public class UseRateZouShi implements Parcelable {
    //是否被选中
    private boolean selected;
    //数采机台的名字
    private String macName;

    public UseRateZouShi(String macName) {
        this.macName = macName;
    }

    public String getMacName() {
        return macName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true; writer and reader must keep the same field order.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.macName);
    }

    public UseRateZouShi() {
    }

    protected UseRateZouShi(Parcel in) {
        this.selected = in.readByte() != 0;
        this.macName = in.readString();
    }

    public static final Creator<UseRateZouShi> CREATOR = new Creator<UseRateZouShi>() {
        @Override
        public UseRateZouShi createFromParcel(Parcel source) {
            return new UseRateZouShi(source);
        }

        @Override
        public UseRateZouShi[] newArray(int size) {
            return new UseRateZouShi[size];
        }
    };
}
