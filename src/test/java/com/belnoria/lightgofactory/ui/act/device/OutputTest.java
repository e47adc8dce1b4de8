/*
 * Drives the device output screen under Robolectric against a stubbed reports server, with
 * ShadowDataCacheDao in place of the cache DAO. The month totals the server returns must fill the
 * month page's list and set the chart's left axis maximum. Tapping a month must open the day
 * screen for that month and device.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ReportsTestServer;
import com.belnoria.lightgofactory.ui.fgm.device.OutputFragment;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A device's output by month: the totals the server returns, in the list and on the chart's
 * scale, and a month opens its days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class OutputTest {

    /**
     * A fresh ReportsTestServer per test; answers are set on it by path name before the screen
     * asks for them.
     */
    @Rule
    public final ReportsTestServer server = new ReportsTestServer();

    @Test
    public void monthTotalsAreListedAndScaleTheChart() throws Exception {
        // Set before the activity is built, so the month page's request finds this answer whenever
        // it is sent.
        server.answer("getMonthOutput", "[{\"month\":\"2024-01\",\"value\":120},{\"month\":\"2024-02\",\"value\":250}]");
        // setup() takes the activity through create, start and resume; the deviceId extra is what
        // goes out as deviceId=d1.
        OutputActivity activity = Robolectric.buildActivity(OutputActivity.class,
                new Intent().putExtra("deviceId", "d1")).setup().get();
        // The shift page shows first; the month page loads when it is turned to.
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The fragment list holds every page made so far, so the month page is picked by its
        // countType argument of 1 rather than by position; if none matches, month stays null and
        // the next line throws.
        OutputFragment month = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OutputFragment && f.getArguments().getInt("countType") == 1) {
                month = (OutputFragment) f;
            }
        }
        RecyclerView list = month.getView().findViewById(R.id.rv);
        // Loading is asynchronous, so this waits until both answered months are in the adapter.
        ReportsTestServer.await(() -> list.getAdapter().getItemCount() == 2);

        // From January of this year to this month.
        String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
        // Example: run in June 2025, the body must be
        // deviceId=d1&startDate=2025-01&endDate=2025-06; Locale.ROOT keeps the digits ASCII. The
        // answered months need not fall in that range.
        assertEquals("deviceId=d1&startDate=" + thisMonth.substring(0, 4) + "-01&endDate=" + thisMonth,
                server.lastBody("getMonthOutput"));
        // An explicit measure and layout give the rows view holders; without them
        // findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2024-02", ((TextView) second.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("250", ((TextView) second.findViewById(R.id.tv_value)).getText().toString());
        // Above 100 the scale is rounded up to whole steps: 4 steps of 63.
        SmartLineChart chart = month.getView().findViewById(R.id.smart_line_chart);
        // Traced: the largest value 250 over 4 steps is 62.5, rounded up to 63, and 4 × 63 = 252;
        // the zero delta asks for that exact float.
        assertEquals(252f, chart.getAxisLeft().getAxisMaximum(), 0f);

        // Clicking the February row must start the day screen with that row's month.
        second.performClick();
        Intent days = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutputMonthDayActivity.class.getName(), days.getComponent().getClassName());
        assertEquals("2024-02", days.getStringExtra("month"));
        assertEquals("d1", days.getStringExtra("deviceId"));
        // The shift page, shown first, asked once; turning to the month page and opening a month
        // sent no further shift request.
        assertEquals(1, server.count("getOutputShift"));
    }
}
