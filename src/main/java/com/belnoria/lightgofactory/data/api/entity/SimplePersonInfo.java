/*
 * Holds a person entry (section ids, picture URL, phone and name) that can travel between Android
 * components as a Parcelable and also be Java-serialized. Its name is its full name for the
 * AbsIndexModel base, and it reports item type 0 to SelectableItem. writeToParcel and the Parcel
 * constructor move the same six Strings in the same order, and the chosen flag is left out of
 * both. A rebuilt copy therefore always arrives unchosen.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnoria.indexbar.AbsIndexModel;

import item.SelectableItem;

import java.io.Serializable;

public class SimplePersonInfo extends AbsIndexModel implements Parcelable, Serializable,
        SelectableItem {

    /**
     * A fixed id keeps earlier Serializable streams readable after compatible changes; changing it
     * breaks them.
     */
    private static final long serialVersionUID = -8239390881117689939L;
    private String sectionId;
    private String pid;
    private String sectionType;
    private String picUrl;
    private String phone;

    /**
     * This flag is both transient and absent from the parcel, so it survives neither kind of copy
     * and resets to false.
     */
    private transient boolean chosen;

    private String name;

    /**
     * The no-argument constructor leaves every String null and chosen false.
     */
    public SimplePersonInfo() {
    }

    @Override
    public String getFullName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPid() {
        return pid;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionType() {
        return sectionType;
    }

    /**
     * Every instance returns the same type 0, so all persons share one item kind.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }


    /**
     * This follows the same null-to-empty pattern as the device search string. Name "x" with a
     * null phone gives "x,".
     */
    public String toSearch() {
        return (name == null ? "" : name) + ","
                + (phone == null ? "" : phone);
    }

    @Override
    public String toString() {
        // Only the name is printed. A person named x shows as SimplePersonInfo{name='x'}, and a
        // null name prints as name='null'.
        return "SimplePersonInfo{"
                + "name='" + name + '\''
                + '}';
    }

    /**
     * Parcelable requires a public static field named CREATOR. newArray returns an array of the
     * given size whose slots are all null.
     */
    public static final Creator<SimplePersonInfo> CREATOR = new Creator<SimplePersonInfo>() {
        @Override
        public SimplePersonInfo createFromParcel(Parcel source) {
            return new SimplePersonInfo(source);
        }

        @Override
        public SimplePersonInfo[] newArray(int size) {
            return new SimplePersonInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor. Since every field is a
        // String, swapping two lines would put values into the wrong fields with no error.
        dest.writeString(this.sectionId);
        dest.writeString(this.pid);
        dest.writeString(this.sectionType);
        dest.writeString(this.picUrl);
        dest.writeString(this.phone);
        dest.writeString(this.name);
    }

    /**
     * The constructor reads the six Strings in exactly the order writeToParcel wrote them. It
     * leaves chosen at false.
     */
    protected SimplePersonInfo(Parcel in) {
        this.sectionId = in.readString();
        this.pid = in.readString();
        this.sectionType = in.readString();
        this.picUrl = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
