package com.belnoria.base;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Lenient number parsing (bad or empty text gives 0 or the given default) and number formatting.
 */
public class DecimalFormatUtil {

    private DecimalFormatUtil() {
    }

    public static double toDouble(String value) {
        try {
            return value == null ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public static float toFloat(String value) {
        return (float) toDouble(value);
    }

    /** Whole numbers; a decimal such as "12.7" gives 12. */
    public static int toInteger(String value) {
        return (int) toLong(value, 0L);
    }

    public static long toLong(String value) {
        return toLong(value, 0L);
    }

    public static long toLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    /** Formats with a DecimalFormat pattern such as "#0.0", rounding half up. */
    public static String formatFloat(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** At most two decimals, without trailing zeros: 12.0 gives "12", 3.456 gives "3.46". */
    public static String formatFloatAuto(double value) {
        return formatFloat(value, "#0.##");
    }
}
