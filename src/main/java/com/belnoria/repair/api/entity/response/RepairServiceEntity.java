/*
 * Carries eleven string values for one record through plain getters and setters, with no derived
 * values and no checks. The Gson @SerializedName annotation makes indName read and write under the
 * JSON key IndName, while its accessors keep the lowercase name.
 */
package com.belnoria.repair.api.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * Each field defaults to null, and each setter stores its argument as given, null or empty
 * included.
 */
public class RepairServiceEntity {

    /**
     * caseType and status are free strings; no set of allowed values is enforced here.
     */
    private String caseType;
    private String status;
    //设备名称
    @SerializedName("IndName")
    private String indName;
    //主要联系人电话
    private String mainPhone;
    //主要联系人
    private String mainPersonal;
    //故障描述
    private String description;

    private String machineEquipmentCode;
    /**
     * createdDate and visitTime stay as raw text. Unlike NoPaperEntity.getReceOn, nothing here
     * parses or formats them, so callers receive whatever format was stored.
     */
    private String createdDate;
    private String visitTime;
    private String caseID;
    private String source;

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
