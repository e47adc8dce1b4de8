/*
 * Builds and optionally shows a styled date/time wheel dialog from the pickerview library.
 * showCustomTimePop sets scaled text sizes, colours, unit labels and the date range on the
 * builder. It then wraps the builder in TimePickerViewWrapper so the dialog follows the host
 * activity's lifecycle. showTimePop picks a layout by whether a title is given, and wires the
 * title and two buttons inside the custom-layout callback that showCustomTimePop passes to the
 * builder.
 */
package com.belnoria.base.widget.dialog;

import util.ViewResourceHelper;

import com.bigkoo.pickerview.view.TimePickerView;

import com.bigkoo.pickerview.listener.CustomLayoutListener;
import com.bigkoo.pickerview.listener.OnPickerDismissListener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.wrapper.TimePickerViewWrapper;

import java.util.Calendar;

class TimeDialogGroup {
    /**
     * Returns the picker even when show is false, so the caller can show it later; the wrapper
     * holds the dismiss listener and attaches it only when show() runs. Each entry of type
     * switches one wheel, in the same order as the six labels below.
     */
    public static TimePickerView showCustomTimePop(Context context,
                                                   int layoutRes,
                                                   boolean[] type,
                                                   boolean cancelable,
                                                   Calendar startDate,
                                                   Calendar endDate,
                                                   Calendar defaultTime,
                                                   boolean show,
                                                   final CustomLayoutListener customViewListener,
                                                   final OnDateChosenListener dateChosenListener,
                                                   final OnPickerDismissListener dismissListener) {
        // With a null dateChosenListener, a selection is simply dropped.
        TimePickerView.TimePickerBuilder builder = new TimePickerView.TimePickerBuilder(context, (v, date) -> {
            if (dateChosenListener != null) {
                dateChosenListener.onChosen(date);
            }
        }).setLayoutRes(layoutRes, (v, v2) -> {
            // v2 is the inflated layout and v the picker; scaling runs first, so any view the
            // caller's callback edits is already scaled.
            ViewResourceHelper.scaleView(v2);
            if (customViewListener != null) {
                customViewListener.customLayout(v, v2);
            }
        })
                .setRangeDate(startDate, endDate)
                .setContentTextSize(ViewResourceHelper.getScaledValue(42))
                .setTextColorCenter(ViewResourceHelper.getColor(R.color.base_text_color_333))//滚轮文字的颜色
                .setOutTextSize(ViewResourceHelper.getScaledValue(37))
                .setTextColorOut(ViewResourceHelper.getColor(R.color.base_text_color_999))
                .setType(type)
                .setLabel(ViewResourceHelper.getString(R.string.pickerview_year),
                        ViewResourceHelper.getString(R.string.pickerview_month),
                        ViewResourceHelper.getString(R.string.pickerview_day),
                        ViewResourceHelper.getString(R.string.pickerview_hours),
                        ViewResourceHelper.getString(R.string.pickerview_minutes),
                        ViewResourceHelper.getString(R.string.pickerview_seconds))
                .setLineSpacingMultiplier(2.5f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color_gray_white))
                .isDialog(true)
                .setOutSideCancelable(cancelable);

        // Using the wrapper makes show() skip a destroyed host and dismiss the dialog on the
        // host's ON_DESTROY.
        TimePickerView pickerView = new TimePickerViewWrapper(builder);
        // The date is applied before show so the wheels open on it; null keeps the library's
        // initial selection.
        if (defaultTime != null) {
            pickerView.setDate(defaultTime);
        }
        pickerView.setOnDismissListener(dismissListener);
        if (show) {
            pickerView.show();
        }
        return pickerView;
    }

    public static TimePickerView showTimePop(Context context,
                                             final CharSequence title,
                                             boolean[] type,
                                             boolean cancelable,
                                             Calendar startDate,
                                             Calendar endDate,
                                             Calendar defaultTime,
                                             final CharSequence leftBtnText,
                                             final CharSequence rightBtnText,
                                             boolean show,
                                             final OnDateChosenListener dateChosenListener,
                                             final OnTwoBtnClickListener twoBtnListener,
                                             final OnPickerDismissListener dismissListener) {

        // TextUtils.isEmpty treats null and "" alike, so either one selects the title-less layout.
        int layoutRes = TextUtils.isEmpty(title) ? R.layout.base_pickerview_custom_time_without_title : R.layout.base_pickerview_custom_time;
        return showCustomTimePop(context, layoutRes, type, cancelable, startDate, endDate, defaultTime, show, (v, view) -> {
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvOk = view.findViewById(R.id.tv_ok);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            // The title view may be absent from the chosen layout, so it is set only when found;
            // null button texts below keep the layout's own text.
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
            if (leftBtnText != null) {
                tvCancel.setText(leftBtnText);
            }
            if (rightBtnText != null) {
                tvOk.setText(rightBtnText);
            }

            // returnData comes before dismiss, so the selection still on the wheels reaches
            // dateChosenListener through the select callback, and onRightClick fires last.
            tvOk.setOnClickListener(v2 -> {
                v.returnData();
                v.dismiss();
                if (twoBtnListener != null) {
                    twoBtnListener.onRightClick();
                }
            });

            // Cancel skips returnData, so no date is delivered before onLeftClick.
            tvCancel.setOnClickListener(v12 -> {
                v.dismiss();
                if (twoBtnListener != null) {
                    twoBtnListener.onLeftClick();
                }
            });
        }, dateChosenListener, dismissListener);
    }
}
