/*
 * Shows a monthly use-rate report as a sortable table plus a line chart, filtered by machine and
 * by year-month. initData builds the machine dropdown and the month picker, then starts two
 * requests: the machine list, and the year range, whose reply bounds the picker, may preset the
 * month, and then calls loadData. loadData sends the current machine, month, year, sort column,
 * sort direction and rate tag, hands the reply to both table cell helpers, and charts the last
 * report row. Picking a machine or month, pull-to-refresh and header taps all reload through
 * loadData. initEvent attaches listeners to macPop and timePop, which only initData creates, so
 * initData must run before initEvent.
 */
package com.belnoria.lightgofactory.ui.act.report;

import androidx.core.content.ContextCompat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.belnoria.base.DateUtil;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.widget.dialog.DropdownTimePop;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.MacCanReportYearAndMonthEntity;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.DropdownItemPop;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GLineChart;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GXAxis;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GYAxis;
import com.belnoria.lightgofactory.ui.widget.table.SortCellDraw;
import com.belnoria.lightgofactory.ui.widget.table.SortCellFactory;
import com.belnoria.table.Table;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import api.ApiClient;
import api.ApiRequest;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import com.belnoria.table.TableConfig;
import com.belnoria.table.Cell;

public class GF_UseRateWithMonthActivity extends GBaseActivity {

    private TitleBar titleBar;

    private LinearLayout topsLayout;

    private LinearLayout macLayout;
    private TextView macText;
    private ImageView macArrow;

    private LinearLayout yearLayout;
    private TextView yearText;
    private ImageView yearArrow;

    private LinearLayout noDataLayout;
    private View lineAnchor;
    private View maskView;
    private DropdownItemPop<DropdownItemEntity> macPop;
    private DropdownTimePop timePop;

    private SmartRefreshLayout refreshLayout;
    private Table<Cell> table;
    private SortCellDraw<Cell> sortCellDraw;
    private SortCellFactory sortCellFactory;

    private GLineChart lineChart;

    private String macId;
    private String yearMonth;
    /**
     * Starts as "0" but initData overwrites it with the "device_rate_tag" intent extra, which may
     * be null; loadData sends it unchanged.
     */
    private String rateTag = String.valueOf(0);
    private TextView macNameText;

    /**
     * Null until a header is tapped; from then on every loadData call sends it, including reloads
     * after a filter change.
     */
    private String sortTitleId;
    /**
     * Sent as "0" when true and "1" when false; a new sort column always starts at true.
     */
    boolean sortAsc = true;


    /**
     * Column last sorted; -1 means none, so the first tap on any column sorts ascending instead of
     * toggling.
     */
    private int sortIndex = -1;


    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_use_rate_with_month;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        topsLayout = findViewById(R.id.ll_tops);
        macLayout = findViewById(R.id.ll_mac);
        macText = findViewById(R.id.tv_mac);
        macArrow = findViewById(R.id.iv_mac);
        yearLayout = findViewById(R.id.ll_year);
        yearText = findViewById(R.id.tv_year);
        yearArrow = findViewById(R.id.iv_year);
        lineAnchor = findViewById(R.id.line_anchor);
        refreshLayout = findViewById(R.id.refreshLayout);
        table = findViewById(R.id.table);
        maskView = findViewById(R.id.view_mask);
        noDataLayout = findViewById(R.id.ll_no_data);
        refreshLayout.setEnableLoadMore(false);
        lineChart = findViewById(R.id.line_chart);
        macNameText = findViewById(R.id.tv_mac_name);
        initTable();
        initLineChart(lineChart);
    }


    private void loadYearRange() {
        // A failed reply still calls loadData, so the report loads without a preset month.
        ApiRequest.of(ApiClient.getApi().getMacUseRateReportYearRange(macId))
                .generateCacheKey("getMacUseRateReportYearRange")
                .requestStrategy(3)
                .expires(DateUtils.MINUTE_IN_MILLIS * 5)
                .subscribe(new ApiObserver<List<MacCanReportYearAndMonthEntity>>(this) {
                    @Override
                    public void dispose(int code, List<MacCanReportYearAndMonthEntity> entity) {
                        super.dispose(code, entity);
                        // code below 1 counts as failure here and in the other observers.
                        if (code < 1) {
                            loadData(false);
                            return;
                        }
                        // Defaults to now; it is replaced only when the last listed year differs
                        // from the current year.
                        Calendar endCalendar = Calendar.getInstance();
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        Calendar startCalendar;
                        Calendar cal;
                        if (entity != null && entity.size() > 0) {
                            // The first and last list entries are taken as the earliest and latest
                            // years; a null entry falls back to the current year.
                            int start = entity.get(0) == null ? currentYear : entity.get(0)
                                    .getYearNo();
                            int end = entity.get(entity.size() - 1) == null ? currentYear : entity.get(
                                    entity.size() - 1).getYearNo();

                            startCalendar = Calendar.getInstance();
                            // Month 0 is January, so the picker starts at January 1 of the first
                            // year.
                            startCalendar.set(start, 0, 1);

                            // For a past end year the picker ends at December of that year; if the
                            // end is the current year it ends at the present month.
                            if (end != currentYear) {
                                endCalendar = Calendar.getInstance();
                                endCalendar.set(end, 11, 1);
                            }

                            // cal keeps today's month and day and only swaps the year, so if the
                            // current month is March and the last year listed is an earlier one,
                            // yearMonth becomes that earlier year with month 03.
                            cal = Calendar.getInstance();
                            cal.set(Calendar.YEAR, end);
                            yearMonth = DateUtil.format(cal.getTime(), "yyyy-MM");
                        } else {
                            startCalendar = Calendar.getInstance();
                            startCalendar.set(currentYear, 0, 1);
                            // An empty list leaves yearMonth null, so the server picks the month
                            // and loadData then copies data.getDate() into the label and picker.
                            yearMonth = null;
                            cal = endCalendar;
                        }
                        // Bounds must be reset before selectedDate so the preset month falls
                        // inside the new range.
                        timePop.resetPop(startCalendar, endCalendar);

                        if (!TextUtils.isEmpty(yearMonth)) {
                            yearText.setText(yearMonth);
                            timePop.selectedDate(cal.getTime());
                        }

                        loadData(false);
                    }
                });
    }

    private void initTable() {
        // The draw and factory objects both receive the report object in loadData; sortByColumn
        // reads it back from the factory.
        sortCellDraw = new SortCellDraw<>();
        sortCellFactory = new SortCellFactory(DensityUtil.scale(300));
        table.setCellDraw(sortCellDraw);
        table.setCellFactory(sortCellFactory);
        TableConfig c = table.getTableConfig();
        c.setStartIndex(0, 0);
        c.setFreezeCount(0, 2);
        c.setShowRowHeader(true);
        c.setShowColumnHeader(true);
        c.setCornerMode(0);
        c.setColumnSortMode(2);
        c.setRowSortMode(2);
        c.setMenuMode(0);
        c.setColumnWidth(DensityUtil.scale(100));
        c.setRowHeight(DensityUtil.scale(150));
        c.setSelectable(false);
    }

    private void initLineChart(GLineChart lineChart) {
        lineChart.setExtraOffsets(5, 5, 5, 5);
        GXAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisLineColor(ResourceUtil.getColor(R.color.text_color_ccc));
        xAxis.setAxisLineWidthPx(1);
        xAxis.setTextColor(ResourceUtil.getColor(R.color.text_color_666));
        xAxis.setTextSize(12);
        xAxis.setDrawGridLines(false);
        // The x axis starts at 0 because chart points are indexed from 0.
        xAxis.setAxisMinimum(0f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCustomCalculateXOffset(true);

        GYAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(ResourceUtil.getColor(R.color.text_color_666));
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(ResourceUtil.getColor(R.color.text_color_ccc));
        leftAxis.setAxisLineWidthPx(1);
        leftAxis.setGridColor(ResourceUtil.getColor(R.color.bg_color_gray_white));
        // The y range is fixed at 0 to 100 because the plotted values are percentages with the "%"
        // sign removed.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100);
        leftAxis.setLabelCount(5);
        leftAxis.setCustomCalculateYOffset(true);
    }

    /**
     * 折线图数据刷新
     */
    private void drawChart(List<UseRateReportFormData.ReportData.Data> data,
                           List<UseRateReportFormData.ReportCate> dataCate,
                           LineChart lineChart, float max, float avg) {
        // No points clears the chart instead of leaving the previous month's line on screen.
        if (data == null || data.size() <= 0) {
            lineChart.clear();
            return;
        }
        // size is the last x index, the count minus one, except a single point, where it stays 1
        // so the axis maximum is never 0; e.g. 31 points give an x range of 0 to 30, and one point
        // gives 0 to 1.
        int size = 1;
        if (data.size() == 1) {
            size = 1;
        } else {
            size = data.size() - 1;
        }
        lineChart.getXAxis().setAxisMaximum(size);
        lineChart.getXAxis().setLabelCount(size);

        AxisBase leftAxis = lineChart.getAxisLeft();
        int num = 5;
        leftAxis.setAxisMaximum(100F);
        leftAxis.setLabelCount(num);
        // Recalling setAxisMaximum and setLabelCount on each draw keeps the 0 to 100 percent scale
        // and 5 labels.
        leftAxis.setValueFormatter((value, axis) -> formatYAxis(value, axis));


        List<Entry> datas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String value = data.get(i).getValue();
            // A value such as "87.5%" becomes "87.5" and then 87.5, plotted at x equal to its
            // index.
            value = value.replace("%", "");
            float f = DecimalFormatUtil.toFloat(value);
            datas.add(new Entry(i, f));
        }


        String avgStr = DecimalFormatUtil.formatFloatAuto(avg);
        //设置平均值
        if (leftAxis.getLimitLines() != null && leftAxis.getLimitLines().size() > 0) {
            // 更新数据
            LimitLine avgLimitLine = leftAxis.getLimitLines().get(0);
            avgLimitLine.setLabel(getString(R.string.avg) + "：" + avgStr + "%");
            avgLimitLine.setLimit(avg);
        } else {
            LimitLine avgLimitLine = new LimitLine(avg, getString(R.string.avg) + "：" + avgStr + "%");
            avgLimitLine.setLineColor(ResourceUtil.getColor(R.color.bg_color_sky_blue));
            avgLimitLine.setLineWidth(1f);
            avgLimitLine.setTextColor(ResourceUtil.getColor(R.color.bg_color_sky_blue));
            // The label text size is given in pixels, scaled from 31.
            avgLimitLine.setTextSizeInPixel(DensityUtil.scale(11 * 2 + 9));
            avgLimitLine.enableDashedLine(10, 10, 0);
            lineChart.getAxisLeft().addLimitLine(avgLimitLine);
        }

        int finalSize = size;
        // Up to 11 steps, every point gets a label; beyond that the interval is ceil((size - 2) /
        // 10), e.g. size 30 gives ceil(2.8) = 3, so labels fall on multiples of 3.
        int xInterval = finalSize <= 11 ? 1 : (int) Math.ceil((finalSize - 2) / 10f);
        // finalSize and xInterval are copied into effectively final locals so the formatter lambda
        // can capture them.
        lineChart.getXAxis().setValueFormatter((value, axis) -> formatXAxis(dataCate, finalSize, xInterval, value, axis));

        LineDataSet set1 = new LineDataSet(datas, "");
        set1.setDrawValues(false);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setHighlightEnabled(false);
        set1.setLineWidth(1f);
        // HORIZONTAL_BEZIER draws a smoothed line through the points instead of straight segments.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        set1.setColor(0xFF61B4FE);
        set1.setDrawFilled(true);
        set1.setValueTextSizeInPixel(DensityUtil.scale(11 * 2 + 9));
        // The fill under the line comes from a drawable rather than a flat colour.
        set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.line_one_shape));
        LineData lineData = new LineData(set1);
        lineChart.setData(lineData);
        lineChart.invalidate();

    }

    /**
     * The axis value is the use rate in percent, so a label reads the value itself: 60 gives "60".
     */
    private static String formatYAxis(float value, AxisBase axis) {
        return DecimalFormatUtil.formatFloatAuto(value);
    }

    private static String formatXAxis(List<UseRateReportFormData.ReportCate> dataCate, int finalSize, int xInterval, float value, AxisBase axis) {
        // The float axis value is truncated to an int before it is used as an index.
        int xInt = (int) value;
        // Point x takes its label from category x + 1, so category 0 never labels a point; the
        // size check skips indexes with no such category and returns "".
        if (dataCate != null && dataCate.size() > xInt + 1) {
            if (finalSize <= 11) {
                return dataCate.get(xInt + 1).getTitle();
            }
            // The first point is always labelled even when the interval would skip it.
            if (xInt == 0) {
                return dataCate.get(xInt + 1).getTitle();
            }
            // dataCate.size() - 2 is the highest index the +1 offset can reach, so the last
            // category always gets a label.
            if (xInt == dataCate.size() - 2) {
                return dataCate.get(xInt + 1).getTitle();
            }
            // Other points are labelled only on multiples of xInterval, keeping at most about ten
            // interval labels between the ends.
            if (xInt % xInterval == 0) {
                return dataCate.get(xInt + 1).getTitle();
            }
        }
        return "";
    }

    private void onMacSelected(DropdownItemEntity entity) {
        macText.setText(entity.getName());
        macNameText.setText(entity.getName());

        // The "all machines" entry uses the "invalidId" sentinel, which becomes a null macId so
        // the request is not filtered by machine.
        macId = "invalidId".equals(entity.getId()) ? null : entity.getId();
        loadData(false);
    }

    private void onMacDismissed() {
        macArrow.setImageResource(R.drawable.ic_shouqi_16_default);
        macText.setTextColor(ContextCompat.getColor(context, R.color.text_color_333));
        maskView.setVisibility(View.GONE);
    }

    private void onDateSelected(Date date) {
        // A null date shows a hint and keeps the previous month and data.
        if (date == null) {
            XToastUtil.showNormalToast(getString(R.string.time_hint_text));
            return;
        }
        // The same "yyyy-MM" form is split back into year and month in loadData.
        String str = DateUtil.format(date, "yyyy-MM");
        yearText.setText(str);
        yearMonth = str;
        loadData(false);
    }

    private void onDateDismissed() {
        maskView.setVisibility(View.GONE);
        yearText.setTextColor(ContextCompat.getColor(context, R.color.text_color_333));
        yearArrow.setImageResource(R.drawable.ic_shouqi_16_default);
    }

    private void onHeaderClick(int row, int col) {
        // Only header row cells start a sort, and column 0 is excluded.
        if (row == 0 && col != 0) {
            sortByColumn(col);
        }
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        loadData(false);
    }

    private void onTableScroll(View view, float x, float y) {
        // Pull-to-refresh works only while the table is scrolled to its top, so scrolling the
        // table up does not trigger a reload.
        refreshLayout.setEnabled(table.getTouchHelper().getScrollY() == 0);
    }

    private boolean onTableTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting or cancelling the touch enables refresh again in case a scroll disabled it.
            refreshLayout.setEnabled(true);
        }
        // Returning false leaves the event to the table's own scrolling and clicks.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView textView) {

            }

            @Override
            public void onLeftClick(ImageView ivLeftImg, MarkView mark, TextView tvLeftBtn) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView ivRightImg, MarkView mark, TextView tvRightBtn) {

            }
        });

        // Opening a popup shows the mask; each popup's dismiss handler restores the arrow, text
        // colour and mask.
        macLayout.setOnClickListener(v -> {
            macArrow.setImageResource(R.drawable.ic_xiala_16_selected);
            macText.setTextColor(ContextCompat.getColor(context, R.color.text_color_blue));
            macPop.show(lineAnchor);
            maskView.setVisibility(View.VISIBLE);
        });

        macPop.setOnItemSelectedListener(entity -> onMacSelected(entity));

        macPop.setOnDismissListener(() -> onMacDismissed());

        yearLayout.setOnClickListener(v -> {
            yearArrow.setImageResource(R.drawable.shang);
            yearText.setTextColor(ContextCompat.getColor(context, R.color.text_color_blue));
            timePop.show(lineAnchor);
            maskView.setVisibility(View.VISIBLE);
        });

        timePop.setOnDateSelectedChangeListener(date -> {
            onDateSelected(date);
        });

        timePop.setOnDismissListener(() -> {
            onDateDismissed();
        });

        table.getTouchHelper().setCellClickListener((row, col) -> {
            onHeaderClick(row, col);
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });

        table.setTableScrollChangeListener((view, horizontalOffset, verticalOffset) -> {
            onTableScroll(view, horizontalOffset, verticalOffset);
        });

        table.setOnTouchListener((v, event) -> onTableTouch(v, event));
    }

    @Override
    public void initData() {
        // Replaces the "0" default with the intent extra before any request runs.
        rateTag = getIntent().getStringExtra("device_rate_tag");
        String all = getString(R.string.all_mac_text);
        macText.setText(all);
        macNameText.setText(all);
        List<DropdownItemEntity> models = new ArrayList<>();
        // The first list holds just the "all machines" entry, so the dropdown works even before or
        // without the machine list reply.
        models.add(new DropdownItemEntity(all, "invalidId", true));
        macPop = new DropdownItemPop<>(context, models);
        // Only the first two fields are enabled, matching the "yyyy-MM" values the screen uses.
        timePop = new DropdownTimePop(context, new boolean[]{true, true, false, false, false, false});
        loadMacList();
        loadYearRange();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open popups are dismissed because they are anchored to views whose layout changes with
        // orientation.
        macPop.dismiss();
        timePop.dismiss();

        // In landscape the title bar and filter row are hidden; portrait shows them again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.setVisibility(View.VISIBLE);
            topsLayout.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            topsLayout.setVisibility(View.GONE);
        }
    }

    private void loadMacList() {
        ApiClient.getApi().getDropdownItems("4").compose(RxHelper.io_main()).subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
            @Override
            public void dispose(int code, List<DropdownItemEntity> list) {
                // On failure the dropdown keeps its single "all machines" entry.
                if (code < 1) return;
                List<DropdownItemEntity> models = new ArrayList<>();
                String all = getString(R.string.all_mac_text);
                // The list is rebuilt with the "all" entry at index 0 so it stays first after
                // resetPop.
                models.add(0, new DropdownItemEntity(all, "invalidId", true));
                if (list != null) {
                    models.addAll(list);
                }
                macPop.resetPop(models);
            }
        });
    }


    private void loadData(boolean showLoad) {
        String year = null;
        String month = null;
        // A null yearMonth sends null year and month; otherwise "yyyy-MM" is split into its year
        // and month parts.
        if (yearMonth != null) {
            String[] split = yearMonth.split("-");
            year = split[0];
            month = split[1];
        }

        // Direction is sent as "0" for ascending and "1" for descending.
        ApiClient.getApi().getUseRateReport(macId, month, year, sortTitleId, sortAsc ? "0" : "1", rateTag)
                .compose(RxHelper.io_main()).subscribe(new ApiObserver<UseRateReportFormData>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UseRateReportFormData data) {
                        super.dispose(code, data);
                        if (code < 1) {
                            // showLoad is true only for a sort, so a failed sort still redraws the
                            // table to show the sort icon sortByColumn already set.
                            if (showLoad) {
                                table.redraw();
                            }
                            return;
                        }

                        // No categories means no columns, so the table is hidden and the no-data
                        // layout and a cleared chart are shown.
                        if (data == null || data.getReportCate() == null || data.getReportCate().size() == 0) {
                            XToastUtil.showNormalToast(getString(R.string.no_data_text));
                            table.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            lineChart.clear();
                            return;
                        }
                        table.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);

                        // When the server chose the month, its date fills in the label and picker
                        // so later requests send that month.
                        if(yearMonth == null){
                            yearMonth = data.getDate();
                            if(!TextUtils.isEmpty(yearMonth)){
                                yearText.setText(yearMonth);
                                timePop.selectedDate(DateUtil.parse(yearMonth,"yyyy-MM"));
                            }
                        }

                        // Both helpers must get the new data before setNewData, since they supply
                        // and draw the cells it lays out.
                        sortCellFactory.setTableDataEntity(data);
                        sortCellDraw.setTableDataEntity(data);
                        //更新
                        int row = data.getReportData() == null ? 0 : data.getReportData().size() + 1;
                        int col = data.getReportCate() == null ? 0 : data.getReportCate().size();
                        table.getTableData().setNewData(row, col);
                        if (data.getReportData() == null || data.getReportData().isEmpty()) {
                            lineChart.clear();
                            return;
                        }
                        // The chart plots only the last report row, using its values and average.
                        UseRateReportFormData.ReportData reportData = data.getReportData().get(data.getReportData().size() - 1);
                        drawChart
                                (
                                        reportData.getData(),
                                        data.getReportCate(),
                                        lineChart,
                                        reportData.getMaxValue(),
                                        reportData.getAvgValue()
                                );
                    }
                }.setLoadingView(refreshLayout));
    }

    /**
     * 点击title，排序
     *
     * @param col 第几列
     */
    private void sortByColumn(int col) {
        // Sorting needs a loaded report, since the column's title id comes from its categories.
        UseRateReportFormData tableDataEntity = sortCellFactory.getTableDataEntity();
        if (tableDataEntity == null) {
            return;
        }
        if (tableDataEntity.getReportCate() == null) {
            return;
        }

        // The column's title id tells the server which field to sort by.
        sortTitleId = tableDataEntity.getReportCate().get(col).getTitleId();

        // Tapping the same column again flips the direction; a different column starts ascending.
        if (sortIndex == col) {
            sortAsc = !sortAsc;
        } else {
            sortIndex = col;
            sortAsc = true;
        }
        // The arrow is set at header row 0 of the tapped column on both the drawer and the factory
        // so they agree.
        sortCellDraw.setDrawable(sortAsc ? R.drawable.sort_up : R.drawable.sort_down, 0, col);
        sortCellFactory.setDrawable(sortAsc ? R.drawable.sort_up : R.drawable.sort_down, 0, col);
        // The sorted rows come from the server, so the report is fetched again rather than
        // reordered in place.
        loadData(true);
    }

}
