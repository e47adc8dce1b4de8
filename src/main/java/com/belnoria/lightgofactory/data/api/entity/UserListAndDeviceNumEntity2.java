/*
 * Describes one user with a machine count and role. It extends AbsIndexModel, works as a
 * MultiItemEntity row and can travel as a Parcel or by Java serialization. writeToParcel writes
 * the five strings in a fixed order that the Parcel constructor behind CREATOR reads back, so a
 * new field must go at the same position in both.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnoria.indexbar.AbsIndexModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class UserListAndDeviceNumEntity2 extends AbsIndexModel implements Parcelable, Serializable, MultiItemEntity {
    /**
     * 账号
     */
    private String account;

    private String countMachine;

    /**
     * transient keeps it out of Java serialization and writeToParcel skips it too, so after either
     * round trip it reads false.
     */
    private transient boolean chosen;

    private String realName;

    private String userId;

    private String userRole;

    private static final long serialVersionUID = 2404004374109647461L;

    protected UserListAndDeviceNumEntity2(Parcel in) {
        account = in.readString();
        countMachine = in.readString();
        realName = in.readString();
        userId = in.readString();
        userRole = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(countMachine);
        dest.writeString(realName);
        dest.writeString(userId);
        dest.writeString(userRole);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserListAndDeviceNumEntity2> CREATOR = new Creator<UserListAndDeviceNumEntity2>() {
        @Override
        public UserListAndDeviceNumEntity2 createFromParcel(Parcel in) {
            return new UserListAndDeviceNumEntity2(in);
        }

        @Override
        public UserListAndDeviceNumEntity2[] newArray(int size) {
            return new UserListAndDeviceNumEntity2[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public String getCountMachine() {
        return countMachine;
    }

    @Override
    public String getFullName() {
        // Supplies realName to AbsIndexModel, so a null realName reaches it as null.
        return realName;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRole() {
        return this.userRole;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setCountMachine(String countMachine) {
        this.countMachine = countMachine;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String toSearch() {
        // Joins realName and account with a comma, putting an empty string in place of a null;
        // realName null and account a01 give ",a01".
        return (realName != null ? realName : "") + "," + (account != null ? account : "");
    }

    @Override
    public int getItemType() {
        // Returns 1 where UserListEntity returns 0, letting a multi-type adapter tell the two row
        // kinds apart.
        return 1;
    }
}
