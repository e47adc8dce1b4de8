/*
 * Groups the data for a cockpit home screen: machine alarm, status, utilization ratio and
 * parameter change summaries, plus a list of attention entries. It only holds references, so each
 * part stays null until its setter is called.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class CockpitsHomeEntity {

    private MacAlarmEntity macAlarm;
    private MacStatusEntity macStatus;
    private MacUtilizationRatioEntity macUtilizationRatio;
    private ParamModifyEntity paramModify;
    /**
     * Accessed through getMyAttentionBean and setMyAttentionBean, so getter-based binding sees the
     * name myAttentionBean while field-based mapping uses myAttention.
     */
    private List<MyAttentionEntity> myAttention;

    public MacAlarmEntity getMacAlarm() {
        return macAlarm;
    }

    public MacStatusEntity getMacStatus() {
        return macStatus;
    }

    public MacUtilizationRatioEntity getMacUtilizationRatio() {
        return macUtilizationRatio;
    }

    public ParamModifyEntity getParamModify() {
        return paramModify;
    }

    public List<MyAttentionEntity> getMyAttentionBean() {
        return myAttention;
    }

    public void setMacAlarm(MacAlarmEntity macAlarm) {
        this.macAlarm = macAlarm;
    }

    public void setMacStatus(MacStatusEntity macStatus) {
        this.macStatus = macStatus;
    }

    public void setMacUtilizationRatio(MacUtilizationRatioEntity macUtilizationRatio) {
        this.macUtilizationRatio = macUtilizationRatio;
    }

    public void setParamModify(ParamModifyEntity paramModify) {
        this.paramModify = paramModify;
    }

    public void setMyAttentionBean(List<MyAttentionEntity> myAttention) {
        this.myAttention = myAttention;
    }


}
