package com.belnoria.lightgofactory.ui.widget.chart.linechart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * LineDataSet whose line width can be given in pixels.
 */
public class SmartLineDataSet extends LineDataSet implements ISmartLineDataSet {

    public SmartLineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * 线宽，单位 px
     */
    public void setLineWidthPx(float width) {
        mLineWidth = width;
    }
}
