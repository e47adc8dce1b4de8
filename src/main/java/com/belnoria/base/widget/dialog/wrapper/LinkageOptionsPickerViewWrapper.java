/*
 * Makes a linked options picker dialog follow its host activity's lifecycle. Each show runs
 * registerLifecycle, which installs the base dismiss listener and, for a FragmentActivity host,
 * adds a single observer that dismisses on ON_DESTROY. show then does nothing more if the host is
 * already destroyed.
 */
package com.belnoria.base.widget.dialog.wrapper;

import com.bigkoo.pickerview.view.LinkageOptionsPickerView;

import com.bigkoo.pickerview.listener.OnPickerDismissListener;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public class LinkageOptionsPickerViewWrapper<T1, T2, T3> extends LinkageOptionsPickerView {

    private OnPickerDismissListener mOnDismissListener;
    private LifecycleEventObserver mObserver;

    public LinkageOptionsPickerViewWrapper(LinkageOptionsPickerView.LinkageOptionsPickerBuilder builder) {
        super(builder);
    }

    private void registerLifecycle(Context context) {
        // This listener is set on every show, for any context. It removes the observer and clears
        // mObserver so a later show can register again, then relays to the caller's listener.
        super.setOnDismissListener(dialog -> {
            if (mObserver != null && context instanceof FragmentActivity) {
                ((FragmentActivity) context).getLifecycle().removeObserver(mObserver);
            }
            mObserver = null;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialog);
            }
        });

        if (!(context instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity activity = (FragmentActivity) context;
        Lifecycle lifecycle = activity.getLifecycle();
        // mObserver is still set from an earlier show not yet dismissed, so no second observer is
        // added.
        if (mObserver != null) {
            return;
        }
        // dismiss already created dialog when activity is in not valid state
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            dismiss();
            return;
        }
        mObserver = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // just dismiss first and remove observer
                dismiss();
            }
        };

        if (mObserver != null) {
            lifecycle.addObserver(mObserver);
        }
    }


    @Override
    public void setOnDismissListener(@Nullable OnPickerDismissListener listener) {
        // The listener is just stored; the base listener reads it at dismiss time.
        this.mOnDismissListener = listener;
    }

    @Override
    public void show() {
        registerLifecycle(getContext());
        if (DialogWrapper.isHostDestroyed(getContext())) {
            return;
        }
        super.show();
    }
}
