/*
 * Loads per-day output values for one device and month, either for a shift or for natural days,
 * and shows them both as a list and as a line chart. initView configures the chart once, initData
 * builds the title from the month and makes the first load, and pull-to-refresh loads again. Each
 * successful response replaces the list contents and updates the chart, which reuses its single
 * data set when one already exists.
 */
package com.belnoria.lightgofactory.ui.act.device;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.belnoria.base.DateUtil;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.OutputMonthDayEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.FixLabelCountValueFormat;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineChart;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineData;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineDataSet;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartXAxis;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartYAxis;

import api.ApiClient;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;


import adapter.OutputMonthDayAdapter;

/**
 * 月按天界面
 */
public class OutputMonthDayActivity extends GBaseActivity {

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SmartLineChart lineChart;

    /**
     * A "yyyy-MM" string; the raw value goes to the request and the parsed value goes into the
     * title.
     */
    private String month;
    private String shift;
    /**
     * Chooses both the request endpoint and the shift or natural-day part of the title.
     */
    private boolean haveShift;
    private String deviceId;

    private OutputMonthDayAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_output_month_day;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        lineChart = findViewById(R.id.smart_line_chart);
        initChart();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        month = getIntent().getStringExtra("month");
        shift = getIntent().getStringExtra("shift");
        haveShift = getIntent().getBooleanExtra("haveShift", false);

        // If parsing fails, the calendar keeps the current time, so the title shows the current
        // year and month while the request still uses the raw string.
        Date date = DateUtil.parse(month, "yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int mon = calendar.get(Calendar.MONTH);
        StringBuilder sb = new StringBuilder();
        sb.append(year)
                .append(getString(R.string.year_text))
                .append((mon + 1))
                .append(getString(R.string.month_text))
                .append(haveShift ? ResourceUtil.emptyToDefault(shift, "") : getString(R.string.natural_day))
                .append(getString(R.string.out_put_text));

        titleBar.getTvTitle().setText(sb.toString());

        // The adapter starts without items, so the empty view shows until data arrives.
        adapter = new OutputMonthDayAdapter(null);
        TextView emptyView = ResourceUtil.createEmptyView(context, Gravity.CENTER);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        // Only the first load shows the please-wait loading view; a refresh passes false and uses
        // the refresh layout's own indicator instead.
        loadData(true);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadData(false);
    }

    public void loadData(boolean showLoadingView) {
        (haveShift
                ? ApiClient.getApi().getShiftMonthDayOutput(month, deviceId, shift)
                : ApiClient.getApi().getMonthDayOutput(month, deviceId))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<OutputMonthDayEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int totalRet, List<OutputMonthDayEntity> data) {
                        if (totalRet < 1) {
                            return;
                        }

                        // The list and the chart get the same list, and a null list goes to
                        // updateChart, which clears the chart.
                        adapter.setList(data);
                        updateChart(data);
                    }
                }.setLoadingView(showLoadingView ? getString(R.string.please_wait) : refreshLayout));
    }

    private void updateChart(List<OutputMonthDayEntity> data) {
        // With no data the y-axis goes back to 0–100 and the chart is cleared, so values from an
        // earlier load are removed.
        if (data == null || data.size() == 0) {
            lineChart.getAxisLeft().setAxisMaximum(100f);
            lineChart.clear();
            return;
        }
        List<Entry> values = new ArrayList<>();
        List<FixLabelCountValueFormat.ILabel> labels = new ArrayList<>();
        float maxValue = 0;
        String dayLabel = getString(R.string.day_label);
        // The x value is the list index, not the day number. Each label lambda keeps its own
        // entity and builds its text only when the formatter asks for it.
        for (int i = 0; i < data.size(); i++) {
            OutputMonthDayEntity entity = data.get(i);
            float value = entity.getValue();
            values.add(new Entry(i, value));
            labels.add(() -> buildDayLabel(entity, dayLabel));
            if (maxValue < value) {
                maxValue = value;
            }
        }

        AxisBase axis = lineChart.getAxisLeft();
        // Below 100 the scale stays fixed at 0–100. Otherwise the top is rounded up to a multiple
        // of the label gaps: with the five labels set in initChart, count is 4, and a maximum of
        // 250 gives ceil(62.5) = 63, so the top is 252 and the labels fall on steps of 63.
        if (maxValue < 100) {
            axis.setAxisMaximum(100f);
        } else {
            int count = axis.getLabelCount() - 1;
            int topValue = (int) Math.ceil(maxValue / count) * count;
            axis.setAxisMaximum((float) topValue);
        }

        // A single entry gives xMax 0, which is raised to 1 so the x-axis has a nonzero range.
        int xMax = data.size() - 1;
        if (xMax < 1) {
            xMax = 1;
        }
        lineChart.getXAxis().setAxisMaximum(xMax);
        lineChart.getXAxis().setLabelCount(xMax);
        lineChart.getXAxis().setValueFormatter(new FixLabelCountValueFormat<>(labels, 12));

        // A data set is built and styled only when the chart has none or has a different number of
        // sets. Otherwise the existing set takes the new values, and notifyDataSetChanged
        // recomputes the chart bounds before the redraw.
        SmartLineData lineData = (SmartLineData) lineChart.getData();
        if (lineData == null || lineData.getDataSetCount() != 1) {
            SmartLineDataSet set = new SmartLineDataSet(values, "");
            set.setDrawIcons(false);
            set.setDrawCircles(false);
            set.setMode(LineDataSet.Mode.LINEAR);
            set.setColor(ResourceUtil.getColor(R.color.colorLightBlue));
            set.setLineWidthPx(DensityUtil.scale(6));
            set.setValueTextSizeInPixel(DensityUtil.scale(31));
            set.setDrawValues(false);
            lineData = new SmartLineData(set);
            lineChart.setData(lineData);
        } else {
            SmartLineDataSet set = (SmartLineDataSet) lineData.getDataSetByIndex(0);
            set.setValues(values);
            lineChart.notifyDataSetChanged();
        }

        lineChart.invalidate();
    }

    /**
     * Joins the day value with the localized day suffix.
     */
    private static String buildDayLabel(OutputMonthDayEntity entity, String dayLabel) {
        return entity.getDay() + dayLabel;
    }

    /**
     * Runs once in initView: it turns off highlighting by tap and by drag, styles both axes and
     * starts the y-axis at 0–100.
     */
    private void initChart() {
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setExtraBottomOffsetWithPixel(DensityUtil.scale(50));

        int axisLineColor = ResourceUtil.getColor(R.color.colorBg);
        int axisTextColor = ResourceUtil.getColor(R.color.colorBlack30);
        int axisTextSize = DensityUtil.scale(30);

        SmartXAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineColor(axisLineColor);
        xAxis.setAxisLineWidthPx(DensityUtil.scale(4));
        xAxis.setTextColor(axisTextColor);
        xAxis.setTextSizeInPixel(axisTextSize);
        xAxis.setDrawGridLines(false);
        // The x-axis starts at 0 to line up with the first index used as an x value in
        // updateChart.
        xAxis.setAxisMinimum(0);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setCustomCalculateXOffset(true);
        xAxis.setXLabelRetractType(0);

        SmartYAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setTextColor(axisTextColor);
        yAxis.setTextSizeInPixel(axisTextSize);
        yAxis.setAxisLineColor(axisLineColor);
        yAxis.setAxisLineWidthPx(DensityUtil.scale(4));

        yAxis.setGridColor(axisLineColor);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        // The forced count of five labels is what updateChart reads back to round the axis top to
        // evenly spaced steps.
        yAxis.setLabelCount(5, true);
        yAxis.setValueFormatter((value, axis) ->
                DecimalFormatUtil.formatFloatAuto(value));
    }
}
