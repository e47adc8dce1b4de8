/*
 * Tests use-rate report tables built from one three-row report: a Table with a cell factory and a
 * recording cell drawer, and a SmartTable fed through GTableData. The Table test scrolls and draws
 * on a bitmap, reading where each cell landed, to check frozen headers and the name column. It
 * taps the header to sort by rate, then reads cell texts and colours. The SmartTable test reads
 * column names and values.
 */
package com.belnoria.lightgofactory.ui.widget.table;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData.ReportData;
import com.belnoria.lightgofactory.ui.widget.customform.table.GTableData;
import com.belnoria.smarttable.core.SmartTable;
import com.belnoria.smarttable.data.column.Column;
import com.belnoria.table.Cell;
import com.belnoria.table.Table;
import com.belnoria.table.TableConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class UseRateTableTest {
    /**
     * Rebuilt before each test, so sorting in one test cannot reorder another's data.
     */
    private UseRateReportFormData report;

    /**
     * Each row has two values: the rate with a colour text and the hours with none.
     */
    private static ReportData row(String name, String rate, String color, String hours) {
        ReportData data = new ReportData();
        data.setName(name);
        data.setData(new ArrayList<>(Arrays.asList(new ReportData.Data(rate, color),
                new ReportData.Data(hours, null))));
        return data;
    }

    @Before
    public void setUp() {
        report = new UseRateReportFormData();
        // Three categories name the columns and fill header row 0.
        report.setReportCate(new ArrayList<>(Arrays.asList(new UseRateReportFormData.ReportCate("Device", "0"),
                new UseRateReportFormData.ReportCate("Rate", "1"), new UseRateReportFormData.ReportCate("Hours", "2"))));
        // The colours are a valid hex, an unparsable text and an empty text; the checks at the end
        // use the first two.
        report.setReportData(new ArrayList<>(Arrays.asList(row("A", "85.5%", "#FF0000", "12"),
                row("B", "9%", "bad", "3"), row("C", "100%", "", "7"))));
    }

    /** Records where each cell was drawn: "row,column" -> rect. */
    private static class RecordingDraw extends MyTextCellDraw {
        final Map<String, Rect> drawn = new TreeMap<>();

        @Override
        public void onCellDraw(Table<Cell> table, Canvas canvas, Cell cell, Rect rect, int row, int column) {
            // The rect is copied so a stored entry can't change if the caller reuses the object it
            // passed in.
            drawn.put(row + "," + column, new Rect(rect));
            super.onCellDraw(table, canvas, cell, rect, row, column);
        }

        Map<String, Rect> draw(Table<Cell> table) {
            // Cleared before each pass so the map holds only the cells drawn in that pass.
            drawn.clear();
            // The bitmap matches the 300×120 layout of the table.
            table.draw(new Canvas(Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888)));
            return drawn;
        }
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 10 ms apart make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Data row drawn in each visible body position of a column, top to bottom. */
    private static List<Integer> rowsByTop(Map<String, Rect> drawn, int column) {
        // Keyed by top edge, so the values come out top to bottom; a second cell with the same top
        // replaces the first.
        Map<Integer, Integer> byTop = new TreeMap<>();
        for (Map.Entry<String, Rect> e : drawn.entrySet()) {
            String[] rc = e.getKey().split(",");
            // Header row 0 is skipped, so only data rows are listed.
            if (Integer.parseInt(rc[1]) == column && !rc[0].equals("0")) {
                byTop.put(e.getValue().top, Integer.parseInt(rc[0]));
            }
        }
        return new ArrayList<>(byTop.values());
    }

    @Test
    public void tableFreezesHeadersAndSortsByRate() {
        Table<Cell> table = new Table<>(RuntimeEnvironment.getApplication());
        MyCellFactory factory = new MyCellFactory();
        RecordingDraw draw = new RecordingDraw();
        table.setCellFactory(factory);
        table.setCellDraw(draw);
        TableConfig config = table.getTableConfig();
        config.setFreezeCount(0, 1);
        config.setShowColumnHeader(true);
        config.setColumnSortMode(TableConfig.SORT_BY_TABLE);
        // With 200-px columns and 50-px rows, unscrolled column c spans x 200c to 200c+200 and row
        // r spans y 50r to 50r+50.
        config.setColumnWidth(200);
        config.setRowHeight(50);
        factory.setTableDataEntity(report);
        draw.setTableDataEntity(report);
        // Three data rows plus the header row give four rows over three columns.
        table.getTableData().setNewData(report.getReportData().size() + 1, 3);
        // The 300×120 viewport shows one and a half columns and about two and a half rows.
        table.layout(0, 0, 300, 120);
        List<String> clicks = new ArrayList<>();
        table.getTouchHelper().setCellClickListener((row, col) -> clicks.add(row + "," + col));

        // Scrolled to row 2, column 2: the header row stays on top, the name column at the left.
        table.getTouchHelper().scrollToPosition(2, 2);
        Map<String, Rect> drawn = draw.draw(table);
        // Scrolled one column and one row, column 2 sits right of the frozen column at x 200 to
        // 400, while its header stays at y 0 to 50.
        assertEquals(new Rect(200, 0, 400, 50), drawn.get("0,2"));
        // Row 2 would start at y 100; scrolled up by 50 it lands at y 50, just under the header.
        assertEquals(new Rect(0, 50, 200, 100), drawn.get("2,0"));
        assertEquals(new Rect(200, 50, 400, 100), drawn.get("2,2"));
        // The vertical scroll is one 50-px row.
        assertEquals(50, table.getTouchHelper().getScrollY());

        // A tap on the "Rate" header sorts the rows by their percentages, a second tap reverses.
        table.getTouchHelper().scrollToPosition(0, 0);
        // (250, 25) falls in the header row (y below 50) and in column 1 (x 200 to 400 when
        // unscrolled).
        tap(table, 250, 25);
        // Only two body rows fit below the header (tops 50 and 100). Sorted by rate ascending they
        // are B (9%, row 2), then A (85.5%, row 1); C (100%) is out of view.
        assertEquals(Arrays.asList(2, 1), rowsByTop(draw.draw(table), 1));
        tap(table, 250, 25);
        // Reversed, the order is C (100%, row 3) then A (85.5%, row 1).
        assertEquals(Arrays.asList(3, 1), rowsByTop(draw.draw(table), 1));
        // Each header tap is reported once as a click on cell (0, 1).
        assertEquals(Arrays.asList("0,1", "0,1"), clicks);

        // Cells show the report's texts; a cell's colour comes from its data, a bad one falls back.
        assertEquals("Rate", factory.get(0, 1).getData());
        // Row 2 is B in the report's order, so its rate is "9%".
        assertEquals("9%", factory.get(2, 1).getData());
        // The hex "#FF0000" parses to Color.RED.
        assertEquals(Color.RED, draw.getConfig(1, 1).getTextColor());
        // The text "bad" can't be parsed, so the cell falls back to 0xCC000000.
        assertEquals(0xCC000000, draw.getConfig(2, 1).getTextColor());
    }

    @Test
    public void smartTableShowsReportColumns() {
        // The title function wraps each category name, so "Rate" becomes "[Rate]".
        GTableData data = GTableData.create("", report, title -> "[" + title + "]");
        SmartTable<Object> table = new SmartTable<>(RuntimeEnvironment.getApplication());
        table.setTableData(data);

        List<Column> columns = data.getColumns();
        assertEquals("[Rate]", columns.get(1).getColumnName());
        // Here rows are indexed from 0 over the data rows alone, with no header row, so index 1 is
        // B.
        assertEquals(Arrays.asList("B"), columns.get(0).getValues(1));
        assertEquals(Arrays.asList("100%"), columns.get(1).getValues(2));
        assertEquals(Arrays.asList("3"), columns.get(2).getValues(1));
    }
}
