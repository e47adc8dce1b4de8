/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
    }

    /**
     * Height the labels take below (or above) the content, rotation included.
     */
    public float getRequiredHeight() {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        applyLabelStyle();
        String longest = mXAxis.getLongestLabel();
        float width = Utils.calcTextWidth(mAxisLabelPaint, longest);
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        return (float) (Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle))) + mLabelOffset;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyLabelStyle();
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        // TOP_INSIDE is treated like TOP, with labels outside the content, and BOTTOM_INSIDE like
        // BOTTOM; the library draws the inside positions within the content and draws labels on
        // both sides for BOTH_SIDED.
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float y = top ? mViewPortHandler.contentTop() - mLabelOffset - metrics.descent
                : mViewPortHandler.contentBottom() + mLabelOffset - metrics.ascent;
        float[] entries = mXAxis.getEntries();
        for (int i = 0; i < entries.length; i++) {
            String label = mXAxis.getFormattedLabel(i);
            if (label.isEmpty()) {
                continue;
            }
            drawLabel(c, label, mTrans.getPixelX(entries[i]), y, i, entries.length);
        }
    }

    /**
     * Draws label index of count centred on x; with avoid-clipping the first and last stay inside
     * the chart.
     */
    protected void drawLabel(Canvas c, String label, float x, float y, int index, int count) {
        if (mXAxis.isAvoidFirstLastClippingEnabled() && count > 1 && (index == 0 || index == count - 1)) {
            float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
            x = Math.max(half, Math.min(x, mViewPortHandler.getChartWidth() - half));
        }
        drawLabelText(c, label, x, y, Paint.Align.CENTER);
    }

    /**
     * Draws the text anchored at (x, y) with the alignment, turned by the axis's rotation angle.
     */
    protected void drawLabelText(Canvas c, String label, float x, float y, Paint.Align align) {
        mAxisLabelPaint.setTextAlign(align);
        float angle = mXAxis.getLabelRotationAngle();
        if (angle != 0f) {
            c.save();
            c.rotate(angle, x, y);
            c.drawText(label, x, y, mAxisLabelPaint);
            c.restore();
        } else {
            c.drawText(label, x, y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        for (float value : mXAxis.getEntries()) {
            float x = mTrans.getPixelX(value);
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float y = top ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    /**
     * The body is empty here, so limit lines added to the x axis are never drawn; the library
     * draws them as vertical lines.
     */
    @Override
    public void renderLimitLines(Canvas c) {
        // limit lines are drawn by the y axes here
    }
}
