package com.belnoria.base.widget.dialog;

import util.ScreenUtil;
import util.ViewResourceHelper;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import com.bigkoo.pickerview.listener.OnPickerDismissListener;
import com.bigkoo.pickerview.listener.CustomLayoutListener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.wrapper.DialogWrapper;
import com.belnoria.base.widget.dialog.wrapper.OptionsPickerViewWrapper;

import java.util.Calendar;
import java.util.List;

/**
 * 对话框创建工具类
 */
public class DialogUtils {
    /**
     * 无效参数值
     */
    public static final int INVALID_VALUE = -1;

    private DialogUtils() {
        // Throwing here, rather than only hiding the constructor, also stops reflective
        // instantiation. Every member of this class is static.
        throw new RuntimeException("could not instantiation");
    }

    /**
     * 计算对话框默认宽度，横屏时取屏幕长边的一半，竖屏时取屏幕短边的77%
     *
     * @param context 上下文
     */
    public static int getWidth(Context context) {
        // The branch follows Utils.isLandscapeDialog, not the reported screen size. The max and
        // min below make the result independent of which side ScreenUtils reports as width.
        if (Utils.isLandscapeDialog(context)) {
            // In landscape the width is half the long side. For example, a 1920x1080 screen gives
            // 960.
            return (int) (Math.max(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()) * 0.5);
        } else {
            // In portrait the width is 77% of the short side, and the int cast truncates. For
            // example, 1080 * 0.77 = 831.6 becomes 831.
            return (int) (Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()) * 0.77);
        }
    }

    /**
     * 显示确认对话框消息
     *
     * @param context 上下文
     * @param msg     对话框消息
     */
    public static Dialog showConfirmMsgDialog(Context context, CharSequence msg) {
        // This is a single-button dialog with no click or dismiss listener. The -1 for style is
        // the same value as INVALID_VALUE.
        return MsgDialogGroup.showOneBtnDialog(context, null, msg, null, true, true, -1, null, null);
    }

    /**
     * 显示确认对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param msg     对话框消息
     */
    public static Dialog showConfirmMsgDialog(Context context, CharSequence title, CharSequence msg) {
        return MsgDialogGroup.showOneBtnDialog(context, title, msg, null, true, true, -1, null, null);
    }

    /**
     * 显示确认对话框
     *
     * @param context  上下文
     * @param msg      对话框消息
     * @param listener 点击监听
     */
    public static Dialog showConfirmMsgDialog(Context context, CharSequence msg, View.OnClickListener listener) {
        // The listener is wired to the single button. Cancelable and autoDismiss stay on.
        return MsgDialogGroup.showOneBtnDialog(context, null, msg, null, true, true, -1, listener, null);
    }

    /**
     * 显示确认对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param msg             对话框消息
     * @param negativeBtnText 按钮文本
     * @param cancelable      是否可以取消
     * @param autoDismiss     是否在点击后自动消失
     * @param style           对话框样式
     * @param listener        点击监听
     * @param dismissListener 对话框消失监听
     */
    public static Dialog showConfirmMsgDialog(Context context, CharSequence title, CharSequence msg,
                                              CharSequence negativeBtnText, boolean cancelable, boolean autoDismiss,
                                              int style, View.OnClickListener listener,
                                              DialogInterface.OnDismissListener dismissListener) {
        // All arguments are forwarded unchanged to the one-button builder.
        return MsgDialogGroup.showOneBtnDialog(context, title, msg, negativeBtnText, cancelable, autoDismiss, style,
                listener, dismissListener);
    }

    /**
     * 显示两按钮对话框
     *
     * @param context  上下文
     * @param msg      对话框消息
     * @param listener 点击监听
     */
    public static Dialog showMsgDialog(Context context, CharSequence msg, OnTwoBtnClickListener listener) {
        // Defaults are: no title, no custom button texts, colors -1, cancelable and autoDismiss
        // on, style -1, and no dismiss listener.
        return MsgDialogGroup.showTwoBtnDialog(context, null, msg, null, null, -1, -1, true, true, -1, listener,
                null);
    }

    /**
     * 显示两按钮对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param msg      对话框消息
     * @param listener 点击监听
     */
    public static Dialog showMsgDialog(Context context, CharSequence title, CharSequence msg,
                                       OnTwoBtnClickListener listener) {

        return MsgDialogGroup.showTwoBtnDialog(context, title, msg, null, null, -1, -1, true, true, -1,
                listener, null);
    }

    /**
     * 显示两按钮对话框
     *
     * @param context        上下文
     * @param msg            对话框消息
     * @param isEnableCancel 是否可以取消
     * @param listener       点击监听
     */
    public static Dialog showMsgDialog(Context context, CharSequence msg, boolean isEnableCancel,
                                       OnTwoBtnClickListener listener) {

        // isEnableCancel fills the cancelable slot, while autoDismiss stays true.
        return MsgDialogGroup.showTwoBtnDialog(context, null, msg, null, null, -1, -1, isEnableCancel, true, -1,
                listener, null);
    }

    /**
     * 显示两按钮对话框
     *
     * @param context        上下文
     * @param title          标题
     * @param msg            对话框消息
     * @param isEnableCancel 是否可以取消
     * @param listener       点击监听
     */
    public static Dialog showMsgDialog(Context context, CharSequence title, CharSequence msg,
                                       boolean isEnableCancel, OnTwoBtnClickListener listener) {
        return MsgDialogGroup.showTwoBtnDialog(context, title, msg, null, null, -1, -1, isEnableCancel, true, -1,
                listener, null);
    }

    /**
     * 显示两按钮对话框
     *
     * @param context         上下文
     * @param msg             对话框消息
     * @param negativeBtnText 负面按钮文本
     * @param positiveBtnText 正面按钮文本
     * @param listener        点击监听
     */
    public static Dialog showMsgDialog(Context context, CharSequence msg,
                                       CharSequence negativeBtnText, CharSequence positiveBtnText,
                                       OnTwoBtnClickListener listener) {
        return MsgDialogGroup.showTwoBtnDialog(context, null, msg, negativeBtnText, positiveBtnText, -1, -1, true,
                true, -1, listener, null);
    }

    /**
     * 显示两按钮对话框
     *
     * @param context         上下文
     * @param msg             对话框消息
     * @param negativeBtnText 负面按钮文本
     * @param positiveBtnText 正面按钮文本
     * @param isEnableCancel  是否可以取消
     * @param listener        点击监听
     */
    public static Dialog showMsgDialog(Context context, CharSequence msg,
                                       CharSequence negativeBtnText, CharSequence positiveBtnText,
                                       boolean isEnableCancel, OnTwoBtnClickListener listener) {
        return MsgDialogGroup.showTwoBtnDialog(context, null, msg, negativeBtnText, positiveBtnText, -1, -1,
                isEnableCancel, true, -1, listener, null);
    }

    /**
     * 显示两按钮对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param msg             对话框消息
     * @param negativeBtnText 负面按钮文本
     * @param positiveBtnText 正面按钮文本
     * @param listener        点击监听
     */
    public static Dialog showMsgDialog(Context context, CharSequence title, CharSequence msg,
                                       CharSequence negativeBtnText, CharSequence positiveBtnText,
                                       OnTwoBtnClickListener listener) {
        return MsgDialogGroup.showTwoBtnDialog(context, title, msg, negativeBtnText, positiveBtnText, -1, -1, true,
                true, -1, listener, null);
    }

    /**
     * 显示两按钮对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param msg             对话框消息
     * @param btnText         负面按钮文本
     * @param hint            正面按钮文本
     * @param btnTextColor    负面按钮文本颜色
     * @param hintColor       正面按钮文本颜色
     * @param isEnableCancel  是否可以取消
     * @param autoDismiss     是否可在点击后自动消失
     * @param style           对话框样式
     * @param listener        点击监听
     * @param dismissListener 对话框消失监听
     */
    public static Dialog showMsgDialog(Context context, CharSequence title, CharSequence msg,
                                       CharSequence btnText, CharSequence hint,
                                       int btnTextColor, int hintColor, boolean isEnableCancel,
                                       boolean autoDismiss, int style,
                                       OnTwoBtnClickListener listener,
                                       DialogInterface.OnDismissListener dismissListener) {
        // btnText and hint fill the slots the other overloads use for negativeBtnText and
        // positiveBtnText. btnTextColor and hintColor fill the two colour slots after them.
        return MsgDialogGroup.showTwoBtnDialog(context, title, msg, btnText, hint, btnTextColor, hintColor,
                isEnableCancel, autoDismiss, style, listener, dismissListener);
    }

    /**
     * 显示编辑对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param content  初始内容
     * @param listener 点击监听
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, CharSequence content,
                                            OnEditDialogClickListener listener) {
        // These are the defaults shared by the short edit overloads: multi-line, no max length, no
        // input type, cancelable, no tip, auto dismiss and keyboard both on, and style -1.
        return EditDialogGroup.showEditDialog(context, title, content, null, null, null, -1, -1, false, null, true,
                null, false, null, true, true, -1, listener, null);
    }

    /**
     * 显示编辑对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param content         初始内容
     * @param negativeBtnText 负面按钮文本
     * @param positiveBtnText 正面按钮文本
     * @param listener        点击监听
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, CharSequence content,
                                            CharSequence negativeBtnText, CharSequence positiveBtnText,
                                            OnEditDialogClickListener listener) {
        // Only the two button texts differ from the shortest overload.
        return EditDialogGroup.showEditDialog(context, title, content, null, negativeBtnText, positiveBtnText, -1,
                -1, false, null, true, null, false, null, true, true, -1, listener, null);
    }

    /**
     * 显示编辑对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param showTip  是否显示提示
     * @param tip      提示文本
     * @param listener 点击监听
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, boolean showTip,
                                            CharSequence tip, OnEditDialogClickListener listener) {
        return EditDialogGroup.showEditDialog(context, title, null, null, null, null, -1, -1, false, null, true,
                null, showTip, tip, true, true, -1, listener, null);
    }

    /**
     * 显示编辑对话框
     *
     * @param context    上下文
     * @param title      标题
     * @param cancelable 是否可以取消
     * @param showTip    是否显示提示
     * @param tip        提示文本
     * @param listener   点击监听
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, boolean cancelable,
                                            boolean showTip, CharSequence tip,
                                            OnEditDialogClickListener listener) {

        // cancelable is exposed and the other defaults match the shortest overload. There is no
        // initial content or hint.
        return EditDialogGroup.showEditDialog(context, title, null, null, null, null, -1, -1, false, null,
                cancelable, null, showTip, tip, true, true, -1, listener, null);
    }

    /**
     * 显示编辑对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param hint     输入框提示文本
     * @param showTip  是否显示提示
     * @param tip      提示文本
     * @param listener 点击监听
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, CharSequence hint,
                                            boolean showTip, CharSequence tip,
                                            OnEditDialogClickListener listener) {

        // Here the third CharSequence is the input hint. In the overload with two button texts,
        // the same position holds the initial content. The boolean in fourth place selects this
        // overload.
        return EditDialogGroup.showEditDialog(context, title, null, hint, null, null, -1, -1, false, null, true,
                null, showTip, tip, true, true, -1, listener, null);
    }

    /**
     * 显示编辑对话框
     *
     * @param context     上下文
     * @param title       标题
     * @param inputType   输入类型
     * @param showTip     是否显示提示
     * @param tip         提示文本
     * @param autoDismiss 是否在点击后自动消失
     * @param listener    点击监听
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, int inputType, boolean showTip,
                                            CharSequence tip, boolean autoDismiss,
                                            OnEditDialogClickListener listener) {

        // inputType is boxed to Integer for the callee, where the other short overloads pass null.
        // autoDismiss is the only other flag that is exposed.
        return EditDialogGroup.showEditDialog(context, title, null, null, null, null, -1, -1, false, null, true,
                inputType, showTip, tip, autoDismiss, true, -1, listener, null);
    }

    /**
     * 显示编辑对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param content         初始内容
     * @param negativeBtnText 负面按钮文本
     * @param positiveBtnText 正面按钮文本
     * @param showTip         是否显示提示
     * @param tip             提示文本
     * @param listener        点击监听
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, CharSequence content,
                                            CharSequence negativeBtnText, CharSequence positiveBtnText,
                                            boolean showTip, CharSequence tip,
                                            OnEditDialogClickListener listener) {

        return EditDialogGroup.showEditDialog(context, title, content, null, negativeBtnText, positiveBtnText, -1,
                -1, false, null, true, null, showTip, tip, true, true, -1, listener, null);
    }

    /**
     * 显示编辑对话框
     *
     * @param context              上下文
     * @param title                标题
     * @param content              初始内容
     * @param hint                 输入框提示文本
     * @param negativeBtnText      负面按钮文本
     * @param positiveBtnText      正面按钮文本
     * @param negativeBtnTextColor 负面按钮文本颜色
     * @param positiveBtnTextColor 正面按钮文本颜色
     * @param singleLine           是否单行输入
     * @param maxLength            最大输入长度
     * @param cancelable           是否可以取消
     * @param inputType            输入类型
     * @param showTip              是否显示提示
     * @param tip                  提示文本
     * @param autoDismiss          是否在点击后自动消失
     * @param showKeyboard         是否弹出软键盘
     * @param style                对话框样式
     * @param listener             点击监听
     * @param dismissListener      对话框消失监听
     */
    public static EditDialog showEditDialog(Context context, CharSequence title, CharSequence content,
                                            CharSequence hint, CharSequence negativeBtnText,
                                            CharSequence positiveBtnText, int negativeBtnTextColor,
                                            int positiveBtnTextColor, boolean singleLine, Integer maxLength,
                                            boolean cancelable, Integer inputType, boolean showTip,
                                            CharSequence tip, boolean autoDismiss, boolean showKeyboard, int style,
                                            OnEditDialogClickListener listener,
                                            DialogInterface.OnDismissListener dismissListener) {
        return EditDialogGroup.showEditDialog(context, title, content, hint, negativeBtnText, positiveBtnText,
                negativeBtnTextColor, positiveBtnTextColor, singleLine, maxLength, cancelable, inputType, showTip,
                tip, autoDismiss, showKeyboard, style, listener, dismissListener);
    }

    /**
     * 显示单行编辑对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param content  初始内容
     * @param listener 点击监听
     */
    public static EditDialog showOneLineEditDialog(Context context, CharSequence title, CharSequence content,
                                                   OnEditDialogClickListener listener) {
        // singleLine is passed as true. The one-line callee takes no showKeyboard argument, so
        // keyboard handling is left to it.
        return EditDialogGroup.showOneLineEditDialog(context, title, content, null, null, null, -1, -1, true, null,
                true, null, false, null, true, -1, listener, null);
    }

    /**
     * 显示单行编辑对话框
     *
     * @param context    上下文
     * @param title      标题
     * @param content    初始内容
     * @param cancelable 是否可以取消
     * @param listener   点击监听
     */
    public static EditDialog showOneLineEditDialog(Context context, CharSequence title, CharSequence content,
                                                   boolean cancelable, OnEditDialogClickListener listener) {
        return EditDialogGroup.showOneLineEditDialog(context, title, content, null, null, null, -1, -1, true, null,
                cancelable, null, false, null, true, -1, listener, null);
    }

    /**
     * 显示单行编辑对话框
     *
     * @param context    上下文
     * @param title      标题
     * @param content    初始内容
     * @param hint       输入框提示文本
     * @param cancelable 是否可以取消
     * @param listener   点击监听
     */
    public static EditDialog showOneLineEditDialog(Context context, CharSequence title, CharSequence content,
                                                   CharSequence hint, boolean cancelable,
                                                   OnEditDialogClickListener listener) {
        // Here the fourth argument is the hint and the fifth is the cancelable flag. The overload
        // below takes the hint third and a tip flag fourth.
        return EditDialogGroup.showOneLineEditDialog(context, title, content, hint, null, null, -1, -1, true,
                null, cancelable, null, false, null, true, -1, listener, null);
    }

    /**
     * 显示单行编辑对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param showTip  是否显示提示
     * @param tip      提示文本
     * @param listener 点击监听
     */
    public static EditDialog showOneLineEditDialog(Context context, CharSequence title, boolean showTip,
                                                   CharSequence tip, OnEditDialogClickListener listener) {
        return EditDialogGroup.showOneLineEditDialog(context, title, null, null, null, null, -1, -1, true, null,
                true, null, showTip, tip, true, -1, listener, null);
    }

    /**
     * 显示单行编辑对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param hint     输入框提示文本
     * @param showTip  是否显示提示
     * @param tip      提示文本
     * @param listener 点击监听
     */
    public static EditDialog showOneLineEditDialog(Context context, CharSequence title, CharSequence hint,
                                                   boolean showTip, CharSequence tip,
                                                   OnEditDialogClickListener listener) {
        return EditDialogGroup.showOneLineEditDialog(context, title, null, hint, null, null, -1, -1, true, null,
                true, null, showTip, tip, true, -1, listener, null);
    }

    /**
     * 显示单行编辑对话框
     *
     * @param context   上下文
     * @param title     标题
     * @param content   初始内容
     * @param hint      输入框提示文本
     * @param inputType 输入类型
     * @param showTip   是否显示提示
     * @param tip       提示文本
     * @param listener  点击监听
     */
    public static EditDialog showOneLineEditDialog(Context context, CharSequence title, CharSequence content,
                                                   CharSequence hint, Integer inputType, boolean showTip,
                                                   CharSequence tip, OnEditDialogClickListener listener) {
        // inputType is already an Integer here, so null can be passed straight through.
        return EditDialogGroup.showOneLineEditDialog(context, title, content, hint, null, null, -1, -1, true,
                null, true, inputType, showTip, tip, true, -1, listener, null);
    }

    /**
     * 显示单行编辑对话框
     *
     * @param context              上下文
     * @param title                标题
     * @param content              初始内容
     * @param hint                 输入框提示文本
     * @param negativeBtnText      负面按钮文本
     * @param positiveBtnText      正面按钮文本
     * @param negativeBtnTextColor 负面按钮文本颜色
     * @param positiveBtnTextColor 正面按钮文本颜色
     * @param singleLine           是否单行输入
     * @param maxLength            最大输入长度
     * @param cancelable           是否可以取消
     * @param inputType            输入类型
     * @param showTip              是否显示提示
     * @param tip                  提示文本
     * @param autoDismiss          是否在点击后自动消失
     * @param style                对话框样式
     * @param listener             点击监听
     * @param dismissListener      对话框消失监听
     */
    public static EditDialog showOneLineEditDialog(Context context, CharSequence title, CharSequence content,
                                                   CharSequence hint, CharSequence negativeBtnText,
                                                   CharSequence positiveBtnText, int negativeBtnTextColor,
                                                   int positiveBtnTextColor, boolean singleLine, Integer maxLength,
                                                   boolean cancelable, Integer inputType, boolean showTip,
                                                   CharSequence tip, boolean autoDismiss, int style,
                                                   OnEditDialogClickListener listener,
                                                   DialogInterface.OnDismissListener dismissListener) {
        // Even on the one-line path, singleLine remains a parameter and is forwarded as given.
        return EditDialogGroup.showOneLineEditDialog(context, title, content, hint, negativeBtnText,
                positiveBtnText, negativeBtnTextColor, positiveBtnTextColor, singleLine, maxLength, cancelable,
                inputType, showTip, tip, autoDismiss, style, listener, dismissListener);
    }

    /**
     * 显示简单单选列表对话框
     * 对话框消失后不会有回调
     *
     * @param context  上下文
     * @param itemList 列表项
     * @param listener 列表项点击监听
     */
    public static <T> DialogWrapper showListDialog(Context context, List<T> itemList,
                                                   ListDialogClickListener<T> listener) {
        // No dismiss listener is passed, so nothing is called when the dialog goes away. There is
        // no title, and cancelable and autoDismiss are on.
        return ListDialogGroup.showSimpleListDialog(context, null, itemList, true, true, -1, listener, null);
    }

    /**
     * 显示简单单选列表对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param itemList        列表项
     * @param isEnableCancel  是否可以取消
     * @param autoDismiss     是否可在点击后自动消失
     * @param style           对话框样式
     * @param listener        列表项点击监听
     * @param dismissListener 对话框消失监听
     */
    public static <T> DialogWrapper showListDialog(Context context, CharSequence title,
                                                   List<T> itemList,
                                                   boolean isEnableCancel,
                                                   boolean autoDismiss, int style,
                                                   ListDialogClickListener<T> listener,
                                                   DialogInterface.OnDismissListener dismissListener) {

        // All arguments are forwarded unchanged. The return type is the generic DialogWrapper, not
        // a list-specific class.
        return ListDialogGroup.showSimpleListDialog(context, title, itemList, isEnableCancel, autoDismiss, style,
                listener, dismissListener);
    }

    /**
     * 显示简单单选列表对话框，并在点击确定后自动返回选中项位置
     *
     * @param context  上下文
     * @param itemList 列表项
     * @param listener 列表项点击监听
     */
    public static <T> AutoListDialog<T> showListDialogAuto(Context context, List<T> itemList,
                                                           ListDialogClickListener<T> listener) {
        // This delegates with checkedIndex null, the same value the title-only overload passes.
        return showListDialogAuto(context, itemList, null, listener);
    }

    /**
     * 显示简单单选列表对话框，并在点击确定后自动返回选中项位置
     *
     * @param context      上下文
     * @param itemList     列表项
     * @param checkedIndex 已选中项
     * @param listener     列表项点击监听
     */
    public static <T> AutoListDialog<T> showListDialogAuto(Context context, List<T> itemList,
                                                           Integer checkedIndex,
                                                           ListDialogClickListener<T> listener) {
        // Unlike showListDialog, this builds AutoListDialog directly and shows it before
        // returning. The caller gets an already visible dialog that it can still dismiss.
        AutoListDialog<T> dialog = new AutoListDialog<>(context, null, itemList, true, checkedIndex, true, listener,
                null);

        dialog.show();
        return dialog;
    }

    /**
     * 显示简单单选列表对话框，并在点击确定后自动返回选中项位置
     *
     * @param context  上下文
     * @param title    标题
     * @param itemList 列表项
     * @param listener 列表项点击监听
     */
    public static <T> AutoListDialog<T> showListDialogAuto(Context context, CharSequence title, List<T> itemList,
                                                           ListDialogClickListener<T> listener) {
        // No preselected index is given. Cancelable and autoDismiss are both true.
        AutoListDialog<T> dialog = new AutoListDialog<>(context, title, itemList, true, null, true, listener, null);

        dialog.show();
        return dialog;
    }

    /**
     * 显示简单单选列表对话框，并在点击确定后自动返回选中项位置
     *
     * @param context      上下文
     * @param title        标题
     * @param itemList     列表项
     * @param checkedIndex 已选中项
     * @param listener     列表项点击监听
     */
    public static <T> AutoListDialog<T> showListDialogAuto(Context context, CharSequence title,
                                                           List<T> itemList, Integer checkedIndex,
                                                           ListDialogClickListener<T> listener) {

        AutoListDialog<T> dialog = new AutoListDialog<>(context, title, itemList, true, checkedIndex, true,
                listener, null);

        dialog.show();
        return dialog;
    }

    /**
     * 显示简单单选列表对话框，并在点击确定后自动返回选中项位置
     *
     * @param context         上下文
     * @param title           标题
     * @param itemList        列表项
     * @param autoDismiss     是否可在点击后自动消失
     * @param checkedIndex    已选中项
     * @param isEnableCancel  是否可以取消
     * @param listener        列表项点击监听
     * @param dismissListener 对话框消失监听
     */
    public static <T> AutoListDialog<T> showListDialogAuto(Context context, CharSequence title,
                                                           List<T> itemList, boolean autoDismiss,
                                                           Integer checkedIndex,
                                                           boolean isEnableCancel,
                                                           ListDialogClickListener<T> listener,
                                                           AutoListDialog.OnDismissListener dismissListener) {

        // dismissListener here is AutoListDialog's own OnDismissListener type, not the
        // DialogInterface.OnDismissListener taken by showListDialog.
        AutoListDialog<T> dialog = new AutoListDialog<>(context, title, itemList, autoDismiss, checkedIndex, isEnableCancel, listener, dismissListener);

        dialog.show();
        return dialog;
    }

    /**
     * 显示滚动列表对话框
     *
     * @param context  上下文
     * @param itemList 列表项
     * @param listener 点击监听
     */
    public static <T> OptionsPickerViewWrapper<T> showRollListDialog(Context context, List<T> itemList,
                                                                     ListDialogClickListener<T> listener) {
        // Defaults are: no title, no preselected index, once-scroll and cyclic both on, and no
        // button or dismiss listener.
        return ListDialogGroup.showRollListDialog(context, null, itemList, null, true, true, listener, null, null);
    }

    /**
     * 显示滚动列表对话框
     *
     * @param context  上下文
     * @param title    标题
     * @param itemList 列表项
     * @param listener 点击监听
     */
    public static <T> OptionsPickerViewWrapper<T> showRollListDialog(Context context, CharSequence title,
                                                                     List<T> itemList,
                                                                     ListDialogClickListener<T> listener) {
        return ListDialogGroup.showRollListDialog(context, title, itemList, null, true, true, listener, null, null);
    }

    /**
     * 显示滚动列表对话框
     *
     * @param context     上下文
     * @param itemList    列表项
     * @param selectIndex 已选中项
     * @param listener    点击监听
     */
    public static <T> OptionsPickerViewWrapper<T> showRollListDialog(Context context, List<T> itemList,
                                                                     Integer selectIndex,
                                                                     ListDialogClickListener<T> listener) {
        // selectIndex is a boxed Integer, so null is accepted. Null is what the overloads without
        // this argument pass.
        return ListDialogGroup.showRollListDialog(context, null, itemList, selectIndex, true, true, listener, null,
                null);
    }

    /**
     * 显示滚动列表对话框
     *
     * @param context     上下文
     * @param title       标题
     * @param itemList    列表项
     * @param selectIndex 已选中项
     * @param listener    点击监听
     */
    public static <T> OptionsPickerViewWrapper<T> showRollListDialog(Context context, CharSequence title,
                                                                     List<T> itemList,
                                                                     Integer selectIndex,
                                                                     ListDialogClickListener<T> listener) {
        return ListDialogGroup.showRollListDialog(context, title, itemList, selectIndex, true, true, listener, null,
                null);
    }

    /**
     * 显示滚动列表对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param itemList        列表项
     * @param selectIndex     已选中项
     * @param isOnceScroll    是否只能单次滚动
     * @param isCyclic        是否可以循环滚动
     * @param listener        点击监听
     * @param rightListener   按钮点击监听
     * @param dismissListener 对话框消失监听
     */
    public static <T> OptionsPickerViewWrapper<T> showRollListDialog(Context context, CharSequence title,
                                                                     List<T> itemList, Integer selectIndex,
                                                                     boolean isOnceScroll, boolean isCyclic,
                                                                     ListDialogClickListener<T> listener,
                                                                     OnTwoBtnClickListener rightListener,
                                                                     OnPickerDismissListener dismissListener) {

        return ListDialogGroup.showRollListDialog(context, title, itemList, selectIndex, isOnceScroll, isCyclic,
                listener, rightListener, dismissListener);
    }

    /**
     * 显示自定义滚动列表对话框
     *
     * @param context         上下文
     * @param layoutId        布局id
     * @param itemList        列表项
     * @param selectIndex     已选中项
     * @param isOnceScroll    是否只能单次滚动
     * @param isCyclic        是否可以循环滚动
     * @param showListener    对话框显示监听
     * @param listener        点击监听
     * @param dismissListener 对话框消失监听
     */
    public static <T> OptionsPickerViewWrapper<T> showCustomRollListDialog(Context context, int layoutId,
                                                                           List<T> itemList,
                                                                           Integer selectIndex, boolean isOnceScroll,
                                                                           boolean isCyclic,
                                                                           CustomLayoutListener showListener,
                                                                           ListDialogClickListener<T> listener,
                                                                           OnPickerDismissListener dismissListener) {
        // The layout id replaces the built-in layout. showListener is the only hook for reaching
        // the views of that layout.
        return ListDialogGroup.showCustomRollListDialog(context, layoutId, itemList, selectIndex, isOnceScroll, isCyclic,
                showListener, listener, dismissListener);
    }

    /**
     * 显示滚动联动列表对话框
     *
     * @param context    上下文
     * @param title      标题
     * @param firstList  第一列表项
     * @param secondList 第二列表项
     * @param thirdList  第三列表项
     * @param listener   点击监听
     */
    public static <T1, T2, T3> OptionsPickerView showRollLinkageListDialog(Context context, CharSequence title,
                                                                           List<T1> firstList,
                                                                           List<List<T2>> secondList,
                                                                           List<List<List<T3>>> thirdList,
                                                                           LinkageListDialogChosenListener<T1, T2, T3> listener) {
        // secondList holds one inner list per firstList entry, and thirdList one list per
        // second-level entry, so their sizes must line up. Defaults are: standard layout, no
        // preselected indexes, once-scroll on and cyclic on.
        return ListDialogGroup.showRollLinkageListDialog(context, title, false, firstList, secondList, thirdList,
                null, true, true, listener, null, null);
    }

    /**
     * 显示滚动联动列表对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param useCustomLayout 是否使用自定义布局
     * @param isCyclic        是否可以循环滚动
     * @param firstList       第一列表项
     * @param secondList      第二列表项
     * @param thirdList       第三列表项
     * @param listener        点击监听
     */
    public static <T1, T2, T3> OptionsPickerView showRollLinkageListDialog(Context context, CharSequence title,
                                                                           boolean useCustomLayout,
                                                                           boolean isCyclic,
                                                                           List<T1> firstList,
                                                                           List<List<T2>> secondList,
                                                                           List<List<List<T3>>> thirdList,
                                                                           LinkageListDialogChosenListener<T1, T2, T3> listener) {
        // The boolean order differs from the callee. Here isCyclic comes before the lists, while
        // in the call it follows the once-scroll flag, which stays true.
        return ListDialogGroup.showRollLinkageListDialog(context, title, useCustomLayout, firstList, secondList,
                thirdList, null, true, isCyclic, listener, null, null);
    }

    /**
     * 显示滚动联动列表对话框
     *
     * @param context         上下文
     * @param title           标题
     * @param useCustomLayout 是否使用自定义布局
     * @param firstList       第一列表项
     * @param secondList      第二列表项
     * @param thirdList       第三列表项
     * @param selectIndex     已选中项
     * @param isOnceScroll    是否只能单次滚动
     * @param isCyclic        是否可以循环滚动
     * @param listener        点击监听
     * @param rightListener   按钮点击监听
     * @param dismissListener 对话框消失监听
     */
    public static <T1, T2, T3> OptionsPickerView showRollLinkageListDialog(Context context, CharSequence title,
                                                                           boolean useCustomLayout,
                                                                           List<T1> firstList,
                                                                           List<List<T2>> secondList,
                                                                           List<List<List<T3>>> thirdList,
                                                                           int[] selectIndex, boolean isOnceScroll,
                                                                           boolean isCyclic,
                                                                           LinkageListDialogChosenListener<T1, T2, T3> listener,
                                                                           OnTwoBtnClickListener rightListener,
                                                                           OnPickerDismissListener dismissListener) {

        // selectIndex is a plain int array and is passed through unchanged.
        return ListDialogGroup.showRollLinkageListDialog(context, title, useCustomLayout, firstList, secondList, thirdList, selectIndex,
                isOnceScroll, isCyclic, listener, rightListener, dismissListener);
    }

    /**
     * 显示自定义滚动联动列表对话框
     *
     * @param context         上下文
     * @param layoutId        布局id
     * @param isEnableCancel  是否可以取消
     * @param listFirst       第一列表项
     * @param listSecond      第二列表项
     * @param listThird       第三列表项
     * @param selectIndex     已选中项
     * @param isOnceScroll    是否只能单次滚动
     * @param isCyclic        是否可以循环滚动
     * @param showListener    对话框显示监听
     * @param listener        点击监听
     * @param dismissListener 对话框消失监听
     */
    public static <T1, T2, T3> OptionsPickerView showCustomRollLinkageListDialog(Context context, int layoutId,
                                                                                 boolean isEnableCancel,
                                                                                 List<T1> listFirst,
                                                                                 List<List<T2>> listSecond,
                                                                                 List<List<List<T3>>> listThird,
                                                                                 int[] selectIndex,
                                                                                 boolean isOnceScroll,
                                                                                 boolean isCyclic,
                                                                                 CustomLayoutListener showListener,
                                                                                 LinkageListDialogChosenListener<T1, T2, T3> listener,
                                                                                 OnPickerDismissListener dismissListener) {

        // isEnableCancel is forwarded as given. The short linkage overloads have no cancel
        // argument at all.
        return ListDialogGroup.showCustomRollLinkageListDialog(context, layoutId, isEnableCancel, listFirst, listSecond,
                listThird, selectIndex, isOnceScroll, isCyclic, showListener, listener, dismissListener);
    }

    /**
     * 显示日期时间选择对话框
     *
     * @param context  上下文
     * @param type     显示类型
     * @param date     日期时间
     * @param listener 选择回调监听
     */
    public static TimePickerView showTimePop(Context context, boolean[] type, Calendar date,
                                             OnDateChosenListener listener) {
        // Defaults are: no title, lunar off, no from or to bound, no button texts, cancelable, and
        // no button or dismiss listener.
        return TimeDialogGroup.showTimePop(context, null, type, false, null, null, date, null, null, true, listener,
                null, null);
    }

    /**
     * 显示日期时间选择对话框
     *
     * @param context       上下文
     * @param title         标题
     * @param type          显示类型
     * @param date          日期时间
     * @param posBtntext    正面按钮文本
     * @param listener      选择回调监听
     * @param rightListener 按钮点击监听
     */
    public static TimePickerView showTimePop(Context context, CharSequence title, boolean[] type, Calendar date,
                                             String posBtntext, OnDateChosenListener listener,
                                             OnTwoBtnClickListener rightListener) {
        // posBtntext is a String here, while the general overload takes a CharSequence. The
        // negative text stays null.
        return TimeDialogGroup.showTimePop(context, title, type, false, null, null, date, posBtntext, null, true,
                listener, rightListener, null);
    }

    /**
     * 显示日期时间选择对话框
     *
     * @param context  上下文
     * @param type     显示类型
     * @param from     最早可选时间
     * @param to       最晚可选时间
     * @param date     日期时间
     * @param listener 选择回调监听
     */
    public static TimePickerView showTimePop(Context context, boolean[] type, Calendar from, Calendar to,
                                             Calendar date, OnDateChosenListener listener) {
        // This is the same as the first overload but with a bounded range.
        return TimeDialogGroup.showTimePop(context, null, type, false, from, to, date, null, null, true, listener,
                null, null);
    }

    /**
     * 显示日期时间选择对话框
     *
     * @param context         上下文
     * @param title           对话框标题
     * @param type            显示类型
     * @param isLunar         是否可用农历
     * @param from            最早可选时间
     * @param to              最晚可选时间
     * @param date            日期时间
     * @param posBtnText      正面按钮文本
     * @param negBtnText      负面按钮文本
     * @param cancelable      是否可以取消
     * @param listener        选择回调监听
     * @param rightListener   按钮点击监听
     * @param dismissListener 对话框消失监听
     */
    public static TimePickerView showTimePop(Context context, CharSequence title, boolean[] type,
                                             boolean isLunar, Calendar from,
                                             Calendar to, Calendar date,
                                             CharSequence posBtnText, CharSequence negBtnText,
                                             boolean cancelable,
                                             OnDateChosenListener listener,
                                             OnTwoBtnClickListener rightListener,
                                             OnPickerDismissListener dismissListener) {
        return TimeDialogGroup.showTimePop(context, title, type, isLunar, from, to, date, posBtnText, negBtnText,
                cancelable, listener, rightListener, dismissListener);
    }

    /**
     * 显示自定义布局的日期时间选择对话框
     *
     * @param context         上下文
     * @param layoutId        布局id
     * @param type            显示类型
     * @param isLunar         是否可用农历
     * @param from            最早可选时间
     * @param to              最晚可选时间
     * @param date            日期时间
     * @param cancelable      是否可以取消
     * @param showListener    对话框显示监听
     * @param listener        选择回调监听
     * @param dismissListener 对话框消失监听
     */
    public static TimePickerView showCustomTimePop(Context context, int layoutId, boolean[] type, boolean isLunar,
                                                   Calendar from, Calendar to, Calendar date, boolean cancelable,
                                                   CustomLayoutListener showListener,
                                                   OnDateChosenListener listener,
                                                   OnPickerDismissListener dismissListener) {
        return TimeDialogGroup.showCustomTimePop(context, layoutId, type, isLunar, from, to, date, cancelable,
                showListener, listener, dismissListener);
    }

    /**
     * 显示年月日选择对话框
     *
     * @param context  上下文
     * @param date     日期时间
     * @param listener 选择回调监听
     */
    public static TimePickerView showYMDTimePop(Context context, Calendar date, OnDateChosenListener listener) {
        // The six flags are read as year, month, day, hour, minute, second, in line with the
        // method names; only the date part is enabled here. A fresh array is built on every call,
        // so no two pickers share one.
        return TimeDialogGroup.showTimePop(context, null, new boolean[]{true, true, true, false, false, false}, false,
                null, null, date, null, null, true, listener, null, null);
    }

    /**
     * 显示年月日选择对话框
     *
     * @param context  上下文
     * @param from     最早可选时间
     * @param to       最晚可选时间
     * @param date     日期时间
     * @param listener 选择回调监听
     */
    public static TimePickerView showYMDTimePop(Context context, Calendar from, Calendar to,
                                                Calendar date, OnDateChosenListener listener) {
        // These are the same date-only flags as above, with from and to bounding the selectable
        // range.
        return TimeDialogGroup.showTimePop(context, null, new boolean[]{true, true, true, false, false, false}, false,
                from, to, date, null, null, true, listener, null, null);
    }

    /**
     * 显示年月日时分选择对话框
     *
     * @param context  上下文
     * @param date     日期时间
     * @param listener 选择回调监听
     */
    public static TimePickerView showYMDHMTimePop(Context context, Calendar date, OnDateChosenListener listener) {
        // Five flags are on, so seconds stay hidden. Lunar is off and the picker is cancelable.
        return TimeDialogGroup.showTimePop(context, null, new boolean[]{true, true, true, true, true, false}, false,
                null, null, date, null, null, true, listener, null, null);
    }

    /**
     * 显示年月日时分选择对话框
     *
     * @param context  上下文
     * @param from     最早可选时间
     * @param to       最晚可选时间
     * @param date     日期时间
     * @param listener 选择回调监听
     */
    public static TimePickerView showYMDHMTimePop(Context context, Calendar from, Calendar to,
                                                  Calendar date, OnDateChosenListener listener) {
        // These are the same flags as the unbounded overload, with from and to passed through.
        return TimeDialogGroup.showTimePop(context, null, new boolean[]{true, true, true, true, true, false}, false,
                from, to, date, null, null, true, listener, null, null);
    }

    /**
     * 显示年月日时分选择对话框
     *
     * @param context    上下文
     * @param from       最早可选时间
     * @param to         最晚可选时间
     * @param date       日期时间
     * @param posBtnText 正面按钮文本
     * @param listener   选择回调监听
     */
    public static TimePickerView showYMDHMTimePop(Context context, Calendar from,
                                                  Calendar to, Calendar date,
                                                  CharSequence posBtnText,
                                                  OnDateChosenListener listener) {
        // Only the positive button text is customised. The negative text stays null.
        return TimeDialogGroup.showTimePop(context, null, new boolean[]{true, true, true, true, true, false}, false,
                from, to, date, posBtnText, null, true, listener, null, null);
    }

    /**
     * 显示年月日时分选择对话框
     *
     * @param context       上下文
     * @param title         对话框标题
     * @param from          最早可选时间
     * @param to            最晚可选时间
     * @param date          日期时间
     * @param posBtnText    正面按钮文本
     * @param listener      选择回调监听
     * @param rightListener 按钮点击监听
     */
    public static TimePickerView showYMDHMTimePop(Context context, String title, Calendar from,
                                                  Calendar to, Calendar date,
                                                  CharSequence posBtnText,
                                                  OnDateChosenListener listener,
                                                  OnTwoBtnClickListener rightListener) {

        // title is a String here, while the general overload accepts any CharSequence.
        return TimeDialogGroup.showTimePop(context, title, new boolean[]{true, true, true, true, true, false}, false,
                from, to, date, posBtnText, null, true, listener, rightListener, null);
    }

    /**
     * 显示自定义对话框
     *
     * @param context                上下文
     * @param layoutId               布局id
     * @param isEnableCancel         是否可点击弹窗外取消
     * @param layoutInflaterListener 对话框布局加载后回调
     */
    public static Dialog showCustomDialog(Context context, int layoutId, boolean isEnableCancel,
                                          CustomLayoutInflaterListener<Dialog> layoutInflaterListener) {
        // The dialog is shown immediately.
        return showCustomDialog(context, layoutId, isEnableCancel, true, layoutInflaterListener);
    }

    /**
     * 显示自定义对话框
     *
     * @param context                上下文
     * @param layoutId               布局id
     * @param isEnableCancel         是否可点击弹窗外取消
     * @param autoShow               是否直接显示，若为false，需手动调用Dialog#show()来显示对话框
     * @param layoutInflaterListener 对话框布局加载后回调
     */
    public static Dialog showCustomDialog(Context context, int layoutId, boolean isEnableCancel,
                                          boolean autoShow,
                                          CustomLayoutInflaterListener<Dialog> layoutInflaterListener) {
        // The window is centred, and -1 keeps the theme's window animation.
        return showCustomDialog(context, layoutId, isEnableCancel, Gravity.CENTER, -1, autoShow, layoutInflaterListener);
    }

    /**
     * 显示自定义样式对话框
     *
     * @param context                上下文
     * @param layoutId               布局id
     * @param isEnableCancel         是否可点击弹窗外取消
     * @param gravity                对话框布局位置
     * @param animResId              对话框出现消失动画，-1表示不设置
     * @param autoShow               是否直接显示，若为false，需手动调用Dialog#show()来显示对话框
     * @param layoutInflaterListener 对话框布局加载后回调
     */
    public static Dialog showCustomDialog(Context context, int layoutId, boolean isEnableCancel,
                                          int gravity, int animResId,
                                          boolean autoShow,
                                          CustomLayoutInflaterListener<Dialog> layoutInflaterListener) {
        // The width is computed once here and stored in the window attributes. This class does not
        // recompute it later, for example after a rotation. The height wraps the content.
        return showCustomDialog(context, layoutId, isEnableCancel, gravity, getWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT, animResId, autoShow, layoutInflaterListener, null);
    }

    /**
     * 显示自定义样式对话框
     *
     * @param context                上下文
     * @param layoutId               布局id
     * @param isEnableCancel         是否可点击弹窗外取消
     * @param gravity                对话框布局位置
     * @param dialogWidth            自定义对话框宽度
     * @param dialogHeight           自定义对话框高度
     * @param animResId              对话框出现消失动画，-1表示不设置
     * @param autoShow               是否直接显示，若为false，需手动调用Dialog#show()来显示对话框
     * @param layoutInflaterListener 对话框布局加载后回调
     * @param dismissListener        对话框dismiss监听
     */
    public static Dialog showCustomDialog(Context context, int layoutId, boolean isEnableCancel,
                                          int gravity,
                                          int dialogWidth, int dialogHeight, int animResId,
                                          boolean autoShow,
                                          CustomLayoutInflaterListener<Dialog> layoutInflaterListener,
                                          DialogInterface.OnDismissListener dismissListener) {
        // Each call builds a new DialogWrapper with the transparentWindow style.
        // layoutInflaterListener receives it typed as Dialog.
        return showCustomDialog(context, new DialogWrapper(context, R.style.transparentWindow), layoutId, isEnableCancel,
                gravity, dialogWidth, dialogHeight, animResId, autoShow, layoutInflaterListener,
                dismissListener);
    }

    /**
     * 显示自定义对话框
     *
     * @param context                上下文
     * @param dialog                 承载布局的对话框
     * @param layoutId               布局id
     * @param isEnableCancel         是否可点击弹窗外取消
     * @param gravity                对话框布局位置
     * @param dialogWidth            自定义对话框宽度
     * @param dialogHeight           自定义对话框高度
     * @param animResId              对话框出现消失动画，-1表示不设置
     * @param autoShow               是否直接显示，若为false，需手动调用Dialog#show()来显示对话框
     * @param layoutInflaterListener 对话框布局加载后回调
     * @param dismissListener        对话框dismiss监听
     * @param <T>                    对话框类型
     */
    public static <T extends Dialog> T showCustomDialog(Context context, T dialog, int layoutId, boolean isEnableCancel,
                                                        int gravity,
                                                        int dialogWidth, int dialogHeight, int animResId,
                                                        boolean autoShow,
                                                        CustomLayoutInflaterListener<T> layoutInflaterListener,
                                                        DialogInterface.OnDismissListener dismissListener) {

        // With a null root, the root element's own layout_width and layout_height have no parent
        // to apply to and are dropped. The dialog's size is decided by dialogWidth and
        // dialogHeight, written into the window attributes below.
        View inflaterView = LayoutInflater.from(context).inflate(layoutId, null);
        // This runs on the freshly inflated tree before it is attached to the dialog and before
        // layoutInflaterListener sees it. The listener therefore always works on views that have
        // already been through this pass.
        ViewResourceHelper.scaleView(inflaterView);

        // This only controls taps outside the window. Passing true also makes the dialog
        // cancelable if it was not. Passing false leaves the back key behaving as the dialog
        // already did.
        dialog.setCanceledOnTouchOutside(isEnableCancel);
        // The no-title feature has to be requested before setContentView, because the platform
        // rejects feature requests once content has been added. These two calls cannot swap
        // places. A dialog passed in by the caller must not have had content set on it already.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflaterView);
        // This replaces any dismiss listener the dialog already had. A null dismissListener leaves
        // the dialog with none.
        dialog.setOnDismissListener(dismissListener);

        Window window = dialog.getWindow();
        if (window != null) {
            // -1 is the only value treated as "keep the theme's animation". Any other value, 0
            // included, is passed to setWindowAnimations.
            if (animResId != -1) {
                window.setWindowAnimations(animResId);
            }
            // Clearing the decor view's padding lets the content span the full width written into
            // lp. Otherwise padding from the window background would inset it.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // lp is the window's own attribute object. The width, height and gravity set here are
            // the values the window uses when it is shown.
            WindowManager.LayoutParams lp = window.getAttributes();
            // This accepts a pixel size or a ViewGroup.LayoutParams constant such as MATCH_PARENT
            // or WRAP_CONTENT. The overloads in this class pass getWidth(context) and
            // WRAP_CONTENT.
            lp.width = dialogWidth;
            lp.height = dialogHeight;

            window.setGravity(gravity);
            // This hands the edited attributes to the dialog, so a caller-supplied dialog that is
            // already on screen is laid out again with them. Before show(), the values in lp are
            // picked up when the window is added.
            dialog.onWindowAttributesChanged(lp);
        }
        // The listener runs after the window is configured but before show(). It can bind data,
        // set click handlers or change the window further, and all of it is in place when the
        // dialog first appears. It runs even when autoShow is false.
        if (layoutInflaterListener != null) {
            layoutInflaterListener.onInflater(dialog, inflaterView);
        }

        // With autoShow false, the fully configured dialog is returned unshown, and the caller
        // must call show() itself.
        if (autoShow) {
            dialog.show();
        }
        // The same instance that was passed in is returned as T, so subclasses keep their own
        // methods without a cast.
        return dialog;
    }

    /**
     * 显示自定义对话框
     *
     * @param context        上下文
     * @param view           对话框布局View
     * @param isEnableCancel 是否可点击弹窗外取消
     */
    public static Dialog showCustomDialog(Context context, View view, boolean isEnableCancel) {
        // The dialog is shown immediately.
        return showCustomDialog(context, view, isEnableCancel, true);
    }

    /**
     * 显示自定义对话框
     *
     * @param context        上下文
     * @param view           对话框布局View
     * @param isEnableCancel 是否可点击弹窗外取消
     * @param autoShow       是否直接显示，若为false，需手动调用Dialog#show()来显示对话框
     */
    public static Dialog showCustomDialog(Context context, View view, boolean isEnableCancel,
                                          boolean autoShow) {
        // The window is centred, and -1 keeps the theme's window animation.
        return showCustomDialog(context, view, isEnableCancel, Gravity.CENTER, -1, autoShow);
    }

    /**
     * 显示自定义样式对话框
     *
     * @param context        上下文
     * @param contentView    对话框布局View
     * @param isEnableCancel 是否可点击弹窗外取消
     * @param gravity        对话框布局位置
     * @param animResId      对话框出现消失动画，-1表示不设置
     * @param autoShow       是否直接显示，若为false，需手动调用Dialog#show()来显示对话框
     */
    public static Dialog showCustomDialog(Context context, View contentView,
                                          boolean isEnableCancel,
                                          int gravity, int animResId, boolean autoShow) {
        // Width comes from getWidth and height wraps the content. No dismiss listener is set.
        return showCustomDialog(context, contentView, isEnableCancel, gravity, getWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT, animResId, autoShow, null);
    }

    /**
     * 显示自定义样式对话框
     *
     * @param context         上下文
     * @param contentView     对话框布局View
     * @param isEnableCancel  是否可点击弹窗外取消
     * @param gravity         对话框布局位置
     * @param dialogWidth     自定义对话框宽度
     * @param dialogHeight    自定义对话框高度
     * @param animResId       对话框出现消失动画，-1表示不设置
     * @param autoShow        是否直接显示，若为false，需手动调用Dialog#show()来显示对话框
     * @param dismissListener 对话框消失监听
     */
    public static Dialog showCustomDialog(Context context, View contentView,
                                          boolean isEnableCancel,
                                          int gravity, int dialogWidth, int dialogHeight, int animResId,
                                          boolean autoShow, DialogInterface.OnDismissListener dismissListener) {

        // Each call builds a new DialogWrapper with the transparentWindow style. Unlike the
        // layout-id path, there is no inflater callback here.
        return showCustomDialog(new DialogWrapper(context, R.style.transparentWindow), contentView,
                isEnableCancel, gravity, dialogWidth, dialogHeight, animResId, autoShow, dismissListener);
    }

    /**
     * 显示自定义对话框
     *
     * @param dialog          承载布局的对话框
     * @param contentView     布局View
     * @param isEnableCancel  是否可点击弹窗外取消
     * @param gravity         对话框布局位置
     * @param dialogWidth     自定义对话框宽度
     * @param dialogHeight    自定义对话框高度
     * @param animResId       对话框出现消失动画，-1表示不设置
     * @param autoShow        是否直接显示，若为false，需手动调用Dialog#show()来显示对话框
     * @param dismissListener 对话框消失监听
     */
    public static <T extends Dialog> T showCustomDialog(T dialog, View contentView,
                                                        boolean isEnableCancel,
                                                        int gravity, int dialogWidth, int dialogHeight, int animResId,
                                                        boolean autoShow, DialogInterface.OnDismissListener dismissListener) {
        // These are the same steps as the layout-id variant, but without inflation and without the
        // ViewResourceHelper pass. contentView is used exactly as given.
        dialog.setCanceledOnTouchOutside(isEnableCancel);
        // As above, the feature request must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // contentView must not already have a parent, because adding a view that is attached
        // elsewhere throws. One View instance therefore cannot back two dialogs at the same time.
        dialog.setContentView(contentView);
        // This replaces any dismiss listener the dialog already had. A null argument leaves it
        // with none.
        dialog.setOnDismissListener(dismissListener);

        Window window = dialog.getWindow();

        if (window != null) {
            // -1 is the only value that skips setWindowAnimations.
            if (animResId != -1) {
                window.setWindowAnimations(animResId);
            }
            // Zero padding makes dialogWidth the actual content width rather than the width minus
            // decor padding.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // These edits go into the window's own attribute object.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dialogWidth;
            lp.height = dialogHeight;

            window.setGravity(gravity);
            // This pushes the attributes to a dialog that may already be showing.
            dialog.onWindowAttributesChanged(lp);
        }

        // When false, the caller is responsible for calling show().
        if (autoShow) {
            dialog.show();
        }
        return dialog;
    }
}
