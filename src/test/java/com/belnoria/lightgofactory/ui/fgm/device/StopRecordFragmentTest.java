/*
 * Tests a device's downtime page, hosted on a bare BaseScreen, with DataCacheDao replaced by
 * ShadowDataCacheDao for the whole class. The page loads a list of downtime records and a state
 * bar from two endpoints. Each range button sends both requests again with new bodies, which the
 * tests compare. The first test checks the first load and the last shift; the second checks that a
 * shift chosen after a day span drops the span's dates.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.cache.ShadowDataCacheDao;
import com.belnoria.base.widget.BaseScreen;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A device's downtime page: the records and the state bar of the range chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belnoria.base.cache.DataCacheDao", shadows = ShadowDataCacheDao.class)
public class StopRecordFragmentTest extends ServerScreenTest {

    @Test
    public void theRangeChosenLoadsItsRecordsAndBar() {
        // Two records, so the list's adapter ends with two items.
        answers.put("api/getDowntimeRecords", ok("[{\"machineName\":\"M-1\",\"workState\":\"2\",\"startTime\":\"08:00\"},"
                + "{\"machineName\":\"M-1\",\"workState\":\"3\",\"startTime\":\"09:00\"}]"));
        // The bar's startTime is what the page shows in tv_start_time.
        answers.put("api/getStopRainbowBarData", ok("{\"startTime\":\"2024-03-05 00:00\",\"endTime\":\"2024-03-05 08:00\","
                + "\"stateData\":[{\"workState\":\"1\",\"lengthOfTime\":\"5\"},{\"workState\":\"2\",\"lengthOfTime\":\"3\"}]}"));
        BaseScreen host = Robolectric.buildActivity(BaseScreen.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StopRecordFragment.newInstance("d1", "M-1")).commitNow();
        RecyclerView records = host.findViewById(R.id.rv);
        // Both results must be in: two records in the list and the bar's start time on screen.
        await(() -> records.getAdapter().getItemCount() == 2
                && "2024-03-05 00:00".contentEquals(((TextView) host.findViewById(R.id.tv_start_time)).getText()));
        // The first load sends no type, only the device and page 1.
        assertEquals("deviceId=d1&pageIndex=1", sent("api/getDowntimeRecords"));

        // The last shift is shift type 1 for the records and query type 2 for the bar.
        host.findViewById(R.id.rb_last_ban).performClick();
        // Waits on the prefix because the earlier body without a type is still the one recorded
        // until the new request arrives.
        await(() -> sent("api/getDowntimeRecords").startsWith("type=1&"));
        assertEquals("type=1&deviceId=d1&pageIndex=1", sent("api/getDowntimeRecords"));
        // The bar counts the same range differently: the last shift is type 2 here but type 1 for
        // the records.
        await(() -> "deviceId=d1&type=2".equals(sent("api/getStopRainbowBarData")));
    }

    @Test
    public void aShiftChosenAfterADaySpanSendsNoDates() {
        // Only the records are answered; this test checks what is sent, not what is shown.
        answers.put("api/getDowntimeRecords", ok("[]"));
        BaseScreen host = Robolectric.buildActivity(BaseScreen.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StopRecordFragment.newInstance("d1", "M-1")).commitNow();
        // Waits for the first load, so the later body checks cannot match that first request.
        await(() -> sent("api/getDowntimeRecords") != null);

        // A day span sends dates, so both bodies start with startTimeStr=.
        host.findViewById(R.id.rb_one_day).performClick();
        await(() -> sent("api/getDowntimeRecords").startsWith("startTimeStr=")
                && sent("api/getStopRainbowBarData") != null
                && sent("api/getStopRainbowBarData").startsWith("startTimeStr="));

        // The current shift is asked by its type alone, not with the day span's dates.
        host.findViewById(R.id.rb_cur_ban).performClick();
        await(() -> sent("api/getDowntimeRecords").contains("type=0&"));
        // An exact match proves that no startTimeStr from the day span is left in the body.
        assertEquals("type=0&deviceId=d1&pageIndex=1", sent("api/getDowntimeRecords"));
        // The current shift is type 1 for the bar, against type 0 for the records.
        await(() -> "deviceId=d1&type=1".equals(sent("api/getStopRainbowBarData")));
    }
}
