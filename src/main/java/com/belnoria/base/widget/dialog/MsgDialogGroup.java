/*
 * Shows simple message dialogs with a title, a message and either one or two buttons. Both go
 * through DialogUtils.showCustomDialog with a setup lambda that binds the inflated view. Every
 * button dismisses the dialog before invoking its callback, and dismissListener is handed to
 * showCustomDialog for the dialog as a whole.
 */
package com.belnoria.base.widget.dialog;

import util.ViewResourceHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.wrapper.DialogWrapper;

/**
 * 信息对话框
 */
class MsgDialogGroup {
    /**
     * Every member is static; the constructor holds no state.
     */
    public MsgDialogGroup() {
    }

    /**
     * 显示只有一个按钮的信息对话框
     *
     * @param title             标题
     * @param message           提示信息
     * @param okText            按钮显示的文字
     * @param cancelable        是否可以取消
     * @param cancelableOutside 是否点击外部对话框消失
     * @param listener          按钮的回调
     * @param dismissListener   当对话框消失的时候，回调此函数
     * @return {@link Dialog}
     */
    public static Dialog showOneBtnDialog(Context context, CharSequence title, CharSequence message, CharSequence okText,
                                          boolean cancelable,
                                          boolean cancelableOutside,
                                          int windowAnimation,
                                          View.OnClickListener listener,
                                          DialogInterface.OnDismissListener dismissListener) {
        // Unlike the two-button variant, this one builds its own DialogWrapper and passes it in.
        int width = DialogUtils.getWidth(context);
        DialogWrapper pop = new DialogWrapper(context, R.style.transparentWindow);
        return DialogUtils.showCustomDialog(context, pop, R.layout.base_just_one_btn_msg_dialog,
                cancelable, Gravity.CENTER, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                windowAnimation,
                cancelableOutside, (dialogWrapper, v) -> {
                    TextView tvTitle = v.findViewById(R.id.tv_title);
                    TextView tvContent = v.findViewById(R.id.tv_msg);
                    // Only a null title hides the title row; an empty string still shows an empty
                    // row. Without a title, the message gets the top-rounded white background so
                    // the dialog's top corners stay rounded; with a title, it gets a plain white
                    // background.
                    if (title == null) {
                        tvTitle.setVisibility(View.GONE);
                        tvContent.setBackgroundResource(R.drawable.base_bg_round_rect_white_top_left_and_right_5dp);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                        tvContent.setBackgroundColor(ViewResourceHelper.getColor(R.color.base_bg_color_white));
                    }

                    tvContent.setText(message);
                    TextView tvOk = v.findViewById(R.id.tv_ok);
                    // A null okText keeps the layout's label.
                    if (okText != null) {
                        tvOk.setText(okText);
                    }
                    // Dismisses first, then passes the OK TextView to the listener.
                    tvOk.setOnClickListener(v1 -> {
                        dialogWrapper.dismiss();
                        if (listener != null) {
                            listener.onClick(tvOk);
                        }
                    });
                }, dismissListener);
    }

    /**
     * 显示有两个按钮的信息对话框
     *
     * @param title             标题
     * @param message           提示信息
     * @param leftText          左边按钮文字
     * @param rightText         右边按钮文字
     * @param leftColor         左边按钮文字颜色
     * @param rightColor        右边按钮文字颜色
     * @param cancelable        是否可以取消弹出框
     * @param cancelableOutside 是否点击外部对话框消失
     * @param listener          按钮的回调
     * @param dismissListener   当对话框消失的时候，回调此函数
     * @return {@link Dialog}
     */
    public static Dialog showTwoBtnDialog(Context context, CharSequence title, CharSequence message,
                                          CharSequence leftText, CharSequence rightText,
                                          int leftColor, int rightColor,
                                          boolean cancelable, boolean cancelableOutside,
                                          int windowAnimation,
                                          final OnTwoBtnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        int width = DialogUtils.getWidth(context);
        // Uses the showCustomDialog overload without a prebuilt dialog; the width is
        // DialogUtils.getWidth and the height wraps the content.
        return DialogUtils.showCustomDialog(context, R.layout.base_dialog_two_btn_msg, cancelable, Gravity.CENTER,
                width, ViewGroup.LayoutParams.WRAP_CONTENT, windowAnimation,
                cancelableOutside, (dialog1, v) -> {
                    //标题
                    TextView tvTitle = v.findViewById(R.id.tv_title);
                    // The text is set before the visibility check. TextUtils.isEmpty hides the row
                    // for both null and empty titles, unlike the null-only check in
                    // showOneBtnDialog.
                    tvTitle.setText(title);
                    if (TextUtils.isEmpty(title)) {
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                    TextView tvMsg = v.findViewById(R.id.tv_msg);
                    // The message is set unconditionally; a null message leaves the text view
                    // empty.
                    tvMsg.setText(message);

                    // 左边按钮
                    TextView tvLeft = v.findViewById(R.id.tv_left);
                    if (leftText != null) {
                        tvLeft.setText(leftText);
                    }
                    // -1 keeps the layout colour, so opaque white, which is also -1, cannot be
                    // requested.
                    if (leftColor != -1) {
                        tvLeft.setTextColor(leftColor);
                    }
                    // 右边按钮
                    TextView tvRight = v.findViewById(R.id.tv_right);
                    if (rightText != null) {
                        tvRight.setText(rightText);
                    }
                    if (rightColor != -1) {
                        tvRight.setTextColor(rightColor);
                    }

                    // Both buttons call dismiss before the listener, so any follow-up action in
                    // the listener starts after this dialog's dismissal was requested.
                    tvLeft.setOnClickListener(v1 -> {
                        dialog1.dismiss();
                        if (listener != null) {
                            listener.onLeftClick();
                        }
                    });

                    tvRight.setOnClickListener(v12 -> {
                        dialog1.dismiss();
                        if (listener != null) {
                            listener.onRightClick();
                        }
                    });
                }, dismissListener);
    }
}
