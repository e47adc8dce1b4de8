/*
 * Holds one utilization report as plain mutable fields. It has a display-mode string and three
 * optional sections: a per-machine ranking with its shift legend, a survey of four rates, and a
 * two-group ratio. Nothing here validates, computes or copies anything. Each setter stores the
 * reference it is given and each getter returns that same reference, so a list read from here is
 * shared with whoever set it. Object fields stay null until set, so callers must null-check every
 * section before reading into it.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class CustomTimeUtilizationEntity {
    /**
     * Free-form text. No code here restricts its values or ties it to which of the three sections
     * is filled, so any section may still be null whatever this says.
     */
    private String showType;
    private UtilizationCustomRankingEntity utilizationCustomRanking;
    private UtilizationRateSurveyEntity utilizationRateSurvey;
    private UtilizationRatioEntity utilizationRatio;

    public String getShowType() {
        return showType;
    }

    public UtilizationCustomRankingEntity getUtilizationCustomRanking() {
        return utilizationCustomRanking;
    }

    public UtilizationRateSurveyEntity getUtilizationRateSurvey() {
        return utilizationRateSurvey;
    }

    public UtilizationRatioEntity getUtilizationRatio() {
        return utilizationRatio;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setUtilizationCustomRanking(UtilizationCustomRankingEntity utilizationCustomRanking) {
        this.utilizationCustomRanking = utilizationCustomRanking;
    }

    public void setUtilizationRateSurvey(UtilizationRateSurveyEntity utilizationRateSurvey) {
        this.utilizationRateSurvey = utilizationRateSurvey;
    }

    public void setUtilizationRatio(UtilizationRatioEntity utilizationRatio) {
        this.utilizationRatio = utilizationRatio;
    }

    /**
     * All four survey figures are kept as strings. Any arithmetic or number formatting needs an
     * explicit parse first, and a null or non-numeric value has to be handled by the caller.
     */
    public static class UtilizationRateSurveyEntity {
        private String bootOverUserRatio;
        private String bootUtilization;
        private String deviceOverUserRatio;
        private String deviceUtilization;

        public String getBootOverUserRatio() {
            return bootOverUserRatio;
        }

        public String getBootUtilization() {
            return bootUtilization;
        }

        public String getDeviceOverUserRatio() {
            return deviceOverUserRatio;
        }

        public String getDeviceUtilization() {
            return deviceUtilization;
        }

        public void setBootOverUserRatio(String bootOverUserRatio) {
            this.bootOverUserRatio = bootOverUserRatio;
        }

        public void setBootUtilization(String bootUtilization) {
            this.bootUtilization = bootUtilization;
        }

        public void setDeviceOverUserRatio(String deviceOverUserRatio) {
            this.deviceOverUserRatio = deviceOverUserRatio;
        }

        public void setDeviceUtilization(String deviceUtilization) {
            this.deviceUtilization = deviceUtilization;
        }
    }

    /**
     * Counts and values for the two groups are held as text, not numbers. No code here checks that
     * a count matches its value or that the groups add up to anything.
     */
    public static class UtilizationRatioEntity {
        private String badMacCount;
        private String badValue;
        private String goodMacCount;
        private String goodValue;

        public String getBadMacCount() {
            return badMacCount;
        }

        public String getBadValue() {
            return badValue;
        }

        public String getGoodMacCount() {
            return goodMacCount;
        }

        public String getGoodValue() {
            return goodValue;
        }

        public void setBadMacCount(String badMacCount) {
            this.badMacCount = badMacCount;
        }

        public void setBadValue(String badValue) {
            this.badValue = badValue;
        }

        public void setGoodMacCount(String goodMacCount) {
            this.goodMacCount = goodMacCount;
        }

        public void setGoodValue(String goodValue) {
            this.goodValue = goodValue;
        }
    }

    /**
     * ShiftsEntity and ShiftsUtilizationEntity share only the shiftColor string.
     * ShiftsUtilizationEntity has no shiftId, so any lookup from a machine's entry back to its
     * shift in the legend has to go through equal color text.
     */
    public static class UtilizationCustomRankingEntity {
        private List<MachinesEntity> machines;
        private List<ShiftsEntity> shifts;

        public List<MachinesEntity> getMachines() {
            return machines;
        }

        public List<ShiftsEntity> getShifts() {
            return shifts;
        }

        public void setMachines(List<MachinesEntity> machines) {
            this.machines = machines;
        }

        public void setShifts(List<ShiftsEntity> shifts) {
            this.shifts = shifts;
        }

        public static class ShiftsEntity {
            private String shiftColor;
            private String shiftId;
            private String shiftName;

            public String getShiftColor() {
                return shiftColor;
            }

            public String getShiftId() {
                return shiftId;
            }

            public String getShiftName() {
                return shiftName;
            }

            public void setShiftColor(String shiftColor) {
                this.shiftColor = shiftColor;
            }

            public void setShiftId(String shiftId) {
                this.shiftId = shiftId;
            }

            public void setShiftName(String shiftName) {
                this.shiftName = shiftName;
            }
        }

        public static class MachinesEntity implements NullData {
            /**
             * The transient modifier keeps this flag out of serializers that honour it, so a
             * parsed instance reports false until setEmpty(true) is called. isEmpty returns only
             * this flag and never looks at macName or shiftsUtilization, so a machine with a null
             * or empty list still reads as non-empty unless it is flagged.
             */
            private transient boolean empty;
            private String macName;
            private List<ShiftsUtilizationEntity> shiftsUtilization;

            public String getMacName() {
                return macName;
            }

            public List<ShiftsUtilizationEntity> getShiftsUtilization() {
                return shiftsUtilization;
            }

            @Override
            public boolean isEmpty() {
                return empty;
            }

            public void setEmpty(boolean empty) {
                this.empty = empty;
            }

            public void setMacName(String macName) {
                this.macName = macName;
            }

            public void setShiftsUtilization(List<ShiftsUtilizationEntity> shiftsUtilization) {
                this.shiftsUtilization = shiftsUtilization;
            }

            public static class ShiftsUtilizationEntity {
                private String shiftColor;
                /**
                 * A primitive float, so a value that was never set reads as 0.0f rather than null
                 * and cannot be told apart from a real zero.
                 */
                private float value;

                public String getShiftColor() {
                    return shiftColor;
                }

                public float getValue() {
                    return value;
                }

                public void setShiftColor(String shiftColor) {
                    this.shiftColor = shiftColor;
                }

                public void setValue(float value) {
                    this.value = value;
                }
            }
        }
    }
}
