/*
 * Groups the data for an alarm analysis view: a list of alarm records, a page string, rainbow bar
 * data and ranking data, each held as given. RankingTopThreeEntity carries an average and a share
 * as strings, together with the ranking list. RainbowBarDataEntity carries a time window and a
 * list of TimeNodeEntity spans inside it. The class does no computation: every value is set and
 * read through accessors, and references that are never set stay null.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * 异常分析页面，设备综前3异常机器的报警情况
 */
public class MacAlarmAndRankEntity {

    /**
     * 报警记录
     */
    private List<AlarmRecordEntity> alarmRecords;
    private String generalPage;
    /**
     * 彩虹条的数据
     */
    private RainbowBarDataEntity rainbowBarData;
    /**
     * 异常排行榜的数据
     */
    private RankingTopThreeEntity rankingTopThree;

    public List<AlarmRecordEntity> getAlarmRecords() {
        return alarmRecords;
    }

    public String getGeneralPage() {
        return generalPage;
    }

    public RainbowBarDataEntity getRainbowBarData() {
        return rainbowBarData;
    }

    public RankingTopThreeEntity getRankingTopThree() {
        return rankingTopThree;
    }


    public void setAlarmRecords(List<AlarmRecordEntity> alarmRecords) {
        this.alarmRecords = alarmRecords;
    }

    public void setGeneralPage(String generalPage) {
        this.generalPage = generalPage;
    }

    public void setRainbowBarData(RainbowBarDataEntity rainbowBarData) {
        this.rainbowBarData = rainbowBarData;
    }

    public void setRankingTopThree(RankingTopThreeEntity rankingTopThree) {
        this.rankingTopThree = rankingTopThree;
    }

    /**
     * 异常排行榜的数据
     */
    public static class RankingTopThreeEntity {

        /**
         * 设备的平均报警次数（次/天）
         */
        private String avgAlarmTimes;
        /**
         * 有多少台机器超过平均值
         */
        private String overPercent;
        /**
         * 排行榜信息
         */
        private List<RankingsEntity> rankings;

        /**
         * avgAlarmTimes and overPercent arrive as strings. Any numeric use, such as comparing a
         * machine with the average, needs parsing first, and parsing fails on empty or non-numeric
         * text.
         */
        public String getAvgAlarmTimes() {
            return avgAlarmTimes;
        }

        public String getOverPercent() {
            return overPercent;
        }

        public List<RankingsEntity> getRankings() {
            return rankings;
        }

        public void setAvgAlarmTimes(String avgAlarmTimes) {
            this.avgAlarmTimes = avgAlarmTimes;
        }

        public void setOverPercent(String overPercent) {
            this.overPercent = overPercent;
        }

        public void setRankings(List<RankingsEntity> rankings) {
            this.rankings = rankings;
        }
    }

    /**
     * 彩虹条的数据
     */
    public static class RainbowBarDataEntity {

        /**
         * 结束时间
         */
        private String endTime;
        /**
         * 开始时间
         */
        private String startTime;
        /**
         * 异常对应的时间点集合
         */
        private List<TimeNodeEntity> timeNode;

        /**
         * startTime and endTime are kept as strings, with no parsing or ordering check here. A
         * window whose end comes before its start passes through unchanged.
         */
        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public List<TimeNodeEntity> getTimeNode() {
            return timeNode;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTimeNode(List<TimeNodeEntity> timeNode) {
            this.timeNode = timeNode;
        }

        /**
         * This type is nested in RainbowBarDataEntity and is distinct from the TimeNodeEntity
         * nested in MacAlarmEntity.MacAlarmRecordEntity, even though the fields match. Moving data
         * between the two needs a field-by-field copy.
         */
        public static class TimeNodeEntity {

            /**
             * 报警取消时间
             */
            private String alarmCancelTime;
            /**
             * 报警开始时间
             */
            private String alarmStartTime;
            /**
             * 时间的比例值
             */
            private float lengthTime;

            public String getAlarmCancelTime() {
                return alarmCancelTime;
            }

            public String getAlarmStartTime() {
                return alarmStartTime;
            }

            /**
             * lengthTime is a float share, not a time string. It is stored as given, with no check
             * of its range and no check that the shares in a list add up to anything.
             */
            public float getLengthTime() {
                return lengthTime;
            }

            public void setAlarmCancelTime(String alarmCancelTime) {
                this.alarmCancelTime = alarmCancelTime;
            }

            public void setAlarmStartTime(String alarmStartTime) {
                this.alarmStartTime = alarmStartTime;
            }

            public void setLengthTime(float lengthTime) {
                this.lengthTime = lengthTime;
            }
        }
    }
}
