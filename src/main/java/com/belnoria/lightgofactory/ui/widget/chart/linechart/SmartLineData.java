/*
 * Line data whose constructors take only ISmartLineDataSet lines.
 */
package com.belnoria.lightgofactory.ui.widget.chart.linechart;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * LineData made of {@link ISmartLineDataSet} lines.
 */
public class SmartLineData extends LineData {

    public SmartLineData(ISmartLineDataSet... dataSets) {
        super(dataSets);
    }

    public SmartLineData(List<ISmartLineDataSet> dataSets) {
        // A List<ISmartLineDataSet> is not a List<ILineDataSet> in Java, so the lines are copied
        // into one.
        super(new ArrayList<ILineDataSet>(dataSets));
    }
}
