/*
 * Shows a production report, as a line chart and a table, for one selected machine (or all
 * machines) over a month or a whole year. initView finds the views and configures the chart and
 * table. initData creates the two pickers, seeds the current year and month, and sends the first
 * requests. initEvent wires listeners onto those pickers, so initData must run before it. The
 * fields selectedMacId, selectedYear, selectedMonth and isYearMode are written by the picker
 * callbacks and read by loadData, which switches between the content and no-data layouts and feeds
 * both widgets.
 */
package com.belnoria.lightgofactory.ui.act.report;

import androidx.core.content.ContextCompat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;
import util.ListUtils;
import util.MonthUtil;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.dialog.DropdownItem;
import com.belnoria.base.widget.dialog.DropdownItemPop;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.MacCanReportYearAndMonthEntity;
import com.belnoria.lightgofactory.data.api.entity.ProduceReportEntity;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop2;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineChart;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineData;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineDataSet;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartXAxis;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartYAxis;
import com.belnoria.lightgofactory.ui.widget.table.MyCellFactory;
import com.belnoria.lightgofactory.ui.widget.table.MyTextCellDraw;
import com.belnoria.table.Table;
import com.belnoria.views.DropItemView;

import api.ApiClient;
import api.ApiRequest;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;



import com.belnoria.table.Cell;
import com.belnoria.table.TableConfig;

public class ProduceReportActivity extends XBaseActivity {

    private TitleBar       titleBar;
    private DropItemView   macDropItem;
    private TextView monthText;
    private SmartLineChart lineChart;
    private DropItemView   monthDropItem;

    private GSmartRefreshLayout refreshLayout;
    private Table<Cell>   table;
    private View             maskView;
    private LinearLayout     topsLayout;
    private LinearLayout noDataLayout;
    private LinearLayout contentLayout;

    /**
     * Machine filter popup. Its list always starts with an "all machines" entry whose id is
     * "invalidId", both here and after every reload in loadMacOptions.
     */
    private DropdownItemPop<DropdownItem> macPop;

    // 日期选择弹窗
    private DropdownTimePop2 timePop;
    // 当下选中设备、年、月
    private String selectedMacId;
    private String selectedYear;
    /**
     * One-based month number as text, for example "3" for March; null while a whole year is
     * selected.
     */
    private String selectedMonth;
    // 是否按年选择
    private boolean isYearMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_produce_report;
    }

    @Override
    public void initData() {

        List<DropdownItem> macItems = new ArrayList<>();
        String allMac = getString(R.string.all_mac_text);
        // The "invalidId" placeholder id is what onMacSelected recognises to clear the machine
        // filter.
        DropdownItem totle = new DropdownItem(allMac, "invalidId", true);
        macItems.add(totle);
        macPop = new DropdownItemPop<>(mContext, true, macItems);

        // The boolean array picks which picker fields are shown; the month mode uses the first two
        // and the year mode only the first. The selectable range starts and ends at today until
        // loadMonthRange replaces it.
        timePop = new DropdownTimePop2(
                mContext, new boolean[]{true, true, false, false, false,
                false}, Calendar.getInstance(), Calendar.getInstance(), null, false);

        // Both the dropdown title and the label above the chart start on the current year and
        // month, matching selectedYear and selectedMonth below.
        monthDropItem.getTvTitle().setText(DateUtil.format(Calendar.getInstance().getTime(),
                "yyyy-MM"));
        monthText.setText(DateUtil.format(Calendar.getInstance().getTime(), "yyyy-MM"));
        selectedYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Calendar 的月份从0开始，因此需要+1
        selectedMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);

        // All three run without waiting for each other; loadData uses the seeded year and month
        // with selectedMacId still null, so the first report covers all machines.
        loadMacOptions();
        loadMonthRange();
        loadData();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {

        titleBar.getLlLeft().setOnClickListener(v -> closeAct());

        macDropItem.setOnClickListener(v -> {

            // If no options are held yet, a click reloads them instead of opening an empty popup.
            if (macPop.getData() == null) {
                loadMacOptions();
            } else {
                macDropItem.expand();
            }
        });
        // Expanding the drop item is what actually shows the popup and the mask; see
        // onMacDropStatusChanged.
        macDropItem.setOnDropStatusChangeListener((view, isExpanded) -> onMacDropStatusChanged(view, isExpanded));

        macPop.setOnItemSelectedListener(item -> onMacSelected(item));
        macPop.setOnDismissListener(() -> onMacPopDismiss());

        monthDropItem.setOnClickListener(v -> {

            monthDropItem.expand();
        });
        monthDropItem.setOnDropStatusChangeListener((view, isExpanded) -> onMonthDropStatusChanged(view, isExpanded));

        timePop.setOnDateSelectedChangeListener((date) -> onMonthSelected(date));
        timePop.setOnDismissListener(() -> onMonthPopDismiss());
        // The year/month switch lives inside the picker layout, so it can only be bound once that
        // layout is inflated.
        timePop.setOnLayoutInflateFinishListener((pop, layout) -> bindTypeChoose(pop, layout));

        // The scroll and touch listeners work together so that pull-to-refresh stays off while the
        // table is scrolled down.
        table.setTableScrollChangeListener((view, distanceX, distanceY) -> onTableScrolled(view, distanceX, distanceY));
        table.setOnTouchListener((view, event) -> onTableTouch(view, event));

        refreshLayout.setOnRefreshListener(refreshLayout1 -> onRefresh(refreshLayout1));
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        titleBar = findViewById(R.id.title_bar);
        macDropItem = findViewById(R.id.div_mac);
        monthDropItem = findViewById(R.id.div_month);

        monthText = findViewById(R.id.tv_month);
        lineChart = findViewById(R.id.line_chart);

        topsLayout = findViewById(R.id.ll_tops);
        refreshLayout = findViewById(R.id.refreshLayout);
        table = findViewById(R.id.table);
        maskView = findViewById(R.id.view_mask);

        noDataLayout = findViewById(R.id.ll_no_data);
        contentLayout = findViewById(R.id.ll_content);

        refreshLayout.setEnableLoadMore(false);

        setupChart();
        setupTable();
    }

    private void setupChart() {

        // The chart only displays data; touch, highlighting and scaling are all turned off.
        lineChart.setTouchEnabled(false);
        lineChart.setExtraBottomOffsetWithPixel(DensityUtil.scale(60));
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        // 不可放大缩小
        lineChart.setScaleEnabled(false);
        SmartXAxis xAxis = lineChart.getXAxis();
        // 线表内的灰色表线不展示
        xAxis.setDrawGridLines(false);
        xAxis.setXLabelRetractType(3);
        xAxis.setTextSizeInPixel(DensityUtil.scale(31));
        xAxis.setTextColor(mContext.getResources().getColor(R.color.text_color_666));
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.bg_color_gray_white));
        xAxis.setAxisLineWidthPx(2);
        xAxis.setAxisMinimum(0f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCustomCalculateXOffset(true);

        SmartYAxis left = lineChart.getAxisLeft();
        left.setDrawGridLines(true);
        left.setDrawLabels(true);
        left.setTextSizeInPixel(DensityUtil.scale(31));
        left.setTextColor(mContext.getResources().getColor(R.color.text_color_666));
        left.setAxisLineColor(mContext.getResources().getColor(R.color.bg_color_gray_white));
        left.setGridColor(mContext.getResources().getColor(R.color.bg_color_gray_white));
        left.setAxisLineWidthPx(2);
        // Y轴最小展示为0
        left.setAxisMinimum(0f);
        // 展示6个标点位置
        left.setLabelCount(6, true);
        // Y labels come from formatYAxis, which shows whole numbers only.
        left.setValueFormatter((value, axis) -> formatYAxis(value, axis));
    }

    private void showChart(List<ProduceReportEntity.LineChartXData> xData, List<ProduceReportEntity
            .LineChartYData> yData) {

        // With no x points the chart is cleared and the axis settings from the previous report are
        // left in place.
        if (ListUtils.isEmpty(xData)) {

            lineChart.clear();
            return;
        }

        List<Entry> values = new ArrayList<>();
        // Tracks the largest y value, which sets the top of the y axis below.
        float max = 0f;
        // 插入线型数据
        for (int i = 0; i < xData.size(); i++) {
            float value = 0f;
            // Points without a matching y value, or all points if yData is null, are plotted at 0.
            if (yData != null && i < yData.size()) {
                value = yData.get(i).getValue();
            }
            if (max < value) {
                max = value;
            }
            // 列表图中插入每个点的位置i和具体的值value
            values.add(new Entry(i, value));
        }

        // The x axis ends at the last point index. For 6 points this gives 5, the same as size -
        // 1, so 12 points give 11 and a single point gives 0.
        int xMaxX = 5;
        if (xData.size() != 6) {
            xMaxX = xData.size() - 1;
        }
        // 设置X轴最大值和标签数量
        lineChart.getXAxis().setAxisMaximum(xMaxX);
        lineChart.getXAxis().setLabelCount(xMaxX);

        // Leaves headroom above the line: a peak under 100 gives a fixed top of 110, and a peak of
        // 250 gives 275.
        if (max < 100) {
            max = 110;
        } else {
            max = max * 1.1f;
        }
        // 设置Y的最大值
        lineChart.getAxisLeft().setAxisMaximum(max);

        // 计算时间标签
        int count = Math.min(xData.size(), 6);
        float[] tItems = new float[count];
        for (int i = 0; i < tItems.length; i++) {
            // With up to 6 points every index gets a label. With more, 6 indices are spread evenly
            // from the first to the last: for 31 points the step is 30/5 = 6, giving 0, 6, 12, 18,
            // 24, 30. For 12 points the step is 2.2, giving 0, 2, 4, 7, 9, 11.
            if (xData.size() <= 6) {
                tItems[i] = i;
            } else {
                if (i == 0) {
                    tItems[i] = 0;
                } else if (i == tItems.length - 1) {
                    tItems[i] = xData.size() - 1;
                } else {
                    tItems[i] = Math.round(i * ((xData.size() - 1) * 1.0f / (tItems.length - 1)));
                }
            }
        }
        // 设置X轴标签格式
        lineChart.getXAxis().setValueFormatter((value, axis) -> formatXLabel(xData, tItems,
                value, axis));

        SmartLineDataSet lineDataSet = new SmartLineDataSet(values, "");
        // 不可选中具体折点
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setColor(ResourceUtil.getColor(R.color.bg_color_sky_blue));
        lineDataSet.setDrawFilled(true);
        lineDataSet.setValueTextSizeInPixel(DensityUtil.scale(31));
        // Fill drawable at alpha 125 of 255, roughly half transparent. A missing drawable is
        // passed on as null.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable
                .line_fill_shape_sky_blue);
        if (drawable != null) {
            drawable.setAlpha(125);
        }
        lineDataSet.setFillDrawable(drawable);

        SmartLineData lineData = new SmartLineData(lineDataSet);
        lineChart.setData(lineData);

        lineChart.invalidate();
    }

    private static String formatXLabel(List<ProduceReportEntity.LineChartXData> xData, float[] tItems, float value, AxisBase axis) {
        String te = "";
        // The axis value is truncated to an index. Its title is returned only if the index equals
        // one of the chosen label positions, since the two comparisons together test equality.
        // Every other index, and any index past the end, gets an empty label.
        int index = (int) (value);
        if (index < xData.size()) {
            te = xData.get(index).getTitle();
        }

        for (float item : tItems) {
            if (index >= item && index <= item) {
                return te;
            }
        }
        return "";
    }

    /**
     * Truncates toward zero, so 27.9 shows as "27".
     */
    private static String formatYAxis(float value, AxisBase axis) {
        return String.valueOf((int) value);
    }

    private void setupTable() {

        // loadData casts these two objects back to MyTextCellDraw and MyCellFactory, so replacing
        // them with other types would break that cast.
        table.setCellDraw(new MyTextCellDraw());
        table.setCellFactory(new MyCellFactory(DensityUtil.scale(300)));

        TableConfig config = table.getTableConfig();
        config.setStartIndex(0, 0);
        config.setFreezeCount(0, 2);
        config.setShowRowHeader(true);
        config.setShowColumnHeader(true);
        config.setCornerMode(0);
        config.setColumnSortMode(2);
        config.setRowSortMode(2);

        config.setMenuMode(0);
        config.setColumnWidth(DensityUtil.scale(100));
        config.setRowHeight(DensityUtil.scale(150));
        config.setSelectable(false);
    }

    private void bindTypeChoose(DropdownTimePop2 pop, View layout) {
        // The picker layout must contain ll_type_choose and tv_type_choose. This makes the
        // normally hidden switch visible and routes its clicks to toggleYearMode.
        LinearLayout typeChooseLayout = layout.findViewById(R.id.ll_type_choose);
        typeChooseLayout.setVisibility(View.VISIBLE);
        TextView typeChooseTv = layout.findViewById(R.id.tv_type_choose);
        typeChooseLayout.setOnClickListener((v) -> toggleYearMode(typeChooseTv, pop, v));
    }

    private void toggleYearMode(TextView typeChooseTv, DropdownTimePop2 pop, View v) {
        // Flips the mode, relabels the switch and rebuilds the open picker with only the year
        // field, or with year and month. The new mode is applied to the selection only when a date
        // is picked in onMonthSelected.
        if (isYearMode) {
            // 切换为月视图选择器
            isYearMode = false;
            typeChooseTv.setText(getString(R.string.choose_for_month_label));
            pop.resetPop(new boolean[]{true, true, false, false, false, false});
        } else {
            // 切换为年视图选择器
            isYearMode = true;
            typeChooseTv.setText(mContext.getString(R.string.choose_for_year_label));
            pop.resetPop(new boolean[]{true, false, false, false, false, false});
        }
    }

    private void loadData() {
        // Sends the current selection. In year mode the month is null, and for all machines the
        // machine id is null. The refresh layout serves as the loading view, so a pull-to-refresh
        // ends when this call completes.
        ApiClient.getApi().getProduceReport(selectedYear, selectedMonth, selectedMacId).compose(RxHelper.io_main()
                ).subscribe(new ApiObserver<ProduceReportEntity>(this, getString(R.string.response_error)) {
            @Override
            public void dispose(int code, ProduceReportEntity result) {
                super.dispose(code, result);
                // Codes below 1 are failures; super.dispose runs first and the screen is left
                // unchanged.
                if (code < 1) {
                    return;
                }

                // The report counts as present if it has either table categories or chart x
                // points; otherwise a toast is shown and the no-data layout replaces the content.
                if (result != null && (!ListUtils.isEmpty(result.getReportCate()) || !ListUtils.isEmpty
                        (result.getChartXList()))) {

                    contentLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);

                    monthText.setText(result.getDate());

                    ((MyCellFactory) table.getCellFactory()).setTableDataEntity(result);
                    ((MyTextCellDraw) table.getICellDraw()).setTableDataEntity(result);

                    // One row more than the report rows, for example 10 data rows give 11; a null
                    // list gives 0 rows. Columns equal the category count.
                    int rowSize = result.getReportData() == null ? 0 : result
                            .getReportData().size() + 1;
                    int columnSize = result.getReportCate() != null ? result.getReportCate()
                            .size() : 0;

                    table.getTableData().setNewData(rowSize, columnSize);

                    showChart(result.getChartXList(), result.getChartYList());

                } else {
                    XToastUtil.showNormalToast(getString(R.string.no_data_text));

                    contentLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);

                }
            }

        }.setLoadingView(refreshLayout));
    }

    /**
     * 加载筛选设备选项
     */
    private void loadMacOptions() {
        // Cached under a fixed key for 300000 ms, which is five minutes, so reopening the filter
        // within that time uses the cached list.
        ApiRequest.of(ApiClient.getApi().getDropdownItems("4"))
                .generateCacheKey("getNormalDropdownOption", "4")
                .requestStrategy(3)
                .expires(300000L)
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {

                    @Override
                    public void dispose(int code, List<DropdownItemEntity> result) {
                        super.dispose(code, result);

                        if (code < 1) {
                            return;
                        }
                        String allMac = getString(R.string.all_mac_text);
                        List<DropdownItem> options = new ArrayList<>();
                        // Rebuilds the list with the "all machines" entry first, then the server
                        // options, replacing whatever the popup held. A null result leaves only
                        // that entry.
                        options.add(new DropdownItemEntity(allMac, "invalidId", true));
                        if (result != null) {
                            options.addAll(result);
                        }
                        macPop.resetPop(options);
                    }
                });
    }

    private void loadMonthRange() {
        // The null argument means the range does not depend on the selected machine, and the
        // response is cached for five minutes like the machine options.
        ApiRequest.of(ApiClient.getApi().getMacUseRateReportYearMonthRange(null))
                .generateCacheKey("getMacUseRateReportYearMonthRange")
                .requestStrategy(3)
                .expires(300000L)
                .subscribe(new ApiObserver<List<MacCanReportYearAndMonthEntity>>(this) {

                    @Override
                    public void dispose(int code,
                                        List<MacCanReportYearAndMonthEntity> result) {
                        super.dispose(code, result);

                        if (code < 1) {
                            return;
                        }
                        if (result != null && !result.isEmpty()) {
                            Calendar startCal = Calendar.getInstance();
                            // The first entry's first month is the range start and the last
                            // entry's last month is the range end, so the list and each month list
                            // are read as ascending. An entry with an empty month list would throw
                            // here.
                            int startYear = result.get(0).getYearNo();
                            int startMonth = result.get(0).getMonthNo().get(0);
                            // Calendar months are zero-based, so the one-based month is reduced by
                            // 1. The start is the 1st of that month.
                            startCal.set(startYear, startMonth - 1, 1);

                            Calendar endCal = Calendar.getInstance();
                            int endYear = result.get(result.size() - 1).getYearNo();
                            int endMonth = result.get(result.size() - 1).getMonthNo()
                                    .get(result.get(result.size() - 1).getMonthNo().size() - 1);
                            // The end is the last day of the final month, for example day 29 for
                            // February in a leap year, assuming MonthUtil returns the day count
                            // for that month.
                            int broadDay = MonthUtil.getDaysOfMonth(endYear, endMonth);
                            endCal.set(endYear, endMonth - 1, broadDay);
                            timePop.resetPop(startCal, endCal);
                        }
                    }
                });
    }

    private void onTableScrolled(View view, float distanceX, float distanceY) {
        // Pull-to-refresh is allowed only while the table is at its top, so pulling down inside a
        // scrolled table scrolls it instead of reloading.
        refreshLayout.setEnabled(table.getTouchHelper().getScrollY() == 0);
    }

    private boolean onTableTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent
                .ACTION_UP) {
            // When the gesture ends, refresh is re-enabled. Returning false lets the table still
            // handle every event itself.
            refreshLayout.setEnabled(true);
        }
        return false;
    }

    private void onRefresh(RefreshLayout refreshLayout1) {
        loadData();
    }

    private void onMacDropStatusChanged(DropItemView view, boolean isExpanded) {
        if (isExpanded) {
            maskView.setVisibility(View.VISIBLE);
            // Opens the popup just below the drop item, with a 2 px gap scaled for the screen
            // density, while the mask dims the rest of the screen.
            macPop.show(view, 0, DensityUtil.scale(2));
        }
    }

    private void onMacPopDismiss() {
        maskView.setVisibility(View.GONE);
        macDropItem.collapse();
    }

    /**
     * Besides changing the machine, this reloads the month range and starts a visible refresh.
     * That refresh fires onRefresh, which calls loadData with the new machine id.
     */
    private void onMacSelected(DropdownItem item) {
        macDropItem.getTvTitle().setText(item.getName());
        selectedMacId = ("invalidId".equals(item.getId()) ? null : item.getId());
        loadMonthRange();
        refreshLayout.autoRefresh();
    }

    private void onMonthSelected(Date date) {
        // A null date is ignored and keeps the previous selection.
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            monthDropItem.getTvTitle().setText(DateUtil.format(date, isYearMode ? "yyyy" : "yyyy-MM"));
            monthText.setText(DateUtil.format(date, !isYearMode ? "yyyy-MM" : "yyyy"));
            selectedYear = String.valueOf(calendar.get(Calendar.YEAR));
            if (!isYearMode) {
                // Calendar 的月份从0开始，因此需要+1
                selectedMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            } else {
                // In year mode the month is cleared, so the report request covers the whole
                // selected year.
                selectedMonth = null;
            }
            loadData();
        }
    }

    private void onMonthPopDismiss() {
        maskView.setVisibility(View.GONE);
        monthDropItem.collapse();
    }

    /**
     * The picker fields are reset to match isYearMode each time it opens, so the picker starts in
     * the last mode chosen with the switch.
     */
    private void onMonthDropStatusChanged(DropItemView view, boolean isExpanded) {
        if (isExpanded) {
            maskView.setVisibility(View.VISIBLE);
            if (!isYearMode) {
                // 月视图
                timePop.resetPop(new boolean[]{true, true, false, false, false, false});
            } else {
                // 年视图
                timePop.resetPop(new boolean[]{true, false, false, false, false, false});
            }
            timePop.show(view, 0, DensityUtil.scale(2));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both popups are closed on rotation. In landscape the title bar and filter bar are
        // hidden, so only the report content stays on screen.
        macPop.dismiss();
        timePop.dismiss();

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.setVisibility(View.VISIBLE);
            topsLayout.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            topsLayout.setVisibility(View.GONE);
        }
    }

}
