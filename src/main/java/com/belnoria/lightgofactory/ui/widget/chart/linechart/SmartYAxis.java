package com.belnoria.lightgofactory.ui.widget.chart.linechart;

import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GYAxis;

/**
 * Y axis of {@link SmartLineChart}; sizes are set in pixels (setTextSizeInPixel,
 * setAxisLineWidthPx, setGridLineWidthInPixel).
 */
public class SmartYAxis extends GYAxis {

    public SmartYAxis(AxisDependency position) {
        super(position);
    }
}
