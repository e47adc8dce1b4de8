/*
 * Plain data holder for one parameter-modification record: four strings with getters and setters.
 * ParameterChangeActivity receives these records as lists from getParamModifyRecords and passes
 * them to its adapter.
 */
package com.belnoria.lightgofactory.module.paramedit.entity;

/**
 * No constructor is declared, so the implicit no-arg constructor is used and each field stays null
 * until it is set.
 */
public class ParamModifyRecordEntity {
    private String modificationTime; // 修改的参数项目
    private String platformNumber; // 平台编号
    private String modifyInformation;// 修改信息
    private String date; // 日期

    public String getDate() {
        return date;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public String getModifyInformation() {
        return modifyInformation;
    }

    public String getPlatformNumber() {
        return platformNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setModifyInformation(String modifyInformation) {
        this.modifyInformation = modifyInformation;
    }

    public void setPlatformNumber(String platformNumber) {
        this.platformNumber = platformNumber;
    }
}
