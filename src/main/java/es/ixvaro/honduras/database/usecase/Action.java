/*
 * Base task: execute() hands this Action to its Executor, which calls run(); subclasses post
 * results back through executeOnMainThread.
 */
package es.ixvaro.honduras.database.usecase;

import es.ixvaro.honduras.database.executor.Executor;
import es.ixvaro.honduras.database.executor.MainThread;

/**
 * Abstract class that represents an action.
 */
public abstract class Action {

    private final Executor mExecutor;
    private final MainThread mMainThread;

    public Action(Executor executor, MainThread mainThread) {
        this.mExecutor = executor;
        this.mMainThread = mainThread;
    }

    public void execute() {
        this.mExecutor.execute(this);
    }

    public abstract void run();

    /**
     * Package-private, so only classes in this package can post through it.
     */
    void executeOnMainThread(Runnable runnable) {
        this.mMainThread.execute(runnable);
    }

}
