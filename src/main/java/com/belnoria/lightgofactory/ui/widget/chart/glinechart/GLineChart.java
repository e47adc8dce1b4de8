/*
 * Line chart with the app's fixed look. init swaps the library's default axes for GXAxis and
 * GYAxis, made by overridable factory methods, rebuilds their renderers, then applies the
 * defaults. The x renderer reads the retract type back through this chart, which keeps it on the x
 * axis. calculateOffsets runs the usual layout, then widens the content margins where the axes ask
 * for room for edge labels.
 */
package com.belnoria.lightgofactory.ui.widget.chart.glinechart;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belnoria.lightgofactory.R;

/**
 * LineChart with the app defaults of GBarChart: no zoom, no description, legend or right axis, x
 * labels at the bottom on whole numbers; the G axes with their custom offsets.
 */
public class GLineChart extends LineChart implements GChart {

    public GLineChart(Context context) {
        super(context);
    }

    public GLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from init while the base constructor runs, so an override must not use fields of its
     * own class; the result must be a GXAxis because the renderer and getters cast to it.
     */
    protected GXAxis createXAxis() {
        return new GXAxis();
    }

    protected GYAxis createYAxis(YAxis.AxisDependency dependency) {
        return new GYAxis(dependency);
    }

    @Override
    protected void init() {
        // Must run first: the base init creates the transformers the new renderers need, and its
        // renderers point at the default axes, so each is rebuilt after its axis is replaced.
        super.init();
        mXAxis = createXAxis();
        mXAxisRenderer = new GXAxisRenderer(this, mViewPortHandler, (GXAxis) mXAxis, mLeftAxisTransformer);
        mAxisLeft = createYAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = createYAxis(YAxis.AxisDependency.RIGHT);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);

        setNoDataText(getContext().getString(R.string.no_data_text));
        setDrawGridBackground(false);
        setDoubleTapToZoomEnabled(false);
        setScaleEnabled(false);
        setPinchZoom(false);
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
        // The right axis is still created as a GYAxis so getAxisRight can cast it; it is only
        // switched off.
        mAxisRight.setEnabled(false);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setGranularity(1);
    }

    @Override
    public GXAxis getXAxis() {
        return (GXAxis) mXAxis;
    }

    @Override
    public GYAxis getAxisLeft() {
        return (GYAxis) mAxisLeft;
    }

    @Override
    public GYAxis getAxisRight() {
        return (GYAxis) mAxisRight;
    }

    /**
     * 设置 x 轴 label 的缩进类型
     */
    public void setXLabelRetractType(int retractType) {
        getXAxis().setXLabelRetractType(retractType);
    }

    @Override
    public int getXLabelRetractType() {
        return getXAxis().getXLabelRetractType();
    }

    /**
     * After the usual offsets, widens the sides for the edge x labels and the top for the top y
     * label when the axes ask for it.
     */
    @Override
    protected void calculateOffsets() {
        super.calculateOffsets();
        ViewPortHandler handler = mViewPortHandler;
        float left = handler.contentLeft();
        float top = handler.contentTop();
        // Right and bottom are turned from edge positions into margins, the form restrainViewPort
        // takes for all four sides.
        float right = handler.getChartWidth() - handler.contentRight();
        float bottom = handler.getChartHeight() - handler.contentBottom();
        boolean changed = false;
        if (getXAxis().isCustomCalculateXOffset()) {
            // Example: an unrotated first label 40 px wide has half 20; with its value 8 px inside
            // the content, overhang[0] is 12 and the left margin grows by 12.
            float[] overhang = ((GXAxisRenderer) mXAxisRenderer).calcLabelOverhang();
            left += overhang[0];
            right += overhang[1];
            changed = overhang[0] > 0 || overhang[1] > 0;
        }
        if (getAxisLeft().isCustomCalculateYOffset() && getAxisLeft().isEnabled()
                && getAxisLeft().isDrawLabelsEnabled()) {
            Paint paint = new Paint();
            paint.setTextSize(getAxisLeft().getTextSize());
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Half the text height lets the top label, centred on the top line, fit above it:
            // ascent -30 and descent 8 give 19.
            float half = (metrics.descent - metrics.ascent) / 2f;
            if (top < half) {
                top = half;
                changed = true;
            }
        }
        if (changed) {
            handler.restrainViewPort(left, top, right, bottom);
        }
    }
}
