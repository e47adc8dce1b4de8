/*
 * Holds one service case: id, type, creation date, description, the indName value, machine
 * equipment code, main contact name and phone, source, status and visit time, all as strings. Only
 * indName carries a Gson @SerializedName, which ties it to the key IndName even though the field
 * name starts with a lower-case letter. The rest are plain accessors.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.google.gson.annotations.SerializedName;

public class RepairServiceEntity {
    private String caseID;
    private String caseType;
    /**
     * Dates and times such as createdDate and visitTime stay as the raw strings received; this
     * class does no parsing or formatting.
     */
    private String createdDate;
    private String description;
    /**
     * Renaming the field leaves the key as IndName; changing the key means editing this
     * annotation, not the field.
     */
    @SerializedName("IndName")
    private String indName;
    private String machineEquipmentCode;
    private String mainPersonal;
    private String mainPhone;
    private String source;
    private String status;
    private String visitTime;

    public String getCaseID() {
        return caseID;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public String getIndName() {
        return indName;
    }

    public String getMachineEquipmentCode() {
        return machineEquipmentCode;
    }

    public String getMainPersonal() {
        return mainPersonal;
    }

    public String getMainPhone() {
        return mainPhone;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIndName(String indName) {
        this.indName = indName;
    }

    public void setMachineEquipmentCode(String machineEquipmentCode) {
        this.machineEquipmentCode = machineEquipmentCode;
    }

    public void setMainPersonal(String mainPersonal) {
        this.mainPersonal = mainPersonal;
    }

    public void setMainPhone(String mainPhone) {
        this.mainPhone = mainPhone;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }
}
