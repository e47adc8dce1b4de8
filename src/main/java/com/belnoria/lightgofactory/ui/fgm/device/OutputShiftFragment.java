/*
 * Loads and shows one device's output per shift over a range of months. initView binds the views,
 * and initData reads deviceId, styles the chart, sets the default range and builds both pickers
 * and the list adapter. initEvent then wires the listeners to those objects, so it must run after
 * initData. startDate and endDate are the shared state: the pickers change them, and loadData
 * reads them whenever a pick, a pull-to-refresh or the lazy first load asks for data. One response
 * feeds both renderChart, which draws one line per shift, and the adapter, whose rows open a
 * month/day screen when tapped.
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.belnoria.base.DateUtil;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.OutputShiftEntity;
import com.belnoria.lightgofactory.ui.act.device.OutputMonthDayActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.FixLabelCountValueFormat;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.ISmartLineDataSet;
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



import adapter.OutputShiftAdapter;

/**
 * 产量分班
 */
public class OutputShiftFragment extends GBaseFragment {

    private TextView startTimeView;
    private TextView endTimeView;
    private SmartLineChart lineChart;
    private RecyclerView recyclerView;
    private GSmartRefreshLayout refreshLayout;
    private OutputShiftAdapter adapter;
    /**
     * Overlay shown while either month picker is open and hidden again by that picker's dismiss
     * callback.
     */
    private View maskView;
    private String deviceId;
    private DropdownTimePop startTimePop;
    private DropdownTimePop endTimePop;

    /**
     * Current range bounds; only their year and month reach the request and the labels, so the day
     * of the month never matters.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Pull-to-refresh reloads without the please-wait dialog, and loadData passes refreshLayout as
     * the loading view instead.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadData(false);
    }

    /**
     * The "deviceId" key must match the one initData reads back from the arguments.
     */
    public static OutputShiftFragment newInstance(String deviceId) {
        OutputShiftFragment fragment = new OutputShiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one Entry list per shift, with x as the point index and y as the yield. Shorter
     * shifts are padded with zeros up to the longest shift, so every line spans the same x range.
     * Example: if shift A has 3 values and shift B has 2, xCount is 3 and B gets the extra entry
     * (2, 0).
     */
    private void renderChart(List<OutputShiftEntity.OutPutPerShiftEntity> shiftYieldList) {
        // With no shifts, the y axis goes back to the 0–100 default and the chart is cleared, so
        // no stale lines from an earlier range remain.
        if (shiftYieldList == null || shiftYieldList.size() == 0) {
            lineChart.getAxisLeft().setAxisMaximum(100);
            lineChart.clear();
            return;
        }


        int shiftCount = shiftYieldList.size();
        float maxYield = 0;
        int xCount = 0;
        List<OutputShiftEntity.OutPutPerShiftEntity.YieldEntity> existYieldList = null;


        List<List<Entry>> shiftEntryList = new ArrayList<>();

        // The first pass creates an empty list for each shift and finds the longest yield list;
        // that list later supplies the x-axis labels.
        for (int i = 0; i < shiftCount; i++) {
            shiftEntryList.add(new ArrayList<>());
            List<OutputShiftEntity.OutPutPerShiftEntity.YieldEntity> yieldList = shiftYieldList.get(i).getYield();
            if (yieldList != null && yieldList.size() > xCount) {
                xCount = yieldList.size();
                existYieldList = yieldList;
            }
        }

        // This is reached when every shift has a null or empty yield list, so there is nothing to
        // plot or label.
        if (existYieldList == null) {
            lineChart.getAxisLeft().setAxisMaximum(100);
            lineChart.clear();
            return;
        }

        List<LegendEntry> legendEntryList = new ArrayList<>();

        for (int i = 0; i < shiftCount; i++) {
            OutputShiftEntity.OutPutPerShiftEntity outPutPerShiftEntity = shiftYieldList.get(i);
            // Each shift gets a circle legend entry in its own colour string, with colorOffline
            // passed as the fallback colour.
            LegendEntry entry = new LegendEntry();
            entry.form = Legend.LegendForm.CIRCLE;
            entry.label = outPutPerShiftEntity.getShiftName();
            entry.formColor = ResourceUtil.parseColor(outPutPerShiftEntity.getColor(),
                    ResourceUtil.getColor(R.color.colorOffline));
            legendEntryList.add(entry);

            for (int j = 0; j < xCount; j++) {
                List<OutputShiftEntity.OutPutPerShiftEntity.YieldEntity> yieldList = outPutPerShiftEntity.getYield();
                float yield = 0;
                if (yieldList != null && yieldList.size() > j) {
                    yield = yieldList.get(j).getValue();
                }

                if (maxYield < yield) {
                    maxYield = yield;
                }
                shiftEntryList.get(i).add(new Entry(j, yield));
            }
        }

        Legend legend = lineChart.getLegend();
        // A custom legend replaces the automatic one, so it always lists every shift in response
        // order.
        legend.setCustom(legendEntryList);

        // 处理y轴最大值
        {
            // Below 100, the axis stays at 100. Otherwise the maximum is rounded up so that each
            // gap between labels is a whole number. initChart forces 5 labels, which gives 4 gaps.
            // Example: a maxYield of 250 gives ceil(250 / 4) = 63, so the maximum becomes 4 * 63 =
            // 252.
            AxisBase yAxis = lineChart.getAxisLeft();
            if (maxYield < 100) {
                yAxis.setAxisMaximum(100);
            } else {
                // 一共有5个，折算间隔
                int labelCount = yAxis.getLabelCount() - 1;
                // 向上取整
                int maxLabel = (int) Math.ceil(maxYield / labelCount);
                yAxis.setAxisMaximum(labelCount * maxLabel);
            }
        }

        // The last x index sets the axis maximum and the label count. It is raised to at least 1,
        // so a single point still gets a non-zero axis width. Example: xCount 1 gives xMax 1.
        int xMax = xCount - 1;
        if (xMax < 1) {
            xMax = 1;
        }
        lineChart.getXAxis().setAxisMaximum(xMax);
        lineChart.getXAxis().setLabelCount(xMax);
        lineChart.getXAxis().setValueFormatter(new FixLabelCountValueFormat<>(existYieldList, 12));

        // When the chart already holds exactly one data set per shift, those sets are reused with
        // new values and colours, and the chart is told its data changed. Any other count rebuilds
        // every data set from scratch.
        SmartLineData lineData = (SmartLineData) lineChart.getData();
        if (lineData != null && lineData.getDataSetCount() == shiftCount) {
            for (int i = 0; i < shiftCount; i++) {
                SmartLineDataSet lineDataSet = (SmartLineDataSet) lineData.getDataSetByIndex(i);
                lineDataSet.setValues(shiftEntryList.get(i));
                // 设置颜色
                lineDataSet.setColor(ResourceUtil.parseColor(shiftYieldList.get(i).getColor(),
                        ResourceUtil.getColor(R.color.colorOffline)));
            }
            lineChart.notifyDataSetChanged();
        } else {
            List<ISmartLineDataSet> lineDataSetList = new ArrayList<>();

            for (int i = 0; i < shiftCount; i++) {
                OutputShiftEntity.OutPutPerShiftEntity entity = shiftYieldList.get(i);
                SmartLineDataSet lineDataSet = new SmartLineDataSet(shiftEntryList.get(i), entity.getShiftName());
                lineDataSet.setDrawIcons(false);
                lineDataSet.setDrawCircles(false);
                lineDataSet.setMode(LineDataSet.Mode.LINEAR);
                lineDataSet.setColor(ResourceUtil.parseColor(entity.getColor(),
                        ResourceUtil.getColor(R.color.colorOffline)));
                // Width and text size are converted from dp to pixels because these setters take
                // pixel values.
                lineDataSet.setLineWidthPx(DensityUtil.dp2px(6));
                lineDataSet.setValueTextSizeInPixel(DensityUtil.dp2px(31));
                lineDataSet.setDrawValues(false);
                lineDataSetList.add(lineDataSet);
            }
            SmartLineData data = new SmartLineData(lineDataSetList);
            lineChart.setData(data);
        }

        lineChart.invalidate();
    }

    /**
     * Requests the range as two "yyyy-MM" strings for deviceId. showDialog picks the loading UI:
     * true shows the please-wait text, and false uses the refresh layout.
     */
    private void loadData(boolean showDialog) {
        ApiClient.getApi()
                .getOutputShift(deviceId, DateUtil.format(startDate, "yyyy-MM"),
                        DateUtil.format(endDate, "yyyy-MM"))
                .compose(RxHelper.io_main())
                .subscribe(
                        new ApiObserver<OutputShiftEntity>(this, getString(R.string.response_error)) {
                            @Override
                            public void dispose(int responseCode, OutputShiftEntity entity) {
                                // A response code below 1 returns early, so the chart and list
                                // keep showing the previous data.
                                if (responseCode < 1) {
                                    return;
                                }

                                // A null entity passes null to both renderChart and the adapter,
                                // so the chart is cleared rather than left showing the old range.
                                renderChart(entity == null ? null : entity.getOutPutPerShift());

                                adapter.setList(entity == null ? null : entity.getOutPutPerShiftWithTime());
                            }
                        }.setLoadingView(showDialog ?
                                getString(R.string.please_wait) :
                                refreshLayout));
    }

    /**
     * Tap and drag highlighting are turned off, so touches never mark points. The y axis gets
     * exactly 5 forced labels, which renderChart's maximum rounding relies on.
     */
    private void initChart() {
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        // The extra bottom offset leaves room for the x labels, which are rotated 45 degrees.
        lineChart.setExtraBottomOffsetWithPixel(DensityUtil.dp2px(50));

        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setTextColor(ResourceUtil.getColor(R.color.colorBlack50));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setFormSize(6f);
        legend.setFormToTextSpace(2f);


        int lineColor = ResourceUtil.getColor(R.color.colorBg);
        int textColor = ResourceUtil.getColor(R.color.colorBlack30);

        SmartXAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineColor(lineColor);
        xAxis.setAxisLineWidthPx(DensityUtil.dp2px(4));
        xAxis.setTextColor(textColor);
        xAxis.setTextSizeInPixel(DensityUtil.dp2px(30));
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0F);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCustomCalculateXOffset(true);
        xAxis.setXLabelRetractType(0);
        xAxis.setLabelRotationAngle(45F);

        SmartYAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setTextColor(textColor);
        yAxis.setTextSizeInPixel(DensityUtil.dp2px(30));
        yAxis.setAxisLineColor(lineColor);
        yAxis.setAxisLineWidthPx(DensityUtil.dp2px(4));
        yAxis.setGridColor(lineColor);
        yAxis.setAxisMinimum(0F);
        // Starts at 0–100, the same default renderChart restores when there is no data.
        yAxis.setAxisMaximum(100F);
        yAxis.setLabelCount(5, true);

        yAxis.setValueFormatter((value, axis) -> DecimalFormatUtil.formatFloatAuto(value));

    }

    /**
     * Shows the mask, highlights the start label and presets the picker to the current startDate.
     * onStartPickerDismiss undoes the highlight and the mask.
     */
    private void showStartPicker(View anchor) {
        maskView.setVisibility(View.VISIBLE);
        startTimeView.setTextColor(ResourceUtil.getColor(R.color.colorLightBlue));
        startTimeView.setHintTextColor(ResourceUtil.getColor(R.color.colorLightBlue));
        startTimePop.selectedDate(startDate);
        startTimePop.show(startTimeView, 0, DensityUtil.dp2px(2));
    }

    /**
     * Stores the picked month, shows it as "yyyy-MM" and reloads with the please-wait dialog.
     */
    private void onStartDateSelected(Date date) {
        startTimeView.setText(DateUtil.format(date, "yyyy-MM"));
        startDate = date;
        loadData(true);
    }

    private void onStartPickerDismiss() {
        maskView.setVisibility(View.GONE);
        startTimeView.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));
        startTimeView.setHintTextColor(ResourceUtil.getColor(R.color.colorBlack50));
    }

    /**
     * This mirrors showStartPicker for the end label and endDate.
     */
    private void showEndPicker(View anchor) {
        maskView.setVisibility(View.VISIBLE);
        endTimeView.setTextColor(ResourceUtil.getColor(R.color.colorLightBlue));
        endTimeView.setHintTextColor(ResourceUtil.getColor(R.color.colorLightBlue));
        endTimePop.selectedDate(endDate);
        endTimePop.show(endTimeView, 0, DensityUtil.dp2px(2));
    }

    /**
     * Stores the picked end month, updates its label and reloads with the dialog.
     */
    private void onEndDateSelected(Date date) {
        endTimeView.setText(DateUtil.format(date, "yyyy-MM"));
        endDate = date;
        loadData(true);
    }

    private void onEndPickerDismiss() {
        maskView.setVisibility(View.GONE);
        endTimeView.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));
        endTimeView.setHintTextColor(ResourceUtil.getColor(R.color.colorBlack50));
    }

    /**
     * Reads the row from this fragment's adapter field, not the adapter parameter. It then opens
     * OutputMonthDayActivity with haveShift set to true and the row's shift name, the row's month
     * and the device id.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        OutputShiftEntity.OutPutPerShiftWithTimeEntity entity = this.adapter.getData().get(position);
        Intent intent = new Intent(context, OutputMonthDayActivity.class);
        intent.putExtra("haveShift", true);
        intent.putExtra("shift", entity.getShiftName());
        intent.putExtra("month", entity.getMonth());
        intent.putExtra("deviceId", deviceId);
        startActWithIntent(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_output_shift;
    }

    @Override
    public void initData() {
        // Without arguments, deviceId stays null and is still sent in every request.
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }

        initChart();

        // cal is set to 1 January 2000, the earliest date either picker allows, and nowCal is the
        // latest.
        Calendar cal = Calendar.getInstance();
        cal.set(2000, Calendar.JANUARY, 1);
        Calendar nowCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        // Only the month is reset, to January, so the default range runs from January of the
        // current year to the current month. For example, a date in March gives a start in January
        // of that year.
        startCal.set(Calendar.MONTH, 0);
        startDate = startCal.getTime();
        endDate = nowCal.getTime();


        startTimePop = new DropdownTimePop(context, new boolean[]{true, true, false, false,
                false, false},
                cal,
                nowCal, startDate);

        endTimePop = new DropdownTimePop(context, new boolean[]{true, true, false, false,
                false, false},
                cal,
                nowCal, endDate);

        startTimeView.setText(DateUtil.format(startDate, "yyyy-MM"));
        endTimeView.setText(DateUtil.format(endDate, "yyyy-MM"));

        // The list starts with no data, so the padded empty view is shown until the first response
        // arrives.
        adapter = new OutputShiftAdapter(null);
        View emptyView = ResourceUtil.createEmptyView(context);
        emptyView.setPadding(DensityUtil.dp2px(52), DensityUtil.dp2px(30), 0, DensityUtil.dp2px(30));
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

        startTimeView.setOnClickListener(this::showStartPicker);
        startTimePop.setOnDateSelectedChangeListener(this::onStartDateSelected);
        startTimePop.setOnDismissListener(this::onStartPickerDismiss);

        endTimeView.setOnClickListener(this::showEndPicker);
        endTimePop.setOnDateSelectedChangeListener(this::onEndDateSelected);
        endTimePop.setOnDismissListener(this::onEndPickerDismiss);

        adapter.setOnItemClickListener(this::onItemClicked);

        refreshLayout.setOnRefreshListener(this::onRefresh);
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

    @Override
    public void onLazyLoadData() {
        // A null adapter means initData has not run yet, and loadData would then touch an unset
        // refresh path and adapter, so the load is skipped.
        if (adapter == null) {
            return;
        }

        loadData(true);
    }
}
