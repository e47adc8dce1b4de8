/*
 * Drives a machine-alarm screen. The user picks a machine and an hour-precision time range, and
 * the screen shows one combined server response: a timeline bar, a top-three bar chart with an
 * average-count sentence, and a paged list of alarm records. initView finds the views and inflates
 * the header that holds the chart widgets. initData then builds the adapters and popups, sets the
 * default range to the last 24 hours and starts both requests, and initEvent wires the filter
 * popups and the refresh gestures. Every filter change calls loadData, which resets pageNum and
 * replaces the list; loadMoreAlarms appends the next page using the same deviceId, startDate and
 * endDate.
 */
package com.belnoria.lightgofactory.ui.act.driver;

import util.ViewResourceHelper;
import androidx.core.content.ContextCompat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.belnoria.base.DateUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.AlarmRecordEntity;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.MacAlarmAndRankEntity;
import com.belnoria.lightgofactory.data.api.entity.RankingsEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.widget.DropdownItemPop;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.RatioColorBar;

import api.ApiClient;

import observer.ApiObserver;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import adapter.AlarmRecordAdapter;
import adapter.RankingAdapter;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 设备告警列表
 */
@Deprecated
@SuppressLint("SetTextI18n")
public class MachineAlarmActivity extends GBaseActivity {

    /**
     * Full height of the top-one chart bar; the second and third bars get a fraction of it in
     * proportion to their alert counts.
     */
    private static final int BAR_HEIGHT = DensityUtil.scale(276);
    private LinearLayout llMac;
    private TextView tvDeviceName;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private RecyclerView rvAlarm;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView rvTop;
    private Date startDate;
    private Date endDate;
    private DropdownItemPop<DropdownItemEntity> machinePop;
    private DropdownTimePop startPicker;
    private DropdownTimePop endPicker;
    private AlarmRecordAdapter alarmAdapter;
    private RatioColorBar rainbowBar;
    private View headerView;
    private TextView tvTopOne;
    private TextView tvTopTwo;
    private TextView tvTopThree;
    private RankingAdapter rankAdapter;
    /**
     * Last page of alarm records shown. loadData resets it to 1, and a successful load-more sets
     * it to the page number the server returns.
     */
    private int pageNum = 1;
    private TitleBar titleBar;
    private View viewMask;
    /**
     * Null means all machines; the popup's "invalidId" entry is mapped back to null before
     * requests are made.
     */
    private String deviceId;
    private TextView tvRcbStartTime;
    private TextView tvRcbEndTime;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private TextView tvAlarmCountDesc;
    /**
     * Subscription for the pending timeline build; it is disposed when a new build starts, after
     * the result is applied, and in onDestroy.
     */
    private Disposable disposable;

    @SuppressLint("StringFormatMatches")
    private CharSequence alarmCountDesc(String alarmTiems, String alarmPercent) {
        String des = getString(R.string.alarm_count_desc);
        // Finds where the second argument starts in the formatted text: take the index of the last
        // "%s", then add the first argument's length minus 2, because that earlier placeholder's
        // two characters are replaced by the argument. For example, with the last "%s" at index 20
        // and alarmTiems "123", start is 21; with alarmPercent "35%", end is 24.
        int start = des.lastIndexOf("%s") + alarmTiems.length() - 2;
        int end = start + alarmPercent.length();
        String text = String.format(Locale.getDefault(), des, alarmTiems, alarmPercent);
        SpannableString spannableString = new SpannableString(text);
        // Only the percentage part is coloured green; the span starts inclusive, so text inserted
        // at its start would take the colour too.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorMainGreen));
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 将时间区分成运行时间和停机时间
     *
     * @param startTime  时间轴开始时间
     * @param lengthTime 该节点运行时长
     * @param endTime    下一个时间节点开始时间
     * @return 返回一个float数组，0运行时间，1停机时间
     */
    private float[] splitTimeRange(String startTime, float lengthTime, String endTime) {
        // Index 0 holds alarm minutes (drawn red by buildRainbowBars) and index 1 holds the
        // following idle minutes (drawn gray).
        float[] result = new float[2];
        // 运行时间不足1分钟的按1分钟显示
        float run = lengthTime / 60;
        // lengthTime is in seconds. For example, 30 s gives 0.5 and is raised to 1 so that a short
        // alarm stays visible, while 0 stays 0.
        if (run > 0 && run < 1) {
            run = 1;
        }

        // 没有结束时间，那么显示的运行时间等于总时间，停机时间等于0
        Date current = DateUtil.parseNoSecondStringToDate(endTime);
        if (current == null) {
            result[0] = run;
            result[1] = 0;
            return result;
        }

        // 获取开始时间
        Date start = DateUtil.parseNoSecondStringToDate(startTime);
        if (start == null) {
            result[0] = 0;
            result[1] = 0;
            return result;
        }

        // 判断时间间隔
        long jiange = current.getTime() - start.getTime();
        // Integer division truncates to whole minutes, so a 90-second gap counts as 1 minute and a
        // 59-second gap as 0.
        long time = jiange / 1000;
        long min = time / 60;

        if (min <= 0) {
            // 如果当前节点到下一个节点之间小于等于0分钟，那么就显示不出来，因为时间太短了
            result[0] = 0;
            result[1] = 0;
            return result;
        } else {
            // The alarm part is clipped to the gap. For example, run 3 and a gap of 10 give [3,
            // 7], while run 12 and a gap of 10 give [10, 0].
            if (min > run) {
                // 大于运行时间，那么运行时间为整个，停机时间为间隔减去运行时间
                result[0] = run;
                result[1] = min - run;
            } else {
                // 否则等于间隔时间，停机时间为0
                result[0] = min;
                result[1] = 0;
            }
        }
        return result;
    }

    /**
     * Height is BAR_HEIGHT times percent, truncated, but never less than the scaled value of 10,
     * so a zero count still leaves a short stub.
     */
    private void setBarHeight(ImageView iv, float percent) {
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        int height = (int) (BAR_HEIGHT * percent);
        layoutParams.height = height;
        int minHeight = DensityUtil.scale(10);
        if (layoutParams.height < minHeight) {
            layoutParams.height = minHeight;
        }
        iv.setLayoutParams(layoutParams);
    }

    /**
     * Empty start or end text shows "--". A null entity, an empty node list, or a range shorter
     * than one minute clears the bar instead of building it.
     */
    private void showRainbowBar(MacAlarmAndRankEntity.RainbowBarDataEntity dataEntity) {
        if (dataEntity == null) {
            tvRcbStartTime.setText("--");
            tvRcbEndTime.setText("--");
            rainbowBar.setColorBars(null);
        } else {
            tvRcbStartTime.setText(ResourceUtil.emptyToDefault(dataEntity.getStartTime(), "--"));
            tvRcbEndTime.setText(ResourceUtil.emptyToDefault(dataEntity.getEndTime(), "--"));

            List<MacAlarmAndRankEntity.RainbowBarDataEntity.TimeNodeEntity> timeNode = dataEntity.getTimeNode();
            if (timeNode == null || timeNode.size() == 0) {
                rainbowBar.setColorBars(null);
            } else {
                // With length 0 the whole range counts as idle, so split[1] is the total minutes
                // of the range. It is 0 when the end time is missing, the start time is
                // unparseable or the span is under one minute.
                float[] split = splitTimeRange(dataEntity.getStartTime(), 0, dataEntity.getEndTime());
                if (split[1] <= 0) {
                    rainbowBar.setColorBars(null);
                } else {
                    bindRainbowBars(dataEntity);
                }
            }
        }
    }

    /**
     * The first ranking entry defines full bar height. The labels fall back to TOP1, TOP2 and TOP3
     * when a name is empty or the entry is absent.
     */
    private void showRanking(MacAlarmAndRankEntity response) {
        MacAlarmAndRankEntity.RankingTopThreeEntity rankingTopThree = response.getRankingTopThree();
        if (rankingTopThree == null) {
            rankAdapter.setList(null);
            tvAlarmCountDesc.setText(alarmCountDesc("0", "0"));
        } else {
            rankAdapter.setList(rankingTopThree.getRankings());
            tvAlarmCountDesc.setText(alarmCountDesc(ResourceUtil.emptyToDefault(rankingTopThree.getAvgAlarmTimes(), "0"),
                    ResourceUtil.emptyToDefault(rankingTopThree.getOverPercent(), "0")));
        }

        // With no rankings, all three bars drop to their minimum height and the labels reset, so
        // values from a previous filter do not remain on screen.
        if (rankingTopThree == null || rankingTopThree.getRankings() == null
                || rankingTopThree.getRankings().size() == 0) {
            setBarHeight(ivOne, 0);
            setBarHeight(ivTwo, 0);
            setBarHeight(ivThree, 0);

            tvTopOne.setText("TOP1");
            tvTopTwo.setText("TOP2");
            tvTopThree.setText("TOP3");
        } else {
            List<RankingsEntity> rankings = rankingTopThree.getRankings();

            int topOneCount = rankings.get(0).getQtyAlerts();
            tvTopOne.setText(ResourceUtil.emptyToDefault(rankings.get(0).getMacName(), "TOP1"));
            // A non-positive top count would make the ratios below divide by zero or go negative,
            // so all bars drop to minimum height and only the names are filled in.
            if (topOneCount <= 0) {
                setBarHeight(ivOne, 0);
                setBarHeight(ivTwo, 0);
                setBarHeight(ivThree, 0);
                if (rankings.size() >= 2) {
                    tvTopTwo.setText(ResourceUtil.emptyToDefault(rankings.get(1).getMacName(), "TOP2"));
                } else {
                    tvTopTwo.setText("TOP2");
                }
                if (rankings.size() >= 3) {
                    tvTopThree.setText(ResourceUtil.emptyToDefault(rankings.get(2).getMacName(), "TOP3"));
                } else {
                    tvTopThree.setText("TOP3");
                }
            } else {
                setBarHeight(ivOne, 1);
                if (rankings.size() >= 2) {
                    tvTopTwo.setText(ResourceUtil.emptyToDefault(rankings.get(1).getMacName(), "TOP2"));
                    float topTwoCount = rankings.get(1).getQtyAlerts();
                    // Ratio to the top count. For example, counts 40 and 10 give 0.25, so the
                    // second bar is a quarter of BAR_HEIGHT.
                    setBarHeight(ivTwo, topTwoCount * 1f / topOneCount);
                } else {
                    tvTopTwo.setText("TOP2");
                    setBarHeight(ivTwo, 0);
                }
                if (rankings.size() >= 3) {
                    tvTopThree.setText(ResourceUtil.emptyToDefault(rankings.get(2).getMacName(), "TOP3"));
                    float topThreeCount = rankings.get(2).getQtyAlerts();
                    setBarHeight(ivThree, topThreeCount * 1f / topOneCount);
                } else {
                    tvTopThree.setText("TOP3");
                    setBarHeight(ivThree, 0);
                }
            }
        }
    }

    /**
     * Fetches the machine choices and rebuilds the popup with the all-machines entry first, at
     * index 0. The current deviceId is then re-selected so that a device passed in the intent
     * stays highlighted. Non-success codes leave the provisional list in place.
     */
    private void loadMachines() {
        ApiClient.getApi()
                .getDropdownItems("4")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
                    @Override
                    public void dispose(int code, List<DropdownItemEntity> response) {
                        if (code >= 1) {
                            List<DropdownItemEntity> list = new ArrayList<>();
                            String mac = getString(R.string.all_mac_text);
                            list.add(0, new DropdownItemEntity(mac, "invalidId", true));
                            if (response != null) {
                                list.addAll(response);
                            }
                            machinePop.resetPop(list);
                            machinePop.selected(deviceId);
                        }
                    }
                });
    }

    /**
     * Minutes are dropped, matching the hour-level picker; the hours suffix comes from a string
     * resource.
     */
    private String formatTime(Date date) {
        return DateUtil.format(date, "MM-dd HH") + getString(R.string.pickerview_hours);
    }

    @Override
    public void initData() {
        // Either extra may be absent: a null deviceId queries all machines, and an empty name
        // keeps the layout's default label.
        deviceId = getIntent().getStringExtra("deviceId");
        String deviceName = getIntent().getStringExtra("deviceName");
        if (!TextUtils.isEmpty(deviceName)) {
            tvDeviceName.setText(deviceName);
        }

        rankAdapter = new RankingAdapter(null);
        TextView tv = ResourceUtil.createEmptyView(context);
        rankAdapter.setEmptyView(tv);
        rvTop.setAdapter(rankAdapter);

        alarmAdapter = new AlarmRecordAdapter(null);
        // The header is the first item of the alarm list, so the charts scroll together with the
        // records.
        alarmAdapter.addHeaderView(headerView);
        tv = ResourceUtil.createEmptyView(context, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        alarmAdapter.setEmptyView(tv);
        rvAlarm.setAdapter(alarmAdapter);

        // Provisional popup content, so the popup works before loadMachines returns; loadMachines
        // replaces it with the full list.
        List<DropdownItemEntity> list = new ArrayList<>();
        String mac = getString(R.string.all_mac_text);
        list.add(new DropdownItemEntity(mac, "invalidId", true));
        machinePop = new DropdownItemPop<>(context, list);

        Calendar tenYearsAgoYears = Calendar.getInstance();
        // Calendar months are zero-based, so the earliest date the picker allows is 1 February
        // 2000; the latest is the moment the screen opens.
        tenYearsAgoYears.set(2000, 1, 1);
        Calendar nowYears = Calendar.getInstance();
        boolean[] layoutType = new boolean[]{true, true, true, true, true, false};
        startPicker = new DropdownTimePop(context, layoutType, tenYearsAgoYears, nowYears);
        endPicker = new DropdownTimePop(context, layoutType, tenYearsAgoYears, nowYears);

        Date now = new Date();
        Date yesterday = DateUtil.addDays(now, -1);

        // The default range runs from exactly 24 hours ago up to now.
        startDate = yesterday;
        endDate = now;
        tvStartTime.setText(formatTime(startDate));
        tvEndTime.setText(formatTime(endDate));

        // The first load shows a blocking progress message. The machine list is requested at the
        // same time and does not depend on it.
        loadData(true);
        loadMachines();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        // While a popup is open its label is tinted and the mask is shown; each popup's dismiss
        // listener undoes both.
        llMac.setOnClickListener(v -> {
            tvDeviceName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            viewMask.setVisibility(View.VISIBLE);
            machinePop.show(llMac, 0, DensityUtil.scale(2));
        });
        machinePop.setOnItemSelectedListener(itemEntity -> {
            tvDeviceName.setText(itemEntity.getItemName());
            // Choosing the all-machines entry clears the device filter; any other choice filters
            // by its id. Both reload from page 1.
            deviceId = "invalidId".equals(itemEntity.getItemId()) ?
                    null : itemEntity.getItemId();
            loadData(true);
        });
        machinePop.setOnDismissListener(() -> {
            tvDeviceName.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewMask.setVisibility(View.GONE);
        });

        tvStartTime.setOnClickListener(v -> {
            tvStartTime.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            viewMask.setVisibility(View.VISIBLE);
            startPicker.selectedDate(startDate);
            startPicker.show(tvStartTime, 0, DensityUtil.scale(2));
        });
        // The start time is clamped against the end time. If the end is before the new start, the
        // end snaps to the start. If the span exceeds 2592000000 ms (30 × 24 × 3600 × 1000, i.e.
        // 30 days), the end is pulled back to start plus 30 days; for example, a start of 1 Jan
        // with an end of 15 Feb becomes 1 Jan to 31 Jan.
        startPicker.setOnDateSelectedChangeListener(date -> {
            startDate = date;
            String time = formatTime(date);
            tvStartTime.setText(time);

            if (endDate != null) {
                if (endDate.getTime() < startDate.getTime()) {
                    // 结束时间早于开始时间，结束时间改为开始时间
                    endDate = startDate;
                    tvEndTime.setText(time);
                } else {
                    // 间距大于30天，结束时间改为开始时间+30天
                    if (endDate.getTime() - startDate.getTime() > 2592000000L) {
                        endDate = DateUtil.addDays(startDate, 30);
                        tvEndTime.setText(formatTime(endDate));
                    }
                }
            }
            loadData(true);
        });
        startPicker.setOnDismissListener(() -> {
            tvStartTime.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewMask.setVisibility(View.GONE);
        });
        tvEndTime.setOnClickListener(v -> {
            tvEndTime.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            viewMask.setVisibility(View.VISIBLE);
            endPicker.selectedDate(endDate);
            endPicker.show(tvEndTime, 0, DensityUtil.scale(2));
        });
        // Mirrors the start handler, but here the start time moves: it snaps to an earlier end, or
        // is pushed to end minus 30 days when the span exceeds 30 days.
        endPicker.setOnDateSelectedChangeListener(date -> {
            endDate = date;
            String time = formatTime(date);
            tvEndTime.setText(time);

            if (startDate != null) {
                if (startDate.getTime() > endDate.getTime()) {
                    // 开始时间晚于结束时间，开始时间改为结束时间
                    startDate = endDate;
                    tvStartTime.setText(time);
                } else {
                    // 间距大于30天，开始时间改为结束时间-30天
                    if (endDate.getTime() - startDate.getTime() > 2592000000L) {
                        startDate = DateUtil.addDays(endDate, -30);
                        tvStartTime.setText(formatTime(startDate));
                    }
                }
            }
            loadData(true);
        });
        endPicker.setOnDismissListener(() -> {
            tvEndTime.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewMask.setVisibility(View.GONE);
        });

        // Pull-to-refresh reloads from page 1, using the refresh layout as the loading indicator
        // instead of a dialog; load-more appends the next page.
        refreshLayout.setOnRefreshListener(this::refreshData);
        refreshLayout.setOnLoadMoreListener(this::loadMoreAlarms);
    }

    private void refreshData(RefreshLayout refreshLayout) {
        loadData(false);
    }

    private void loadMoreAlarms(RefreshLayout layout) {
        // The query's upper bound is one hour past the selected end, so an end shown as 10 o'clock
        // queries records up to 11:00, the same bounds that loadData uses.
        ApiClient.getApi().getAlarmRecords(String.valueOf(pageNum + 1), deviceId,
                DateUtil.getDateString(startDate), DateUtil.getDateString(DateUtil.addHours(endDate, 1)))
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<AlarmRecordEntity>>(this) {
                    @Override
                    public void disposeLoadMore(int code, List<AlarmRecordEntity> data, int pageTotal, int pageNumber) {
                        if (code >= 1) {
                            // pageNum follows the page the server reports, not the page requested,
                            // so the next load-more continues from there.
                            pageNum = pageNumber;
                            if (data != null && data.size() != 0) {
                                List<AlarmRecordEntity> oldData = alarmAdapter.getData();
                                // If the list holds only the no-data placeholder added by
                                // loadData, it is removed first so that it does not sit above real
                                // records.
                                if (oldData.size() == 1) {
                                    AlarmRecordEntity entity = oldData.get(0);
                                    if (entity.isNoData()) {
                                        alarmAdapter.removeAt(0);
                                    }
                                }
                                alarmAdapter.addData(data);
                            }
                        }
                    }
                }.setLoadingView(refreshLayout).setLoadMore(true));
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        llMac = findViewById(R.id.ll_mac);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        rvAlarm = findViewById(R.id.rv_alarm);
        rvAlarm.setLayoutManager(new LinearLayoutManager(this));
        viewMask = findViewById(R.id.view_mask);
        refreshLayout = findViewById(R.id.refresh);

        // Inflated without a parent because the adapter attaches it as a header; the helper then
        // scales its dimensions.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_machine_alarm, null);
        ViewResourceHelper.scaleView(headerView);

        rvTop = headerView.findViewById(R.id.rv_top);
        // The top-three list sits inside the outer list's header, so its own nested scrolling is
        // turned off.
        rvTop.setNestedScrollingEnabled(false);
        rvTop.setLayoutManager(new LinearLayoutManager(context));

        rainbowBar = headerView.findViewById(R.id.rcb);
        tvRcbStartTime = headerView.findViewById(R.id.tv_rcb_start_time);
        tvRcbEndTime = headerView.findViewById(R.id.tv_rcb_end_time);

        ivOne = headerView.findViewById(R.id.iv_one);
        ivTwo = headerView.findViewById(R.id.iv_two);
        ivThree = headerView.findViewById(R.id.iv_three);

        tvAlarmCountDesc = headerView.findViewById(R.id.tv_alarm_count_desc);
        tvAlarmCountDesc.setText(alarmCountDesc("0", "0%"));
        tvTopOne = headerView.findViewById(R.id.tv_top_one);
        tvTopTwo = headerView.findViewById(R.id.tv_top_two);
        tvTopThree = headerView.findViewById(R.id.tv_top_three);
    }

    private void bindRainbowBars(MacAlarmAndRankEntity.RainbowBarDataEntity data) {
        // A build still in progress is cancelled so that an older response cannot overwrite the
        // bar after a newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The segment list is computed in buildRainbowBars, passed through the io_main transformer
        // and then applied by setRainbowBars.
        disposable = Observable.just(data)
                .map(this::buildRainbowBars)
                .compose(RxHelper.io_main())
                .subscribe(this::setRainbowBars);
    }

    /**
     * Builds one segment for each gap between consecutive points: n alarm nodes give n + 1 gaps,
     * from range start to the first alarm, between alarms, and from the last alarm to range end.
     * The first gap passes length 0, so it is all gray. Each other gap is red for the previous
     * alarm's duration and gray for the rest. For example, a range of 08:00 to 10:00 with one
     * 600-second alarm at 09:00 gives gray 60, red 10 and gray 50. Zero-length parts are skipped.
     * The list must not be empty because get(0) is used.
     */
    private List buildRainbowBars(MacAlarmAndRankEntity.RainbowBarDataEntity data) throws Throwable {
        List<RatioColorBar.RatioBarData> colorList = new ArrayList<>();
        int gray = ContextCompat.getColor(context, R.color.colorBg);
        int red = ContextCompat.getColor(context, R.color.colorMainRed);
        List<MacAlarmAndRankEntity.RainbowBarDataEntity.TimeNodeEntity> timeNodeList = data.getTimeNode();
        for (int i = 0; i < timeNodeList.size() + 1; i++) {
            float[] split;

            // 判断是否是第一个节点
            if (i == 0) {
                // 开始时间到第一个节点的时间之间是停机时间
                MacAlarmAndRankEntity.RainbowBarDataEntity.TimeNodeEntity a = timeNodeList.get(i);
                split = splitTimeRange(data.getStartTime(), 0, a.getAlarmStartTime());
            } else if (i == timeNodeList.size()) {
                MacAlarmAndRankEntity.RainbowBarDataEntity.TimeNodeEntity a = timeNodeList.get(i - 1);
                split = splitTimeRange(a.getAlarmStartTime(), a.getLengthTime(), data.getEndTime());
            } else {
                MacAlarmAndRankEntity.RainbowBarDataEntity.TimeNodeEntity a = timeNodeList.get(i - 1);
                MacAlarmAndRankEntity.RainbowBarDataEntity.TimeNodeEntity b = timeNodeList.get(i);
                split = splitTimeRange(a.getAlarmStartTime(), a.getLengthTime(), b.getAlarmStartTime());
            }

            float run = split[0];
            float stop = split[1];
            if (run > 0) {
                RatioColorBar.RatioBarData color = new RatioColorBar.RatioBarData();
                color.setColor(red);
                color.setValue(run);
                colorList.add(color);
            }
            if (stop > 0) {
                RatioColorBar.RatioBarData color = new RatioColorBar.RatioBarData();
                color.setColor(gray);
                color.setValue(stop);
                colorList.add(color);
            }
        }
        return colorList;
    }

    /**
     * Runs after the build completes; the subscription is disposed once the bars are set.
     */
    private void setRainbowBars(List colorList) throws Throwable {
        rainbowBar.setColorBars(colorList);
        disposable.dispose();
    }

    private void loadData(boolean showProgress) {
        // A filter change or refresh always restarts paging at page 1.
        pageNum = 1;
        ApiClient.getApi().getMacAlarmAndRank(deviceId,
                DateUtil.getDateString(startDate), DateUtil.getDateString(DateUtil.addHours(endDate, 1)))
                .compose(RxHelper.io_main()).subscribe(new ApiObserver<MacAlarmAndRankEntity>(this, getString(R.string
                .response_error)) {
            @Override
            public void dispose(int code, MacAlarmAndRankEntity response) {
                if (code >= 1) {
                    // Scrolls back to the header so that the new chart data is visible.
                    rvAlarm.scrollToPosition(0);
                    // A null response clears only the list; the header keeps whatever it showed
                    // before.
                    if (response == null) {
                        alarmAdapter.setList(null);
                    } else {
                        showRainbowBar(response.getRainbowBarData());
                        showRanking(response);
                        List<AlarmRecordEntity> list = response.getAlarmRecords();
                        // A null record list leaves the adapter empty so that its empty view
                        // appears. An empty list instead gets one placeholder marked as no-data,
                        // which loadMoreAlarms removes before appending.
                        if (list == null) {
                            // 返回null时使用空列表
                            list = new ArrayList<>();
                        } else if (list.size() == 0) {
                            AlarmRecordEntity entity = new AlarmRecordEntity();
                            entity.setNoData(true);
                            list.add(entity);
                        }
                        alarmAdapter.setList(list);
                    }
                }
            }
        }.setLoadingView(showProgress ? getString(R.string.please_wait) : refreshLayout));
    }

    /**
     * Disposes a pending timeline build so that its callback does not touch the bar after the
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Layout for the whole screen; the chart header uses a separate layout inflated in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_machine_alarm;
    }
}
