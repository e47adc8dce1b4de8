package com.belnoria.lightgofactory.ui.widget.chart.glinechart;

import com.github.mikephil.charting.components.XAxis;

/**
 * X axis of the G charts: label retract type and whether the chart widens its side offsets so the
 * first and last labels are not cut off.
 */
public class GXAxis extends XAxis {

    private boolean mCustomCalculateXOffset;
    private int mXLabelRetractType;

    public boolean isCustomCalculateXOffset() {
        return mCustomCalculateXOffset;
    }

    /**
     * 由图表根据首尾 label 的宽度计算左右偏移
     */
    public void setCustomCalculateXOffset(boolean customCalculateXOffset) {
        mCustomCalculateXOffset = customCalculateXOffset;
    }

    public int getXLabelRetractType() {
        return mXLabelRetractType;
    }

    /**
     * 设置 x 轴 label 的缩进类型: 0 all labels centred on their value, 1 the first label starts at
     * its value, 2 the last label ends at its value, 3 both.
     */
    public void setXLabelRetractType(int retractType) {
        mXLabelRetractType = retractType;
    }
}
