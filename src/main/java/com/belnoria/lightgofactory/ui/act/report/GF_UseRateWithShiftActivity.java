/*
 * Shows a per-shift machine use-rate report in a scrollable table, filtered by device, date and
 * shift picked from drop-down pops under a filter bar. initView binds the views and configures the
 * table, and initData builds the three pops, each starting with an "all" placeholder, then starts
 * the option, date-range and report requests. initEvent dereferences those pops, so it relies on
 * initData having created them first. The fields macId, date, shiftId, sortReversed and rateTag
 * are the shared query state: each filter pick, sort toggle or pull-to-refresh changes them and
 * calls loadReport, which redraws the table or shows the no-data layout.
 */
package com.belnoria.lightgofactory.ui.act.report;

import androidx.core.content.ContextCompat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.dialog.DropdownItem;
import com.belnoria.base.widget.dialog.DropdownTimePop;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.MacCanReportYearAndMonthEntity;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.base.widget.dialog.DropdownItemPop;
import com.belnoria.lightgofactory.ui.widget.table.MyCellFactory;
import com.belnoria.lightgofactory.ui.widget.table.MyTextCellDraw;
import com.belnoria.table.Table;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import api.ApiClient;
import api.ApiRequest;

import observer.ApiObserver;


import com.belnoria.table.TableConfig;

import com.belnoria.table.Cell;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;


public class GF_UseRateWithShiftActivity extends GBaseActivity {
    private TitleBar titleBar;
    private LinearLayout  topsLayout;
    private LinearLayout macLayout;
    private TextView macText;
    private ImageView macArrow;

    private LinearLayout dateLayout;
    private TextView dateText;
    private ImageView dateArrow;

    private LinearLayout shiftLayout;
    private TextView shiftText;
    private ImageView shiftArrow;

    private LinearLayout sortLayout;
    //下拉弹窗的锚点
    private View lineAnchor;
    private SmartRefreshLayout refreshLayout;
    private Table<Cell> table;
    //遮罩
    private View maskView;
    private LinearLayout noDataLayout;
    private DropdownItemPop<DropdownItemEntity> macPop;
    private DropdownItemPop<DropdownItem> shiftPop;
    private DropdownTimePop datePop;
    /**
     * When false the report is requested with sort value "1"; when true, with "0".
     */
    private boolean sortReversed;
    /**
     * Starts as "0" but initData replaces it with the "device_rate_tag" intent extra, which
     * getStringExtra returns as null when the extra is absent.
     */
    private String rateTag;
    /**
     * Null means no device filter; the "invalidId" placeholder item maps back to null.
     */
    private String macId;
    /**
     * Stays null until the user picks a date or the first report response supplies one; while null
     * the server chooses the report date.
     */
    private String date;
    private String shiftId;

    public GF_UseRateWithShiftActivity() {
        sortReversed = false;
        rateTag = String.valueOf(0);
    }

    /**
     * Gives the table its custom cell factory and drawer, which loadReport later feeds with the
     * response entity; sizes are passed through DensityUtil.scale so they follow screen density.
     */
    private void setupTable() {
        table.setCellDraw(new MyTextCellDraw());
        table.setCellFactory(new MyCellFactory(DensityUtil.scale(300)));

        TableConfig tableConfig = table.getTableConfig();
        tableConfig.setStartIndex(0, 0);
        tableConfig.setFreezeCount(0, 2);
        tableConfig.setShowRowHeader(true);
        tableConfig.setShowColumnHeader(true);
        tableConfig.setCornerMode(0);
        tableConfig.setColumnSortMode(2);
        tableConfig.setRowSortMode(2);
        tableConfig.setMenuMode(0);
        tableConfig.setColumnWidth(DensityUtil.scale(100));
        tableConfig.setRowHeight(DensityUtil.scale(150));
        tableConfig.setSelectable(false);
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(view -> closeAct());
        // Each filter click highlights its label and arrow, opens its pop below lineAnchor and
        // shows the mask; the matching dismiss listener reverts all three.
        macLayout.setOnClickListener(view -> {
            macArrow.setImageResource(R.drawable.ic_xiala_16_selected);
            macText.setTextColor(ContextCompat.getColor(context, R.color.text_color_blue));
            macPop.show(lineAnchor);
            maskView.setVisibility(View.VISIBLE);
        });
        macPop.setOnItemClickListener(this::onMacSelected);
        macPop.setOnDismissListener(this::onMacPopDismiss);
        dateLayout.setOnClickListener(view -> {
            dateArrow.setImageResource(R.drawable.shang);
            dateText.setTextColor(ContextCompat.getColor(context, R.color.text_color_blue));
            datePop.show(lineAnchor);
            maskView.setVisibility(View.VISIBLE);
        });
        datePop.setOnDateSelectedChangeListener(this::onDateSelected);
        datePop.setOnDismissListener(this::onDateDismiss);
        shiftLayout.setOnClickListener(view -> {
            shiftArrow.setImageResource(R.drawable.shang);
            shiftText.setTextColor(ContextCompat.getColor(context, R.color.text_color_blue));
            shiftPop.show(lineAnchor);
            maskView.setVisibility(View.VISIBLE);
        });
        shiftPop.setOnItemClickListener(this::onShiftSelected);
        shiftPop.setOnDismissListener(this::onShiftDismiss);
        // Flips the sort order and reloads at once, so each tap alternates the sort value sent
        // between "1" and "0".
        sortLayout.setOnClickListener(view -> {
            sortReversed = !sortReversed;
            loadReport();
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Pull-to-refresh simply re-runs loadReport with the current filters; the observer uses
     * refreshLayout as its loading view.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadReport();
    }

    private void onMacSelected(DropdownItemEntity item) {
        // Choosing the placeholder resets the label to the generic device caption instead of the
        // "all devices" name and clears the filter, while any other item shows its own name and
        // sends its id.
        macText.setText("invalidId".equals(item.getId()) ? getString(R.string.device_text) : item.getName());
        macId = "invalidId".equals(item.getId()) ? null : item.getId();
        loadReport();
    }


    private void onMacPopDismiss() {
        macArrow.setImageResource(R.drawable.ic_shouqi_16_default);
        macText.setTextColor(ContextCompat.getColor(context, R.color.text_color_333));
        maskView.setVisibility(View.GONE);
    }

    /**
     * A null date only shows a hint toast and returns, so the previous date and table stay as they
     * were.
     */
    private void onDateSelected(Date date) {
        if (date == null) {
            XToastUtil.showNormalToast(getString(R.string.time_hint_text));
            return;
        }
        // Uses the same short date format that loadReport parses back with parseSmallStringToDate
        // when syncing the pop.
        String dateStr = DateUtil.getDateSmallString(date);
        dateText.setText(dateStr);
        this.date = dateStr;
        loadReport();
    }

    private void onDateDismiss() {
        maskView.setVisibility(View.GONE);
        dateText.setTextColor(ContextCompat.getColor(context, R.color.text_color_333));
        dateArrow.setImageResource(R.drawable.ic_shouqi_16_default);
    }
    /**
     * Unlike the device filter, the label shows the item name even for the "all shifts"
     * placeholder, while shiftId still becomes null.
     */
    private void onShiftSelected(DropdownItem item) {
        shiftText.setText(item.getName());
        shiftId = "invalidId".equals(item.getId()) ? null : item.getId();
        loadReport();
    }
    private void onShiftDismiss() {
        maskView.setVisibility(View.GONE);
        shiftText.setTextColor(ContextCompat.getColor(context, R.color.text_color_333));
        shiftArrow.setImageResource(R.drawable.ic_shouqi_16_default);
    }

    /**
     * 加载报表数据
     */
    private void loadReport() {
        // Null filters are passed as they are, and the sort value comes from sortReversed, so the
        // first load sends "1".
        ApiClient.getApi().getUseRateReportWithShift(macId, date, shiftId, sortReversed ? "0" : "1", rateTag)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UseRateReportFormData>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UseRateReportFormData data) {
                        super.dispose(code, data);
                        // After the base observer has handled the response, a code below 1 is
                        // treated as a failure and the current table is left untouched.
                        if (code < 1) {
                            return;
                        }
                        // Report categories become the columns, so a missing or empty category
                        // list means nothing to draw, and the table is swapped for the no-data
                        // layout.
                        if (data == null || data.getReportCate() == null || data.getReportCate().size() == 0) {
                            XToastUtil.showNormalToast(getString(R.string.no_data_text));
                            table.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        table.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // Only on a load with no chosen date: the server's date is adopted so
                        // later reloads send it, and the label and the pop's selection are synced
                        // to it.
                        if (date == null) {
                            date = data.getDate();
                            if (!TextUtils.isEmpty(date)) {
                                dateText.setText(date);
                                datePop.selectedDate(DateUtil.parseSmallStringToDate(date));
                            }
                        }
                        ((MyCellFactory)table.getCellFactory()).setTableDataEntity(data);
                        ((MyTextCellDraw)table.getICellDraw()).setTableDataEntity(data);
                        // The factory and drawer receive the entity before setNewData so they can
                        // read it when the cells are rebuilt; rows are the report records plus
                        // one, so 5 records give 6 rows, and columns equal the category count.
                        int rowCount = 0;
                        if (data.getReportData() != null) {
                            rowCount = data.getReportData().size() + 1;
                        }
                        int columnCount = 0;
                        if (data.getReportCate() != null) {
                            columnCount = data.getReportCate().size();
                        }
                        table.getTableData().setNewData(rowCount, columnCount);
                    }

                }.setLoadingView(refreshLayout));
    }

    /**
     * 加载设备选项
     */
    private void loadMacOptions() {
        // Rebuilds the device list with the "invalidId" placeholder at index 0 ahead of the server
        // items, so picking the first entry always clears the device filter.
        ApiClient.getApi().getDropdownItems("4")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
                    @Override
                    public void dispose(int code, List<DropdownItemEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        List<DropdownItemEntity> items = new ArrayList<>();
                        String allMacStr = getString(R.string.all_mac_text);
                        items.add(0, new DropdownItemEntity(allMacStr, "invalidId", true));
                        if (data != null) {
                            items.addAll(data);
                        }
                        macPop.resetPop(items);
                    }
                });
    }
    /**
     * 加载班次选项
     */
    private void loadShiftOptions() {
        // Goes through ApiRequest with a fixed cache key and a 5 * 60 * 1000 = 300000 ms expiry,
        // so repeated opens within five minutes can reuse the stored shift list.
        ApiRequest.of(ApiClient.getApi().getDropdownItems("1"))
                .generateCacheKey("getNormalDropdownOption", "1")
                .requestStrategy(3)
                .expires(5 * 60 * 1000L)
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
                    @Override
                    public void dispose(int code, List<DropdownItemEntity> data) {
                        super.dispose(code, data);
                        if (code < 1) {
                            return;
                        }
                        String allShiftStr = getString(R.string.all_shift_text);
                        List<DropdownItem> items = new ArrayList<>();
                        items.add(new DropdownItem(allShiftStr, "invalidId", true));

                        // Server entities can join the DropdownItem list because addAll accepts a
                        // collection of a subtype.
                        if(data != null)
                            items.addAll(data);
                        shiftPop.resetPop(items);
                    }
                });
    }

    /**
     * 加载日期范围
     */
    private void loadYearRange() {
        //开始日期为最早年份的1月1日；最后年份不是当前年份时结束日期为该年12月最后一天，否则为当前日期
        ApiRequest.of(ApiClient.getApi().getMacUseRateReportYearRange(macId))
                .generateCacheKey("getMacUseRateReportYearRange")
                .requestStrategy(3)
                .expires(5 * 60 * 1000L)
                .subscribe(new ApiObserver<List<MacCanReportYearAndMonthEntity>>(this) {
            @Override
            public void dispose(int code, List<MacCanReportYearAndMonthEntity> data) {
                super.dispose(code, data);
                if (code < 1) {
                    return;
                }
                // Assumes the list is ordered from earliest to latest year, since the first
                // element gives the start year and the last gives the end year; a null element at
                // either end falls back to the current year.
                Calendar startDate, endDate;
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                if (data != null && data.size() > 0) {
                    int startYear = data.get(0) == null ? nowYear : data.get(0).getYearNo();
                    int endYear = data.get(data.size() - 1) == null ? nowYear: data.get(data.size() - 1).getYearNo();
                    startDate = Calendar.getInstance();
                    startDate.set(startYear, 0, 1);
                    if (endYear != nowYear) {
                        endDate = Calendar.getInstance();
                        // Pinning the day to 1 inside December before asking getActualMaximum
                        // yields 31, so a past end year such as Y ends on its December 31st.
                        endDate.set(endYear, 11, 1);
                        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                    } else  {
                        // When the last reported year is the current one, the range ends today
                        // rather than at year end.
                        endDate = Calendar.getInstance();
                    }
                } else {
                    // With no years returned, the range runs from January 1st of the current year
                    // to today.
                    startDate = Calendar.getInstance();
                    startDate.set(nowYear, 0, 1);
                    endDate = Calendar.getInstance();
                }
                datePop.resetPop(startDate, endDate);
            }
        });

    }

    @Override
    public void initData() {
        // Each pop is created holding only its placeholder, so it works before its options arrive;
        // the four requests are then started together and finish in any order.
        Intent intent = getIntent();
        rateTag = intent.getStringExtra("device_rate_tag");
        String allMacStr = getString(R.string.all_mac_text);
        macText.setText(getString(R.string.device_text));
        List<DropdownItemEntity> macItems = new ArrayList<>();
        macItems.add(new DropdownItemEntity(allMacStr, "invalidId", true));
        macPop = new DropdownItemPop<>(context, macItems);

        List<DropdownItem> shiftItems = new ArrayList<>();
        String allShiftStr = getString(R.string.all_shift_text);
        shiftItems.add(new DropdownItem(allShiftStr, "invalidId", true));
        shiftText.setText(allShiftStr);
        shiftPop = new DropdownItemPop<>(context, shiftItems);

        datePop = new DropdownTimePop(context, new boolean[]{true, true, true, false, false, false});

        loadMacOptions();
        // macId is still null here, so the date range covers all devices.
        loadYearRange();
        loadShiftOptions();
        // The first report is requested with date null, letting the response decide the shown
        // date.
        loadReport();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        topsLayout = (LinearLayout) findViewById(R.id.ll_tops);
        macLayout = (LinearLayout) findViewById(R.id.ll_mac);
        macText = (TextView) findViewById(R.id.tv_mac);
        macArrow = (ImageView) findViewById(R.id.iv_mac);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        dateText = (TextView) findViewById(R.id.tv_date);
        dateArrow = (ImageView) findViewById(R.id.iv_date);
        shiftLayout = (LinearLayout) findViewById(R.id.ll_shift);
        shiftText = (TextView) findViewById(R.id.tv_shift);
        shiftArrow = (ImageView) findViewById(R.id.iv_shift);
        sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        lineAnchor = findViewById(R.id.line_anchor);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Unchecked cast: the layout's table view is used as a Table of Cell.
        table = (Table<Cell>) findViewById(R.id.table);
        maskView = findViewById(R.id.view_mask);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        // Only pull-to-refresh is wanted; the report is drawn in one piece, so load-more stays
        // off.
        refreshLayout.setEnableLoadMore(false);
        // Must follow the findViewById calls because it configures the bound table.
        setupTable();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes all open pops before the filter bar may be hidden, so none stays on screen after
        // the layout change.
        macPop.dismiss();
        datePop.dismiss();
        shiftPop.dismiss();
        //横屏时不显示顶部布局
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.setVisibility(View.VISIBLE);
            topsLayout.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            topsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_use_rate_with_shift;
    }

}
