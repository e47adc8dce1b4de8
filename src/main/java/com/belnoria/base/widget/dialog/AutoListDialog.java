/*
 * Wraps a list-selection dialog whose real implementation depends on list size. Null data or five
 * or fewer items give a simple list dialog from ListDialogGroup, and more items give a scrolling
 * picker. The inner dialog is built lazily on first use, and each IDialog call is forwarded to it.
 * Clicks pass through a fixed wrapper listener, and both dismiss paths report this object rather
 * than the inner dialog. setData rebuilds the inner dialog when the size crosses the five-item
 * boundary and otherwise updates it in place.
 */
package com.belnoria.base.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.R;
import com.belnoria.base.widget.dialog.wrapper.DialogWrapper;
import com.belnoria.base.widget.dialog.wrapper.IDialog;
import com.belnoria.base.widget.dialog.wrapper.OptionsPickerViewWrapper;

import java.util.List;

public class AutoListDialog<T> implements IDialog {
    private final Context context;
    private final CharSequence title;
    private List<T> data;
    private final boolean cancelable;
    private final Integer selectOption;
    private final boolean showNow;
    private ListDialogClickListener<T> listener;

    /**
     * Null until getProxyDialog first runs, and reset to null by setData when the list size
     * crosses the threshold.
     */
    private IDialog proxyDialog;

    private OnDismissListener onDismissListener;

    /**
     * This listener is given to the inner dialog and reads the listener field at click time, so
     * setListDialogClickListener takes effect without rebuilding the dialog.
     */
    private final ListDialogClickListener<T> wrapper = new ListDialogClickListener<T>() {
        @Override
        public void onClick(int position, T item) {
            if (listener != null) {
                listener.onClick(position, item);
            }
        }
    };


    /**
     * @param context      context
     * @param title        title
     * @param data         数据
     * @param cancelable   点击外部是否可以关闭
     * @param selectOption 选中项
     * @param showNow      是否立即显示
     * @param listener     点击监听事件
     */
    public AutoListDialog(Context context, CharSequence title, List<T> data, boolean cancelable,
                          Integer selectOption, boolean showNow, ListDialogClickListener<T> listener,
                          OnDismissListener onDismissListener) {
        this.context = context;
        this.title = title;
        this.data = data;
        this.cancelable = cancelable;
        this.selectOption = selectOption;
        this.showNow = showNow;
        this.listener = listener;
        this.onDismissListener = onDismissListener;
    }

    private IDialog getProxyDialog() {
        if (proxyDialog == null) {
            // The threshold is five items: 5 items give the simple list, 6 give the roll picker,
            // and null data counts as the simple case.
            if (data == null || data.size() <= 5) {
                proxyDialog = ListDialogGroup.showSimpleListDialog(context, title, data, cancelable,
                        showNow, -1, wrapper, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (onDismissListener != null) {
                                    onDismissListener.onDismiss(AutoListDialog.this);
                                }
                            }
                        });
            } else {
                // Only this branch uses selectOption, so a preselected item applies only to the
                // roll picker.
                proxyDialog = ListDialogGroup.showRollListDialog(context, title, data, selectOption, cancelable, showNow,
                        wrapper, null, picker -> {
                            if (onDismissListener != null) {
                                onDismissListener.onDismiss(AutoListDialog.this);
                            }
                        });
            }
        }
        return proxyDialog;
    }

    @Override
    public void dismiss() {
        // dismiss, isShowing, setSelectOption and show all build the inner dialog if it does not
        // exist yet, and showNow is passed along when they do.
        getProxyDialog().dismiss();
    }

    @Override
    public boolean isShowing() {
        return getProxyDialog().isShowing();
    }

    @SuppressWarnings("unchecked")
    public void setData(List<T> data) {
        // This is read before any swap so that a dialog that was visible can be shown again after
        // it is replaced.
        boolean isShowing = proxyDialog != null && proxyDialog.isShowing();
        if (proxyDialog != null) {
            int oldSize = this.data == null ? 0 : this.data.size();
            int newSize = data == null ? 0 : data.size();
            // True only when the size crosses the boundary. For example, 3→8 or 8→2 rebuild the
            // dialog, while 3→4 or 7→9 keep it.
            boolean needAutoChangeDialog = (oldSize <= 5 && newSize > 5) || (oldSize > 5 && newSize <= 5);
            if (needAutoChangeDialog) {
                if (proxyDialog.isShowing()) {
                    proxyDialog.dismiss();
                }
                proxyDialog = null;
            }
        }
        this.data = data;
        if (proxyDialog == null) {
            // If no dialog existed before this call, isShowing is false and nothing is built here.
            // A new dialog is created only to replace a visible one.
            if (isShowing) {
                getProxyDialog().show();
            }
        } else {
            // For an in-place update, the picker gets the new list directly, and the simple list
            // is updated through its RecyclerView adapter.
            if (proxyDialog instanceof OptionsPickerViewWrapper) {
                ((OptionsPickerViewWrapper<T>) proxyDialog).setPicker(data);
            } else if (proxyDialog instanceof DialogWrapper) {
                DialogWrapper dialogWrapper = (DialogWrapper) proxyDialog;
                Window window = dialogWrapper.getWindow();
                View decorView = window.getDecorView();
                // The RecyclerView is found by the id rv inside the dialog window's view tree to
                // reach its adapter.
                View rv = decorView.findViewById(R.id.rv);
                RecyclerView.Adapter adapter = ((RecyclerView) rv).getAdapter();
                if (adapter instanceof ListDialogGroup.ListDialogAdapter) {
                    ((ListDialogGroup.ListDialogAdapter<T>) adapter).setList(this.data);
                }
            }
        }
    }

    public void setListDialogClickListener(ListDialogClickListener<T> listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setSelectOption(int option) {
        getProxyDialog().setSelectOption(option);
    }

    @Override
    public void show() {
        getProxyDialog().show();
    }

    /**
     * The callback receives the AutoListDialog itself, not the inner dialog, whichever
     * implementation is active.
     */
    public interface OnDismissListener {
        void onDismiss(IDialog dialog);
    }
}
