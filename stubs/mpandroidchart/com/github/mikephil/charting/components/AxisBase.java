/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Range, label positions, label texts, grid and axis line of an axis. Widths are kept in pixels.
 */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private int gridColor = 0xFFA0A0A0;
    private float gridLineWidth = 1f;
    private int axisLineColor = 0xFFA0A0A0;
    private float axisLineWidth = 1f;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private float axisMinimum;
    private float axisMaximum;
    private float[] entries = new float[0];

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Takes the data's range for the ends that were not set; an empty range is widened by 1.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? axisMinimum : dataMin;
        float max = customAxisMax ? axisMaximum : dataMax;
        if (max - min == 0f) {
            max = max + 1f;
            if (!customAxisMin) {
                min = min - 1f;
            }
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    /**
     * About count labels at round steps (1, 2 or 5 times a power of ten); at least 2.
     */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
        forceLabels = false;
    }

    /**
     * With force, exactly count labels spread evenly from the minimum to the maximum.
     */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    /**
     * Places the label values in the current range.
     */
    public void computeEntries() {
        float min = axisMinimum;
        float max = axisMaximum;
        float range = Math.abs(max - min);
        if (labelCount <= 0 || range == 0f || Float.isInfinite(range) || Float.isNaN(range)) {
            entries = new float[0];
            return;
        }
        if (forceLabels) {
            entries = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                entries[i] = min + step * i;
            }
            return;
        }
        double interval = niceStep(range / labelCount);
        if (granularityEnabled && interval < granularity) {
            interval = granularity;
        }
        double first = Math.ceil(min / interval) * interval;
        List<Float> values = new ArrayList<>();
        for (double v = first; v <= max + interval * 1e-4 && values.size() < 100; v += interval) {
            values.add((float) v);
        }
        entries = new float[values.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = values.get(i);
        }
    }

    /**
     * Smallest of 1, 2, 5 times a power of ten that is not below the raw step.
     */
    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double[] steps = {1, 2, 5, 10};
        for (double s : steps) {
            if (s * magnitude >= raw - 1e-9 * magnitude) {
                return s * magnitude;
            }
        }
        return 10 * magnitude;
    }

    public float[] getEntries() {
        return entries;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Text of label index, through the value formatter when set.
     */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= entries.length) {
            return "";
        }
        IAxisValueFormatter formatter = valueFormatter != null ? valueFormatter : new DefaultValueFormatter(1);
        String text = formatter.getFormattedValue(entries[index], this);
        return text == null ? "" : text;
    }

    /**
     * The longest label text, to size the chart's offsets.
     */
    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < entries.length; i++) {
            String text = getFormattedLabel(i);
            if (text.length() > longest.length()) {
                longest = text;
            }
        }
        return longest;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidthInPixel(float width) {
        gridLineWidth = width;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /**
     * Axis line width in dp.
     */
    public void setAxisLineWidth(float width) {
        axisLineWidth = Utils.convertDpToPixel(width);
    }

    public void setAxisLineWidthPx(float width) {
        axisLineWidth = width;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
