/*
 * Same chart as GLineChart, but its factory hooks make SmartXAxis and SmartYAxis, and the getters
 * return those types.
 */
package com.belnoria.lightgofactory.ui.widget.chart.linechart;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GLineChart;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GXAxis;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GYAxis;
import com.github.mikephil.charting.components.YAxis;

/**
 * Line chart whose axes take pixel sizes ({@link SmartXAxis}, {@link SmartYAxis}); the data is a
 * {@link SmartLineData}.
 */
public class SmartLineChart extends GLineChart {

    public SmartLineChart(Context context) {
        super(context);
    }

    public SmartLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from GLineChart.init during the super constructor, before any field of this class is
     * set.
     */
    @Override
    protected GXAxis createXAxis() {
        return new SmartXAxis();
    }

    @Override
    protected GYAxis createYAxis(YAxis.AxisDependency dependency) {
        return new SmartYAxis(dependency);
    }

    /**
     * The casts hold because init builds every axis through the overridden factories above.
     */
    @Override
    public SmartXAxis getXAxis() {
        return (SmartXAxis) mXAxis;
    }

    @Override
    public SmartYAxis getAxisLeft() {
        return (SmartYAxis) mAxisLeft;
    }

    @Override
    public SmartYAxis getAxisRight() {
        return (SmartYAxis) mAxisRight;
    }
}
