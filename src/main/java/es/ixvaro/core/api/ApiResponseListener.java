package es.ixvaro.core.api;

/**
 * Result of an API call, delivered on the main looper.
 */
public interface ApiResponseListener<T> {

    void onSuccess(T response);

    /**
     * Receives transport failures as well as exceptions built from error replies.
     */
    void onError(Exception e);
}
