/*
 * Always shows the picker in a Dialog, even when it is not in dialog mode. Android-PickerView, in
 * its bottom mode, adds the picker's view to the activity's decor view and builds a Dialog only
 * when isDialog is set. Here getDialog therefore returns a Dialog after the first show in either
 * mode.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnPickerDismissListener;

/**
 * Replacement for the picker library (a fork of Android-PickerView; not served): a picker shown
 * in a dialog, built from the caller's layout, whose container holds the wheels.
 */
public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final View rootView;
    /** Where the wheels go: the layout's view with the given container id. */
    protected final LinearLayout wheelContainer;
    private Dialog dialog;
    private OnPickerDismissListener onDismissListener;

    protected BasePickerView(PickerOptions options, int containerId) {
        this.options = options;
        Context context = options.context;
        if (options.layoutRes != 0) {
            rootView = LayoutInflater.from(context).inflate(options.layoutRes, null);
            wheelContainer = rootView.findViewById(containerId);
        } else {
            wheelContainer = new LinearLayout(context);
            wheelContainer.setId(containerId);
            wheelContainer.setBackgroundColor(Color.WHITE);
            rootView = wheelContainer;
        }
        wheelContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (options.customLayoutListener != null) {
            options.customLayoutListener.customLayout(this, rootView);
        }
    }

    public Context getContext() {
        return options.context;
    }

    public View getRootView() {
        return rootView;
    }

    /** Hands the current choice to the picker's select listener. */
    public abstract void returnData();

    public void setOnDismissListener(OnPickerDismissListener listener) {
        onDismissListener = listener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            dialog.setOnDismissListener(d -> {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(this);
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(options.dialogGravity);
                WindowManager.LayoutParams lp = window.getAttributes();
                int screenWidth = options.context.getResources().getDisplayMetrics().widthPixels;
                lp.width = options.showAsDialog ? (int) (screenWidth * 0.85f) : ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
