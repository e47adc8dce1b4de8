/*
 * Robolectric tests drive the machine-alarm list screen against ReportsTestServer, which answers
 * "listMachineAlert" with a one-alarm JSON array. The first test waits for the row, lays out the
 * list, taps the row, and builds the detail activity from the intent that the tap started, so it
 * can check the alarm's fields there. The second test waits until the first page has arrived and
 * its refresh has ended. It then sets the start-time wheels in the popup to 60 days back and
 * confirms, and checks that both the shown end time and the one sent in the second request are the
 * start plus 30 days.
 */
package com.belnoria.lightgofactory.module.macalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.DateUtil;
import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ReportsTestServer;
import com.belnoria.lightgofactory.ui.act.function.GF_AlarmDetailActivity;
import com.bigkoo.pickerview.lib.WheelView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.Calendar;

/**
 * Machine alarms: an alarm opens its detail, and a range is kept within 30 days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class MachineAlarmTest {

    /**
     * Its name, start time, timeOfUse and alarmContent are the exact strings the detail test
     * expects on screen.
     */
    private static final String ALARM = "{\"name\":\"IMM-1\",\"alarmStartTime\":\"2024-03-05 08:00\","
            + "\"alarmEndTime\":\"2024-03-05 08:10\",\"timeOfUse\":\"10 min\",\"alarmContent\":\"Mould open\"}";

    /**
     * Each test sets the server's answers before building the activity, and later reads its
     * request counts and last bodies.
     */
    @Rule
    public final ReportsTestServer server = new ReportsTestServer();

    /**
     * The cast fails with a ClassCastException if the id is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's rows (its item count is 1 for the empty view too). */
    private static int rows(RecyclerView list) {
        // Before the answer is applied the data list is empty, so waiting on this waits for real
        // rows rather than for the placeholder.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void anAlarmOpensItsDetail() throws Exception {
        // The answer is set before setup, because setup already sends the first request.
        server.answer("listMachineAlert", "[" + ALARM + "]");
        GF_MachineAlarmActivity activity = Robolectric.buildActivity(GF_MachineAlarmActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // The answer comes back on another thread, so the test polls until the adapter holds the
        // row.
        ReportsTestServer.await(() -> rows(list) == 1);
        // Without an explicit measure and layout the list has no child views, so there would be no
        // view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Robolectric records the started intent without launching it; the detail screen is built
        // by hand from that same intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GF_AlarmDetailActivity.class.getName(), detail.getComponent().getClassName());
        GF_AlarmDetailActivity shown = Robolectric.buildActivity(GF_AlarmDetailActivity.class, detail).setup().get();
        assertEquals("IMM-1", text(shown, R.id.tv_machine_name));
        assertEquals("2024-03-05 08:00", text(shown, R.id.tv_start_time));
        assertEquals("10 min", text(shown, R.id.tv_duration));
        assertEquals("Mould open", text(shown, R.id.tv_content));
    }

    @Test
    public void anEarlyStartBringsTheEndWithinThirtyDays() throws Exception {
        server.answer("listMachineAlert", "[" + ALARM + "]");
        // Shown, so that the list's pull-to-refresh can run the reload.
        GF_MachineAlarmActivity activity = Robolectric.buildActivity(GF_MachineAlarmActivity.class).setup().visible().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.srf_content);
        RecyclerView list = activity.findViewById(R.id.rv_content);
        // The first page has arrived and its refresh has ended, so a new one can start.
        ReportsTestServer.await(() -> rows(list) == 1 && refresh.getState() == RefreshState.None);

        // The user turns the start wheels to 60 days ago and confirms.
        activity.findViewById(R.id.tv_start_time).performClick();
        // The click opens the date picker as a popup window, which is read back from the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar start = Calendar.getInstance();
        // For example, on 10 May the start becomes 11 March at the current hour and minute.
        start.add(Calendar.DAY_OF_MONTH, -60);
        ViewGroup wheels = popup.getContentView().findViewById(R.id.timepicker);
        // The five children of the picker are assumed to be wheels for year, month, day, hour and
        // minute, in that order.
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < fields.length; i++) {
            // Calendar months count from zero while the wheel shows 1 to 12, so March (2) is
            // turned to 3.
            turn((WheelView) wheels.getChildAt(i), start.get(fields[i]) + (fields[i] == Calendar.MONTH ? 1 : 0));
        }
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
        // Two requests means the first load plus the reload that the confirm triggered.
        ReportsTestServer.await(() -> server.count("listMachineAlert") == 2);

        // Sixty days back plus 30 gives the end the screen should clamp to, for example 10 April
        // for an 11 March start.
        start.add(Calendar.DAY_OF_MONTH, 30);
        String end = DateUtil.getDateNoSecondString(start.getTime());
        assertEquals(end, text(activity, R.id.tv_end_time));
        String body = URLDecoder.decode(server.lastBody("listMachineAlert"), "UTF-8");
        // The colon after the minute-level string requires the sent end to carry one more time
        // field after the shown value; the body is the failure message.
        assertTrue(body, body.contains("&endStr=" + end + ":"));
    }

    /** Turns the wheel to the value, as a drag that stops there does. */
    private static void turn(WheelView wheel, int value) {
        // Every item is scanned and the last one equal to the value wins; if none matches, the
        // wheel keeps its current item.
        for (int i = 0; i < wheel.getItemsCount(); i++) {
            if (Integer.valueOf(value).equals(wheel.getItem(i))) {
                wheel.setCurrentItem(i);
            }
        }
        // A bare ACTION_UP at the origin, with zero times and no modifier keys, ends the gesture
        // so the wheel reports its selection.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
