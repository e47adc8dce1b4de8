/*
 * Checks the use-rate report screen against ReportsTestServer, a JUnit rule. Its answer calls
 * register bodies per endpoint, and its count and lastBody expose what the screen sent. One test
 * checks the header rates and per-machine rows. Another changes the period and rate type, checks
 * the form body's days and rateTag, and checks that three buttons start the month, shift and year
 * screens carrying the chosen tag. The last checks the month and year charts' left-axis labels.
 * The DataCacheDao shadow keeps caching in memory.
 */
package com.belnoria.lightgofactory.ui.act.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ReportsTestServer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The use-rate report: the rates the server returns, and the views it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class UseRateReportTest {

    @Rule
    public final ReportsTestServer server = new ReportsTestServer();

    /**
     * Measures the list at exactly 1080 by 4000 pixels and lays it out on every call, so the row
     * at the given position is bound before it is read. A position that is not bound gives a null
     * holder and a NullPointerException.
     */
    private static String text(View root, int position, int id) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void showsTheRatesTheServerReturns() throws Exception {
        // Chained answers: one for the totals and one for two machines. The second machine sends
        // an integer rate and no color.
        server.answer("getReportTotal", "{\"yesterdayMacRate\":\"85.3%\",\"yesterdayProductionRate\":\"91.0%\"}")
                .answer("listMachineUseRateByDays", "[{\"name\":\"IMM-1\",\"useRate\":72.5,\"color\":\"#FF40A9FF\"},"
                        + "{\"name\":\"IMM-2\",\"useRate\":40}]");
        GF_UseRateReportActivity activity = Robolectric.buildActivity(GF_UseRateReportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Four items are two non-machine rows (the totals at position 0) plus the two machines at
        // positions 2 and 3. The screen is read only once the totals request has also been made.
        ReportsTestServer.await(() -> list.getAdapter().getItemCount() == 4 && server.count("getReportTotal") == 1);

        // Yesterday's report: one day, collapsed (descending) order, the use rate.
        assertEquals("days=1&sort=1&rateTag=0", server.lastBody("listMachineUseRateByDays"));
        View root = activity.getWindow().getDecorView();
        // The header shows the rate without its percent sign: "85.3%" is shown as "85.3".
        assertEquals("85.3", text(root, 0, R.id.tv_device_rate));
        assertEquals("91.0", text(root, 0, R.id.tv_device_on_rate));
        assertEquals("IMM-1", text(root, 2, R.id.tv_machine_name));
        // Machine rates get one decimal and a percent sign: 72.5 gives "72.5%", and the integer 40
        // gives "40.0%".
        assertEquals("72.5%", text(root, 2, R.id.tv_progress));
        assertEquals("40.0%", text(root, 3, R.id.tv_progress));
    }

    @Test
    public void theWeekAndTheRateTypeChangeTheRequestAndTheViewsOpenWithTheRate() throws Exception {
        GF_UseRateReportActivity activity = Robolectric.buildActivity(GF_UseRateReportActivity.class).setup().get();
        // Waits for the first load, so the counts below reflect only the clicks.
        ReportsTestServer.await(() -> server.count("listMachineUseRateByDays") == 1);

        // Choosing the week also asks for listAllMachineUseRate; that request is the signal the
        // reload has happened.
        activity.findViewById(R.id.rb_near_week).performClick();
        ReportsTestServer.await(() -> server.count("listAllMachineUseRate") == 1);
        assertEquals("days=7&sort=1&rateTag=0", server.lastBody("listMachineUseRateByDays"));

        // The start-up rate, chosen from the rate-type popup.
        activity.findViewById(R.id.ll_company).performClick();
        // The popup is read from the application shadow; polling covers it being shown after the
        // click returns.
        ReportsTestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.recycler_view);
        // The popup list is measured and laid out by hand so that its children exist to be
        // clicked; child 1 is the second rate type.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, 1000);
        ((ViewGroup) types).getChildAt(1).performClick();
        // Three requests so far: the first load, the week, and the rate-type change, which sets
        // rateTag to 1.
        ReportsTestServer.await(() -> server.count("listMachineUseRateByDays") == 3);
        assertEquals("days=7&sort=1&rateTag=1", server.lastBody("listMachineUseRateByDays"));
        assertEquals(activity.getString(R.string.device_on_rate),
                ((TextView) activity.findViewById(R.id.tv_company)).getText().toString());

        // Buttons and screens are paired by index.
        int[] buttons = {R.id.btn_count_by_day, R.id.btn_count_by_banci, R.id.btn_count_by_year};
        Class<?>[] screens = {GF_UseRateWithMonthActivity.class, GF_UseRateWithShiftActivity.class,
                GF_UseRateWithYearActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen receives the rate type picked in the popup, as the string "1".
            assertEquals("1", started.getStringExtra("device_rate_tag"));
        }
    }

    @Test
    public void theDayAndYearChartsLabelTheirRateAxisInPercent() throws Exception {
        // One machine with two daily values sent as percent strings, under three report
        // categories.
        String report = "{\"date\":\"2024-03\",\"reportCate\":[{\"title\":\"Device\",\"titleId\":\"0\"},"
                + "{\"title\":\"1\",\"titleId\":\"1\"},{\"title\":\"2\",\"titleId\":\"2\"}],"
                + "\"reportData\":[{\"name\":\"IMM-1\",\"maxValue\":60,\"avgValue\":50,"
                + "\"data\":[{\"value\":\"40%\"},{\"value\":\"60%\"}]}]}";
        Class<?>[] screens = {GF_UseRateWithMonthActivity.class, GF_UseRateWithYearActivity.class};
        for (Class<?> screen : screens) {
            // Registered again before each screen is built, so each screen has its own answer.
            server.answer("getUseRateReport", report);
            @SuppressWarnings("unchecked")
            android.app.Activity activity = Robolectric.buildActivity((Class<android.app.Activity>) screen).setup().get();
            LineChart chart = activity.findViewById(R.id.line_chart);
            // Waits until the chart has a data set, so the axis and its formatter are configured.
            ReportsTestServer.await(() -> chart.getData() != null);
            YAxis axis = chart.getAxisLeft();
            // The axis formatter gives whole numbers without decimals or a percent sign: 100f
            // gives "100" and 20f gives "20".
            assertEquals("100", axis.getValueFormatter().getFormattedValue(100f, axis));
            assertEquals("20", axis.getValueFormatter().getFormattedValue(20f, axis));
        }
    }
}
