/*
 * Eager singleton that posts runnables to the Android main looper, so background work can hand
 * results to the UI thread.
 */
package es.ixvaro.honduras.database.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Implementation of {@link MainThread} and Singleton.
 *
*
 */
public class DefaultMainThread implements MainThread {

    private static final MainThread MAIN_THREAD = new DefaultMainThread();

    private final Handler mHandler;

    private DefaultMainThread() {
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public static MainThread getInstance() {
        return MAIN_THREAD;
    }

    @Override
    public final void execute(Runnable runnable) {
        // post only queues the runnable, so it runs later even when called on the main thread.
        mHandler.post(runnable);
    }

}
