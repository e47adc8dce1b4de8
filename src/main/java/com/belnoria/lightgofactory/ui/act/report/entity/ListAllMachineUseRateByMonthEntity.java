/*
 * Plain data holder for a per-day use-rate series: a list of entries, each with a date string, a
 * holiday flag and a float rate, plus one float maxValue stored beside the list. Nothing here
 * computes maxValue from the entries or checks it against them, so the caller of setMaxValue must
 * keep the two consistent.
 */
package com.belnoria.lightgofactory.ui.act.report.entity;

import java.util.List;

public class ListAllMachineUseRateByMonthEntity {

    private List<DataEntity> data;
    private float maxValue;

    public List<DataEntity> getData() {
        return data;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * One point of the series; until its setters run, date is null, holiday false and useRate 0.
     */
    public static class DataEntity {
        private String date;
        private boolean holiday;
        private float useRate;

        public String getDate() {
            return date;
        }

        public float getUseRate() {
            return useRate;
        }

        public boolean isHoliday() {
            return holiday;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHoliday(boolean holiday) {
            this.holiday = holiday;
        }

        public void setUseRate(float useRate) {
            this.useRate = useRate;
        }
    }
}
