/*
 * Shows a machine-utilization report for a user-chosen date range as a scrolling list whose header
 * carries the summary figures, a shift legend and a ranked machine list. After the view and
 * default state are set up, onLazyLoadData fetches the shift dropdown and the report, and each
 * later change feeds back into loadData. A change can come from the calendar popup (range plus
 * shift), the sort picker (shift plus direction), pull-to-refresh or an event on the bus. loadData
 * sends the shared state (startDate, endDate, shiftId, selectedShiftId, ascending) and
 * bindUtilization writes the response into the header and the adapter. bindUtilization also
 * rebuilds the sort picker's options from the shifts returned, so the picker's choices follow the
 * latest response.
 */
package com.belnoria.lightgofactory.ui.fgm.driver.child;

import util.ViewResourceHelper;
import androidx.core.content.ContextCompat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import me.zhouzhuo810.magpiex.utils.RxHelper;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.FontUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.CustomTimeUtilizationEntity;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.event.UseRateCountWayChangeEvent;
import com.belnoria.lightgofactory.data.event.ViewBgChangeEvent;
import com.belnoria.lightgofactory.ui.act.driver.UseRateRuleSettingActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.RangeCalendarPickerView;
import com.squareup.timessquare.CalendarPickerView;

import api.ApiClient;
import com.bigkoo.pickerview.view.OptionsPickerView;
import observer.ApiObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import adapter.DropdownAdapter2;
import adapter.MachineRankAdapter;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CountCustomTimeUseRateChildFragment extends GBaseFragment {

    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MachineRankAdapter machineAdapter;
    /**
     * Shifts from the latest ranking response, in response order; onOptionsSelected maps picker
     * row k to element k-1 of this list.
     */
    private List<CustomTimeUtilizationEntity.UtilizationCustomRankingEntity.ShiftsEntity> shifts;
    private PopupWindow calendarPopup;
    private DropdownAdapter2<DropdownItemEntity> shiftAdapter;
    private RangeCalendarPickerView calendarView;
    /**
     * Applied query range; both start as yesterday, and they are replaced only when the calendar's
     * OK button confirms a different selection.
     */
    private Date startDate, endDate;
    private boolean ascending = true;
    /**
     * Date pattern sent to the API; displayDateFormat comes from a string resource and is used
     * only for the on-screen label.
     */
    private String requestDateFormat;
    private String displayDateFormat;
    private OptionsPickerView optionsPicker;
    private List<String> pickerFirstOptions;
    private List<List<String>> pickerSecondOptions;
    /**
     * Shift filter chosen in the calendar popup's dropdown, null for the "all shifts" entry; sent
     * alongside shiftId, which comes from the sort picker instead.
     */
    private String selectedShiftId;
    /**
     * True until a response has been bound after a range change, so a failed request right after a
     * change still resets the header instead of leaving figures from the old range.
     */
    private boolean rangeChanged = true;
    private View anchorView;
    private View maskView;
    /**
     * Shift chosen in the sort picker, null when its first row (the device entry) is picked.
     */
    private String shiftId;
    private TextView titleText, titleText2, deviceUseRateText, overUserText, openUseRateText, overUserText2, goodLimitText, badLimitText, goodDeviceCountText, bandDeviceCountText;
    private TextView pickerTitleText, timeText;
    private ImageView sortIcon, deviceRateDescIcon, openRateDescIcon;
    private View headerView;
    private LinearLayout shiftRootLayout;
    private LinearLayout timeLayout;
    private List<String> sortTypes;
    /**
     * Display mode from the last response; "1" switches titles to the open-use-rate wording,
     * anything else uses the device-use-rate wording.
     */
    private String showType;
    /**
     * Last picker rows chosen, -1 until the user confirms once; showSortPicker clamps them against
     * the current option sizes before restoring them.
     */
    private int selectedShiftIndex = -1, selectedSortIndex = -1;

    public static CountCustomTimeUseRateChildFragment newInstance() {
        return new CountCustomTimeUseRateChildFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgm_count_custom_time_use_rate_child;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);
        anchorView = findViewById(R.id.v_anchor);
        maskView = findViewById(R.id.view_mask);
        // The header is inflated without a parent because the adapter attaches it later as its
        // header view in initData.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_count_custom_time_use_rate_child, null);
        ViewResourceHelper.scaleView(headerView);
        LinearLayout topViewLayout = headerView.findViewById(R.id.ll_top_view);
        // Posting defers the read until after layout, when the measured height is known; a zero
        // height posts no event.
        topViewLayout.post(() -> {
            int height = topViewLayout.getMeasuredHeight();
            if (height > 0) {
                EventBus.getDefault().post(new ViewBgChangeEvent(height));
            }
        });
        deviceUseRateText = headerView.findViewById(R.id.tv_device_use_rate);
        overUserText = headerView.findViewById(R.id.tv_over_user);
        openUseRateText = headerView.findViewById(R.id.tv_open_use_rate);
        overUserText2 = headerView.findViewById(R.id.tv_over_user2);
        TextView percentUnitText = headerView.findViewById(R.id.tv_percent_unit);
        TextView percentUnitText2 = headerView.findViewById(R.id.tv_percent_unit2);
        goodLimitText = headerView.findViewById(R.id.tv_good_limit);
        badLimitText = headerView.findViewById(R.id.tv_bad_limit);
        goodDeviceCountText = headerView.findViewById(R.id.tv_good_device_count);
        bandDeviceCountText = headerView.findViewById(R.id.tv_bad_device_count);
        sortIcon = headerView.findViewById(R.id.iv_use_rate_sort);
        timeLayout = headerView.findViewById(R.id.ll_time);
        timeText = headerView.findViewById(R.id.tv_time);
        titleText = headerView.findViewById(R.id.tv_title);
        titleText2 = headerView.findViewById(R.id.tv_title2);
        shiftRootLayout = headerView.findViewById(R.id.ll_shift_root);
        deviceRateDescIcon = headerView.findViewById(R.id.iv_device_use_rate_desc);
        openRateDescIcon = headerView.findViewById(R.id.iv_open_use_rate_desc);
        Typeface typeface = FontUtils.getTypeface();
        deviceUseRateText.setTypeface(typeface);
        openUseRateText.setTypeface(typeface);
        percentUnitText.setTypeface(typeface);
        percentUnitText2.setTypeface(typeface);
        goodDeviceCountText.setTypeface(typeface);
        bandDeviceCountText.setTypeface(typeface);
        // Placeholder text until the first response arrives, built the same way bindUtilization
        // builds it for real values.
        overUserText.setText(buildOverUserText("0%"));
        overUserText2.setText(buildOverUserText("0%"));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive before the
        // view exists; the machineAdapter null checks cover that case.
        EventBusUtils2.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils2.unregister(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        displayDateFormat = getString(R.string.local_yyyy_MM_dd);
        requestDateFormat = "yyyy-MM-dd";
        // Sort picker columns: the first lists a device entry followed by one entry per shift, and
        // the second gives the ascending/descending choice for every row of the first.
        pickerFirstOptions = new ArrayList<>();
        pickerFirstOptions.add(getString(R.string.main_tab_device));
        pickerSecondOptions = new ArrayList<>();
        sortTypes = new ArrayList<>();
        sortTypes.add(getString(R.string.asc_text));
        sortTypes.add(getString(R.string.desc_text));
        pickerSecondOptions.add(sortTypes);

        // Starts with no data and zero shifts; bindUtilization supplies both once a response
        // arrives.
        machineAdapter = new MachineRankAdapter(null, 0);
        machineAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(machineAdapter);
        // The default range is the single day before today, so start and end hold the same date.
        Date date = DateUtil.addDays(new Date(), -1);
        endDate = startDate = date;
        String dateStr = DateUtil.format(date, displayDateFormat);
        timeText.setText(dateStr + " " + getString(R.string.all_shift));

        List<DropdownItemEntity> strings = new ArrayList<>();
        // The literal id "invalidId" marks the all-shifts entry; onCalendarOkClick compares
        // against it to send no calendar shift filter.
        strings.add(new DropdownItemEntity(getString(R.string.all_shift), "invalidId", true));
        shiftAdapter = new DropdownAdapter2<>(strings);
    }

    @Override
    public void initEvent() {
        timeLayout.setOnClickListener(this::onTimeLayoutClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        sortIcon.setOnClickListener(this::onSortIconClick);
        deviceRateDescIcon.setOnClickListener(this::onDeviceRateDescClick);
        goodLimitText.setOnClickListener(this::onGoodLimitClick);
        badLimitText.setOnClickListener(this::onBadLimitClick);
        openRateDescIcon.setOnClickListener(this::onOpenRateDescClick);
    }

    @Override
    public void onLazyLoadData() {
        // machineAdapter is created in initData, so this guard skips loading when the lazy-load
        // hook fires before initialization.
        if (machineAdapter == null) {
            return;
        }
        loadShiftOptions();
        // Not silent and with the waiting message as loading view, since this is the first load.
        loadData(false, true);
    }

    /**
     * Delivered on the main thread; the list is scrolled to the top and reloaded silently, with no
     * loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useRateCountWayChangeEvent(UseRateCountWayChangeEvent event) {
        if (machineAdapter == null) {
            return;
        }

        scrollToTop();
        loadData(true, false);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Passing false twice makes the refresh layout itself the loading view, so its spinner
        // ends when the request completes.
        loadData(false, false);
    }

    private void onTimeLayoutClick(View v) {
        showCalendarPopup();
    }

    private void onSortIconClick(View view) {
        showSortPicker();
    }

    private void onDeviceRateDescClick(View view) {
        String title = getString(R.string.device_use_rate);
        String msg = getString(R.string.device_use_rate_desc);
        DialogUtils.showConfirmMsgDialog(context, title, msg);
    }

    private void onGoodLimitClick(View view) {
        startAct(UseRateRuleSettingActivity.class);
    }

    private void onBadLimitClick(View view) {
        startAct(UseRateRuleSettingActivity.class);
    }

    private void onOpenRateDescClick(View view) {
        String title = getString(R.string.open_use_rate);
        String msg = getString(R.string.open_use_rate_desc);
        DialogUtils.showConfirmMsgDialog(context, title, msg);
    }

    private void bindPickerView(com.bigkoo.pickerview.view.BasePickerView popView, View v) {
        ViewResourceHelper.scaleView(v);
        pickerTitleText = v.findViewById(R.id.tv_title);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this::onPickerCancel);
        v.findViewById(R.id.tv_ok).setOnClickListener(this::onPickerOk);
    }

    private void onPickerCancel(View v) {
        optionsPicker.dismiss();
    }

    private void onPickerOk(View v) {
        // returnData reports the wheels' current positions to onOptionsSelected; dismissing first
        // would close the picker without applying the choice.
        optionsPicker.returnData();
        optionsPicker.dismiss();
    }

    /**
     * op1 indexes pickerFirstOptions, whose row 0 is the device entry, so row k is shift k-1: with
     * shifts A and B, op1 = 2 selects B; op2 0 is ascending, 1 descending.
     */
    private void onOptionsSelected(OptionsPickerView optionsPicker, View v, int op1, int op2, int op3) {

        selectedShiftIndex = op1;
        selectedSortIndex = op2;

        if (op1 <= 0) {
            shiftId = null;
        } else {
            shiftId = shifts.get(op1 - 1).getShiftId();
        }
        ascending = op2 == 0;
        // Any confirmed choice reloads with the waiting message, even if nothing changed.
        loadData(false, true);
    }

    private void showSortPicker() {
        if (optionsPicker == null) {
            // Built once and then reused; the custom-layout callback bindPickerView assigns
            // pickerTitleText, which the title line below relies on.
            optionsPicker = new OptionsPickerView.OptionsPickerBuilder(context, this::onOptionsSelected)
                    .setLayoutRes(R.layout.pickerview_options_chose_shift_sort, this::bindPickerView)
                    .setTextColorCenter(ResourceUtil.getColor(R.color.colorBlack80))
                    .setTextColorOut(0xFFDFDFDF)
                    .setCenterTextSize(42)
                    .setOutTextSize(37)
                    .setCyclic(false, false, false)
                    .setLineSpacingMultiplier(3)
                    .setItemVisibleCount(5)
                    .setGravity(Gravity.CENTER)
                    .isCenterLabel(true)
                    .build();
        }

        // The title follows showType from the last response, matching the header titles set in
        // bindUtilization.
        pickerTitleText.setText(getString("1".equals(showType) ? R.string.open_use_rate_sort : R.string.device_use_rate_sort));
        // Options are set again on every show because bindUtilization replaces both lists after
        // each response.
        optionsPicker.setPicker(pickerFirstOptions, pickerSecondOptions);
        int op1 = 0, op2 = 0;
        // A stored row beyond the current list falls back to 0: if row 3 was chosen but the latest
        // response has only one shift (size 2), row 0 is shown.
        if (selectedShiftIndex >= 0 && selectedShiftIndex <= pickerFirstOptions.size() - 1) {
            op1 = selectedShiftIndex;
        }

        if (selectedSortIndex >= 0 && selectedSortIndex <= sortTypes.size() - 1) {
            op2 = selectedSortIndex;
        }

        optionsPicker.setSelectOptions(op1, op2);
        optionsPicker.show();
    }

    /**
     * Confirms the calendar popup: it reads the picked range and the dropdown shift, returns early
     * if neither differs from what is applied, otherwise stores them, relabels the header and
     * reloads.
     */
    private void onCalendarOkClick(View v) {
        List<Date> selectedDates = calendarView.getSelectedDates();
        // An empty selection keeps the popup open and only shows a toast.
        if (selectedDates == null || selectedDates.size() == 0) {
            XToastUtil.showNormalToast(getString(R.string.please_chose_count_time_range));
            return;
        }

        if (calendarPopup != null) {
            calendarPopup.dismiss();
        }

        Date start, end;
        // In range mode the selected dates come in order, so the first and last give the span; a
        // single date gives a one-day range.
        start = selectedDates.get(0);

        if (selectedDates.size() > 1) {
            end = selectedDates.get(selectedDates.size() - 1);
        } else {
            end = start;
        }

        DropdownItemEntity itemEntity = shiftAdapter.getSelectedItem();
        // Local shiftId shadows the field; it holds the calendar dropdown's choice, later stored
        // in selectedShiftId, and leaves the sort picker's shiftId as it is.
        String shiftId = null;
        if (itemEntity != null && !"invalidId".equals(itemEntity.getItemId())) {
            shiftId = itemEntity.getItemId();
        }
        // Dates are compared in their short string form, so only the calendar date matters and
        // times of day are ignored; a null result is treated as an empty string.
        String start1 = DateUtil.getDateSmallString(start);
        String end1 = DateUtil.getDateSmallString(end);
        if (start1 == null) {
            start1 = "";
        }

        if (end1 == null) {
            end1 = "";
        }

        boolean unchanged = start1.equals(DateUtil.getDateSmallString(startDate))
                && end1.equals(DateUtil.getDateSmallString(endDate));
        // With the same dates, the request is skipped when both shifts are null or both name the
        // same shift; going from shift A to all shifts, or from A to B, reloads.
        if (unchanged) {
            if (shiftId == null && selectedShiftId == null) {
                return;
            }
            boolean shiftChanged = shiftId == null || !shiftId.equals(selectedShiftId);
            if (!shiftChanged) {
                return;
            }
            if (selectedShiftId != null && selectedShiftId.equals(shiftId)) {
                return;
            }
        }

        // Marks the range as new so that a failed load still resets the header.
        rangeChanged = true;
        startDate = start;
        endDate = end;
        // The label is "start ~ end" for a multi-day pick or just the date for one day, followed
        // by the dropdown entry's name, for example the all-shifts text.
        String dateStr = selectedDates.size() > 1 ? (DateUtil.format(startDate, displayDateFormat) + " ~ " + DateUtil.format(endDate, displayDateFormat)) : DateUtil.format(startDate, displayDateFormat);
        selectedShiftId = shiftId;
        if (itemEntity != null) {
            dateStr = dateStr + ("".equals(dateStr) ? "" : " ") + itemEntity.getItemName();
        }
        timeText.setText(dateStr);
        loadData(false, true);
    }

    @SuppressLint("InflateParams")
    private void showCalendarPopup() {
        // The popup and calendar are built once; later calls only preselect the applied range and
        // show it again.
        if (calendarPopup == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.pop_calendar_with_shift, null);
            ViewResourceHelper.scaleView(v);
            RecyclerView rv = v.findViewById(R.id.rv_shift);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(shiftAdapter);
            calendarView = v.findViewById(R.id.calendar_view);
            //展示选择器
            Calendar tomorrow = Calendar.getInstance();
            // tomorrow is one day ahead of now. Together with oneYearAgo, one year back, it forms
            // the pair passed to calendarView.init.
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);

            // With the tomorrow bound, this limits the calendar to roughly the past year up to the
            // present.
            Calendar oneYearAgo = Calendar.getInstance();
            oneYearAgo.add(Calendar.YEAR, -1);
            // Range mode lets the user mark a start and end day, which getSelectedDates returns in
            // onCalendarOkClick.
            calendarView.init(oneYearAgo.getTime(), tomorrow.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE);
            v.findViewById(R.id.btn_ok).setOnClickListener(this::onCalendarOkClick);
            calendarPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            calendarPopup.setContentView(v);
            calendarPopup.setFocusable(true);
            // The mask is hidden on every dismissal, whether through OK or by tapping outside the
            // focusable popup.
            calendarPopup.setOnDismissListener(this::hideMask);
            // A background is set so the focusable popup closes on an outside touch or back press.
            calendarPopup.setBackgroundDrawable(new ColorDrawable());
        }

        // The mask dims the content behind the popup while it is open; hideMask removes it.
        maskView.setVisibility(View.VISIBLE);
        // Preselects the applied range so that a selection left unconfirmed is not shown on the
        // next open.
        calendarView.selectDateRange(startDate, endDate);
        calendarPopup.showAsDropDown(anchorView);
    }

    private void hideMask() {
        maskView.setVisibility(View.GONE);
    }

    /**
     * silent suppresses any loading view; otherwise needLoadingAnim picks the waiting message over
     * the refresh layout. notReload, the inverse of silent, is passed to ApiObserver along with
     * the error text.
     */
    private void loadData(boolean silent, boolean needLoadingAnim) {
        boolean notReload = !silent;
        ApiClient.getApi().getCustomTimeUtilization(DateUtil.format(startDate, requestDateFormat), DateUtil.format(endDate, requestDateFormat), shiftId, selectedShiftId, ascending ? "0" : "1")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<CustomTimeUtilizationEntity>(this, getString(R.string.response_error), notReload) {
                    @Override
                    public void dispose(int code, CustomTimeUtilizationEntity data) {
                        // A code below 1 counts as failure; views are reset only when the range
                        // changed, otherwise the previous figures stay.
                        if (code < 1) {
                            // after the query range changed, the views are still reset once on failure
                            if (rangeChanged) {
                                bindUtilization(data);
                            }
                            return;
                        }
                        bindUtilization(data);
                    }
                }.setLoadingView(silent ? null : needLoadingAnim ? getString(R.string.please_wait) : refreshLayout));
    }

    private void bindUtilization(CustomTimeUtilizationEntity data) {
        // Cleared on every bind, success or failure, so only the first failure after a range
        // change resets the views.
        rangeChanged = false;
        if (data != null) {
            // A null response keeps the previous showType; a null value becomes "" because
            // switching on a null String throws.
            showType = data.getShowType();
        }
        if (showType == null) {
            showType = "";
        }

        switch (showType) {
            case "1":
                titleText.setText(getString(R.string.open_use_rate));
                titleText2.setText(getString(R.string.open_use_rate_ranking));
                break;
            default:
                titleText.setText(getString(R.string.device_use_rate));
                titleText2.setText(getString(R.string.device_use_rate_ranking));
                break;
        }
        // Rebuilt from scratch each time: row 0 is the device entry, and one row per returned
        // shift is added below, each with the shared sort list.
        pickerFirstOptions = new ArrayList<>();
        pickerFirstOptions.add(getString(R.string.main_tab_device));
        pickerSecondOptions = new ArrayList<>();
        pickerSecondOptions.add(sortTypes);
        // With no data at all, every header figure is zeroed, the thresholds show "--", the legend
        // is hidden and the list is emptied.
        if (data == null) {
            deviceUseRateText.setText("0");
            openUseRateText.setText("0");
            overUserText.setText(buildOverUserText("0%"));
            overUserText2.setText(buildOverUserText("0%"));
            goodLimitText.setText("--");
            goodDeviceCountText.setText("0");
            badLimitText.setText("--");
            bandDeviceCountText.setText("0");
            shiftRootLayout.setVisibility(View.GONE);
            machineAdapter.setShiftCount(0);
            machineAdapter.clearData();
            return;
        }

        CustomTimeUtilizationEntity.UtilizationRateSurveyEntity utilizationRateSurvey = data.getUtilizationRateSurvey();
        if (utilizationRateSurvey == null) {
            deviceUseRateText.setText("0");
            openUseRateText.setText("0");
            overUserText.setText(buildOverUserText("0%"));
            overUserText2.setText(buildOverUserText("0%"));
        } else {
            // formatNumber and formatPercent fall back to "0" and "0%" for values they cannot
            // format.
            deviceUseRateText.setText(ResourceUtil.formatNumber(utilizationRateSurvey.getDeviceUtilization(), "0"));
            openUseRateText.setText(ResourceUtil.formatNumber(utilizationRateSurvey.getBootUtilization(), "0"));
            overUserText.setText(buildOverUserText(ResourceUtil.formatPercent(utilizationRateSurvey.getDeviceOverUserRatio(), "0%")));
            overUserText2.setText(buildOverUserText(ResourceUtil.formatPercent(utilizationRateSurvey.getBootOverUserRatio(), "0%")));
        }

        CustomTimeUtilizationEntity.UtilizationRatioEntity utilizationRatio = data.getUtilizationRatio();
        if (utilizationRatio == null) {
            goodLimitText.setText("--");
            goodDeviceCountText.setText("0");
            badLimitText.setText("--");
            bandDeviceCountText.setText("0");
        } else {
            // Thresholds get a comparison sign and percent: a good value "80" shows ">80%", a bad
            // value "30" shows "<30%"; empty values show "--".
            goodLimitText.setText(TextUtils.isEmpty(utilizationRatio.getGoodValue()) ? "--" : (">" + utilizationRatio.getGoodValue() + "%"));
            badLimitText.setText(TextUtils.isEmpty(utilizationRatio.getBadValue()) ? "--" : ("<" + utilizationRatio.getBadValue() + "%"));
            goodDeviceCountText.setText(TextUtils.isEmpty(utilizationRatio.getGoodMacCount()) ? "0" : utilizationRatio.getGoodMacCount());
            bandDeviceCountText.setText(TextUtils.isEmpty(utilizationRatio.getBadMacCount()) ? "0" : utilizationRatio.getBadMacCount());
        }

        CustomTimeUtilizationEntity.UtilizationCustomRankingEntity utilizationCustomRanking = data.getUtilizationCustomRanking();
        if (utilizationCustomRanking == null) {
            shiftRootLayout.setVisibility(View.GONE);
            machineAdapter.setShiftCount(0);
            machineAdapter.clearData();
        } else {
            shifts = utilizationCustomRanking.getShifts();
            int size;
            if (shifts == null || shifts.size() == 0) {
                shiftRootLayout.setVisibility(View.GONE);
                size = 0;
            } else {
                size = shifts.size();
                shiftRootLayout.setVisibility(View.VISIBLE);
                // The legend is cleared before re-adding so that repeated responses do not
                // duplicate dots and names.
                shiftRootLayout.removeAllViews();
                for (CustomTimeUtilizationEntity.UtilizationCustomRankingEntity.ShiftsEntity shift : shifts) {
                    addShiftView(shift.getShiftColor(), shift.getShiftName());
                    pickerFirstOptions.add(shift.getShiftName());
                    pickerSecondOptions.add(sortTypes);
                }
            }
            // The adapter receives the shift count even when it is zero, so rows are laid out for
            // the current number of shifts.
            machineAdapter.setShiftCount(size);
            List<CustomTimeUtilizationEntity.UtilizationCustomRankingEntity.MachinesEntity> machines = utilizationCustomRanking.getMachines();
            if (machines == null || machines.size() == 0) {
                machineAdapter.clearData();
            } else {
                machineAdapter.setList(utilizationCustomRanking.getMachines());
            }
        }
    }

    /**
     * Appends one legend entry, a colored dot followed by the shift name, to shiftRootLayout;
     * sizes go through DensityUtil.scale like the rest of the scaled layout.
     */
    private void addShiftView(String color, String shiftName) {
        int size = DensityUtil.scale(20);
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        Drawable drawable = ResourceUtil.getDrawable(R.drawable.bg_circle_green);
        // An unparseable color falls back to transparent, and SRC_OVER paints the chosen color
        // over the circle drawable.
        drawable.setColorFilter(ResourceUtil.parseColor(color, ResourceUtil.getColor(R.color.colorTransparent)), PorterDuff.Mode.SRC_OVER);
        iv.setImageDrawable(drawable);
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.scale(18);
        lp.rightMargin = DensityUtil.scale(47);
        tv.setLayoutParams(lp);
        // The size is already scaled to pixels, so it is applied in px units to avoid a second
        // scaling.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.scale(37));
        tv.setTextColor(ResourceUtil.getColor(R.color.colorBlack80));
        tv.setText(shiftName);
        shiftRootLayout.addView(iv);
        shiftRootLayout.addView(tv);
    }

    /**
     * Colors only the inserted value inside the over-user template; the template must contain
     * "%s", whose index equals where the value lands after formatting. For example, with "%s" at
     * index 5 and s = "12%", the span covers 5 to 8.
     */
    private SpannableString buildOverUserText(String s) {
        String overUserText = getString(R.string.over_user);

        int start = overUserText.indexOf("%s");
        int end = start + s.length();

        String text = String.format(overUserText, s);

        SpannableString spannableString = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.colorMainGreen);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Fetches the options for the calendar popup's shift dropdown; on failure the list stays as
     * set in initData.
     */
    private void loadShiftOptions() {
        ApiClient
                .getApi()
                .getDropdownItems("1")
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<List<DropdownItemEntity>>(this) {
                    @Override
                    public void dispose(int code, List<DropdownItemEntity> data) {
                        if (code < 1) {
                            return;
                        }
                        List<DropdownItemEntity> shiftData = new ArrayList<>();
                        // The all-shifts entry is always put first, ahead of the returned shifts,
                        // so the calendar dropdown can still clear the shift filter.
                        shiftData.add(new DropdownItemEntity(getString(R.string.all_shift), "invalidId", true));
                        if (data != null && data.size() > 0) {
                            shiftData.addAll(data);
                        }

                        shiftAdapter.setList(shiftData);
                    }
                });
    }

    /**
     * Public so other code can reset the scroll position; the null check covers calls made before
     * the view exists.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
