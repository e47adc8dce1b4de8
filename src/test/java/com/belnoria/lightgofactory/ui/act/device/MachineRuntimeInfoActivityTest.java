package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.belnoria.table.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A JXS machine's runtime table: the server's rows under the record-time column, and a tap on the
 * header row sorting by that column and loading again.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineRuntimeInfoActivityTest extends ServerScreenTest {

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aHeaderTapSortsAndLoadsAgain() {
        answers.put("api/getUseRateReport", ok("{\"reportCate\":[{\"title\":\"Runtime\",\"titleId\":\"1\"}],"
                + "\"reportData\":[{\"name\":\"08:00\"},{\"name\":\"09:00\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MachineRuntimeInfoActivity.class)
                .putExtra("deviceId", "j1").putExtra("deviceName", "JXS-1");
        MachineRuntimeInfoActivity screen = Robolectric.buildActivity(MachineRuntimeInfoActivity.class, intent)
                .setup().get();
        Table<?> table = screen.findViewById(R.id.table);
        await(() -> table.getTableData().getColumnCount() == 2);
        assertEquals(3, table.getTableData().getRowCount());
        String first = sent("api/getUseRateReport");
        assertEquals(true, first.startsWith("deviceId=j1&") && first.endsWith("&pageIndex=1"));

        table.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1000, 600);
        answers.put("api/getUseRateReport", ok("{\"reportCate\":[{\"title\":\"Runtime\",\"titleId\":\"1\"}],"
                + "\"reportData\":[{\"name\":\"09:00\"}]}"));
        tap(table, 5, 5);
        await(() -> table.getTableData().getRowCount() == 2);
    }
}
