/*
 * Holds one alarm record entry with its alert text and alarm time, both raw strings with plain
 * accessors and no parsing.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class GetAlarmRecordAuxiliaryMacEntity {
    private String alertContent;
    private String alarmTime;

    public String getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
}
