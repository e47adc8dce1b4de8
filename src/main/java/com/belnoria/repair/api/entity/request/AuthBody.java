/*
 * Holds the form that HTService.contactAuthentication posts as its request body: fifteen String
 * fields, each with a plain getter and setter and no validation, defaults or conversion.
 */
package com.belnoria.repair.api.entity.request;

public class AuthBody {
    private String addressInfo;
    private String addresswrite;
    private String areaId;
    private String contactaddress;
    private String contactarea;
    private String contactname;
    private String contactphone;
    private String customerName;
    private String customerwrite;
    private String deliverynum;
    /**
     * dotype is free text; no set of allowed values is checked here, so whatever the caller sets
     * is sent as is.
     */
    private String dotype;
    /**
     * guaranteeend and guaranteestart are plain Strings, so no date format is parsed and no order
     * between them is enforced; a start later than the end passes through unchanged.
     */
    private String guaranteeend;
    private String guaranteestart;
    /**
     * isagreement is a String rather than a boolean, so callers decide the exact text sent, and
     * null, empty and any other value all remain possible.
     */
    private String isagreement;
    private String locationaddress;

    /**
     * Each getter returns the stored reference; a field never set yields null, and whether that is
     * sent as null or left out depends on the converter the Retrofit client uses.
     */
    public String getAddressInfo() {
        return addressInfo;
    }

    public String getAddresswrite() {
        return addresswrite;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getContactaddress() {
        return contactaddress;
    }

    public String getContactarea() {
        return contactarea;
    }

    public String getContactname() {
        return contactname;
    }

    public String getContactphone() {
        return contactphone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerwrite() {
        return customerwrite;
    }

    public String getDeliverynum() {
        return deliverynum;
    }

    public String getDotype() {
        return dotype;
    }

    public String getGuaranteeend() {
        return guaranteeend;
    }

    public String getGuaranteestart() {
        return guaranteestart;
    }

    public String getIsagreement() {
        return isagreement;
    }

    public String getLocationaddress() {
        return locationaddress;
    }

    /**
     * Each setter stores its argument unchanged, including null or an empty string; nothing trims,
     * checks or copies it.
     */
    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAddresswrite(String addresswrite) {
        this.addresswrite = addresswrite;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setContactaddress(String contactaddress) {
        this.contactaddress = contactaddress;
    }

    public void setContactarea(String contactarea) {
        this.contactarea = contactarea;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerwrite(String customerwrite) {
        this.customerwrite = customerwrite;
    }

    public void setDeliverynum(String deliverynum) {
        this.deliverynum = deliverynum;
    }

    public void setDotype(String dotype) {
        this.dotype = dotype;
    }

    public void setGuaranteeend(String guaranteeend) {
        this.guaranteeend = guaranteeend;
    }

    public void setGuaranteestart(String guaranteestart) {
        this.guaranteestart = guaranteestart;
    }

    public void setIsagreement(String isagreement) {
        this.isagreement = isagreement;
    }

    public void setLocationaddress(String locationaddress) {
        this.locationaddress = locationaddress;
    }
}
