/*
 * Holds the company's time zone id and name with its current time and date, all four as unparsed
 * strings.
 */
package com.belnoria.lightgofactory.data.api.entity;

/**
 * The time zone the company uses, with the time and date there.
 */
public class GetCompanyTimeZoneEntity {

    private String timeZoneId;
    private String timeZoneName;
    /**
     * The time and date are separate strings, so showing a moment needs both. Any parsing or
     * time-zone arithmetic is left to the caller.
     */
    private String time;
    private String date;

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
