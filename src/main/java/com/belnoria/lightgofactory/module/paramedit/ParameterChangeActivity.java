/*
 * Shows a paged list of parameter-modification records for one device, or for all devices, within
 * a chosen time window. initData reads deviceId and deviceName from the intent and sets up the
 * adapter, the device dropdown and two time pickers. It sets a window from
 * TimeHelper.getDaysAgo(7) to the current time, then requests the device list and the first page.
 * Device and date choices call loadRecords, which resets pageIndex to 1 and replaces the list;
 * loadMoreRecords asks for the next page and appends it. maskView is shown while a popup is open
 * and hidden when it is dismissed.
 */
package com.belnoria.lightgofactory.module.paramedit;

import androidx.core.content.ContextCompat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.belnoria.base.DateUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.TimeHelper;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.module.paramedit.entity.ParamModifyRecordEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.DropdownItemPop;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.views.DropItemView;

import api.ApiClient;
import observer.ApiObserver;
import adapters.ParamModifyRecordAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;
import me.zhouzhuo810.magpiex.utils.RxHelper;

@SuppressLint("SetTextI18n")
public class ParameterChangeActivity extends GBaseActivity {

    private TitleBar titleBar;
    private GSmartRefreshLayout refreshLayout;
    private DropItemView macDropItem;
    private TextView startTimeView;
    private TextView endTimeView;
    private RecyclerView recyclerView;
    /**
     * Dim overlay shown while one of the three popups is open; each popup's dismiss listener hides
     * it again.
     */
    private View maskView;

    /**
     * Its first entry is the all-devices item with the sentinel id "invalidId", which
     * onMacSelected turns into a null deviceId.
     */
    private DropdownItemPop<DropdownItemEntity> macPop;
    private DropdownTimePop startTimePop;
    private DropdownTimePop endTimePop;

    /**
     * The query window. After a picker selection, the handlers keep start no later than end and
     * the gap at most 30 days.
     */
    private Date startDate;
    private Date endDate;

    private ParamModifyRecordAdapter adapter;

    /**
     * Device filter sent with each request; null is the value the all-devices entry produces.
     */
    private String deviceId;

    /**
     * Number of the last loaded page. loadRecords sets it to 1, and a successful load-more sets it
     * to the server's nextIndex.
     */
    private int pageIndex = 1;

    @Override
    @SuppressLint("InflateParams")
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        macDropItem = findViewById(R.id.div_mac);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        maskView = findViewById(R.id.view_mask);
        recyclerView = findViewById(R.id.rv_parameter_change);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parameter_change;
    }

    @Override
    public void initData() {
        // The extra may be absent, which leaves deviceId null, the same value the all-devices
        // entry gives.
        deviceId = getIntent().getStringExtra("deviceId");
        String deviceName = getIntent().getStringExtra("deviceName");
        // Without a name, the dropdown keeps its existing title.
        if (!TextUtils.isEmpty(deviceName)) {
            macDropItem.getTvTitle().setText(deviceName);
        }
        // 初始化 RecyclerView
        adapter = new ParamModifyRecordAdapter(null);
        TextView emptyTv = ResourceUtil.createEmptyView(context, Gravity.CENTER);
        // The adapter starts with null data; rows arrive through setList in loadRecords or addData
        // in loadMoreRecords.
        adapter.setEmptyView(emptyTv);
        recyclerView.setAdapter(adapter);

        // MAC 筛选
        List<DropdownItemEntity> macList = new ArrayList<>();
        String allMacDefaultText = getString(R.string.all_mac_text);
        // A placeholder list holding only the all-devices entry, so the popup has something to
        // show before loadMacList replaces it.
        macList.add(0, new DropdownItemEntity(allMacDefaultText, "invalidId", true));
        macPop = new DropdownItemPop<>(context, macList);

        // 开始、结束日期选择器共用同一时间范围
        Calendar startMinCalendar = Calendar.getInstance();
        startMinCalendar.set(2000, 1, 1);
        // startMaxCalendar is the moment initData runs. Both pickers receive the same min and max
        // Calendar objects as their range.
        Calendar startMaxCalendar = Calendar.getInstance();
        boolean[] types = new boolean[]{true, true, true, true, false, false};
        startTimePop = new DropdownTimePop(context, types, startMinCalendar, startMaxCalendar);
        endTimePop = new DropdownTimePop(context, types, startMinCalendar, startMaxCalendar);

        // 初始化时间
        startDate = TimeHelper.getDaysAgo(7);
        startTimeView.setText(formatDateTime(startDate));
        endDate = new Date();
        endTimeView.setText(formatDateTime(endDate));

        // 加载数据
        loadMacList();
        // Both requests start together; loadMacList's callback then marks deviceId as selected in
        // the rebuilt popup.
        loadRecords(true);
    }

    /**
     * Display format to the minute, so seconds are not shown. Requests format dates separately
     * with DateUtil.getDateString.
     */
    private String formatDateTime(Date date) {
        return DateUtil.format(date, "yyyy-MM-dd HH:mm");
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // Only the open state is handled here. Closing goes through the popup's dismiss listener,
        // which collapses the item.
        macDropItem.setOnDropStatusChangeListener((view, open) -> onMacDropStatusChanged(view, open));
        macPop.setOnItemSelectedListener(entity -> onMacSelected(entity));
        macPop.setOnDismissListener(() -> onMacPopDismissed());
        // Highlights the view, shows the mask and preselects the current startDate before showing
        // the picker 2dp below the view. onStartPopDismissed restores the colour.
        startTimeView.setOnClickListener(v -> {
            startTimeView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            maskView.setVisibility(View.VISIBLE);
            startTimePop.selectedDate(startDate);
            startTimePop.show(startTimeView, 0, DensityUtil.dp2px(2));
        });
        startTimePop.setOnDateSelectedChangeListener(date -> onStartDateSelected(date));
        startTimePop.setOnDismissListener(() -> onStartPopDismissed());
        // Same steps as for the start view, using endDate and endTimePop.
        endTimeView.setOnClickListener(v -> {
            endTimeView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            maskView.setVisibility(View.VISIBLE);
            endTimePop.selectedDate(endDate);
            endTimePop.show(endTimeView, 0, DensityUtil.dp2px(2));
        });
        endTimePop.setOnDateSelectedChangeListener(date -> onEndDateSelected(date));
        endTimePop.setOnDismissListener(() -> onEndPopDismissed());
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onMacDropStatusChanged(View view, boolean open) {
        if (open) {
            maskView.setVisibility(View.VISIBLE);
            macPop.show(view, 0, DensityUtil.dp2px(2));
        }
    }

    private void onMacSelected(DropdownItemEntity entity) {
        macDropItem.getTvTitle().setText(entity.getName());
        // Maps the sentinel id back to null so the request carries no device filter; each choice
        // reloads from page 1.
        deviceId = "invalidId".equals(entity.getId()) ? null : entity.getId();
        loadRecords(true);
    }

    private void onMacPopDismissed() {
        maskView.setVisibility(View.GONE);
        // Collapsing keeps the drop item's open state in line with the closed popup.
        macDropItem.collapse();
    }

    private void onStartDateSelected(Date date) {
        startDate = date;
        String formattedDate = formatDateTime(date);
        startTimeView.setText(formattedDate);
        if (endDate != null) {
            // 判断结束时间是否比开始时间早
            if (endDate.getTime() < startDate.getTime()) {
                // A start after the end collapses the window to one instant: endDate becomes the
                // same Date object as startDate.
                endDate = startDate;
                endTimeView.setText(formattedDate);
            } else
                // 判断开始时间与结束时间间隔是否大于 30 天
                if (endDate.getTime() - startDate.getTime() > 2592000000L) {
                    endDate = DateUtil.addDays(startDate, 30);
                    endTimeView.setText(formatDateTime(endDate));
                }
        }
        loadRecords(true);
    }

    private void onStartPopDismissed() {
        startTimeView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack80));
        maskView.setVisibility(View.GONE);
    }

    private void onEndDateSelected(Date date) {
        endDate = date;
        String formattedDate = formatDateTime(date);
        endTimeView.setText(formattedDate);
        if (startDate != null) {
            // 判断开始时间是否比结束时间晚
            if (startDate.getTime() > endDate.getTime()) {
                // Mirror of the start case: an end before the start moves startDate onto the same
                // Date object as endDate.
                startDate = endDate;
                startTimeView.setText(formattedDate);
            } else
                // 判断开始时间与结束时间间隔是否大于 30 天
                if (endDate.getTime() - startDate.getTime() > 2592000000L) {
                    startDate = DateUtil.addDays(endDate, -30);
                    startTimeView.setText(formatDateTime(startDate));
                }
        }
        loadRecords(true);
    }

    private void onEndPopDismissed() {
        endTimeView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack80));
        maskView.setVisibility(View.GONE);
    }

    private void onPullRefresh(RefreshLayout refreshLayout) {
        // Passes false, so the refresh layout's own indicator, not the please-wait text, serves as
        // the loading view.
        loadRecords(false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreRecords();
    }

    private void loadMacList() {
        ApiClient.getApi().getDropdownItems("4")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
                    @Override
                    public void dispose(int code, List<DropdownItemEntity> data) {
                        // A code below 1 is treated as failure, and the popup keeps its current
                        // list.
                        if (code < 1) {
                            return;
                        }
                        // The all-devices entry is put back first because resetPop replaces the
                        // whole list. selected(deviceId) then marks the current filter.
                        List<DropdownItemEntity> newList = new ArrayList<>();
                        String allMacDefaultText = getString(R.string.all_mac_text);
                        newList.add(0, new DropdownItemEntity(allMacDefaultText, "invalidId", true));
                        if (data != null) {
                            newList.addAll(data);
                        }
                        macPop.resetPop(newList);
                        macPop.selected(deviceId);
                    }
                });
    }

    /**
     * Requests page 1 with the current device and window and replaces the list. The end sent is
     * DateUtil.addHours(endDate, 1), one hour past the chosen end.
     */
    private void loadRecords(boolean showLoadingDialog) {
        // Reset before the request so that the next load-more asks for page 2 of this new query.
        pageIndex = 1;
        ApiClient.getApi().getParamModifyRecords(
                String.valueOf(pageIndex),
                deviceId,
                DateUtil.getDateString(startDate),
                DateUtil.getDateString(DateUtil.addHours(endDate, 1)))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<ParamModifyRecordEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void dispose(int code, List<ParamModifyRecordEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        // Scrolls to the top so the replaced list is shown from its first row.
                        recyclerView.scrollToPosition(0);
                        adapter.setList(data);
                    }
                }.setLoadingView(showLoadingDialog ? getString(R.string.please_wait) : refreshLayout));
    }

    /**
     * Asks for pageIndex + 1 with the same filters as loadRecords. pageIndex moves only on
     * success, so a failed load-more asks for the same page next time.
     */
    private void loadMoreRecords() {
        ApiClient.getApi().getParamModifyRecords(
                String.valueOf(pageIndex + 1),
                deviceId,
                DateUtil.getDateString(startDate),
                DateUtil.getDateString(DateUtil.addHours(endDate, 1)))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<ParamModifyRecordEntity>>(this,
                        getString(R.string.response_error)) {
                    @Override
                    public void disposeLoadMore(int code, List<ParamModifyRecordEntity> data, int count, int nextIndex) {
                        if (code < 1) {
                            return;
                        }
                        // Takes the next index from the server instead of incrementing locally.
                        pageIndex = nextIndex;
                        // A null or empty page appends nothing, although pageIndex has already
                        // moved to nextIndex.
                        if (data != null && data.size() != 0) {
                            adapter.addData(data);
                        }
                    }
                }.setLoadingView(refreshLayout)
                        .setLoadMore(true));
    }

}
