/*
 * Holds one downtime record for a machine: its name and id, start, end and date times, operating
 * mode and work state, all kept as strings. It is Serializable with a fixed serialVersionUID, so
 * it can travel in Bundle or Intent extras. Changing a field's type makes earlier serialized
 * copies fail to load.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;

public class DowntimeRecordResult implements Serializable {
    /**
     * Java serialization rejects a stream whose id differs from the class's, so keep this value
     * fixed while the fields stay compatible.
     */
    private static final long serialVersionUID = -3821770441390376589L;
    private String machineName;
    /**
     * Times are raw strings; no parsing or format check happens here.
     */
    private String startTime;
    private String optMode;
    private String workState;
    private String endTime;
    private String dateTime;
    private String machineId;

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOptMode() {
        return optMode;
    }

    public void setOptMode(String optMode) {
        this.optMode = optMode;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }
}
