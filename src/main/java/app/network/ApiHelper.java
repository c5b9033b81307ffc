/*
 * Sends a JSON POST to a URL off the main thread and hands the parsed RootResult, or an error
 * message, to a DataCallback. postJson wraps the work in an AsyncTask: doInBackground builds the
 * request body through GeoBitmapUtil.ApiRequest.buildRequestParams, runs it synchronously on a
 * client from createClient, and returns the raw body or null. onPostExecute then runs on the main
 * thread, parses the text and calls the callback exactly once. getService separately supplies a
 * lazily created RequestApi.
 */
package app.network;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.dalvera.rider.bean.RootResult;

import app.http.api.RequestApi;
import app.http.impl.RequestApiImpl;
import app.listener.DataCallback;
import app.util.GeoBitmapUtil;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

public class ApiHelper {
    /**
     * Parsed once in the static block and used as the content type of every body that postJson
     * sends.
     */
    public static final MediaType jsonType;
    public static OkHttpClient client;
    public static RequestApi service;

    static {
        jsonType = MediaType.parse("text/x-markdown; charset=utf-8");
    }

    /**
     * Creates the RequestApiImpl on the first call and returns the same instance on later calls.
     */
    public static RequestApi getService() {
        if (service == null) {
            service = new RequestApiImpl();
        }

        return service;
    }

    /**
     * Each call builds a new client with 10-second connect and read timeouts and replaces the
     * static client field, so postJson gets a new client per request.
     */
    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);

        client = builder.build();
        return client;
    }


    public static void postJson(final JSONObject json, final String apiname, final String url, final DataCallback<RootResult> callback) {

        AsyncTask asyncTask = new AsyncTask<String, String, String>() {
            @Override
            public void onPostExecute(String mReturn) {
                // A null result means doInBackground caught an exception, such as a network
                // failure or a missing body, so the network-error message is sent instead of data.
                if (mReturn == null) {
                    callback.onError("网络异常,请检查网络");
                    return;
                }
                try {
                    // A body that is not valid JSON, or that parseRootResult rejects, falls into
                    // the catch and yields the server-busy message.
                    RootResult resectada = GeoBitmapUtil.ApiRequest.parseRootResult(new org.json.JSONObject(mReturn));
                    callback.onData(resectada, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("服务器繁忙,请稍后重试");
                }
            }

            @Override
            public String doInBackground(String... params) {
                try {

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    JSONObject jo = GeoBitmapUtil.ApiRequest.buildRequestParams(json, apiname, url);

                    RequestBody body = RequestBody.create(jsonType, jo.toString());
                    requestBuilder.post(body);

                    Request request = requestBuilder.build();
                    Call call = createClient().newCall(request);
                    Response response = call.execute();
                    // The body is read fully as a string on the background thread; the HTTP status
                    // code is not checked, so error pages also reach the parser.
                    String mResult = response.body().string();
                    return mResult;
                } catch (Exception e) {
                    return null;
                }
            }
        };
        // Runs without parameters, because the URL, name and JSON are captured from postJson's
        // arguments.
        asyncTask.execute(new String[0]);
    }

}
