/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Lines as straight segments between the points (every mode), with fill, circles and values.
 */
public class LineChartRenderer extends DataRenderer {
    protected LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /**
     * Every line mode is drawn as straight segments in this stub, while the library draws cubic
     * and horizontal Bézier curves and stepped lines for those modes.
     */
    private Path linePath(ILineDataSet set, Transformer trans) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = trans.getPixelX(e.getX());
            float y = trans.getPixelY(e.getY() * mAnimator.getPhaseY());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = linePath(set, trans);
            if (set.isDrawFilledEnabled() && set.getEntryCount() > 1) {
                Path fill = new Path(path);
                // The fill always runs down to the content's bottom edge here, while the library
                // closes the fill at the y position given by the data set's fill formatter.
                fill.lineTo(trans.getPixelX(set.getEntryForIndex(set.getEntryCount() - 1).getX()),
                        mViewPortHandler.contentBottom());
                fill.lineTo(trans.getPixelX(set.getEntryForIndex(0).getX()), mViewPortHandler.contentBottom());
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    c.save();
                    c.clipPath(fill);
                    drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                            (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                    drawable.draw(c);
                    c.restore();
                } else {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getFillColor());
                    // The fill alpha is fixed at 85 here, while the library reads it from the data
                    // set's fill alpha setting.
                    mRenderPaint.setAlpha(85);
                    c.drawPath(fill, mRenderPaint);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            c.drawPath(path, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    mRenderPaint.setColor(set.getColor(i));
                    c.drawCircle(trans.getPixelX(e.getX()), trans.getPixelY(e.getY()), set.getCircleRadius(),
                            mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                drawValue(c, set.getValueFormatter(), e.getY(), e, s, trans.getPixelX(e.getX()),
                        trans.getPixelY(e.getY()) - set.getCircleRadius() * 1.5f, set.getValueTextColor(i));
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data == null || indices == null) {
            return;
        }
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (Highlight h : indices) {
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            mHighlightPaint.setColor(set.getHighLightColor());
            // Only a vertical line at the highlighted x is drawn here, while the library can also
            // draw a horizontal line at the highlighted y, each switchable on the data set.
            float x = trans.getPixelX(h.getX());
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }
}
