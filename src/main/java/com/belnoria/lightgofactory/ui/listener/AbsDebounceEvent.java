package com.belnoria.lightgofactory.ui.listener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belnoria.base.Logger;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import u9.b_2;

import v9.l_2;
import v9.m_2;

/**
 * Values passed to emit go through the stream built here with a time window in milliseconds before
 * they reach onDebounced.
 */
public abstract class AbsDebounceEvent<T> {
    private final Disposable disposable;
    private boolean enabled = true;
    private m_2<T> emitter;

    public AbsDebounceEvent(Lifecycle lifecycle, long time) {
        disposable = l_2.g(this::setEmitter).
                K(b_2.c()).C(b_2.c())
                .L(time, TimeUnit.MILLISECONDS)
                .H(this::handleEvent,
                        Logger::printStackTrace);
        lifecycle.a(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                // On destroy the observer removes itself, clears the emitter so later emit calls
                // are dropped, and disposes the subscription.
                lifecycle.c(this);
                emitter = null;
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
    }

    private void setEmitter(m_2<T> emitter) throws Throwable {
        this.emitter = emitter;
    }

    private void handleEvent(Object value) throws Throwable {
        // Exceptions are caught and logged so a failing handler does not end the stream.
        try {
            //noinspection unchecked
            onDebounced((T) value);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public abstract void onDebounced(T value);

    public boolean isEnabled() {
        return enabled;
    }

    public void emit(T value) {
        // Values emitted before subscription sets the emitter, or after destroy, are silently
        // dropped.
        if (isEnabled() && emitter != null) {
            emitter.onNext(value);
        }
    }
}
