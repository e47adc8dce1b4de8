/*
 * A date-time picker in a PopupWindow, shown as a dropdown under an anchor view and built from an
 * inflated layout around a WheelTime. The range is kept either as start/end years or as a Calendar
 * pair; the reset methods null whichever mode they replace. Only the seven-argument year
 * constructor builds the popup at once; otherwise show builds it on first call, and until then
 * reset and selection calls only store state. Confirm passes the wheel's date to
 * OnDateSelectedChangeListener only when it differs from the stored one, and when the context is a
 * ComponentActivity its destruction closes the popup.
 */
package com.belnoria.lightgofactory.ui.widget;

import util.ViewResourceHelper;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;


import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.WheelTime;
import com.belnoria.lightgofactory.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日时分秒（自定义布局）
 */
public class DropdownTimePop2 {
    private final Context mContext;
    private final boolean mCycle;
    /**
     * The inflated layout must contain views with ids tv_cancel, tv_ok and timepicker, since init
     * and initPop look them up without null checks.
     */
    private final int mLayoutResId;
    private LinearLayout mTimePickerView;
    /**
     * Null until the popup is built; reset, selectedDate and show use this null check to tell
     * whether to only store values or to apply them to the wheels.
     */
    private PopupWindow mChooseTimePop;
    private WheelTime mWheelTime;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private OnDateSelectedChangeListener mOnDateSelectedChangeListener;

    /**
     * showTypeChange reads indices 0 to 5, so every array stored here needs at least six entries.
     */
    private boolean[] mShowType;
    private Calendar mStartDate;
    private Calendar mEndDate;
    /**
     * Last date positioned by selectDate or confirmed with the submit button; it is the reference
     * that decides whether confirm fires the change listener.
     */
    private Date mSelectedDate;
    /**
     * Boxed so null can mark year mode as inactive while a Calendar range is in use.
     */
    private Integer mStartYear;
    private Integer mEndYear;
    /**
     * 布局完成后回调
     */
    private OnLayoutInflateFinishListener mOnLayoutInflateFinishListener;

    /**
     * Range defaults to the current year only, and nothing is inflated here; the first show builds
     * the popup from these years.
     */
    public DropdownTimePop2(Context context, boolean[] showTimeTypes) {
        mContext = context;
        mShowType = showTimeTypes;
        // 开始和结束年份都默认为当前年份
        mStartYear = mEndYear = Calendar.getInstance().get(Calendar.YEAR);
        mCycle = true;
        mLayoutResId = R.layout.pop_view_choose_year_month;
        bindLifeCycle(context);
    }

    public DropdownTimePop2(Context context, boolean[] showTimeTypes, int startYear, int endYear) {
        this(context, showTimeTypes, startYear, endYear, null);
    }

    public DropdownTimePop2(Context context, boolean[] showTimeTypes, int startYear, int endYear,
                            Date defaultSelectedDate) {
        this(context, showTimeTypes, startYear, endYear, defaultSelectedDate, true);
    }

    public DropdownTimePop2(Context context, boolean[] showTimeTypes, int startYear, int endYear,
                            Date defaultSelectedDate,
                            boolean cycleDisplay) {
        this(context, showTimeTypes, startYear, endYear, defaultSelectedDate,
                cycleDisplay, R.layout.pop_view_choose_year_month);
    }

    public DropdownTimePop2(Context context, boolean[] showTimeTypes, int startYear, int endYear,
                            Date defaultSelectedDate,
                            boolean cycleDisplay, int layoutResId) {
        mContext = context;
        mShowType = showTimeTypes;
        mStartYear = startYear;
        mEndYear = endYear;
        mSelectedDate = defaultSelectedDate;
        mCycle = cycleDisplay;
        mLayoutResId = layoutResId;
        // Builds the popup immediately, so an OnLayoutInflateFinishListener set later never runs
        // for an instance made through this constructor.
        initPop(startYear, endYear);
        bindLifeCycle(context);
    }

    public DropdownTimePop2(Context context, boolean[] showTimeTypes, Calendar startCalendar, Calendar endCalendar) {
        this(context, showTimeTypes, startCalendar, endCalendar, null);
    }

    public DropdownTimePop2(Context context, boolean[] showTimeTypes,
                            Calendar startCalendar, Calendar endCalendar, Date defaultSelectedDate) {
        this(context, showTimeTypes, startCalendar, endCalendar, defaultSelectedDate, true);
    }

    public DropdownTimePop2(Context context, boolean[] showTimeTypes,
                            Calendar startCalendar, Calendar endCalendar, Date defaultSelectedDate,
                            boolean cycleDisplay) {
        this(context, showTimeTypes, startCalendar, endCalendar, defaultSelectedDate,
                cycleDisplay, R.layout.pop_view_choose_year_month);
    }

    public DropdownTimePop2(Context context, boolean[] showTimeTypes,
                            Calendar startCalendar, Calendar endCalendar, Date defaultSelectedDate,
                            boolean cycleDisplay, int layoutResId) {
        mContext = context;
        mShowType = showTimeTypes;
        mStartDate = startCalendar;
        mEndDate = endCalendar;
        mSelectedDate = defaultSelectedDate;
        mCycle = cycleDisplay;
        mLayoutResId = layoutResId;
        // No build here; show later builds from the Calendar pair, and throws if both bounds were
        // passed as null.
        bindLifeCycle(context);
    }

    /**
     * Only a ComponentActivity context gets the hook; for any other context the popup stays open
     * until dismissed by hand.
     */
    private void bindLifeCycle(Context context) {
        if (context instanceof ComponentActivity) {
            Lifecycle lifecycle = ((ComponentActivity) context).getLifecycle();
            lifecycle.addObserver(new LifecycleObserver() {
                @SuppressWarnings("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    // The observer removes itself before closing the popup so the lifecycle holds
                    // no further reference to this picker.
                    lifecycle.removeObserver(this);
                    DropdownTimePop2.this.dismiss();
                }
            });
        }
    }

    private void init(View view) {
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_submit = view.findViewById(R.id.tv_ok);

        // Full width, height sized to the layout.
        mChooseTimePop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        //确定
        tv_submit.setOnClickListener(v -> {
            if (mChooseTimePop != null) {
                mChooseTimePop.dismiss();
            }
            if (mWheelTime == null) {
                return;
            }
            Date date = mWheelTime.getTime();
            // Compares epoch millis, so confirming the same instant already selected closes the
            // popup without calling the listener.
            if (mSelectedDate != null && date != null && mSelectedDate.getTime() == date.getTime()) {
                return;
            }
            mSelectedDate = date;
            if (mOnDateSelectedChangeListener != null) {
                mOnDateSelectedChangeListener.onDateSelectedChange(date);
            }
        });
        //取消
        tv_cancel.setOnClickListener(v -> {
            if (mChooseTimePop != null) {
                mChooseTimePop.dismiss();
            }
        });

        mChooseTimePop.setContentView(view);
        // Outside-touchable together with the empty ColorDrawable background lets a tap outside
        // close the popup; focusable lets it take key and back events.
        mChooseTimePop.setOutsideTouchable(true);
        mChooseTimePop.setFocusable(true);
        // The listener is captured at build time; setOnDismissListener also updates an already
        // built popup.
        mChooseTimePop.setOnDismissListener(mOnDismissListener);
        mChooseTimePop.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Order matters: the layout is inflated and scaled, the timepicker container is found, init
     * creates the PopupWindow, initWheelTime needs mTimePickerView, and the range is applied last
     * to the new wheels.
     */
    private void initPop(Calendar startDate, Calendar endDate) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
        ViewResourceHelper.scaleView(view);
        // The listener runs after inflation and scaleView but before the timepicker lookup and
        // button wiring, so it can adjust the layout those steps use.
        if (mOnLayoutInflateFinishListener != null) {
            mOnLayoutInflateFinishListener.onFinish(this, view);
        }
        mTimePickerView = view.findViewById(R.id.timepicker);
        init(view);
        initWheelTime();
        initWheelTimeRange(startDate, endDate);
    }

    private void initPop(int startYear, int endYear) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
        ViewResourceHelper.scaleView(view);
        if (mOnLayoutInflateFinishListener != null) {
            mOnLayoutInflateFinishListener.onFinish(this, view);
        }
        mTimePickerView = view.findViewById(R.id.timepicker);
        init(view);
        initWheelTime();
        initWheelTimeRange(startYear, endYear);
    }


    /**
     * Each call creates a new WheelTime on the same container, which is how a change of show types
     * rebuilds the wheels.
     */
    private void initWheelTime() {
        mWheelTime = new WheelTime(mTimePickerView, mShowType,
                17, 41);
        mWheelTime.setLunarMode(false);
        selectDate(new Date());
        mWheelTime.setLabels(mContext.getString(R.string.pickerview_year),
                mContext.getString(R.string.pickerview_month),
                mContext.getString(R.string.pickerview_day),
                mContext.getString(R.string.pickerview_hours),
                mContext.getString(R.string.pickerview_minutes),
                mContext.getString(R.string.pickerview_seconds));
        // Cyclic follows the mCycle flag fixed at construction.
        mWheelTime.setCyclic(mCycle);

        // 设置分割线的颜色
        mWheelTime.setDividerColor(-0x222223);
        // 设置分割线的样式
        mWheelTime.setDividerType(WheelView.DividerType.FILL);
        mWheelTime.setLineSpacingMultiplier(3F);
        mWheelTime.setTextColorOut(0x7F333333);
        mWheelTime.setTextColorCenter(0xFF333333);

        // 是否只在中间项显示label
        mWheelTime.isCenterLabel(Boolean.FALSE);
    }

    /**
     * Sets year bounds and then repositions the wheels, falling back to the current date when none
     * is stored.
     */
    private void initWheelTimeRange(int startYear, int endYear) {
        mWheelTime.setStartYear(startYear);
        mWheelTime.setEndYear(endYear);
        selectDate(mSelectedDate == null ? new Date() : mSelectedDate);
    }

    private void initWheelTimeRange(Calendar startDate, Calendar endDate) {
        mWheelTime.setRangDate(startDate, endDate);
        selectDate(mSelectedDate == null ? new Date() : mSelectedDate);
    }

    /**
     * Null is ignored so the wheels keep their position. Calendar.MONTH is zero-based, e.g. a date
     * in March passes 2, and is handed to setPicker as is.
     */
    private void selectDate(Date selectDate) {
        if (selectDate == null) {
            return;
        }
        mSelectedDate = selectDate;
        Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(selectDate);
        int selectYear = selectCal.get(Calendar.YEAR);
        int selectMonth = selectCal.get(Calendar.MONTH);
        int selectDay = selectCal.get(Calendar.DAY_OF_MONTH);
        int selectHour = selectCal.get(Calendar.HOUR_OF_DAY);
        int selectMinute = selectCal.get(Calendar.MINUTE);
        int selectSecond = selectCal.get(Calendar.SECOND);

        mWheelTime.setPicker(selectYear, selectMonth, selectDay, selectHour,
                selectMinute, selectSecond);
    }

    /**
     * 显示类型是否变化
     *
     * @param oldBooleans 旧的显示类型
     * @param newBooleans 新的显示类型
     * @return 变化了返回true, 否则false
     */
    private boolean showTypeChange(boolean[] oldBooleans, boolean[] newBooleans) {
        // Any single differing flag among the six counts as a change.
        return oldBooleans[0] != newBooleans[0]
                || oldBooleans[1] != newBooleans[1]
                || oldBooleans[2] != newBooleans[2]
                || oldBooleans[3] != newBooleans[3]
                || oldBooleans[4] != newBooleans[4]
                || oldBooleans[5] != newBooleans[5];
    }

    /**
     * 时间范围是否变化了
     *
     * @param startYear    开始年
     * @param endYear      结束年
     * @param newStartDate 新的开始年
     * @param newEndDate   新的结束年
     * @return 变化了返回true, 否则false
     */
    private boolean timeRangeChange(int startYear, int endYear, int newStartDate, int newEndDate) {
        return startYear != newStartDate || endYear != newEndDate;
    }

    /**
     * 时间范围是否变化了
     *
     * @param startDate    开始日期
     * @param endDate      结束日期
     * @param newStartDate 新的开始日期
     * @param newEndDate   新的结束日期
     * @return 变化了返回true, 否则false
     */
    private boolean timeRangeChange(Calendar startDate, Calendar endDate,
                                    Calendar newStartDate, Calendar newEndDate) {
        // Compared by epoch millis, so two separate Calendar objects for the same instant count as
        // unchanged.
        return startDate.getTime().getTime() != newStartDate.getTime().getTime()
                || endDate.getTime().getTime() != newEndDate.getTime().getTime();
    }


    /**
     * 显示类型相同时，重新设置时间范围
     *
     * @param startYear 新的开始年份
     * @param endYear   新的结束年份
     */
    public void resetPop(int startYear, int endYear) {
        // When the previous range was a Calendar pair the stored years are null, so the new years
        // are always applied.
        if (mStartYear != null && mEndYear != null) {
            if (!timeRangeChange(mStartYear, mEndYear, startYear, endYear)) {
                return;
            }
        }
        mStartYear = startYear;
        mEndYear = endYear;
        mStartDate = null;
        mEndDate = null;
        // Before the popup exists only the values are stored; show builds with them later.
        if (mChooseTimePop == null) {
            return;
        }

        initWheelTimeRange(startYear, endYear);
    }

    /**
     * 显示类型相同时，重新设置时间范围
     *
     * @param startDate 新的开始日期
     * @param endDate   新的结束日期
     */
    public void resetPop(Calendar startDate, Calendar endDate) {
        // When the previous range was in years the stored Calendars are null, so the new bounds
        // are always applied.
        if (mStartDate != null && mEndDate != null) {
            if (!timeRangeChange(mStartDate, mEndDate, startDate, endDate)) {
                return;
            }
        }
        mStartDate = startDate;
        mEndDate = endDate;
        mStartYear = null;
        mEndYear = null;
        if (mChooseTimePop == null) {
            return;
        }

        initWheelTimeRange(startDate, endDate);
    }

    /**
     * Null is ignored. Before the build the date is only stored; afterwards the wheels move at
     * once.
     */
    public void selectedDate(Date date) {
        if (date == null) {
            return;
        }
        if (mChooseTimePop == null) {
            mSelectedDate = date;
        } else {
            selectDate(date);
        }
    }

    public void dismiss() {
        // Safe to call before the popup exists or while it is hidden.
        if (mChooseTimePop != null && mChooseTimePop.isShowing()) {
            mChooseTimePop.dismiss();
        }
    }

    public void show(View view) {
        show(view, 0, 0);
    }

    public void show(View view, int x, int y) {
        if (view == null) {
            return;
        }
        // Builds on first show from whichever range mode is set; with neither set the call throws
        // IllegalArgumentException.
        if (mChooseTimePop == null) {
            if (mStartYear != null && mEndYear != null) {
                initPop(mStartYear, mEndYear);
            } else if (mStartDate != null && mEndDate != null) {
                initPop(mStartDate, mEndDate);
            } else {
                throw new IllegalArgumentException("time range init error");
            }
        }

        // x and y offset the popup from the anchor's lower-left corner.
        mChooseTimePop.showAsDropDown(view, x, y);
    }

    public void show(View view, int x, int y, int gravity) {
        if (view == null) {
            return;
        }
        if (mChooseTimePop == null) {
            if (mStartYear != null && mEndYear != null) {
                initPop(mStartYear, mEndYear);
            } else if (mStartDate != null && mEndDate != null) {
                initPop(mStartDate, mEndDate);
            } else {
                throw new IllegalArgumentException("time range init error");
            }
        }

        // Same as the other show overload, but the gravity aligns the popup against the anchor.
        mChooseTimePop.showAsDropDown(view, x, y, gravity);
    }

    public void resetPop(int startYear, int endYear, boolean[] showTypes) {
        // When the flags change, the stored show types and range are replaced and, if the popup
        // exists, the wheels are rebuilt before the range is reapplied.
        if (showTypeChange(mShowType, showTypes)) {
            mShowType = showTypes;
            mStartYear = startYear;
            mEndYear = endYear;
            mStartDate = null;
            mEndDate = null;
            if (mChooseTimePop == null) {
                return;
            }
            initWheelTime();
            initWheelTimeRange(startYear, endYear);
            return;
        }
        //显示参数没有变化
        resetPop(startYear, endYear);
    }

    public void resetPop(Calendar startDate, Calendar endDate, boolean[] showTypes) {
        if (showTypeChange(mShowType, showTypes)) {
            mShowType = showTypes;
            mStartDate = startDate;
            mEndDate = endDate;
            mStartYear = null;
            mEndYear = null;
            if (mChooseTimePop == null) {
                return;
            }
            initWheelTime();
            initWheelTimeRange(startDate, endDate);
            return;
        }
        //显示参数没有变化
        resetPop(startDate, endDate);
    }

    public void resetPop(boolean[] showTypes) {
        // The argument order does not matter here, since the check is inequality on each flag.
        if (!showTypeChange(showTypes, mShowType)) {
            return;
        }
        mShowType = showTypes;
        if (mChooseTimePop == null) {
            return;
        }
        initWheelTime();
        // The Calendar range wins when both bounds are set; otherwise the stored years are used.
        if (mStartDate != null && mEndDate != null) {
            initWheelTimeRange(mStartDate, mEndDate);
        } else {
            initWheelTimeRange(mStartYear, mEndYear);
        }
    }

    /**
     * Takes effect only if set before the popup is built, because initPop calls it once.
     */
    public void setOnLayoutInflateFinishListener(OnLayoutInflateFinishListener onLayoutInflateFinishListener) {
        mOnLayoutInflateFinishListener = onLayoutInflateFinishListener;
    }

    public void setOnDateSelectedChangeListener(OnDateSelectedChangeListener onDateSelectedChangeListener) {
        mOnDateSelectedChangeListener = onDateSelectedChangeListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        if (mChooseTimePop != null) {
            mChooseTimePop.setOnDismissListener(onDismissListener);
        }
    }


    /**
     * onFinish receives the picker and the inflated root after scaling and before the timepicker
     * lookup and button wiring.
     */
    public interface OnLayoutInflateFinishListener {
        void onFinish(DropdownTimePop2 pop, View layout);
    }

    /**
     * Called with the wheel's date when confirm yields a date different from the stored one.
     */
    public interface OnDateSelectedChangeListener {
        void onDateSelectedChange(Date date);
    }
}
