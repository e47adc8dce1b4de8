package util;

import java.util.Calendar;

/**
 * Month arithmetic for pickers that take 1-based months.
 */
public class MonthUtil {

    private MonthUtil() {
    }

    /** The number of days of a month; month counts from 1, so (2024, 2) gives 29. */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
