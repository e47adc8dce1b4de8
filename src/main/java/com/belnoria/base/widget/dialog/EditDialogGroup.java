/*
 * Builds and shows modal text-input dialogs with a title, an editable field and two buttons. Each
 * method creates an EditDialog in the transparent window style and passes it, a layout and a setup
 * lambda to DialogUtils.showCustomDialog. The lambda receives the dialog and its inflated view,
 * then binds the title, the field, the clear button and both buttons. The left button always
 * closes the dialog and reports the trimmed text. The right button first validates that text, then
 * either closes and reports it, or shows errorMessage as a toast and stays open. The two methods
 * differ in layout and in whether a value of zero is rejected.
 */
package com.belnoria.base.widget.dialog;

import util.KeyboardUtils;
import util.ViewResourceHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.base.Logger;
import com.belnoria.base.R;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.views.ExtendEditText;

/**
 * 编辑框
 */
class EditDialogGroup {
    /**
     * Every member is static, so nothing needs an instance; the constructor keeps no state.
     */
    public EditDialogGroup() {
    }

    /**
     * 弹出输入编辑框
     *
     * @param hint              提示文字
     * @param content           编辑框的内容
     * @param leftText          左边按钮的文字
     * @param rightText         右边按钮的文字
     * @param leftColor         左侧文字颜色
     * @param rightColor        右侧文字颜色
     * @param showClearButton   清空按钮是否显示
     * @param clearIconRes      清空按钮图标资源Id
     * @param cancelable        是否可关闭对话框
     * @param requireNotEmpty   是否需要非空校验
     * @param allowZero         是否允许输入0
     * @param cancelableOutside 是否点击外部对话框消失
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, CharSequence hint, CharSequence content,
                                            CharSequence leftText, CharSequence rightText, int leftColor,
                                            int rightColor, boolean showClearButton, Integer clearIconRes,
                                            boolean cancelable, Integer inputType, boolean requireNotEmpty, CharSequence errorMessage,
                                            boolean allowZero, boolean cancelableOutside, int windowAnimation,
                                            OnEditDialogClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        // The dialog and the edit layout go to DialogUtils.showCustomDialog, whose result is
        // returned to the caller; the width comes from DialogUtils.getWidth and the height wraps
        // the content.
        EditDialog dialog = new EditDialog(context, R.style.transparentWindow);
        int width = DialogUtils.getWidth(context);
        return DialogUtils.showCustomDialog(context, dialog, R.layout.base_dialog_edit,
                cancelable, Gravity.CENTER, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                windowAnimation, cancelableOutside, (pop, v) -> {
                    // 标题
                    TextView tvTitle = v.findViewById(R.id.tv_title);
                    // TextUtils.isEmpty treats both null and an empty title as no title, so the
                    // title row is hidden rather than shown blank.
                    if (TextUtils.isEmpty(title)) {
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                    }
                    // 编辑框
                    final ExtendEditText etContent = v.findViewById(R.id.et_content);
                    // Focus is requested while the view is bound, so the field is the active input
                    // when the dialog appears.
                    etContent.requestFocus();
                    etContent.setHint(hint);
                    // A null inputType leaves whatever input type the layout declares; passing a
                    // value such as InputType.TYPE_CLASS_NUMBER restricts the keyboard.
                    if (inputType != null) {
                        etContent.setInputType(inputType);
                    }

                    if (content != null) {
                        etContent.setText(content);
                        // The cursor moves to the end of the prefilled text, so typing appends.
                        // For example, content "12.5" puts the cursor at index 4.
                        etContent.setSelection(content.length());
                    }

                    // A null clearIconRes keeps the field's own clear icon; only a given resource
                    // id replaces it.
                    if (clearIconRes != null) {
                        etContent.setClearButtonIcon(ViewResourceHelper.getDrawable(clearIconRes));
                    }

                    if (showClearButton) {
                        etContent.showClearButton();
                    } else {
                        etContent.hideClearButton();
                    }

                    // 左边按钮
                    TextView btnLeft = v.findViewById(R.id.tv_left);
                    if (leftText != null) {
                        btnLeft.setText(leftText);
                    }
                    // -1 means keep the layout colour; because opaque white is also the int -1,
                    // white cannot be chosen through this parameter.
                    if (leftColor != -1) {
                        btnLeft.setTextColor(leftColor);
                    }
                    // The left button never validates: it hides the keyboard, closes the dialog
                    // and passes the trimmed text, even if empty, to onLeftClick.
                    btnLeft.setOnClickListener(view -> {
                        // Any exception from hiding the keyboard is only logged, so it cannot stop
                        // the dialog from closing or the listener from being called.
                        try {
                            KeyboardUtils.hideKeyboard(etContent);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                        pop.dismiss();
                        if (listener != null) {
                            listener.onLeftClick(etContent.getText().toString().trim());
                        }
                    });
                    // 右边按钮
                    TextView btnRight = v.findViewById(R.id.tv_right);
                    if (rightText != null) {
                        btnRight.setText(rightText);
                    }
                    if (rightColor != -1) {
                        btnRight.setTextColor(rightColor);
                    }
                    btnRight.setOnClickListener(view -> {
                        try {
                            KeyboardUtils.hideKeyboard(etContent);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                        // Validation runs on the trimmed text, so input made only of spaces counts
                        // as empty.
                        String newContent = etContent.getText().toString().trim();
                        // Starts as allowed; each check below can only turn it off. When neither
                        // requireNotEmpty nor the zero rule applies, the dialog always closes.
                        boolean isCanDismiss = true;

                        if (TextUtils.isEmpty(newContent)) {
                            // 为有效值 不允许为空
                            if (requireNotEmpty) {
                                isCanDismiss = false;
                            }
                        } else {
                            if (!allowZero) {
                                if (DecimalFormatUtil.toDouble(newContent) == 0.0) {
                                    isCanDismiss = false;
                                }
                            }
                        }

                        // On failure the dialog stays open, with the keyboard already hidden, and
                        // errorMessage is shown as a toast; onRightClick is called only after a
                        // successful dismiss.
                        if (isCanDismiss) {
                            pop.dismiss();
                            if (listener != null) {
                                listener.onRightClick(newContent);
                            }
                        } else {
                            XToastUtil.showNormalToast(errorMessage);
                        }
                    });
                }, dismissListener);
    }

    /**
     * 弹出输入编辑框
     *
     * @param title             标题
     * @param hint              提示文字
     * @param content           编辑框的内容
     * @param leftText          左边按钮的文字
     * @param rightText         右边按钮的文字
     * @param leftColor         左侧文字颜色
     * @param rightColor        右侧文字颜色
     * @param showClearButton   清空按钮是否显示
     * @param clearIconRes      清空按钮图标资源Id
     * @param cancelable        是否可关闭对话框
     * @param requireNotEmpty   是否需要非空校验
     * @param cancelableOutside 是否点击外部对话框消失
     */
    public static EditDialog showOneLineEditDialog(Context context, CharSequence title, CharSequence hint, CharSequence content,
                                                   CharSequence leftText, CharSequence rightText, int leftColor,
                                                   int rightColor, boolean showClearButton, Integer clearIconRes,
                                                   boolean cancelable, Integer inputType, boolean requireNotEmpty, CharSequence errorMessage,
                                                   boolean cancelableOutside, int windowAnimation, OnEditDialogClickListener listener,
                                                   DialogInterface.OnDismissListener dismissListener) {
        // Same setup as showEditDialog but with the one-line layout; here the hint is set after
        // the input type and there is no zero check.
        EditDialog dialog = new EditDialog(context, R.style.transparentWindow);
        int width = DialogUtils.getWidth(context);
        return DialogUtils.showCustomDialog(context, dialog, R.layout.base_dialog_edit_one_line,
                cancelable, Gravity.CENTER, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                windowAnimation, cancelableOutside, (wrapper, v) -> {
                    //标题
                    TextView tvTitle = v.findViewById(R.id.tv_title);
                    if (TextUtils.isEmpty(title)) {
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                    }
                    // 编辑框
                    final ExtendEditText etContent = v.findViewById(R.id.et_content);
                    etContent.requestFocus();

                    if (inputType != null) {
                        etContent.setInputType(inputType);
                    }
                    etContent.setHint(hint);

                    if (content != null) {
                        etContent.setText(content);
                        etContent.setSelection(content.length());
                    }

                    if (clearIconRes != null) {
                        etContent.setClearButtonIcon(ViewResourceHelper.getDrawable(clearIconRes));
                    }

                    if (showClearButton) {
                        etContent.showClearButton();
                    } else {
                        etContent.hideClearButton();
                    }
                    // 左边按钮
                    TextView btnLeft = v.findViewById(R.id.tv_left);
                    if (leftText != null) {
                        btnLeft.setText(leftText);
                    }
                    if (leftColor != -1) {
                        btnLeft.setTextColor(leftColor);
                    }
                    // Like the other dialog's left button, this closes without validation and
                    // reports the trimmed text.
                    btnLeft.setOnClickListener(view -> {
                        try {
                            KeyboardUtils.hideKeyboard(etContent);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                        wrapper.dismiss();
                        if (listener != null) {
                            listener.onLeftClick(etContent.getText().toString().trim());
                        }
                    });
                    // 右边按钮
                    TextView btnRight = v.findViewById(R.id.tv_right);
                    if (rightText != null) {
                        btnRight.setText(rightText);
                    }
                    if (rightColor != -1) {
                        btnRight.setTextColor(rightColor);
                    }
                    btnRight.setOnClickListener(view -> {
                        try {
                            KeyboardUtils.hideKeyboard(etContent);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                        String newContent = etContent.getText().toString().trim();
                        // Only emptiness is checked here; any non-empty trimmed text, including
                        // zero, is accepted and passed to onRightClick after the dialog closes.
                        if (requireNotEmpty && TextUtils.isEmpty(newContent)) {
                            XToastUtil.showNormalToast(errorMessage);
                        } else {
                            wrapper.dismiss();
                            if (listener != null) {
                                listener.onRightClick(newContent);
                            }
                        }
                    });
                }, dismissListener);
    }
}
