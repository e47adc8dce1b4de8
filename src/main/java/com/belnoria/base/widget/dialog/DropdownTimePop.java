/*
 * Shows a date/time wheel picker in a PopupWindow dropped below an anchor view, with its range
 * given either as a pair of years or as a pair of Calendar bounds. Constructors only store
 * settings. The popup, its layout and the WheelTime are built lazily on the first show call, which
 * inflates the layout, wires the cancel and confirm buttons, then applies the show flags, selected
 * date and range. The resetPop overloads update the stored settings and rebuild the wheels only
 * when the popup already exists; otherwise the new values take effect on the first show. Confirm
 * reports the wheel's date to the change listener.
 */
package com.belnoria.base.widget.dialog;

import util.ViewResourceHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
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
import com.belnoria.base.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 下拉时间选择器（封装PopWindow）
 */
public class DropdownTimePop {

    private final Context mContext;

    /**
     * Passed to WheelTime.setCyclic each time the wheels are rebuilt.
     */
    private final boolean mCycle;
    /**
     * Flags compared at indices 0 to 5 by showTypeChange, in the same order as the year, month,
     * day, hours, minutes and seconds labels set in initWheelTime; an array shorter than six
     * throws ArrayIndexOutOfBoundsException when compared.
     */
    private boolean[] mShowType;
    /**
     * Null until the first show; selectedDate and every resetPop overload only store values while
     * it is null.
     */
    private PopupWindow mChooseTimePop;
    private WheelTime mWheelTime;
    /**
     * Last confirmed or externally set date; when null the wheels start on the current time.
     */
    private Date mSelectedDate;
    /**
     * The Calendar pair and the year pair are kept exclusive by resetPop, where setting one clears
     * the other, and show prefers the years when both are present.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private Integer mStartYear;
    private Integer mEndYear;

    private PopupWindow.OnDismissListener mOnDismissListener;
    private OnDateSelectedChangeListener mOnDateSelectedChangeListener;
    private LinearLayout mTimePickerView;
    private OnLayoutInflateFinishListener mOnLayoutInflateFinishListener;
    /**
     * Set when resetPop changes the show flags and consumed by the next confirm, so the listener
     * fires even if the picked time equals mSelectedDate; cancel leaves it set.
     */
    private boolean mShowTypeChange = false;
    private final int mLayoutResId;

    public DropdownTimePop(Context context, boolean[] showType) {
        // Both bounds default to the current year, giving a range of January 1 to December 31 of
        // this year.
        this(context, showType, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.YEAR));
    }

    public DropdownTimePop(Context context, boolean[] showType, int startYear, int endYear) {
        this(context, showType, startYear, endYear, null);
    }

    public DropdownTimePop(Context context, boolean[] showType, int startYear, int endYear,
                           Date selectedDate) {
        this(context, showType, startYear, endYear, selectedDate, true);
    }

    /**
     * @param cycle true 循环滚动，false  关闭循环滚动
     */
    public DropdownTimePop(Context context, boolean[] showType, int startYear, int endYear,
                           Date selectedDate, boolean cycle) {
        this(context, showType, startYear, endYear, selectedDate, cycle,
                R.layout.pop_view_choose_year_month);
    }

    /**
     * 自定义大小和样式
     *
     * @param layoutResId 自定义布局
     */
    public DropdownTimePop(Context context, boolean[] showType, int startYear, int endYear,
                           Date selectedDate, boolean cycle, int layoutResId) {
        // A custom layout must contain views with ids tv_cancel, tv_ok and timepicker, since init
        // and initPop look them up and call methods on the buttons.
        mContext = context;
        mShowType = showType;
        mStartYear = startYear;
        mEndYear = endYear;
        mSelectedDate = selectedDate;
        mCycle = cycle;
        mLayoutResId = layoutResId;
        // The destroy observer is registered at construction, so the popup is closed with the
        // hosting activity even if it was shown long after.
        bindLifeCycle(mContext);
    }

    public DropdownTimePop(Context context, boolean[] showType, Calendar startDate, Calendar endDate) {
        this(context, showType, startDate, endDate, null);
    }

    public DropdownTimePop(Context context, boolean[] showType, Calendar startDate, Calendar endDate,
                           Date selectedDate) {
        this(context, showType, startDate, endDate, selectedDate, true);
    }

    /**
     * @param cycle true 循环滚动，false  关闭循环滚动
     */
    public DropdownTimePop(Context context, boolean[] showType, Calendar startDate, Calendar endDate,
                           Date selectedDate, boolean cycle) {
        this(context, showType, startDate, endDate, selectedDate, cycle,
                R.layout.pop_view_choose_year_month);
    }

    /**
     * 自定义大小和样式
     *
     * @param layoutResId 自定义布局
     */
    public DropdownTimePop(Context context, boolean[] showType, Calendar startDate, Calendar endDate,
                           Date selectedDate, boolean cycle, int layoutResId) {
        mContext = context;
        mShowType = showType;
        // If either bound is null here and resetPop never supplies a range, show throws
        // IllegalArgumentException.
        mStartDate = startDate;
        mEndDate = endDate;
        mSelectedDate = selectedDate;
        mCycle = cycle;
        mLayoutResId = layoutResId;
        bindLifeCycle(mContext);
    }

    /**
     * 与生命周期绑定
     */
    private void bindLifeCycle(Context context) {
        // Only a ComponentActivity exposes a Lifecycle here; other contexts get no automatic
        // dismiss.
        if (context instanceof ComponentActivity) {
            Lifecycle lifecycle = ((ComponentActivity) context).getLifecycle();
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    // Unregisters so the lifecycle no longer references this picker, then closes
                    // the popup if it is showing.
                    lifecycle.removeObserver(this);
                    dismiss();
                }
            });
        }
    }

    private void init(View contentView) {

        TextView tempToDayBar = contentView.findViewById(R.id.tv_cancel);
        TextView btnSubmit = contentView.findViewById(R.id.tv_ok);

        // Full width of the window and as tall as the inflated layout.
        mChooseTimePop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -----确定和取消按钮
        btnSubmit.setOnClickListener(v -> {

            // The flag is read and cleared before any early return, so one show-type change forces
            // at most one notification.
            boolean typeChange = mShowTypeChange;
            mShowTypeChange = false;

            if (mChooseTimePop != null) {
                mChooseTimePop.dismiss();
            }

            // The popup is dismissed even when no wheels exist; nothing is reported in that case.
            if (mWheelTime == null) {
                return;
            }

            // Skips the listener when the flags are unchanged and the wheel time equals the stored
            // date to the millisecond; a null on either side always counts as a change.
            Date date = mWheelTime.getTime();
            // 如果类型改变，属于同一个类型不做改变
            if (!typeChange && mSelectedDate != null && date != null
                    && mSelectedDate.getTime() == date.getTime()) {
                return;
            }

            // Stores the confirmed date so later rebuilds of the wheels reopen on it.
            mSelectedDate = date;
            if (mOnDateSelectedChangeListener != null) {
                mOnDateSelectedChangeListener.onDateSelectedChange(date);
            }
        });

        // Cancel only closes the popup; mSelectedDate and the wheel positions stay as they are.
        tempToDayBar.setOnClickListener(v -> {
            if (mChooseTimePop != null) {
                mChooseTimePop.dismiss();
            }
        });

        mChooseTimePop.setContentView(contentView);
        mChooseTimePop.setOutsideTouchable(true);
        mChooseTimePop.setFocusable(true);
        // Applies a listener set before the popup existed; setOnDismissListener handles later
        // changes.
        mChooseTimePop.setOnDismissListener(mOnDismissListener);
        // An empty ColorDrawable background is set together with outside-touchable and focusable
        // so the popup can be closed by touching outside it.
        mChooseTimePop.setBackgroundDrawable(new ColorDrawable());
    }

    private void initPop(Calendar startDate, Calendar endDate) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // 把布局文件渲染成一个View对象
        @SuppressLint("InflateParams")
        View contentView = layoutInflater.inflate(mLayoutResId, null);
        // Scaling happens before the inflate listener sees the view and before the wheels are
        // created.
        ViewResourceHelper.scaleView(contentView);

        // The inflate listener runs only here, on the first show, so it must be registered before
        // then.
        if (mOnLayoutInflateFinishListener != null) {
            mOnLayoutInflateFinishListener.onFinish(this, contentView);
        }

        // 时间转轮
        mTimePickerView = contentView.findViewById(R.id.timepicker);

        // Buttons and the PopupWindow come first; initWheelTime then needs mTimePickerView, found
        // just above.
        init(contentView);

        // Wheels are created before the range because initWheelTimeRange calls setRangDate on
        // mWheelTime.
        initWheelTime();
        initWheelTimeRange(startDate, endDate);
    }

    /**
     * Same sequence as the Calendar overload, with the year pair turned into a full-year range.
     */
    private void initPop(int startYear, int endYear) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // 把布局文件渲染成一个View对象
        @SuppressLint("InflateParams")
        View contentView = layoutInflater.inflate(mLayoutResId, null);
        ViewResourceHelper.scaleView(contentView);

        if (mOnLayoutInflateFinishListener != null) {
            mOnLayoutInflateFinishListener.onFinish(this, contentView);
        }

        // 时间转轮
        mTimePickerView = contentView.findViewById(R.id.timepicker);

        init(contentView);

        initWheelTime();
        initWheelTimeRange(startYear, endYear);
    }

    private void initWheelTime() {

        // A fresh WheelTime is built over the same container on each call, which is how new show
        // flags take effect; the size argument goes through the same ViewResourceHelper scaling as
        // the layout.
        mWheelTime = new WheelTime(mTimePickerView, mShowType, Gravity.CENTER,
                ViewResourceHelper.getScaledValue(41));

        // Positions the wheels now; the range methods select the same date again after setting
        // bounds.
        Date date = mSelectedDate != null ? mSelectedDate : new Date();
        selectDate(date);

        mWheelTime.setLabels(mContext.getString(R.string.pickerview_year),
                mContext.getString(R.string.pickerview_month),
                mContext.getString(R.string.pickerview_day),
                mContext.getString(R.string.pickerview_hours),
                mContext.getString(R.string.pickerview_minutes),
                mContext.getString(R.string.pickerview_seconds));
        mWheelTime.setCyclic(mCycle);

        mWheelTime.setDividerColor(0xFFDDDDDD);
        mWheelTime.setDividerType(WheelView.DividerType.FILL);
        mWheelTime.setLineSpacingMultiplier(3.0F);
        // Colors are ARGB: unselected text uses alpha 0x7f, about half opacity, of the centre text
        // color.
        mWheelTime.setTextColorOut(0x7f333333);
        mWheelTime.setTextColorCenter(0xff333333);
        mWheelTime.isCenterLabel(false);
    }

    private void initWheelTimeRange(Calendar startDate, Calendar endDate) {
        // The date is selected again after the bounds change so the wheels show it within the new
        // range.
        mWheelTime.setRangDate(startDate, endDate);
        Date date = mSelectedDate != null ? mSelectedDate : new Date();
        selectDate(date);
    }

    private void initWheelTimeRange(int startYear, int endYear) {
        Calendar startDate;
        Calendar endDate;

        startDate = Calendar.getInstance();
        // Calendar months are zero-based, 0 being January and 11 December, so start year Y and end
        // year Z span January 1 of Y at 00:00:00 to December 31 of Z at 23:59:59.
        startDate.set(startYear, 0, 1, 0, 0, 0);

        endDate = Calendar.getInstance();
        endDate.set(endYear, 11, 31, 23, 59, 59);

        mWheelTime.setRangDate(startDate, endDate);
        Date date = mSelectedDate != null ? mSelectedDate : new Date();
        selectDate(date);
    }

    // 选中时间转轮Date
    private void selectDate(Date date) {
        // Null dates are ignored, leaving the wheels where they are.
        if (date == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mWheelTime.setDate(calendar);
    }

    /**
     * Stores the date even before the popup exists so the first show opens on it; once built, the
     * wheels move immediately without notifying the listener.
     */
    public void selectedDate(Date date) {
        if (date == null) {
            return;
        }

        mSelectedDate = date;

        if (mChooseTimePop == null) {
            return;
        }

        selectDate(date);
    }

    public void resetPop(int startYear, int endYear) {
        // Returns early only when a year range is stored and equals the new one; switching from a
        // Calendar range always proceeds.
        if (mStartYear != null && mEndYear != null
                && !timeRangeChange(mStartYear, mEndYear, startYear, endYear)) {
            return;
        }
        mStartYear = startYear;
        mEndYear = endYear;

        // Clearing the Calendar pair makes the year pair the only range show and
        // resetPop(boolean[]) will use.
        mStartDate = null;
        mEndDate = null;

        if (mChooseTimePop == null) {
            return;
        }

        initWheelTimeRange(startYear, endYear);
    }

    public void resetPop(Calendar startDate, Calendar endDate) {
        // Bounds are compared by epoch milliseconds, not by Calendar equality.
        if (mStartDate != null && mEndDate != null
                && !timeRangeChange(mStartDate, mEndDate, startDate, endDate)) {
            return;
        }
        mStartDate = startDate;
        mEndDate = endDate;

        // Clearing the years matters because show checks the year pair first.
        mStartYear = null;
        mEndYear = null;

        if (mChooseTimePop == null) {
            return;
        }

        initWheelTimeRange(startDate, endDate);
    }

    /**
     * 重置 pop
     *
     * @param showType 显示类型
     */
    public void resetPop(boolean[] showType) {
        // Equal flags change nothing, not even the pending show-type flag.
        if (!showTypeChange(showType, mShowType)) {
            return;
        }
        mShowTypeChange = true;

        mShowType = showType;

        if (mChooseTimePop == null) {
            return;
        }

        initWheelTime();
        // A new WheelTime gets no range from initWheelTime, so the stored one is applied again,
        // the Calendar pair taking precedence here.
        if (mStartDate != null && mEndDate != null) {
            initWheelTimeRange(mStartDate, mEndDate);
        } else {
            initWheelTimeRange(mStartYear, mEndYear);
        }
    }

    public void resetPop(int startYear, int endYear, boolean[] showType) {
        // With unchanged flags this is just a range update and the show-type flag is not raised.
        if (!showTypeChange(mShowType, showType)) {
            resetPop(startYear, endYear);
            return;
        }
        mShowTypeChange = true;

        mShowType = showType;

        mStartYear = startYear;
        mEndYear = endYear;
        mStartDate = null;
        mEndDate = null;

        if (mChooseTimePop == null) {
            return;
        }

        initWheelTime();
        initWheelTimeRange(mStartYear, mEndYear);
    }

    public void resetPop(Calendar startDate, Calendar endDate, boolean[] showType) {
        if (!showTypeChange(mShowType, showType)) {
            resetPop(startDate, endDate);
            return;
        }

        mShowTypeChange = true;

        mShowType = showType;

        mStartDate = startDate;
        mEndDate = endDate;

        mStartYear = null;
        mEndYear = null;

        if (mChooseTimePop == null) {
            return;
        }

        initWheelTime();
        initWheelTimeRange(mStartDate, mEndDate);
    }

    public void show(View asAnchor) {
        show(asAnchor, 0, 0);
    }

    public void show(View asAnchor, int xoff, int yoff) {
        if (asAnchor == null) {
            return;
        }

        // The first show builds everything from whichever range is stored; with neither pair
        // complete it throws.
        if (mChooseTimePop == null) {
            if (mStartYear != null && mEndYear != null) {
                // 指定的年份，月份、日期默认起始和结束均为 1-1 ~ 12-31
                initPop(mStartYear, mEndYear);
            } else if (mEndDate != null && mStartDate != null) {
                initPop(mStartDate, mEndDate);
            } else {
                throw new IllegalArgumentException("time range init error");
            }
        }

        // Later shows reuse the same popup and wheels, which keep their last position.
        mChooseTimePop.showAsDropDown(asAnchor, xoff, yoff);
    }

    public void show(View parent, int xoff, int yoff, int gravity) {
        if (parent == null) {
            return;
        }

        if (mChooseTimePop == null) {
            if (mStartYear != null && mEndYear != null) {
                // 指定的年份，月份、日期默认起始和结束均为 1-1 ~ 12-31
                initPop(mStartYear, mEndYear);
            } else if (mEndDate != null && mStartDate != null) {
                initPop(mStartDate, mEndDate);
            } else {
                throw new IllegalArgumentException("time range init error");
            }
        }

        // Same lazy build as the other overload; this showAsDropDown variant aligns the popup to
        // the anchor with the given gravity.
        mChooseTimePop.showAsDropDown(parent, xoff, yoff, gravity);
    }

    private boolean timeRangeChange(int oldStart, int oldEnd, int newStart, int newEnd) {
        return oldStart != newStart || oldEnd != newEnd;
    }

    private boolean timeRangeChange(Calendar oldStart, Calendar oldEnd, Calendar newStart,
                                    Calendar newEnd) {
        // Compares each bound as epoch milliseconds via getTime().
        return oldStart.getTime().getTime() != newStart.getTime().getTime()
                || oldEnd.getTime().getTime() != newEnd.getTime().getTime();
    }

    private boolean showTypeChange(boolean[] t1, boolean[] t2) {
        // Element-wise comparison of exactly indices 0 to 5; extra elements are ignored and
        // shorter arrays throw.
        return (t1[0] != t2[0] || t1[1] != t2[1] || t1[2] != t2[2] || t1[3] != t2[3]
                || t1[4] != t2[4] || t1[5] != t2[5]);
    }

    public void dismiss() {
        // Does nothing before the first show or when the popup is already hidden.
        if (mChooseTimePop != null && mChooseTimePop.isShowing()) {
            mChooseTimePop.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // Stored so a popup built later receives it in init.
        mOnDismissListener = onDismissListener;
        if (mChooseTimePop != null) {
            mChooseTimePop.setOnDismissListener(onDismissListener);
        }
    }

    public void setOnLayoutInflateFinishListener(OnLayoutInflateFinishListener onLayoutInflateFinishListener) {
        this.mOnLayoutInflateFinishListener = onLayoutInflateFinishListener;
    }

    public void setOnDateSelectedChangeListener(
            OnDateSelectedChangeListener onDateSelectedChangeListener) {
        this.mOnDateSelectedChangeListener = onDateSelectedChangeListener;
    }

    public interface OnLayoutInflateFinishListener {

        /**
         * 布局加载完成
         *
         * @param pop         {@link DropdownTimePop}
         * @param contentView {@link PopupWindow#getContentView()}
         */
        void onFinish(DropdownTimePop pop, View contentView);
    }

    /**
     * Called from the confirm button only, after the popup has been dismissed.
     */
    public interface OnDateSelectedChangeListener {

        /**
         * 选中日期
         */
        void onDateSelectedChange(Date date);
    }
}
