/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Slices and where their value and label texts go.
 */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    /**
     * Nothing here can change these fields, so each getter keeps returning its starting value;
     * MPAndroidChart lets its setters for slice space, selection shift, value positions and value
     * lines change them.
     */
    private float sliceSpace;
    private float selectionShift = Utils.convertDpToPixel(18f);
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private int valueLineColor = 0xFF000000;
    private float valueLineWidth = 1f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    @Override
    public float getSelectionShift() {
        return selectionShift;
    }

    @Override
    public ValuePosition getXValuePosition() {
        return xValuePosition;
    }

    @Override
    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    @Override
    public int getValueLineColor() {
        return valueLineColor;
    }

    @Override
    public float getValueLineWidth() {
        return valueLineWidth;
    }

    @Override
    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    @Override
    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    @Override
    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }
}
