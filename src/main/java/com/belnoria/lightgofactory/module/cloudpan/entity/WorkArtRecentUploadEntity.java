/*
 * Mutable record of one recently uploaded backup: uploader, backup date, machine type, backup id,
 * file name and a boolean flag, each with a plain getter and setter. Its fields and accessors
 * match PersonProcessFileEntity one for one; Strings default to null and the flag to false.
 */
package com.belnoria.lightgofactory.module.cloudpan.entity;

public class WorkArtRecentUploadEntity {

    private String backupPerson;
    /**
     * Because the accessors are isSigmatek and setSigmatek, the bean property name is sigmatek,
     * not isSigmatek.
     */
    private boolean isSigmatek;
    private String backupDate;
    private String macType;
    private String backupId;
    private String fileName;

    public String getBackupPerson() {
        return backupPerson;
    }

    public void setBackupPerson(String backupPerson) {
        this.backupPerson = backupPerson;
    }

    public boolean isSigmatek() {
        return isSigmatek;
    }

    public void setSigmatek(boolean sigmatek) {
        isSigmatek = sigmatek;
    }

    public String getBackupDate() {
        return backupDate;
    }

    public void setBackupDate(String backupDate) {
        this.backupDate = backupDate;
    }

    public String getMacType() {
        return macType;
    }

    public void setMacType(String macType) {
        this.macType = macType;
    }

    public String getBackupId() {
        return backupId;
    }

    public void setBackupId(String backupId) {
        this.backupId = backupId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
