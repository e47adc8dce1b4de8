package com.belnoria.lightgofactory.ui.widget.chart.glinechart;

import com.github.mikephil.charting.components.YAxis;

/**
 * Y axis of the G charts: optionally the chart leaves room above the content for the top label.
 */
public class GYAxis extends YAxis {

    private boolean mCustomCalculateYOffset;

    public GYAxis(AxisDependency position) {
        super(position);
    }

    public boolean isCustomCalculateYOffset() {
        return mCustomCalculateYOffset;
    }

    /**
     * 由图表根据顶部 label 的高度计算上偏移
     */
    public void setCustomCalculateYOffset(boolean customCalculateYOffset) {
        mCustomCalculateYOffset = customCalculateYOffset;
    }
}
