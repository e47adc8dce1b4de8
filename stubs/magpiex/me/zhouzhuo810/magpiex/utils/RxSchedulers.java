package me.zhouzhuo810.magpiex.utils;

import io.reactivex.rxjava3.core.ObservableTransformer;

/**
 * Replacement for magpiex's RxSchedulers (the library is not served): the scheduler transformer
 * of {@link RxHelper}.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    /** Work on the io scheduler, results on the main thread. */
    public static <T> ObservableTransformer<T, T> ioMain() {
        return RxHelper.io_main();
    }
}
