/*
 * Carries one alarm record as plain text fields: content, machine name, record id, start and end
 * times, a cancel flag and a second form of the start time. No field is parsed or checked here, so
 * callers convert the times and the cancel flag themselves and must allow for null.
 */
package com.belnoria.lightgofactory.data.api.entity;

public class AlarmRecordEntity {

    private String content;
    private String endTime;
    private String isCancel;
    private String macName;
    private String recordId;
    private String startTime;
    private String friendlyStartTime;

    /**
     * A local flag, false by default and changed only through setNoData; the transient modifier
     * keeps it out of the serialized form for serializers that honor that modifier.
     */
    private transient boolean noData;

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public String getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public String getMacName() {
        return macName;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFriendlyStartTime() {
        return friendlyStartTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setFriendlyStartTime(String friendlyStartTime) {
        this.friendlyStartTime = friendlyStartTime;
    }
}
