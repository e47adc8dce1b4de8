/*
 * Describes how report apps are ordered: a sort string plus a list of details, each giving an app
 * id, a level and a value as text.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class ReportAppSortEntity {

    private String reportAppIdSort;
    private List<DetailsEntity> details;

    public List<DetailsEntity> getDetails() {
        return details;
    }

    public String getReportAppIdSort() {
        return reportAppIdSort;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }

    public void setReportAppIdSort(String reportAppIdSort) {
        this.reportAppIdSort = reportAppIdSort;
    }

    /**
     * Level and value are strings, so any numeric ordering by them needs parsing in the code that
     * reads them.
     */
    public static class DetailsEntity {

        private String appId;
        private String level;
        private String value;

        public String getAppId() {
            return appId;
        }

        public String getLevel() {
            return level;
        }

        public String getValue() {
            return value;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
