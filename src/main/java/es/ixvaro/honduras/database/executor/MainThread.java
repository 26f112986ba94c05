package es.ixvaro.honduras.database.executor;

/**
 * This class helps execute runnables in main thread (UI thread).
 */
public interface MainThread {

    /**
     * Implementations run the runnable on the UI thread.
     */
    void execute(Runnable runnable);

}
