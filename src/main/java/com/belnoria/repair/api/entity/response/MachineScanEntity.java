/*
 * Describes one machine with plain string fields: the owning account, the machine's identity and
 * model, its production date, a registration address, sales and service organisations, a service
 * commissioner, and the warranty window. It also holds a list of after-sales contacts. The outer
 * class and its nested contact type are simple holders with getters and setters and no Parcelable
 * support, so neither can be written to a Parcel. Nothing here validates or converts values: IDs,
 * names and dates are stored exactly as they are set.
 */
package com.belnoria.repair.api.entity.response;

import java.util.List;

public class MachineScanEntity {


    private String accountAlias;
    private String accountID;
    private String accountName;
    /**
     * Kept as text like the warranty dates, so callers must parse it themselves if they need a
     * date.
     */
    private String dateOfProduction;
    private String machineID;
    private String machineModel;
    private String machineNumber;
    /**
     * The registration address comes as three separate fields: an ID, a name and a detailed line.
     */
    private String registrationAddressID;
    private String registrationAddressName;
    private String registrationDetailAddress;
    private String salesOrgID;
    private String salesOrgName;
    private String serviceAgenciesID;
    private String serviceAgenciesName;
    private String servicesCommissionerID;
    private String servicesCommissionerName;
    /**
     * The warranty window is two independent strings, and nothing checks that the start comes
     * before the end.
     */
    private String warrantyEndDate;
    private String warrantyStartDate;
    /**
     * After-sales contacts, each with its own address ID, name and detail line. The list is null
     * until it is set.
     */
    private List<ServiceAftermarketContactsEntity> serviceAftermarketContacts;

    public String getAccountAlias() {
        return accountAlias;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getDateOfProduction() {
        return dateOfProduction;
    }

    public String getMachineID() {
        return machineID;
    }

    public String getMachineModel() {
        return machineModel;
    }

    public String getMachineNumber() {
        return machineNumber;
    }

    public String getRegistrationAddressID() {
        return registrationAddressID;
    }

    public String getRegistrationAddressName() {
        return registrationAddressName;
    }

    public String getRegistrationDetailAddress() {
        return registrationDetailAddress;
    }

    public String getSalesOrgID() {
        return salesOrgID;
    }

    public String getSalesOrgName() {
        return salesOrgName;
    }

    public String getServiceAgenciesID() {
        return serviceAgenciesID;
    }

    public String getServiceAgenciesName() {
        return serviceAgenciesName;
    }

    public String getServicesCommissionerID() {
        return servicesCommissionerID;
    }

    public String getServicesCommissionerName() {
        return servicesCommissionerName;
    }

    public String getWarrantyEndDate() {
        return warrantyEndDate;
    }

    public String getWarrantyStartDate() {
        return warrantyStartDate;
    }

    /**
     * Returns the stored list itself, so edits made through it change this entity.
     */
    public List<ServiceAftermarketContactsEntity> getServiceAftermarketContacts() {
        return serviceAftermarketContacts;
    }

    public void setAccountAlias(String accountAlias) {
        this.accountAlias = accountAlias;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setDateOfProduction(String dateOfProduction) {
        this.dateOfProduction = dateOfProduction;
    }

    public void setMachineID(String machineID) {
        this.machineID = machineID;
    }

    public void setMachineModel(String machineModel) {
        this.machineModel = machineModel;
    }

    public void setMachineNumber(String machineNumber) {
        this.machineNumber = machineNumber;
    }

    public void setRegistrationAddressID(String registrationAddressID) {
        this.registrationAddressID = registrationAddressID;
    }

    public void setRegistrationAddressName(String registrationAddressName) {
        this.registrationAddressName = registrationAddressName;
    }

    public void setRegistrationDetailAddress(String registrationDetailAddress) {
        this.registrationDetailAddress = registrationDetailAddress;
    }

    public void setSalesOrgID(String salesOrgID) {
        this.salesOrgID = salesOrgID;
    }

    public void setSalesOrgName(String salesOrgName) {
        this.salesOrgName = salesOrgName;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setServiceAftermarketContacts(List<ServiceAftermarketContactsEntity> serviceAftermarketContacts) {
        this.serviceAftermarketContacts = serviceAftermarketContacts;
    }

    public void setServiceAgenciesID(String serviceAgenciesID) {
        this.serviceAgenciesID = serviceAgenciesID;
    }

    public void setServiceAgenciesName(String serviceAgenciesName) {
        this.serviceAgenciesName = serviceAgenciesName;
    }

    public void setServicesCommissionerID(String servicesCommissionerID) {
        this.servicesCommissionerID = servicesCommissionerID;
    }

    public void setServicesCommissionerName(String servicesCommissionerName) {
        this.servicesCommissionerName = servicesCommissionerName;
    }

    public void setWarrantyEndDate(String warrantyEndDate) {
        this.warrantyEndDate = warrantyEndDate;
    }

    public void setWarrantyStartDate(String warrantyStartDate) {
        this.warrantyStartDate = warrantyStartDate;
    }


    /**
     * One after-sales contact: its ID and name, a phone string, and an address split into ID, name
     * and detail text, all plain strings with no Parcel support.
     */
    public static class ServiceAftermarketContactsEntity {

        private String addressID;
        private String addressName;
        private String contactID;
        private String contactName;
        private String detailAddress;
        private String phone;

        public String getAddressID() {
            return addressID;
        }

        public String getAddressName() {
            return addressName;
        }

        public String getContactID() {
            return contactID;
        }

        public String getContactName() {
            return contactName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        /**
         * The phone number is a string, so formatting and leading zeros are kept exactly as given.
         */
        public String getPhone() {
            return phone;
        }

        public void setAddressID(String addressID) {
            this.addressID = addressID;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public void setContactID(String contactID) {
            this.contactID = contactID;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
