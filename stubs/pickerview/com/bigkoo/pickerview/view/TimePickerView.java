package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomLayoutListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): a date and time
 * picker on {@link WheelTime}, in the caller's layout (a LinearLayout with the id timepicker).
 */
public class TimePickerView extends BasePickerView {

    /** The time chosen when the picker returns its data. */
    public interface OnTimeSelectListener {
        void onTimeSelect(TimePickerView picker, Date date);
    }

    /** The time chosen, with the view handed to the picker when it returned its data (or null). */
    public interface OnTimeSelectWithViewListener {
        void onTimeSelect(TimePickerView picker, View v, Date date);
    }

    public static class TimePickerBuilder {
        final PickerOptions options;
        final OnTimeSelectListener selectListener;
        final OnTimeSelectWithViewListener selectWithViewListener;
        boolean[] type = {true, true, true, false, false, false};
        Calendar startDate;
        Calendar endDate;
        String[] labels;

        public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
            options = new PickerOptions(context);
            selectListener = listener;
            selectWithViewListener = null;
        }

        public TimePickerBuilder(Context context, OnTimeSelectWithViewListener listener) {
            options = new PickerOptions(context);
            selectListener = null;
            selectWithViewListener = listener;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }

        public TimePickerBuilder setDividerType(WheelView.DividerType type) {
            options.dividerType = type;
            return this;
        }

        public TimePickerBuilder setTitleSize(int size) {
            options.titleSize = size;
            return this;
        }

        public TimePickerBuilder setLayoutRes(int layoutRes, CustomLayoutListener listener) {
            options.layoutRes = layoutRes;
            options.customLayoutListener = listener;
            return this;
        }

        public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerBuilder setContentTextSize(int size) {
            options.textSizeCenter = size;
            return this;
        }

        public TimePickerBuilder setOutTextSize(int size) {
            options.textSizeOut = size;
            return this;
        }

        public TimePickerBuilder setTextColorCenter(int color) {
            options.textColorCenter = color;
            return this;
        }

        public TimePickerBuilder setTextColorOut(int color) {
            options.textColorOut = color;
            return this;
        }

        /** Which wheels show: year, month, day, hours, minutes, seconds. */
        public TimePickerBuilder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerBuilder setLabel(String year, String month, String day, String hours, String minutes,
                                          String seconds) {
            labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
            options.lineSpacingMultiplier = multiplier;
            return this;
        }

        /** Horizontal text offsets of the six wheels; the wheels here centre their text. */
        public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int minutes, int seconds) {
            // All six offsets are ignored and nothing is stored, unlike Android-PickerView, which
            // shifts each wheel's text sideways by its offset.
            return this;
        }

        public TimePickerBuilder isCenterLabel(boolean centerLabel) {
            options.centerLabel = centerLabel;
            return this;
        }

        public TimePickerBuilder setDividerColor(int color) {
            options.dividerColor = color;
            return this;
        }

        public TimePickerBuilder isDialog(boolean dialog) {
            options.showAsDialog = dialog;
            options.dialogGravity = dialog ? Gravity.CENTER : Gravity.BOTTOM;
            return this;
        }

        public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
            options.cancelable = cancelable;
            return this;
        }
    }

    private final WheelTime wheelTime;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectWithViewListener selectWithViewListener;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.options, R.id.timepicker);
        selectListener = builder.selectListener;
        selectWithViewListener = builder.selectWithViewListener;
        wheelTime = new WheelTime(wheelContainer, builder.type, Gravity.CENTER, options.textSizeCenter);
        wheelTime.setTextSizeOut(options.textSizeOut);
        wheelTime.setTextColorCenter(options.textColorCenter);
        wheelTime.setTextColorOut(options.textColorOut);
        wheelTime.setDividerColor(options.dividerColor);
        wheelTime.setDividerType(options.dividerType);
        wheelTime.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheelTime.isCenterLabel(options.centerLabel);
        if (builder.labels != null) {
            String[] l = builder.labels;
            wheelTime.setLabels(l[0], l[1], l[2], l[3], l[4], l[5]);
        }
        wheelTime.setRangDate(builder.startDate, builder.endDate);
        // Opens at now (within the range) until a date is set.
        wheelTime.setDate(Calendar.getInstance());
    }

    /** Turns the wheels to the date (kept within the range). */
    public void setDate(Calendar date) {
        wheelTime.setDate(date);
    }

    public WheelTime getWheelTime() {
        return wheelTime;
    }

    @Override
    public void returnData() {
        if (selectListener != null) {
            selectListener.onTimeSelect(this, wheelTime.getTime());
        }
        if (selectWithViewListener != null) {
            selectWithViewListener.onTimeSelect(this, null, wheelTime.getTime());
        }
    }
}
