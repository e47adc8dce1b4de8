/*
 * Passes values from emit to onDebounced on the main thread, letting through only the first value
 * in each window of time milliseconds. For example, with time 500, values emitted at 0, 200 and
 * 600 ms reach onDebounced at 0 and 600. setEmitter stores the emitter that links emit to the
 * stream. On ON_DESTROY a lifecycle observer clears the emitter and disposes the subscription,
 * after which emit does nothing.
 */
package com.belnoria.lightgofactory.ui.listener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belnoria.base.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class AbsDebounceEvent<T> {
    private final Disposable disposable;
    private boolean enabled = true;
    private ObservableEmitter<T> emitter;

    public AbsDebounceEvent(Lifecycle lifecycle, long time) {
        // subscribeOn runs setEmitter through the main-thread scheduler, so emitter stays null,
        // and emit drops values, until that subscription has run.
        disposable = Observable.create(this::setEmitter).
                subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(time, TimeUnit.MILLISECONDS)
                .subscribe(this::handleEvent,
                        Logger::printStackTrace);
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                lifecycle.removeObserver(this);
                emitter = null;
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
    }

    private void setEmitter(ObservableEmitter<T> emitter) throws Throwable {
        this.emitter = emitter;
    }

    /**
     * Exceptions from onDebounced are logged here rather than reaching the subscriber, where they
     * would end the stream.
     */
    private void handleEvent(Object value) throws Throwable {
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
        if (isEnabled() && emitter != null) {
            emitter.onNext(value);
        }
    }
}
