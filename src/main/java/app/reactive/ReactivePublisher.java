/*
 * Publisher side: accepts subscribers that will receive its items.
 */
package app.reactive;

public interface ReactivePublisher {

    void subscribe(ReactiveSubscriber subscriber);

}
