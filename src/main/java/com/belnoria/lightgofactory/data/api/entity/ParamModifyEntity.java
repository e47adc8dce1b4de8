/*
 * Reports parameter changes. It gives the time, content and machine name of the latest change,
 * plus a record that spans a start and an end time and lists each change time as a node. All times
 * are strings, so any ordering or parsing is left to the code that reads them.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class ParamModifyEntity {


    private String lastParamModifyTime;
    private String lastParamModifyContent;
    private String lastParamModifyMacName;
    private ParamModifyRecordEntity paramModifyRecord;

    public String getLastParamModifyTime() {
        return lastParamModifyTime;
    }

    public String getLastParamModifyContent() {
        return lastParamModifyContent;
    }

    public String getLastParamModifyMacName() {
        return lastParamModifyMacName;
    }

    public ParamModifyRecordEntity getParamModifyRecord() {
        return paramModifyRecord;
    }

    public void setLastParamModifyTime(String lastParamModifyTime) {
        this.lastParamModifyTime = lastParamModifyTime;
    }

    public void setLastParamModifyContent(String lastParamModifyContent) {
        this.lastParamModifyContent = lastParamModifyContent;
    }

    public void setLastParamModifyMacName(String lastParamModifyMacName) {
        this.lastParamModifyMacName = lastParamModifyMacName;
    }

    public void setParamModifyRecord(ParamModifyRecordEntity paramModifyRecord) {
        this.paramModifyRecord = paramModifyRecord;
    }

    /**
     * Bounds a period with start and end times and lists the change times inside it. Nothing here
     * checks that the nodes fall between the bounds or that they are sorted.
     */
    public static class ParamModifyRecordEntity {

        private String startTime;
        private String endTime;
        private List<TimeNodeEntity> timeNode;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<TimeNodeEntity> getTimeNode() {
            return timeNode;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setTimeNode(List<TimeNodeEntity> timeNode) {
            this.timeNode = timeNode;
        }

        /**
         * Wraps a single modification time so the list holds one object per change.
         */
        public static class TimeNodeEntity {

            private String modifyTime;

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }
        }
    }
}
