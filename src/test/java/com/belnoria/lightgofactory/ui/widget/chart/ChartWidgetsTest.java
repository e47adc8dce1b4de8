/*
 * Draws widgets off-screen and checks what they hold and report. A SmartLineChart gets 31 days of
 * values, a left axis forced to five labels and an x-axis formatter capped at 12 labels. It is
 * laid out and drawn on a bitmap before its data, line width and axis labels are read back, then
 * cleared. A RatioColorBar with two weighted segments is measured at 400 px, and a drag across it
 * must report each segment it enters to the listener.
 */
package com.belnoria.lightgofactory.ui.widget.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.FixLabelCountValueFormat;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineChart;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineData;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineDataSet;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartYAxis;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartWidgetsTest {

    @Test
    public void lineChartHoldsDailyOutputAndLabelsEveryThirdDay() {
        SmartLineChart chart = new SmartLineChart(RuntimeEnvironment.getApplication());
        SmartYAxis axisLeft = chart.getAxisLeft();
        axisLeft.setAxisMinimum(0);
        axisLeft.setAxisMaximum(100);
        // Forcing five labels over 0 to 100 gives steps of 25: 0, 25, 50, 75, 100.
        axisLeft.setLabelCount(5, true);
        List<Entry> values = new ArrayList<>();
        List<FixLabelCountValueFormat.ILabel> labels = new ArrayList<>();
        // Entry x runs from 0 to 30 with y = 2x, so the last entry is (30, 60); labels run from
        // "1d" to "31d".
        for (int i = 0; i < 31; i++) {
            values.add(new Entry(i, i * 2));
            String day = (i + 1) + "d";
            // day is a fresh local in each pass, so each lambda returns its own day's text.
            labels.add(() -> day);
        }
        chart.getXAxis().setAxisMaximum(30);
        chart.getXAxis().setLabelCount(30);
        // Caps the x-axis at 12 labels; with 31 days this leaves every third index labelled.
        chart.getXAxis().setValueFormatter(new FixLabelCountValueFormat<>(labels, 12));
        SmartLineDataSet set = new SmartLineDataSet(values, "");
        set.setLineWidthPx(6);
        chart.setData(new SmartLineData(set));
        // Layout and a real draw run the chart's own computation of axes and labels before
        // anything is read back.
        chart.layout(0, 0, 400, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

        assertEquals(31, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(60f, chart.getData().getDataSetByIndex(0).getEntryForIndex(30).getY(), 0f);
        // The width set in pixels reads back as 6.
        assertEquals(6f, chart.getData().getDataSetByIndex(0).getLineWidth(), 0f);
        assertEquals(Arrays.asList("0", "25", "50", "75", "100"), Arrays.asList(axisLeft.getFormattedLabel(0),
                axisLeft.getFormattedLabel(1), axisLeft.getFormattedLabel(2), axisLeft.getFormattedLabel(3),
                axisLeft.getFormattedLabel(4)));
        // 31 days with at most 12 labels: every third day is labelled.
        assertEquals("4d", chart.getXAxis().getFormattedLabel(3));
        // Index 3 (day 4) and index 30 (day 31) are multiples of three and keep their text; index
        // 4 gets an empty label.
        assertEquals("", chart.getXAxis().getFormattedLabel(4));
        assertEquals("31d", chart.getXAxis().getFormattedLabel(30));

        chart.clear();
        // clear() drops the data itself, not only what is drawn.
        assertNull(chart.getData());
    }

    @Test
    public void ratioColorBarReportsTheTouchedSegment() {
        RatioColorBar bar = new RatioColorBar(RuntimeEnvironment.getApplication());
        // The content layout is what the listener later receives; the check below needs its
        // tv_state to be found in it.
        bar.setContentView(R.layout.view_color_bar_content);
        // Weights 1 and 3 over 400 px put x=50 in the "Run" segment and x=300 in the "Stop"
        // segment.
        bar.setColorBars(Arrays.asList(
                new RatioColorBar.RatioBarData("Run", 1, Color.GREEN, "08:00", "09:00"),
                new RatioColorBar.RatioBarData("Stop", 3, Color.RED, "09:00", "12:00")));
        // Exact width, open height, so the bar chooses its own height and the layout below uses
        // it.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 400, bar.getMeasuredHeight());
        List<String> selected = new ArrayList<>();
        bar.setOnBarSelectedChangeListener((view, position, isFirst, data) -> {
            assertNotNull(view.findViewById(R.id.tv_state));
            selected.add(position + " " + isFirst + " " + data.getTitle() + " " + data.getStartValue());
        });

        // Touches go to the child at index 1, the view that holds the segments.
        View segments = bar.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // Pressing inside "Run" reports position 0 with isFirst true.
        segments.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
        // Moving into "Stop" reports position 1 with isFirst false, so a drag reports each new
        // segment it enters.
        segments.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 300, 5, 0));
        assertEquals(Arrays.asList("0 true Run 08:00", "1 false Stop 09:00"), selected);
    }
}
