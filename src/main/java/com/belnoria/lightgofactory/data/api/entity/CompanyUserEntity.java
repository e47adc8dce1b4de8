/*
 * Pairs a member's data from the company with a chosen flag that the server does not send. The
 * member's name also serves as the index model's full name.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.indexbar.AbsIndexModel;

/**
 * A member of the company; chosen is local selection state.
 */
public class CompanyUserEntity extends AbsIndexModel {

    private String userId;
    private String name;
    private String account;
    private boolean isManager;
    private boolean isSelf;
    /**
     * Starts false on each new instance. Nothing here ties it to isManager or isSelf, so selection
     * rules stay with the caller.
     */
    private boolean isChosen;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean isChosen) {
        this.isChosen = isChosen;
    }

    /**
     * Fills the full-name hook that AbsIndexModel declares with the member's name, so a null name
     * gives a null full name.
     */
    @Override
    public String getFullName() {
        return name;
    }

}
