/*
 * Shows day, month or year utilization statistics as a header of summary figures above a ranking
 * list, which scrolls under that header. initView inflates the header and finds its views,
 * initData chooses date patterns from timeType and builds the date picker and adapter, and
 * initEvent attaches listeners; each step uses fields set by the one before it, so they must run
 * in that order. Every reload goes through loadUseRate, whose response reaches bindEntity to fill
 * the header and the list. Reloads are triggered by lazy loading, pull-to-refresh, picking a date,
 * the sort icon and UseRateCountWayChangeEvent.
 */
package com.belnoria.lightgofactory.ui.fgm.driver.child;

import util.ViewResourceHelper;
import androidx.core.content.ContextCompat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.FontUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.TimeUtilizationRateEntity;
import com.belnoria.lightgofactory.data.event.UseRateCountWayChangeEvent;
import com.belnoria.lightgofactory.data.event.ViewBgChangeEvent;
import com.belnoria.lightgofactory.ui.act.driver.UseRateRuleSettingActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import api.ApiClient;

import observer.ApiObserver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import adapter.RankingAdapter;


/**
 * 日、月、年的利用率统计
 */
@Deprecated
@SuppressLint("SetTextI18n")
public class CountTimeUseRateChildFragment extends GBaseFragment {
    /**
     * Period selector taken from the "timeType" argument: "1" month, "2" year, anything else
     * (default "0") is handled as day by every switch in this class.
     */
    private String timeType;
    /**
     * Date of the current period, formatted with queryDatePattern and sent to the API.
     */
    private String queryDate;
    private String displayDatePattern;
    private String queryDatePattern;
    /**
     * Flipped by the sort icon; loadUseRate sends "0" while it is true and "1" while it is false.
     */
    private boolean countWayToggled = false;

    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View maskView;
    private View anchorView;
    private DropdownTimePop timePopup;
    private LinearLayout timeLayout;
    private TextView timeText;
    private View headerView;
    private TextView deviceUseRateText;
    private TextView overUserText;
    private TextView openUseRateText;
    private TextView overUserText2;
    private TextView goodLimitText;
    private TextView badLimitText;
    private TextView goodDeviceCountText;
    private TextView badDeviceCountText;
    private TextView analyzeText;
    private TextView overDeviceCountText;
    private TextView lessDeviceCountText;
    private TextView maxOpenUseRateText;
    private ImageView sortIcon;

    private RankingAdapter rankingAdapter;

    /**
     * Cleared by bindEntity and set again only when a new date is picked; decides whether a
     * response with status below 1 still gets bound.
     */
    private boolean needsReload = true;

    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private TextView titleView4;
    private TextView titleView5;
    private TextView titleView6;
    /**
     * Last show type returned by the server; kept across null responses so the titles stay in the
     * previous mode.
     */
    private String showType;
    private ImageView deviceUseRateDescIcon;
    private ImageView openUseRateDescIcon;

    /**
     * Stores timeType in the arguments so initData can read it back after the fragment is
     * recreated.
     */
    public static CountTimeUseRateChildFragment newInstance(String timeType) {
        Bundle bundle = new Bundle();
        bundle.putString("timeType", timeType);

        CountTimeUseRateChildFragment fgm = new CountTimeUseRateChildFragment();
        fgm.setArguments(bundle);
        return fgm;
    }

    /**
     * forceReload true passes no loading view; otherwise loadLoading picks between the wait text
     * and the refresh layout as the loading view. For example onRefresh passes (false, false),
     * which uses refreshLayout, while the event handler passes (true, false), which passes null.
     */
    private void loadUseRate(boolean forceReload, boolean loadLoading) {
        String day = null;
        String month = null;
        String year = null;

        // "1" 月, "2" 年, 其余按日
        switch (timeType) {
            case "0":
            default:
                day = queryDate;
                break;
            case "1":
                month = queryDate;
                break;
            case "2":
                year = queryDate;
                break;
        }

        // Exactly one of day, month or year is non-null, so the server gets the date only in the
        // slot that matches timeType, e.g. timeType "2" sends queryDate as year with day and month
        // null.
        ApiClient.getApi().getTimeUtilizationRate(day, timeType, month, year, countWayToggled ? "0" : "1")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<TimeUtilizationRateEntity>(this, getString(R.string.response_error), !forceReload) {
                    @Override
                    public void dispose(int status, TimeUtilizationRateEntity entity) {
                        // A status below 1 is bound only while needsReload is still true, so it
                        // can fill a fresh screen or a newly picked date but does not overwrite
                        // data already bound; any status of 1 or more is always bound.
                        if (status < 1) {
                            if (needsReload) {
                                bindEntity(entity);
                            }
                        } else {
                            bindEntity(entity);
                        }

                    }
                }.setLoadingView(!forceReload ? (loadLoading ? getString(R.string.please_wait) : refreshLayout) : null));
    }

    /**
     * Clears needsReload first, so later status-below-1 responses are ignored until onDateSelected
     * sets it again.
     */
    private void bindEntity(TimeUtilizationRateEntity entity) {
        needsReload = false;

        // A null entity is replaced by an empty one carrying the current showType, so every
        // section below falls to its placeholder branch and the titles stay as they were.
        if (entity == null) {
            entity = new TimeUtilizationRateEntity();
            entity.setShowType(showType);
        } else {
            showType = entity.getShowType();
        }

        // Local copy with null mapped to "", since switching on a null String would throw; an
        // empty or unknown value shows the device titles.
        String showType = this.showType;
        if (showType == null) {
            showType = "";
        }

        switch (showType) {
            // Six titles are rewritten together so the whole header follows one mode; the
            // open-rate case uses the same string for three of them.
            case "1":// 1 开机利用率
                String openUseRate = getString(R.string.open_use_rate);

                titleView1.setText(openUseRate);
                titleView2.setText(getString(R.string.open_use_rate_analyze));
                titleView3.setText(openUseRate);

                titleView4.setText(openUseRate);
                titleView5.setText(getString(R.string.max_open_use_rate));
                titleView6.setText(getString(R.string.open_use_rate_ranking));

                break;
            case "0":// 0 设备利用率（默认）
            default:
                String deviceUseRate = getString(R.string.device_use_rate);

                titleView1.setText(deviceUseRate);
                titleView2.setText(getString(R.string.dev_use_rate_analyze));
                titleView3.setText(deviceUseRate);

                titleView4.setText(deviceUseRate);

                titleView5.setText(getString(R.string.max_dev_use_rate));
                titleView6.setText(getString(R.string.device_use_rate_ranking));
                break;
        }

        TimeUtilizationRateEntity.UtilizationRateSurveyEntity utilizationRateSurvey = entity.getUtilizationRateSurvey();
        // A missing survey resets both rates to "0" and both over-user lines to "0%", the same
        // placeholders initView shows before the first load.
        if (utilizationRateSurvey == null) {
            deviceUseRateText.setText("0");
            openUseRateText.setText("0");
            overUserText.setText(buildOverUserText("0%"));
            overUserText2.setText(buildOverUserText("0%"));
        } else {
            deviceUseRateText.setText(ResourceUtil.formatNumber(utilizationRateSurvey.getDeviceUtilization(), "0"));
            openUseRateText.setText(ResourceUtil.formatNumber(utilizationRateSurvey.getBootUtilization(), "0"));
            overUserText.setText(buildOverUserText(ResourceUtil.formatPercent(utilizationRateSurvey.getDeviceOverUserRatio(), "0%")));
            overUserText2.setText(buildOverUserText(ResourceUtil.formatPercent(utilizationRateSurvey.getBootOverUserRatio(), "0%")));
        }

        TimeUtilizationRateEntity.UtilizationRatioEntity utilizationRatio = entity.getUtilizationRatio();
        // "--" marks thresholds with no value; otherwise the good limit is prefixed with ">" and
        // the bad limit with "<" around the formatted percent.
        if (utilizationRatio == null) {
            goodLimitText.setText("--");
            badLimitText.setText("--");

            goodDeviceCountText.setText("0");
            badDeviceCountText.setText("0");
        } else {
            goodLimitText.setText(TextUtils.isEmpty(utilizationRatio.getGoodValue()) ? "--" : ">" + ResourceUtil.formatPercent(utilizationRatio.getGoodValue(), "0%"));
            badLimitText.setText(TextUtils.isEmpty(utilizationRatio.getBadValue()) ? "--" : "<" + ResourceUtil.formatPercent(utilizationRatio.getBadValue(), "0%"));

            goodDeviceCountText.setText(ResourceUtil.formatNumber(utilizationRatio.getGoodMacCount(), "0"));
            badDeviceCountText.setText(ResourceUtil.formatNumber(utilizationRatio.getBadMacCount(), "0"));
        }


        // A missing analysis clears the text and resets the three counts to "0".
        TimeUtilizationRateEntity.UtilizationAnalysisEntity utilizationAnalysis = entity.getUtilizationAnalysis();
        if (utilizationAnalysis == null) {
            analyzeText.setText("");
            overDeviceCountText.setText("0");
            lessDeviceCountText.setText("0");
            maxOpenUseRateText.setText("0");
        } else {
            analyzeText.setText(utilizationAnalysis.getAnalysisContent());

            overDeviceCountText.setText(ResourceUtil.formatNumber(utilizationAnalysis.getOverSevenMacQty(), "0"));
            lessDeviceCountText.setText(ResourceUtil.formatNumber(utilizationAnalysis.getBelowFortyMacQty(), "0"));
            maxOpenUseRateText.setText(ResourceUtil.formatNumber(utilizationAnalysis.getMaxBootUtilization(), "0"));
        }

        List<TimeUtilizationRateEntity.UtilizationRankingEntity> utilizationRanking = entity.getUtilizationRanking();
        // Null and empty lists both clear the adapter, so rows from an earlier period never remain
        // under the new header.
        if (utilizationRanking == null || utilizationRanking.size() == 0) {
            rankingAdapter.clearList();
        } else {
            rankingAdapter.setList(utilizationRanking);
        }
    }

    /**
     * Builds the over-user sentence with only the inserted value coloured green. The span start is
     * the index of "%s" in the unformatted template and its end adds the value's length. For
     * example, "%s" at index 5 and "12%" give the span 5..8. This holds only while "%s" is the
     * first specifier and nothing before it changes length when formatted.
     */
    private SpannableString buildOverUserText(String overUserText) {
        String str = getString(R.string.over_user);
        int start = str.indexOf("%s");
        int end = start + overUserText.length();

        str = String.format(str, overUserText);

        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorMainGreen));
        ss.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * Shows the mask under the picker; onTimePopDismiss hides it again.
     */
    private void onTimeClick(View v) {
        maskView.setVisibility(View.VISIBLE);
        timePopup.show(anchorView);
    }

    /**
     * Updates the visible label and the query date from one Date with their own patterns, then
     * sets needsReload so the next response is bound whatever its status.
     */
    private void onDateSelected(Date date) {
        timeText.setText(DateUtil.format(date, displayDatePattern));
        queryDate = DateUtil.format(date, queryDatePattern);

        needsReload = true;
        loadUseRate(false, true);
    }

    private void onTimePopDismiss() {
        maskView.setVisibility(View.GONE);
    }

    /**
     * Passes loadLoading false, so the refresh layout itself serves as the loading indicator.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadUseRate(false, false);
    }

    /**
     * Reloads with the wait indicator right after flipping the flag, so the request carries the
     * new count way.
     */
    private void onCountWayToggle(View v) {
        countWayToggled = !countWayToggled;
        loadUseRate(false, true);
    }

    /**
     * Both threshold labels open the same rule settings screen.
     */
    private void onDeviceRuleClick(View v) {
        startAct(UseRateRuleSettingActivity.class);
    }

    private void onOpenRuleClick(View v) {
        startAct(UseRateRuleSettingActivity.class);
    }

    private void showDeviceUseRateDesc(View v) {
        String title = getString(R.string.device_use_rate);
        String desc = getString(R.string.device_use_rate_desc);

        DialogUtils.showConfirmMsgDialog(context, title, desc);
    }

    private void showOpenUseRateDesc(View v) {
        String title = getString(R.string.open_use_rate);
        String desc = getString(R.string.open_use_rate_desc);

        DialogUtils.showConfirmMsgDialog(context, title, desc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_count_time_use_rate_child;
    }


    /**
     * Guarded because it can be called from the event handler before initView has found the list.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void initData() {
        // Arguments may be missing; timeType then falls back to "0", the day mode.
        if (getArguments() != null) {
            timeType = getArguments().getString("timeType");
        }

        if (timeType == null) {
            timeType = "0";
        }

        // The picker range runs from a fixed lower bound up to endDate, and endDate is also the
        // picker's initial selection.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 1);
        Calendar endDate = Calendar.getInstance();

        // Flags handed to DropdownTimePop; day sets three, month two and year one, matching the
        // number of fields in queryDatePattern.
        boolean[] type;
        switch (timeType) {
            case "0":
            default:
                displayDatePattern = getString(R.string.local_yyyy_MM_dd);
                queryDatePattern = "yyyy-MM-dd";
                type = new boolean[]{true, true, true, false, false, false};

                // Day mode starts on yesterday and caps the picker there, while month and year
                // start on the current period.
                endDate.add(Calendar.DATE, -1);
                timeText.setText(DateUtil.format(endDate.getTime(), displayDatePattern));
                queryDate = DateUtil.format(endDate.getTime(), queryDatePattern);
                break;
            case "1":
                displayDatePattern = getString(R.string.local_yyyy_MM);
                queryDatePattern = "yyyy-MM";
                type = new boolean[]{true, true, false, false, false, false};

                timeText.setText(DateUtil.format(endDate.getTime(), displayDatePattern));
                queryDate = DateUtil.format(endDate.getTime(), queryDatePattern);
                break;
            case "2":
                displayDatePattern = getString(R.string.local_yyyy);
                queryDatePattern = "yyyy";
                type = new boolean[]{true, false, false, false, false, false};

                timeText.setText(DateUtil.format(endDate.getTime(), displayDatePattern));
                queryDate = DateUtil.format(endDate.getTime(), queryDatePattern);
                break;
        }

        // Built here rather than in initView because it needs the type flags and date range chosen
        // above; initEvent relies on it already existing.
        timePopup = new DropdownTimePop(context, type, startDate, endDate, endDate.getTime());

        // Starts with an empty list and the header attached, so the header shows with its
        // placeholders before any data arrives.
        rankingAdapter = new RankingAdapter(null);
        rankingAdapter.setHeaderView(headerView);

        recyclerView.setAdapter(rankingAdapter);
    }

    /**
     * Every view used here was found in initView and timePopup was created in initData, so this
     * must run after both.
     */
    @Override
    public void initEvent() {
        timeLayout.setOnClickListener(this::onTimeClick);
        timePopup.setOnDateSelectedChangeListener(this::onDateSelected);
        timePopup.setOnDismissListener(this::onTimePopDismiss);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        sortIcon.setOnClickListener(this::onCountWayToggle);
        goodLimitText.setOnClickListener(this::onDeviceRuleClick);
        badLimitText.setOnClickListener(this::onOpenRuleClick);

        deviceUseRateDescIcon.setOnClickListener(this::showDeviceUseRateDesc);
        openUseRateDescIcon.setOnClickListener(this::showOpenUseRateDesc);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);

        anchorView = findViewById(R.id.v_anchor);
        maskView = findViewById(R.id.view_mask);

        // Inflated with no parent because the adapter hosts it as a header, and scaled before its
        // views are read.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_count_time_use_rate_child, null);

        ViewResourceHelper.scaleView(headerView);
        LinearLayout topView = headerView.findViewById(R.id.ll_top_view);
        // Deferred with post so the height is read after layout; a zero height is not published.
        topView.post(new Runnable() {
            @Override
            public void run() {
                int measuredHeight = topView.getMeasuredHeight();
                if (measuredHeight > 0) {
                    EventBus.getDefault().post(new ViewBgChangeEvent(measuredHeight));
                }
            }
        });


        deviceUseRateText = headerView.findViewById(R.id.tv_device_use_rate);
        overUserText = headerView.findViewById(R.id.tv_over_user);
        openUseRateText = headerView.findViewById(R.id.tv_open_use_rate);
        overUserText2 = headerView.findViewById(R.id.tv_over_user2);

        // The percent unit labels are only given the number typeface, so they are not kept as
        // fields.
        TextView percentUnitText = headerView.findViewById(R.id.tv_percent_unit);
        TextView percentUnitText2 = headerView.findViewById(R.id.tv_percent_unit2);

        goodLimitText = headerView.findViewById(R.id.tv_good_limit);
        badLimitText = headerView.findViewById(R.id.tv_bad_limit);

        goodDeviceCountText = headerView.findViewById(R.id.tv_good_device_count);
        badDeviceCountText = headerView.findViewById(R.id.tv_bad_device_count);

        analyzeText = headerView.findViewById(R.id.tv_analyze);
        overDeviceCountText = headerView.findViewById(R.id.tv_over_device_count);
        lessDeviceCountText = headerView.findViewById(R.id.tv_less_device_count);
        maxOpenUseRateText = headerView.findViewById(R.id.tv_max_open_use_rate);

        sortIcon = headerView.findViewById(R.id.iv_use_rate_sort);

        timeText = headerView.findViewById(R.id.tv_time);
        timeLayout = headerView.findViewById(R.id.ll_time);

        titleView1 = headerView.findViewById(R.id.tv_title);
        titleView2 = headerView.findViewById(R.id.tv_title2);
        titleView3 = headerView.findViewById(R.id.tv_title3);
        titleView4 = headerView.findViewById(R.id.tv_title4);
        titleView5 = headerView.findViewById(R.id.tv_title5);
        titleView6 = headerView.findViewById(R.id.tv_title6);

        deviceUseRateDescIcon = headerView.findViewById(R.id.iv_device_use_rate_desc);
        openUseRateDescIcon = headerView.findViewById(R.id.iv_open_use_rate_desc);

        Typeface typeface = FontUtils.getTypeface();
        deviceUseRateText.setTypeface(typeface);
        openUseRateText.setTypeface(typeface);

        percentUnitText.setTypeface(typeface);
        percentUnitText2.setTypeface(typeface);

        goodDeviceCountText.setTypeface(typeface);
        badDeviceCountText.setTypeface(typeface);
        overDeviceCountText.setTypeface(typeface);
        lessDeviceCountText.setTypeface(typeface);
        maxOpenUseRateText.setTypeface(typeface);

        // Only pull-to-refresh is used; the ranking has no paging.
        refreshLayout.setEnableLoadMore(false);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Placeholder "0%" lines, so the header shows formatted text before the first response.
        overUserText.setText(buildOverUserText("0%"));
        overUserText2.setText(buildOverUserText("0%"));
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so events can arrive while the view is
     * torn down; the handler's adapter guard covers the period before initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusUtils2.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtils2.unregister(this);
    }

    /**
     * A null adapter means initData has not run yet, so no view exists to bind to.
     */
    @Override
    public void onLazyLoadData() {
        if (rankingAdapter == null) {
            return;
        }

        loadUseRate(false, true);
    }

    /**
     * Keeps the current countWayToggled value, scrolls to the top and reloads with forceReload,
     * which shows no loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useRateCountWayChangeEvent(UseRateCountWayChangeEvent event) {
        if (rankingAdapter == null) {
            return;
        }

        scrollToTop();
        loadUseRate(true, false);
    }
}
