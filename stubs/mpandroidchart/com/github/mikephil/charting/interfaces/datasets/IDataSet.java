/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void calcMinMax();

    int getColor();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    boolean isDrawIconsEnabled();

    IValueFormatter getValueFormatter();

    float getValueTextSize();

    int getValueTextColor(int index);

    boolean isHighlightEnabled();

    MPPointF getIconsOffset();
}
