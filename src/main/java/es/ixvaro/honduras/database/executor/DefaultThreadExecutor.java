/*
 * Eager singleton that runs each Action's run() on a shared ThreadPoolExecutor instead of on the
 * calling thread.
 */
package es.ixvaro.honduras.database.executor;

import es.ixvaro.honduras.database.usecase.Action;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultThreadExecutor implements Executor {

    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>();

    /**
     * Declared after TIME_UNIT and WORK_QUEUE so both are already set when the constructor runs;
     * placed above them, the constructor would pass null to ThreadPoolExecutor, which throws.
     */
    private static final Executor EXECUTOR = new DefaultThreadExecutor();

    private final ThreadPoolExecutor mThreadPoolExecutor;

    private DefaultThreadExecutor() {
        // With an unbounded LinkedBlockingQueue, new tasks wait in the queue once the 3 core
        // threads are busy, so the pool never grows past 3 threads. The 1-second keep-alive
        // applies only to threads above core.
        this.mThreadPoolExecutor = new ThreadPoolExecutor(
            3,
            5,
            1,
            TIME_UNIT,
            WORK_QUEUE
        );
    }

    public static Executor getInstance() {
        return EXECUTOR;
    }

    @Override
    public void execute(final Action action) {
        // execute, not submit: no Future holds an exception thrown by action.run(), so it reaches
        // the thread's uncaught handler.
        this.mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                action.run();
            }
        });

    }

}
