/*
 * Formats, parses, shifts and compares java.util.Date values using a fixed set of SimpleDateFormat
 * patterns, finds month and Monday-to-Sunday week bounds, and reads the current time from an HTTP
 * Date header. Every format, parse and string comparison goes through getSdf, which returns a
 * cached formatter per pattern for the calling thread. Most methods turn null input into null, 0
 * or -2. Parse failures are printed and then mapped to null, the unchanged input string or -2
 * rather than thrown.
 */
package com.belnoria.base;

import android.annotation.SuppressLint;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 时间的工具方法类
 */
@SuppressWarnings("WeakerAccess")
public class DateUtil {

    /**
     * Pattern strings handed to getSdf; HH is the 0 to 23 hour, while the single H in H_mm prints
     * hours unpadded, so 8:05 rather than 08:05.
     */
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";

    public static final String yyyy_MM_dd_HH = "yyyy-MM-dd HH";

    public static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";

    public static final String yyyy_MM_dd = "yyyy-MM-dd";

    public static final String HH_mm_ss = "HH:mm:ss";

    public static final String HH_mm = "HH:mm";

    public static final String H_mm = "H:mm";

    public static final String yyyy_MM = "yyyy-MM";

    public static final String yyyy = "yyyy";

    public static final String yyyyMMdd = "yyyyMMdd";

    public static final String MM_dd = "MM-dd";


    /**
     * 转成时间字符串格式String 用yyyy-MM-dd HH:mm:ss 的格式
     */
    public static String getDateString(Date date) {
        return format(date, yyyy_MM_dd_HH_mm_ss);
    }

    /**
     * 转成时间字符串格式String 用yyyy-MM-dd HH:mm 的格式
     *
     * @param date
     * @return
     */
    public static String getDateNoSecondString(Date date) {
        return format(date, yyyy_MM_dd_HH_mm);
    }

    /**
     * 转成时间字符串格式String 用HH:mm 的格式
     *
     * @return
     */
    public static String getTimeString(Date date) {
        return format(date, HH_mm);
    }

    /**
     * 转成时间字符串格式String 用yyyy-MM-dd的格式
     *
     * @param date
     * @return
     */
    public static String getDateSmallString(Date date) {
        return format(date, yyyy_MM_dd);
    }

    /**
     * A null date short-circuits to null before any formatter is fetched.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return getSdf(pattern).format(date);
    }

    /**
     * 字符时间串转时间 用格式yyyy-MM-dd HH:mm:ss 的格式 如：2011-12-12 08:08:08
     *
     * @param dateStr
     * @return
     */
    public static Date parseStringToDate(String dateStr) {
        return parse(dateStr, yyyy_MM_dd_HH_mm_ss);
    }

    /**
     * 字符时间串转时间 用格式yyyy-MM-dd HH:mm 的格式 如：2011-12-12 08:08
     *
     * @param dateStr
     * @return
     */
    public static Date parseNoSecondStringToDate(String dateStr) {
        return parse(dateStr, yyyy_MM_dd_HH_mm);
    }

    /**
     * 字符时间串转时间 用格式yyyy-MM-dd 的格式 如：2011-12-12
     *
     * @param dateStr
     * @return
     */
    public static Date parseSmallStringToDate(String dateStr) {
        return parse(dateStr, yyyy_MM_dd);
    }

    /**
     * 时间转换。根据字符串时间转换成date格式
     *
     * @param dateStr 时间字符串
     */
    public static Date parseStringTimeToDate(String dateStr) {
        return parse(dateStr, HH_mm);
    }

    /**
     * Null input and unreadable text both give null, so callers cannot tell them apart.
     * SimpleDateFormat.parse(String) reads from the start and ignores trailing text, so with HH_mm
     * the input 18:27:18 yields 18:27 on the epoch day.
     */
    public static Date parse(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        try {
            return getSdf(pattern).parse(dateStr);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 日期相加
     *
     * @param date
     * @param day
     * @return
     */
    public static Date addDays(Date date, int day) {
        if (date == null) {
            return null;
        }
        // Calendar.add carries across month and year ends, so the last day of a year plus 1 is the
        // first day of the next, and wall-clock time survives daylight-saving changes, unlike the
        // fixed 24-hour step in the String overload.
        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        calender.add(Calendar.DAY_OF_YEAR, day);
        date = calender.getTime();
        return date;
    }

    /**
     * 日期相加
     *
     * @param dateStr 时间字符串
     * @param day
     * @return
     */
    public static String addDays(String dateStr, int day, String pattern) {
        try {
            // One formatter parses and formats, so the result keeps the input's shape; on failure
            // the original string is returned, and a null string gives null.
            DateFormat df = getSdf(pattern);
            Date date = df.parse(dateStr);
            // Adds day times 86,400,000 ms; the long cast avoids int overflow, since 25 days is
            // 2,160,000,000 ms, above Integer.MAX_VALUE of 2,147,483,647.
            date.setTime(date.getTime() + (long) day * 24 * 60 * 60 * 1000);
            dateStr = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 时间相加
     *
     * @param date
     * @param hour
     * @return
     */
    public static Date addHours(Date date, int hour) {
        if (date == null) {
            return date;
        }
        // One hour is 3,600,000 ms; casting first keeps counts such as 600 hours (2,160,000,000
        // ms) from overflowing int.
        long time = date.getTime() + (long) hour * 60 * 60 * 1000;
        date = new Date(time);
        return date;
    }

    /**
     * 时间相加
     *
     * @param timeStr
     * @param hour
     * @return
     */
    public static String addHours(String timeStr, int hour, String pattern) {
        try {
            DateFormat df = getSdf(pattern);
            Date date = df.parse(timeStr);
            // Fields the pattern lacks are lost in the round trip, so with HH_mm the input 23:30
            // plus 1 hour comes back as 00:30.
            date = addHours(date, hour);
            return df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * 时间比较,传进的参数必须是String
     *
     * @param datetime1 2013-3-15 18:27:18
     * @param datetime2 2013-3-15 18:27:25
     * @return 1 datetime1大于datetime2 ,0 两个时间一样,-1 datetime1小于datetime2,-2 错误
     */
    public static int compareDate(String datetime1, String datetime2) {
        return compareDateWithFormat(datetime1, datetime2, yyyy_MM_dd_HH_mm_ss);
    }

    /**
     * Compares epoch milliseconds; -2 signals a null argument.
     */
    public static int compareDate(Date datetime1, Date datetime2) {
        if (datetime1 == null || datetime2 == null) {
            return -2;
        }
        if (datetime1.getTime() > datetime2.getTime()) {
            return 1;
        } else if (datetime1.getTime() < datetime2.getTime()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 时间比较,传进的参数必须是String
     *
     * @param date1 2013-3-15
     * @param date2 2013-3-15
     * @return 1 datetime1大于datetime2 ,0 两个时间一样,-1 datetime1小于datetime2,-2 错误
     */
    public static int compareSmallDate(String date1, String date2) {
        return compareDateWithFormat(date1, date2, yyyy_MM_dd);
    }

    public static int compareDate(String date1, Date date2) {
        return compareDateWithFormat(date1, date2, yyyy_MM_dd_HH_mm_ss);
    }

    public static int compareSmallDate(String date1, Date date2) {
        return compareDateWithFormat(date1, date2, yyyy_MM_dd);
    }

    /**
     * 时间比较,传进的参数必须是String
     *
     * @param time1 18:27:18
     * @param time2 18:27:25
     * @return 1 datetime1大于datetime2 ,0 两个时间一样,-1 datetime1小于datetime2,-2 错误
     */
    public static int compareTime(String time1, String time2) {
        // Compares at minute precision: HH_mm leaves trailing seconds unread, so 18:27:18 against
        // 18:27:25 returns 0.
        return compareDateWithFormat(time1, time2, HH_mm);
    }

    public static int compareTime(String time1, Date time2) {
        return compareDateWithFormat(time1, time2, HH_mm);
    }

    public static int compareTime(Date time1, Date time2) {
        return compareDate(time1, time2);
    }

    /**
     * Both strings must fit the one pattern; a parse failure or a null string prints the trace and
     * gives -2.
     */
    public static int compareDateWithFormat(String dateStr1, String dateStr2, String pattern) {
        try {
            DateFormat df = getSdf(pattern);
            Date date1 = df.parse(dateStr1);
            Date date2 = df.parse(dateStr2);
            if (date1.getTime() > date2.getTime()) {
                return 1;
            } else if (date1.getTime() < date2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return -2;
    }

    public static int compareDateWithFormat(String dateStr1, Date date2, String pattern) {
        try {
            DateFormat df = getSdf(pattern);
            Date date1 = df.parse(dateStr1);
            // Formatting and reparsing drops the precision the pattern lacks, so both sides
            // compare at the same granularity: with yyyy_MM_dd, a Date at 18:27 becomes midnight
            // and equals the same day's string.
            date2 = df.parse(df.format(date2));
            if (date1.getTime() > date2.getTime()) {
                return 1;
            } else if (date1.getTime() < date2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return -2;
    }

    public static Date getFirstDayOfMonth(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int minDay = c.getActualMinimum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, minDay);
        return c.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The actual maximum depends on month and year, such as 29 for a leap-year February; time
        // of day is kept, as in getFirstDayOfMonth.
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, maxDay);
        return c.getTime();
    }

    public static int getDaysOfMonth(Date date) {
        if (date == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static Date getFirstDayOfWeek(Date date) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so a Wednesday (4) moves by MONDAY (2)
        // minus 4, back 2 days; time of day is kept.
        cal.setTime(date);
        // 周一为一周的第一天, 周日回退6天
        cal.add(Calendar.DAY_OF_WEEK, cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                ? -6 : Calendar.MONDAY - cal.get(Calendar.DAY_OF_WEEK));
        return cal.getTime();
    }

    public static Date getLastDayOfWeek(Date date) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        // Steps forward 8 minus DAY_OF_WEEK: a Wednesday (4) goes ahead 4 days and a Saturday (7)
        // goes ahead 1, both landing on Sunday.
        cal.setTime(date);
        // 周日为一周的最后一天
        cal.add(Calendar.DAY_OF_WEEK, cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                ? 0 : 8 - cal.get(Calendar.DAY_OF_WEEK));
        return cal.getTime();
    }


    private final static Object LOCK = new Object();

    private static Thread mThread;

    /**
     * Raw ThreadLocal whose value is a pattern-to-SimpleDateFormat map, as the casts in getSdf
     * assume.
     */
    private static ThreadLocal mThreadLocal;

    private static Map<String, ThreadLocal<SimpleDateFormat>> sdfMap = new HashMap<>();

    /**
     * Formatters live in a pattern-keyed map inside mThreadLocal, which is tied to the last
     * calling thread in mThread. When another thread calls, a new ThreadLocal and map replace
     * them. Each formatter takes the default locale and time zone when it is created. The method
     * is synchronized, so no caller reads a ThreadLocal that another thread has just swapped in.
     */
    @SuppressLint("SimpleDateFormat")
    private static synchronized SimpleDateFormat getSdf(final String pattern) {
        SimpleDateFormat tl;
        // On the first call ever, the cache is bound to this thread and its map is seeded with the
        // requested pattern.
        if (mThread == null) {
            mThread = Thread.currentThread();
            mThreadLocal = new ThreadLocal();

            Map<String, SimpleDateFormat> vMap = new HashMap<>(2);
            tl = new SimpleDateFormat(pattern);
            vMap.put(pattern, tl);
            mThreadLocal.set(vMap);
        } else if (mThread == Thread.currentThread()) {
            // When the caller is the same thread as last time, its map is reused, and a formatter
            // is added only for a pattern not seen before.
            Map<String, SimpleDateFormat> vMap = (Map<String, SimpleDateFormat>) mThreadLocal.get();
            tl = vMap.get(pattern);
            if (tl == null) {
                tl = new SimpleDateFormat(pattern);
                vMap.put(pattern, tl);
                mThreadLocal.set(vMap);
            }
        } else {
            mThread = Thread.currentThread();
            mThreadLocal = new ThreadLocal();

            // The ThreadLocal created just above holds nothing yet, so get returns null and a new
            // map is built.
            Map<String, SimpleDateFormat> vMap = (Map<String, SimpleDateFormat>) mThreadLocal.get();
            if (vMap == null) {
                vMap = new HashMap<>(2);
            }
            tl = vMap.get(pattern);
            if (tl == null) {
                tl = new SimpleDateFormat(pattern);
                vMap.put(pattern, tl);
            }
            mThreadLocal.set(vMap);
        }
        return tl;
    }

    /**
     * Returns the server's Date response header as epoch milliseconds, with 5-second connect and
     * read limits. Any exception falls back to the device clock, while a response with no Date
     * header gives 0 from getDate.
     */
    public static long getNetDateTime() {
        HttpURLConnection http_connection = null;
        try {
            URL url = new URL("http://time.tianqi.com/");
            http_connection = (HttpURLConnection) url.openConnection();
            http_connection.setConnectTimeout(5000);
            http_connection.setReadTimeout(5000);
            http_connection.setRequestMethod("GET");
            http_connection.connect();
            return http_connection.getDate();
        } catch (Exception e) {
            return System.currentTimeMillis();
        } finally {
            if (http_connection != null) {
                http_connection.disconnect();
            }
        }
    }


    /**
     * M月d日 H时m分
     */
    public static final String Md_Hm = "M月d日 H时m分";

    /**
     * M
     */
    public static final String M = "M";
}
