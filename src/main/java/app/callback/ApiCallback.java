/*
 * Receives an API call's JSON on success or failure, or a text message.
 */
package app.callback;

import org.json.JSONObject;

public interface ApiCallback {
    void onSuccess(JSONObject jsonObject);

    void onFailure(JSONObject jSONObject);

    void onMessage(String str);
}
