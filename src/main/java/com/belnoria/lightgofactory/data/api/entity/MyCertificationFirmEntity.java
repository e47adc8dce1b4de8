/*
 * Represents a company the user has applied to certify, with its review status, rejection reason,
 * legal and applicant contacts, credit code and address. It extends DropdownItemEntity and gives
 * that parent its item id and name from enterpriseId and enterpriseName. It is Parcelable: it
 * writes the parent's state first and then its own fields, and the Parcel constructor reads them
 * back in the same order. The status codes are string constants for the values stored in
 * authenticationStatus.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MyCertificationFirmEntity extends DropdownItemEntity {
    private static final long serialVersionUID = -6620277733238662600L;

    // A source-retention marker for parameters; it has no elements and is discarded at compile
    // time, so it records intent for readers and tools without changing runtime behaviour.
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface Status {
    }

    // These codes are compared with authenticationStatus as strings, so use equals rather than ==;
    // for example, a status of "1" equals PASS.
    public static final String IN_REVIEW = "0";
    public static final String PASS = "1";
    public static final String UN_PASS = "2";
    public static final String CANCEL = "3";

    private String enterpriseId;
    private String enterpriseName;
    private String authenticationStatus;// 0：待审核  1：通过  2：未通过  3：已取消
    private String reasonsForNotPassing;
    private String legalRepresentativePhone;
    private String applyNamePhone;
    private String legalRepresentative;
    private String uniformCreditCode;
    private String domicile;
    private String applyName;
    // Gson fills this field from the JSON key enterpriseAddress, so renaming the Java field does
    // not change the key it reads or writes.
    @SerializedName("enterpriseAddress")
    private String domicileChoose;

    // Android uses this creator to rebuild instances from a Parcel through the protected
    // constructor, and to allocate typed arrays of them.
    public static final Creator<MyCertificationFirmEntity> CREATOR = new Creator<MyCertificationFirmEntity>() {
        @Override
        public MyCertificationFirmEntity createFromParcel(Parcel source) {
            return new MyCertificationFirmEntity(source);
        }

        @Override
        public MyCertificationFirmEntity[] newArray(int size) {
            return new MyCertificationFirmEntity[size];
        }
    };

    public MyCertificationFirmEntity() {
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyNamePhone() {
        return applyNamePhone;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public String getDomicile() {
        return domicile;
    }

    public String getDomicileChoose() {
        return domicileChoose;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    // These overrides answer the parent's item id and item name with the enterprise fields, so a
    // null enterpriseId or enterpriseName passes straight through as the item's id or name.
    @Override
    public String getItemId() {
        return getEnterpriseId();
    }

    @Override
    public String getItemName() {
        return getEnterpriseName();
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public String getLegalRepresentativePhone() {
        return legalRepresentativePhone;
    }

    public String getReasonsForNotPassing() {
        return reasonsForNotPassing;
    }

    public String getUniformCreditCode() {
        return uniformCreditCode;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public void setApplyNamePhone(String applyNamePhone) {
        this.applyNamePhone = applyNamePhone;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public void setDomicileChoose(String domicileChoose) {
        this.domicileChoose = domicileChoose;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public void setLegalRepresentativePhone(String legalRepresentativePhone) {
        this.legalRepresentativePhone = legalRepresentativePhone;
    }

    public void setReasonsForNotPassing(String reasonsForNotPassing) {
        this.reasonsForNotPassing = reasonsForNotPassing;
    }

    public void setUniformCreditCode(String uniformCreditCode) {
        this.uniformCreditCode = uniformCreditCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first because the Parcel constructor calls super(in)
        // before reading this class's fields; swapping the order would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.enterpriseId);
        dest.writeString(this.enterpriseName);
        dest.writeString(this.authenticationStatus);
        dest.writeString(this.reasonsForNotPassing);
        dest.writeString(this.legalRepresentativePhone);
        dest.writeString(this.applyNamePhone);
        dest.writeString(this.legalRepresentative);
        dest.writeString(this.uniformCreditCode);
        dest.writeString(this.domicile);
        dest.writeString(this.applyName);
        dest.writeString(this.domicileChoose);
    }

    // Reads the strings in exactly the order writeToParcel writes them, after the parent
    // constructor has consumed its own part of the Parcel.
    protected MyCertificationFirmEntity(Parcel in) {
        super(in);
        this.enterpriseId = in.readString();
        this.enterpriseName = in.readString();
        this.authenticationStatus = in.readString();
        this.reasonsForNotPassing = in.readString();
        this.legalRepresentativePhone = in.readString();
        this.applyNamePhone = in.readString();
        this.legalRepresentative = in.readString();
        this.uniformCreditCode = in.readString();
        this.domicile = in.readString();
        this.applyName = in.readString();
        this.domicileChoose = in.readString();
    }

    // Returns 0, declaring that the flattened form holds no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }
}
