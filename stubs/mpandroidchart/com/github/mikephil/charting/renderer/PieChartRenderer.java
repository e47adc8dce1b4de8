/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Slices as arcs (with the hole), values and labels inside the slices, the highlighted slice
 * outlined.
 */
public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mValueLinePaint.setStyle(Paint.Style.STROKE);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(mValuePaint.getTextSize());
        mHolePaint.setColor(Color.WHITE);
    }

    /**
     * The slice space is returned, but this stub never uses it when drawing, so slices touch; the
     * library leaves gaps of that size between slices.
     */
    protected float getSliceSpace(IPieDataSet dataSet) {
        return dataSet.getSliceSpace();
    }

    private RectF circleBox() {
        MPPointF center = mChart.getCenterCircleBox();
        float r = mChart.getRadius();
        return new RectF(center.x - r, center.y - r, center.x + r, center.y + r);
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        RectF box = circleBox();
        int slice = 0;
        for (IPieDataSet set : data.getDataSets()) {
            for (int j = 0; j < set.getEntryCount() && slice < drawAngles.length; j++, slice++) {
                float start = mChart.getRotationAngle() + (slice == 0 ? 0f : absoluteAngles[slice - 1]);
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor(j));
                c.drawArc(box, start, drawAngles[slice] * mAnimator.getPhaseY(), true, mRenderPaint);
            }
        }
        // Only a plain white hole is drawn here, while the library also draws the transparent
        // circle around the hole and the centre text.
        if (mChart.isDrawHoleEnabled()) {
            MPPointF center = mChart.getCenterCircleBox();
            c.drawCircle(center.x, center.y, mChart.getRadius() * mChart.getHoleRadius() / 100f, mHolePaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        // Values and labels always sit inside the slices in this stub, and the set's x and y value
        // positions and value-line settings are ignored; the library can place them outside the
        // slice with connecting lines.
        float labelRadius = mChart.isDrawHoleEnabled()
                ? radius - (radius - radius * mChart.getHoleRadius() / 100f) / 2f : radius * 0.64f;
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float sum = data.getYValueSum();
        int slice = 0;
        for (IPieDataSet set : data.getDataSets()) {
            applyValueTextStyle(set);
            for (int j = 0; j < set.getEntryCount() && slice < drawAngles.length; j++, slice++) {
                PieEntry e = set.getEntryForIndex(j);
                double angle = Math.toRadians(mChart.getRotationAngle()
                        + (slice == 0 ? 0f : absoluteAngles[slice - 1]) + drawAngles[slice] / 2f);
                float x = center.x + (float) (labelRadius * Math.cos(angle));
                float y = center.y + (float) (labelRadius * Math.sin(angle));
                float value = mChart.isUsePercentValuesEnabled() && sum != 0f ? e.getY() / sum * 100f : e.getY();
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set.getValueFormatter(), value, e, 0, x, y, set.getValueTextColor(j));
                }
                if (mChart.isDrawEntryLabelsEnabled() && e.getLabel() != null) {
                    drawEntryLabel(c, e.getLabel(), x, y + mValuePaint.getTextSize());
                }
            }
        }
    }

    protected void drawEntryLabel(Canvas c, String label, float x, float y) {
        c.drawText(label, x, y, mEntryLabelsPaint);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (indices == null || mChart.getData() == null) {
            return;
        }
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        RectF box = circleBox();
        for (Highlight h : indices) {
            int slice = (int) h.getX();
            if (slice < 0 || slice >= drawAngles.length) {
                continue;
            }
            float start = mChart.getRotationAngle() + (slice == 0 ? 0f : absoluteAngles[slice - 1]);
            // The highlighted slice is outlined in black here, while the library draws it pushed
            // outward by the data set's selection shift.
            mHighlightPaint.setColor(Color.BLACK);
            mHighlightPaint.setStrokeWidth(2f);
            c.drawArc(box, start, drawAngles[slice], true, mHighlightPaint);
        }
    }
}
