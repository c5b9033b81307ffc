/*
 * Logs each non-zero result locally before sending it, and sends it without waiting on the
 * outcome: both callbacks are empty, so a failed upload is neither retried nor reported.
 */
package app.util;

import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;

import java.util.HashMap;

/**
 * 接口返回错误码(非0)或定位失败时，把请求参数、返回内容和地址上传到日志接口(upload-log)
 */
public class LogUploader {
    public static final String TAG = "LogUploader";

    public static void upload(Object code, String params, String response, String url) {
        // Comparing through String.valueOf lets both Integer 0 and "0" count as success; a null
        // code becomes "null" and is uploaded.
        if ("0".equals(String.valueOf(code))) {
            return;
        }
        AppLogger.logError(TAG, "code=" + code + ", url=" + url + ", params=" + params + ", response=" + response);
        HashMap<String, Object> map = new HashMap<>();
        // The token comes from the "key" preference and is empty when that preference is unset.
        map.put("access_token", PrefsStore.getString("key", ""));
        map.put("code", String.valueOf(code));
        map.put("params", params);
        map.put("response", response);
        map.put("url", url);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().uploadLog(map), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
            }

            @Override
            public void onNetworkError() {
            }
        });
    }
}
