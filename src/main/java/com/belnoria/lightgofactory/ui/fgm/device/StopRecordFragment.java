/*
 * Shows downtime records for one device over a chosen time range, as a paged list plus a rainbow
 * colour bar of state segments. The radio group sets typeCode, queryType and the startDate/endDate
 * range. fetchRecords then reloads page one of the list and calls fetchStateData for the bar,
 * while pull-up loading calls fetchNextPage to append later pages. For the custom range, two time
 * pickers store their choices in pickedStartDate/pickedEndDate, and a fetch happens only once both
 * exist. initView binds views, initData creates the adapter that initEvent attaches listeners to,
 * so they must run in that order.
 */
package com.belnoria.lightgofactory.ui.fgm.device;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EmptyViewUtils;
import com.belnoria.lightgofactory.data.api.entity.DowntimeRecordResult;
import com.belnoria.lightgofactory.data.api.entity.StopRainbowBarDataEntity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import api.ApiClient;
import api.ApiRequest;

import com.bigkoo.pickerview.view.TimePickerView;

import observer.ApiObserver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import adapter.DowntimeRecordAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class StopRecordFragment extends GBaseFragment {

    private RadioGroup typeGroup;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout durationLayout;
    private TextView endTimeTopText;
    private TextView startTimeTopText;
    private View timeLine;
    private String deviceId;

    /**
     * Sent only to the rainbow bar request. Each radio branch sets it: current shift "1", last
     * shift "2", one day "0", seven days "3", custom "4".
     */
    private String queryType = "1";
    private DowntimeRecordAdapter recordAdapter;
    /**
     * The range actually sent with every request; both are null for the shift ranges, so no time
     * bounds are passed.
     */
    private Date startDate;
    private Date endDate;

    /**
     * 选中的开始时间对应的Date格式值
     */
    private Date pickedStartDate;
    /**
     * 选中的结束时间对应的Date格式值
     */
    private Date pickedEndDate;
    private TimePickerView endPicker;
    private TimePickerView startPicker;
    private RatioColorBar colorBar;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Radio code from "0" to "4"; it is null until a radio is checked, which is what lets the
     * first load use a cache key. Only "0" and "1" are forwarded as the list's type parameter.
     */
    private String typeCode;
    /**
     * These three labels are looked up lazily from the bar's content view on the first selection
     * and then reused.
     */
    private TextView stateText;
    private TextView fromText;
    private TextView toText;
    /**
     * Last list page loaded: fetchRecords resets it to 1, and fetchNextPage requests pageIndex + 1
     * and stores the page reported back.
     */
    private int pageIndex;

    /**
     * A chosen end earlier than the picked start is rejected with a toast, and the previous end is
     * kept. Otherwise the end is stored, but records are fetched only when a start also exists.
     */
    private void onEndDatePicked(Date date) {
        if (pickedStartDate != null) {
            if (pickedStartDate.getTime() > date.getTime()) {
                XToastUtil.showNormalToast(getString(R.string.end_time_not_less_start_time3));
                return;
            }
            endDate = date;
            pickedEndDate = date;
            endTimeTopText.setText(formatDateTime(date));
            fetchRecords(false);
        } else {
            endDate = date;
            pickedEndDate = date;
            endTimeTopText.setText(formatDateTime(date));
        }
    }

    /**
     * The start is always accepted. If an end was already picked and is earlier, the end is pulled
     * up to the start (end 10:00, new start 12:00 gives both 12:00). Records are fetched only when
     * an end exists.
     */
    private void onStartDatePicked(Date date) {
        startDate = date;
        pickedStartDate = date;

        String startTimeStr = formatDateTime(date);
        startTimeTopText.setText(startTimeStr);
        if (pickedEndDate != null) {
            if (pickedEndDate.getTime() < pickedStartDate.getTime()) {
                endDate = pickedStartDate;
                pickedEndDate = pickedStartDate;
                endTimeTopText.setText(startTimeStr);
            }
            fetchRecords(false);
        }
    }

    /**
     * Each branch hides or shows the custom time row, sets both codes and the range, then reloads;
     * the custom branch reloads only when both picked dates exist.
     */
    private void onRangeTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_cur_ban) {
            // 本班
            durationLayout.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
            typeCode = "0";
            // Shift ranges send no dates; the server resolves the shift from the type code.
            startDate = null;
            endDate = null;
            queryType = "1";
            fetchRecords(false);
        } else if (checkedId == R.id.rb_last_ban) {
            // 上一班
            durationLayout.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
            typeCode = "1";
            startDate = null;
            endDate = null;
            queryType = "2";
            fetchRecords(false);
        } else if (checkedId == R.id.rb_one_day) {
            // 1天
            durationLayout.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);

            // The range ends now and starts one calendar day earlier, so checking it at 15:30
            // covers 15:30 yesterday to 15:30 today.
            Date curDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            calendar.add(Calendar.DAY_OF_MONTH, -1);

            endDate = curDate;
            startDate = calendar.getTime();
            typeCode = "2";
            queryType = "0";
            fetchRecords(false);
        } else if (checkedId == R.id.rb_seven_day) {
            // 7天
            durationLayout.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
            Date curDate = new Date();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            // Same as the one-day case but seven days back; calendar arithmetic handles month and
            // year boundaries.
            calendar.add(Calendar.DAY_OF_MONTH, -7);

            endDate = curDate;
            startDate = calendar.getTime();
            typeCode = "3";
            queryType = "3";
            fetchRecords(false);
        } else if (checkedId == R.id.rb_custom) {
            // 自定义
            durationLayout.setVisibility(View.VISIBLE);
            timeLine.setVisibility(View.VISIBLE);
            typeCode = "4";
            queryType = "4";
            // Restores the last picked custom range. If either end is missing, nothing is fetched
            // until both are picked.
            if (pickedStartDate != null && pickedEndDate != null) {
                startDate = pickedStartDate;
                endDate = pickedEndDate;
                fetchRecords(false);
            }
        }

    }

    private void onStartTimeClick(View view) {
        showStartTimePicker();
    }

    private void onEndTimeClick(View view) {
        showEndTimePicker();
    }

    /**
     * Fills the popup labels for a selected bar segment; a null view returns early, and data of
     * any other type leaves the labels unchanged.
     */
    private void onBarSelected(View startView, int startIndex, boolean start, RatioColorBar.RatioBarData data) {

        if (startView == null) {
            return;
        }

        if (stateText == null) {
            stateText = startView.findViewById(R.id.tv_state);
            fromText = startView.findViewById(R.id.tv_from);
            toText = startView.findViewById(R.id.tv_to);
        }

        if (data instanceof StopRainbowBarDataEntity.StateDataBean) {
            StopRainbowBarDataEntity.StateDataBean bean = (StopRainbowBarDataEntity.StateDataBean) data;
            stateText.setText(bean.getTitle());
            fromText.setText(bean.getStartValue());
            toText.setText(bean.getEndValue());
        }
    }

    /**
     * Registered in initEvent but empty, so taps on list rows or their children do nothing.
     */
    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    private static void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fgm_stop_record;
    }

    /**
     * Appends the next page using the same filters as fetchRecords. Only a result code of at least
     * 1 with a non-null list advances pageIndex, so after a failure the next pull-up asks for the
     * same page again.
     */
    private void fetchNextPage() {
        String startTime = startDate == null ? null : DateUtil.getDateNoSecondString(startDate);
        String endTime = endDate == null ? null : DateUtil.getDateNoSecondString(endDate);
        int page = pageIndex + 1;
        String type = null;
        // The type filter is sent only for the two shift ranges; the others filter by time alone.
        if ("0".equals(typeCode) || "1".equals(typeCode)) {
            type = typeCode;
        }

        ApiClient.getApi().getDowntimeRecords(startTime, endTime, type, deviceId, String.valueOf(page))
                .compose(RxHelper.io_main()).subscribe(new ApiObserver<List<DowntimeRecordResult>>(this, getString(R.string.response_error)) {
            @Override
            public void disposeLoadMore(int resultCode, List<DowntimeRecordResult> model, int total, int page) {
                if (resultCode >= 1 && model != null) {
                    pageIndex = page;
                    recordAdapter.addData(model);
                }
            }
        }.setLoadingView(refreshLayout).setLoadMore(true));
    }

    /**
     * Loads the overall time span and segments for the colour bar. It uses queryType, not
     * typeCode, and leaves the labels and bar unchanged on failure or a null body.
     */
    private void fetchStateData() {
        String startTime = startDate == null ? null : DateUtil.getDateNoSecondString(startDate);
        String endTime = endDate == null ? null : DateUtil.getDateNoSecondString(endDate);

        ApiClient.getApi().getStopRainbowBarData(startTime, endTime, deviceId, queryType)
                .compose(RxHelper.io_main()).subscribe(new ApiObserver<StopRainbowBarDataEntity>(this) {
            @Override
            public void dispose(int resultCode, StopRainbowBarDataEntity model) {
                super.dispose(resultCode, model);
                if (resultCode >= 1 && model != null) {
                    // 设置整体的开始时间 结束时间
                    startTimeText.setText(model.getStartTime());
                    endTimeText.setText(model.getEndTime());
                    // 彩虹条的数据
                    colorBar.setColorBars(model.getStateData());
                }
            }
        });
    }

    /**
     * The second argument is stored under the "selected_device_name" key; initData reads that key
     * but discards the value.
     */
    public static StopRecordFragment newInstance(String deviceId, String type) {

        Bundle args = new Bundle();

        StopRecordFragment fragment = new StopRecordFragment();
        args.putString("selected_device", deviceId);
        args.putString("selected_device_name", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceId = arguments.getString("selected_device");
            arguments.getString("selected_device_name");
        }
        // The adapter must exist before initEvent registers its click listeners, and recyclerView
        // must already be bound by initView.
        recordAdapter = new DowntimeRecordAdapter(true, null);
        recordAdapter.setEmptyView(EmptyViewUtils.createEmptyView(getActivity(), R.layout.empty_data, recyclerView));
        recyclerView.setAdapter(recordAdapter);
        // Only this first load asks for the cache-capable request strategy.
        fetchRecords(true);
    }

    /**
     * Reloads from page one and replaces the list, then always refreshes the colour bar, which
     * load-more never does.
     */
    private void fetchRecords(boolean isCache) {
        pageIndex = 1;
        String startTime = startDate == null ? null : DateUtil.getDateNoSecondString(startDate);
        String endTime = endDate == null ? null : DateUtil.getDateNoSecondString(endDate);
        // A cache key is built only in the untouched initial state (no radio checked, no dates),
        // so each device caches just its default list; every other range uses an empty key.
        String[] cacheKey = {};
        if (typeCode == null && startTime == null && endTime == null) {
            cacheKey = new String[]{"downtimeRecord", deviceId};
        }

        String type = null;
        if ("0".equals(typeCode) || "1".equals(typeCode)) {
            type = typeCode;
        }

        ApiRequest.of(ApiClient.getApi().getDowntimeRecords(startTime, endTime, type, deviceId, String.valueOf(pageIndex)))
                .generateCacheKey(cacheKey)
                .requestStrategy(isCache ? 2 : 0)
                .subscribe(new ApiObserver<List<DowntimeRecordResult>>(this, getString(R.string.response_error)) {
                    @Override
                    public void dispose(int resultCode, List<DowntimeRecordResult> model) {
                        super.dispose(resultCode, model);
                        if (resultCode >= 1) {
                            recordAdapter.setList(model);
                        } else {
                            recordAdapter.setList(null);
                        }
                    }
                }.setLoadingView(refreshLayout));
        fetchStateData();
    }

    /**
     * The picker is built once, on first open, with a range from 1 Jan 2000 to the time of that
     * first open, so the upper bound does not move later. Later opens preselect the last picked
     * end, or the current time if none.
     */
    private void showEndTimePicker() {
        Calendar calendar = Calendar.getInstance();
        if (pickedEndDate != null) {
            calendar.setTime(pickedEndDate);
        }

        if (endPicker == null) {
            Calendar startCalendar = Calendar.getInstance();
            // Calendar months are zero-based, so 0 is January.
            startCalendar.set(2000, 0, 1);
            Calendar endCalendar = Calendar.getInstance();
            endPicker = DialogUtils.showYMDHMTimePop(context, startCalendar, endCalendar, calendar, this::onEndDatePicked);
        } else {
            endPicker.setDate(calendar);
            endPicker.show();
        }
    }

    /**
     * Mirrors showEndTimePicker for the start time, with its own picker instance and callback.
     */
    private void showStartTimePicker() {
        Calendar calendar = Calendar.getInstance();
        if (pickedStartDate != null) {
            calendar.setTime(pickedStartDate);
        }

        if (startPicker == null) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(2000, 0, 1);
            Calendar endCalendar = Calendar.getInstance();
            startPicker = DialogUtils.showYMDHMTimePop(context, startCalendar, endCalendar, calendar, this::onStartDatePicked);
        } else {
            startPicker.setDate(calendar);
            startPicker.show();
        }
    }

    /**
     * Minute precision is used for the top labels, matching the no-seconds strings sent to the
     * server.
     */
    private String formatDateTime(Date date) {
        return DateUtil.format(date, "yyyy-MM-dd HH:mm");
    }

    @Override
    public void initEvent() {

        typeGroup.setOnCheckedChangeListener(this::onRangeTypeChanged);
        startTimeTopText.setOnClickListener(this::onStartTimeClick);
        endTimeTopText.setOnClickListener(this::onEndTimeClick);
        recordAdapter.setOnItemClickListener(StopRecordFragment::onItemClick);
        recordAdapter.setOnItemChildClickListener(StopRecordFragment::onItemChildClick);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A custom range without both dates cannot be queried, so the refresh animation is
                // stopped immediately and the user is prompted.
                if ("4".equals(typeCode) && (startDate == null || endDate == null)) {
                    StopRecordFragment.this.refreshLayout.finishRefresh(0);
                    XToastUtil.showNormalToast(getString(R.string.please_choose_start_and_endTime));
                    return;
                }
                fetchRecords(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if ("4".equals(typeCode) && (startDate == null || endDate == null)) {
                    // Same guard for load more, but it ends silently without a toast.
                    StopRecordFragment.this.refreshLayout.finishLoadMore(0);
                    return;
                }
                fetchNextPage();
            }
        });

        // 彩虹条被选中的监听
        colorBar.setOnBarSelectedChangeListener(this::onBarSelected);
    }

    @Override
    public void initView(Bundle mainView) {

        typeGroup = findViewById(R.id.rg_type);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        durationLayout = findViewById(R.id.ll_duration);
        endTimeTopText = findViewById(R.id.tv_end_time_top);
        startTimeTopText = findViewById(R.id.tv_start_time_top);
        timeLine = findViewById(R.id.time_line);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        // The content layout must be set before initEvent registers the selection listener,
        // because onBarSelected looks up its labels inside that content view.
        colorBar = rootView.findViewById(R.id.rainbow_bar);
        colorBar.setContentView(R.layout.view_color_bar_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
