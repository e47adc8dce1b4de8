package com.belnoria.lightgofactory.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Thread pools for background work: one shared pool, or a fixed pool of one's own.
 */
public class ExecutorFactory {

    private static final ExecutorService SHARED = Executors.newCachedThreadPool();

    private ExecutorFactory() {
    }

    /** The shared pool for short tasks; never shut it down. */
    public static ExecutorService getExecutor() {
        return SHARED;
    }

    /** A pool of its own with the given number of threads; its owner shuts it down. */
    public static ExecutorService createThreadPool(int threads) {
        return Executors.newFixedThreadPool(threads);
    }

    public static ScheduledExecutorService newScheduledThreadPool(int threads) {
        return Executors.newScheduledThreadPool(threads);
    }
}
