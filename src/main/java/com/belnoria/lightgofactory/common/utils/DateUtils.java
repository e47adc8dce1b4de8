package com.belnoria.lightgofactory.common.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates relative to now.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The same moment of the day, days days before now.
     */
    public static Date getDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }
}
