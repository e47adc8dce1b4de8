package com.belnoria.lightgofactory.data.api.entity;

/**
 * Whether the company drive has a password.
 */
public class PanHasPasswordEntity {

    private boolean hasPassword;

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

}
