package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The calendar of android-times-square with one call more: select a whole date range at once,
 * as the range pickers do when they open on the range in use.
 */
public class RangeCalendarPickerView extends CalendarPickerView {

    public RangeCalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the selection with the days from start to end (init in RANGE mode first). A null
     * start, or a start outside the calendar's range, leaves the selection as it is; a null end,
     * an end outside the range or not after the start day selects the start day alone.
     */
    public void selectDateRange(Date start, Date end) {
        if (start == null) {
            return;
        }
        try {
            // In range mode a pick clears the old selection once two days are chosen or when it
            // lies before the one chosen day; picking the start again reaches a single start day.
            for (int i = 0; i < 3 && !isOnlySelected(start); i++) {
                selectDate(start);
            }
        } catch (IllegalArgumentException e) {
            return;
        }
        if (end == null || !isAfterDay(end, start)) {
            return;
        }
        try {
            selectDate(end);
        } catch (IllegalArgumentException e) {
            // The end lies outside the calendar's range: the start day stays selected alone.
        }
    }

    private boolean isOnlySelected(Date day) {
        List<Date> selected = getSelectedDates();
        return selected.size() == 1 && sameDay(selected.get(0), day);
    }

    private static boolean sameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isAfterDay(Date date, Date day) {
        return !sameDay(date, day) && date.after(day);
    }
}
