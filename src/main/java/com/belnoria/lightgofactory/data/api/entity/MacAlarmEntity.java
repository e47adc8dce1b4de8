/*
 * Holds the content, machine name and time of the most recent alarm, plus one alarm record. That
 * record spans a start and end time and holds a list of timed alarm spans. Values are set and read
 * through accessors with no computation, so the latest-alarm fields and the record's spans are
 * never checked against each other.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

/**
 * 异常分析页面，设备综前3异常机器的报警情况
 */
public class MacAlarmEntity {

    /**
     * 最近一条报警记录的内容
     */
    private String lastMacAlarmContent;
    /**
     * 最近一条报警记录的机器名
     */
    private String lastMacAlarmMacName;
    /**
     * 最近一条报警记录的时间
     */
    private String lastMacAlarmTime;
    /**
     * 报警记录
     */
    private MacAlarmRecordEntity macAlarmRecord;

    public String getLastMacAlarmContent() {
        return lastMacAlarmContent;
    }

    public String getLastMacAlarmMacName() {
        return lastMacAlarmMacName;
    }

    public String getLastMacAlarmTime() {
        return lastMacAlarmTime;
    }

    /**
     * Stays null if never set, so callers that go on to getTimeNode should check both levels for
     * null.
     */
    public MacAlarmRecordEntity getMacAlarmRecord() {
        return macAlarmRecord;
    }


    public void setLastMacAlarmContent(String lastMacAlarmContent) {
        this.lastMacAlarmContent = lastMacAlarmContent;
    }

    public void setLastMacAlarmMacName(String lastMacAlarmMacName) {
        this.lastMacAlarmMacName = lastMacAlarmMacName;
    }

    public void setLastMacAlarmTime(String lastMacAlarmTime) {
        this.lastMacAlarmTime = lastMacAlarmTime;
    }

    public void setMacAlarmRecord(MacAlarmRecordEntity macAlarmRecord) {
        this.macAlarmRecord = macAlarmRecord;
    }

    /**
     * Has the same shape as RainbowBarDataEntity in MacAlarmAndRankEntity but is a separate type,
     * so values cannot be assigned between the two without copying.
     */
    public static class MacAlarmRecordEntity {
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

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show through
         * this record.
         */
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

            /**
             * alarmStartTime and alarmCancelTime are strings stored as sent. Nothing here parses
             * them or checks that cancel follows start, and lengthTime is kept independently of
             * both.
             */
            public String getAlarmCancelTime() {
                return alarmCancelTime;
            }

            public String getAlarmStartTime() {
                return alarmStartTime;
            }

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
