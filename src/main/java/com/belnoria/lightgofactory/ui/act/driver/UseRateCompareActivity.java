/*
 * Shows a comparison of usage rates for a chosen set of machines over a day range, a single month
 * or a single year, as a line chart and a scrollable table. initView finds the views and styles
 * the table and chart. initData reads the time mode, dates and selected devices from the launching
 * intent and calls refreshData, which requests the report and passes the result to
 * applyReportData. applyReportData inserts a device-name category, draws one chart line per report
 * row, rebuilds the drawer menu of columns, and builds the table through buildTableData, which
 * keeps only the selected menu columns in menu order. The date pickers, the device chooser and the
 * column drawer change the shared fields and then call refreshData again or rebuild the table.
 */
package com.belnoria.lightgofactory.ui.act.driver;

import util.ViewResourceHelper;
import androidx.core.content.ContextCompat;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.belnoria.base.DateUtil;
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DeviceUtilizationEntity;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.ReportMenuEntity;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop;
import com.belnoria.lightgofactory.ui.widget.RangeCalendarPickerView;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.FixLabelCountValueFormat;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.ISmartLineDataSet;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineChart;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineData;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartLineDataSet;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartXAxis;
import com.belnoria.lightgofactory.ui.widget.chart.linechart.SmartYAxis;
import com.belnoria.lightgofactory.ui.widget.customform.table.GTableData;
import com.belnoria.smarttable.core.SmartTable;
import com.belnoria.smarttable.data.column.Column;
import com.squareup.timessquare.CalendarPickerView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import api.ApiClient;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import adapter.MenuAdapter;
import adapter.SelectedMacAdapter;


/**
 * 功能描述：设备使用对比图
 */
@Deprecated
@SuppressLint("SetTextI18n,InflateParams")
public class UseRateCompareActivity extends GBaseActivity {
    /**
     * Request code for ChooseMultiMacActivity. onActivityResult matches it before reading the
     * returned device list.
     */
    private static final int REQUEST_CODE_SELECT_MAC = 0x01;
    /**
     * 当且仅当选择了新的时间， 才刷新数据
     */
    private boolean needReload = true;
    /**
     * 时间的类型，1：月；2：年；0、3：日期区间
     */
    private int timeType;
    /**
     * @see #timeType
     */
    private String dateParam;
    /**
     * 用于用户选择的日期显示
     */
    private String displayDateFormat;

    /**
     * Date pattern used for API parameters and for parsing dateParam. initData sets it to
     * "yyyy-MM-dd", "yyyy-MM" or "yyyy" to match timeType, while displayDateFormat holds the
     * localized pattern shown to the user.
     */
    private String dataDateFormat;

    /**
     * Bounds of the day range, used only when timeType is 3 (initData turns 0 into 3). They come
     * from the intent, are replaced by onDateRangeConfirmed, and are formatted with dataDateFormat
     * in refreshData. initData calls startTime.equals in that mode, so the intent must supply
     * startTime there.
     */
    private Date startTime;
    private Date endTime;

    private TitleBar titleBar;
    private TextView dateText;

    /**
     * Horizontal list of the chosen machines. Its adapter also supplies the id string sent with
     * each report request.
     */
    private RecyclerView selectedMacList;
    /**
     * 已经选择的列表
     */
    private List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> selectedDevices;
    /**
     * Holds the current machine list; refreshData reads the selected ids from it, and
     * updateSelectedDevices replaces its list.
     */
    private SelectedMacAdapter selectedMacAdapter;

    /**
     * Line chart with one line per report row. initChart styles it once and drawLineChart fills it
     * after each response.
     */
    private SmartLineChart lineChart;
    private ImageView editButton;

    /**
     * Column menu shown in the drawer, one entry per table column. applyReportData sets its ids to
     * the column positions "0", "1", and so on. Drag reordering swaps entries in place, and
     * buildTableData and the cell colour callback read the order and selection. It stays null
     * until the first applyReportData call.
     */
    private List<ReportMenuEntity> menuItems;
    /**
     * 保存接口返回的数据，用于重新生成表格
     */
    private UseRateReportFormData reportForm;
    /**
     * Drawer list that shows menuItems. It supports dragging, and a drag that ends rebuilds the
     * table through onMenuStateChanged.
     */
    private SwipeRecyclerView menuList;
    private MenuAdapter menuAdapter;

    /**
     * Drawer that holds the column menu. filterSettingLayout opens it from the end edge and
     * closeButton closes it.
     */
    private DrawerLayout drawerLayout;

    /**
     * Dimming overlay. It is shown while the calendar popup or the month/year dropdown is open and
     * hidden when they are dismissed.
     */
    private View maskView;
    private ImageView closeButton;
    private LinearLayout filterSettingLayout;

    /**
     * Table built from reportForm and the column menu. initTable sets its look and cell colours
     * once.
     */
    private SmartTable table;
    /**
     * Month or year dropdown. initData creates it only when timeType is 1 or 2, so it stays null
     * in range mode.
     */
    private DropdownTimePop timePop;
    /**
     * Range calendar popup. showDatePicker creates it on first use and reuses it after that.
     */
    private PopupWindow calendarPopup;
    private RangeCalendarPickerView calendarView;

    /**
     * 刷新界面
     */
    @Override
    public void refreshData(String... args) {
        // The device ids gate the request. With none selected, no call is made and
        // applyReportData(null) clears the menu, chart and table.
        super.refreshData(args);
        String macIds = selectedMacAdapter.getSelectedIds();
        if (TextUtils.isEmpty(macIds)) {
            applyReportData(null);

        } else {
            String startDate = null;
            String endDate = null;
            String singleMonth = null;
            String singleYear = null;
            // The time mode decides which parameters are sent. Ranges (0 or 3) send start and end
            // dates formatted with dataDateFormat, month mode sends dateParam as singleMonth, and
            // year mode sends it as singleYear. Parameters that a mode does not use stay null.
            switch (timeType) {
                case 0:
                case 3:
                    startDate = DateUtil.format(startTime, dataDateFormat);
                    endDate = DateUtil.format(endTime, dataDateFormat);
                    break;
                case 1:
                    singleMonth = dateParam;
                    break;
                case 2:
                    singleYear = dateParam;
                    break;
                default:
                    break;
            }

            // The arguments are passed in this order: ids, start, end, time type as a string,
            // year, month.
            ApiClient.getApi().getUseRateCompareReport(
                    macIds,
                    startDate,
                    endDate,
                    timeType + "",
                    singleYear,
                    singleMonth)
                    .compose(RxHelper.io_main())
                    .subscribe(new ApiObserver<UseRateReportFormData>(UseRateCompareActivity.this,
                            getString(R.string.response_error)) {
                        // For a request code below 1, the data is applied only while needReload is
                        // set. needReload starts true and is set again after a new date choice.
                        // Any higher code always applies the data. applyReportData clears
                        // needReload, so later low-code responses are dropped until the user picks
                        // a new time.
                        @Override
                        public void dispose(int requestCode, UseRateReportFormData data) {
                            // 返回码小于1时，只有选择了新的时间才应用数据
                            if (requestCode < 1) {
                                if (needReload) {
                                    UseRateCompareActivity.this.applyReportData(data);
                                }
                            } else {
                                UseRateCompareActivity.this.applyReportData(data);
                            }
                        }
                    }.setLoadingView(getString(R.string.please_wait)));
        }
    }

    /**
     * 应用这里的data数据
     *
     * @param data 有可能是空的
     */
    private void applyReportData(UseRateReportFormData data) {
        // Clearing the flag here makes every applied response use up the current date selection.
        this.needReload = false;
        this.reportForm = data;
        // The list is created or cleared here so that columns from an earlier report do not remain
        // in the menu.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        } else {
            menuItems.clear();
        }
        // 先清空菜单
        if (this.reportForm == null || reportForm.getReportCate() == null ||
                this.reportForm.getReportCate().size() == 0) {
            menuAdapter.updateAll(menuItems);
            drawLineChart(null, null);
            table.setTableData(buildTableData(null));
        } else {
            // Counts the categories before the device column is inserted. Each report row must
            // hold exactly this many values. For example, with 5 categories, a row holding 4
            // values makes the whole report invalid and clears the views.
            int rowCount = reportForm.getReportCate().size();
            boolean validData = true;
            if (reportForm.getReportData() != null && reportForm.getReportData().size() > 0) {
                for (UseRateReportFormData.ReportData reportData : reportForm.getReportData()) {
                    if (reportData.getData() == null || reportData.getData().size() != rowCount) {
                        validData = false;
                        break;
                    }
                }
            }
            if (!validData) {
                menuAdapter.updateAll(menuItems);
                drawLineChart(null, null);
                table.setTableData(buildTableData(null));
                return;
            }
            // 需要额外插入一列数据
            List<UseRateReportFormData.ReportCate> cates = reportForm.getReportCate();
            UseRateReportFormData.ReportCate cate = new UseRateReportFormData.ReportCate();
            cate.setTitle(getString(R.string.main_tab_device));
            // 先用一个字符串标记一下吧
            cate.setTitleId("0");
            cate.setSubTitle("");
            cates.add(0, cate);
            // 这里应该重新绘制下图表
            drawLineChart(reportForm.getReportCate(), reportForm.getReportData());
            // Renumbers every category id to its position, so that menu ids double as category
            // indexes. Each menu item starts selected, so the first table shows every column in
            // server order.
            for (int i = 0; i < cates.size(); i++) {
                UseRateReportFormData.ReportCate c = cates.get(i);
                c.setTitleId("" + i);
                ReportMenuEntity menuItem = new ReportMenuEntity(c.getTitle(), c.getTitleId(), i, true);
                menuItems.add(menuItem);
            }
            menuAdapter.updateAll(menuItems);

            // Builds the table from the menu just rebuilt. buildTableData already marks the first
            // column as fixed.
            com.belnoria.smarttable.data.table.TableData tableData = buildTableData(reportForm);
            List<Column> columns;
            if (tableData.getColumns() != null && tableData.getColumns().size() > 0) {
                columns = tableData.getColumns();
                columns.get(0).setFixed(true);
            }
            // 第一列固定显示
            table.setTableData(tableData);
        }
    }

    /**
     * Replaces the machine list shown at the top. The field selectedDevices is kept separately by
     * the callers.
     */
    private void updateSelectedDevices(List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> utilizationRateDetails) {
        selectedMacAdapter.setList(utilizationRateDetails);
    }

    /**
     * Needs at least one real category besides the device column at index 0, and at least one
     * report row. Otherwise it clears the chart.
     */
    private void drawLineChart(List<UseRateReportFormData.ReportCate> cates,
                               List<UseRateReportFormData.ReportData> data) {
        // 先校验是不是需要绘制
        if (cates == null || cates.size() <= 1 || data == null || data.size() == 0) {
            lineChart.clear();
            return;
        }

        // 这里应该生成线段 每条线段都是一个集合
        List<List<Entry>> points = new ArrayList<>();
        // 先校验圆点， 每条线应该有相同个数的圆点
        int dotCount = 0;
        // Builds one list of points per report row. Each point has x set to the value's index and
        // y set to its numeric value. Rows whose data is null are skipped.
        List<Entry> pointBuffer;
        for (UseRateReportFormData.ReportData reportData : data) {
            List<UseRateReportFormData.ReportData.Data> reportLists = reportData.getData();
            if (reportLists == null) {
                continue;
            }
            // dotCount tracks the longest row. The chart is drawn only if that length equals the
            // number of real categories.
            dotCount = Math.max(dotCount, reportLists.size());
            pointBuffer = new ArrayList<>();
            for (int i = 0; i < reportLists.size(); i++) {
                UseRateReportFormData.ReportData.Data dataBuffer = reportLists.get(i);
                String pointValue = dataBuffer.getValue();
                // Values may carry a percent sign. For example, "45.5%" becomes "45.5" and then
                // 45.5f on the y axis, which initChart fixes to the range 0 to 100.
                if (pointValue.contains("%")) {
                    pointValue = pointValue.replace("%", "");
                }
                Entry e = new Entry(i, DecimalFormatUtil.toFloat(pointValue));
                pointBuffer.add(e);
            }
            points.add(pointBuffer);
        }

        if (points.size() == 0 || dotCount != cates.size() - 1) {
            lineChart.clear();
            return;
        }

        // Builds x labels from the subtitles of the real categories, skipping index 0. Each lambda
        // captures its own name.
        List<FixLabelCountValueFormat.ILabel> labels = new ArrayList<>();
        for (int i = 1; i < cates.size(); i++) {
            UseRateReportFormData.ReportCate item = cates.get(i);

            String name = item.getSubTitle();
            labels.add(() -> name);
        }
        // 给X轴设置显示
        com.github.mikephil.charting.components.AxisBase xAxis = lineChart.getXAxis();
        // The axis runs from 0 to the last label index, with at least 1. For example, 7 labels
        // give a maximum of 6 and a label count of 6. A single label still gives 1, so the axis is
        // never empty.
        int maxX = labels.size() - 1;
        if (maxX < 1) {
            maxX = 1;
        }
        xAxis.setAxisMaximum(maxX);
        xAxis.setLabelCount(maxX);
        // The formatter gets a value of 12 in year mode (timeType 2) and 7 in the other modes.
        xAxis.setValueFormatter(new FixLabelCountValueFormat<>(labels, timeType == 2 ? 12 : 7));
        LineData lineData = lineChart.getLineData();
        // When the chart already holds as many data sets as there are rows, the existing sets are
        // reused and only their points and colours are replaced. This keeps the styling set when
        // they were first created.
        if (lineData != null && lineData.getDataSetCount() == data.size()) {
            // 这里只需要更新下数据和颜色即可
            for (int i = 0; i < lineData.getDataSetCount(); i++) {
                SmartLineDataSet lineDataSetByIndex = (SmartLineDataSet) lineData.getDataSetByIndex(i);
                lineDataSetByIndex.setValues(points.get(i));
                // Uses the row's lineColor, or falls back to colorPrimary when that cannot be
                // parsed.
                lineDataSetByIndex.setColor(
                        ResourceUtil.parseColor(data.get(i).getLineColor(),
                                ResourceUtil.getColor(R.color.colorPrimary)));
            }
            lineChart.notifyDataSetChanged();
        } else {
            // Builds new data sets that show lines only, with no circles or value labels. Line
            // width and text size are scaled through DensityUtil.
            List<ISmartLineDataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                SmartLineDataSet dataSet = new SmartLineDataSet(points.get(i), "");
                dataSet.setDrawCircles(false);
                dataSet.setDrawCircleHole(false);
                dataSet.setDrawValues(false);
                dataSet.setLineWidthPx(DensityUtil.scale(6));
                dataSet.setValueTextSizeInPixel(DensityUtil.scale(37));
                dataSet.setColor(ResourceUtil.parseColor(data.get(i).getLineColor(),
                        ResourceUtil.getColor(R.color.colorPrimary)));
                dataSets.add(dataSet);
            }
            SmartLineData lineData1 = new SmartLineData(dataSets);
            lineChart.setData(lineData1);
        }
        // Redraws the chart in both cases, after either replacing the data or notifying it of
        // changed values.
        lineChart.invalidate();
    }

    /**
     * 初始化chart， 设置chart的属性
     */
    private void initChart() {
        // Adds an equal scaled margin on all four sides. Highlighting and scaling are turned off,
        // so touches neither select points nor zoom.
        int offset = DensityUtil.scale(4);
        lineChart.setExtraOffsetsWithPixel(offset, offset, offset, offset);

        // 禁用 highlight
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        // 禁用缩放
        lineChart.setScaleEnabled(false);

        SmartXAxis xAxis = lineChart.getXAxis();
        // 设置X轴不需要竖直表格线
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextSizeInPixel(DensityUtil.scale(31));
        xAxis.setTextColor(context.getResources().getColor(R.color.colorBlack20));
        xAxis.setAxisLineColor(context.getResources().getColor(R.color.colorBlack20));
        xAxis.setAxisLineWidthPx(2);
        // 设置X轴坐标 X轴从0开始, dataSet那边依旧不使用偏移
        xAxis.setAxisMinimum(0);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setCustomCalculateXOffset(true);
        xAxis.setXLabelRetractType(0);

        SmartYAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidthInPixel(1);
        leftAxis.setGridColor(context.getResources().getColor(R.color.colorBlack10));
        leftAxis.setDrawLabels(true);
        leftAxis.setTextSizeInPixel(DensityUtil.scale(31));
        leftAxis.setTextColor(context.getResources().getColor(R.color.colorBlack20));
        leftAxis.setAxisLineColor(context.getResources().getColor(R.color.colorBlack20));
        leftAxis.setAxisLineWidthPx(2);
        // Fixes the y axis to the range 0 to 100 to match the percentage values. Forcing 5 labels
        // gives 0, 25, 50, 75 and 100.
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(100);
        leftAxis.setLabelCount(5, true);
    }

    /**
     * 根据菜单重新生成表格，第一列为固定列
     */
    private void updateTable(List<ReportMenuEntity> cates) {
        // Does nothing when the menu is empty. Otherwise it rebuilds the table from the stored
        // reportForm using the current order and selection of menuItems, without a new request.
        if (cates == null || cates.size() <= 0) {
            return;
        }
        com.belnoria.smarttable.data.table.TableData tableData = buildTableData(reportForm);
        List<Column> columns;
        if (tableData.getColumns() != null && tableData.getColumns().size() > 0) {
            columns = tableData.getColumns();
            columns.get(0).setFixed(true);
        }
        table.setTableData(tableData);
    }

    /**
     * 获取过滤的数据
     */
    private GTableData buildTableData(UseRateReportFormData data) {
        // Returns an empty table when there is no data.
        if (data == null || data.getReportCate() == null || data.getReportCate().size() == 0) {
            return GTableData.create("", null);
        }

        // 这里过滤的，过滤title，每行只保留title相同的列即可
        UseRateReportFormData filterData = new UseRateReportFormData();
        List<UseRateReportFormData.ReportCate> filterCate = new ArrayList<>();
        List<UseRateReportFormData.ReportData> filterDataInternal = new ArrayList<>();
        filterData.setReportCate(filterCate);
        filterData.setReportData(filterDataInternal);
        List<UseRateReportFormData.ReportCate> dataCates = data.getReportCate();
        List<UseRateReportFormData.ReportData> dataReportDataList = data.getReportData();
        // Worked example: all items selected in the order ids 2, 0, 1. For each row, the name gets
        // category 2's value, and data gets the device name followed by category 1's value.
        for (int i = 0; i < menuItems.size(); i++) {
            ReportMenuEntity item = menuItems.get(i);
            if (!item.isSelected()) {
                continue;
            }
            filterCate.add(new UseRateReportFormData.ReportCate(item.getName(), item.getId()));
            // 找出符合的列
            int index = -1;
            for (int j = 0; j < dataCates.size(); j++) {
                UseRateReportFormData.ReportCate cate = dataCates.get(j);
                if (item.getId().equals(cate.getTitleId())) {
                    index = j;
                    break;
                }
            }
            // 每一行的数据都是一个reportData
            for (int j = 0; j < dataReportDataList.size(); j++) {
                UseRateReportFormData.ReportData dataReportData = dataReportDataList.get(j);
                int rowCount = filterDataInternal.size();
                UseRateReportFormData.ReportData addResult;
                // Output rows are created the first time a column is processed and reused for
                // later columns. Row j therefore always matches source row j.
                if (rowCount < j + 1) {
                    addResult = new UseRateReportFormData.ReportData();
                    filterDataInternal.add(addResult);
                } else {
                    addResult = filterDataInternal.get(j);
                }
                // index 代表的是需要获取的column
                String value = "";
                // Index 0 is the device column and takes the row's name. Any other index k reads
                // data value k-1, and gives a blank when the row has too few values.
                if (index != -1) {
                    if (index == 0) {
                        value = dataReportData.getName();
                    } else {
                        if (dataReportData.getData() == null || dataReportData.getData().size() == 0) {
                            value = "";
                        } else {
                            if (dataReportData.getData().size() > index - 1) {
                                value = dataReportData.getData().get(index - 1).getValue();
                            } else {
                                value = "";
                            }
                        }
                    }
                }
                // 只有1列时， 此时不应该修改data
                if (filterCate.size() == 1) {
                    addResult.setName(value);
                } else {
                    List<UseRateReportFormData.ReportData.Data> datas = addResult.getData();
                    if (datas == null) {
                        datas = new ArrayList<>();
                        addResult.setData(datas);
                    }
                    UseRateReportFormData.ReportData.Data dataItem = new UseRateReportFormData.ReportData.Data();
                    dataItem.setValue(value);
                    datas.add(dataItem);
                }
            }
        }
        // Fixes the first column so it stays visible while the table scrolls sideways.
        GTableData res = GTableData.create("", filterData);

        List<Column> columns;
        if (res.getColumns() != null && res.getColumns().size() > 0) {
            columns = res.getColumns();
            columns.get(0).setFixed(true);
        }

        return res;
    }

    private void initTable() {
        // Turns off the table title and the row and column sequence numbers, keeps the column
        // header fixed, and scales widths, padding and text sizes through DensityUtil.
        table.getConfig().setGridWidth(1);
        table.getConfig().setHighlightColor(ContextCompat.getColor(context, R.color.table_highlight_color));
        table.getConfig().setDragColor(ContextCompat.getColor(context, R.color.table_drag_color));
        table.getConfig().setHighlightEnabled(true);
        table.getConfig().setShowTableTitle(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setFixedTitle(true);
        table.getConfig().setShowXSequence(false);
        table.getConfig().setMinColumnWidth(DensityUtil.scale(150));
        table.getConfig().setColumnTitleHorizontalPadding(DensityUtil.scale(40));
        table.getConfig().setHorizontalPadding(DensityUtil.scale(40));
        table.getConfig().setColumnTitleVerticalPadding(DensityUtil.scale(20));
        table.getConfig().setVerticalPadding(DensityUtil.scale(20));
        table.getConfig().setColumnTitleStyle(new com.belnoria.smarttable.style.FontStyle()
                .setTextColor(ContextCompat.getColor(context, R.color.table_text_color))
                .setTextSize(DensityUtil.scale(36)));
        table.getConfig().setContentStyle(new com.belnoria.smarttable.style.FontStyle()
                .setTextColor(ContextCompat.getColor(context, R.color.table_text_color))
                .setTextSize(DensityUtil.scale(36)));

        // Fills every header cell with the title background colour through drawTitleBackground.
        table.getConfig().setColumnTitleBackground((canvas, rect, paint) -> drawTitleBackground(canvas, rect, paint));

        table.getConfig().setContentCellBackgroundFormat(new com.belnoria.smarttable.format.ICellBackgroundFormat<com.belnoria.smarttable.data.CellInfo>() {
            @Override
            public void drawBackground(Canvas c, Rect rect, com.belnoria.smarttable.data.CellInfo cellInfo, Paint paint) {
                // Only cells in the fixed first column get a filled background, in the same colour
                // as the header.
                if (cellInfo.column.isFixed()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ContextCompat.getColor(UseRateCompareActivity.this.context, R.color.colorTableTitleBg));
                    c.drawRect(rect, paint);
                }
            }

            // Colours a cell with the color string of the source category value behind it. It maps
            // the displayed column back through the selected menu items: the n-th selected item
            // holds the category index, and index k reads data value k-1. Any failure returns the
            // default text colour. This includes the device column, whose index 0 gives position
            // -1, as well as a missing row or an unparsable colour.
            @Override
            public int getTextColor(com.belnoria.smarttable.data.CellInfo cellInfo) {
                if (reportForm != null) {
                    try {
                        UseRateReportFormData.ReportData reportData = reportForm.getReportData().get(cellInfo.row);
                        // The displayed column is mapped back to its category through the selected
                        // menu items, whose ids are the category positions.
                        int selectedCount = -1;
                        int index = -1;
                        for (ReportMenuEntity item : menuItems) {
                            if (item.isSelected() && ++selectedCount == cellInfo.col) {
                                index = Integer.parseInt(item.getId());
                                break;
                            }
                        }
                        return Color.parseColor(reportData.getData().get(index - 1).getColor());
                    } catch (Exception e) {
                        return ContextCompat.getColor(UseRateCompareActivity.this.context, R.color.table_text_color);
                    }
                }
                return ContextCompat.getColor(UseRateCompareActivity.this.context, R.color.table_text_color);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen.
        return R.layout.activity_use_rate_compare;
    }

    @Override
    public void initData() {
        // Reads the time mode, the month or year string, and the range bounds from the launching
        // intent.
        timeType = getIntent().getIntExtra("timeType", 0);
        dateParam = getIntent().getStringExtra("date");
        startTime = (Date) getIntent().getSerializableExtra("startTime");
        endTime = (Date) getIntent().getSerializableExtra("endTime");
        // Bounds for the month/year dropdown, with the upper bound set to the current time.
        Calendar minDate = Calendar.getInstance();
        minDate.set(2000, 1, 1);
        Calendar maxDate = Calendar.getInstance();
        switch (timeType) {
            // Mode 0 is turned into 3 so that later switches treat both the same way.
            case 0:
            case 3:
                timeType = 3;
                displayDateFormat = getString(R.string.local_yyyy_MM_dd);
                dataDateFormat = "yyyy-MM-dd";
                // Shows a single date when start equals end, and "start - end" otherwise.
                if (!startTime.equals(endTime)) {
                    String start = DateUtil.format(startTime, displayDateFormat);
                    String end = DateUtil.format(endTime, displayDateFormat);
                    dateText.setText(start + " - " + end);
                } else {
                    String date = DateUtil.format(startTime, displayDateFormat);
                    dateText.setText(date);
                }
                break;
            case 1:
                displayDateFormat = getString(R.string.local_yyyy_MM);
                dataDateFormat = "yyyy-MM";
                // When dateParam is missing or does not parse, the dropdown and label fall back to
                // the current month.
                Date singleMonthDate = DateUtil.parse(dateParam, dataDateFormat);
                if (singleMonthDate == null) {
                    singleMonthDate = maxDate.getTime();
                }
                String singleMonthText = DateUtil.format(singleMonthDate, displayDateFormat);
                dateText.setText(singleMonthText);

                // The flag array turns on the first two picker fields in month mode. Year mode
                // below turns on only the first.
                timePop = new DropdownTimePop(context,
                        new boolean[]{true, true, false, false, false, false},
                        minDate, maxDate, singleMonthDate);
                break;
            case 2:
                displayDateFormat = getString(R.string.local_yyyy);
                dataDateFormat = "yyyy";

                Date singleYearDate = DateUtil.parse(dateParam, dataDateFormat);
                if (singleYearDate == null) {
                    singleYearDate = maxDate.getTime();
                }
                String singleYearText = DateUtil.format(singleYearDate, displayDateFormat);
                dateText.setText(singleYearText);

                timePop = new DropdownTimePop(context,
                        new boolean[]{true, false, false, false, false, false},
                        minDate, maxDate, singleYearDate);
                break;
            default:
                break;
        }

        // The machine list starts empty and is filled from the intent's "selected_device" list
        // when one is present.
        selectedMacAdapter = new SelectedMacAdapter(null);
        selectedMacList.setAdapter(selectedMacAdapter);

        // menuItems is still null at this point. applyReportData later gives the adapter the real
        // list through updateAll.
        menuAdapter = new MenuAdapter(context, menuItems, menuList);
        menuList.setAdapter(menuAdapter);

        List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> selectedDevices = getIntent()
                .getParcelableArrayListExtra("selected_device");
        this.selectedDevices = selectedDevices;

        if (selectedDevices != null) {
            updateSelectedDevices(selectedDevices);
        }
        // First load. needReload starts true, so a response with a low request code is still
        // applied.
        refreshData();
    }

    @Override
    public void initEvent() {
        // Wires the views. Toggling a menu item only rebuilds the table, while date and device
        // changes trigger a new request.
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        menuAdapter.setOnMenuChangeListener(() -> refreshTable());
        filterSettingLayout.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.END, true));
        closeButton.setOnClickListener(v -> drawerLayout.closeDrawer(GravityCompat.END, true));
        // Opens the range calendar in range modes and the month/year dropdown in modes 1 and 2.
        // Both show the mask first.
        dateText.setOnClickListener(v -> {
            switch (timeType) {
                case 0:
                case 3:
                    showDatePicker();
                    break;
                case 1:
                case 2:
                    maskView.setVisibility(View.VISIBLE);
                    timePop.show(findViewById(R.id.ll_top_title));
                    break;
                default:
                    break;
            }
        });

        // timePop exists only in month and year modes, so the listeners are attached only then.
        if (timePop != null) {
            timePop.setOnDateSelectedChangeListener(this::onDateSelected);
            timePop.setOnDismissListener(this::hideMask);
        }
        // Sends the current machines to the chooser as items already marked selected, so the
        // chooser opens with them checked.
        editButton.setOnClickListener(v -> {
            Intent intent = new Intent(UseRateCompareActivity.this, ChooseMultiMacActivity.class);
            if (selectedDevices == null) {
                selectedDevices = new ArrayList<>();
            }
            ArrayList<DropdownItemEntity> dropdownItemEntities = new ArrayList<>();
            DeviceUtilizationEntity.UtilizationRateDetailsEntity entity;
            for (int i = 0; i < selectedDevices.size(); i++) {
                entity = selectedDevices.get(i);
                dropdownItemEntities.add(
                        new DropdownItemEntity(entity.getDeviceName(), entity.getDeviceId(), true));
            }
            intent.putParcelableArrayListExtra("selected_device", dropdownItemEntities);
            startActWithIntentForResult(intent, REQUEST_CODE_SELECT_MAC);

        });
        // Dragging swaps the two entries in menuItems in place and moves the row in the adapter.
        // Returning true accepts every move. The table is rebuilt only when the drag ends, in
        // onMenuStateChanged.
        menuList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromAdapterPosition = srcHolder.getAdapterPosition();
                int targetAdapterPosition = targetHolder.getAdapterPosition();
                if (fromAdapterPosition < menuItems.size()
                        && targetAdapterPosition < menuItems.size()) {
                    Collections.swap(menuItems, fromAdapterPosition, targetAdapterPosition);

                    menuAdapter.notifyItemMoved(fromAdapterPosition, targetAdapterPosition);
                }
                return true;
            }

            // Swipe dismissal does nothing here.
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });
        menuList.setOnItemStateChangedListener(this::onMenuStateChanged);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // All views must be found before initTable and initChart run, because both configure the
        // table and chart directly.
        titleBar = findViewById(R.id.title_bar);
        dateText = findViewById(R.id.tv_date);
        selectedMacList = findViewById(R.id.rv_selected_mac);
        editButton = findViewById(R.id.iv_edit);
        lineChart = findViewById(R.id.line_chart);
        menuList = findViewById(R.id.rv_menu);
        drawerLayout = findViewById(R.id.drawer);
        maskView = findViewById(R.id.view_mask);
        closeButton = findViewById(R.id.iv_close);
        filterSettingLayout = findViewById(R.id.ll_filter_setting);
        table = findViewById(R.id.table);

        selectedMacList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        menuList.setLayoutManager(new LinearLayoutManager(UseRateCompareActivity.this));
        // 设置表格的相关属性
        initTable();
        // 给chart设置相关属性
        initChart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests and cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_MAC:
                    // Replaces the machine list with the returned ids and names, then requests the
                    // report again. needReload is not set here, so whether the response is applied
                    // depends on its request code in dispose.
                    List<DropdownItemEntity> selectedMacResult = data.getParcelableArrayListExtra(
                            "selected_device");
                    if (selectedDevices == null) {
                        selectedDevices = new ArrayList<>();
                    } else {
                        selectedDevices.clear();
                    }
                    if (selectedMacResult != null && selectedMacResult.size() > 0) {
                        for (DropdownItemEntity item : selectedMacResult) {
                            selectedDevices.add(new DeviceUtilizationEntity.UtilizationRateDetailsEntity(
                                    item.getItemId(), item.getItemName()));
                        }
                    }
                    updateSelectedDevices(selectedDevices);
                    // 重新请求数据
                    refreshData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the title bar and top area. Landscape hides both.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_top).setVisibility(View.VISIBLE);

        } else {
            // 横屏
            titleBar.setVisibility(View.GONE);
            findViewById(R.id.ll_top).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the range calendar popup only once, limited to the period from one year before today
     * through tomorrow. Each time it opens, it preselects the current startTime to endTime range.
     */
    private void showDatePicker() {
        if (calendarPopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_calendar_without_shift, null);
            ViewResourceHelper.scaleView(view);
            calendarView = view.findViewById(R.id.calendar_view);
            Calendar maxDateLimit = Calendar.getInstance();
            maxDateLimit.add(Calendar.DAY_OF_YEAR, 1);

            Calendar minDateLimit = Calendar.getInstance();
            minDateLimit.add(Calendar.YEAR, -1);

            calendarView.init(minDateLimit.getTime(), maxDateLimit.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE);

            // The OK button reads the selection and applies it through onDateRangeConfirmed.
            view.findViewById(R.id.btn_ok).setOnClickListener(vv -> onDateRangeConfirmed(vv));
            calendarPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            calendarPopup.setContentView(view);
            calendarPopup.setFocusable(true);
            // Dismissing the popup always hides the mask, and in landscape it also confirms the
            // selection.
            calendarPopup.setOnDismissListener(() -> onPopupDismissed(view));
            calendarPopup.setBackgroundDrawable(new ColorDrawable());

        }
        maskView.setVisibility(View.VISIBLE);
        calendarView.selectDateRange(startTime, endTime);

        calendarPopup.showAsDropDown(findViewById(R.id.ll_top_title));
    }

    /**
     * 选择完时间后， 会自动调用到该接口
     */
    private void onDateSelected(Date date) {
        // Callback from the month/year dropdown. It updates the label and dateParam in the API
        // format, and sets needReload so the next response is applied.
        dateText.setText(DateUtil.format(date, displayDateFormat));
        dateParam = DateUtil.format(date, dataDateFormat);
        needReload = true;
        refreshData();
    }

    private void hideMask() {
        maskView.setVisibility(View.GONE);
    }

    /**
     * When a drag or swipe finishes (idle state), it redraws the menu and rebuilds the table in
     * the new column order.
     */
    private void onMenuStateChanged(RecyclerView.ViewHolder targetView, int state) {
        if (state == ItemTouchHelper.ACTION_STATE_IDLE) {
            menuAdapter.notifyDataSetChanged();
            updateTable(menuItems);
        }
    }

    private void refreshTable() {
        // Rebuilds the table after a menu item is toggled.
        updateTable(menuItems);
    }

    /**
     * 绘制表格标题背景
     */
    private void drawTitleBackground(Canvas c, Rect rect, Paint paint) {
        // Paints the given cell rectangle with the header background colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.colorTableTitleBg));
        c.drawRect(rect, paint);
    }

    private void onDateRangeConfirmed(View view) {
        // 回调选择的日期
        List<Date> dates = calendarView.getSelectedDates();
        if (dates == null || dates.size() == 0) {
            XToastUtil.showNormalToast(getString(R.string.please_chose_count_time_range));
        } else {
            if (calendarPopup != null) {
                // In landscape, this dismissal runs onPopupDismissed, which clicks OK again. The
                // nested call applies the new range, so when this call continues it finds the
                // range unchanged and returns.
                calendarPopup.dismiss();
            }
            Date startDate = dates.get(0);
            Date endDate;
            // A single selected day becomes both start and end.
            if (dates.size() > 1) {
                endDate = dates.get(dates.size() - 1);
            } else {
                endDate = startDate;
            }
            String startDateFormat = DateUtil.getDateSmallString(startDate);
            if (startDateFormat == null) {
                startDateFormat = "";
            }
            String endDateFormat = DateUtil.getDateSmallString(endDate);
            if (endDateFormat == null) {
                endDateFormat = "";
            }

            // Ranges are compared as short date strings, so picking the same days again neither
            // sets needReload nor sends a request.
            if (startDateFormat.equals(DateUtil.getDateSmallString(startTime)) &&
                    endDateFormat.equals(DateUtil.getDateSmallString(endTime))) {
                // 选择了一样的时间区间, 不需要重新刷新
                return;
            }
            needReload = true;
            startTime = startDate;
            endTime = endDate;
            String dateText;
            if (dates.size() > 1) {
                dateText = DateUtil.format(startTime, displayDateFormat)
                        + " - "
                        + DateUtil.format(endTime, displayDateFormat);
            } else {
                dateText = DateUtil.format(startTime, displayDateFormat);
            }
            this.dateText.setText(dateText);
            refreshData();
        }
    }

    private void onPopupDismissed(View view) {
        maskView.setVisibility(View.GONE);
        // In landscape, closing the popup by any means applies the current selection through the
        // OK button.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.findViewById(R.id.btn_ok).performClick();
        }
    }
}
