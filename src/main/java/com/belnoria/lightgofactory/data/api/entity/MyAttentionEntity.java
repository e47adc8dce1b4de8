/*
 * Carries the summary of one followed device: production counts, cycle, task progress, hour totals
 * by state, the latest parameter change, the latest alarm and a timeline of work states. The
 * nested MacStatus holds the timeline's start and end and a list of StateData segments. Each
 * segment adapts itself to RatioColorBar: its length is the bar value, its start and end times are
 * the labels, and a color and title are chosen from its workState code. Titles are looked up
 * through the application instance, so a segment must only be asked for its title once that
 * instance exists.
 */
package com.belnoria.lightgofactory.data.api.entity;

import com.belnoria.lightgofactory.MyApplication;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import java.util.List;

@SuppressWarnings("unused")
public class MyAttentionEntity {
    /**
     * Starts true, so an instance created without a value for it reads as followed until
     * setFocus(false) is called.
     */
    private boolean focus = true;//是否关注
    /**
     * 设备编号
     */
    private String deviceId;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 目标模数
     */
    private String targetModulus;
    /**
     * 当前模数
     */
    private String currentModulus;
    /**
     * 注塑模周期
     */
    private String cycleCycle;
    /**
     * 任务完成比例
     */
    private Float taskFinishRatio;
    /**
     * 任务预期完成时间
     */
    private String expectFinishTime;
    /**
     * 工作时间
     */
    private String workHours;
    /**
     * 空闲时间
     */
    private String idleHours;
    /**
     * 故障时间
     */
    private String errorHours;
    /**
     * 离线时间
     */
    private String unConnHours;
    /**
     * 模组参数最新一条
     */
    private String paramModifyContent;
    /**
     * 模组参数最新一条
     */
    private String paramModifyTime;

    /**
     * 昨日利用率
     */
    private Float utilizationRateYesterday;

    /**
     * 机台状态集合
     */
    private MacStatus macStatus;
    /*设备报警*/
    private String macAlarmContent;//报警内容
    private String macAlarmTime;//报警时间
    private String currentStatus;//当前状态


    public String getCurrentModulus() {
        return currentModulus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getCycleCycle() {
        return cycleCycle;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getErrorHours() {
        return errorHours;
    }

    public String getExpectFinishTime() {
        return expectFinishTime;
    }

    public String getIdleHours() {
        return idleHours;
    }

    public String getMacAlarmContent() {
        return macAlarmContent;
    }

    public String getMacAlarmTime() {
        return macAlarmTime;
    }

    public MacStatus getMacStatus() {
        return macStatus;
    }

    public String getParamModifyContent() {
        return paramModifyContent;
    }

    public String getParamModifyTime() {
        return paramModifyTime;
    }

    public String getTargetModulus() {
        return targetModulus;
    }

    /**
     * The ratio is a boxed Float rather than a float, so a missing ratio stays null, and unboxing
     * it without a null check throws NullPointerException.
     */
    public Float getTaskFinishRatio() {
        return taskFinishRatio;
    }

    public String getUnConnHours() {
        return unConnHours;
    }

    /**
     * The same null rule as for the task ratio applies to this boxed rate.
     */
    public Float getUtilizationRateYesterday() {
        return utilizationRateYesterday;
    }

    public String getWorkHours() {
        return workHours;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setCurrentModulus(String currentModulus) {
        this.currentModulus = currentModulus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setCycleCycle(String cycleCycle) {
        this.cycleCycle = cycleCycle;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setErrorHours(String errorHours) {
        this.errorHours = errorHours;
    }

    public void setExpectFinishTime(String expectFinishTime) {
        this.expectFinishTime = expectFinishTime;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setIdleHours(String idleHours) {
        this.idleHours = idleHours;
    }

    public void setMacAlarmContent(String macAlarmContent) {
        this.macAlarmContent = macAlarmContent;
    }

    public void setMacAlarmTime(String macAlarmTime) {
        this.macAlarmTime = macAlarmTime;
    }

    public void setMacStatus(MacStatus macStatus) {
        this.macStatus = macStatus;
    }

    public void setParamModifyContent(String paramModifyContent) {
        this.paramModifyContent = paramModifyContent;
    }

    public void setParamModifyTime(String paramModifyTime) {
        this.paramModifyTime = paramModifyTime;
    }

    public void setTargetModulus(String targetModulus) {
        this.targetModulus = targetModulus;
    }

    public void setTaskFinishRatio(Float taskFinishRatio) {
        this.taskFinishRatio = taskFinishRatio;
    }

    public void setUnConnHours(String unConnHours) {
        this.unConnHours = unConnHours;
    }

    public void setUtilizationRateYesterday(Float utilizationRateYesterday) {
        this.utilizationRateYesterday = utilizationRateYesterday;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    /**
     * The timeline of work states between startTime and endTime; stateData is whatever list was
     * set and may be null when none arrived.
     */
    public static class MacStatus {
        private String endTime;
        private String startTime;
        private List<StateData> stateData;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public List<StateData> getStateData() {
            return stateData;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStateData(List<StateData> stateData) {
            this.stateData = stateData;
        }

        /**
         * One segment of the timeline in the form RatioColorBar draws it: value, color, title and
         * start and end labels all come from this object's four fields.
         */
        public static class StateData extends RatioColorBar.RatioBarData {
            private String endTime;
            private float lengthOfTime;
            private String startTime;
            private String workState;


            /**
             * workState is replaced by "" when null, because switching on a null String throws
             * NullPointerException. Codes "0" to "3" each get their own fixed color, and any other
             * value, null included, falls to the default color.
             */
            @Override
            public int getColor() {
                String s = workState == null ? "" : workState;
                switch (s) {
                    case "0":
                        return 0xFFCBCAD1;
                    case "1":
                        return 0xFF0DDF66;
                    case "2":
                        return 0xFFFFA60E;
                    case "3":
                        return 0xFFFF5252;
                    default:
                        return 0xFFE7EAEE;
                }
            }

            public String getEndTime() {
                return endTime;
            }

            /**
             * The bar's start and end labels are the raw time strings; no formatting is applied
             * here.
             */
            @Override
            public String getEndValue() {
                return endTime;
            }

            public float getLengthOfTime() {
                return lengthOfTime;
            }

            public String getStartTime() {
                return startTime;
            }

            @Override
            public String getStartValue() {
                return startTime;
            }

            /**
             * Uses the same code mapping as getColor, but maps each code to a localized string
             * resource read through MyApplication.getInstance(). For example, "1" yields the text
             * of R.string.work_text, and an unknown code yields "", so that segment gets no title.
             */
            @Override
            public String getTitle() {
                String s = workState == null ? "" : workState;
                switch (s) {
                    case "0":
                        return MyApplication.getInstance().getString(R.string.disconnect_text2);
                    case "1":
                        return MyApplication.getInstance().getString(R.string.work_text);
                    case "2":
                        return MyApplication.getInstance().getString(R.string.idle_text2);
                    case "3":
                        return MyApplication.getInstance().getString(R.string.broken_text2);
                    default:
                        return "";
                }
            }

            /**
             * The segment's size on the bar is its lengthOfTime; as a primitive, it reports 0 if
             * it was never set.
             */
            @Override
            public float getValue() {
                return lengthOfTime;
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
