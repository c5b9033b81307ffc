/*
 * Generic callback that receives a typed result with an error message, or an error string.
 */
package app.listener;

public interface DataCallback<T> {
    void onData(T result, String errMessage);

    void onError(String error);

}
