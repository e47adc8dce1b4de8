package com.belnoria.lightgofactory.ui.widget.chart.glinechart;

/**
 * Lets code holding only a chart reference read the x-axis label retract type it was configured
 * with.
 */
public interface GChart {

    /**
     * 获取 x 轴 label 的缩进类型
     */
    int getXLabelRetractType();
}
