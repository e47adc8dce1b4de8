package com.belnoria.lightgofactory.ui.listener;

import android.view.View;

import androidx.lifecycle.Lifecycle;

/**
 * A click listener that lets one click through and drops the further clicks of the next
 * {@link #WINDOW_MS} milliseconds, so a double tap opens a screen once. It stops with the given
 * lifecycle.
 */
public abstract class DebounceClickListener implements View.OnClickListener {

    public static final long WINDOW_MS = 500;

    private final AbsDebounceEvent<View> event;

    public DebounceClickListener(Lifecycle lifecycle) {
        event = new AbsDebounceEvent<View>(lifecycle, WINDOW_MS) {
            @Override
            public void onDebounced(View value) {
                onDebounceClick(value);
            }
        };
    }

    @Override
    public void onClick(View v) {
        event.emit(v);
    }

    public abstract void onDebounceClick(View v);
}
