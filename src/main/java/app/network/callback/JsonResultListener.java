/*
 * Callback for a Gson JSON object result, a completion signal, or a thrown error.
 */
package app.network.callback;

import com.google.gson.JsonObject;

public interface JsonResultListener {
    void onSuccess(JsonObject jsonObject);

    void onCompleted();

    void onError(Throwable throwable);

}
