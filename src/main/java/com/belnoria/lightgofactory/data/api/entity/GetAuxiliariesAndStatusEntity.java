/*
 * Represents one auxiliary material with its id, name, condition code and icon, and can be written
 * to and rebuilt from an Android Parcel. writeToParcel emits the four fields in a fixed order and
 * the protected constructor reads them back in that order. CREATOR exposes that constructor, which
 * is how DeviceInfoEntity restores its nested auxiliary list.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAuxiliariesAndStatusEntity implements Parcelable {

    @Override
    public int describeContents() {
       return 0;
    }

    /**
     * The order is id, name, condition as an int, then icon; the Parcel constructor reads by
     * position, so swapping the first two writes alone makes the reader take the name as the id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.auxiliaryId);
        dest.writeString(this.auxiliaryName);
        dest.writeInt(this.auxiliaryCondition);
        dest.writeString(this.auxiliaryTypeIcon);
    }

    /**
     * Empty constructor: strings start null and auxiliaryCondition starts at 0.
     */
    public GetAuxiliariesAndStatusEntity() {
    }

    protected GetAuxiliariesAndStatusEntity(Parcel in) {
        this.auxiliaryId = in.readString();
        this.auxiliaryName = in.readString();
        this.auxiliaryCondition = in.readInt();
        this.auxiliaryTypeIcon = in.readString();
    }

    /**
     * newArray only allocates; createFromParcel reads one entity's four values from the Parcel's
     * current position, so it must be called where that entity's data begins.
     */
    public static final Creator<GetAuxiliariesAndStatusEntity> CREATOR = new Creator<GetAuxiliariesAndStatusEntity>() {
        @Override
        public GetAuxiliariesAndStatusEntity createFromParcel(Parcel source) {
            return new GetAuxiliariesAndStatusEntity(source);
        }

        @Override
        public GetAuxiliariesAndStatusEntity[] newArray(int size) {
            return new GetAuxiliariesAndStatusEntity[size];
        }
    };

    /**
     * auxiliaryCondition : 辅料使用情况
     * auxiliaryId : 辅料ID
     * auxiliaryName : 辅料名称
     * auxiliaryTypeIcon : 辅料类型icon
     */

    private String auxiliaryId;
    private String auxiliaryName;
    private int auxiliaryCondition;
    private String auxiliaryTypeIcon;

    public int getAuxiliaryCondition() {
        return auxiliaryCondition;
    }

    public String getAuxiliaryId() {
        return auxiliaryId;
    }

    public String getAuxiliaryName() {
        return auxiliaryName;
    }

    public String getAuxiliaryTypeIcon() {
        return auxiliaryTypeIcon;
    }

    public void setAuxiliaryCondition(int auxiliaryCondition) {
        this.auxiliaryCondition = auxiliaryCondition;
    }

    public void setAuxiliaryId(String auxiliaryId) {
        this.auxiliaryId = auxiliaryId;
    }

    public void setAuxiliaryName(String auxiliaryName) {
        this.auxiliaryName = auxiliaryName;
    }

    public void setAuxiliaryTypeIcon(String auxiliaryTypeIcon) {
        this.auxiliaryTypeIcon = auxiliaryTypeIcon;
    }
}
