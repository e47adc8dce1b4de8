/*
 * Bundles what is shown for one auxiliary machine's details: a summary of its recent state, a
 * grouped list of labelled values, and two temperature series for a chart. The grouped list fits a
 * parent/child node structure in which each AuxiliaryInfoEntity is a parent and its SubtermEntity
 * items, returned through getChildNode, are its children. All classes here are mutable holders
 * whose getters return stored references directly, and any part may be null until its setter runs.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;


/**
 * 获取辅机详情通用请求返回实体
 *
 */
public class GetDetailsTheAuxiliariesEntity {

    /**
     * Summary block for the machine. Its int fields read as 0 when the source left them unset.
     */
    private AuxiliaryEngineRecentInfoEntity auxiliaryEngineRecentInfo;
    /**
     * Each element is a named group of title/content rows, kept in the order stored.
     */
    private List<AuxiliaryInfoEntity> auxiliaryInfo;
    /**
     * Chart data holding separate actual and set temperature series.
     */
    private TemperatureLineChartDataEntity temperatureLineChartData;

    public AuxiliaryEngineRecentInfoEntity getAuxiliaryEngineRecentInfo() {
        return auxiliaryEngineRecentInfo;
    }

    public List<AuxiliaryInfoEntity> getAuxiliaryInfo() {
        return auxiliaryInfo;
    }

    public TemperatureLineChartDataEntity getTemperatureLineChartData() {
        return temperatureLineChartData;
    }

    public void setAuxiliaryEngineRecentInfo(AuxiliaryEngineRecentInfoEntity auxiliaryEngineRecentInfo) {
        this.auxiliaryEngineRecentInfo = auxiliaryEngineRecentInfo;
    }

    public void setAuxiliaryInfo(List<AuxiliaryInfoEntity> auxiliaryInfo) {
        this.auxiliaryInfo = auxiliaryInfo;
    }

    public void setTemperatureLineChartData(TemperatureLineChartDataEntity temperatureLineChartData) {
        this.temperatureLineChartData = temperatureLineChartData;
    }

    /**
     * lastAlert and lastAlarmTime are independent strings, and nothing here requires both to be
     * present together.
     */
    public static class AuxiliaryEngineRecentInfoEntity {
        private String lastAlert;
        private String lastAlarmTime;

        private String auxiliaries;//辅机状态
        /**
         * Codes outside 0 to 3 are not rejected here, and an unset value reads as 0.
         */
        private int auxiliaryCondition;//辅机工作状态 0其他 1待机 2工作 3异常
        private String auxiliaryName;//辅机名称
        private String lastTimeRecordWasChanged;//最近一次修改记录时间
        /**
         * An int flag rather than a boolean, so an unset value reads as 0.
         */
        private int showReviseRecord;//是否显示最近一次修改记录
        /**
         * Has the same int-flag form as showReviseRecord and is likewise 0 when unset.
         */
        private int showTemperatureLine;
        private String theMostRecentChangeToRecord;//最近一次修改记录

        public String getAuxiliaries() {
            return auxiliaries;
        }

        public int getAuxiliaryCondition() {
            return auxiliaryCondition;
        }

        public String getAuxiliaryName() {
            return auxiliaryName;
        }

        public String getLastAlarmTime() {
            return lastAlarmTime;
        }

        public String getLastAlert() {
            return lastAlert;
        }

        public String getLastTimeRecordWasChanged() {
            return lastTimeRecordWasChanged;
        }

        public int getShowReviseRecord() {
            return showReviseRecord;
        }

        public int getShowTemperatureLine() {
            return showTemperatureLine;
        }

        public String getTheMostRecentChangeToRecord() {
            return theMostRecentChangeToRecord;
        }

        public void setAuxiliaries(String auxiliaries) {
            this.auxiliaries = auxiliaries;
        }

        public void setAuxiliaryCondition(int auxiliaryCondition) {
            this.auxiliaryCondition = auxiliaryCondition;
        }

        public void setAuxiliaryName(String auxiliaryName) {
            this.auxiliaryName = auxiliaryName;
        }

        public void setLastAlarmTime(String lastAlarmTime) {
            this.lastAlarmTime = lastAlarmTime;
        }

        public void setLastAlert(String lastAlert) {
            this.lastAlert = lastAlert;
        }

        public void setLastTimeRecordWasChanged(String lastTimeRecordWasChanged) {
            this.lastTimeRecordWasChanged = lastTimeRecordWasChanged;
        }

        public void setShowReviseRecord(int showReviseRecord) {
            this.showReviseRecord = showReviseRecord;
        }

        public void setShowTemperatureLine(int showTemperatureLine) {
            this.showTemperatureLine = showTemperatureLine;
        }

        public void setTheMostRecentChangeToRecord(String theMostRecentChangeToRecord) {
            this.theMostRecentChangeToRecord = theMostRecentChangeToRecord;
        }
    }

    /**
     * Parent side of the node contract, where the subterm list doubles as the child list.
     */
    public static class AuxiliaryInfoEntity extends ParentNode<SubtermEntity> {
        private String groupName;
        private List<SubtermEntity> subterm;

        public String getGroupName() {
            return groupName;
        }

        public List<SubtermEntity> getSubterm() {
            return subterm;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setSubterm(List<SubtermEntity> subterm) {
            this.subterm = subterm;
        }


        /**
         * Returns the very list held in subterm, not a copy. Calling setSubterm therefore also
         * changes what this method yields, and a null subterm yields null children.
         */
        @Override
        public List<SubtermEntity> getChildNode() {
            return subterm;
        }
    }

    /**
     * Leaf row under an AuxiliaryInfoEntity group: a title with its content text. It declares
     * nothing beyond its accessors.
     */
    public static class SubtermEntity implements ChildNode {

        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds two series for one chart. The two lists are independent, so their lengths and time
     * points may differ.
     */
    public static class TemperatureLineChartDataEntity {
        private List<TctualTemperatureEntity> actualTemperature;
        private List<TetTemperatureEntity> setTemperature;

        public List<TctualTemperatureEntity> getActualTemperature() {
            return actualTemperature;
        }

        public List<TetTemperatureEntity> getSetTemperature() {
            return setTemperature;
        }

        public void setActualTemperature(List<TctualTemperatureEntity> actualTemperature) {
            this.actualTemperature = actualTemperature;
        }

        public void setSetTemperature(List<TetTemperatureEntity> setTemperature) {
            this.setTemperature = setTemperature;
        }

        /**
         * One point of the actual-temperature series. It has the same shape as
         * TetTemperatureEntity but is a distinct type, so points of the two kinds cannot share one
         * typed list.
         */
        public static class TctualTemperatureEntity {
            /**
             * A boxed Float, so a missing reading stays null. Unboxing a null into a float throws
             * NullPointerException.
             */
            private Float temperatureValue;
            /**
             * The time is a String and is neither parsed nor ordered here.
             */
            private String time;

            public Float getTemperatureValue() {
                return temperatureValue;
            }

            public String getTime() {
                return time;
            }

            public void setTemperatureValue(Float temperatureValue) {
                this.temperatureValue = temperatureValue;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * One point of the set-temperature series, with the same fields as
         * TctualTemperatureEntity.
         */
        public static class TetTemperatureEntity {
            private Float temperatureValue;
            private String time;

            public Float getTemperatureValue() {
                return temperatureValue;
            }

            public String getTime() {
                return time;
            }

            public void setTemperatureValue(Float temperatureValue) {
                this.temperatureValue = temperatureValue;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
