/*
 * One shared instance tells whether the caller is on the main looper's thread. It also queues
 * Runnables onto that thread through a single Handler bound to the main looper.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread checks and posting.
 */
public final class ThreadHelper {

    private static final ThreadHelper INSTANCE = new ThreadHelper();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void postToMainThread(Runnable runnable) {
        // post always queues the runnable, even when called on the main thread, so it runs later
        // and never inline.
        mMainHandler.post(runnable);
    }
}
