/*
 * Holds one contact's name and phone for an indexed list, extending AbsIndexModel and handing it
 * the name as the full name; toString renders the pair as JSON-like text.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.indexbar.AbsIndexModel;

/**
 * @desc 联系人的实体类
 */
public class AddressBookEntity extends AbsIndexModel {

    /**
     * 名字
     */
    private String name;

    /**
     * 电话
     */
    private String phone;



    public AddressBookEntity() {
    }

    public AddressBookEntity(String name) {
        this.name = name;
    }

    public AddressBookEntity(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public AddressBookEntity(String searched, String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the contact name, which stays null when the no-argument constructor is used and
     * setName is never called.
     */
    @Override
    public String getFullName() {
        return name;
    }

    /**
     * Null fields become empty strings and values are inserted as-is; for name "Li" and no phone
     * this yields {"name":"Li", "phone":""}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"name\":\"" + (name != null ? name : "") + '\"' +
                ", \"phone\":\"" + (phone != null ? phone : "") + '\"' +
                '}';
    }
}
