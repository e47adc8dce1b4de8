/*
 * Carries a new repair case that HTService.caseSubmit posts, whose reply payload is a String.
 * Eleven String fields identify the account, case, contact, address, machine and organisations,
 * and fileURLs lists attachments as FileURLsEntity pairs of path and timeFilePath. Every member is
 * a plain getter or setter, with no checks.
 */
package com.belnoria.repair.api.entity.request;

import java.util.List;

public class CaseSubmitBody {

    private String accId;
    /**
     * caseID can be set or left null; nothing here requires either state for a new submission.
     */
    private String caseID;
    private String caseSource;
    private String caseStatus;
    private String caseType;
    private String contactAddressID;
    private String contactID;
    private String faultDescription;
    /**
     * Stays null until setFileURLs is called, so a case without attachments carries a null list
     * rather than an empty one.
     */
    private List<FileURLsEntity> fileURLs;
    private String machineID;
    private String salesOrgID;
    private String serviceAgenciesID;

    public String getAccId() {
        return accId;
    }

    public String getCaseID() {
        return caseID;
    }

    public String getCaseSource() {
        return caseSource;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getContactAddressID() {
        return contactAddressID;
    }

    public String getContactID() {
        return contactID;
    }

    public String getFaultDescription() {
        return faultDescription;
    }

    public List<FileURLsEntity> getFileURLs() {
        return fileURLs;
    }

    public String getMachineID() {
        return machineID;
    }

    public String getSalesOrgID() {
        return salesOrgID;
    }

    public String getServiceAgenciesID() {
        return serviceAgenciesID;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public void setCaseSource(String caseSource) {
        this.caseSource = caseSource;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public void setContactAddressID(String contactAddressID) {
        this.contactAddressID = contactAddressID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }

    /**
     * Stores the caller's list itself, not a copy, so items added to that list afterwards are
     * still present when the body is sent.
     */
    public void setFileURLs(List<FileURLsEntity> fileURLs) {
        this.fileURLs = fileURLs;
    }

    public void setMachineID(String machineID) {
        this.machineID = machineID;
    }

    public void setSalesOrgID(String salesOrgID) {
        this.salesOrgID = salesOrgID;
    }

    public void setServiceAgenciesID(String serviceAgenciesID) {
        this.serviceAgenciesID = serviceAgenciesID;
    }

    /**
     * One attached file. It has the same two fields as FeedbackSubmitBody.FileUrlsEntity but is a
     * separate type, so entries cannot be moved between the two bodies without copying them.
     */
    public static class FileURLsEntity {
        private String path;
        private String timeFilePath;

        public FileURLsEntity() {
        }

        public String getPath() {
            return path;
        }

        public String getTimeFilePath() {
            return timeFilePath;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setTimeFilePath(String timeFilePath) {
            this.timeFilePath = timeFilePath;
        }

        /**
         * Takes path first, then timeFilePath; both are Strings, so swapped arguments still
         * compile and are sent swapped.
         */
        public FileURLsEntity(String path, String timeFilePath) {
            this.path = path;
            this.timeFilePath = timeFilePath;
        }
    }
}
