/*
 * Callback pair that reports whether an operation succeeded or failed.
 */
package es.ixvaro.honduras.common;

public interface IResponse  {
    void onSuccess(Object object);
    void onFailed (Object object);
}
