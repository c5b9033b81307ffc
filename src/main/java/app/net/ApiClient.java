/*
 * Sends form-encoded POST requests through an AsyncTask and reports each result to an Rx
 * subscriber as one String: either the response body or a fixed Chinese failure message. post
 * wraps doRequest in an Observable, so doRequest runs on an io thread and blocks there for up to
 * five seconds while it waits on the task. Bodies that parse as LogBean go to LogUploader together
 * with a JSON-like rendering of the request fields. The failure messages are the texts
 * ApiSubscriber.onNext looks for, so the two must change together.
 */
package app.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.bean.LogBean;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;

import app.config.ApiConfig;
import app.util.AccountUtil;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.HttpClientHolder;
import app.util.LogUploader;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口类可以是静态 也可以是实例
 */
public class ApiClient {
    public static ApiClient instance;


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by every doRequest call. It is reset to 0 at the start, set to the HTTP code in the
     * background, and read in onPostExecute to pick the failure message. It stays 0 if the call
     * threw before any response arrived.
     */
    public static int lastStatusCode;

    public Observable post(final String url, final Map<String, ?> params) {
        if(ApiConfig.useTestServer) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                sb.append(entry.getKey() + ":" + entry.getValue() + "\n");
            }
            AppLogger.logDefault("" + sb);
        }
        return Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                doRequest(url, params, subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the form body on the calling thread, runs the call on the AsyncTask thread pool and
     * waits up to 5000 ms on get. Each outcome reaches the subscriber as onNext with a String
     * followed by onCompleted, with three exceptions: a 401 only completes, and ExecutionException
     * or InterruptedException only print a stack trace.
     */
    public static void doRequest(final String url, final Map<String, ?> params, final Subscriber subscriber) {
        lastStatusCode = 0;
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Values are sent as text built by string concatenation, so a null value goes out
                // as the word null.
                if(TextUtils.isEmpty(""+params.get(key)))
                    builder.add(key,"");
                else
                    builder.add(key, "" + params.get(key));
            }
            GeoBitmapUtil.AppLog.log("请求体-----------》" + params.toString());
        }
        final FormBody.Builder formBuilder = builder;

        try {
            new AsyncTask<Void, String, String>() {
                @Override
                public String doInBackground(Void... voids) {

                    String result = null;



                    try {
                        Request.Builder requestBuilder = new Request.Builder().url(url);
                        requestBuilder.post(formBuilder.build());
                        Request request = requestBuilder.build();
                        Response response = HttpClientHolder.getClient().newCall(request).execute(); // execute()不能放入主线程
                        lastStatusCode = response.code(); // 500,404,200
                        // A non-2xx status or a thrown exception leaves result null, and
                        // onPostExecute then decides what to send by lastStatusCode.
                        if (response.isSuccessful()) {
                            result = response.body().string();
                        }
                    }catch (Exception e){

                    }
                    return result;

                }

                @Override
                public void onPostExecute(String o) {

                    String response = o;
                    // Renders params for the uploader. Each entry becomes "k":"v" followed by a
                    // newline and a comma, the last comma is dropped and braces are added, so
                    // {a=1} gives {\n"a":"1"\n}. With no entries only the leading newline is
                    // dropped, giving {}.
                    StringBuilder paramsBuilder = new StringBuilder();
                    paramsBuilder.append("\n");
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        paramsBuilder.append("\"" + entry.getKey() + "\":\"" + entry.getValue() + "\"\n" + ",");
                    }
                    paramsBuilder.delete(paramsBuilder.length() - 1, paramsBuilder.length());
                    paramsBuilder.insert(0,"{");
                    paramsBuilder.insert(paramsBuilder.length(),"}");

                    // A null response is parsed from the text "null", so no upload happens for it;
                    // nor for a body that is not JSON.
                    try {
                        LogBean logBean = JSON.parseObject(response + "", LogBean.class);
                        if (logBean != null) {
                            LogUploader.upload(logBean.getCode(), paramsBuilder.toString(), response, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GeoBitmapUtil.AppLog.log("相应-----" + url + "------》" + response);


                    // A 401 logs the account out and completes without onNext, and a 404 sends
                    // 服务器异常. Any other code, such as 500 or the 0 left by an exception, sends the
                    // network message.
                    if (response == null) {
                        if(lastStatusCode == 401){
                            AccountUtil.logoutWithToast();
                            subscriber.onCompleted();
                        }else if(lastStatusCode == 404){
                            subscriber.onNext("服务器异常");
                            subscriber.onCompleted();
                        }else{
                            subscriber.onNext("网络异常,请检查网络");
                            subscriber.onCompleted();
                        }

                        return;
                    }
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(5000, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            // Dismisses the shared progress dialog and sends the timeout text, which
            // ApiSubscriber.onNext matches by its 网络访问超时 part.
            Buffer_CircleDialog.dismiss();
            subscriber.onNext("网络访问超时,请求失败！");
            subscriber.onCompleted();
            //超时处理
        }
    }
    /**
     * Subscribes with the work on io and delivery on the main thread.
     */
    public static <T> Subscription subscribe(Observable<T> observable, ApiSubscriber<T> subscriber) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
