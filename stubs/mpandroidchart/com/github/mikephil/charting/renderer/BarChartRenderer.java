/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Each entry as a bar 0.8 x-units wide from 0 to its value.
 */
public class BarChartRenderer extends DataRenderer {
    /**
     * The bar width is fixed at 0.8 x-units here, while the library takes it from the bar data's
     * bar-width setting.
     */
    private static final float BAR_WIDTH = 0.8f;
    protected BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) {
            return;
        }
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mRenderPaint.setColor(set.getColor(i));
                float top = trans.getPixelY(Math.max(e.getY(), 0f) * mAnimator.getPhaseY());
                float bottom = trans.getPixelY(Math.min(e.getY(), 0f));
                c.drawRect(trans.getPixelX(e.getX() - BAR_WIDTH / 2f), top,
                        trans.getPixelX(e.getX() + BAR_WIDTH / 2f), bottom, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) {
            return;
        }
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                drawValue(c, set.getValueFormatter(), e.getY(), e, s, trans.getPixelX(e.getX()),
                        trans.getPixelY(e.getY()) - mValuePaint.getTextSize() / 2f, set.getValueTextColor(i));
            }
        }
    }

    /**
     * The body is empty in this stub, so a highlighted bar looks like any other bar; the library
     * draws highlighted bars over again in the data set's highlight colour and alpha.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // bars are not highlighted here
    }
}
