/*
 * Implements RequestApi by passing each call's arguments straight to a static helper: form posts
 * go to HttpRequests.postRequestWithToken and JSON posts go to ApiHelper.postJson. It holds no
 * state of its own.
 */
package app.http.impl;

import com.alibaba.fastjson.JSONObject;
import com.dalvera.rider.bean.RootResult;

import app.presenter.HttpRequests;
import app.http.api.RequestApi;
import app.listener.DataCallback;
import app.listener.StringResultListener;
import app.network.ApiHelper;

import java.util.HashMap;

public class RequestApiImpl implements RequestApi {
    @Override
    public void postForm(String api, HashMap<String, String> params, StringResultListener listener) {
        HttpRequests.postRequestWithToken(api, params, listener);
    }

    @Override
    public void postJson(JSONObject jsonObject, String type, String api, DataCallback<RootResult> rootResultDataCallback) {
        ApiHelper.postJson(jsonObject, type, api, rootResultDataCallback);
    }
}
