/*
 * Exposes the base DropdownTimePop in this package; each constructor forwards its arguments
 * unchanged to the superclass, with the range given either as start and end years or as two
 * Calendar bounds, plus an optional default date.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日时分秒
 */
public class DropdownTimePop extends com.belnoria.base.widget.dialog.DropdownTimePop {

    public DropdownTimePop(Context context, boolean[] showTimeTypes) {
        super(context, showTimeTypes);
    }

    public DropdownTimePop(Context context, boolean[] showTimeTypes, int startYear, int endYear) {
        super(context, showTimeTypes, startYear, endYear);
    }

    public DropdownTimePop(Context context, boolean[] showTimeTypes, int startYear,
                           int endYear, Date defaultSelectedDate) {
        super(context, showTimeTypes, startYear, endYear, defaultSelectedDate);
    }

    public DropdownTimePop(Context context, boolean[] showTimeTypes,
                           Calendar startCalendar, Calendar endCalendar) {
        super(context, showTimeTypes, startCalendar, endCalendar);
    }

    public DropdownTimePop(Context context, boolean[] showTimeTypes,
                           Calendar startCalendar, Calendar endCalendar, Date defaultSelectedDate) {
        super(context, showTimeTypes, startCalendar, endCalendar, defaultSelectedDate);
    }
}
