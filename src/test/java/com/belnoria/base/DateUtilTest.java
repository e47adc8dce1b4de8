/*
 * Checks DateUtil's comparisons, date arithmetic and parsing on fixed inputs, then checks that
 * many threads parsing and formatting dates together each get back their own date.
 */
package com.belnoria.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DateUtilTest {

    @Test
    public void rules() {
        // The two times differ only in seconds, yet they compare equal.
        assertEquals(0, DateUtil.compareTime("18:27:18", "18:27:25"));
        assertEquals(-1, DateUtil.compareSmallDate("2013-03-15", "2013-03-16"));
        // An unparsable second argument yields -2 rather than an order.
        assertEquals(-2, DateUtil.compareDate("2013-03-15", "nonsense"));
        // Adding 3 days to Dec 30 crosses the year end: 31, Jan 1, Jan 2.
        assertEquals("2012-01-02", DateUtil.addDays("2011-12-30", 3, DateUtil.yyyy_MM_dd));
        // Adding 2 hours to 23:30 wraps past midnight and drops the day.
        assertEquals("01:30", DateUtil.addHours("23:30", 2, DateUtil.HH_mm));
        // 2012 is a leap year, so February has 29 days.
        assertEquals(29, DateUtil.getDaysOfMonth(DateUtil.parseSmallStringToDate("2012-02-10")));
        // Slashes do not match the dash pattern, so parse returns null instead of throwing.
        assertNull(DateUtil.parse("2012/02/10", DateUtil.yyyy_MM_dd));
    }

    @Test
    public void threadsFormatAtOnce() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<String>> results = new ArrayList<>();
        // i % 28 + 1 cycles through days 1 to 28, so 400 tasks on 8 threads hit the same dates
        // again and again.
        for (int i = 0; i < 400; i++) {
            String day = String.format("2020-01-%02d", i % 28 + 1);
            results.add(pool.submit(() -> DateUtil.getDateSmallString(DateUtil.parseSmallStringToDate(day))));
        }
        for (int i = 0; i < results.size(); i++) {
            // Each future is checked against the day it was given, which shows whether results
            // from different threads got mixed.
            assertEquals(String.format("2020-01-%02d", i % 28 + 1), results.get(i).get());
        }
        pool.shutdown();
    }
}
