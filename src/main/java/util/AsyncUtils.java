package util;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import me.zhouzhuo810.magpiex.utils.RxHelper;

/**
 * Runs a piece of work off the main thread and hands its result, or its error, back on the main
 * thread.
 */
public final class AsyncUtils {

    private AsyncUtils() {
    }

    public static <I, O> Disposable execute(I input, Function<I, O> work, Consumer<O> onResult,
                                            Consumer<Throwable> onError) {
        return Observable.just(input)
                .map(work)
                .compose(RxHelper.io_main())
                .subscribe(onResult, onError);
    }
}
