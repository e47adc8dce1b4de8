/*
 * Holds one user's account, real name, id and machine count as four strings with plain getters and
 * setters and no logic, so every value stays null until set.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class UserListAndDeviceNumEntity {

    private String account;

    /**
     * The count is kept as a String, not a number, so callers parse it themselves.
     */
    private String conutMachine;

    private String realName;

    private String userId;

    public String getAccount() {
        return account;
    }

    public String getConutMachine() {
        return conutMachine;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setConutMachine(String conutMachine) {
        this.conutMachine = conutMachine;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
