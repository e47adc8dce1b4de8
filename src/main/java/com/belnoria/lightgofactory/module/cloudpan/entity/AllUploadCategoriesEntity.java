/*
 * Mutable holder for one uploader row: a names string, a person id, a processed-file quantity and
 * a most recent upload time, all Strings behind plain getters and setters. The quantity and time
 * are stored as text without parsing, and any field left unset reads as null.
 */
package com.belnoria.lightgofactory.module.cloudpan.entity;

public class AllUploadCategoriesEntity {

    private String names;
    private String processFileQty;
    private String recentUploadTime;
    private String personId;

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getProcessFileQty() {
        return processFileQty;
    }

    public void setProcessFileQty(String processFileQty) {
        this.processFileQty = processFileQty;
    }

    public String getRecentUploadTime() {
        return recentUploadTime;
    }

    public void setRecentUploadTime(String recentUploadTime) {
        this.recentUploadTime = recentUploadTime;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
