/*
 * A BarChart that swaps in custom X and Y axis objects and a custom X axis renderer during the
 * library's init. It then applies fixed interaction defaults: zoom and double-tap zoom off,
 * dragging on, and no description, legend or grid lines. X labels sit at the bottom, at least one
 * unit apart. It also stores an X label retract type and exposes it through GChart.
 */
package com.belnoria.lightgofactory.ui.widget.chart.glinechart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.belnoria.lightgofactory.R;

public class GBarChart extends BarChart implements GChart {

    private int mXLabelRetractType = 1;

    public GBarChart(Context context) {
        super(context);
        // Each constructor runs init2 after the superclass constructor has finished, so these
        // settings are applied to a fully built chart.
        init2();
    }

    public GBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }

    public GBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init2();
    }

    private void init2() {
        setNoDataText(getContext().getString(R.string.no_data_text));
        setDrawGridBackground(false);

        setDoubleTapToZoomEnabled(false);
        setScaleEnabled(false);
        setPinchZoom(false);

        // allow 设置拖动
        setTouchEnabled(true);
        setDragEnabled(true);
        // disable desc text
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
    }


    @Override
    protected void init() {
        // Must run first because it creates the view port handler and axis transformers that the
        // replacement axes and renderers below are built with; the default axes it made are then
        // replaced.
        super.init();
        mXAxis = new GXAxis();
        mXAxisRenderer = new GXAxisRenderer(this, mViewPortHandler, (GXAxis) this.mXAxis, mLeftAxisTransformer);
        mAxisLeft = new GYAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new GYAxis(YAxis.AxisDependency.RIGHT);
        // The Y axes use the library's stock renderer, bound to the new GYAxis objects.
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);

        mAxisLeft.setDrawGridLines(false);
        mAxisRight.setEnabled(false);

        mXAxis.setDrawGridLines(false);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of one X unit means each bar index gets at most one label.
        mXAxis.setGranularity(1);
    }


    /**
     * 设置 x 轴 label 的缩进类型
     *
     * @param retractType 缩进类型
     */
    public void setXLabelRetractType(int retractType) {
        mXLabelRetractType = retractType;
    }

    /**
     * Exposes the retract type through GChart for code that holds only the interface.
     */
    @Override
    public int getXLabelRetractType() {
        return mXLabelRetractType;
    }
}
