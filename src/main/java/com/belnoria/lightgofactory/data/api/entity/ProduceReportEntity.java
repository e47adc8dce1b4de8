/*
 * Adds two chart lists to the report table it extends: chartXList holds titles and chartYList
 * holds float values. Nothing here checks that the two lists have the same length.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * A production report: the table of UseRateReportFormData plus the points of its line chart.
 */
public class ProduceReportEntity extends UseRateReportFormData {

    private List<LineChartXData> chartXList;
    private List<LineChartYData> chartYList;

    public List<LineChartXData> getChartXList() {
        return chartXList;
    }

    public void setChartXList(List<LineChartXData> chartXList) {
        this.chartXList = chartXList;
    }

    public List<LineChartYData> getChartYList() {
        return chartYList;
    }

    public void setChartYList(List<LineChartYData> chartYList) {
        this.chartYList = chartYList;
    }

    /**
     * Wraps a single title string, so the label list is a list of these objects rather than of
     * plain strings.
     */
    public static class LineChartXData {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class LineChartYData {

        /**
         * A float, so a missing value reads as 0 and precision is limited to about seven
         * significant digits.
         */
        private float value;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }

}
