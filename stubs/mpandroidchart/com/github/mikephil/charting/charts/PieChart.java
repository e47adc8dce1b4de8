/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Slices in proportion to their values, starting at the top and going clockwise.
 */
public class PieChart extends Chart<PieData> {
    private float[] mDrawAngles;
    private float[] mAbsoluteAngles;
    private float mRotationAngle;
    private float mHoleRadiusPercent;
    private boolean mDrawHole;
    private boolean mDrawEntryLabels;
    private boolean mUsePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mDrawAngles = new float[0];
        mAbsoluteAngles = new float[0];
        mRotationAngle = 270f;
        mHoleRadiusPercent = 50f;
        mDrawHole = true;
        mDrawEntryLabels = true;
        mUsePercentValues = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        int count = mData.getEntryCount();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float sum = mData.getYValueSum();
        int k = 0;
        List<LegendEntry> legend = new ArrayList<>();
        for (IPieDataSet set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++, k++) {
                float value = Math.abs(set.getEntryForIndex(j).getY());
                mDrawAngles[k] = sum == 0f ? 0f : value / sum * 360f;
                mAbsoluteAngles[k] = (k == 0 ? 0f : mAbsoluteAngles[k - 1]) + mDrawAngles[k];
                legend.add(new LegendEntry(set.getEntryForIndex(j).getLabel(), Legend.LegendForm.DEFAULT,
                        set.getColor(j)));
            }
        }
        mLegend.setEntries(legend);
        calculateOffsets();
    }

    @Override
    protected void calculateOffsets() {
        float legend = getLegendHeight();
        boolean top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        mViewPortHandler.restrainViewPort(mExtraLeftOffset, mExtraTopOffset + (top ? legend : 0f),
                mExtraRightOffset, mExtraBottomOffset + (top ? 0f : legend));
    }

    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public float getRadius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
    }

    public MPPointF getCenterCircleBox() {
        return MPPointF.getInstance(mViewPortHandler.getContentRect().centerX(),
                mViewPortHandler.getContentRect().centerY());
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /**
     * PieChart keeps View's default touch handling, so taps neither highlight slices nor rotate
     * the pie. MPAndroidChart's PieChart does both by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawValues(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }
}
