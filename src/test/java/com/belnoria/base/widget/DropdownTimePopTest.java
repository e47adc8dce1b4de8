/*
 * Shows a year-and-month DropdownTimePop limited to 2020 through 2022 and confirms a date twice.
 * The first date is inside the range and the second is past it. The listener collects both dates,
 * which are reduced to year-month strings for one assertion.
 */
package com.belnoria.base.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.DropdownTimePop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DropdownTimePopTest {

    @Test
    public void yearMonthWheelReportsTheMonthChosenWithinItsYears() {
        BaseScreen screen = Robolectric.buildActivity(BaseScreen.class).setup().get();
        // Following the picker library's flags for year, month, day, hour, minute and second, only
        // the year and month wheels are shown.
        DropdownTimePop pop = new DropdownTimePop(screen, new boolean[]{true, true, false, false, false, false},
                2020, 2022);
        List<Date> chosen = new ArrayList<>();
        pop.setOnDateSelectedChangeListener(chosen::add);
        Calendar date = Calendar.getInstance();
        date.set(2021, Calendar.MAY, 20);
        // May 20, 2021 lies inside the range and is reported as 2021-5.
        pop.selectedDate(date.getTime());
        pop.show(screen.getWindow().getDecorView());
        PopupWindow window = shadowOf(screen.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.tv_ok).performClick();
        // A date past the range is turned back to its end.
        date.set(2025, Calendar.JANUARY, 1);
        pop.selectedDate(date.getTime());
        pop.show(screen.getWindow().getDecorView());
        // The window found after the first show is reused, so the second show must use the same
        // popup window.
        window.getContentView().findViewById(R.id.tv_ok).performClick();

        List<String> months = new ArrayList<>();
        for (Date d : chosen) {
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // Calendar.MONTH is zero-based, hence the + 1.
            months.add(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1));
        }
        // A date in 2025 comes back as December 2022, the last month of the range.
        assertEquals(List.of("2021-5", "2022-12"), months);
    }
}
