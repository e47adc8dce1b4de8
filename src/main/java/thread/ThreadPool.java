/*
 * Holds one process-wide executor with a fixed thread count and an unbounded queue; callers reach
 * it through getInstance and hand it runnables through execute.
 */
package thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for short background jobs; its threads end after 30 s without work.
 */
public final class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService mExecutor;

    private ThreadPool() {
        // At least two threads: 8 cores gives 8, and 1 core gives 2. Core and maximum sizes are
        // equal, so extra jobs wait in the unbounded queue.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, "ThreadPool");
                    // Daemon threads do not keep the JVM alive while they wait for work.
                    thread.setDaemon(true);
                    return thread;
                });
        // Without this, core threads would never time out.
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
