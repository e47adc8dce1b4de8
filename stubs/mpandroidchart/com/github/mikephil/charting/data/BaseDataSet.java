/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Label, colours and value-text style of a data set. Sizes are kept in pixels.
 */
public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {
    private final List<Integer> colors = new ArrayList<>();
    private final String label;
    private IValueFormatter valueFormatter;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private float valueTextSize = Utils.convertDpToPixel(17f);
    private int valueTextColor = Color.BLACK;
    private boolean highlightEnabled = true;
    private final MPPointF iconsOffset = new MPPointF();

    protected BaseDataSet(String label) {
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : new DefaultValueFormatter(1);
    }

    /**
     * Value text size in dp.
     */
    public void setValueTextSize(float size) {
        valueTextSize = Utils.convertDpToPixel(size);
    }

    public void setValueTextSizeInPixel(float size) {
        valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public int getValueTextColor(int index) {
        // The index is ignored here, so every value text gets the one colour; in MPAndroidChart
        // the index picks from the data set's list of value colours, wrapping around its size.
        return valueTextColor;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public MPPointF getIconsOffset() {
        return iconsOffset;
    }
}
