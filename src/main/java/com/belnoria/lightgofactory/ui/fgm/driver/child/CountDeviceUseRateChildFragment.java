/*
 * Shows device utilization rates for one time period, which is chosen by the "time_type" argument:
 * 0 is the last seven days, 1 a month, 2 a year and 3 a picked date range. initView builds the
 * list header, initData sets date formats, default dates and the adapter for the period, and
 * initEvent wires the listeners, so the three must run in that order. Date changes,
 * pull-to-refresh, lazy loading and the rate-calculation event all go through loadData. The
 * response reaches bindEntity, which fills the header and hands the detail list through the search
 * filter to the adapter. startDate, endDate, selectedDateValue, needReload and scrollEnabled are
 * shared across these paths.
 */
package com.belnoria.lightgofactory.ui.fgm.driver.child;

import util.ViewResourceHelper;
import androidx.core.content.ContextCompat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import util.DensityUtil;
import util.KeyboardUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.DateUtil;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.EventBusUtils2;
import com.belnoria.lightgofactory.common.utils.FontUtils;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.DeviceUtilizationEntity;
import com.belnoria.lightgofactory.data.event.UseRateCountWayChangeEvent;
import com.belnoria.lightgofactory.data.event.ViewBgChangeEvent;
import com.belnoria.lightgofactory.ui.act.driver.UseRateCompareActivity;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;
import com.belnoria.lightgofactory.ui.widget.DropdownTimePop;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;
import com.belnoria.lightgofactory.ui.widget.RangeCalendarPickerView;
import com.squareup.timessquare.CalendarPickerView;

import api.ApiClient;
import observer.ApiObserver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import adapters.UtilizationAdapter;


/**
 * @apiNote 设备稼动率child
 */
@SuppressLint("SetTextI18n,InflateParams")
public class CountDeviceUseRateChildFragment extends GBaseFragment {
    /**
     * Kept in step by setDisplayMode and read by onChangeModeClick to toggle between the two
     * layouts.
     */
    private int displayMode = 0; // 显示方式，0 列表显示，1 方格显示
    /**
     * Built lazily by showCalendar, together with calendarPicker, and only reached for timeType 3,
     * so onCalendarConfirm can rely on calendarPicker being set.
     */
    private PopupWindow calendarPopup;
    private RangeCalendarPickerView calendarPicker;
    /**
     * Only timeType 0 and 3 set startDate and endDate; for 1 and 2 both stay null but are still
     * passed to the compare page.
     */
    private Date startDate;
    private Date endDate;
    // 日期格式化字符串
    private String displayFormat;
    /**
     * Pattern for values sent to the API, while displayFormat is a localized resource used only
     * for dateText.
     */
    private String valueFormat;
    // 日期
    private String selectedDateValue;
    /**
     * Read by the layout managers' canScrollVertically. A touch on the list turns it on; search
     * focus or the fragment becoming invisible turns it off.
     */
    private boolean scrollEnabled = false;// RecyclerView是否滚动

    /**
     * Full unfiltered list from the last response, so each search re-filters from the complete
     * data. It becomes null when a null entity is bound.
     */
    private List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> utilizationDetails; // 稼动率详情,用于搜索过滤
    /**
     * Created only for timeType 1 and 2, so it is null otherwise, which is why initEvent checks
     * it.
     */
    private DropdownTimePop dropdownTimePop;

    private TextView dateText;// 时间
    private TextView deviceUseRateText; // 设备稼动率
    private TextView bootUseRateText; // 设备开机稼动率
    private TextView deviceOverUserText; // 设备稼动率超出全部设备百分比
    private TextView bootOverUserText; // 开机稼动率超出全部设备百分比
    private TextView compareHintText;
    private TextView useRateTitleText;

    private View maskView;
    private View anchorView;
    private Button compareButton;
    private ImageView changeModeImage; // 更改显示方式的按钮
    private ImageView deviceDescImage; // 设备稼动率描述按钮
    private ImageView bootDescImage; // 开机稼动率描述按钮
    private EditText searchEdit;
    private LinearLayout dateChooseLayout;
    private GSmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View headerView;
    private UtilizationAdapter adapter;
    private int timeType; // 时间类型 0 七日  1 月  2 年  3日期段
    /**
     * Set on every date change and cleared in bindEntity. loadData's observer binds a response
     * with code below 1 only while this is true.
     */
    private boolean needReload = true;// 日期改变后是否需要刷新页面

    @Override
    public int getLayoutId() {
        return R.layout.fgm_use_rate_child_device;
    }

    /**
     * 构建超出百分比的文本
     */
    private SpannableString buildOverUserText(String percent) {
        // The span position comes from the template: the first %s is where percent is inserted, so
        // the span starts at key1Pos and runs percent.length() characters. For example, with %s at
        // index 2 and "35%", the span covers 2 to 5.
        String template = getString(R.string.over_user);
        int key1Pos = template.indexOf("%s"); // 第一个占位符的位置
        int word1Length = percent.length(); // "百分比"
        int word1End = key1Pos + word1Length; // 第一个单词结束的位置
        String tmpString = String.format(template, percent);
        SpannableString spannableString = new SpannableString(tmpString);
        // INCLUSIVE_EXCLUSIVE keeps the color on text inserted at the start but not after the end.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorMainGreen)),
                key1Pos, word1End, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void onDateChooseClick(View v) {
        // Month and year show the dropdown under the anchor with the dim mask, and the range type
        // opens the calendar. The seven-day type has a fixed range, so a click does nothing.
        switch (timeType) {
            case 1:
            case 2: {
                maskView.setVisibility(View.VISIBLE);
                dropdownTimePop.show(anchorView);
            }
            break;
            case 3: {
                showCalendar();
            }
            break;
            case 0:
            default:
                break;
        }
    }

    /**
     * Callback from dropdownTimePop. It updates both the shown text and the API value, then forces
     * a reload with a waiting dialog.
     */
    private void onDateSelected(Date date) {
        dateText.setText(DateUtil.format(date, displayFormat));
        selectedDateValue = DateUtil.format(date, valueFormat);
        needReload = true;
        loadData(false, true);
    }

    /**
     * 显示设备稼动率描述
     */
    private void showDeviceUseRateDesc(View v) {
        String title = getString(R.string.device_use_rate);
        String content = getString(R.string.device_use_rate_desc);
        DialogUtils.showConfirmMsgDialog(context, title, content);
    }

    /**
     * 显示开机稼动率描述
     */
    private void showOpenUseRateDesc(View v) {
        String title = getString(R.string.open_use_rate);
        String content = getString(R.string.open_use_rate_desc);
        DialogUtils.showConfirmMsgDialog(context, title, content);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        anchorView = findViewById(R.id.v_anchor);
        maskView = findViewById(R.id.view_mask);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rv);

        // The cast expects the list's default item animator. Turning off change animations stops
        // the cross-fade when notifyItemChanged toggles an item's selection.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // Inflated without a parent because the adapter later attaches it as its header. The
        // inflater is taken from getActivity(), so this needs the fragment to be attached.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_use_rate_child_device, null);
        ViewResourceHelper.scaleView(headerView);
        // 用于更新标题颜色
        LinearLayout topView = headerView.findViewById(R.id.ll_top_view);

        // post runs after layout, when the measured height is known. The height is only sent when
        // positive, so a zero-height measure posts no ViewBgChangeEvent.
        topView.post(new Runnable() {
            @Override
            public void run() {
                int top = topView.getMeasuredHeight();
                if (top > 0) {
                    EventBus.getDefault().post(new ViewBgChangeEvent(top));
                }
            }
        });
        searchEdit = headerView.findViewById(R.id.et_search);
        bootOverUserText = headerView.findViewById(R.id.tv_boot_over_user);
        deviceOverUserText = headerView.findViewById(R.id.tv_device_over_user);
        dateChooseLayout = headerView.findViewById(R.id.ll_choose_date);
        dateText = headerView.findViewById(R.id.tv_date);
        useRateTitleText = headerView.findViewById(R.id.tv_use_rate_title);
        compareHintText = headerView.findViewById(R.id.tv_add_compare_hint);
        deviceUseRateText = headerView.findViewById(R.id.tv_device_use_rate);
        bootUseRateText = headerView.findViewById(R.id.tv_boot_use_rate);
        compareButton = headerView.findViewById(R.id.btn_compare);

        Typeface typeface = FontUtils.getTypeface();
        deviceUseRateText.setTypeface(typeface);
        bootUseRateText.setTypeface(typeface);

        changeModeImage = headerView.findViewById(R.id.iv_change_mode);
        deviceDescImage = headerView.findViewById(R.id.iv_device_use_rate_desc);
        bootDescImage = headerView.findViewById(R.id.iv_open_use_rate_desc);

        // Both texts show a 0% placeholder until the first response is bound.
        deviceOverUserText.setText(buildOverUserText("0%"));
        bootOverUserText.setText(buildOverUserText("0%"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while visible, so events can arrive
        // before initData. The subscriber therefore checks adapter first.
        EventBusUtils2.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils2.unregister(this);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops list scrolling and drops search focusability when hidden; onSearchClick makes the
        // field focusable again on the next tap.
        scrollEnabled = false;
        if (searchEdit != null) {
            searchEdit.setFocusable(false);
        }
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // 获取参数
            timeType = getArguments().getInt("time_type", 0);
        }

        // 最小日期
        Calendar minTime = Calendar.getInstance();
        // Lower bound given to DropdownTimePop for month and year choices; nowTime is both its
        // upper bound and its initial selection.
        minTime.set(2000, Calendar.FEBRUARY, 1);

        Calendar nowTime = Calendar.getInstance();

        // Each case sets the date button style, the two formats and the default dates before the
        // adapter is created.
        switch (timeType) {
            case 3: {
                dateChooseLayout.setBackgroundResource(R.drawable.bg_stroke_round_rect_200dp_white);
                dateText.setTextColor(ResourceUtil.getColor(R.color.colorWhite));
                displayFormat = getString(R.string.local_yyyy_MM_dd);
                valueFormat = "yyyy-MM-dd";
                // The range type defaults to a single day, yesterday, with startDate equal to
                // endDate.
                nowTime.add(Calendar.DAY_OF_MONTH, -1);// 默认昨天
                startDate = nowTime.getTime();
                endDate = startDate;

                String dateString = DateUtil.format(startDate, displayFormat);
                dateText.setText(dateString);
                selectedDateValue = null;
            }
            break;
            case 2: {
                dateChooseLayout.setBackgroundResource(R.drawable.bg_stroke_round_rect_200dp_white);
                dateText.setTextColor(ResourceUtil.getColor(R.color.colorWhite));
                displayFormat = getString(R.string.local_yyyy);
                valueFormat = "yyyy";
                String dateString = DateUtil.format(nowTime.getTime(), displayFormat);
                dateText.setText(dateString);
                selectedDateValue = DateUtil.format(nowTime.getTime(), valueFormat);

                // Only the first flag is on here, while month mode below turns on the first two.
                // The array goes straight to DropdownTimePop.
                boolean[] enableTypes = new boolean[]{true, false, false, false, false, false};

                dropdownTimePop = new DropdownTimePop(context, enableTypes,
                        minTime, nowTime, nowTime.getTime());
            }
            break;
            case 1: {
                dateChooseLayout.setBackgroundResource(R.drawable.bg_stroke_round_rect_200dp_white);
                dateText.setTextColor(ResourceUtil.getColor(R.color.colorWhite));
                displayFormat = getString(R.string.local_yyyy_MM);
                valueFormat = "yyyy-MM";
                String dateString = DateUtil.format(nowTime.getTime(), displayFormat);
                dateText.setText(dateString);
                selectedDateValue = DateUtil.format(nowTime.getTime(), valueFormat);

                boolean[] enableTypes = new boolean[]{true, true, false, false, false, false};

                dropdownTimePop = new DropdownTimePop(context, enableTypes,
                        minTime, nowTime, nowTime.getTime());
            }
            break;
            case 0: {
                dateChooseLayout.setBackgroundResource(R.drawable.bg_round_rect_200dp_trans_white_20_border);
                dateText.setTextColor(ResourceUtil.getColor(R.color.colorWhite80));
                displayFormat = getString(R.string.local_yyyy_MM_dd);
                valueFormat = "yyyy-MM-dd";

                // Yesterday is the end and six more days back is the start, giving seven days
                // inclusive. For example, on the 10th the range is the 3rd to the 9th.
                nowTime.add(Calendar.DAY_OF_MONTH, -1);// 默认昨天
                endDate = nowTime.getTime();
                nowTime.add(Calendar.DAY_OF_MONTH, -6);
                startDate = nowTime.getTime();

                String startDateString = DateUtil.format(startDate, displayFormat);
                String endDateString = DateUtil.format(endDate, displayFormat);

                dateText.setText(startDateString + " ~ " + endDateString);
                selectedDateValue = null;
            }
            break;
            default:
                break;
        }

        adapter = new UtilizationAdapter(utilizationDetails, timeType);

        // 添加header
        adapter.setHeaderView(headerView);

        // 添加空页面
        TextView emptyView = ResourceUtil.createEmptyView(context);
        emptyView.setPadding(DensityUtil.scale(26), 0, 0, 0);
        adapter.setEmptyView(emptyView);
        // Keeps the header, with its date button and search field, visible when the list is empty.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setFooterWithEmptyEnable(true);

        // Installs the layout manager and attaches the adapter to the list; until this runs the
        // list has no adapter.
        setDisplayMode(displayMode);
    }

    private void hideMask() {
        maskView.setVisibility(View.GONE);
    }

    private void onChangeModeClick(View v) {
        // The compare hint is hidden in grid mode and shown again in list mode, and the icon
        // switches along with it.
        if (displayMode == 0) {
            compareHintText.setVisibility(View.INVISIBLE);
            changeModeImage.setImageResource(R.mipmap.mosi2);
            setDisplayMode(1);
        } else {
            compareHintText.setVisibility(View.VISIBLE);
            changeModeImage.setImageResource(R.mipmap.rectangle);
            setDisplayMode(0);
        }
    }

    private void onCompareClick(View v) {
        // 转到稼动率比较页面
        Intent intent = new Intent(getActivity(), UseRateCompareActivity.class);
        // The period is sent both ways: the date string, null for timeType 0 and 3, and the Date
        // bounds, null for 1 and 2. The receiver gets the same shape for every type.
        intent.putExtra("timeType", timeType);
        intent.putExtra("date", selectedDateValue);
        intent.putExtra("startTime", startDate);
        intent.putExtra("endTime", endDate);
        intent.putParcelableArrayListExtra("selected_device", adapter.getSelectedList());
        startActWithIntent(intent);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position is an index into getData(), but the header takes adapter position 0, so the
        // changed row is notified at position + 1.
        DeviceUtilizationEntity.UtilizationRateDetailsEntity entity = this.adapter.getData().get(position);
        entity.setChoose(!entity.isChoose());
        this.adapter.notifyItemChanged(position + 1);

        updateCompareButton(compareButton);
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        // Uses refreshLayout as the loading view and leaves needReload unchanged, so a code below
        // 1 only updates the page if an earlier date change left needReload true.
        loadData(false, false);
    }

    private boolean onRecyclerTouch(View v, MotionEvent event) {
        // Any touch on the list enables scrolling and hides the keyboard. Returning false lets the
        // list still handle the touch itself.
        scrollEnabled = true;
        // 收起键盘
        KeyboardUtils.hideKeyboard(searchEdit);
        return false;
    }

    private void onSearchClick(View v) {
        // Already focusable or focused means the keyboard flow is active, so nothing is repeated.
        if (searchEdit.isFocusable() || searchEdit.hasFocus()) {
            return;
        }

        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        KeyboardUtils.showKeyboard(searchEdit);// 获取焦点后弹出键盘
    }

    private void onSearchFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // While the search field has focus, the list stops scrolling; the next touch on the
            // list turns scrolling back on.
            scrollEnabled = false;
        }
    }

    /**
     * 点击日期选择确定后的回调
     */
    private void onCalendarConfirm(View v) {
        // 日历选择
        List<Date> selectedDates = calendarPicker.getSelectedDates();
        // An empty selection shows a toast and leaves the popup open so the user can pick again.
        if (selectedDates == null || selectedDates.size() == 0) {
            XToastUtil.showNormalToast(getString(R.string.please_chose_count_time_range));
            return;
        }
        if (calendarPopup != null) {
            calendarPopup.dismiss();
        }

        // In range mode the picker returns every day in the span, so the first and last entries
        // are the bounds; a single entry means a one-day range.
        Date startDate1 = selectedDates.get(0);
        Date endDate1;

        if (selectedDates.size() > 1) {
            endDate1 = selectedDates.get(selectedDates.size() - 1);
        } else {
            endDate1 = startDate1;
        }

        // 格式化字符串
        String tmpStartDate = DateUtil.getDateSmallString(startDate1);
        // Null strings become "" so the equality check below cannot throw. If both bounds match
        // the current ones, the method returns without reloading, after the popup is already
        // dismissed.
        tmpStartDate = (tmpStartDate == null) ? "" : tmpStartDate;
        String tmpEndDate = DateUtil.getDateSmallString(endDate1);
        tmpEndDate = (tmpEndDate == null) ? "" : tmpEndDate;

        // 日期没有变化，不做刷新
        if (tmpStartDate.equals(DateUtil.getDateSmallString(startDate)) &&
                tmpEndDate.equals(DateUtil.getDateSmallString(endDate))) {
            return;
        }
        needReload = true;

        startDate = startDate1;
        endDate = endDate1;
        String dateString;
        // A one-day pick shows one date; a longer one shows "start ~ end", matching the seven-day
        // format.
        if (selectedDates.size() > 1) {
            dateString = DateUtil.format(startDate, displayFormat) + " ~ " +
                DateUtil.format(endDate, displayFormat);
        } else {
            dateString = DateUtil.format(startDate, displayFormat);
        }
        dateText.setText(dateString);
        loadData(false, true);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isSilent, boolean useDialog) {
        // Only the parameters for the current timeType are filled and the rest stay null. The
        // seven-day type sends no date parameters at all.
        String startDateString = null;
        String endDateString = null;
        String monthString = null;
        String yearString = null;
        switch (timeType) {
            case 1:
                monthString = selectedDateValue;
                break;
            case 2:
                yearString = selectedDateValue;
                break;
            case 3:
                startDateString = DateUtil.format(startDate, valueFormat);
                endDateString = DateUtil.format(endDate, valueFormat);
                break;
            case 0:
            default:
                break;
        }
        // The loading view is chosen this way: silent means none, useDialog means a "please wait"
        // dialog, and otherwise the pull-to-refresh header.
        ApiClient.getApi().getDeviceUtilization(timeType + "", "1", monthString,
                yearString, startDateString, endDateString, null)
                .compose(RxHelper.io_main())
                .subscribe(new ApiObserver<DeviceUtilizationEntity>(this,
                        getString(R.string.response_error), !isSilent) {
                    @Override
                    public void dispose(int code, DeviceUtilizationEntity entity) {
                        // A code below 1 is bound only after a date change or before any first
                        // bind, while any other code always rebinds.
                        if (code < 1) {
                            // 当重新加载数据后才改变页面
                            if (needReload) {
                                bindEntity(entity);
                            }
                        } else {
                            bindEntity(entity);
                        }
                    }
                }.setLoadingView(isSilent ? null : ((useDialog) ? getString(R.string.please_wait) : refreshLayout)));
    }

    private void showCalendar() {
        // Built once on first use, so its limits of one year back to tomorrow are fixed at that
        // first opening.
        if (calendarPopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_calendar_without_shift, null);
            ViewResourceHelper.scaleView(view);
            calendarPicker = view.findViewById(R.id.calendar_view);

            // 构建日历日期选择框
            // 最大日期
            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.DAY_OF_YEAR, 1);
            // 最小日期
            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.YEAR, -1);

            // RANGE mode lets the user pick a start and end day, which onCalendarConfirm reads
            // back from getSelectedDates.
            calendarPicker.init(minDate.getTime(), maxDate.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE);

            view.findViewById(R.id.btn_ok).setOnClickListener(this::onCalendarConfirm);

            calendarPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            calendarPopup.setContentView(view);
            calendarPopup.setFocusable(true);
            // Dismissing the calendar by any route, including the OK button, removes the dim mask.
            calendarPopup.setOnDismissListener(this::onCalendarDismiss);
            calendarPopup.setBackgroundDrawable(new ColorDrawable());
        }
        maskView.setVisibility(View.VISIBLE);
        // The last confirmed range is preselected each time the popup opens, so an unconfirmed
        // change is dropped on reopen.
        calendarPicker.selectDateRange(startDate, endDate);
        calendarPopup.showAsDropDown(anchorView);
    }

    private void onCalendarDismiss() {
        maskView.setVisibility(View.GONE);
    }

    private void setDisplayMode(int displayMode) {
        // A new layout manager is made on every switch. Each one reads scrollEnabled live, so
        // scrolling stays under touch control in both modes. Setting the adapter again rebinds
        // rows in the new layout.
        this.displayMode = displayMode;
        if (displayMode == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return scrollEnabled;
                }
            });
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return scrollEnabled;
                }
            });
        }
        adapter.setDisplayMode(this.displayMode);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新比较按钮文字
     */
    private void updateCompareButton(TextView compareButton) {
        // The button shows the number of selected devices and is disabled when none are chosen, so
        // the compare page always gets at least one device.
        List<DeviceUtilizationEntity.UtilizationRateDetailsEntity> tmpList = adapter.getSelectedList();
        compareButton.setText(getString(R.string.compre) + "(" + tmpList.size() + ")");
        compareButton.setEnabled(tmpList.size() > 0);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initEvent() {
        // initEvent needs initView and initData to have run, since it uses the header views, the
        // adapter and dropdownTimePop.
        dateChooseLayout.setOnClickListener(this::onDateChooseClick);

        if (dropdownTimePop != null) {
            dropdownTimePop.setOnDateSelectedChangeListener(this::onDateSelected);
            dropdownTimePop.setOnDismissListener(this::hideMask);
        }
        changeModeImage.setOnClickListener(this::onChangeModeClick);

        compareButton.setOnClickListener(this::onCompareClick);

        adapter.setOnItemChildClickListener(this::onItemChildClick);

        refreshLayout.setOnRefreshListener(this::onRefresh);

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-filters, including clearing the text, which restores the full
                // list.
                filterDetails();
            }
        });

        recyclerView.setOnTouchListener(this::onRecyclerTouch);

        searchEdit.setOnClickListener(this::onSearchClick);
        searchEdit.setOnFocusChangeListener(this::onSearchFocusChange);

        deviceDescImage.setOnClickListener(this::showDeviceUseRateDesc);
        bootDescImage.setOnClickListener(this::showOpenUseRateDesc);
    }

    private void filterDetails() {
        String filter = searchEdit.getText().toString().trim();
        // Trimming means text of only spaces counts as empty and shows all data.
        if (filter.length() == 0) {
            adapter.setAllData(utilizationDetails);
        } else {
            adapter.setFilterData(utilizationDetails, filter);
        }
    }

    private void bindEntity(DeviceUtilizationEntity entity) {
        // needReload is cleared first, so a later response with code below 1 is ignored until the
        // date changes again.
        needReload = false;
        // A null entity resets the figures to zero and empties the list, and the compare button
        // drops to zero.
        if (entity == null) {
            utilizationDetails = null;
            deviceUseRateText.setText("0");
            bootUseRateText.setText("0");
            deviceOverUserText.setText(buildOverUserText("0%"));
            bootOverUserText.setText(buildOverUserText("0%"));
            adapter.setList(null);
            updateCompareButton(compareButton);
            return;
        }

        // showType 0 selects the device title; any other value selects the power-on title.
        String titleText = getString(entity.getShowType() == 0 ? R.string.use_rate_zoushi_device
                : R.string.use_rate_zoushi_boot);
        useRateTitleText.setText(titleText);

        // The default strings are used for a missing value, so the header never shows blank text.
        deviceUseRateText.setText(ResourceUtil.formatNumber(entity.getDeviceUseRate(), "0"));
        bootUseRateText.setText(ResourceUtil.formatNumber(entity.getBootUtilization(), "0"));
        deviceOverUserText.setText(buildOverUserText(ResourceUtil.formatPercent(entity.getDeviceUtilizationOverPercent(), "0%")));
        bootOverUserText.setText(buildOverUserText(ResourceUtil.formatPercent(entity.getBootUtilizationOverPercent(), "0%")));
        utilizationDetails = entity.getUtilizationRateDetails();
        // The new list passes through the current search text, so an active filter still applies
        // after a reload.
        filterDetails();

        updateCompareButton(compareButton);
    }

    @Override
    public void onLazyLoadData() {
        // The adapter is created in initData, so a lazy load that comes earlier is skipped.
        if (adapter == null) {
            return;
        }
        loadData(false, true);
    }

    /**
     * 稼动率计算方式改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useRateCountWayChangeEvent(UseRateCountWayChangeEvent event) {
        if (adapter == null) {
            return;
        }
        // The list scrolls to the top and reloads silently with no loading view; needReload is
        // unchanged, so a code below 1 may leave the page as it was.
        scrollToTop();
        loadData(true, false);
    }

    public void scrollToTop() {
        // Guarded because callers may come before initView has found the list.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
