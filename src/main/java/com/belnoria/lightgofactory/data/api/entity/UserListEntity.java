/*
 * Describes one user row with account, machine count, real name, id and role. It extends
 * AbsIndexModel, is a MultiItemEntity of type 0 and can be copied as a Parcel or by Java
 * serialization. writeToParcel writes the five strings in a fixed order and the Parcel constructor
 * behind CREATOR reads them in that same order, so fields must be added at the same position in
 * both.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnoria.indexbar.AbsIndexModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class UserListEntity extends AbsIndexModel implements Parcelable, Serializable, MultiItemEntity {
    //是否被选选中
    private transient boolean chosen;
    //登录名
    private String account;
    //机台数
    private String countMachine;
    //真实姓名
    private String realName;
    //用户id
    private String userId;
    //0普通员工1车间负责人2工厂掌柜
    private String userRole;
    /**
     * Fixes the serialization version so streams stay readable while the class changes in
     * compatible ways.
     */
    private static final long serialVersionUID = 6193539810259073377L;

    protected UserListEntity(Parcel in) {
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

    public static final Creator<UserListEntity> CREATOR = new Creator<UserListEntity>() {
        @Override
        public UserListEntity createFromParcel(Parcel in) {
            return new UserListEntity(in);
        }

        @Override
        public UserListEntity[] newArray(int size) {
            return new UserListEntity[size];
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
        return realName;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRole() {
        return userRole;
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

    /**
     * Builds realName, a comma and account into one string, using empty text for nulls; realName
     * null and account null give ",".
     */
    public String toSearch() {
        return (realName != null ? realName : "") + "," + (account != null ? account : "");
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
