package com.belnoria.lightgofactory.ui.widget.chart.linechart;

import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GXAxis;

/**
 * X axis of {@link SmartLineChart}; sizes are set in pixels (setTextSizeInPixel,
 * setAxisLineWidthPx).
 */
public class SmartXAxis extends GXAxis {
}
