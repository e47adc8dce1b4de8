package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's ValueCallback (not served).
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
