/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds the data it is
 * given and draws it plainly. Only the members this project calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;

/**
 * Values with at most the given decimals, trailing zeros dropped: 12.50 shows "12.5".
 */
public class DefaultValueFormatter implements IValueFormatter, IAxisValueFormatter {
    private final int decimals;

    public DefaultValueFormatter(int decimals) {
        this.decimals = decimals;
    }

    private String format(float value) {
        BigDecimal d = new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP);
        String s = d.stripTrailingZeros().toPlainString();
        return "-0".equals(s) ? "0" : s;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }
}
