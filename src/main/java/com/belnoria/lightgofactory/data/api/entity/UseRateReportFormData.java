/*
 * Carries the data behind one line-chart report: a date label, a flag saying whether more data
 * exists, a list of ReportCate headings and a list of ReportData series. Each ReportData series
 * has its own line color, name, id, average and maximum, plus a list of Data points where every
 * point carries its own value and color. All fields start null, false or zero and are filled only
 * through setters or the constructors shown. Nothing here checks that the lists line up with each
 * other.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class UseRateReportFormData {

    /**
     * 时间
     */
    private String date;
    private boolean isHaveMore;

    private List<ReportCate> reportCate;

    /**
     * 折线的数据源
     */
    private List<ReportData> reportData;


    public String getDate() {
        return date;
    }

    public List<ReportCate> getReportCate() {
        return reportCate;
    }

    public List<ReportData> getReportData() {
        return reportData;
    }

    public boolean isHaveMore() {
        return isHaveMore;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHaveMore(boolean haveMore) {
        isHaveMore = haveMore;
    }

    public void setReportCate(List<ReportCate> reportCate) {
        this.reportCate = reportCate;
    }

    public void setReportData(List<ReportData> reportData) {
        this.reportData = reportData;
    }

    public static class ReportCate {
        private String title;

        private String titleId;

        private String subTitle;

        public ReportCate() {
        }

        /**
         * Leaves subTitle null, so getSubTitle returns null unless setSubTitle is called
         * afterwards.
         */
        public ReportCate(String title, String titleId) {
            this.title = title;
            this.titleId = titleId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }
    }

    /**
     * One series in the chart; avgValue and maxValue are set from outside and never computed from
     * data, so they stay 0 until set and can disagree with the points.
     */
    public static class ReportData {
        /**
         * 平均值
         */
        private float avgValue;

        /**
         * 折线的值 和 点的颜色
         */
        private List<Data> data;

        /**
         * 折线的颜色
         */
        private String lineColor;

        /**
         * 最大值
         */
        private float maxValue;

        /**
         * 机台名字
         */
        private String name;

        /**
         * Read and written through getrId and setrId, with a lower-case r after the get/set
         * prefix.
         */
        private String rId;

        public float getAvgValue() {
            return avgValue;
        }

        public List<Data> getData() {
            return data;
        }

        public String getLineColor() {
            return lineColor;
        }

        public float getMaxValue() {
            return maxValue;
        }

        public String getName() {
            return name;
        }

        public String getrId() {
            return rId;
        }

        public void setAvgValue(float avgValue) {
            this.avgValue = avgValue;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public void setMaxValue(float maxValue) {
            this.maxValue = maxValue;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setrId(String rId) {
            this.rId = rId;
        }

        /**
         * Each point's value is kept as a String, so any numeric use needs parsing by the caller.
         */
        public static class Data {
            /**
             * 点的颜色
             */
            private String color;
            /**
             * 点的值
             */
            private String value;

            public Data() {
            }

            /**
             * Takes value first and color second, the reverse of the field order, so new
             * Data("12.5", "#FF0000") stores 12.5 as the value and #FF0000 as the color.
             */
            public Data(String value, String color) {
                this.value = value;
                this.color = color;
            }

            public String getColor() {
                return color;
            }

            public String getValue() {
                return value;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
