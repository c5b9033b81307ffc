/*
 * Defines the two request styles: form posts reporting through a StringResultListener, and
 * fastjson JSON posts reporting a RootResult through DataCallback.
 */
package app.http.api;

import com.alibaba.fastjson.JSONObject;
import com.dalvera.rider.bean.RootResult;

import app.listener.DataCallback;
import app.listener.StringResultListener;

import java.util.HashMap;

/**
 * 请求网络的接口 子类具体实现
 */
public interface RequestApi {
    void postForm(String api, HashMap<String, String> params, StringResultListener listener);
    void postJson(JSONObject jsonObject, String type, String api, DataCallback<RootResult> rootResultDataCallback);
}
