/*
 * Reports that an operation was cancelled or failed with an error message.
 */
package app.callback;

public interface StatusListener {
    void onCancel();

    void onError(String error);
}
