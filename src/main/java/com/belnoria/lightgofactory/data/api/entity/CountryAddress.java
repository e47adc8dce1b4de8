/*
 * Holds a country value together with its Chinese name, both as plain strings that stay null until
 * set.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * @desc 地址的实体类
 */
public class CountryAddress {


    /**
     * 中文名称
     */
    private String chineseName;

    private String country;

    public String getChineseName() {
        return chineseName;
    }

    public String getCountry() {
        return country;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
