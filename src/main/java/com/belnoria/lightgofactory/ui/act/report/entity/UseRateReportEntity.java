/*
 * Bundles the three parts of a use-rate report: totals, the centre chart's week and month series,
 * and a bottom-chart list. bottomChartData uses a wildcard over the base class so a list of any
 * subclass can be set; reading it yields only the base type, so callers must cast.
 */
package com.belnoria.lightgofactory.ui.act.report.entity;

import com.belnoria.lightgofactory.data.api.entity.ReportTotalEntity;

import java.util.List;

public class UseRateReportEntity {
    private ReportTotalEntity totalData;
    private ListAllMachineUseRateEntity centerChartData;
    private List<? extends BaseBottomChartUseRateEntity> bottomChartData;

    public List<? extends BaseBottomChartUseRateEntity> getBottomChartData() {
        return bottomChartData;
    }

    public ListAllMachineUseRateEntity getCenterChartData() {
        return centerChartData;
    }

    public ReportTotalEntity getTotalData() {
        return totalData;
    }

    public void setBottomChartData(List<? extends BaseBottomChartUseRateEntity> bottomChartData) {
        this.bottomChartData = bottomChartData;
    }

    public void setCenterChartData(ListAllMachineUseRateEntity centerChartData) {
        this.centerChartData = centerChartData;
    }

    public void setTotalData(ReportTotalEntity totalData) {
        this.totalData = totalData;
    }

    /**
     * Empty base with no fields; it only gives bottom-chart entries a common type for the wildcard
     * list above.
     */
    public static class BaseBottomChartUseRateEntity {

    }
}
