package me.zhouzhuo810.magpiex.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Replacement for magpiex's RxHelper (the library is not served): scheduler helpers on RxJava 3.
 */
public final class RxHelper {

    private RxHelper() {
    }

    /** Work on the io scheduler, results on the main thread. */
    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Ticks 0, 1, ... count-1 once a second on the main thread, then completes. */
    public static Disposable countDown(long count, Consumer<Long> onNext, Action onComplete) {
        return Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, Throwable::printStackTrace, onComplete);
    }

    /** One tick after the delay, on the main thread. */
    public static Disposable timer(long delay, TimeUnit unit, Consumer<Long> onNext) {
        return Observable.timer(delay, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, Throwable::printStackTrace);
    }
}
