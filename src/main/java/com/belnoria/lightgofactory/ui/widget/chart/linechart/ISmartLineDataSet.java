package com.belnoria.lightgofactory.ui.widget.chart.linechart;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line of {@link SmartLineData}.
 */
public interface ISmartLineDataSet extends ILineDataSet {
}
