/*
 * Opens the per-mold data screen with a report of two titled columns and three rows, plus a
 * header-sort reply of three enabled columns. After the table is checked, the column drawer is
 * laid out by hand, touch feeds a drag that moves the first column below the second, the third
 * column is unchecked, and the save request's JSON is compared with the new order and flags.
 */
package com.belnoria.lightgofactory.ui.act.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.act.ServerScreenTest;
import com.belnoria.table.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The per-mold data table: its rows and columns, and the drawer that orders and turns off its
 * columns.
 */
@RunWith(RobolectricTestRunner.class)
public class EachModelDataActivityTest extends ServerScreenTest {

    /**
     * Builds one event whose down time and event time are both now, dispatches it to the view and
     * recycles it; the drag below sends down, the moves and up through it in that order.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aColumnDraggedAndOneTurnedOffAreSavedInTheirNewOrder() {
        answers.put("api/getPerModuleDataReport", ok("{\"isHaveMore\":false,"
                + "\"reportCate\":[{\"title\":\"Cycle\",\"titleId\":\"t1\"},{\"title\":\"Weight\",\"titleId\":\"t2\"}],"
                + "\"reportData\":[{\"name\":\"1\"},{\"name\":\"2\"},{\"name\":\"3\"}]}"));
        answers.put("api/getPerModuleDataHeaderSort", ok("[{\"titleId\":\"t1\",\"title\":\"Cycle\",\"isEnable\":true},"
                + "{\"titleId\":\"t2\",\"title\":\"Weight\",\"isEnable\":true},{\"titleId\":\"t3\",\"title\":\"Mold\",\"isEnable\":true}]"));
        EachModelDataActivity screen = Robolectric.buildActivity(EachModelDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EachModelDataActivity.class).putExtra("deviceId", "d1"))
                .setup().get();
        Table<?> table = screen.findViewById(R.id.table);
        // The record-time column goes first; the header takes a row.
        await(() -> table.getTableData().getColumnCount() == 3);
        // Three report rows plus the header row.
        assertEquals(4, table.getTableData().getRowCount());
        String sentRange = sent("api/getPerModuleDataReport");
        // Only the ends of the body are fixed, because the middle carries a time range; the
        // range's end ends in :59.
        assertEquals(true, sentRange.startsWith("deviceId=d1&") && sentRange.endsWith(":59&pageIndex=1"));

        RecyclerView columns = screen.findViewById(R.id.rv_menu);
        await(() -> columns.getAdapter().getItemCount() == 3);
        // Gives the drawer's list real bounds, 800 by 1200, so its rows have positions for the
        // touches to aim at.
        columns.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        columns.layout(0, 0, 800, 1200);

        // The first column's handle is held and dragged below the second column.
        View first = columns.findViewHolderForAdapterPosition(0).itemView;
        View handle = first.findViewById(R.id.iv_drag);
        // The gesture starts at the centre of the first row's drag handle.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(columns, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 0.13 row heights each; with 100 px rows the finger goes from the first
            // row's centre at 50 to 180, past the second row's centre at 150.
            touch(columns, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 1.3f * step / 10);
        }
        touch(columns, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.3f);

        // The last column is turned off, then the order is saved.
        columns.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        columns.layout(0, 0, 800, 1200);
        ((CheckBox) columns.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_enable)).performClick();
        screen.findViewById(R.id.tv_ok).performClick();
        await(() -> sent("api/savePerModuleDataHeaderSort") != null);
        // t2 now leads, t1 follows, and t3 is saved with enable 0.
        assertEquals("json=[{\"titleId\":\"t2\",\"enable\":\"1\"},{\"titleId\":\"t1\",\"enable\":\"1\"},"
                + "{\"titleId\":\"t3\",\"enable\":\"0\"}]", sent("api/savePerModuleDataHeaderSort"));
    }
}
