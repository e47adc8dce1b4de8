/*
 * Checks ResourceUtil's formatting of rate numbers, percentages and date labels, with a fallback
 * value where the input is empty or null.
 */
package com.belnoria.lightgofactory.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the use-rate pages show the server's rates, percentages and days.
 */
@RunWith(RobolectricTestRunner.class)
public class RateFormatTest {

    @Test
    public void ratesDropTrailingZerosAndMissingOnesShowTheDefault() {
        // Trailing zeros and surrounding spaces are removed; empty input gives the default, and
        // text that is not a number comes back unchanged.
        assertEquals("85.5", ResourceUtil.formatNumber("85.50", "0"));
        assertEquals("70", ResourceUtil.formatNumber(" 70.0 ", "0"));
        assertEquals("0", ResourceUtil.formatNumber("", "0"));
        assertEquals("n/a", ResourceUtil.formatNumber("n/a", "0"));
    }

    @Test
    public void percentagesGetOneSign() {
        // A % already present is not doubled, and .0 is dropped before it; null gives the default.
        assertEquals("35%", ResourceUtil.formatPercent("35", "0%"));
        assertEquals("35%", ResourceUtil.formatPercent("35.0%", "0%"));
        assertEquals("12.25%", ResourceUtil.formatPercent("12.25", "0%"));
        assertEquals("0%", ResourceUtil.formatPercent(null, "0%"));
    }

    @Test
    public void daysShowAsTwoDigitMonthAndDay() {
        // Month and day are padded to two digits, a leading year is cut, and a label that is not a
        // date is kept as it is.
        assertEquals("03-05", ResourceUtil.formatDateLabel("3-5"));
        assertEquals("12-31", ResourceUtil.formatDateLabel("2024-12-31"));
        assertEquals("today", ResourceUtil.formatDateLabel("today"));
    }
}
