/*
 * Carries one period's start and end times and a list of state segments. Each segment adapts
 * itself to RatioColorBar.RatioBarData: its start and end values are its raw time strings, its
 * value is its parsed length, and its title and colour are looked up from its workState code.
 * Unknown or missing codes are shown as offline.
 */
package com.belnoria.lightgofactory.data.api.entity;

import android.text.TextUtils;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import java.io.Serializable;
import java.util.List;

public class StopRainbowBarDataEntity implements Serializable {

    private static final long serialVersionUID = 3443500187666117836L;

    /**
     * 结束时间；核对该月开始-结束的总停机时间需要用到该时间作为结束时间
     */
    private String endTime;
    /**
     * 开始时间；核对该月开始-结束的总停机时间需要用到该时间作为开始时间
     */
    private String startTime;

    /**
     * The list is null until set, and the getter returns the same list reference.
     */
    private List<StateDataBean> stateData;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<StateDataBean> getStateData() {
        return stateData;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStateData(List<StateDataBean> stateData) {
        this.stateData = stateData;
    }

    /**
     * Extending RatioBarData is what lets a RatioColorBar draw a segment directly from this
     * entity.
     */
    public static class StateDataBean extends RatioColorBar.RatioBarData implements Serializable {
        private static final long serialVersionUID = -4819095307811253370L;
        /**
         * 开始时间
         */
        private String startTime;

        /**
         * 结束时间
         */
        private String endTime;

        /**
         * 工作时长
         */
        private String lengthOfTime;
        /**
         * 稼动状态(1：运转，0：离线， 2：停机，3：故障)
         */
        private String workState;

        public String getEndTime() {
            return endTime;
        }

        /**
         * The start and end values are the raw time strings, not parsed or formatted.
         */
        @Override
        public String getEndValue() {
            return endTime;
        }

        public String getLengthOfTime() {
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
         * The title is resolved from string resources on each call and is not cached.
         */
        @Override
        public String getTitle() {
            return getColorBarTitle(workState);
        }

        /**
         * A null or empty length returns 0 before parsing is tried. Any other text is handed to
         * DecimalFormatUtil.toFloat.
         */
        @Override
        public float getValue() {
            if (TextUtils.isEmpty(lengthOfTime)) {
                return 0;
            }

            return DecimalFormatUtil.toFloat(lengthOfTime);
        }

        /**
         * Mapping null to "" avoids the NullPointerException a switch on a null String throws. Any
         * unlisted code, such as "5", falls to default and gets the same offline text as "0".
         */
        private String getColorBarTitle(String workState) {
            switch (workState == null ? "" : workState) {
                case "1":
                    return ResourceUtil.getString(R.string.work_text);
                case "0":
                    return ResourceUtil.getString(R.string.offline_text);
                case "3":
                    return ResourceUtil.getString(R.string.error_text);
                case "2":
                    return ResourceUtil.getString(R.string.idle_text2);
                default:
                    return ResourceUtil.getString(R.string.offline_text);
            }
        }

        /**
         * The colour follows the same code mapping as the title, so a segment's label and colour
         * always agree.
         */
        @Override
        public int getColor() {
            return getStatusColor(workState);
        }

        /**
         * When adding a state code, update both switches; otherwise the new code gets an offline
         * colour next to its own title, or the other way round.
         */
        private int getStatusColor(String workState) {
            switch (workState == null ? "" : workState) {
                case "1":
                    return ResourceUtil.getColor(R.color.colorWork);
                case "0":
                    return ResourceUtil.getColor(R.color.colorOffline);
                case "3":
                    return ResourceUtil.getColor(R.color.colorError);
                case "2":
                    return ResourceUtil.getColor(R.color.colorIdle);
                default:
                    return ResourceUtil.getColor(R.color.colorOffline);
            }
        }

        public String getWorkState() {
            return workState;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setLengthOfTime(String lengthOfTime) {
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
