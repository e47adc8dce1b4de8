/*
 * Combines subscriber and publisher roles into a single processor contract.
 */
package app.reactive;

public interface ReactiveProcessor extends ReactiveSubscriber, ReactivePublisher {

}
