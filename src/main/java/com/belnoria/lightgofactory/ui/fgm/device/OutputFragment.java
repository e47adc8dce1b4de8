/*
 * Shows a device's output over a user-chosen date range, both as a line chart and as a list, in
 * either monthly mode (countType 1) or time mode. initView binds the views, and initData fills in
 * the fields that initEvent and loadData use, so the three must run in that order. initData reads
 * the arguments, styles the chart, picks default dates and builds the two pickers and the adapter.
 * initEvent wires the pickers, pull-to-refresh and row clicks, each of which ends in loadData.
 * loadData calls the monthly or time endpoint and, on a good response, sends the same list to the
 * chart and to the adapter.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.belnoria.base.DateUtil;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.OutputEntity;
import com.belnoria.lightgofactory.ui.act.device.OutputMonthDayActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop;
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



import recycler.OutputAdapter;

/**
 * Hosts one range query at a time; startDate and endDate are the only inputs to each request,
 * beside deviceId and countType.
 */
public class OutputFragment extends GBaseFragment {

    private TextView startTimeView;
    private TextView endTimeView;
    private SmartLineChart lineChart;
    private RecyclerView recyclerView;
    private View maskView;
    private GSmartRefreshLayout refreshLayout;
    private DropdownTimePop startTimePop;
    private DropdownTimePop endTimePop;
    private OutputAdapter adapter;
    /**
     * Both patterns are set together in initData: "yyyy-MM" when countType is not 2, "yyyy-MM-dd
     * HH:mm" when it is 2.
     */
    private String queryPattern;
    private String displayPattern;
    private Date startDate;
    private Date endDate;
    /**
     * Defaults to 1 (monthly) when no arguments are given or the key is absent.
     */
    private int countType = 1;
    private String deviceId;

    /**
     * Packs countType and deviceId into the arguments Bundle under the same keys that initData
     * reads back.
     */
    public static OutputFragment newInstance(int countType, String deviceId) {
        OutputFragment frg = new OutputFragment();
        Bundle args = new Bundle();
        args.putInt("countType", countType);
        args.putString("deviceId", deviceId);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_output;
    }

    @Override
    public void initData() {

        if (getArguments() != null) {
            Bundle args = getArguments();
            countType = args.getInt("countType", 1);
            deviceId = args.getString("deviceId");
        }

        // setupChart uses lineChart, so this relies on initView having already bound the views.
        setupChart();
        boolean[] timeTypes;
        // The patterns and picker flags depend on countType == 2, while the default start, the
        // endpoint and the labels test countType == 1. So a value other than 1 or 2 gets month
        // patterns with time-mode queries.
        if (countType == 2) {
            timeTypes = new boolean[]{true, true, true, true, false, false};
            displayPattern = "yyyy-MM-dd HH:mm";
            queryPattern = "yyyy-MM-dd HH:mm";
        } else {
            timeTypes = new boolean[]{true, true, false, false, false, false};
            displayPattern = "yyyy-MM";
            queryPattern = "yyyy-MM";
        }

        // The earliest selectable date is 1 January 2000. Only the minute is zeroed, so the hour
        // and second come from the current time.
        Calendar start = Calendar.getInstance();
        start.set(
                2000,
                Calendar.JANUARY,
                1
        );
        start.set(Calendar.MINUTE, 0);

        Calendar end = Calendar.getInstance();
        end.set(Calendar.MINUTE, 0);

        Calendar defStart = Calendar.getInstance();
        defStart.set(Calendar.MINUTE, 0);

        // In monthly mode the default start keeps the current year and day but moves to January,
        // so the range covers the current year so far. Otherwise the range covers the last 24
        // hours.
        if (countType == 1) {
            defStart.set(Calendar.MONTH, Calendar.JANUARY);
        } else {
            defStart.add(Calendar.DAY_OF_MONTH, -1);
        }
        startDate = defStart.getTime();
        endDate = end.getTime();

        // Both pickers share the same bounds and flags and differ only in the date they start on.
        // Neither picker compares the start date with the end date.
        startTimePop = new DropdownTimePop(
                context,
                timeTypes,
                start,
                end,
                startDate
        );
        endTimePop = new DropdownTimePop(
                context,
                timeTypes,
                start,
                end,
                endDate
        );
        if (countType == 2) {
            startTimeView.setText(DateUtil.format(startDate, displayPattern));
            endTimeView.setText(DateUtil.format(endDate, displayPattern));
        } else {
            startTimeView.setText(DateUtil.format(startDate, displayPattern));
            endTimeView.setText(DateUtil.format(endDate, displayPattern));
        }

        // The adapter starts with no data, so the empty view padded below is what shows until the
        // first response arrives.
        adapter = new OutputAdapter(null, countType);
        View emptyView = ResourceUtil.createEmptyView(context);
        emptyView.setPadding(
                DensityUtil.scale(52),
                DensityUtil.scale(30),
                0,
                DensityUtil.scale(30)
        );
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

        startTimeView.setOnClickListener(this::showStartPicker);
        startTimePop.setOnDateSelectedChangeListener(this::setStartDate);
        startTimePop.setOnDismissListener(this::hideStartPicker);

        endTimeView.setOnClickListener(this::showEndPicker);
        endTimePop.setOnDateSelectedChangeListener(this::setEndDate);
        endTimePop.setOnDismissListener(this::hideEndPicker);

        refreshLayout.setOnRefreshListener(this::refreshData);

        // Drill-down into the days of a month exists only in monthly mode, because only
        // OutputEntity.getMonth is passed on.
        if (countType == 1) {
            adapter.setOnItemClickListener(this::openDetailActivity);
        }
    }

    /**
     * Reads the month of the clicked row from the adapter's current list, which loadData replaces
     * wholesale. The position therefore refers to the latest result.
     */
    private void openDetailActivity(BaseQuickAdapter baseAdapter, View view, int position) {
        Intent intent = new Intent(context, OutputMonthDayActivity.class);
        String month = adapter.getData().get(position).getMonth();
        intent.putExtra("month", month);
        intent.putExtra("deviceId", deviceId);
        startActWithIntent(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);

        lineChart = findViewById(R.id.smart_line_chart);
        recyclerView = findViewById(R.id.rv);

        refreshLayout = findViewById(R.id.refresh);
        maskView = findViewById(R.id.view_mask);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * The adapter is null until initData runs, so a lazy load fired earlier is skipped rather than
     * sending a query with no dates.
     */
    @Override
    public void onLazyLoadData() {
        if (adapter == null) {
            return;
        }

        loadData(true);
    }

    /**
     * Pull-to-refresh passes false, so the refresh layout acts as the loading indicator instead of
     * a "please wait" message.
     */
    private void refreshData(RefreshLayout refreshLayout) {
        loadData(false);
    }

    private void loadData(boolean isShow) {

        // Both bounds use queryPattern, so monthly queries send only year and month, and time
        // queries send precision down to the minute.
        String endStr = DateUtil.format(endDate, queryPattern);
        (countType == 1
                ? ApiClient.getApi().getMonthOutput(
                        deviceId,
                        DateUtil.format(startDate, queryPattern),
                        endStr
                )
                : ApiClient.getApi().getTimeOutput(
                        deviceId,
                        DateUtil.format(startDate, queryPattern),
                        endStr
                ))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<OutputEntity>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<OutputEntity> result) {

                        // A code below 1 leaves the chart and list showing the previous result.
                        if (code < 1) {
                            return;
                        }

                        // The chart and the list receive the same list, so chart point i
                        // corresponds to list row i.
                        updateChart(result);
                        adapter.setList(result);
                    }
                }.setLoadingView(isShow ? getString(R.string.please_wait) : refreshLayout));
    }

    private void updateChart(List<OutputEntity> tempResult) {

        // An empty or null result resets the y maximum to the setupChart default of 100 and clears
        // the chart. The next non-empty result then builds a fresh data set.
        if (tempResult == null || tempResult.size() == 0) {
            lineChart.getAxisLeft().setAxisMaximum(100);
            lineChart.clear();
            return;
        }

        float max = 0;

        List<Entry> entities = new ArrayList<>();
        List<FixLabelCountValueFormat.ILabel> labels = new ArrayList<>();
        for (int i = 0; i < tempResult.size(); i++) {
            OutputEntity value = tempResult.get(i);
            float v = value.getValue();
            entities.add(new Entry(i, v));

            OutputEntity finalValue = value;
            // Labels are computed through a lambda that captures the entity, so getLabel runs only
            // when the formatter asks for that index.
            labels.add(() -> getLabel(finalValue));

            if (max < v) {
                max = v;
            }
        }

        AxisBase axisLeft = lineChart.getAxisLeft();

        // Values under 100 keep the fixed 0–100 scale. Otherwise the maximum is rounded up to a
        // multiple of (label count − 1). With the 5 forced labels from setupChart and a peak of
        // 250, that is 4 × ceil(62.5) = 252, giving steps of 63.
        if (max < 100) {
            axisLeft.setAxisMaximum(100);
        } else {
            // round the maximum up so that every label step is a whole number
            int labelCount = axisLeft.getLabelCount() - 1;
            axisLeft.setAxisMaximum(labelCount * (int) Math.ceil(max / labelCount));
        }

        // The x maximum is the last index. A single point would give 0, equal to the x minimum of
        // 0, so it is raised to 1 to keep a non-empty axis.
        int avoidCrossX = tempResult.size() - 1;
        if (avoidCrossX < 1) {
            avoidCrossX = 1;
        }

        lineChart.getXAxis().setAxisMaximum(avoidCrossX);
        lineChart.getXAxis().setLabelCount(avoidCrossX);

        lineChart.getXAxis().setValueFormatter(new FixLabelCountValueFormat<>(labels, 12));

        // When exactly one data set already exists, only its values are swapped, which keeps the
        // styling applied below. Any other state builds a newly styled data set.
        SmartLineData lineData = (SmartLineData) lineChart.getData();
        if (lineData != null && lineData.getDataSetCount() == 1) {
            SmartLineDataSet entries = (SmartLineDataSet) lineData.getDataSetByIndex(0);
            entries.setValues(entities);
            lineChart.notifyDataSetChanged();
        } else {
            SmartLineDataSet entries = new SmartLineDataSet(entities, "");
            entries.setDrawIcons(false);
            entries.setDrawCircles(false);
            entries.setMode(LineDataSet.Mode.LINEAR);
            entries.setColor(ResourceUtil.getColor(R.color.colorLightBlue));
            entries.setLineWidthPx(DensityUtil.scale(6));
            entries.setValueTextSizeInPixel(DensityUtil.scale(31));
            entries.setDrawValues(false);
            SmartLineData data = new SmartLineData(entries);
            lineChart.setData(data);
        }
        lineChart.invalidate();
    }

    private void setupChart() {
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);

        // The extra bottom space makes room for the x labels, which are rotated 45 degrees further
        // down.
        lineChart.setExtraBottomOffsetWithPixel(DensityUtil.scale(50));

        int bgColor = ResourceUtil.getColor(R.color.colorBg);
        int textColor = ResourceUtil.getColor(R.color.colorBlack30);

        SmartXAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineColor(bgColor);
        xAxis.setAxisLineWidthPx(DensityUtil.scale(4));
        xAxis.setTextColor(textColor);
        xAxis.setTextSizeInPixel(DensityUtil.scale(30));
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCustomCalculateXOffset(true);
        xAxis.setXLabelRetractType(0);
        xAxis.setLabelRotationAngle(45);

        SmartYAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setTextColor(textColor);
        axisLeft.setTextSizeInPixel(DensityUtil.scale(30));
        axisLeft.setAxisLineColor(bgColor);
        axisLeft.setAxisLineWidthPx(DensityUtil.scale(4));
        axisLeft.setGridColor(bgColor);

        axisLeft.setAxisMinimum(0);
        axisLeft.setAxisMaximum(100);
        // Forcing 5 labels between 0 and the maximum is what the rounding in updateChart relies on
        // to land labels on whole numbers.
        axisLeft.setLabelCount(5, true);

        axisLeft.setValueFormatter(OutputFragment::formatAxisValue);
    }

    /**
     * Monthly mode labels points by month and time mode by timestamp, matching the endpoint that
     * produced the entity.
     */
    private String getLabel(OutputEntity value) {
        return countType == 1 ? value.getMonth() : value.getTime();
    }

    private static String formatAxisValue(float value, AxisBase axis) {
        return DecimalFormatUtil.formatFloatAuto(value);
    }

    /**
     * Puts the picker on the current startDate before showing it, so a cancelled earlier choice
     * does not linger. The mask stays visible until the dismiss listener hides it.
     */
    private void showStartPicker(View v) {
        maskView.setVisibility(View.VISIBLE);
        startTimeView.setTextColor(ResourceUtil.getColor(R.color.colorLightBlue));

        startTimeView.setHintTextColor(ResourceUtil.getColor(R.color.colorLightBlue));
        startTimePop.selectedDate(startDate);
        startTimePop.show(startTimeView, 0, DensityUtil.scale(2));
    }

    /**
     * Each selection immediately updates the field and reloads with the blocking loading message.
     */
    private void setStartDate(Date date) {
        if (countType == 2) {
            startTimeView.setText(DateUtil.format(date, displayPattern));
        } else {
            startTimeView.setText(DateUtil.format(date, displayPattern));
        }
        this.startDate = date;
        loadData(true);
    }

    /**
     * Restores the resting text colours that showPicker replaced with the highlight colour.
     */
    private void hideStartPicker() {
        maskView.setVisibility(View.GONE);
        startTimeView.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));

        startTimeView.setHintTextColor(ResourceUtil.getColor(R.color.colorBlack50));
    }

    /**
     * Mirrors showStartPicker for the end date, with its own popup and view.
     */
    private void showEndPicker(View v) {
        maskView.setVisibility(View.VISIBLE);
        endTimeView.setTextColor(ResourceUtil.getColor(R.color.colorLightBlue));

        endTimeView.setHintTextColor(ResourceUtil.getColor(R.color.colorLightBlue));
        endTimePop.selectedDate(endDate);
        endTimePop.show(endTimeView, 0, DensityUtil.scale(2));
    }

    /**
     * Changing the end date triggers a full reload right away.
     */
    private void setEndDate(Date date) {
        if (countType == 2) {
            endTimeView.setText(DateUtil.format(date, displayPattern));
        } else {
            endTimeView.setText(DateUtil.format(date, displayPattern));
        }
        this.endDate = date;
        loadData(true);
    }

    /**
     * Called on dismiss whether or not a date was chosen, so the mask is always removed.
     */
    private void hideEndPicker() {
        maskView.setVisibility(View.GONE);
        endTimeView.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));
        endTimeView.setHintTextColor(ResourceUtil.getColor(R.color.colorBlack50));
    }
}
