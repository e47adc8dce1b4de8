/*
 * Carries four separate lists of per-day records that all share the nested record type, so month
 * and week series for two kinds of rate travel in one object. The getters hand back the stored
 * list references as they are, and a list that was never set stays null. Every record field is a
 * String, including holiday and pre, so callers must parse numbers or flags themselves.
 */
package com.belnoria.lightgofactory.ui.act.report.entity;

import java.util.List;

public class ListAllMachineUseRateEntity {

    private List<WorkingEfficiencyEntity> monthEfficiency; // 本月每天开机率
    private List<WorkingEfficiencyEntity> monthWorkingEfficiency; // 本月每天稼动率
    private List<WorkingEfficiencyEntity> weekEfficiency; //本周每天开机率
    private List<WorkingEfficiencyEntity> weekWorkingEfficiency; // 本周每天稼动率

    public List<WorkingEfficiencyEntity> getMonthEfficiency() {
        return monthEfficiency;
    }

    public List<WorkingEfficiencyEntity> getMonthWorkingEfficiency() {
        return monthWorkingEfficiency;
    }

    public List<WorkingEfficiencyEntity> getWeekEfficiency() {
        return weekEfficiency;
    }

    public List<WorkingEfficiencyEntity> getWeekWorkingEfficiency() {
        return weekWorkingEfficiency;
    }

    public void setMonthEfficiency(List<WorkingEfficiencyEntity> monthEfficiency) {
        this.monthEfficiency = monthEfficiency;
    }

    public void setMonthWorkingEfficiency(
            List<WorkingEfficiencyEntity> monthWorkingEfficiency) {
        this.monthWorkingEfficiency = monthWorkingEfficiency;
    }

    public void setWeekEfficiency(List<WorkingEfficiencyEntity> weekEfficiency) {
        this.weekEfficiency = weekEfficiency;
    }

    public void setWeekWorkingEfficiency(
            List<WorkingEfficiencyEntity> weekWorkingEfficiency) {
        this.weekWorkingEfficiency = weekWorkingEfficiency;
    }

    /**
     * Each record splits its date into yearNo, monthNo and dayNo and also keeps statDate as a
     * whole string; no code here checks that the parts agree with statDate.
     */
    public static class WorkingEfficiencyEntity {

        private String yearNo;
        private String monthNo;
        private String dayNo;
        private String statDate;
        /**
         * Unlike the boolean flag in the by-month entity, holiday here is text, so callers compare
         * strings rather than test a flag, and null is possible when the field was never set.
         */
        private String holiday;
        private String pre;

        public String getDayNo() {
            return dayNo;
        }

        public String getHoliday() {
            return holiday;
        }

        public String getMonthNo() {
            return monthNo;
        }

        public String getPre() {
            return pre;
        }

        public String getStatDate() {
            return statDate;
        }

        public String getYearNo() {
            return yearNo;
        }

        public void setDayNo(String dayNo) {
            this.dayNo = dayNo;
        }

        public void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public void setMonthNo(String monthNo) {
            this.monthNo = monthNo;
        }

        public void setPre(String pre) {
            this.pre = pre;
        }

        public void setStatDate(String statDate) {
            this.statDate = statDate;
        }

        public void setYearNo(String yearNo) {
            this.yearNo = yearNo;
        }
    }
}
