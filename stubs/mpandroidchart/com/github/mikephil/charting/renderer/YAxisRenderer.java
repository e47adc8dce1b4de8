/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /**
     * Width the labels take beside the content.
     */
    public float getRequiredWidth() {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        applyLabelStyle();
        return Utils.calcTextWidth(mAxisLabelPaint, mYAxis.getLongestLabel()) + 2 * mLabelOffset;
    }

    private boolean isLeft() {
        return mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyLabelStyle();
        // Labels are always drawn outside the content here, and the axis's label position is
        // ignored; the library can also draw them inside the chart.
        mAxisLabelPaint.setTextAlign(isLeft() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = isLeft() ? mViewPortHandler.contentLeft() - mLabelOffset
                : mViewPortHandler.contentRight() + mLabelOffset;
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        float[] entries = mYAxis.getEntries();
        for (int i = 0; i < entries.length; i++) {
            c.drawText(mYAxis.getFormattedLabel(i), x, mTrans.getPixelY(entries[i]) + baselineShift,
                    mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        for (float value : mYAxis.getEntries()) {
            float y = mTrans.getPixelY(value);
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        float x = isLeft() ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        // Limit-line labels are always drawn above the line at the right edge in this stub, and
        // each line's label position is ignored, while the library honours that setting.
        for (LimitLine line : mYAxis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = mTrans.getPixelY(line.getLimit());
            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            mLimitLinePaint.setColor(line.getLineColor());
            mLimitLinePaint.setStrokeWidth(line.getLineWidth());
            mLimitLinePaint.setPathEffect(line.getDashPathEffect());
            Path path = new Path();
            path.moveTo(mViewPortHandler.contentLeft(), y);
            path.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(path, mLimitLinePaint);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                mLimitLinePaint.setPathEffect(null);
                mLimitLinePaint.setStyle(Paint.Style.FILL);
                mLimitLinePaint.setColor(line.getTextColor());
                mLimitLinePaint.setTextSize(line.getTextSize());
                mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(line.getLabel(), mViewPortHandler.contentRight(),
                        y - line.getLineWidth() - mLabelOffset / 2f, mLimitLinePaint);
                mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }
}
