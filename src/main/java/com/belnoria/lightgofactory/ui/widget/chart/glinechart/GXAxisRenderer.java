package com.belnoria.lightgofactory.ui.widget.chart.glinechart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x labels with the chart's retract type: bit 1 lets the first label start at its value,
 * bit 2 lets the last label end at its value, so neither sticks out of the content.
 */
public class GXAxisRenderer extends XAxisRenderer {

    public static final int RETRACT_FIRST = 1;
    public static final int RETRACT_LAST = 2;

    private final GChart mChart;

    public GXAxisRenderer(GChart chart, ViewPortHandler viewPortHandler, GXAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        mChart = chart;
    }

    @Override
    protected void drawLabel(Canvas c, String label, float x, float y, int index, int count) {
        int retractType = mChart.getXLabelRetractType();
        if (index == 0 && (retractType & RETRACT_FIRST) != 0) {
            drawLabelText(c, label, x, y, Paint.Align.LEFT);
        } else if (index == count - 1 && (retractType & RETRACT_LAST) != 0) {
            drawLabelText(c, label, x, y, Paint.Align.RIGHT);
        } else {
            super.drawLabel(c, label, x, y, index, count);
        }
    }

    /**
     * How far the first and last labels reach past the left and right of the content, in pixels.
     */
    public float[] calcLabelOverhang() {
        float[] entries = mXAxis.getEntries();
        float[] overhang = new float[2];
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled() || entries.length == 0) {
            return overhang;
        }
        applyLabelStyle();
        double cos = Math.abs(Math.cos(Math.toRadians(mXAxis.getLabelRotationAngle())));
        int retractType = mChart.getXLabelRetractType();
        float firstX = mTrans.getPixelX(entries[0]);
        float lastX = mTrans.getPixelX(entries[entries.length - 1]);
        if ((retractType & RETRACT_FIRST) == 0) {
            float half = (float) (Utils.calcTextWidth(mAxisLabelPaint, mXAxis.getFormattedLabel(0)) * cos / 2);
            overhang[0] = Math.max(0f, half - (firstX - mViewPortHandler.contentLeft()));
        }
        if ((retractType & RETRACT_LAST) == 0) {
            float half = (float) (Utils.calcTextWidth(mAxisLabelPaint,
                    mXAxis.getFormattedLabel(entries.length - 1)) * cos / 2);
            overhang[1] = Math.max(0f, half - (mViewPortHandler.contentRight() - lastX));
        }
        return overhang;
    }
}
