/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Charts with an x axis and two y axes. A tap highlights the entry nearest to it in x and shows
 * the marker there. Zoom and drag are not offered, so their switches only keep their value.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mDrawGridBackground;
    protected boolean mScaleEnabled;
    protected boolean mDragEnabled;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled;
    protected boolean mHighlightPerDragEnabled;
    private Paint mGridBackgroundPaint;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mScaleEnabled = true;
        mDragEnabled = true;
        mPinchZoomEnabled = false;
        mDoubleTapToZoomEnabled = true;
        mHighlightPerDragEnabled = true;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /**
     * The x range the axis spans around the data: bars take half a unit more on each side.
     */
    protected float getXChartMin() {
        return mData.getXMin();
    }

    protected float getXChartMax() {
        return mData.getXMax();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        mXAxis.calculate(getXChartMin(), getXChartMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mXAxisRenderer.computeAxis();
        mAxisRendererLeft.computeAxis();
        mAxisRendererRight.computeAxis();
        computeLegend();
        calculateOffsets();
    }

    @Override
    protected void calculateOffsets() {
        float left = mExtraLeftOffset + mAxisRendererLeft.getRequiredWidth();
        float right = mExtraRightOffset + mAxisRendererRight.getRequiredWidth();
        float top = mExtraTopOffset;
        float bottom = mExtraBottomOffset;
        float xLabels = mXAxisRenderer.getRequiredHeight();
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom += xLabels;
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            top += xLabels;
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            top += xLabels;
            bottom += xLabels;
        }
        float legend = getLegendHeight();
        if (mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP) {
            top += legend;
        } else {
            bottom += legend;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(),
                mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum(),
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(),
                mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum(),
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        // Axes, legend and offsets are recomputed on every draw, so entries changed in place
        // appear on the next invalidate. MPAndroidChart needs an explicit notifyDataSetChanged
        // call for that.
        notifyDataSetChanged();
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(save);
        mAxisRendererLeft.renderLimitLines(canvas);
        mAxisRendererRight.renderLimitLines(canvas);
        mRenderer.drawValues(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawMarker(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /**
     * Only the first highlight gets the marker, placed at the entry's value point. MPAndroidChart
     * draws one marker for each highlight.
     */
    private void drawMarker(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        Highlight h = mIndicesToHighlight[0];
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return;
        }
        Entry e = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) {
                e = set.getEntryForIndex(i);
                break;
            }
        }
        if (e == null) {
            return;
        }
        mMarker.refreshContent(e, h);
        MPPointF pos = MPPointF.getInstance(mLeftAxisTransformer.getPixelX(e.getX()),
                mLeftAxisTransformer.getPixelY(e.getY()));
        mMarker.draw(canvas, pos.x, pos.y);
    }

    /**
     * Only the finger lift acts here, whatever movement came before it, and it always highlights
     * the nearest entry. MPAndroidChart also drags, zooms and highlights while dragging, and
     * tapping the highlighted entry again clears it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHighLightPerTapEnabled) {
            mIndicesToHighlight = new Highlight[]{nearest(event.getX())};
            if (mIndicesToHighlight[0] == null) {
                mIndicesToHighlight = null;
            }
            invalidate();
        }
        return true;
    }

    /**
     * Only x is compared. For a touch at value 3.4 with entries at 3 and 4 in two sets, x=3 wins;
     * on equal distance the earlier set wins because the test is strict. MPAndroidChart also
     * weighs the touch's y.
     */
    private Highlight nearest(float pixelX) {
        float x = mLeftAxisTransformer.getValueX(pixelX);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(e.getX() - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }
}
