/*
 * Shows a yearly equipment use-rate report with two dropdown filters (machine and year), a
 * sortable table and a line chart. initData creates both dropdowns and starts two independent
 * loads. The machine list only refills its dropdown; the year load picks the last year and then
 * issues the first report request. After that, a dropdown pick, a pull-to-refresh or a
 * column-header tap calls requestReport. Each request sends the shared filter and sort fields
 * (mSelectedMachineId, mSelectedYearId, mSortTitleId, mAsc). The response feeds the table cell
 * drawer/factory and, from its last data row, the chart. initEvent attaches listeners to the
 * dropdowns built in initData, so it relies on initData having run first.
 */
package com.belnoria.lightgofactory.ui.act.report;

import androidx.core.content.ContextCompat;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DropdownItem;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.MacCanReportYearAndMonthEntity;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData.ReportCate;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData.ReportData;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.DropdownItemPop;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GLineChart;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GXAxis;
import com.belnoria.lightgofactory.ui.widget.chart.glinechart.GYAxis;
import com.belnoria.lightgofactory.ui.widget.table.SortCellDraw;
import com.belnoria.lightgofactory.ui.widget.table.SortCellFactory;
import com.belnoria.table.Table;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import api.ApiClient;
import api.ApiRequest;
import observer.ApiObserver;
import com.belnoria.table.Cell;
import com.belnoria.table.TableConfig;

/**
 * 按年查看设备利用率
 */
public class GF_UseRateWithYearActivity extends GBaseActivity {

    private TitleBar mTitleBar;
    private LinearLayout mTopLayout;

    private LinearLayout mMacLayout;
    private TextView mMacText;
    private ImageView mMacArrow;

    private LinearLayout mYearLayout;
    private TextView mYearText;
    private ImageView mYearArrow;

    private View mLineAnchor;

    private SmartRefreshLayout mRefreshLayout;
    private Table<Cell> mTable;
    private View mSortMaskView;
    private LinearLayout mNoDataLayout;

    private GLineChart mLineChart;
    private TextView mMacNameText;

    /**
     * Machine dropdown; its first entry always has the id "invalidId", which stands for all
     * machines.
     */
    private DropdownItemPop<DropdownItemEntity> mMacPop;
    private DropdownItemPop<DropdownItem> mYearPop;

    /**
     * Null means no machine filter; it is sent to the report request as is.
     */
    private String mSelectedMachineId;
    /**
     * Null until a year is chosen or loaded. requestReport fills it from the response date while
     * it is still null.
     */
    private String mSelectedYearId;

    /**
     * Sort direction for the request: true is sent as "0" and false as "1". A tap on a new column
     * resets it to true.
     */
    private boolean mAsc = true;
    /**
     * Title id of the sorted column, taken from the report categories; null until a header is
     * tapped.
     */
    private String mSortTitleId;
    /**
     * Index of the last sorted column, used to tell a repeat tap, which toggles the direction,
     * from a new column. -1 matches no column at first.
     */
    private int mSortCol = -1;

    private SortCellDraw<Cell> mSortCellDraw;
    private SortCellFactory mSortCellFactory;

    /**
     * The value from initData replaces this default and is passed unchanged as the last argument
     * of every report request.
     */
    private String mDeviceRateTag = String.valueOf(0);

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_use_rate_with_year;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the intent has no such extra, and that null is then
        // what the requests send.
        mDeviceRateTag = intent.getStringExtra("device_rate_tag");

        String allMacText = getString(R.string.all_mac_text);
        mMacText.setText(allMacText);
        mMacNameText.setText(allMacText);

        List<DropdownItemEntity> macStatusItemEntityList = new ArrayList<>();
        // Starts the machine dropdown with only the "all machines" entry, so it has something to
        // show before loadMacOptions returns.
        macStatusItemEntityList.add(new DropdownItemEntity(allMacText, "invalidId", true));
        mMacPop = new DropdownItemPop<>(mContext, macStatusItemEntityList);
        mYearPop = new DropdownItemPop<>(mContext);
        //加载设备列表
        loadMacOptions();
        //加载年份
        loadYearOptions();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initEvent() {
        mTitleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView leftCtv) {

            }

            @Override
            public void onLeftClick(ImageView leftIv, MarkView leftMv, TextView leftTv) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView rightIv, MarkView rightMv, TextView rightTv) {

            }
        });

        // While a dropdown is open, its arrow and text are highlighted and the mask view is shown;
        // the dismiss listener undoes all three.
        mMacLayout.setOnClickListener(v -> {
            mMacArrow.setImageResource(R.drawable.ic_xiala_16_selected);
            mMacText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_blue));
            mMacPop.show(mLineAnchor);
            mSortMaskView.setVisibility(View.VISIBLE);
        });
        mMacPop.setOnItemSelectedListener(entity -> {
            mMacText.setText(entity.getName());
            mMacNameText.setText(entity.getName());

            // The sentinel id becomes null, so choosing "all machines" drops the machine filter
            // instead of sending "invalidId" to the server.
            mSelectedMachineId = "invalidId".equals(entity.getId()) ? null : entity.getId();
            requestReport(false);
        });
        mMacPop.setOnDismissListener(() -> {
            mMacArrow.setImageResource(R.drawable.ic_shouqi_16_default);
            mMacText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_333));
            mSortMaskView.setVisibility(View.GONE);
        });

        mYearLayout.setOnClickListener(v -> {
            mYearArrow.setImageResource(R.drawable.ic_xiala_16_selected);
            mYearText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_blue));
            mYearPop.show(mLineAnchor);
            mSortMaskView.setVisibility(View.VISIBLE);
        });
        mYearPop.setOnItemSelectedListener((entity -> {
            mYearText.setText(entity.getName());

            // Same sentinel mapping as for machines. A null year is later replaced by the date the
            // server returns.
            mSelectedYearId = "invalidId".equals(entity.getId()) ? null : entity.getId();
            requestReport(false);
        }));
        mYearPop.setOnDismissListener(() -> {
            mSortMaskView.setVisibility(View.GONE);
            mYearText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_333));
            mYearArrow.setImageResource(R.drawable.ic_shouqi_16_default);
        });

        // Only part 0 (the column header) reacts to taps; taps on any other part are ignored.
        mTable.getTouchHelper().setCellClickListener((part, col) -> {
            switch (part) {
                case 0://列头点击
                    sortByColumn(col);
                    break;
                default:
                    break;
            }
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestReport(false);
        });
        // Pull-to-refresh is allowed only while the table is scrolled to its top. Otherwise a
        // downward drag inside the table would refresh instead of scrolling back up.
        mTable.setTableScrollChangeListener((host, scrollX, scrollY) -> {
            mRefreshLayout.setEnabled(mTable.getTouchHelper().getScrollY() == 0);
        });
        //触摸结束时恢复下拉刷新
        mTable.setOnTouchListener((v, event) -> {
            // Scrolling may have disabled refresh, so it is turned back on when the gesture ends.
            // Returning false leaves the event to the table's own handling.
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                mRefreshLayout.setEnabled(true);
            }
            return false;
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mTopLayout = findViewById(R.id.ll_tops);

        mMacLayout = findViewById(R.id.ll_mac);
        mMacText = findViewById(R.id.tv_mac);
        mMacArrow = findViewById(R.id.iv_mac);

        mYearLayout = findViewById(R.id.ll_year);
        mYearText = findViewById(R.id.tv_year);
        mYearArrow = findViewById(R.id.iv_year);

        mLineAnchor = findViewById(R.id.line_anchor);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // The report comes as a single response, so only pull-down refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        mTable = findViewById(R.id.table);
        mSortMaskView = findViewById(R.id.view_mask);
        mNoDataLayout = findViewById(R.id.ll_no_data);

        mLineChart = findViewById(R.id.line_chart);
        mMacNameText = findViewById(R.id.tv_mac_name);

        // Only the fixed setup happens here; axis ranges that depend on the data, labels and the
        // data set are set per response in updateChart.
        setupTable();
        styleLineChart(mLineChart);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both dropdowns are closed on rotation because they are shown against mLineAnchor, whose
        // position changes.
        mMacPop.dismiss();
        mYearPop.dismiss();

        // Portrait shows the title bar and filter row. Landscape hides them, leaving the table and
        // chart in view.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            mTitleBar.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.VISIBLE);

        } else {//横屏
            mTitleBar.setVisibility(View.GONE);
            mTopLayout.setVisibility(View.GONE);
        }
    }

    private void updateChart(List<ReportData.Data> dataList, List<ReportCate> categoryDate,
                             LineChart chart, float reportMaxValue, float avgValue) {
        // An empty or null series clears the chart and skips all axis and limit-line updates.
        if (dataList == null || dataList.size() <= 0) {
            chart.clear();
            return;
        }

        //X轴只设置最大值，以及标签
        int maxCount;
        //只有1个点时最大值取1，否则取点数-1
        if (dataList.size() == 1) {
            // Points sit at x = 0..n-1, so the axis maximum is n-1. A single point would give 0,
            // so 1 is used instead: 1 point gives an axis of 0..1, and 12 points give 0..11.
            maxCount = dataList.size();
        } else {
            maxCount = dataList.size() - 1;
        }
        chart.getXAxis().setAxisMaximum(maxCount);
        chart.getXAxis().setLabelCount(maxCount);

        AxisBase yAxis = chart.getAxisLeft();
        //固定范围，所以先设置最大值
        yAxis.setAxisMaximum(100);
        //设置最大值后，5等分
        yAxis.setLabelCount(5);
        //Y轴标签格式化
        yAxis.setValueFormatter((value, axis) -> formatAxisPercent(value, axis));

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Values arrive as percent strings; the "%" is stripped before parsing, so "85.5%"
            // becomes 85.5 at x = i.
            float yData = DecimalFormatUtil.toFloat(dataList.get(i).getValue().replace("%", ""));
            entries.add(new Entry(i, yData));
        }
        //格式化平均值
        String setupAvg = DecimalFormatUtil.formatFloatAuto(avgValue);
        // The average line is created once and reused on later responses, so repeated refreshes
        // update the same line instead of stacking new ones. Only the first limit line is touched.
        if (yAxis.getLimitLines() != null && yAxis.getLimitLines().size() > 0) {
            LimitLine limitLine = yAxis.getLimitLines().get(0);
            limitLine.setLabel(getString(R.string.avg) + "：" + setupAvg + "%");
            limitLine.setLimit(avgValue);
        } else {
            // Label reads "<avg>：<value>%", with the value formatted the same way as the Y-axis
            // labels.
            LimitLine avgLimitLine = new LimitLine(avgValue, getString(R.string.avg) + "：" + setupAvg + "%");
            avgLimitLine.setLineColor(ResourceUtil.getColor(R.color.bg_color_sky_blue));
            avgLimitLine.setLineWidth(1.0f);
            avgLimitLine.setTextColor(ResourceUtil.getColor(R.color.bg_color_sky_blue));
            avgLimitLine.setTextSizeInPixel(DensityUtil.scale(31));
            avgLimitLine.enableDashedLine(10, 10, 0.0f);
            chart.getAxisLeft().addLimitLine(avgLimitLine);
        }

        //不超过11个标签时逐个显示，否则按约10等分间隔显示
        int labelStep;
        // With at most 11 intervals every point is labeled. Beyond that the step is
        // ceil((maxCount-2)/10): 31 points give maxCount 30 and step ceil(28/10) = 3, while 12
        // points give maxCount 11 and step 1.
        if (maxCount <= 11) {
            labelStep = 1;
        } else {
            labelStep = (int) Math.ceil((maxCount - 2) / 10f);
        }

        // Copied into effectively final locals so the formatter lambda can capture them.
        final int finalLabelCount = maxCount;
        final int finalLabelStep = labelStep;
        chart.getXAxis().setValueFormatter((value, axis) -> formatAxisLabel(categoryDate, finalLabelCount, finalLabelStep, value, axis));

        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighlightEnabled(false);
        dataSet.setLineWidth(1);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(0xff61b4fe);
        dataSet.setDrawFilled(true);
        dataSet.setValueTextSizeInPixel(DensityUtil.scale(31));
        dataSet.setFillDrawable(ContextCompat.getDrawable(this,
                R.drawable.line_one_shape));
        // The data set is rebuilt on every call; invalidate redraws with the new data and axis
        // settings.
        chart.setData(new LineData(dataSet));
        chart.invalidate();
    }

    private void styleLineChart(GLineChart chart) {
        // Sets only what stays constant across responses; updateChart sets the X maximum, label
        // count, formatters and the average line for each data set.
        chart.setExtraOffsets(5, 5, 5, 5);

        GXAxis xAxis = chart.getXAxis();
        xAxis.setAxisLineColor(ResourceUtil.getColor(R.color.text_color_ccc));
        xAxis.setAxisLineWidthPx(1);
        xAxis.setTextColor(ResourceUtil.getColor(R.color.text_color_666));
        xAxis.setTextSize(12);
        xAxis.setDrawGridLines(false);
        // X starts at 0 because entries are indexed from 0 in updateChart.
        xAxis.setAxisMinimum(0);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setCustomCalculateXOffset(true);

        GYAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setTextColor(ResourceUtil.getColor(R.color.text_color_666));
        yAxis.setTextSize(12);
        yAxis.setAxisLineColor(ResourceUtil.getColor(R.color.text_color_ccc));
        yAxis.setAxisLineWidthPx(1);
        yAxis.setGridColor(ResourceUtil.getColor(R.color.bg_color_gray_white));
        // Y is fixed at 0..100 because values are percentages; updateChart sets the same maximum
        // and five labels again.
        yAxis.setAxisMinimum(0);
        //百分比，固定100
        yAxis.setAxisMaximum(100);
        yAxis.setLabelCount(5);
        yAxis.setCustomCalculateYOffset(true);
    }

    private void setupTable() {
        mSortCellDraw = new SortCellDraw<>();
        // The drawer and factory both later receive the same report entity in requestReport; the
        // factory's copy is the one sortByColumn reads back.
        mSortCellFactory = new SortCellFactory(DensityUtil.scale(300));
        mTable.setCellDraw(mSortCellDraw);
        mTable.setCellFactory(mSortCellFactory);
        TableConfig style = mTable.getTableConfig();

        style.setStartIndex(0, 0);
        // Sort mode 2 is set for both columns and rows, but sorting here is done by the server: a
        // header tap only sends a new request.
        style.setFreezeCount(0, 2);

        style.setShowRowHeader(true);
        style.setShowColumnHeader(true);
        style.setCornerMode(0);

        style.setColumnSortMode(2);
        style.setRowSortMode(2);
        style.setMenuMode(0);

        style.setColumnWidth(DensityUtil.scale(100));
        style.setRowHeight(DensityUtil.scale(150));
        style.setSelectable(false);
    }

    //纵轴左侧标签格式化，百分比
    private static String formatAxisPercent(float value, AxisBase axis) {
        // The axis value is the use rate in percent (0 to 100), so the label is the value itself.
        return DecimalFormatUtil.formatFloatAuto(value);
    }

    /**
     * X轴标签格式化
     *
     * @param value axis label
     * @return formatted String
     */
    private static String formatAxisLabel(List<ReportCate> categoryDate,
                                          int finalLabelCount, int finalLabelStep,
                                          float value, AxisBase axis) {
        // Category titles are shifted by one: point i takes the title at index i+1, so index 0
        // never labels a point. Positions without a matching category, or a null list, get an
        // empty label.
        int pos = (int) value;
        if (categoryDate != null && categoryDate.size() > pos + 1) {
            if (finalLabelCount <= 11) {//不超过11个标签
                return categoryDate.get(pos + 1).getTitle();
            } else {//1-10等分
                // In stepped mode the first point, the point at size-2 and every multiple of the
                // step are labeled. With 31 categories and step 3, positions 0, 3, …, 27 and 29
                // get titles.
                if (0 == pos || pos == categoryDate.size() - 2 || (pos % finalLabelStep == 0)) {
                    return categoryDate.get(pos + 1).getTitle();
                }
                return "";
            }
        }
        return "";
    }

    /**
     * clear is true only for a sort request: a failed response then also empties the table, while
     * a failed filter change or refresh keeps the old rows.
     */
    private void requestReport(boolean clear) {
        ApiClient.getApi()
                .getUseRateReport(mSelectedMachineId, null, mSelectedYearId,
                        mSortTitleId, mAsc ? "0" : "1", mDeviceRateTag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UseRateReportFormData>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UseRateReportFormData entity) {
                        super.dispose(code, entity);
                        // A code below 1 is treated as failure; the superclass handler has already
                        // run before this check.
                        if (code < 1) {
                            if (clear) {
                                mTable.clearData();
                            }
                            return;
                        }
                        // Missing or empty categories count as no data: a toast is shown, the
                        // table is replaced by the empty-state layout and the chart is cleared.
                        if (entity == null || entity.getReportCate() == null || entity.getReportCate().size() == 0) {
                            XToastUtil.showNormalToast(getString(R.string.no_data_text));
                            mTable.setVisibility(View.GONE);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mLineChart.clear();
                        } else {
                            mTable.setVisibility(View.VISIBLE);
                            mNoDataLayout.setVisibility(View.GONE);
                            // When no year was chosen yet, the response's date becomes the
                            // selection, is marked in the year dropdown and, if non-empty, is
                            // shown as the year text.
                            if (mSelectedYearId == null) {
                                mSelectedYearId = entity.getDate();
                                mYearPop.selected(mSelectedYearId);
                                if (!TextUtils.isEmpty(mSelectedYearId)) {
                                    mYearText.setText(mSelectedYearId);
                                }
                            }
                            mSortCellDraw.setTableDataEntity(entity);
                            mSortCellFactory.setTableDataEntity(entity);

                            // The row count is the data rows plus one, which leaves room for the
                            // header row; the column count equals the number of categories.
                            int row = entity.getReportData() == null ? 0 : entity.getReportData().size() + 1;
                            int col = entity.getReportCate() == null ? 0 : entity.getReportCate().size();
                            mTable.getTableData().setNewData(row, col);

                            // Categories can exist without data rows; the table still gets its
                            // header-only size while the chart is cleared.
                            if (entity.getReportData() == null || entity.getReportData().size() == 0) {
                                mLineChart.clear();
                                return;
                            }
                            // Only the last data row is plotted; its average becomes the dashed
                            // limit line.
                            ReportData reportData = entity.getReportData().get(entity.getReportData().size() - 1);
                            updateChart(reportData.getData(), entity.getReportCate(),
                                    mLineChart, reportData.getMaxValue(), reportData.getAvgValue());
                        }
                    }
                }.setLoadingView(mRefreshLayout));
    }

    /**
     * The fetched list replaces the dropdown contents, so the "all machines" sentinel is put back
     * at index 0 each time. A failed call leaves the initial one-entry list from initData.
     */
    private void loadMacOptions() {
        ApiClient.getApi()
                .getDropdownItems("4")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
                    @Override
                    public void dispose(int code, List<DropdownItemEntity> entity) {
                        if (code < 1) {
                            return;
                        }

                        List<DropdownItemEntity> totalList = new ArrayList<>();
                        String allMacText = getString(R.string.all_mac_text);
                        totalList.add(0, new DropdownItemEntity(allMacText, "invalidId", true));
                        if (entity != null) {
                            totalList.addAll(entity);
                        }
                        mMacPop.resetPop(totalList);
                    }
                });
    }

    /**
     * The year range is requested with the machine id held at call time. Since initData calls this
     * before any machine is chosen, that id is null.
     */
    private void loadYearOptions() {
        //设备model加载年
        ApiRequest.of(ApiClient.getApi().getMacUseRateReportYearRange(mSelectedMachineId))
                .generateCacheKey("getMacUseRateReportYearRange")
                .requestStrategy(3)
                .expires(300000L)
                .subscribe(new ApiObserver<List<MacCanReportYearAndMonthEntity>>(this) {
                    @Override
                    public void dispose(int code, List<MacCanReportYearAndMonthEntity> entityList) {
                        super.dispose(code, entityList);
                        if (code < 1) {
                            return;
                        }
                        List<DropdownItem> yearItemList = new ArrayList<>();
                        String yearText = GF_UseRateWithYearActivity.this.getString(R.string.pickerview_year);
                        if (entityList != null && entityList.size() > 0) {
                            for (MacCanReportYearAndMonthEntity macCanReportYearAndMonthEntity : entityList) {
                                if (macCanReportYearAndMonthEntity == null) {
                                    continue;
                                }
                                // The id is the year number as text; the label appends the
                                // localized year suffix to the same number.
                                String id = macCanReportYearAndMonthEntity.getYearNo() + "";
                                // An item is flagged when it matches the current year, but the
                                // block after the loop then selects the last item anyway.
                                if (id.equals(mSelectedYearId)) {
                                    yearItemList.add(new DropdownItem(macCanReportYearAndMonthEntity.getYearNo() + yearText, id, true));
                                } else {
                                    yearItemList.add(new DropdownItem(macCanReportYearAndMonthEntity.getYearNo() + yearText, id, false));
                                }
                            }
                        }
                        mYearPop.resetPop(yearItemList);
                        // The last year in the returned order becomes the selection and the shown
                        // text, replacing any earlier choice.
                        if (yearItemList.size() > 0) {
                            //默认选中最后一年
                            mYearPop.selected(yearItemList.size() - 1);
                            mSelectedYearId = yearItemList.get(yearItemList.size() - 1).getId();
                            mYearText.setText(yearItemList.get(yearItemList.size() - 1).getName());
                        }
                        // Runs on every successful response, even with an empty list, in which
                        // case the year stays as it was (null at start) and the server's date
                        // fills it.
                        requestReport(false);
                    }
                });
    }

    private void sortByColumn(int col) {
        // The factory holds the entity from the latest successful report. Before the first report
        // it is null and header taps do nothing.
        UseRateReportFormData entity = mSortCellFactory.getTableDataEntity();
        if (entity == null) {
            return;
        }
        List<ReportCate> reportCate = entity.getReportCate();
        if (reportCate == null) {
            return;
        }
        // col is used as a direct index into the categories, so it has to be within the header's
        // column range.
        mSortTitleId = reportCate.get(col).getTitleId();
        // Tapping the same column again flips the direction; a different column starts ascending.
        // For example, tapping column 3 twice gives ascending and then descending.
        if (mSortCol == col) {
            mAsc = !mAsc;
        } else {
            mSortCol = col;
            mAsc = true;
        }
        // The drawer and factory both get the arrow for header row 0 at this column, so the icon
        // shows the current direction.
        mSortCellDraw.setDrawable(mAsc ? R.drawable.sort_up : R.drawable.sort_down,
                0, col);
        mSortCellFactory.setDrawable(mAsc ? R.drawable.sort_up : R.drawable.sort_down,
                0, col);
        // Passes true so that a failed sort request empties the table instead of leaving rows in
        // the old order.
        requestReport(true);
    }
}
