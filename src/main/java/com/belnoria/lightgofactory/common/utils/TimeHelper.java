package com.belnoria.lightgofactory.common.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Points in time relative to now, for the default ranges of the record screens.
 */
public class TimeHelper {

    private TimeHelper() {
    }

    /** Now, moved back by the given number of days (the time of day is kept). */
    public static Date getDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }
}
