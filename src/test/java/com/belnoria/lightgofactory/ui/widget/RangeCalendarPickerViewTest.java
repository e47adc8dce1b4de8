/*
 * Builds a RangeCalendarPickerView spanning sixty days ago to tomorrow in RANGE mode and checks
 * selectDateRange. A second range replaces the first selection rather than adding to it, and an
 * end before the start leaves only the start day selected.
 */
package com.belnoria.lightgofactory.ui.widget;

import static org.junit.Assert.assertEquals;

import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

/**
 * A range picker opens on the range in use: the selection is replaced by it.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeCalendarPickerViewTest {

    /**
     * Today at midnight, moved by the given number of days, so dates built in separate calls
     * compare equal.
     */
    private static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    @Test
    public void aRangeReplacesTheSelectionAndAnEndBeforeTheStartIsDropped() {
        RangeCalendarPickerView view = new RangeCalendarPickerView(RuntimeEnvironment.getApplication(), null);
        view.init(day(-60), day(1)).inMode(CalendarPickerView.SelectionMode.RANGE);

        view.selectDateRange(day(-10), day(-8));
        // From −10 to −8 inclusive is three days.
        assertEquals(3, view.getSelectedDates().size());
        view.selectDateRange(day(-20), day(-15));
        assertEquals(day(-20), view.getSelectedDates().get(0));
        // From −20 to −15 is six days, at indexes 0 to 5; with −15 at index 5, none of the earlier
        // three days remain.
        assertEquals(day(-15), view.getSelectedDates().get(5));

        view.selectDateRange(day(-5), day(-30));
        // The end (−30) falls before the start (−5), so only the start day is kept.
        assertEquals(1, view.getSelectedDates().size());
        assertEquals(day(-5), view.getSelectedDates().get(0));
    }
}
