/*
 * Callback that delivers either a string result or an error string.
 */
package app.listener;

public interface StringResultListener {
    void onResult(String result);
    void onError(String error);

}
