/*
 * Handle a subscriber uses to request more items or cancel.
 */
package app.reactive;

public interface ReactiveSubscription {

    void request(long n);

    void cancel();
}
