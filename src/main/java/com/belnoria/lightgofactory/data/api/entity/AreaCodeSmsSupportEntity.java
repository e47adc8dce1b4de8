package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.indexbar.AbsIndexModel;

/**
 * A country whose phone numbers can receive the SMS code: its dialling code (as "+86") and name.
 */
public class AreaCodeSmsSupportEntity extends AbsIndexModel {

    private String code;
    private String country;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getFullName() {
        return country;
    }

}
