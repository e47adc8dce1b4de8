/*
 * Shows a paged, pull-to-refresh list of downtime records filtered by a period choice, an optional
 * custom start/end range and a multi-select machine dropdown. initView binds the views, initData
 * builds the machine popup and adapter and sends the first request with cache allowed, and
 * initEvent wires the listeners. initEvent dereferences adapter and macPop, so initData must have
 * run before it. Each filter change writes the shared fields typeCode, startDate, endDate and
 * selectedMacs and then calls loadData, which restarts at page 1. loadNextPage reads the same
 * fields to append the following page.
 */
package com.belnoria.lightgofactory.ui.act.stop;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.common.utils.ListJoiner;
import com.belnoria.lightgofactory.data.api.entity.DowntimeRecordResult;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.base.widget.dialog.DropdownItemPop;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.views.DropItemView;

import api.ApiClient;
import api.ApiRequest;

import com.bigkoo.pickerview.view.TimePickerView;

import observer.ApiObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;


import adapter.DowntimeRecordAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class StopRecordActivity extends GBaseActivity {
    private TitleBar titleBar;
    private RadioGroup typeGroup;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LinearLayout durationLayout;
    private TextView endTimeView;
    private TextView startTimeView;

    private DropItemView dropMacView;
    private View maskView;

    private View timeLineView;

    private View anchorView;

    private TimePickerView startPicker; // 开始时间选择器
    private TimePickerView endPicker;   // 结束时间选择器

    private DropdownItemPop<DropdownItemEntity> macPop;

    private DowntimeRecordAdapter adapter;

    /**
     * Only the picker callbacks write these, and period buttons never touch them, so switching
     * back to the custom option reuses the last picked range.
     */
    private Date startTime; // 原始的开始时间
    private Date endTime;   // 原始的结束时间

    /**
     * Every period choice overwrites these; they are null for the current and last shift, so no
     * range is sent for those.
     */
    private Date startDate; // 实际用于查询的开始时间
    private Date endDate;   // 实际用于查询的结束时间

    /**
     * Set by onTypeChecked and the picker callbacks: "0" for rb_cur_ban, "1" for rb_last_ban, "2"
     * for one day, "3" for seven days and "4" for a custom range.
     */
    private String typeCode;

    /**
     * Page already shown by the adapter; loadData resets it to 1 and a successful load-more
     * replaces it with the page index the server reports.
     */
    private int pageIndex;

    /**
     * Machine ids from the dropdown; an empty list means no machine filter, which is sent as an
     * empty string.
     */
    private List<String> selectedMacs = new ArrayList<>();


    /**
     * The picker is built once on first use, preset to the picked end time or to now; later calls
     * only move it to that time and show it again.
     */
    private void showEndTimePicker() {
        Calendar currCalendar = Calendar.getInstance();
        if (endTime != null) {
            currCalendar.setTime(endTime);
        }

        if (endPicker == null) {
            Calendar startCalendar = Calendar.getInstance();
            // Month is zero-based, so this is January 1; the time-of-day fields keep their current
            // values.
            startCalendar.set(2000, 0, 1);

            // The upper bound is the moment the picker is first built, not the moment it is shown.
            Calendar endCalendar = Calendar.getInstance();
            endPicker = DialogUtils.showYMDHMTimePop(context, startCalendar, endCalendar, currCalendar,
                    StopRecordActivity.this::onEndTimeSelected);
        } else {
            endPicker.setDate(currCalendar);
            endPicker.show();
        }
    }

    /**
     * Same lazy build and reuse as the end picker, preset to the picked start time or to now.
     */
    private void showStartTimePicker() {
        Calendar currCalendar = Calendar.getInstance();
        if (startTime != null) {
            currCalendar.setTime(startTime);
        }

        if (startPicker == null) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(2000, 0, 1);

            Calendar endCalendar = Calendar.getInstance();
            startPicker = DialogUtils.showYMDHMTimePop(context, startCalendar, endCalendar, currCalendar,
                    StopRecordActivity.this::onStartTimeSelected);
        } else {
            startPicker.setDate(currCalendar);
            startPicker.show();
        }
    }

    private String formatTime(Date date) {
        return DateUtil.format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * An end earlier than the picked start is rejected with a toast and no state changes; for
     * example, start 10:00 and end 09:00 is refused. With a start present, both values are copied
     * into the query fields and a custom-range reload runs; without one, the end is only stored
     * until a start is picked.
     */
    private void onEndTimeSelected(Date date) {
        if (startTime != null) {
            if (startTime.getTime() > date.getTime()) {
                XToastUtil.showNormalToast(getString(R.string.end_time_not_less_start_time3));
                return;
            }

            endDate = date;
            endTime = endDate;
            endTimeView.setText(formatTime(date));
            startDate = startTime;
            typeCode = "4";
            loadData(false);
        } else {
            endDate = date;
            endTime = endDate;
            endTimeView.setText(formatTime(date));
        }
    }

    /**
     * A start is never rejected; if the stored end is earlier, the end is pulled up to it, so end
     * 09:00 with new start 10:00 makes both 10:00. A request is sent only once an end exists.
     */
    private void onStartTimeSelected(Date date) {
        startDate = date;
        startTime = startDate;
        String sd = formatTime(date);
        startTimeView.setText(sd);
        if (endTime != null) {
            if (endTime.getTime() < startTime.getTime()) {
                endDate = startTime;
                endTime = endDate;
                endTimeView.setText(sd);
            }
            // Copies the end into the query field even when the clamp above did not run, so the
            // request always uses the latest picked end.
            endDate = endTime;
            typeCode = "4";
            loadData(false);
        }
    }

    /**
     * Shift choices clear the range and rely on the type code alone, while the one-day and
     * seven-day choices send a range ending now; only the custom choice shows the time pickers.
     */
    private void onTypeChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_cur_ban) {
            durationLayout.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);

            typeCode = "0";
            startDate = null;
            endDate = null;
            loadData(false);
        } else if (checkedId == R.id.rb_last_ban) {
            durationLayout.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);

            typeCode = "1";
            startDate = null;
            endDate = null;
            loadData(false);
        } else if (checkedId == R.id.rb_one_day) {
            durationLayout.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);

            // Window of exactly 24 hours back from now, such as 08:30 yesterday to 08:30 today.
            Date now = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            c.add(Calendar.DATE, -1);
            endDate = now;
            startDate = c.getTime();

            typeCode = "2";
            loadData(false);
        } else if (checkedId == R.id.rb_seven_day) {
            durationLayout.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);

            Date now = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            c.add(Calendar.DATE, -7);
            endDate = now;
            startDate = c.getTime();

            typeCode = "3";
            loadData(false);
        } else if (checkedId == R.id.rb_custom) {
            durationLayout.setVisibility(View.VISIBLE);
            timeLineView.setVisibility(View.VISIBLE);

            // Without both custom picks nothing is requested and the list keeps its previous rows;
            // the picker callbacks send the load once both ends exist.
            if (startTime == null || endTime == null) {
                return;
            }

            startDate = startTime;
            endDate = endTime;

            typeCode = "4";
            loadData(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stop_record;
    }

    @Override
    public void initData() {
        dropMacView.getTvTitle().setText(getString(R.string.all_mac_text));
        macPop = new DropdownItemPop<>(context, true, null,
                true, true, getString(R.string.all_mac_text));

        loadMacOptions();

        // 适配器
        adapter = new DowntimeRecordAdapter(true, null);
        adapter.setEmptyView(EmptyViewUtils.createEmptyView(this, R.layout.empty_data, recyclerView));
        recyclerView.setAdapter(adapter);

        loadData(true);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onLeftClick(ImageView imageView, MarkView markView, TextView title) {
                closeAct();
            }

            @Override
            public void onTitleClick(TextView title) {

            }

            @Override
            public void onRightClick(ImageView imageView, MarkView markView, TextView title) {

            }
        });

        typeGroup.setOnCheckedChangeListener(this::onTypeChecked);

        startTimeView.setOnClickListener(v -> showStartTimePicker());
        endTimeView.setOnClickListener(v -> showEndTimePicker());

        adapter.setOnItemClickListener(StopRecordActivity::onItemClick);
        adapter.setOnItemChildClickListener(StopRecordActivity::onItemChildClick);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // 自定义时间未选全时不加载更多
                if ("4".equals(typeCode) && (startDate == null || endDate == null)) {
                    return;
                }

                loadNextPage();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // 刷新时，校验必填项
                if ("4".equals(typeCode) && (startDate == null || endDate == null)) {
                    // No request is sent, so the spinner is stopped at once instead of waiting for
                    // a response.
                    refreshLayout.finishRefresh(0);
                    XToastUtil.showNormalToast(StopRecordActivity.this.getString(R.string.please_choose_start_and_endTime));
                    return;
                }

                loadData(false);
            }
        });

        dropMacView.setOnDropStatusChangeListener((dropView, expandStatus) -> onMacDropStatusChanged(dropView, expandStatus));
        macPop.setOnMultiItemSelectedListener((selectedItems, isSelectAll) -> onMacSelected(selectedItems, isSelectAll));
        macPop.setOnDismissListener(this::onMacDismissed);
    }

    /**
     * Only expansion is handled here; collapsing the view and hiding the mask are done by the
     * popup's dismiss listener.
     */
    private void onMacDropStatusChanged(DropItemView dropView, boolean expandStatus) {
        if (expandStatus) {
            maskView.setVisibility(View.VISIBLE);
            // 选中的项
            macPop.selectedByIdList(selectedMacs == null ? null : selectedMacs);
            macPop.show(anchorView);
        }
    }

    /**
     * An empty selection resets to all machines; otherwise the chosen ids replace the previous
     * ones and the list reloads from page 1.
     */
    private void onMacSelected(List<DropdownItemEntity> selectedItems, boolean isSelectAll) {
        if (ListUtils.isEmpty(selectedItems)) {
            // 重置选中的机台
            selectedMacs.clear();
            dropMacView.getTvTitle().setText(getString(R.string.all_mac_text));

            loadData(false);
            return;
        }

        // 选中了机台
        String[] results = ListJoiner.join(selectedItems, ";", ",",
                DropdownItemEntity::getId, DropdownItemEntity::getName);

        // The first joined string is split back on ";" into ids for the request, and the second is
        // used as the dropdown title.
        selectedMacs.clear();
        selectedMacs.addAll(Arrays.asList(results[0].split(";")));
        // Selecting everything shows the "all machines" label, but the request still carries every
        // selected id.
        if (isSelectAll) {
            dropMacView.getTvTitle().setText(getString(R.string.all_mac_text));
        } else {
            dropMacView.getTvTitle().setText(results[1]);
        }

        loadData(false);
    }

    private void onMacDismissed() {
        dropMacView.collapse();
        maskView.setVisibility(View.GONE);
    }

    /**
     * Builds the same query as loadData but for the page after pageIndex, without any cache; the
     * comma join turns ids A and B into "A,B" by dropping the trailing comma.
     */
    private void loadNextPage() {
        // 停机机台
        StringBuilder scanning = new StringBuilder();
        for (String item : selectedMacs) {
            scanning.append(item).append(",");
        }
        if (scanning.length() > 0) {
            scanning.deleteCharAt(scanning.length() - 1);
        }

        String startTimeStr = startDate == null ? null : DateUtil.getDateNoSecondString(startDate);
        String endTimeStr = endDate == null ? null : DateUtil.getDateNoSecondString(endDate);
        // 仅当班、上一班时传类型
        int nextPageIndex = pageIndex + 1;
        // Only the two shift choices send a type; the other choices are described by the start and
        // end times alone.
        String t = "0".equals(typeCode) || "1".equals(typeCode) ? typeCode : null;

        ApiClient.getApi().getDowntimeRecords(startTimeStr, endTimeStr, t, scanning.toString(), String.valueOf(nextPageIndex))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DowntimeRecordResult>>(this, getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int totalPage, List<DowntimeRecordResult> data,
                                                int pageSize, int pageIndex) {
                        // pageIndex advances only when data arrives, so a failed or empty
                        // load-more asks for the same page next time.
                        if (totalPage >= 1 && data != null) {
                            StopRecordActivity.this.pageIndex = pageIndex;
                            adapter.addData(data);
                        }
                    }
                }.setLoadingView(refreshLayout).setLoadMore(true));
    }

    /**
     * Restarts paging at 1 and replaces the whole list; useCache is true only for the first load
     * from initData.
     */
    private void loadData(boolean useCache) {
        pageIndex = 1;
        // 停机机台
        StringBuilder scanning = new StringBuilder();
        for (String item : selectedMacs) {
            scanning.append(item).append(",");
        }
        if (scanning.length() > 0) {
            scanning.deleteCharAt(scanning.length() - 1);
        }

        String startTimeStr = startDate == null ? null : DateUtil.getDateNoSecondString(startDate);
        String endTimeStr = endDate == null ? null : DateUtil.getDateNoSecondString(endDate);

        ApiObserver<List<DowntimeRecordResult>> requestStub = new ApiObserver<List<DowntimeRecordResult>>(this,
                getString(R.string.response_error)) {
            @Override
            public void dispose(int datasize, List<DowntimeRecordResult> data) {
                super.dispose(datasize, data);
                // An empty result clears old rows so the adapter shows its empty view rather than
                // stale records from a previous filter.
                if (datasize < 1) {
                    adapter.setList(null);

                    return;
                }

                adapter.setList(data);
            }
        };

        String[] cacheKeys;
        // A cache key is built only when no type and no times are set, which is the state before
        // any period has been chosen; any filtered query gets an empty key array.
        if (typeCode != null || startTimeStr != null || endTimeStr != null) {
            cacheKeys = new String[0];
        } else {
            cacheKeys = new String[]{"downtimeRecord", scanning.toString() /* 机台记录 */};
        }

        // 仅当班、上一班时传类型
        String t = "0".equals(typeCode) || "1".equals(typeCode) ? typeCode : null;
        // useCache selects request strategy 2, otherwise strategy 0 is used.
        ApiRequest.of(ApiClient.getApi().getDowntimeRecords(startTimeStr, endTimeStr
                , t, scanning.toString(), String.valueOf(1))).generateCacheKey(cacheKeys)
                .requestStrategy(useCache ? 2 : 0)
                .subscribe(requestStub.setLoadingView(refreshLayout));
    }

    private static void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Fills the machine popup once from the dropdown API; if the total is below 1, the popup keeps
     * no options.
     */
    private void loadMacOptions() {
        ApiClient.getApi().getDropdownItems("4")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
                    @Override
                    public void dispose(int total, List<DropdownItemEntity> data) {
                        if (total < 1) {
                            return;
                        }

                        macPop.resetPop(data);
                    }
                });
    }

    /**
     * Only looks up views and sets the list layout; listeners are attached in initEvent and data
     * is loaded in initData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        typeGroup = findViewById(R.id.rg_type);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        // 自定义
        durationLayout = findViewById(R.id.ll_duration);
        endTimeView = findViewById(R.id.tv_end_time_top);
        startTimeView = findViewById(R.id.tv_start_time_top);
        maskView = findViewById(R.id.view_mask);
        timeLineView = findViewById(R.id.time_line);
        anchorView = findViewById(R.id.line_anchor);
        dropMacView = findViewById(R.id.div_mac);

        // The RecyclerView needs a layout manager before the adapter set in initData can lay out
        // rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
