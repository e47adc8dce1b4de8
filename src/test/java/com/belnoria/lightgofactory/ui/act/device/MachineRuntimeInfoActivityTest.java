/*
 * Opens the runtime screen for device j1, named JXS-1, against replies from the server-test base
 * and drives its table with raw touch events. The header test lays the table out, serves a one-row
 * reply, taps the header and draws the table onto a bitmap under native graphics. The pull-up test
 * serves 24 rows of a two-page report and drags the refresh layout until the page 2 request goes
 * out. The device test first moves to page 2, waits for the refresh layout to settle, picks JXS-2
 * from the popup and expects loading to restart at page 1.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.belnoria.table.Table;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * A JXS machine's runtime table: the server's rows under the record-time column, and a tap on the
 * header row sorting by that column and loading again (its arrow drawn), and another device
 * chosen loading that device's runtime, and a pull-up past the rows' end loading the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineRuntimeInfoActivityTest extends ServerScreenTest {

    /** The runtime screen as JXS-1's details open it. */
    private static MachineRuntimeInfoActivity openJxs1() {
        // Only deviceId and deviceName are set on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MachineRuntimeInfoActivity.class)
                .putExtra("deviceId", "j1").putExtra("deviceName", "JXS-1");
        return Robolectric.buildActivity(MachineRuntimeInfoActivity.class, intent).setup().get();
    }

    /**
     * A down and an up at the same point, 10 ms apart, with no moves in between.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHeaderTapSortsAndLoadsAgain() {
        answers.put("api/getUseRateReport", ok("{\"reportCate\":[{\"title\":\"Runtime\",\"titleId\":\"1\"}],"
                + "\"reportData\":[{\"name\":\"08:00\"},{\"name\":\"09:00\"}]}"));
        MachineRuntimeInfoActivity screen = openJxs1();
        Table<?> table = screen.findViewById(R.id.table);
        // The record-time column plus the one titled column.
        await(() -> table.getTableData().getColumnCount() == 2);
        // Two data rows plus the header.
        assertEquals(3, table.getTableData().getRowCount());
        String first = sent("api/getUseRateReport");
        assertEquals(true, first.startsWith("deviceId=j1&") && first.endsWith("&pageIndex=1"));

        // Gives the table a real 1000 by 600 size, so the point (5, 5) lands inside the header
        // row's first cell.
        table.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1000, 600);
        // Served before the tap, so the reload it triggers brings one row.
        answers.put("api/getUseRateReport", ok("{\"reportCate\":[{\"title\":\"Runtime\",\"titleId\":\"1\"}],"
                + "\"reportData\":[{\"name\":\"09:00\"}]}"));
        tap(table, 5, 5);
        await(() -> table.getTableData().getRowCount() == 2);
        // The draw runs the header painting with the new sort state; no assertion follows, so this
        // step fails only if drawing throws.
        table.draw(new Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)));
    }

    private static void dragUp(View view) {
        long now = SystemClock.uptimeMillis();
        // Starts at 90% of the height and ends at 10%, in ten moves 50 ms apart and an up at 600
        // ms; for a 1000 px view that runs from 900 to 100, 80 px per move.
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * 0.9f;
        float to = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 50, MotionEvent.ACTION_MOVE,
                    x, from + (to - from) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, to, 0));
    }

    @Test
    public void aPullUpPastTheTablesEndLoadsTheNextPage() {
        // Rows 00:00 through 23:00, 24 in all, so the table holds 25 rows counting the header.
        StringBuilder rows = new StringBuilder("{\"name\":\"00:00\"}");
        for (int hour = 1; hour < 24; hour++) {
            rows.append(",{\"name\":\"").append(hour).append(":00\"}");
        }
        // Written as the whole envelope so it can carry currentPage 1 of generalPage 2, leaving a
        // second page to load.
        answers.put("api/getUseRateReport", "{\"code\":\"1\",\"currentPage\":1,\"generalPage\":2,\"data\":"
                + "{\"reportCate\":[{\"title\":\"Runtime\",\"titleId\":\"1\"}],\"reportData\":[" + rows + "]}}");
        MachineRuntimeInfoActivity screen = openJxs1();
        Table<?> table = screen.findViewById(R.id.table);
        await(() -> table.getTableData().getRowCount() == 25);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // The drags scroll the rows to their end and then pull the footer up.
        for (int drag = 0; drag < 20 && sent("api/getUseRateReport").endsWith("&pageIndex=1"); drag++) {
            dragUp(refresh);
            // A second of looper time after each drag lets the scroll and footer animations
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        await(() -> sent("api/getUseRateReport").endsWith("&pageIndex=2"));
    }

    @Test
    public void anotherDeviceChosenLoadsItsRuntimeFromPageOne() {
        answers.put("api/getDropdownItems", ok("[{\"itemName\":\"JXS-1\",\"itemId\":\"j1\"},"
                + "{\"itemName\":\"JXS-2\",\"itemId\":\"j2\"}]"));
        // One row per page, with %d filled in as currentPage, out of two pages.
        String page = "{\"code\":\"1\",\"currentPage\":%d,\"generalPage\":2,\"data\":"
                + "{\"reportCate\":[{\"title\":\"Runtime\",\"titleId\":\"1\"}],\"reportData\":[{\"name\":\"08:00\"}]}}";
        answers.put("api/getUseRateReport", String.format(page, 1));
        MachineRuntimeInfoActivity screen = openJxs1();
        Table<?> table = screen.findViewById(R.id.table);
        await(() -> table.getTableData().getRowCount() == 2);
        // The next page pulled up first.
        answers.put("api/getUseRateReport", String.format(page, 2));
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // Starts the load-more directly instead of through a gesture.
        refresh.autoLoadMore();
        await(() -> sent("api/getUseRateReport").endsWith("&pageIndex=2"));
        // The load ends with its footer's animation before another refresh can start.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });

        // Opens the device popup, whose list is filled from the dropdown reply.
        screen.findViewById(R.id.div_mac).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = pop.getContentView().findViewById(com.belnoria.base.R.id.rv);
        // Three rows for the two dropdown items; position 2 is the one whose click sends j2.
        await(() -> rows.getAdapter().getItemCount() == 3);
        // AT_MOST 4000 lets the list take its full height, so every row gets a view holder to
        // click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, rows.getMeasuredHeight());
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> sent("api/getUseRateReport").startsWith("deviceId=j2&"));
        // Choosing another device restarts paging: page 1, even though the last request was for
        // page 2.
        assertEquals(true, sent("api/getUseRateReport").endsWith("&pageIndex=1"));
    }
}
