/*
 * Three strings naming one administrator, with no checks, so any of them may be null.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * An administrator of the company.
 */
public class GetAllAdminByCompanyIdEntity {

    private String userId;
    /**
     * Unlike the name field of CompanyUserEntity, this field is called userName, so code that
     * copies between the two types must pair the fields by hand.
     */
    private String userName;
    private String account;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
