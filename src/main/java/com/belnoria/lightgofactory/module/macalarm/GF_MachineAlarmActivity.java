/*
 * Shows a paged list of machine alarms filtered by machine and by a start and end time, and opens
 * a detail screen for a tapped alarm. initView binds views, initData reads intent extras, builds
 * the popups and adapter, sets a seven-day range and fires the first requests, and initEvent wires
 * listeners to objects initData created, so it must run after initData. The fields mac, startDate
 * and endDate feed every request; a filter change stores its value and calls autoRefresh to reload
 * page 1, while load-more appends pages using pageIndex.
 */
package com.belnoria.lightgofactory.module.macalarm;

import androidx.core.content.ContextCompat;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MachineAlarmAdapter;

import api.ApiClient;

import com.belnoria.base.DateUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.common.utils.TimeHelper;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.module.macalarm.entity.ListMachineAlertResult;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.act.function.GF_AlarmDetailActivity;
import com.belnoria.lightgofactory.ui.widget.DropdownItemPop;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.views.DropItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.MarkView;
import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import observer.ApiObserver;

import util.DensityUtil;


public class GF_MachineAlarmActivity extends GBaseActivity {
    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DropdownItemPop<DropdownItemEntity> macPop;
    private DropItemView macDropItem;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private View viewMask;

    /**
     * Machine id sent as the filter; null means no machine filter, which onMacSelected produces
     * from the invalidId entry. It starts as the deviceId intent extra, which may be absent.
     */
    private String mac;
    /**
     * Page number of the last load; loadFirstPage resets it to 1 and a successful load-more sets
     * it from the maxPage the callback receives.
     */
    private int pageIndex;
    private MachineAlarmAdapter alarmAdapter;

    private DropdownTimePop startTimePop;
    private DropdownTimePop endTimePop;
    /**
     * The date handlers keep startDate no later than endDate and the gap at most 30 days; the
     * initial seven-day range already fits.
     */
    private Date startDate;
    private Date endDate;

    @Override
    public int getLayoutId() {
        return R.layout.gf_activity_machine_alarm;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        macDropItem = findViewById(R.id.div_mac);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        refreshLayout = findViewById(R.id.srf_content);
        // With load-more off for a list shorter than the screen, a short first page does not
        // trigger loadNextPage.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewMask = findViewById(R.id.view_mask);
    }

    @Override
    public void initData() {
        mac = getIntent().getStringExtra("deviceId");
        String deviceName = getIntent().getStringExtra("deviceName");
        // An empty or missing deviceName leaves the drop item's layout title in place.
        if (!TextUtils.isEmpty(deviceName)) {
            macDropItem.setTitleText(deviceName);
        }
        List<DropdownItemEntity> macList = new ArrayList<>();
        // Placeholder so the popup has an all-machines entry before loadMacOptions answers;
        // invalidId marks that entry.
        macList.add(new DropdownItemEntity(getString(R.string.all_mac_text), "invalidId", true));
        macPop = new DropdownItemPop<>(context, macList);

        Calendar startCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 January 2000, the earliest pickable time;
        // endCalendar holds now as the latest. Both pops share these calendars.
        startCalendar.set(2000, 0, 1);
        Calendar endCalendar = Calendar.getInstance();
        startTimePop = new DropdownTimePop(context, new boolean[]{true, true, true, true, true, false}, startCalendar, endCalendar);
        endTimePop = new DropdownTimePop(context, new boolean[]{true, true, true, true, true, false}, startCalendar, endCalendar);

        alarmAdapter = new MachineAlarmAdapter(null);
        alarmAdapter.setEmptyView(EmptyViewUtils.createEmptyView(context, recyclerView));
        recyclerView.setAdapter(alarmAdapter);

        startDate = TimeHelper.getDaysAgo(7);
        tvStartTime.setText(formatDate(startDate));
        endDate = new Date();
        tvEndTime.setText(formatDate(endDate));

        // The two requests run independently and may finish in either order.
        loadMacOptions();
        loadFirstPage();
    }

    private String formatDate(Date date) {
        return DateUtil.getDateNoSecondString(date);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick(TextView tvTitle) {

            }

            @Override
            public void onLeftClick(ImageView ivLeft, MarkView mvLeft, TextView tvLeft) {
                closeAct();
            }

            @Override
            public void onRightClick(ImageView ivRight, MarkView mvRRight, TextView tvRight) {

            }
        });
        macDropItem.setOnDropStatusChangeListener((item, show) -> {
            if (show) {
                viewMask.setVisibility(View.VISIBLE);
                macPop.show(macDropItem, 0, DensityUtil.scale(2));
            }
        });
        macPop.setOnItemSelectedListener(this::onMacSelected);
        // Runs whenever the popup closes, so the mask hides and the drop item collapses together.
        macPop.setOnDismissListener(() -> {
            viewMask.setVisibility(View.GONE);
            macDropItem.collapse();
        });
        refreshLayout.setOnRefreshListener(refresh -> loadFirstPage());
        refreshLayout.setOnLoadMoreListener(layout -> loadNextPage());
        alarmAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, GF_AlarmDetailActivity.class);
            // The cast requires ListMachineAlertResult to implement Parcelable, otherwise it
            // throws ClassCastException on tap.
            intent.putExtra("machineAlarmData", (Parcelable) alarmAdapter.getData().get(position));
            startActWithIntent(intent);
        });

        tvStartTime.setOnClickListener(v -> {
            // Blue marks the field whose picker is open; the matching dismiss handler restores the
            // default color and hides the mask.
            tvStartTime.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));
            viewMask.setVisibility(View.VISIBLE);
            startTimePop.show(tvStartTime, 0, DensityUtil.scale(2));
        });
        startTimePop.setOnDateSelectedChangeListener(this::onStartDateSelected);
        startTimePop.setOnDismissListener(this::onStartPopDismissed);
        tvEndTime.setOnClickListener(v -> {
            tvEndTime.setTextColor(ContextCompat.getColor(this, R.color.text_color_blue));
            viewMask.setVisibility(View.VISIBLE);
            endTimePop.show(tvEndTime, 0, DensityUtil.scale(2));
        });
        endTimePop.setOnDateSelectedChangeListener(this::onEndDateSelected);
        endTimePop.setOnDismissListener(this::onEndPopDismissed);
    }

    /**
     * Stores the new start, then moves the end so the range stays ordered and at most 30 days
     * (2592000000 ms is 30 x 24 x 3600 x 1000). Example: start 1 March with end 15 April is 45
     * days apart, so end becomes 31 March.
     */
    private void onStartDateSelected(Date date) {
        startDate = date;
        // This local String shadows the field, which is why the field is reached through
        // this.startDate below.
        String startDate = formatDate(date);
        tvStartTime.setText(startDate);
        if (this.endDate != null) {
            if (this.endDate.getTime() < this.startDate.getTime()) {
                this.endDate = this.startDate;
                tvEndTime.setText(startDate);
            } else if (this.endDate.getTime() - this.startDate.getTime() > 2592000000L) {
                // keep the range within 30 days
                this.endDate = DateUtil.addDays(this.startDate, 30);
                tvEndTime.setText(formatDate(this.endDate));
            }
        }
        // autoRefresh fires the refresh listener set in initEvent, reloading page 1 with the new
        // range.
        refreshLayout.autoRefresh();
    }

    private void onStartPopDismissed() {
        tvStartTime.setTextColor(ContextCompat.getColor(this, R.color.text_color_333));
        viewMask.setVisibility(View.GONE);
    }

    /**
     * Mirror of onStartDateSelected that moves the start instead. Example: end 20 June with start
     * 1 May is 50 days apart, so start becomes 21 May; an end before the start pulls start to end.
     */
    private void onEndDateSelected(Date date) {
        this.endDate = date;
        String endDate = formatDate(date);
        tvEndTime.setText(endDate);
        if (this.startDate != null) {
            if (this.startDate.getTime() > this.endDate.getTime()) {
                this.startDate = this.endDate;
                tvStartTime.setText(endDate);
            } else if (this.endDate.getTime() - this.startDate.getTime() > 2592000000L) {
                // keep the range within 30 days
                this.startDate = DateUtil.addDays(this.endDate, -30);
                tvStartTime.setText(formatDate(this.startDate));
            }
        }
        refreshLayout.autoRefresh();
    }

    private void onEndPopDismissed() {
        tvEndTime.setTextColor(ContextCompat.getColor(this, R.color.text_color_333));
        viewMask.setVisibility(View.GONE);
    }

    /**
     * Shows the chosen name, maps the invalidId entry to null so no machine filter is sent, then
     * refreshes page 1.
     */
    private void onMacSelected(DropdownItemEntity entity) {
        macDropItem.getTvTitle().setText(entity.getItemName());
        String id = "invalidId".equals(entity.getItemId()) ? null : entity.getItemId();
        mac = id;
        refreshLayout.autoRefresh();
    }

    /**
     * Requests the page after pageIndex with the current filters. If the callback returns early on
     * a page size below 1 or null data, pageIndex is unchanged, so the next load-more asks for the
     * same page.
     */
    private void loadNextPage() {
        int p = pageIndex + 1;
        // Requests use DateUtil.getDateString, not the no-second format shown in the text views; a
        // null date is sent as null.
        String beginStr = startDate == null ? null : DateUtil.getDateString(startDate);
        String endStr = endDate == null ? null : DateUtil.getDateString(endDate);
        ApiClient.getApi().listMachineAlert(mac, beginStr, endStr, p + "")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<ListMachineAlertResult>>(GF_MachineAlarmActivity.this) {
                    @Override
                    public void disposeLoadMore(int pageSize, List<ListMachineAlertResult> data, int index, int maxPage) {
                        if (pageSize < 1 || data == null) {
                            return;
                        }
                        pageIndex = maxPage;
                        alarmAdapter.addData(data);
                    }
                }.setLoadingView(refreshLayout).setLoadMore(true));
    }

    private void loadFirstPage() {
        // Reset before the request, so a following loadNextPage asks for page 2 even if this load
        // fails.
        pageIndex = 1;
        String beginStr = startDate == null ? null : DateUtil.getDateString(startDate);
        String endStr = endDate == null ? null : DateUtil.getDateString(endDate);
        ApiClient.getApi().listMachineAlert(mac, beginStr, endStr, String.valueOf(pageIndex))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<ListMachineAlertResult>>(GF_MachineAlarmActivity.this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int pageSize, List<ListMachineAlertResult> data) {
                        // A page size below 1 clears the list, leaving the empty view; otherwise
                        // the rows are replaced, not appended.
                        if (pageSize < 1) {
                            alarmAdapter.setList(null);
                            return;
                        }
                        alarmAdapter.setList(data);
                    }
                }.setLoadingView(refreshLayout));
    }

    private void loadMacOptions() {
        ApiClient.getApi().getDropdownItems("4")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(GF_MachineAlarmActivity.this) {
                    @Override
                    public void dispose(int pageSize, List<DropdownItemEntity> data) {
                        if (pageSize < 1) {
                            return;
                        }
                        List<DropdownItemEntity> macList = new ArrayList<>();
                        // The all-machines entry always comes first, followed by the server items;
                        // null data leaves only that entry.
                        macList.add(0, new DropdownItemEntity(getString(R.string.all_mac_text), "invalidId", true));
                        if (data != null) {
                            macList.addAll(data);
                        }
                        macPop.resetPop(macList);
                        // Re-applies the current mac filter as the selection in the rebuilt list.
                        macPop.selected(mac);
                    }
                });
    }
}
