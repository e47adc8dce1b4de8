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
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: holds the data, the x axis, legend and description, and draws the "no data"
 * text when there is nothing to show. The constructors call {@link #init()}; subclasses set their
 * defaults there, not in field initialisers.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected DataRenderer mRenderer;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected Paint mInfoPaint;
    protected Paint mLegendPaint;
    protected String mNoDataText;
    protected boolean mTouchEnabled;
    protected boolean mHighLightPerTapEnabled;
    protected float mExtraLeftOffset;
    protected float mExtraTopOffset;
    protected float mExtraRightOffset;
    protected float mExtraBottomOffset;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator();
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNoDataText = "No chart data available.";
        mTouchEnabled = true;
        mHighLightPerTapEnabled = true;
    }

    /**
     * Shows new data; highlights are dropped.
     */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Removes the data; the chart shows its "no data" text.
     */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /**
     * Takes changed entries into the axes, legend and offsets.
     */
    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /**
     * Extra space around the content in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraOffsetsWithPixel(Utils.convertDpToPixel(left), Utils.convertDpToPixel(top),
                Utils.convertDpToPixel(right), Utils.convertDpToPixel(bottom));
    }

    /**
     * Extra space around the content in pixels.
     */
    public void setExtraOffsetsWithPixel(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void setExtraBottomOffsetWithPixel(float offset) {
        mExtraBottomOffset = offset;
    }

    /**
     * Legend entries from the data sets: one per set with a label, in the set's colour.
     */
    protected void computeLegend() {
        // Each labelled set gives one entry in set.getColor(), so a set with several colours shows
        // one swatch here. MPAndroidChart adds one form per colour of a set.
        List<LegendEntry> entries = new ArrayList<>();
        if (mData != null) {
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                    entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.DEFAULT, set.getColor()));
                }
            }
        }
        mLegend.setEntries(entries);
    }

    /**
     * Height the legend takes, 0 when it is off or empty.
     */
    protected float getLegendHeight() {
        // The legend is always one row here and its orientation is not read. MPAndroidChart can
        // also stack the entries of a vertical legend.
        if (!mLegend.isEnabled() || mLegend.getEntries() == null || mLegend.getEntries().isEmpty()) {
            return 0f;
        }
        mLegendPaint.setTextSize(mLegend.getTextSize());
        Paint.FontMetrics metrics = mLegendPaint.getFontMetrics();
        return Math.max(metrics.descent - metrics.ascent, mLegend.getFormSize()) + Utils.convertDpToPixel(4f);
    }

    /**
     * The legend on one line at its alignment: a coloured form and the label per entry.
     */
    protected void drawLegend(Canvas c) {
        float height = getLegendHeight();
        if (height == 0f) {
            return;
        }
        List<LegendEntry> entries = mLegend.getEntries();
        mLegendPaint.setTextSize(mLegend.getTextSize());
        float formSize = mLegend.getFormSize();
        float total = 0f;
        for (LegendEntry e : entries) {
            total += formSize + mLegend.getFormToTextSpace() + Utils.calcTextWidth(mLegendPaint, e.label)
                    + mLegend.getXEntrySpace();
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - total;
                break;
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            default:
                x = 0f;
                break;
        }
        float top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? 0f
                : getHeight() - height;
        float centerY = top + height / 2f;
        Paint.FontMetrics metrics = mLegendPaint.getFontMetrics();
        for (LegendEntry e : entries) {
            if (e.form != Legend.LegendForm.NONE && e.form != Legend.LegendForm.EMPTY) {
                mLegendPaint.setColor(e.formColor);
                if (e.form == Legend.LegendForm.CIRCLE) {
                    c.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mLegendPaint);
                } else if (e.form == Legend.LegendForm.LINE) {
                    c.drawRect(x, centerY - 1f, x + formSize, centerY + 1f, mLegendPaint);
                } else {
                    c.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mLegendPaint);
                }
            }
            x += formSize + mLegend.getFormToTextSpace();
            mLegendPaint.setColor(mLegend.getTextColor());
            String label = e.label == null ? "" : e.label;
            c.drawText(label, x, centerY - (metrics.ascent + metrics.descent) / 2f, mLegendPaint);
            x += Utils.calcTextWidth(mLegendPaint, label) + mLegend.getXEntrySpace();
        }
    }

    protected void drawDescription(Canvas c) {
        if (!mDescription.isEnabled() || mDescription.getText().isEmpty()) {
            return;
        }
        mInfoPaint.setTextAlign(Paint.Align.RIGHT);
        mInfoPaint.setTextSize(mDescription.getTextSize());
        mInfoPaint.setColor(mDescription.getTextColor());
        // The description is placed 5 dp from the view's bottom-right corner. MPAndroidChart
        // measures from the content area's corner, adds the description's own offsets and uses a
        // position when one is set.
        c.drawText(mDescription.getText(), getWidth() - Utils.convertDpToPixel(5f),
                getHeight() - Utils.convertDpToPixel(5f), mInfoPaint);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        if (mData != null) {
            notifyDataSetChanged();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mInfoPaint.setColor(Color.rgb(247, 189, 51));
                mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
        }
    }
}
