/*
 * Describes one time zone entry with a full time, an id, a display name and an offset, all stored
 * as text. Its display name serves as the full name for the AbsIndexModel base.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.indexbar.AbsIndexModel;

public class TimeZoneListEntity extends AbsIndexModel {
    /**
     * 时区完整时间
     */
    private String time;
    /**
     * 时区id
     */
    private String timeZoneId;
    /**
     * 时区名称
     */
    private String timeZoneName;
    /**
     * 时区偏差时间
     */
    private String timeZoneDeviation;


    /**
     * This returns the display name, not the id, and gives null when no name was set.
     */
    @Override
    public String getFullName() {
        return timeZoneName;
    }

    public String getTime() {
        return time;
    }

    /**
     * The offset stays as received and is not parsed into a numeric offset here.
     */
    public String getTimeZoneDeviation() {
        return timeZoneDeviation;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeZoneDeviation(String timeZoneDeviation) {
        this.timeZoneDeviation = timeZoneDeviation;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }
}
