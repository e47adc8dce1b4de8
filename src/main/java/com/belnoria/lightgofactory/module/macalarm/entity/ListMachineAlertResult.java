/*
 * Holds one machine alarm record as five strings: name, start time, end time, content and time of
 * use. It can be passed between Android components as a Parcelable or through Java serialization.
 * Fields are filled either by the setters after the no-arg constructor or by CREATOR, which reads
 * a Parcel back in the order writeToParcel wrote it.
 */
package com.belnoria.lightgofactory.module.macalarm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ListMachineAlertResult implements Parcelable, Serializable {
    /**
     * A fixed serialVersionUID keeps serialized streams readable while it stays unchanged, even if
     * the class is recompiled.
     */
    private static final long serialVersionUID = -1144713696242910505L;
    private String name;
    private String alarmStartTime;
    private String alarmEndTime;
    private String alarmContent;
    private String timeOfUse;

    public ListMachineAlertResult() {

    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public String getName() {
        return name;
    }

    public String getTimeOfUse() {
        return timeOfUse;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeOfUse(String timeOfUse) {
        this.timeOfUse = timeOfUse;
    }


    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<ListMachineAlertResult> CREATOR = new Creator<ListMachineAlertResult>() {
        @Override
        public ListMachineAlertResult createFromParcel(Parcel in) {
            return new ListMachineAlertResult(in);
        }

        @Override
        public ListMachineAlertResult[] newArray(int size) {
            return new ListMachineAlertResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. All five fields are
        // strings, so reordering only one side would swap values without any error.
        dest.writeString(this.name);
        dest.writeString(this.alarmStartTime);
        dest.writeString(this.alarmEndTime);
        dest.writeString(this.alarmContent);
        dest.writeString(this.timeOfUse);
    }

    protected ListMachineAlertResult(Parcel in) {
        this.name = in.readString();
        this.alarmStartTime = in.readString();
        this.alarmEndTime = in.readString();
        this.alarmContent = in.readString();
        this.timeOfUse = in.readString();
    }

}
