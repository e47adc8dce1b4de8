package com.belnoria.lightgofactory.common.utils;

import com.belnoria.base.DateUtil;

import java.util.Date;

/**
 * Time texts the report requests send.
 */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    /**
     * The date down to the hour, e.g. "2024-05-01 08"; null for a null date.
     */
    public static String formatToHour(Date date) {
        return DateUtil.format(date, "yyyy-MM-dd HH");
    }
}
