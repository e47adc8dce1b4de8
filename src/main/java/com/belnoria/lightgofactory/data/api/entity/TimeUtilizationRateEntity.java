/*
 * Groups a utilization report into five parts: an analysis summary, a report type code, a ranking
 * list, survey figures and a good/bad ratio. Each part is a nested static holder class, and nearly
 * every value is a String that callers must parse. Ranking entries differ: their ratio is a float,
 * and they carry two transient flags for display. One of those flags answers NullData's isEmpty.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.util.List;

public class TimeUtilizationRateEntity {

    /**
     * 设备利用率分析结论数据
     */
    private UtilizationAnalysisEntity utilizationAnalysis;
    /**
     * 报表类型 1：日报表 2：订单汇报报表 3：周报表
     */
    private String showType;
    /**
     * 利用率排名数据
     */
    private List<UtilizationRankingEntity> utilizationRanking;
    /**
     * 利用率调查表数据
     */
    private UtilizationRateSurveyEntity utilizationRateSurvey;
    /**
     * 利用率优良比数据
     */
    private UtilizationRatioEntity utilizationRatio;

    /**
     * The type code is plain text; per the field comment, "1", "2" or "3" are expected, but no
     * check is made.
     */
    public String getShowType() {
        return showType;
    }

    public UtilizationAnalysisEntity getUtilizationAnalysis() {
        return utilizationAnalysis;
    }

    /**
     * This returns null when no ranking was set, and otherwise the same list reference, so edits
     * by the caller change this report.
     */
    public List<UtilizationRankingEntity> getUtilizationRanking() {
        return utilizationRanking;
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

    public void setUtilizationAnalysis(UtilizationAnalysisEntity utilizationAnalysis) {
        this.utilizationAnalysis = utilizationAnalysis;
    }

    public void setUtilizationRanking(List<UtilizationRankingEntity> utilizationRanking) {
        this.utilizationRanking = utilizationRanking;
    }

    public void setUtilizationRateSurvey(UtilizationRateSurveyEntity utilizationRateSurvey) {
        this.utilizationRateSurvey = utilizationRateSurvey;
    }

    public void setUtilizationRatio(UtilizationRatioEntity utilizationRatio) {
        this.utilizationRatio = utilizationRatio;
    }

    /**
     * The summary text and counts all arrive as Strings. A count such as "3" must be parsed before
     * any arithmetic.
     */
    public static class UtilizationAnalysisEntity {
        /**
         * 分析结论内容
         */
        private String analysisContent;
        /**
         * 开机利用率最大值
         */
        private String maxBootUtilization;
        /**
         * 高利用率的设备个数
         */
        private String overSevenMacQty;
        /**
         * 利用率低于40%的设备个数
         */
        private String belowFortyMacQty;

        public String getAnalysisContent() {
            return analysisContent;
        }

        public String getBelowFortyMacQty() {
            return belowFortyMacQty;
        }

        public String getMaxBootUtilization() {
            return maxBootUtilization;
        }

        public String getOverSevenMacQty() {
            return overSevenMacQty;
        }

        public void setAnalysisContent(String analysisContent) {
            this.analysisContent = analysisContent;
        }

        public void setBelowFortyMacQty(String belowFortyMacQty) {
            this.belowFortyMacQty = belowFortyMacQty;
        }

        public void setMaxBootUtilization(String maxBootUtilization) {
            this.maxBootUtilization = maxBootUtilization;
        }

        public void setOverSevenMacQty(String overSevenMacQty) {
            this.overSevenMacQty = overSevenMacQty;
        }
    }

    /**
     * isEmpty comes from a flag the caller sets, not from the data. An entry with a null name
     * still reports non-empty unless setEmpty(true) was called.
     */
    public static class UtilizationRankingEntity implements NullData {
        /**
         * 设备名
         */
        private String  macName;
        /**
         * 利用率
         */
        private float   utilizationRatio;
        /**
         * 颜色
         */
        private String  color;
        /**
         * Both flags are transient, so serializers that honour the modifier skip them, and they
         * default to false.
         */
        private transient boolean margin;
        private transient boolean empty;

        public String getColor() {
            return color;
        }

        public String getMacName() {
            return macName;
        }

        /**
         * The ratio is a primitive float, so a missing value reads 0.0 and cannot be told apart
         * from a real zero.
         */
        public float getUtilizationRatio() {
            return utilizationRatio;
        }

        @Override
        public boolean isEmpty() {
            return empty;
        }

        public boolean isMargin() {
            return margin;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Marking an entry empty is up to callers; nothing else in this class sets the flag.
         */
        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public void setMacName(String macName) {
            this.macName = macName;
        }

        public void setMargin(boolean margin) {
            this.margin = margin;
        }

        public void setUtilizationRatio(float utilizationRatio) {
            this.utilizationRatio = utilizationRatio;
        }
    }

    /**
     * The four survey figures are text. The ratios relative to users are stored as received, not
     * derived from the other two figures.
     */
    public static class UtilizationRateSurveyEntity {
        /**
         * 设备可用开机率
         */
        private String bootUtilization;
        /**
         * 设备利用率
         */
        private String deviceUtilization;
        /**
         * 开机利用率相对于人员利用率
         */
        private String bootOverUserRatio;
        /**
         * 设备利用率相对于人员利用率
         */
        private String deviceOverUserRatio;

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
     * The good and bad counts and values are independent Strings. Nothing here checks that they
     * add up or that good exceeds bad.
     */
    public static class UtilizationRatioEntity {
        /**
         * 优值设备数量
         */
        private String goodMacCount;
        /**
         * 差值设备数量
         */
        private String badMacCount;
        /**
         * 优值
         */
        private String goodValue;
        /**
         * 差值
         */
        private String badValue;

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
}
