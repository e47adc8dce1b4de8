/*
 * Carries utilization figures for a chosen period: a time description, the top-ranked machines, a
 * total ratio and a per-day series. All values are held as given, with no sorting or arithmetic
 * here. topThree is not ordered or limited by this class, and the total is not computed from the
 * series.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * 设备利用率详情中设备利用率
 */
public class MacUtilizationRatioEntity {


    /**
     * 时间描述，日期（今天（2018-10-10）），月份（2018年10月），年份（2018年）
     */
    private String timeDesc;
    /**
     * 设备利用率排行的前3
     */
    private List<TopThreeEntity> topThree;
    /**
     * 利用率总和
     */
    private float totalUtilizationRatio;
    /**
     * 过去7天设备利用率数据(注意:如果查询的不是日期那么过去7天或过去7个月为空对象)
     */
    private List<UtilizationSevenDayEntity> utilizationSevenDay;

    public String getTimeDesc() {
        return timeDesc;
    }

    /**
     * Returns the stored list directly. Nothing here enforces the entry count, so it can hold more
     * or fewer than three entries.
     */
    public List<TopThreeEntity> getTopThree() {
        return topThree;
    }

    public float getTotalUtilizationRatio() {
        return totalUtilizationRatio;
    }

    /**
     * Guard against null and against an empty list before plotting. Each entry pairs a dayDate
     * string with a float ratio.
     */
    public List<UtilizationSevenDayEntity> getUtilizationSevenDay() {
        return utilizationSevenDay;
    }


    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setTopThree(List<TopThreeEntity> topThree) {
        this.topThree = topThree;
    }

    public void setTotalUtilizationRatio(float totalUtilizationRatio) {
        this.totalUtilizationRatio = totalUtilizationRatio;
    }

    public void setUtilizationSevenDay(List<UtilizationSevenDayEntity> utilizationSevenDay) {
        this.utilizationSevenDay = utilizationSevenDay;
    }

    /**
     * 设备利用率排行的前3
     */
    public static class TopThreeEntity {
        /**
         * 机器名称
         */
        private String macName;
        /**
         * 利用率数值
         */
        private float utilizationRate;

        public String getMacName() {
            return macName;
        }

        public float getUtilizationRate() {
            return utilizationRate;
        }

        public void setMacName(String macName) {
            this.macName = macName;
        }

        public void setUtilizationRate(float utilizationRate) {
            this.utilizationRate = utilizationRate;
        }
    }

    /**
     * 过去7天设备利用率数据(注意:如果查询的不是日期那么过去7天或过去7个月为空对象)
     */
    public static class UtilizationSevenDayEntity {
        /**
         * 查询日期中的第几天
         */
        private String dayDate;
        /**
         * 利用率
         */
        private float utilizationRatio;

        /**
         * dayDate is a string label, so sorting entries by it compares text; for example, "10"
         * sorts before "9". Keep the list in the order it was received.
         */
        public String getDayDate() {
            return dayDate;
        }

        public float getUtilizationRatio() {
            return utilizationRatio;
        }

        public void setDayDate(String dayDate) {
            this.dayDate = dayDate;
        }

        public void setUtilizationRatio(float utilizationRatio) {
            this.utilizationRatio = utilizationRatio;
        }
    }
}
