/*
 * Shows one device's per-module report as a table over an hour-granular time range, and a
 * right-side drawer where the user reorders and enables the table's columns. deviceId comes from
 * the intent. initView binds the views, creates the column-order adapter and configures the table
 * once. initData then sets a default one-day range and requests both the column order and page 1
 * of the report. Each picked time keeps start no later than end and the span within 30 days, then
 * reloads page 1. Pull-to-refresh reloads page 1, while load-more fetches the next page and
 * appends its rows to the report already shown. The drawer's OK button posts the current column
 * order and then reloads the report. Its reset button asks the server to reset the order, then
 * reloads both the order and the report.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AutoSizeUtils;
import util.DensityUtil;
import util.ListUtils;
import util.SharedPrefUtil;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.TimeFormatUtil;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.GetPerModuleDataHeaderSortEntity;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.GMaterialHeader;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.table.MyCellFactory;
import com.belnoria.lightgofactory.ui.widget.table.MyTextCellDraw;
import com.belnoria.table.Table;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import api.ApiClient;
import observer.ApiObserver;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.belnoria.table.TableConfig;
import com.belnoria.table.Cell;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

import org.json.JSONStringer;

import adapter.PerModuleHeaderSortAdapter;

/**
 * 每个记录数据界面
 */
public class EachModelDataActivity extends GBaseActivity {

    /**
     * Sent with every report request; it stays null if the intent carries no "deviceId" extra.
     */
    private String deviceId;
    private TitleBar titleBar;
    private TextView startTimeView;
    private TextView endTimeView;
    private GSmartRefreshLayout refreshLayout;
    private Table<Cell> table;
    private DrawerLayout drawerLayout;
    private ImageView closeView;
    private SwipeRecyclerView menuRecyclerView;
    private TextView resetView;
    private TextView okView;
    private RelativeLayout drawerHeader;

    /**
     * Dates are shown and picked to the hour only; formatTime appends an hours suffix when
     * languageType is 0.
     */
    private String datePattern = "yyyy-MM-dd HH";
    private Date startDate;
    private Date endDate;
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    /**
     * Last page that loaded successfully: loadReport resets it to 1, and loadMoreReport advances
     * it only after a response with globalCode >= 1 and non-null data.
     */
    private int pageIndex = 1;
    private MyCellFactory cellFactory;
    private MyTextCellDraw cellDraw;
    /**
     * The report currently on screen; load-more appends its rows into this object's reportData
     * list, and fillTable always draws from it.
     */
    private UseRateReportFormData useRateReport;
    private ImageView topView;
    /**
     * Read from shared preferences in initView; the value 0 selects the time format with the hours
     * suffix.
     */
    private int languageType;

    @Override
    public int getLayoutId() {
        // deviceId is captured here, so it is set whenever the layout id has been requested.
        deviceId = getIntent().getStringExtra("deviceId");
        return R.layout.activity_each_model_data;
    }

    @Override
    public void initData() {
        // Default range is the day before now, e.g. opened at 15:xx the range runs from 15:xx
        // yesterday to 15:xx today.
        endDate = new Date();
        startDate = DateUtil.addDays(endDate, -1);//默认显示过去一天的数据
        startTimeView.setText(formatTime(startDate));
        endTimeView.setText(formatTime(endDate));
        // The two requests are independent; their responses may arrive in either order.
        loadHeaderSort();
        loadReport();
    }

    @Override
    public void initEvent() {
        // 回到顶部
        topView.setOnClickListener(v -> table.getTouchHelper().scrollToPosition(0, 0));
        // 填充其他地方不接收点击事件
        drawerHeader.setOnClickListener(v -> {
        });

        // 开始时间
        startTimeView.setOnClickListener(v -> showStartTimePicker());

        // 结束时间
        endTimeView.setOnClickListener(v -> showEndTimePicker());

        /*标题栏点击事件*/
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView mv, MarkView imageView, TextView tvLeft) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView tvRight, MarkView mvRight, TextView mTvRight) {
                // The drawer is locked closed in initView, so this call is the only way it opens;
                // the DrawerLayout view is disabled here, and the opened drawer view is enabled in
                // onDrawerOpened.
                drawerLayout.openDrawer(Gravity.END, true);
                drawerLayout.setEnabled(false);
            }

            @Override
            public void onTitleClick(TextView tvTitle) {

            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setEnabled(true);
                // The column order is fetched again on every opening, so a drag order left unsaved
                // from an earlier opening is replaced by the server's list.
                loadHeaderSort();
            }
        });
        closeView.setOnClickListener(v -> drawerLayout.closeDrawer(Gravity.END, true));

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        resetView.setOnClickListener(v -> resetHeaderSort());

        // The drawer closes before saving; if building the JSON throws, the exception is only
        // printed and no save request is sent.
        okView.setOnClickListener(v -> {
            drawerLayout.closeDrawer(Gravity.END, true);
            try {
                saveHeaderSort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        menuRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Positions at or past the list size are ignored, but true is still returned. The
                // swap reorders headerSortList itself, and that list's order is what
                // saveHeaderSort posts.
                if (fromPosition < headerSortList.size() && toPosition < headerSortList.size()) {
                    Collections.swap(headerSortList, fromPosition, toPosition);
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        // Action state 0 is the idle state after a drag ends; rebinding every item then refreshes
        // the whole list.
        menuRecyclerView.setOnItemStateChangedListener(this::onItemStateChanged);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        findViews();

        languageType = SharedPrefUtil.getInt("sp_key_of_choosed_language");
        // Locked closed, so a swipe cannot open the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menuRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // headerSortList is assigned only in loadHeaderSort's callback, which then passes the list
        // to this adapter through updateAll.
        adapter = new PerModuleHeaderSortAdapter(context, headerSortList, menuRecyclerView);
        menuRecyclerView.setAdapter(adapter);
        initTable();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The time-range row is visible only in portrait and is hidden in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.ll_time_select).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_time_select).setVisibility(View.GONE);
        }
    }

    private void findViews() {
        drawerHeader = findViewById(R.id.ll_drawer_header);
        titleBar = findViewById(R.id.title_bar);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        View lineAnchor = findViewById(R.id.line_anchor);
        refreshLayout = findViewById(R.id.refreshLayout);
        GMaterialHeader refreshHeader = findViewById(R.id.refresh_header);
        table = findViewById(R.id.table);
        View viewMask = findViewById(R.id.view_mask);
        closeView = findViewById(R.id.iv_close);
        menuRecyclerView = findViewById(R.id.rv_menu);
        resetView = findViewById(R.id.tv_reset);
        okView = findViewById(R.id.tv_ok);
        drawerLayout = findViewById(R.id.menus);
        topView = findViewById(R.id.iv_top);
        // Touches on the content are blocked while a refresh or load-more runs, and the content
        // may scroll once loading is done.
        refreshLayout.setDisableContentWhenRefresh(true)
                .setDisableContentWhenLoading(true)
                .setEnableScrollContentWhenLoaded(true);
    }


    /********************************* 处理表格的代码 **********************************/

    private void initTable() {
        cellDraw = new MyTextCellDraw();
        table.setCellDraw(cellDraw);
        cellFactory = new MyCellFactory(DensityUtil.scale(300));
        table.setCellFactory(cellFactory);
        // The table is configured only here; later, fillTable changes only its data and its row
        // and column counts.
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

    /**
     * Both the drawer and the factory get the same entity, and the size comes from it. Rows are
     * the record count plus one header row, and columns are the category count, which already
     * includes the time column that the callers insert. For example, 24 records with 5 server
     * categories give 25 rows and 6 columns. A null entity gives a 0×0 table.
     */
    private void fillTable(UseRateReportFormData data) {
        cellDraw.setTableDataEntity(data);
        cellFactory.setTableDataEntity(data);
        int rowCount = 0;
        int columnCount = 0;
        if (data != null && data.getReportData() != null) {
            rowCount = data.getReportData().size() + 1;//包括表头占一行
        }
        if (data != null && data.getReportCate() != null) {
            columnCount = data.getReportCate().size();
        }
        table.getTableData().setNewData(rowCount, columnCount);//设置表格的行列数

    }

    /********************************* 处理表格的代码结束 **********************************/








    /********************************* 页面事件处理的代码 **********************************/


    private void showEndTimePicker() {
        // The picker is built once and reused; later calls only reset its shown date.
        if (endTimePicker == null) {
            endTimePicker = new TimePickerView.TimePickerBuilder(context, (picker, view, date) -> onEndTimePicked(picker, view, date))
                    .setLayoutRes(R.layout.pickerview_custom_time, (layoutRes, contentView) -> bindEndPickerLayout(layoutRes, contentView))
                    .setDividerColor(0xffdddddd)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setContentTextSize(42)
                    .setTitleSize(42)
                    .setLineSpacingMultiplier(3.0f)
                    .setTextColorOut(ResourceUtil.getColor(R.color.picker_view_out))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.picker_view_center))
                    .setType(new boolean[]{true, true, true, true, false, false})// 显示的时间[年月日时分秒]
                    .isCenterLabel(false)
                    .isDialog(true)
                    .build();
        }
        // With no end date the wheel starts at 2000-01-01 (Calendar months are zero-based),
        // keeping the current time-of-day fields.
        Calendar calendar = Calendar.getInstance();
        if (endDate == null) {
            calendar.set(2000, 0, 1);
        } else {
            calendar.setTime(endDate);
        }
        endTimePicker.setDate(calendar);
        endTimePicker.show();
    }

    private void showStartTimePicker() {
        if (startTimePicker == null) {
            startTimePicker = new TimePickerView.TimePickerBuilder(context, (picker, view, date) -> onStartTimePicked(picker, view, date))
                    .setLayoutRes(R.layout.pickerview_custom_time, (layoutRes, contentView) -> bindStartPickerLayout(layoutRes, contentView))
                    .setDividerColor(0xffdddddd)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setContentTextSize(42)
                    .setTitleSize(42)
                    .setLineSpacingMultiplier(3.0f)
                    .setTextColorOut(ResourceUtil.getColor(R.color.picker_view_out))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.picker_view_center))
                    .setType(new boolean[]{true, true, true, true, false, false})// 显示的时间[年月日时分秒]
                    .isCenterLabel(false)
                    .isDialog(true)
                    .build();
        }
        Calendar calendar = Calendar.getInstance();
        if (startDate == null) {
            calendar.set(2000, 0, 1);
        } else {
            calendar.setTime(startDate);
        }
        startTimePicker.setDate(calendar);
        startTimePicker.show();
    }

    private void onEndTimePicked(TimePickerView picker, View v, Date date) {
        endDate = date;
        // Same text as formatTime(date), built inline.
        endTimeView.setText(languageType == 0 ? DateUtil.format(date, datePattern) + getString(R.string.pickerview_hours) : DateUtil.format(date, datePattern));
        if (startDate != null) {
            if (startDate.getTime() > endDate.getTime()) {//开始时间晚于结束时间，则把开始时间设置成结束时间。
                startDate = endDate;
                startTimeView.setText(languageType == 0 ? DateUtil.format(date, datePattern) + getString(R.string.pickerview_hours) : DateUtil.format(date, datePattern));
            } else {//日期差超过30天，则把开始时间设置成结束时间30天前。
                // 30 days is 2,592,000,000 ms, which is more than an int can hold, so the factors
                // are long. Exactly 30 days is kept, and for example a start 40 days before the
                // new end is moved to end minus 30 days.
                if (endDate.getTime() - startDate.getTime() > 30L * 24L * 60L * 60L * 1000L) {
                    startDate = DateUtil.addDays(endDate, -30);
                    startTimeView.setText(formatTime(startDate));
                }
            }
        }
        // Every confirmed pick reloads from page 1, even if the date is unchanged.
        loadReport();
    }

    private void bindEndPickerLayout(BasePickerView pickerView, View view) {
        DensityUtil.scaleView(view);
        // The custom layout has its own cancel and OK buttons; OK hands the wheel selection to the
        // builder's listener, which calls onEndTimePicked.
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::dismissEndPicker);
        view.findViewById(R.id.tv_ok).setOnClickListener(this::confirmEndPicker);
    }

    private void dismissEndPicker(View v) {
        endTimePicker.dismiss();
    }

    private void confirmEndPicker(View v) {
        endTimePicker.returnData();
        endTimePicker.dismiss();
    }

    /**
     * Used for both start and end dates despite the parameter name.
     */
    private String formatTime(Date startDate) {
        if (languageType == 0) {
            return DateUtil.format(startDate, datePattern) + getString(R.string.pickerview_hours);
        }
        return DateUtil.format(startDate, datePattern);
    }

    private void onStartTimePicked(TimePickerView picker, View v, Date date) {
        startDate = date;
        // Same text as formatTime(date), built inline.
        startTimeView.setText(languageType==0?DateUtil.format(date, datePattern) + getString(R.string.pickerview_hours):DateUtil.format(date, datePattern));
        if (endDate != null) {
            if (endDate.getTime() < startDate.getTime()) {//结束时间早于开始时间，则把结束时间设置成开始时间。
                endDate = startDate;
                endTimeView.setText(languageType==0?DateUtil.format(date, datePattern) + getString(R.string.pickerview_hours):DateUtil.format(date, datePattern));
            } else {//日期差超过30天，则把结束时间设置成开始时间30天后。
                // The mirror of onEndTimePicked: a start 40 days before the current end moves the
                // end to start plus 30 days.
                if (endDate.getTime() - startDate.getTime() > 30L * 24L * 60L * 60L * 1000L) {
                    endDate = DateUtil.addDays(startDate, 30);
                    endTimeView.setText(formatTime(endDate));
                }
            }
        }
        // As for the end time, every pick reloads page 1.
        loadReport();
    }

    private void bindStartPickerLayout(BasePickerView pickerView, View view) {
        AutoSizeUtils.getInstance().adaptView(view);
        // The OK button goes through returnData, which calls onStartTimePicked via the builder's
        // listener.
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::dismissStartPicker);
        view.findViewById(R.id.tv_ok).setOnClickListener(this::confirmStartPicker);
    }

    private void dismissStartPicker(View v) {
        startTimePicker.dismiss();
    }

    private void confirmStartPicker(View v) {
        startTimePicker.returnData();
        startTimePicker.dismiss();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadReport();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreReport();
    }

    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is the idle state, reached once a drag or swipe has finished.
        if (actionState == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /********************************* 页面事件处理的代码结束 **********************************/








    /********************************* 网络请求的代码 **********************************/

    private void loadMoreReport() {
        // The start hour gets ":00" appended and the end hour ":59", so the end hour is covered
        // through its last minute.
        String startDateStr = TimeFormatUtil.formatToHour(startDate);
        startDateStr += ":00";
        String endDateStr = TimeFormatUtil.formatToHour(endDate);
        endDateStr += ":59";
        // A local copy is used so the field changes only on success; a failed request leaves
        // pageIndex as it was, so the next load-more asks for the same page again.
        int pageIndex = this.pageIndex + 1;
        // Load-more stays off while the request runs, which blocks overlapping page requests; the
        // callback turns it on again before any other check.
        refreshLayout.setEnableLoadMore(false);
        ApiClient.getApi().getPerModuleDataReport(deviceId, startDateStr, endDateStr, String.valueOf(pageIndex))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UseRateReportFormData>(this, getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int globalCode, UseRateReportFormData data, int refresh, int loadMore) {
                        refreshLayout.setEnableLoadMore(true);
                        // A globalCode below 1 means failure: nothing is appended and the page
                        // index is not advanced.
                        if (globalCode < 1) {
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        EachModelDataActivity.this.pageIndex = pageIndex;
                        List<UseRateReportFormData.ReportData> reportDataList = data.getReportData();
                        // An empty page leaves the table and the no-more-data flag unchanged.
                        if (reportDataList == null || reportDataList.size() == 0) {//没有数据了
                            return;
                        }
                        UseRateReportFormData.ReportCate reportCate0 = new UseRateReportFormData.ReportCate(getString(R.string.record_time_text), "0");
                        if (data.getReportCate() != null) {
                            data.getReportCate().add(0, reportCate0);
                        }
                        if (useRateReport == null || useRateReport.getReportData() == null) {
                            return;
                        }
                        // New rows are appended to the first page's object, so the columns stay
                        // those of page 1, and the table is then resized to the new row count.
                        useRateReport.getReportData().addAll(reportDataList);
                        // 填充表头表格信息
                        fillTable(useRateReport);
                        // Whether more can be loaded follows the latest page's isHaveMore.
                        refreshLayout.setNoMoreData(!data.isHaveMore());
                    }
                }.setLoadingView(refreshLayout).setLoadMore(true).setRequestTag("getPerModuleDataReport" + pageIndex + startDateStr + endDateStr)
                        .setRequestCancelStrategy(1));
    }

    private void loadReport() {
        // Reset to 1 before the request, so a later load-more asks for page 2 even if this request
        // fails.
        pageIndex = 1;
        String startDateStr = TimeFormatUtil.formatToHour(startDate);
        startDateStr += ":00";
        String endDateStr = TimeFormatUtil.formatToHour(endDate);
        endDateStr += ":59";
        ApiClient.getApi().getPerModuleDataReport(deviceId, startDateStr, endDateStr, String.valueOf(pageIndex))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UseRateReportFormData>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int globalCode, UseRateReportFormData data) {
                        if (globalCode < 1) {
                            return;
                        }
                        // The old report is replaced even when the new one is empty. A missing or
                        // empty category list then hides the table and shows a no-data toast.
                        useRateReport = data;
                        if (useRateReport == null || useRateReport.getReportCate() == null || useRateReport.getReportCate().size() == 0) {
                            XToastUtil.showNormalToast(getString(R.string.no_data_text));
                            table.setVisibility(View.GONE);
                            return;
                        }
                        UseRateReportFormData.ReportCate reportCate0 = new UseRateReportFormData.ReportCate(getString(R.string.record_time_text), "0");
                        // A "record time" category with id "0" is inserted at index 0 of the
                        // response's own list. This makes the time the first column and raises the
                        // column count by one, for example from 5 to 6.
                        data.getReportCate().add(0, reportCate0);
                        table.setVisibility(View.VISIBLE);
                        // 填充表头表格信息
                        fillTable(useRateReport);
                        // With no more pages, load-more is switched off.
                        refreshLayout.setNoMoreData(!useRateReport.isHaveMore());
                    }
                }.setLoadingView(refreshLayout));
    }

    /********************************* 获取表头序列号的代码 **********************************/
    private PerModuleHeaderSortAdapter adapter;
    /**
     * Column order and enabled flags; it is null until the first successful loadHeaderSort, and
     * the drawer's drags reorder it in place.
     */
    private List<GetPerModuleDataHeaderSortEntity> headerSortList;

    private void loadHeaderSort() {
        ApiClient.getApi().getPerModuleDataHeaderSort().compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<GetPerModuleDataHeaderSortEntity>>(this, "") {
                    @Override
                    public void dispose(int globalCode, List<GetPerModuleDataHeaderSortEntity> entityList) {
                        if (globalCode < 1) {
                            return;
                        }
                        // The server's list replaces the local one, dropping any unsaved
                        // reordering.
                        headerSortList = entityList;
                        if (adapter != null) {
                            adapter.updateAll(headerSortList);
                        }
                    }
                }.setLoadingView(ListUtils.isEmpty(headerSortList)?getString(R.string.please_wait):null));
    }

    /**
     * Posts the columns in their current list order as a JSON array of objects with titleId and
     * enable, where enable is the string "1" or "0". For example, an enabled first column and a
     * disabled second give enable values "1" then "0". Nothing is sent when the list is null, and
     * JSON errors are thrown to the caller.
     */
    private void saveHeaderSort() throws Exception {
        if (headerSortList == null) {
            return;
        }
        JSONStringer stringer = new JSONStringer();
        stringer.array();

        for (GetPerModuleDataHeaderSortEntity entity : headerSortList) {
            stringer.object()
                    .key("titleId").value(entity.getTitleId())
                    .key("enable").value(entity.isEnable()?"1":"0")
                    .endObject();
        }
        stringer.endArray();
        String json = stringer.toString();
        ApiClient.getApi().savePerModuleDataHeaderSort(json)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int globalCode, Object o) {
                        super.dispose(globalCode, o);
                        if (globalCode < 1) {
                            return;
                        }
                        // After a successful save the report reloads from page 1, so the table
                        // shows the new column order.
                        loadReport();
                    }
                }.setLoadingView(getString(R.string.saving)));
    }

    private void resetHeaderSort() {
        ApiClient.getApi().resetPerModuleDataHeaderSort("")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<Object>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int globalCode, Object o) {
                        super.dispose(globalCode, o);
                        if (globalCode < 1) {
                            return;
                        }
                        // After a reset, the column list and the report reload as two independent
                        // requests.
                        loadHeaderSort();
                        loadReport();
                    }
                });
    }
    /********************************* 获取表头序列号的代码结束 **********************************/

}
