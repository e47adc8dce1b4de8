package com.belnoria.base.widget.dialog.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Dialog that dismisses itself when its FragmentActivity is destroyed, and forwards dismissal to
 * the listener set through setOnDismissListener.
 */
public class DialogWrapper extends Dialog implements IDialog {

    private final Context mContext;
    private OnDismissListener mOnDismissListener;
    private LifecycleEventObserver mObserver;

    public DialogWrapper(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public DialogWrapper(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public DialogWrapper(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Runs on every show. The mObserver check keeps repeated shows from registering twice until a
     * dismissal clears it.
     */
    private void registerLifecycle() {
        // Other contexts get no lifecycle tie.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity activity = (FragmentActivity) mContext;
        Lifecycle lifecycle = activity.getLifecycle();
        if (mObserver != null) {
            return;
        }

        // dismiss already created dialog when activity is in not valid state
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            // Only the DESTROYED state fails this check.
            dismiss();
            return;
        }
        mObserver = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // just dismiss first and remove observer
                dismiss();
            }
        };

        // The base listener is set here, because for FragmentActivity contexts the override below just
        // stores the caller's listener. Clearing mObserver lets a later show register again.
        super.setOnDismissListener(dialog -> {
            if (mObserver != null) {
                lifecycle.removeObserver(mObserver);
            }
            mObserver = null;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialog);
            }
        });

        if (mObserver != null) {
            lifecycle.addObserver(mObserver);
        }
    }

    /**
     * Deliberately does nothing for this dialog type.
     */
    @Override
    public void setSelectOption(int option) {

    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        this.mOnDismissListener = listener;
        if (!(mContext instanceof FragmentActivity)) {
            super.setOnDismissListener(listener);
        }
    }

    /**
     * The lifecycle is registered before the base show().
     */
    @Override
    public void show() {
        registerLifecycle();
        if (isHostDestroyed(mContext)) {
            return;
        }
        super.show();
    }

    /** Whether the context is a screen that is already destroyed, where no dialog may show. */
    static boolean isHostDestroyed(Context context) {
        return context instanceof FragmentActivity
                && !((FragmentActivity) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED);
    }
}
