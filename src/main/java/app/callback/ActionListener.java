/*
 * Callback for an action's run: its start or start failure, coded results, notices, info, warnings
 * and JSON data.
 */
package app.callback;

import org.json.JSONObject;

public interface ActionListener {

    void onResult(int code, String type, String message, String dealMessage);

    void onNotify(String message);

    void onInfo(String info);

    void onWarn(String error);

    void onData(JSONObject data);

    void onStartError(String error);

    void onStart();


}
