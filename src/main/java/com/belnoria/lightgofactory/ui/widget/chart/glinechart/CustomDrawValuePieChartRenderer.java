/*
 * A pie chart renderer that replaces the library's value drawing for outside-slice labels. It can
 * draw a filled dot at the line start, colour the line like its slice, size the second segment
 * from the text width, and place text beside, above or below the line. drawHighlighted keeps the
 * highlight array it was last given, and drawValues reads it to push the selected slice's line and
 * text out by the selection shift. Highlight drawing must therefore run before values are drawn.
 * The setters only change fields that the next drawValues pass reads.
 */
package com.belnoria.lightgofactory.ui.widget.chart.glinechart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import util.DensityUtil;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

/**
 * 自定义的饼图渲染类。
 * <br>
 * 拉线绘制时可在拉线起点绘制圆点，并可设置拉线文字的位置。
 */
public class CustomDrawValuePieChartRenderer extends PieChartRenderer {

    /**
     * When true, each slice's line and dot take that slice's colour, overriding the data set's
     * value line colour set earlier in the loop.
     */
    private boolean mLineValueFollowChart = true;
    private boolean mDrawDot = true;
    /**
     * When true, the second line segment is sized from the measured value text instead of from the
     * label radius.
     */
    private boolean mValueLinePart2LengthFollowTextWidth = false;
    private float mDotRadius = DensityUtil.scale(5);
    /**
     * Holds one of the Gravity constants; any other int falls through to the TOP placement in
     * drawValues.
     */
    private int mLineTextGravity = Gravity.TOP;

    /**
     * Last highlights passed to drawHighlighted; drawValues reads only element 0 and matches its x
     * against the entry index.
     */
    private Highlight[] mIndicesToHighlight;

    public CustomDrawValuePieChartRenderer(PieChart chart) {
        super(chart, chart.getAnimator(), chart.getViewPortHandler());
    }

    public CustomDrawValuePieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Sets the colour on the shared value paint and draws at a text baseline; the caller must set
     * the alignment first, since it differs between the left and right halves.
     */
    private void drawValue(Canvas c, String valueText, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(valueText, x, y, mValuePaint);
    }

    /**
     * 记录高亮项，绘制数值时用于计算选中扇形的偏移
     *
     * @param c       Canvas
     * @param indices 高亮项
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // Lets the library draw the highlight first, then keeps the array for the drawValues call
        // in the same frame.
        super.drawHighlighted(c, indices);
        mIndicesToHighlight = indices;
    }

    @Override
    public void drawValues(Canvas c) {

        MPPointF center = mChart.getCenterCircleBox();

        // get whole the radius
        float radius = mChart.getRadius();
        float rotationAngle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        float holeRadiusPercent = mChart.getHoleRadius() / 100.f;
        float labelRadiusOffset = 0f;

        // Inside labels sit at the radius minus this offset. With a hole the offset is half the
        // ring width: radius 200 and hole 50% give (200 − 100) / 2 = 50, so r = 150, the middle of
        // the ring. Without a hole it is 36% of the radius, here 72, so r = 128.
        if (mChart.isDrawHoleEnabled()) {
            labelRadiusOffset = (radius - (radius * holeRadiusPercent)) / 2f;
        } else {

            labelRadiusOffset = radius / 10f * 3.6f;
        }

        PieData pieData = mChart.getData();
        List<IPieDataSet> dataSets = pieData.getDataSets();

        float yValueSum = pieData.getYValueSum();

        boolean drawEntryLabels = mChart.isDrawEntryLabelsEnabled();

        c.save();

        // This converts 0 dp, so text starts exactly at the line end; a non-zero dp value would
        // move the text away from the line on either side.
        float offset = Utils.convertDpToPixel(-0.0f);
        // Counts slices across all data sets, because drawAngles and absoluteAngles hold one entry
        // per slice for the whole chart.
        int sliceIndex = 0;

        for (int i = 0; i < dataSets.size(); i++) {
            IPieDataSet dataSet = dataSets.get(i);

            boolean drawValues = dataSet.isDrawValuesEnabled();

            if (!drawValues && !drawEntryLabels)
                continue;

            PieDataSet.ValuePosition xPosition = dataSet.getXValuePosition();
            PieDataSet.ValuePosition yPosition = dataSet.getYValuePosition();

            applyValueTextStyle(dataSet);

            // Row height used to stack the label under the value: the height of one capital letter
            // plus 4 dp of spacing.
            float lineHeight = Utils.calcTextHeight(mValuePaint, "Q") +
                    Utils.convertDpToPixel(4.0f);
            IValueFormatter formatter = dataSet.getValueFormatter();

            int entryCount = dataSet.getEntryCount();

            mValueLinePaint.setColor(dataSet.getValueLineColor());
            mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getValueLineWidth()));
            mValueLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

            final float sliceSpace = getSliceSpace(dataSet);

            MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
            iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
            iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

            // Measuring paint with the data set's value text size, used only when the second
            // segment follows the text width.
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(dataSet.getValueTextSize());

            for (int j = 0; j < entryCount; j++) {
                if (mLineValueFollowChart) {
                    mValueLinePaint.setColor(dataSet.getColor(j));
                }

                // 选中的扇形向外偏移
                float sliceRadius;
                // A highlighted slice's line and text move out with the slice: radius 200 and
                // selection shift 12 give a slice radius of 212.
                if (mChart.valuesToHighlight() && dataSet.isHighlightEnabled() && mIndicesToHighlight[0].getX() == j) {
                    sliceRadius = dataSet.getSelectionShift() + radius;
                } else {
                    sliceRadius = radius;
                }

                float r = sliceRadius - labelRadiusOffset;

                PieEntry e = dataSet.getEntryForIndex(j);

                // Mid-angle of the slice in degrees. It is the previous slice's cumulative end
                // angle plus half the sweep, after the slice space is turned into degrees (arc
                // length divided by r times π/180) and half of it is taken off the sweep. phaseX
                // and phaseY scale the result while animating. Example: rotation 270, first slice
                // sweeping 90, no space, phases 1 gives 270 + 45 = 315.
                float transformedAngle =
                        rotationAngle + ((sliceIndex == 0 ? 0f : absoluteAngles[sliceIndex - 1] * phaseX)
                                + (drawAngles[sliceIndex] - sliceSpace / (r * 0.017453292f) / 2f) / 2f) * phaseY;

                // With percent values on, an entry of 30 in a sum of 120 is shown as 25.
                float value = mChart.isUsePercentValuesEnabled() ? e.getY() / yValueSum * 100f : e.getY();
                // Unit direction of the mid-angle; every position below is the centre plus some
                // radius times this vector.
                float sliceXStart =
                        (float) Math.cos(2 * Math.PI * transformedAngle / 360);
                float sliceYStart =
                        (float) Math.sin(2 * Math.PI * transformedAngle / 360);
                boolean drawXOutside = drawEntryLabels && xPosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;//h外边是否需要绘制文本
                boolean drawYOutside = drawValues && yPosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;//v外边是否需要绘制文本
                boolean drawXInside = drawEntryLabels && xPosition == PieDataSet.ValuePosition.INSIDE_SLICE;//h里边是否需要绘制文本
                boolean drawYInside = drawValues && yPosition == PieDataSet.ValuePosition.INSIDE_SLICE;//v里边是否需要绘制文本

                if (drawXOutside || drawYOutside) {
                    float valueLinePart1Length = dataSet.getValueLinePart1Length();
                    float valueLinePart2Length = dataSet.getValueLinePart2Length();

                    // Start radius of the outside line. With a hole it begins at the hole edge and
                    // moves outward by the part-1 offset percentage of the ring: radius 200, hole
                    // 50% and offset 75% give (200 − 100) × 0.75 + 100 = 175. Without a hole it
                    // starts from the centre.
                    float implePart1Length = (mChart.isDrawHoleEnabled()) ? sliceRadius * holeRadiusPercent : 0f;
                    float valueLinePart1OffsetPercentage = dataSet.getValueLinePart1OffsetPercentage() / 100.f;

                    implePart1Length = (sliceRadius - implePart1Length) * valueLinePart1OffsetPercentage +
                            implePart1Length;

                    // Horizontal segment length, normally r times the data set's part-2 factor.
                    float pt2RadiusPercent = r * valueLinePart2Length;
                    String fText = formatter.getFormattedValue(value, e, 0, mViewPortHandler);

                    // When following the text width, a value text 60 px wide with factor 1 gives a
                    // 60 px segment, so the line spans the text.
                    if (!TextUtils.isEmpty(fText) && mValueLinePart2LengthFollowTextWidth) {
                        float offsetTextW = paint.measureText(fText);
                        pt2RadiusPercent = offsetTextW * valueLinePart2Length;
                    }

                    // Shifting by the dot radius along the slice direction puts the dot centre one
                    // radius further out and the line start one more radius out, at the dot's
                    // outer edge. With no dot, every shift is zero.
                    float dotShiftX = mDrawDot ? mDotRadius * sliceXStart : 0f;
                    float dotShiftY = mDrawDot ? mDotRadius * sliceYStart : 0f;

                    // 起点圆点的圆心
                    float dotX = center.x + implePart1Length * sliceXStart + dotShiftX;
                    float dotY = center.y + implePart1Length * sliceYStart + dotShiftY;
                    // 第一段拉线的起点（位于圆点外侧）
                    float posX = dotX + dotShiftX;
                    float posY = dotY + dotShiftY;
                    // 第一段与第二段拉线的连接点
                    float pos2X = center.x + r * sliceXStart * (valueLinePart1Length + 1f) + dotShiftX;
                    float pos2Y = center.y + r * sliceYStart * (valueLinePart1Length + 1f) + dotShiftY;
                    float pos3X;
                    float textX;
                    double thisAngle = transformedAngle;
                    // After wrapping, angles from 90 to 270 point into the left half, so the
                    // segment runs left there and right everywhere else.
                    thisAngle = thisAngle % 360;
                    if (thisAngle >= 90 && thisAngle <= 270) {
                        pos3X = pos2X - pt2RadiusPercent;
                        // On the left half, END right-aligns the text so it extends outward past
                        // the segment end, while TOP and BOTTOM left-align it so it runs back over
                        // the segment; the right half mirrors this.
                        if (mLineTextGravity == Gravity.END) {
                            mValuePaint.setTextAlign(Paint.Align.RIGHT);
                        } else {
                            mValuePaint.setTextAlign(Paint.Align.LEFT);
                        }
                        if (drawXOutside) mEntryLabelsPaint.setTextAlign(Paint.Align.RIGHT);
                        // 稍微点左移
                        textX = pos3X - offset;
                    } else {
                        pos3X = pos2X + pt2RadiusPercent;
                        if (mLineTextGravity == Gravity.END) {
                            mValuePaint.setTextAlign(Paint.Align.LEFT);
                        } else {
                            mValuePaint.setTextAlign(Paint.Align.RIGHT);
                        }
                        if (drawXOutside) mEntryLabelsPaint.setTextAlign(Paint.Align.LEFT);
                        // 稍微点右移
                        textX = pos3X + offset;
                    }
                    // Baseline of the outside text: BOTTOM puts it half a text size below the
                    // segment, END keeps it at the segment's height, and TOP (or any other value)
                    // lifts it by a full text size.
                    float valueLineY = pos2Y;
                    if (mLineTextGravity == Gravity.BOTTOM) {
                        valueLineY += dataSet.getValueTextSize() / 2;
                    } else if (mLineTextGravity != Gravity.END) {
                        valueLineY -= dataSet.getValueTextSize();
                    }
                    // With COLOR_NONE neither the dot nor the lines are drawn, but the text still
                    // is; the fill-and-stroke paint makes the dot a solid circle.
                    if (dataSet.getValueLineColor() != ColorTemplate.COLOR_NONE) {
                        if (this.mDrawDot) {
                            c.drawCircle(dotX, dotY, mDotRadius, mValueLinePaint);
                        }
                        c.drawLine(posX, posY, pos2X, pos2Y, mValueLinePaint);
                        // The second segment stays at the elbow's height, so it is always
                        // horizontal.
                        c.drawLine(pos2X, pos2Y, pos3X, pos2Y, mValueLinePaint);
                    }
                    // When both the value and the label are outside, the value goes on the
                    // computed baseline and the label one row below it.
                    if (drawXOutside && drawYOutside) {

                        drawValue(c, fText, textX, valueLineY, dataSet.getValueTextColor(j));

                        if (j < pieData.getEntryCount() && e.getLabel() != null) {
                            drawEntryLabel(c, e.getLabel(), textX, valueLineY + lineHeight);
                        }
                    } else if (drawXOutside) {
                        if (j < pieData.getEntryCount() && e.getLabel() != null) {
                            drawEntryLabel(c, e.getLabel(), textX, valueLineY + lineHeight / 2.f);
                        }
                    } else if (drawYOutside) {

                        drawValue(c, fText, textX, valueLineY + lineHeight / 2.f, dataSet.getValueTextColor(j));
                    }
                }
                if (drawXInside || drawYInside) {

                    float x = r * sliceXStart;
                    float y = r * sliceYStart;
                    x += center.x;
                    y += center.y;
                    mValuePaint.setTextAlign(Paint.Align.CENTER);

                    // draw everything, depending on settings
                    if (drawXInside && drawYInside) {

                        // This eight-argument drawValue is the inherited overload that formats the
                        // value itself, unlike the private five-argument one above.
                        drawValue(c, formatter, value, e, 0, x, y, dataSet
                                .getValueTextColor(j));

                        if (j < pieData.getEntryCount() && e.getLabel() != null) {
                            drawEntryLabel(c, e.getLabel(), x, y + lineHeight);
                        }
                    } else if (drawXInside) {
                        if (j < pieData.getEntryCount() && e.getLabel() != null) {
                            drawEntryLabel(c, e.getLabel(), x, y + lineHeight / 2f);
                        }
                    } else if (drawYInside) {

                        drawValue(c, formatter, value, e, 0, x, y + lineHeight / 2f, dataSet.getValueTextColor(j));
                    }
                }


                if (e.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                    Drawable icon = e.getIcon();

                    float x = (r + iconsOffset.y) * sliceXStart + center.x;
                    float y = (r + iconsOffset.y) * sliceYStart + center.y;
                    y += iconsOffset.x;

                    Utils.drawImage(c, icon, (int) x, (int) y, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }

                // Advanced once per entry of each drawn data set, so the next slice reads its own
                // angles.
                sliceIndex++;
            }

            // Returns the pooled points taken by getInstance and getCenterCircleBox.
            MPPointF.recycleInstance(iconsOffset);
        }
        MPPointF.recycleInstance(center);
        c.restore();
    }

    /**
     * 折线介绍处的圆点的半径
     */
    public void setDotRadius(float dotRadius) {
        mDotRadius = dotRadius;
    }

    /**
     * 是否绘制折线介绍处的圆点
     */
    public void setDrawDot(boolean drawDot) {
        mDrawDot = drawDot;
    }

    /**
     * 设置拉线百分比文本的对齐
     *
     * @param lineTextGravity Gravity
     */
    public void setLineTextGravity(@Gravity int lineTextGravity) {
        mLineTextGravity = lineTextGravity;
    }

    /**
     * 设置拉线颜色 是否跟饼图的颜色
     */
    public void setLineValueColorFollowChart(boolean lineValueFollowChart) {
        mLineValueFollowChart = lineValueFollowChart;
    }

    /**
     * 0：end，1：top，2：bottom
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Gravity {
        int END = 0;//左或右
        int TOP = 1;
        int BOTTOM = 2;
    }

    /**
     * Takes effect only where the formatted text is non-empty; otherwise the r-based segment
     * length is kept.
     */
    public void setValueLinePart2LengthFollowTextWidth(boolean valueLinePart2LengthFollowTextWidth) {
        mValueLinePart2LengthFollowTextWidth = valueLinePart2LengthFollowTextWidth;
    }
}
