/*
 * Holds the full detail view of one device as a mutable bean. It covers identity and company,
 * version and mode text, the most recent alarm, parameter, product and process records, alarm and
 * stop durations, hint and re-hint switches, per-channel silence times, an auxiliary status list
 * and a nested utilization timeline. Text values are Strings, switches are primitive booleans that
 * default to false, and object and list fields default to null. Each getter and setter reads or
 * writes only its own field; none derives one field from another or copies a list.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class DeviceDetailsEntity {

    /**
     * The alarm, cycle, mold and stop channels each have an independent silence-time string.
     * Nothing here relates any of them to the hint switches.
     */
    private String alarmChannelSilenceTime;
    /**
     * Alarm duration is stored once whole and again split into hour and minute parts. All three
     * are set separately and nothing keeps them in step, so updating one leaves the others
     * unchanged.
     */
    private String alarmDuration;
    private String alarmDurationHour;
    private String alarmDurationMinute;
    /**
     * A switch without an is prefix: the field, isAlarmHint and setAlarmHint all agree on the
     * property name alarmHint. cycleTimeHint and stopHint follow the same pattern.
     */
    private boolean alarmHint;
    /**
     * Null until set. The setter keeps the caller's list itself, so later changes to that list
     * show through getAuxiliaryInfo.
     */
    private List<GetAuxiliariesAndStatusEntity> auxiliaryInfo;
    private String companyId;
    private String companyName;
    /**
     * Current and target counts are both text. Comparing them needs both parsed first, and either
     * may be null.
     */
    private String currentModulus;
    private String cycleChannelSilenceTime;
    private boolean cycleTimeHint;
    private String deviceId;
    private String deviceName;
    /**
     * The picture location is held as plain text; nothing here checks or loads it.
     */
    private String devicePicUrl;
    /**
     * handMachineNo and machineNo are separate strings; setting one never changes the other.
     */
    private String handMachineNo;
    /**
     * handleVerNo and verNo are separate version strings. If their order matters they must be
     * parsed, since compared as text "1.10" sorts before "1.9".
     */
    private String handleVerNo;
    /**
     * For fields named with an is prefix, the setter drops the prefix (setAlarmReHint) while the
     * getter keeps a single is (isAlarmReHint), so the field name and the bean property name
     * differ. A mapper that binds by field name expects the key isAlarmReHint, while one that
     * binds by accessor sees alarmReHint, so rename these with care.
     */
    private boolean isAlarmReHint;
    private boolean isAttention;
    private boolean isCoMoldHint;
    private boolean isCycleReHint;
    /**
     * Here isMine is a primitive boolean, whereas DeviceDetailCanEditEntity keeps isMine as a
     * String. Copying between the two beans needs an explicit conversion.
     */
    private boolean isMine;
    private boolean isMoldReHint;
    private boolean isSigmatek;
    private boolean isStopReHint;
    private String lastCyclePeriod;
    private String lastRuningProgram;
    private String lastTakeOutPeriod;
    private String macType;
    private String machineNo;
    private String moldChannelSilenceTime;
    /**
     * Operating mode as free text; no allowed values are listed here.
     */
    private String optMode;
    /**
     * Each recent record comes as a content/time pair of strings. The time is raw text, never
     * parsed or checked against the other pairs.
     */
    private String recentAlarmContent;
    private String recentAlarmStartTime;
    private String recentParamContent;
    private String recentParamTime;
    private String recentProduceTime;
    private String recentProductSerialNumContent;
    private String recentProductSerialNumTime;
    private String recentUseRate;
    /**
     * Null when absent, so callers must check it before reading its window or segments.
     */
    private RecentUseRateDetailsEntity recentUseRateDetails;
    private String recentWorkArtFilename;
    private String recentWorkArtTime;
    private String seriesModule;
    /**
     * The standard cycle time is stored twice, and the Float variant is also a String. The two are
     * set independently and never reconciled.
     */
    private String standCycleTime;
    private String standCycleTimeFloat;
    private String stopChannelSilentTime;
    /**
     * The stop duration uses the same whole/hour/minute split as the alarm duration, with the same
     * lack of linkage between the three parts.
     */
    private String stopDuration;
    private String stopDurationHour;
    private String stopDurationMinute;
    private boolean stopHint;
    private String targetCoModulus;
    private String verNo;

    public String getAlarmChannelSilenceTime() {
        return alarmChannelSilenceTime;
    }

    public String getAlarmDuration() {
        return alarmDuration;
    }

    public String getAlarmDurationHour() {
        return alarmDurationHour;
    }

    public String getAlarmDurationMinute() {
        return alarmDurationMinute;
    }

    public List<GetAuxiliariesAndStatusEntity> getAuxiliaryInfo() {
        return auxiliaryInfo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCurrentModulus() {
        return currentModulus;
    }

    public String getCycleChannelSilenceTime() {
        return cycleChannelSilenceTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePicUrl() {
        return devicePicUrl;
    }

    public String getHandMachineNo() {
        return handMachineNo;
    }

    public String getHandleVerNo() {
        return handleVerNo;
    }

    public String getLastCyclePeriod() {
        return lastCyclePeriod;
    }

    public String getLastRuningProgram() {
        return lastRuningProgram;
    }

    public String getLastTakeOutPeriod() {
        return lastTakeOutPeriod;
    }

    public String getMacType() {
        return macType;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public String getMoldChannelSilenceTime() {
        return moldChannelSilenceTime;
    }

    public String getOptMode() {
        return optMode;
    }

    public String getRecentAlarmContent() {
        return recentAlarmContent;
    }

    public String getRecentAlarmStartTime() {
        return recentAlarmStartTime;
    }

    public String getRecentParamContent() {
        return recentParamContent;
    }

    public String getRecentParamTime() {
        return recentParamTime;
    }

    public String getRecentProduceTime() {
        return recentProduceTime;
    }

    public String getRecentProductSerialNumContent() {
        return recentProductSerialNumContent;
    }

    public String getRecentProductSerialNumTime() {
        return recentProductSerialNumTime;
    }

    public String getRecentUseRate() {
        return recentUseRate;
    }

    public RecentUseRateDetailsEntity getRecentUseRateDetails() {
        return recentUseRateDetails;
    }

    public String getRecentWorkArtFilename() {
        return recentWorkArtFilename;
    }

    public String getRecentWorkArtTime() {
        return recentWorkArtTime;
    }

    public String getSeriesModule() {
        return seriesModule;
    }

    public String getStandCycleTime() {
        return standCycleTime;
    }

    public String getStandCycleTimeFloat() {
        return standCycleTimeFloat;
    }

    public String getStopChannelSilentTime() {
        return stopChannelSilentTime;
    }

    public String getStopDuration() {
        return stopDuration;
    }

    public String getStopDurationHour() {
        return stopDurationHour;
    }

    public String getStopDurationMinute() {
        return stopDurationMinute;
    }

    public String getTargetCoModulus() {
        return targetCoModulus;
    }

    public String getVerNo() {
        return verNo;
    }

    /**
     * Getters for the primitive switches never return null; a value that was never set reads as
     * false.
     */
    public boolean isAlarmHint() {
        return alarmHint;
    }

    public boolean isAlarmReHint() {
        return isAlarmReHint;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public boolean isCoMoldHint() {
        return isCoMoldHint;
    }

    public boolean isCycleReHint() {
        return isCycleReHint;
    }

    public boolean isCycleTimeHint() {
        return cycleTimeHint;
    }

    public boolean isMine() {
        return isMine;
    }

    public boolean isMoldReHint() {
        return isMoldReHint;
    }

    public boolean isSigmatek() {
        return isSigmatek;
    }

    public boolean isStopHint() {
        return stopHint;
    }

    public boolean isStopReHint() {
        return isStopReHint;
    }

    public void setAlarmChannelSilenceTime(String alarmChannelSilenceTime) {
        this.alarmChannelSilenceTime = alarmChannelSilenceTime;
    }

    public void setAlarmDuration(String alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    public void setAlarmDurationHour(String alarmDurationHour) {
        this.alarmDurationHour = alarmDurationHour;
    }

    public void setAlarmDurationMinute(String alarmDurationMinute) {
        this.alarmDurationMinute = alarmDurationMinute;
    }

    public void setAlarmHint(boolean alarmHint) {
        this.alarmHint = alarmHint;
    }

    public void setAlarmReHint(boolean alarmReHint) {
        isAlarmReHint = alarmReHint;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public void setAuxiliaryInfo(List<GetAuxiliariesAndStatusEntity> auxiliaryInfo) {
        this.auxiliaryInfo = auxiliaryInfo;
    }

    public void setCoMoldHint(boolean coMoldHint) {
        isCoMoldHint = coMoldHint;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCurrentModulus(String currentModulus) {
        this.currentModulus = currentModulus;
    }

    public void setCycleChannelSilenceTime(String cycleChannelSilenceTime) {
        this.cycleChannelSilenceTime = cycleChannelSilenceTime;
    }

    public void setCycleReHint(boolean cycleReHint) {
        isCycleReHint = cycleReHint;
    }

    public void setCycleTimeHint(boolean cycleTimeHint) {
        this.cycleTimeHint = cycleTimeHint;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePicUrl(String devicePicUrl) {
        this.devicePicUrl = devicePicUrl;
    }

    public void setHandMachineNo(String handMachineNo) {
        this.handMachineNo = handMachineNo;
    }

    public void setHandleVerNo(String handleVerNo) {
        this.handleVerNo = handleVerNo;
    }

    public void setLastCyclePeriod(String lastCyclePeriod) {
        this.lastCyclePeriod = lastCyclePeriod;
    }

    public void setLastRuningProgram(String lastRuningProgram) {
        this.lastRuningProgram = lastRuningProgram;
    }

    public void setLastTakeOutPeriod(String lastTakeOutPeriod) {
        this.lastTakeOutPeriod = lastTakeOutPeriod;
    }

    public void setMacType(String macType) {
        this.macType = macType;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    /**
     * setMine writes the isMine field, whose getter shares the field's name, isMine().
     */
    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setMoldChannelSilenceTime(String moldChannelSilenceTime) {
        this.moldChannelSilenceTime = moldChannelSilenceTime;
    }

    public void setMoldReHint(boolean moldReHint) {
        isMoldReHint = moldReHint;
    }

    public void setOptMode(String optMode) {
        this.optMode = optMode;
    }

    public void setRecentAlarmContent(String recentAlarmContent) {
        this.recentAlarmContent = recentAlarmContent;
    }

    public void setRecentAlarmStartTime(String recentAlarmStartTime) {
        this.recentAlarmStartTime = recentAlarmStartTime;
    }

    public void setRecentParamContent(String recentParamContent) {
        this.recentParamContent = recentParamContent;
    }

    public void setRecentParamTime(String recentParamTime) {
        this.recentParamTime = recentParamTime;
    }

    public void setRecentProduceTime(String recentProduceTime) {
        this.recentProduceTime = recentProduceTime;
    }

    public void setRecentProductSerialNumContent(String recentProductSerialNumContent) {
        this.recentProductSerialNumContent = recentProductSerialNumContent;
    }

    public void setRecentProductSerialNumTime(String recentProductSerialNumTime) {
        this.recentProductSerialNumTime = recentProductSerialNumTime;
    }

    public void setRecentUseRate(String recentUseRate) {
        this.recentUseRate = recentUseRate;
    }

    public void setRecentUseRateDetails(RecentUseRateDetailsEntity recentUseRateDetails) {
        this.recentUseRateDetails = recentUseRateDetails;
    }

    public void setRecentWorkArtFilename(String recentWorkArtFilename) {
        this.recentWorkArtFilename = recentWorkArtFilename;
    }

    public void setRecentWorkArtTime(String recentWorkArtTime) {
        this.recentWorkArtTime = recentWorkArtTime;
    }

    public void setSeriesModule(String seriesModule) {
        this.seriesModule = seriesModule;
    }

    public void setSigmatek(boolean sigmatek) {
        isSigmatek = sigmatek;
    }

    public void setStandCycleTime(String standCycleTime) {
        this.standCycleTime = standCycleTime;
    }

    public void setStandCycleTimeFloat(String standCycleTimeFloat) {
        this.standCycleTimeFloat = standCycleTimeFloat;
    }

    public void setStopChannelSilentTime(String stopChannelSilentTime) {
        this.stopChannelSilentTime = stopChannelSilentTime;
    }

    public void setStopDuration(String stopDuration) {
        this.stopDuration = stopDuration;
    }

    public void setStopDurationHour(String stopDurationHour) {
        this.stopDurationHour = stopDurationHour;
    }

    public void setStopDurationMinute(String stopDurationMinute) {
        this.stopDurationMinute = stopDurationMinute;
    }

    public void setStopHint(boolean stopHint) {
        this.stopHint = stopHint;
    }

    public void setStopReHint(boolean stopReHint) {
        isStopReHint = stopReHint;
    }

    public void setTargetCoModulus(String targetCoModulus) {
        this.targetCoModulus = targetCoModulus;
    }

    public void setVerNo(String verNo) {
        this.verNo = verNo;
    }

    /**
     * The timeline has an overall start/end window plus a list of state segments kept in the order
     * they were set. All times stay text, and no code here checks that the segments fall inside
     * the window or cover it.
     */
    public static class RecentUseRateDetailsEntity {
        private String endTime;
        private String startTime;
        private List<StateDataEntity> stateData;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Returns the stored list reference itself, or null if it was never set.
         */
        public List<StateDataEntity> getStateData() {
            return stateData;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStateData(List<StateDataEntity> stateData) {
            this.stateData = stateData;
        }

        /**
         * A single segment of the timeline: its own start and end text, a work-state string and a
         * numeric length.
         */
        public static class StateDataEntity {
            private String endTime;
            /**
             * A primitive float kept apart from the start and end strings. It defaults to 0.0f and
             * is never recomputed from them, so a segment given only start and end times still
             * reports 0.0 until setLengthOfTime is called.
             */
            private float lengthOfTime;
            private String startTime;
            /**
             * Free text; no set of allowed work states is defined here.
             */
            private String workState;

            public String getEndTime() {
                return endTime;
            }

            public float getLengthOfTime() {
                return lengthOfTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getWorkState() {
                return workState;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setLengthOfTime(float lengthOfTime) {
                this.lengthOfTime = lengthOfTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setWorkState(String workState) {
                this.workState = workState;
            }
        }
    }
}
