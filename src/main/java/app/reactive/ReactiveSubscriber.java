/*
 * Subscriber callbacks for subscription start, items, errors and completion.
 */
package app.reactive;

public interface ReactiveSubscriber {

    void onComplete();

    void onError(Throwable error);

    void onNext(Object item);

    void onSubscribe(ReactiveSubscription subscription);
}
