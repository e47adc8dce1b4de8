/*
 * Shows a paged machine usage-rate report in a scrollable table that can be filtered by device and
 * by a start and end hour. initData reads views that initView finds, so initView must run first.
 * initData takes the device from the Intent, sets a default range of the last seven days and
 * starts the device-list and first-page requests. initEvent then wires the clicks, the pickers and
 * the refresh gestures. A change of device, start time, end time or sort column, or a
 * pull-to-refresh, reloads page 1 through loadReportData and rebuilds the table in
 * applyReportData, while load-more appends later pages to the entity held by sortCellFactory.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.AutoSizeUtils;
import util.DensityUtil;
import util.SharedPrefUtil;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.DateUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.DropdownItemPop;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.table.SortCellDraw;
import com.belnoria.lightgofactory.ui.widget.table.SortCellFactory;
import com.belnoria.table.Table;
import com.belnoria.views.DropItemView;

import api.ApiClient;
import com.belnoria.table.Cell;
import androidx.core.content.ContextCompat;
import com.belnoria.table.TableConfig;
import observer.ApiObserver;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * 运转率报表（设备）
 */
public class MachineRuntimeInfoActivity extends GBaseActivity {
    /**
     * Both pickers are built on first use and then reused, and each has a dismiss listener that
     * hides the mask and restores its label.
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;

    /**
     * These dates bound every report request, and a null side is sent as null. The selection
     * callbacks keep start no later than end and the span at 30 days or less.
     */
    private Date startDate;
    private Date endDate;
    private TitleBar titleBar;
    /**
     * Shows month, day and hour only, which matches the pickers: they show no minute or second
     * wheels.
     */
    private String dateFormat = "MM-dd HH";
    /**
     * This is the device filter for both report requests. It is null when the Intent has no extra
     * or when the all-machines entry is picked.
     */
    private String deviceId;
    private TextView startTimeView;
    private TextView endTimeView;
    private View maskView;
    /**
     * These are captured in initView because the click handlers turn the labels blue, and the
     * dismiss listeners need the original colours to put them back.
     */
    private ColorStateList startTimeColors;
    private ColorStateList endTimeColors;
    private Table<Cell> table;
    private LinearLayout noDataLayout;
    private GSmartRefreshLayout refreshLayout;
    private ImageView topImage;
    private DropItemView macDropView;

    /**
     * 设备下拉选择
     */
    private DropdownItemPop<DropdownItemEntity> devicePop;
    /**
     * applyReportData gives both of these the same report entity, and sortByColumn gives both the
     * same sort icon, so drawing and cell creation stay in step.
     */
    private SortCellDraw<Cell> sortCellDraw;
    private SortCellFactory sortCellFactory;

    private boolean sortAscending = true;
    /**
     * As an int this literal is -1, so the first click on any column index of zero or more takes
     * the new-column branch in sortByColumn and starts ascending.
     */
    private int sortColumn = 0xffff_ffff;
    /**
     * 页码
     */
    private int pageNum = 1;
    /**
     * When this is 0, formatTime and the picker callbacks append the hours string to each range
     * label.
     */
    private int language;

    @Override
    public void initData() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        String deviceName = intent.getStringExtra("deviceName");
        if (!TextUtils.isEmpty(deviceName)) {
            macDropView.setTitleText(deviceName);
        }
        // The popup needs at least this one entry before initEvent attaches its listeners;
        // loadDevices later replaces the list through resetPop.
        List<DropdownItemEntity> initItems = new ArrayList<>();
        String allMacText = getString(R.string.all_mac_text);
        initItems.add(new DropdownItemEntity(allMacText, "invalidId", true));
        devicePop = new DropdownItemPop<>(context, initItems);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(2000, 0, 1);
        Calendar endCalendar = Calendar.getInstance();

        // This is read before the initial texts are formatted, so they match later picked dates.
        language = SharedPrefUtil.getInt("sp_key_of_choosed_language");
        // The default range runs from seven days ago to now, which is well under the 30-day cap
        // the pickers enforce.
        startDate = DateUtils.getDaysAgo(7);
        String strStartTime = formatTime(startDate);
        startTimeView.setText(strStartTime);
        endDate = new Date();
        String strEndTime = formatTime(endDate);
        endTimeView.setText(strEndTime);

        // The two requests run independently: the device list only fills the popup, while the
        // report fills the table.
        loadDevices();
        loadReportData(false);


    }

    @Override
    public void initEvent() {
        // 返回
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // Scrolls the table back to its first cell.
        topImage.setOnClickListener(view -> table.getTouchHelper().scrollToPosition(0, 0));
        // 设备选择按钮
        macDropView.setOnDropStatusChangeListener((tv, isDown) -> onDropStatusChanged(tv, isDown));
        // 设备列表选择器执行操作
        devicePop.setOnItemSelectedListener(item -> onDeviceSelected(item));
        devicePop.setOnDismissListener(() -> onDropDismissed());
        //开始时间
        startTimeView.setOnClickListener(view -> {

            // Highlights the label and shows the mask while the picker is open; the picker's
            // dismiss listener undoes both.
            startTimeView.setTextColor(ContextCompat.getColor(this,R.color.text_color_blue));

            maskView.setVisibility(View.VISIBLE);
            showStartTimePicker();
        });
        //结束时间
        endTimeView.setOnClickListener(view -> {
            endTimeView.setTextColor(ContextCompat.getColor(this,R.color.text_color_blue));
            maskView.setVisibility(View.VISIBLE);
            showEndTimePicker();
        });

        // Every cell click is forwarded, and onSortClicked ignores all rows except the header row
        // 0.
        table.getTouchHelper().setCellClickListener((row, col) -> onSortClicked(row, col));

        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));

    }

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_machine_runtime_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        macDropView = findViewById(R.id.div_mac);

        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        startTimeColors = startTimeView.getTextColors();
        endTimeColors = endTimeView.getTextColors();

        refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is not triggered when the table content does not fill the view.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        maskView = findViewById(R.id.view_mask);
        noDataLayout = findViewById(R.id.ll_no_data);

        table = findViewById(R.id.table);

        topImage = findViewById(R.id.iv_top);
        initTable();
    }

    private void initTable() {
        sortCellDraw = new SortCellDraw<>();
        sortCellFactory = new SortCellFactory(DensityUtil.scale(300));
        table.setCellDraw(sortCellDraw);
        table.setCellFactory(sortCellFactory);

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
        // This last call lets the header row scroll with the rows.
        tableConfig.setShowColumnHeader(false);
    }

    /**
     * 结束时间选择回调
     *
     * @param date 选择时间
     */
    private void onEndTimeSelected(TimePickerView pickerPop, View v, Date date) {
        // The end label is updated first, and the start date is adjusted afterwards if the range
        // breaks a rule.
        endDate = date;
        String endTimeText = language == 0 ? DateUtil.format(date, dateFormat) + getString(R.string.pickerview_hours) : DateUtil.format(date, dateFormat);
        endTimeView.setText(endTimeText);
        if (startDate != null) {
            // An end earlier than the start pulls the start onto it, leaving a one-hour range.
            // Formatting date here is correct because both fields now hold it.
            if (startDate.getTime() > endDate.getTime()) {
                startDate = endDate;
                String startTimeText = language == 0 ? DateUtil.format(date, dateFormat) + getString(R.string.pickerview_hours) : DateUtil.format(date, dateFormat);
                startTimeView.setText(startTimeText);
            } else {
                long timeSpan = endDate.getTime() - startDate.getTime();
                // 30*24*3600 is 2,592,000, which fits in an int; multiplying by 1000L widens the
                // product to a long, giving 2,592,000,000 ms. As an int multiplication that result
                // would exceed 2,147,483,647.
                long maxTimeSpan = 30 * 24 * 3600 * 1000L;
                if (timeSpan > maxTimeSpan) {
                    // Example: with the start at 04-01 00 and an end picked at 05-20 10, the span
                    // is 49 days, so the start becomes 04-20 10, which is 30 days before the end.
                    startDate = DateUtil.addDays(endDate, -30);
                    String time = formatTime(startDate);
                    startTimeView.setText(time);
                }
            }
        }
        // 更新表格内容
        loadReportData(false);
    }

    /**
     * Example: a date of March 15 at 14:xx formats as "03-15 14", and the hours string is appended
     * when language is 0.
     */
    private String formatTime(Date startDate) {
        return language == 0 ? DateUtil.format(startDate, dateFormat) + getString(R.string.pickerview_hours) : DateUtil.format(startDate, dateFormat);
    }

    private void dismissEndTimePicker(View view) {
        endTimePicker.dismiss();
    }

    private void confirmEndTimePicker(View view) {
        // returnData passes the wheel date to onEndTimeSelected, which starts the reload. dismiss
        // then runs the dismiss listener, which hides the mask and restores the colour.
        endTimePicker.returnData();
        endTimePicker.dismiss();
    }

    private void initEndTimePickerView(BasePickerView pickerPopupView, View view) {
        // Scales the inflated custom picker layout with DensityUtil and replaces the layout's
        // cancel and OK buttons with this activity's handlers.
        DensityUtil.scaleView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissEndTimePicker(v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmEndTimePicker(v));
    }

    private void showEndTimePicker() {
        if (endTimePicker == null) {
            // The type array turns on the year, month, day and hour wheels only. The selection
            // arrives through onEndTimeSelected once OK calls returnData.
            endTimePicker = new TimePickerView.TimePickerBuilder(context, (pickerPop, v, date) -> onEndTimeSelected(pickerPop, v, date))
                    .setLayoutRes(R.layout.pickerview_custom_time, (pickerPopupView, v) -> initEndTimePickerView(pickerPopupView, v))
                    .setDividerColor(0xffdddddd)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setContentTextSize(42)
                    .setTitleSize(42)
                    .setLineSpacingMultiplier(3)
                    .setTextColorOut(ResourceUtil.getColor(R.color.picker_view_out))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.picker_view_center))
                    .setType(new boolean[]{true, true, true, true, false, false})
                    .isCenterLabel(false)
                    .isDialog(true)
                    .build();
            // Every close (a button, a tap outside, back) hides the mask and restores the colour.
            endTimePicker.setOnDismissListener(picker -> {
                maskView.setVisibility(View.GONE);
                endTimeView.setTextColor(endTimeColors);
            });
        }
        // The wheels open at the current end date, or at 2000-01-01 when it is null, since
        // Calendar month 0 is January.
        Calendar ca = Calendar.getInstance();
        if (endDate == null) {
            ca.set(2000, 0, 1);
        } else {
            ca.setTime(endDate);
        }
        endTimePicker.setDate(ca);
        endTimePicker.show();
    }

    /**
     * 开始时间选择回调
     *
     * @param date 选择的时间
     */
    private void onStartTimeSelected(TimePickerView pickerPop, View v, Date date) {

        // The start label is updated first, and the end date is adjusted afterwards if the range
        // breaks a rule.
        startDate = date;
        String startTimeText = language == 0 ? DateUtil.format(date, dateFormat) + getString(R.string.pickerview_hours) : DateUtil.format(date, dateFormat);
        startTimeView.setText(startTimeText);
        if (endDate != null) {
            if (endDate.getTime() < startDate.getTime()) {
                endDate = startDate;
                // The end is pulled onto the new start, so date gives the correct label for both.
                String endTimeText = language == 0 ? DateUtil.format(date, dateFormat) + getString(R.string.pickerview_hours) : DateUtil.format(date, dateFormat);
                endTimeView.setText(endTimeText);
            } else {
                long timeSpan = endDate.getTime() - startDate.getTime();
                long maxTimeSpan = 30 * 24 * 3600 * 1000L;
                if (timeSpan > maxTimeSpan) {
                    // Example: with the end at 05-20 10 and a start picked at 04-01 00, the span
                    // is 49 days, so the end becomes 05-01 00, which is 30 days after the start.
                    endDate = DateUtil.addDays(startDate, 30);
                    String time = formatTime(endDate);
                    endTimeView.setText(time);
                }
            }
        }

        // 更新表格内容
        loadReportData(false);
    }

    private void dismissStartTimePicker(View view) {
        startTimePicker.dismiss();
    }

    private void confirmStartTimePicker(View view) {
        // As with the end picker, this fires onStartTimeSelected before the dialog closes and its
        // dismiss listener runs.
        startTimePicker.returnData();
        startTimePicker.dismiss();
    }

    private void initStartTimePickerView(BasePickerView pickerPopupView, View view) {
        // The start picker scales its custom layout with AutoSizeUtils rather than DensityUtil,
        // then wires its own cancel and OK buttons.
        AutoSizeUtils.getInstance().adaptView(view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissStartTimePicker(v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmStartTimePicker(v));
    }

    private void showStartTimePicker() {
        if (startTimePicker == null) {
            startTimePicker = new TimePickerView.TimePickerBuilder(context, (pickerPop, v, date) -> onStartTimeSelected(pickerPop, v, date))
                    .setLayoutRes(R.layout.pickerview_custom_time, (pickerPopupView, v) -> initStartTimePickerView(pickerPopupView, v))
                    .setDividerColor(0xffdddddd)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setContentTextSize(42)
                    .setTitleSize(42)
                    .setLineSpacingMultiplier(3)
                    .setTextColorOut(ResourceUtil.getColor(R.color.picker_view_out))
                    .setTextColorCenter(ResourceUtil.getColor(R.color.picker_view_center))
                    .setType(new boolean[]{true, true, true, true, false, false})
                    .isCenterLabel(false)
                    .isDialog(true)
                    .build();
            // The start time click handler showed the mask and turned the label blue, so every way
            // of closing this picker reverses both.
            startTimePicker.setOnDismissListener(picker -> {
                maskView.setVisibility(View.GONE);
                startTimeView.setTextColor(startTimeColors);
            });
        }
        Calendar ca = Calendar.getInstance();
        // The wheels open at the current start date, or at 2000-01-01 when it is null.
        if (startDate == null) {
            ca.set(2000, 0, 1);
        } else {
            ca.setTime(startDate);
        }
        startTimePicker.setDate(ca);
        startTimePicker.show();
    }

    /**
     * 设备选择按钮状态改变(选择器状态变化）
     *
     * @param v      设备选择控件
     * @param isDown 是否展开
     */
    private void onDropStatusChanged(DropItemView v, boolean isDown) {
        // Only expanding opens the popup, placed just below the drop view; closing is handled
        // through the popup's dismiss listener in onDropDismissed.
        if (isDown) {
            maskView.setVisibility(View.VISIBLE);
            devicePop.show(macDropView, 0, DensityUtil.scale(2));
        }
    }

    /**
     * 选择设备改变回调
     *
     * @param deviceEntity 设备
     */
    private void onDeviceSelected(DropdownItemEntity deviceEntity) {
        macDropView.getTvTitle().setText(deviceEntity.getItemName());
        // The "invalidId" entry added for all machines maps to a null deviceId, so the next
        // request has no device filter.
        deviceId = "invalidId".equals(deviceEntity.getItemId()) ? null : deviceEntity.getItemId();
        // autoRefresh shows the refresh header and triggers onRefresh, which reloads page 1 for
        // the new device.
        refreshLayout.autoRefresh();
    }

    /**
     * 选择器关闭的回调
     */
    private void onDropDismissed() {
        maskView.setVisibility(View.GONE);
        // Collapses the drop view whenever the popup closes, so its state matches the popup
        // whether an item was picked or not.
        macDropView.collapse();
    }

    /**
     * 表头点击事件
     * @param row 点击行
     * @param col 点击列
     */
    private void onSortClicked(int row, int col) {
        // Row 0 is the header row, because applyReportData reserves one row above the report data.
        if (row != 0) {
            return;
        }
        sortByColumn(col);
    }

    // 下拉刷新
    private void onRefresh(RefreshLayout layout) {
        loadReportData(false);
    }

    // 上拉加载更多
    private void onLoadMore(RefreshLayout layout) {
        loadMoreData();
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // 格式化查询时间区间
        String startDateStr = startDate == null ? null : DateUtil.getDateString(startDate);
        // The request uses DateUtil.getDateString, not the short "MM-dd HH" format used for the
        // labels.
        String endDateStr = endDate == null ? null : DateUtil.getDateString(endDate);

        // 上拉加载，页码+1
        int nextPage = pageNum + 1;
        // This asks for pageNum + 1 without changing pageNum, which advances only after a
        // successful response, so a failed load-more asks for the same page again.
        ApiClient.getApi()
                .getUseRateReport(deviceId, startDateStr, endDateStr, String.valueOf(nextPage))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UseRateReportFormData>(this) {
                    @Override
                    public void disposeLoadMore(int code, UseRateReportFormData data,
                                                int currentPage, int nextPageAfter) {
                        // A code below 1 or a null body counts as failure and leaves the page
                        // counter unchanged.
                        if (code < 1 || data == null) {
                            return;
                        }

                        // 加载更多成功，更新当前页码
                        pageNum = nextPageAfter;

                        List<UseRateReportFormData.ReportData> reportDataList = data
                                .getReportData();
                        // An empty page still advances the page counter, but nothing is added to
                        // the table.
                        if (reportDataList == null || reportDataList.size() == 0) {
                            return;
                        }
                        // 取出已有的表格数据实体
                        UseRateReportFormData targetData = sortCellFactory.getTableDataEntity();
                        // If no table has been built yet, the fetched page becomes the whole table
                        // through applyReportData.
                        if (targetData == null) {
                            // 如果为空，则直接刷新数据
                            applyReportData(data);
                            return;
                        }

                        // 如果存在，则将新的ReportData列表数据添加到原来的列表末尾
                        List<UseRateReportFormData.ReportData> datas = targetData.getReportData();
                        if (datas == null) {
                            targetData.setReportData(reportDataList);
                        } else {
                            // After appending, addRowData grows the table by the same count, so
                            // the row count stays at list size plus the header row.
                            datas.addAll(reportDataList);
                        }
                        // 增加行
                        table.getTableData().addRowData(reportDataList.size());
                    }
                }.setLoadingView(refreshLayout).setLoadMore(true));
    }

    /**
     * 刷新数据
     */
    private void loadReportData(boolean needRefreshTable) {
        // A reload replaces the table with the first page, so load-more goes on from page 2.
        pageNum = 1;
        String startDateStr = startDate == null ? null : DateUtil.getDateString(startDate);
        String endDateStr = endDate == null ? null : DateUtil.getDateString(endDate);

        // Requests page 1 with the current device and range; the error string is passed to the
        // observer for failed responses.
        ApiClient.getApi()
                .getUseRateReport(deviceId, startDateStr, endDateStr, String.valueOf(pageNum))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<UseRateReportFormData>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, UseRateReportFormData data) {
                        // On failure the current table stays. When a sort click triggered the
                        // load, the table is redrawn anyway so the new header icon appears.
                        if (code < 1) {
                            if (needRefreshTable) {
                                table.redraw();
                            }
                            return;
                        }
                        // 是否有表头数据
                        if (data == null || data.getReportCate() == null || data.getReportCate()
                                .size() == 0) {
                            // With no categories there are no columns, so the table is hidden
                            // behind the no-data layout while its old model is kept.
                            XToastUtil.showNormalToast(getString(R.string.no_data_text));
                            table.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // 在头部插入列
                        UseRateReportFormData.ReportCate reportCate = new UseRateReportFormData.ReportCate(
                                getString(R.string.record_time_text), "0");
                        // Puts the record-time column first with id "0", so the column count is
                        // the server's categories plus one.
                        data.getReportCate().add(0, reportCate);

                        // Shows the table again in case an earlier empty response had hidden it.
                        table.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);

                        applyReportData(data);
                    }
                }.setLoadingView(refreshLayout));
    }

    private void loadDevices() {
        // Requests the dropdown items for the device popup; any failure code returns early,
        // keeping the current entries.
        ApiClient.getApi()
                .getDropdownItems("3")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
                    @Override
                    public void dispose(int code, List<DropdownItemEntity> list) {
                        // 是否成功
                        if (code < 1) {
                            return;
                        }
                        // The all-machines entry is always first, followed by the server's devices
                        // when the list is not null.
                        List<DropdownItemEntity> items = new ArrayList<>();
                        // 添加“全部设备”选项
                        String string = getString(R.string.all_mac_text);
                        DropdownItemEntity empty = new DropdownItemEntity(string, "invalidId", true);
                        items.add(0, empty);
                        // 添加其他对象
                        if (list != null) {
                            items.addAll(list);
                        }
                        // 更新到pop
                        devicePop.resetPop(items);
                        // Marks the entry whose id matches the current deviceId, such as the
                        // device passed in through the Intent.
                        devicePop.selected(deviceId);
                    }
                });
    }

    /**
     * 点击列进行排序
     *
     * @param column 需要排序的列
     */
    private void sortByColumn(int column) {
        UseRateReportFormData tableData = sortCellFactory.getTableDataEntity();
        // Sorting does nothing until a report has been applied and it has categories.
        if (tableData == null) {
            return;
        }
        if (tableData.getReportCate() == null) {
            return;
        }
        // Clicking the same column toggles the direction, and clicking a new one starts ascending.
        // Example: column 2 clicked twice goes ascending then descending, and a click on column 3
        // then starts ascending.
        if (sortColumn == column) {
            sortAscending = !sortAscending;
        } else {
            sortColumn = column;
            sortAscending = true;
        }

        // 更新表头排序
        // 更新单元格绘制
        sortCellDraw.setDrawable(sortAscending ? R.drawable.sort_up : R.drawable.sort_down, 0, column);
        // Both this ternary and the one above give sort_up for ascending and sort_down for
        // descending, so the header icon is the same in both helpers.
        sortCellFactory.setDrawable(!sortAscending ? R.drawable.sort_down : R.drawable.sort_up, 0, column);

        // 进行请求并填充表格
        loadReportData(true);
    }

    /**
     * 刷新表格数据
     */
    private void applyReportData(UseRateReportFormData data) {
        // Both helpers get the same entity, so cell creation and drawing read one report and its
        // header categories.
        sortCellDraw.setTableDataEntity(data);
        sortCellFactory.setTableDataEntity(data);

        int row = 0;
        int col = 0;

        if (data != null) {
            // The +1 reserves header row 0. Example: 20 report rows and 4 categories give a 21 by
            // 4 table; an empty list gives just the header row, and a null list gives no rows.
            row = data.getReportData() == null ? 0 : data.getReportData().size() + 1;
            col = data.getReportCate() == null ? 0 : data.getReportCate().size();
        }
        // This resets the table's dimensions to the new report, and with null data both counts are
        // 0.
        table.getTableData().setNewData(row, col);
    }
}
