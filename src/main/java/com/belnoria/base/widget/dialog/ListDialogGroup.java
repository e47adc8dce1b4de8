/*
 * Shows list pickers: wheel pickers with one level or three linked levels, and a plain clickable
 * list. The roll methods first build a pickerview builder with scaled text sizes, fixed colours
 * and a custom layout. They then wrap it, load the data, apply any initial selection, attach the
 * dismiss listener and optionally show it. The wrapper is returned so callers can show or control
 * it later. The titled variants pick a layout and delegate to the custom ones, binding the OK and
 * cancel buttons in the layout callback. The plain list uses DialogUtils.showCustomDialog with a
 * RecyclerView and ListDialogAdapter.
 */
package com.belnoria.base.widget.dialog;

import util.CollectionHelper;
import util.ViewResourceHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.wrapper.DialogWrapper;
import com.belnoria.base.widget.dialog.wrapper.LinkageOptionsPickerViewWrapper;
import com.belnoria.base.widget.dialog.wrapper.OptionsPickerViewWrapper;

import java.util.List;

import com.bigkoo.pickerview.listener.CustomLayoutListener;
import com.bigkoo.pickerview.listener.OnPickerDismissListener;
import com.bigkoo.pickerview.model.PickerViewItem;
import com.bigkoo.pickerview.view.LinkageOptionsPickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.viewholder.ItemViewHolder;

/**
 * 列表对话框
 */
class ListDialogGroup {
    /**
     * Every member is static; the constructor holds no state.
     */
    public ListDialogGroup() {
    }

    /**
     * Returns null instead of throwing when the list is null or empty or the index is outside
     * 0..size-1; for example, a two-item list with position 2 gives null. The linkage select
     * callback relies on this, since picker positions can exceed the option count.
     */
    private static <T> T getDataByIndex(List<T> data, int position) {
        if (CollectionHelper.isEmpty(data) || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * 显示自定义联动滚轮对话框
     *
     * @param layoutRes            自定义布局
     * @param isBottom             是否显示到底部
     * @param data1                第1级列表数据
     * @param data2                第2级列表数据
     * @param data3                第3级列表数据
     * @param initSelectedIndex    初始选择项下标
     * @param isCyclic             选项循环是否显示滚轮圆弧
     * @param show                 显示Picker
     * @param listener             view点击监听
     * @param chosenListener       选中回调
     * @param onPickerDismissListener onDismiss回调
     * @return LinkageOptionsPickerViewWrapper
     */
    public static <T1, T2, T3> LinkageOptionsPickerViewWrapper<T1, T2, T3> showCustomRollLinkageListDialog(Context context, int layoutRes,
                                                                                                           boolean isBottom,
                                                                                                           List<T1> data1,
                                                                                                           List<List<T2>> data2,
                                                                                                           List<List<List<T3>>> data3,
                                                                                                           int[] initSelectedIndex,
                                                                                                           boolean isCyclic,
                                                                                                           boolean show,
                                                                                                           CustomLayoutListener listener,
                                                                                                           LinkageListDialogChosenListener<T1, T2, T3> chosenListener,
                                                                                                           OnPickerDismissListener onPickerDismissListener) {
        // The builder's select callback maps each wheel position back to an item through
        // getDataByIndex on the picker's level lists 0, 1 and 2. Out-of-range positions therefore
        // reach chosenListener as null items alongside their raw positions.
        LinkageOptionsPickerView.LinkageOptionsPickerBuilder wrapper = new LinkageOptionsPickerView.LinkageOptionsPickerBuilder(context,
                (picker, options1, option2, options3) -> {
                    if (chosenListener != null) {
                        chosenListener.onChosen(options1, getDataByIndex(picker.getData(0), options1),
                                option2, getDataByIndex(picker.getData(1), option2),
                                options3, getDataByIndex(picker.getData(2), options3));
                    }
                })
                .setLayoutRes(layoutRes, (view, v) -> {
                    // The custom layout is scaled by ViewResourceHelper before the caller's
                    // listener binds it, so the listener works on already scaled views.
                    ViewResourceHelper.scaleView(v);
                    if (listener != null) {
                        listener.customLayout(view, v);
                    }
                }).setCenterTextSize(ViewResourceHelper.getScaledValue(42))
                .setCenterTextColor(ViewResourceHelper.getColor(R.color.base_text_color_333))
                .setOutTextSize(ViewResourceHelper.getScaledValue(37))
                .setOutTextColor(ViewResourceHelper.getColor(R.color.base_text_color_ccc))
                .setLineSpacingMultiplier(3f)
                .setItemVisibleCount(isBottom ? 11 : 7)
                .setCyclic(false, false, false)
                .setCurved(isCyclic)
                .setDialogGravity(isBottom ? Gravity.BOTTOM : Gravity.CENTER)
                .setShowAsDialog(!isBottom);

        // Settings above: text sizes pass through getScaledValue (42 for the centre row, 37 for
        // outer rows). A bottom picker shows 11 rows and a centred one shows 7. Wheel cycling is
        // always off, and isCyclic only switches curved drawing. A bottom picker is not shown as a
        // dialog.
        LinkageOptionsPickerViewWrapper<T1, T2, T3> pickerView = new LinkageOptionsPickerViewWrapper<>(wrapper);
        // Data is loaded before the initial selection is applied, so the indices refer to the
        // loaded lists.
        pickerView.setPicker(data1, data2, data3);
        // The array length decides how many levels are preselected: length 1 sets only level one,
        // 2 sets levels one and two, and 3 sets all three. Null, empty or longer arrays skip
        // preselection entirely.
        if (initSelectedIndex != null) {
            if (initSelectedIndex.length == 1) {
                pickerView.setSelectOptions(initSelectedIndex[0]);
            } else if (initSelectedIndex.length == 2) {
                pickerView.setSelectOptions(initSelectedIndex[0], initSelectedIndex[1]);
            } else if (initSelectedIndex.length == 3) {
                pickerView.setSelectOptions(initSelectedIndex[0], initSelectedIndex[1], initSelectedIndex[2]);
            }
        }
        // The dismiss listener is attached before show, so it is in place for the first dismissal;
        // with show false, the caller must call show on the returned wrapper.
        pickerView.setOnDismissListener(onPickerDismissListener);
        if (show) {
            pickerView.show();
        }
        return pickerView;
    }

    /**
     * 显示自定义滚轮对话框
     *
     * @param layoutRes    自定义布局
     * @param subData      子列表数据
     * @param initPosition 初始选中项
     * @param isCyclic     滚轮是否循环显示
     * @param show         显示Picker
     * @param listener     view点击监听
     */
    public static <T> OptionsPickerViewWrapper<T> showCustomRollListDialog(Context context, int layoutRes,
                                                                           List<T> subData,
                                                                           Integer initPosition,
                                                                           boolean isCyclic,
                                                                           boolean show,
                                                                           CustomLayoutListener listener,
                                                                           ListDialogClickListener<T> chosenListener,
                                                                           OnPickerDismissListener dismissListener) {
        OptionsPickerView.OptionsPickerBuilder wrapper = new OptionsPickerView.OptionsPickerBuilder(context,
                (picker, options1) -> {
                    // The select callback ignores a null list and positions at or past its end, so
                    // chosenListener only receives items that exist in subData.
                    if (chosenListener != null && subData != null && options1 < subData.size()) {
                        chosenListener.onClick(options1, subData.get(options1));
                    }
                })
                .setLayoutRes(layoutRes, (view, v) -> {
                    // Scaling happens before the caller's listener runs, as in the linkage picker.
                    ViewResourceHelper.scaleView(v);
                    if (listener != null) {
                        listener.customLayout(view, v);
                    }
                }).setCenterTextSize(ViewResourceHelper.getScaledValue(42))
                .setCenterTextColor(ViewResourceHelper.getColor(R.color.base_text_color_333))
                .setOutTextSize(ViewResourceHelper.getScaledValue(37))
                .setOutTextColor(ViewResourceHelper.getColor(R.color.base_text_color_ccc))
                .setLineSpacingMultiplier(2.5f)
                .setItemVisibleCount(7)
                .setCyclic(false)
                .setCurved(isCyclic)
                .setShowAsDialog(true);

        // Unlike the linkage picker, this one uses 2.5 line spacing, always shows 7 rows and
        // always runs in dialog mode; isCyclic again only sets curved drawing.
        OptionsPickerViewWrapper<T> pickerView = new OptionsPickerViewWrapper<>(wrapper);
        pickerView.setPicker(subData);

        // A null initPosition keeps the picker's own starting selection.
        if (initPosition != null) {
            pickerView.setSelectOption(initPosition);
        }
        pickerView.setOnDismissListener(dismissListener);
        if (show) pickerView.show();

        return pickerView;
    }

    /**
     * 显示滚轮联动列表对话框
     *
     * @param title                标题，如果为空，表示去除标题
     * @param isBottom             是否显示到底部
     * @param data1                第1级列表数据
     * @param data2                第2级列表数据
     * @param data3                第3级列表数据
     * @param selectedIndexArray   初始选择项下标
     * @param isCyclic             选项循环是否显示滚轮圆弧
     * @param show                 显示Picker
     * @param chosenListener       选中回调
     * @param twoBtnClickListener  两个按钮的点击监听
     * @param onPickerDismissListener Picker 消失监听
     * @return LinkageOptionsPickerViewWrapper
     */
    public static <T1, T2, T3> LinkageOptionsPickerViewWrapper<T1, T2, T3> showRollLinkageListDialog(Context context,
                                                                                                         CharSequence title,
                                                                                                         boolean isBottom,
                                                                                                         List<T1> data1,
                                                                                                         List<List<T2>> data2,
                                                                                                         List<List<List<T3>>> data3,
                                                                                                         int[] selectedIndexArray,
                                                                                                         boolean isCyclic,
                                                                                                         boolean show,
                                                                                                         LinkageListDialogChosenListener<T1, T2, T3> chosenListener,
                                                                                                         OnTwoBtnClickListener twoBtnClickListener,
                                                                                                         OnPickerDismissListener onPickerDismissListener) {
        // Chooses the layout. Any bottom picker uses the bottom layout whatever the title;
        // otherwise an empty or null title selects the layout without a title. For example,
        // isBottom false with title "" gives base_pickerview_custom_linkage_options_without_title.
        return ListDialogGroup.showCustomRollLinkageListDialog(context,
                isBottom ? R.layout.base_pickerview_custom_linkage_options_bottom :
                        (TextUtils.isEmpty(title) ? R.layout.base_pickerview_custom_linkage_options_without_title
                                : R.layout.base_pickerview_custom_linkage_options),
                isBottom, data1, data2, data3, selectedIndexArray, isCyclic, show, (view, v) -> {
                    TextView tvOk = v.findViewById(R.id.tv_ok);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    TextView tvTitle = v.findViewById(R.id.tv_title);
                    // tv_title is null-checked, so layouts without that view are bound without
                    // error.
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    // OK calls returnData first, which reports the current wheel positions through
                    // the select callback to chosenListener. Only then does it dismiss and fire
                    // onRightClick, so chosenListener runs before onRightClick.
                    tvOk.setOnClickListener(v1 -> {
                        view.returnData();
                        view.dismiss();
                        if (twoBtnClickListener != null) {
                            twoBtnClickListener.onRightClick();
                        }
                    });

                    // Cancel skips returnData, so chosenListener is not called from this button;
                    // it only dismisses and fires onLeftClick.
                    tvCancel.setOnClickListener(v1 -> {
                        view.dismiss();
                        if (twoBtnClickListener != null) {
                            twoBtnClickListener.onLeftClick();
                        }
                    });
                }, chosenListener, onPickerDismissListener);
    }

    /**
     * 显示滚轮列表对话框
     *
     * @param title                标题
     * @param subData              子列表数据
     * @param initPosition         初始选中项
     * @param isCyclic             滚轮是否循环显示
     * @param show                 显示Picker
     * @param selectListener       列表项选中监听
     * @param twoBtnClickListener  两个按钮的点击监听
     * @param onPickerDismissListener Picker 消失监听
     */
    public static <T> OptionsPickerViewWrapper<T> showRollListDialog(Context context, CharSequence title,
                                                                           List<T> subData,
                                                                           Integer initPosition,
                                                                           boolean isCyclic,
                                                                           boolean show,
                                                                           ListDialogClickListener<T> selectListener,
                                                                           OnTwoBtnClickListener twoBtnClickListener,
                                                                           OnPickerDismissListener onPickerDismissListener) {
        // Here the title alone picks the layout: an empty or null title uses the variant without a
        // title.
        return showCustomRollListDialog(context, TextUtils.isEmpty(title) ? R.layout.base_pickerview_custom_options_without_title : R.layout.base_pickerview_custom_options, subData,
                initPosition, isCyclic, show, (view, v) -> {
                    TextView tvOk = v.findViewById(R.id.tv_ok);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    TextView tvTitle = v.findViewById(R.id.tv_title);
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }
                    // Same order as the linkage dialog: returnData reports the selection to
                    // selectListener before dismissal and before onRightClick.
                    tvOk.setOnClickListener(v1 -> {
                        view.returnData();
                        view.dismiss();
                        if (twoBtnClickListener != null) {
                            twoBtnClickListener.onRightClick();
                        }
                    });

                    // Cancel dismisses without reporting a selection, then fires onLeftClick.
                    tvCancel.setOnClickListener(v1 -> {
                        view.dismiss();
                        if (twoBtnClickListener != null) {
                            twoBtnClickListener.onLeftClick();
                        }
                    });
                },
                selectListener, onPickerDismissListener);
    }

    /**
     * 显示简单列表对话框
     *
     * @param title             标题
     * @param data              列表数据
     * @param cancelable        是否可以取消
     * @param cancelableOutside 是否点击外部对话框消失
     * @param listener          列表项点击监听
     * @return 对话框
     */
    @SuppressWarnings("unchecked")
    public static <T> DialogWrapper showSimpleListDialog(Context context, CharSequence title, List<T> data,
                                                         boolean cancelable,
                                                         boolean cancelableOutside,
                                                         int windowAnimation,
                                                         ListDialogClickListener<T> listener,
                                                         DialogInterface.OnDismissListener dismissListener) {
        // The list dialog uses a plain DialogWrapper in the transparent style, sized
        // DialogUtils.getWidth wide and wrap-content high.
        DialogWrapper pop = new DialogWrapper(context, R.style.transparentWindow);
        int width = DialogUtils.getWidth(context);
        return DialogUtils.showCustomDialog(context, pop, R.layout.base_pop_list,
                cancelable, Gravity.CENTER, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                windowAnimation, cancelableOutside, (pop1, v) -> {
                    RecyclerView rv = v.findViewById(R.id.rv);
                    // The adapter takes the caller's list as its data; each row's text comes from
                    // getContentText.
                    ListDialogAdapter<T> adapter = new ListDialogAdapter<>(data);
                    rv.setAdapter(adapter);
                    // Clicking a row dismisses first, then reports the row index and the item read
                    // back from the adapter's data at that index.
                    adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                        pop1.dismiss();
                        T t = adapter.getData().get(position);
                        if (listener != null) {
                            listener.onClick(position, t);
                        }
                    });
                }, dismissListener);
    }

    /**
     * Renders each item of the simple list dialog as one text row with a divider line.
     */
    public static class ListDialogAdapter<T> extends com.chad.library.adapter.base.NestQuickAdapter<T, ItemViewHolder> {

        public ListDialogAdapter(List<T> data) {
            super(R.layout.base_rv_item_pop_list, data);
        }

        /**
         * Text for a row: empty for null, getPickerViewText for PickerViewItem implementations
         * such as IDropdownItem, and toString for anything else.
         */
        private String getContentText(T item) {
            if (item == null) {
                return "";
            }

            if (item instanceof PickerViewItem) {
                return ((PickerViewItem) item).getPickerViewText();
            }

            return item.toString();
        }

        @Override
        public void convert(ItemViewHolder holder, T item) {
            // The divider shows on every row except the last. With 3 items, positions 0 and 1 show
            // it; position 2 hides it because 2 < 3 - 1 is false.
            holder.setText(R.id.tv_name, getContentText(item))
                    .setVisible(R.id.line_item, holder.getBindingAdapterPosition() < getItemCount() - 1);
        }

        @Override
        public int[] getNestViewIds() {
            return null;
        }
    }
}
