/*
 * Carries the contact record that HTService.userOperation posts. It has nine String fields for
 * account, contact and descriptive details, plus contactAddList, whose AddressEntity entries hold
 * country, province, city, district and address. state is one of those Strings and is passed as
 * set, with no checked values. All accessors store and return values unchanged.
 */
package com.belnoria.repair.api.entity.request;

import java.util.List;

public class UserOperationBody {

    private String accountId;
    private String briefIntroduction;
    private String cemId;
    /**
     * Null until setContactAddList is called. The setter keeps the caller's list by reference, so
     * entries added to that list afterwards are still sent.
     */
    private List<AddressEntity> contactAddList;
    private String contactInformation;
    private String contactName;
    private String mailbox;
    private String otherlinks;
    private String responseibilities;
    private String state;

    public String getAccountId() {
        return accountId;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public String getCemId() {
        return cemId;
    }

    /**
     * Returns the held list itself, so changes made through it alter this body.
     */
    public List<AddressEntity> getContactAddList() {
        return contactAddList;
    }

    public String getContactInformation() {
        return contactInformation;
    }

    public String getContactName() {
        return contactName;
    }

    public String getMailbox() {
        return mailbox;
    }

    public String getOtherlinks() {
        return otherlinks;
    }

    public String getResponseibilities() {
        return responseibilities;
    }

    public String getState() {
        return state;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public void setCemId(String cemId) {
        this.cemId = cemId;
    }

    public void setContactAddList(List<AddressEntity> contactAddList) {
        this.contactAddList = contactAddList;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public void setOtherlinks(String otherlinks) {
        this.otherlinks = otherlinks;
    }

    public void setResponseibilities(String responseibilities) {
        this.responseibilities = responseibilities;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Five independent Strings for one address. No level is required, so an entry with only city
     * set is accepted as is. Only the implicit no-argument constructor exists, so every field is
     * filled through setters.
     */
    public static class AddressEntity {
        private String address;
        private String city;
        private String country;
        private String district;
        private String province;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getDistrict() {
            return district;
        }

        public String getProvince() {
            return province;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
