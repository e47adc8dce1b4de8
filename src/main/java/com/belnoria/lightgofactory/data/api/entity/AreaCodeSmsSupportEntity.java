package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.indexbar.AbsIndexModel;

/**
 * A country whose phone numbers can receive the SMS code: ISO code, country name and dialling code.
 */
public class AreaCodeSmsSupportEntity extends AbsIndexModel {

    private String code;
    private String country;
    private String areaCode;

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

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public String getFullName() {
        return country;
    }

}
