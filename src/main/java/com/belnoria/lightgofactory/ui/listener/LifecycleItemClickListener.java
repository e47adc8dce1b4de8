package com.belnoria.lightgofactory.ui.listener;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * An item click listener of a list adapter that lets one click through and drops the further
 * clicks of the next {@link DebounceClickListener#WINDOW_MS} milliseconds. It stops with the
 * given lifecycle.
 */
public abstract class LifecycleItemClickListener implements OnItemClickListener {

    private final AbsDebounceEvent<Object[]> event;

    public LifecycleItemClickListener(Lifecycle lifecycle) {
        event = new AbsDebounceEvent<Object[]>(lifecycle, DebounceClickListener.WINDOW_MS) {
            @Override
            public void onDebounced(Object[] value) {
                onItemClicked((BaseQuickAdapter) value[0], (View) value[1], (Integer) value[2]);
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        event.emit(new Object[]{adapter, view, position});
    }

    public abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);
}
