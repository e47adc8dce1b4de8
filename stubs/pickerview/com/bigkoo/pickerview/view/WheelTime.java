package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): year, month,
 * day, hour, minute and second wheels in a container, kept within a date range. type says which
 * of the six wheels show.
 */
public class WheelTime {

    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;

    private final WheelView[] wheels = new WheelView[6];
    private final boolean[] type;
    private Calendar start;
    private Calendar end;
    private boolean lunar;

    public WheelTime(LinearLayout view, boolean[] type, int gravity, int textSize) {
        this.type = type;
        view.removeAllViews();
        view.setOrientation(LinearLayout.HORIZONTAL);
        start = Calendar.getInstance();
        start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = Calendar.getInstance();
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(view.getContext());
            wheel.setGravity(gravity);
            wheel.setTextSize(textSize);
            wheel.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> refreshFrom(field + 1));
            view.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        fill(HOUR, 0, 23);
        fill(MINUTE, 0, 59);
        fill(SECOND, 0, 59);
        refreshFrom(YEAR);
    }

    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setLabel(labels[i]);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int color) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(color);
        }
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView wheel : wheels) {
            wheel.setDividerType(dividerType);
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(multiplier);
        }
    }

    public void setTextColorOut(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(color);
        }
    }

    public void setTextColorCenter(int color) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(color);
        }
    }

    public void setTextSizeOut(int size) {
        for (WheelView wheel : wheels) {
            wheel.setTextSizeOut(size);
        }
    }

    public void isCenterLabel(boolean centerLabel) {
        for (WheelView wheel : wheels) {
            wheel.isCenterLabel(centerLabel);
        }
    }

    /** Only the solar calendar is kept here; true is stored and changes nothing. */
    public void setLunarMode(boolean lunar) {
        this.lunar = lunar;
    }

    /** The first year that can be chosen (from 1 January). */
    public void setStartYear(int startYear) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        setRangDate(c, null);
    }

    /** The last year that can be chosen (to 31 December). */
    public void setEndYear(int endYear) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        setRangDate(null, c);
    }

    /** Turns the wheels to the time; month counts from 0 as in Calendar. */
    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        setDate(c);
    }

    /** The earliest and latest time that can be chosen; either may be null to keep the old one. */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        Date current = getTime();
        if (startDate != null) {
            start = (Calendar) startDate.clone();
        }
        if (endDate != null) {
            end = (Calendar) endDate.clone();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        setDate(calendar);
    }

    /** Turns the wheels to the date, kept within the range. */
    public void setDate(Calendar date) {
        Calendar c = clamp(date);
        select(YEAR, c.get(Calendar.YEAR));
        refreshFrom(MONTH);
        select(MONTH, c.get(Calendar.MONTH) + 1);
        refreshFrom(DAY);
        select(DAY, c.get(Calendar.DAY_OF_MONTH));
        select(HOUR, c.get(Calendar.HOUR_OF_DAY));
        select(MINUTE, c.get(Calendar.MINUTE));
        select(SECOND, c.get(Calendar.SECOND));
    }

    /** The time on the wheels (hidden wheels count as their current value), kept within the range. */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(YEAR, start.get(Calendar.YEAR)), value(MONTH, 1) - 1, value(DAY, 1),
                value(HOUR, 0), value(MINUTE, 0), value(SECOND, 0));
        return clamp(c).getTime();
    }

    /** The wheel of a field: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second. */
    public WheelView getWheel(int field) {
        return wheels[field];
    }

    private Calendar clamp(Calendar date) {
        Calendar c = (Calendar) (date == null ? Calendar.getInstance() : date).clone();
        if (c.before(start)) {
            c = (Calendar) start.clone();
        } else if (c.after(end)) {
            c = (Calendar) end.clone();
        }
        return c;
    }

    /** Refills the year, month and day wheels from field on, keeping the values they show. */
    private void refreshFrom(int field) {
        if (field <= YEAR) {
            int keep = value(YEAR, start.get(Calendar.YEAR));
            fill(YEAR, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
            select(YEAR, keep);
        }
        int year = value(YEAR, start.get(Calendar.YEAR));
        if (field <= MONTH) {
            int keep = value(MONTH, 1);
            int from = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
            int to = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
            fill(MONTH, from, to);
            select(MONTH, keep);
        }
        if (field <= DAY) {
            int month = value(MONTH, 1);
            int keep = value(DAY, 1);
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            int from = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1
                    ? start.get(Calendar.DAY_OF_MONTH) : 1;
            int to = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1
                    ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
            fill(DAY, from, to);
            select(DAY, keep);
        }
    }

    private void fill(int field, int from, int to) {
        List<Integer> values = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            values.add(v);
        }
        wheels[field].setItems(values);
    }

    private int value(int field, int fallback) {
        Object item = wheels[field].getItem(wheels[field].getCurrentItem());
        return item instanceof Integer ? (Integer) item : fallback;
    }

    /** Selects the value, or the nearest end of the wheel when it is out of the wheel's span. */
    private void select(int field, int value) {
        WheelView wheel = wheels[field];
        int count = wheel.getItemsCount();
        if (count == 0) {
            return;
        }
        int first = (Integer) wheel.getItem(0);
        wheel.setCurrentItem(Math.max(0, Math.min(count - 1, value - first)));
    }
}
