/*
 * Listener for coded messages, tips, retry prompts and completion, identified by getKey.
 */
package app.callback;

public interface MessageListener  {
    void onCode(int code, String title, String msg, String expand);
    void onTip(String message);
    void onRetry(String message);
    void onFinish();
    String getKey();
}
