/*
 * Checks the downtime-record screen's time filters by decoding the form bodies it sends to
 * getDowntimeRecords. One test covers the default load, the current-shift filter (sent as type=0)
 * and the last-day filter (sent as a start and end time). The other checks that picking custom
 * times after the shift filter drops the type field. The helper form turns a body into a map of
 * decoded fields.
 */
package com.belnoria.lightgofactory.ui.act.stop;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.DateUtil;
import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ReportsTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Downtime records filtered by time: a shift goes to the server as a type, a span of time as its
 * start and end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class StopRecordTest {

    @Rule
    public final ReportsTestServer server = new ReportsTestServer();

    /**
     * Splits the body on "&", then each pair on its first "=" only, so a value containing "="
     * stays whole, and URL-decodes the value as UTF-8. For example, "type=0&deviceId=&pageIndex=1"
     * gives type "0", deviceId "" and pageIndex "1". A repeated key keeps its last value, and a
     * pair with no "=" throws on the missing value.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void shiftAndLastDayFilters() throws Exception {
        String row = "{\"machineName\":\"IMM-1\",\"startTime\":\"08:00\",\"endTime\":\"08:30\"}";
        // Two answers for the same endpoint: two rows for the first request, then one row for the
        // next.
        server.answer("getDowntimeRecords", "[" + row + "," + row + "]").answer("getDowntimeRecords", "[" + row + "]");
        StopRecordActivity activity = Robolectric.buildActivity(StopRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        ReportsTestServer.await(() -> list.getAdapter().getItemCount() == 2);
        // The default load sends no type and no time span.
        assertEquals("deviceId=&pageIndex=1", server.lastBody("getDowntimeRecords"));

        activity.findViewById(R.id.rb_cur_ban).performClick();
        ReportsTestServer.await(() -> list.getAdapter().getItemCount() == 1);
        // The current shift adds type=0 ahead of the other fields.
        assertEquals("type=0&deviceId=&pageIndex=1", server.lastBody("getDowntimeRecords"));

        activity.findViewById(R.id.rb_one_day).performClick();
        // The third request is the last-day span.
        ReportsTestServer.await(() -> server.count("getDowntimeRecords") == 3);
        Map<String, String> fields = form(server.lastBody("getDowntimeRecords"));
        Date start = DateUtil.parseNoSecondStringToDate(fields.get("startTimeStr"));
        Date end = DateUtil.parseNoSecondStringToDate(fields.get("endTimeStr"));
        // Start must equal end minus one day when both are compared as minute-precision strings.
        assertEquals(DateUtil.getDateNoSecondString(DateUtil.addDays(end, -1)), DateUtil.getDateNoSecondString(start));
        // HashMap.get gives null for a field the body did not contain.
        assertEquals(null, fields.get("type"));
    }

    @Test
    public void customTimesPickedAfterTheCurrentShiftAreNotSentAsThatShift() throws Exception {
        // No answers are registered here, so only request counts and bodies are checked.
        StopRecordActivity activity = Robolectric.buildActivity(StopRecordActivity.class).setup().get();
        activity.findViewById(R.id.rb_cur_ban).performClick();
        // Two requests: the first load and the shift filter.
        ReportsTestServer.await(() -> server.count("getDowntimeRecords") == 2);

        activity.findViewById(R.id.rb_custom).performClick();
        activity.findViewById(R.id.tv_start_time_top).performClick();
        // Each picker is confirmed without changing its value, so the sent time is whatever the
        // picker starts at.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        activity.findViewById(R.id.tv_end_time_top).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Three requests are expected: first load, shift, and the custom span once both times are
        // picked.
        ReportsTestServer.await(() -> server.count("getDowntimeRecords") == 3);

        Map<String, String> fields = form(server.lastBody("getDowntimeRecords"));
        // The custom span replaces the shift, so type is absent while both times are present.
        assertEquals(null, fields.get("type"));
        assertEquals(true, fields.get("startTimeStr") != null && fields.get("endTimeStr") != null);
    }
}
