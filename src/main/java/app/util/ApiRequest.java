/*
 * Creating an ApiRequest starts the upload right away; there is nothing to call afterwards. Each
 * object builds its own Retrofit with a Gson converter and the RxJava adapter, using the client
 * from RetrofitClient. Responses are passed to the listener through an RxJava Observer.
 */
package app.util;

import com.google.gson.JsonObject;

import app.config.ApiConfig;
import app.listener.RiderApiService;
import app.net.RetrofitClient;
import app.network.callback.JsonResultListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上传图片：把 params（image_path、module 等）提交到 userUploadUrl 的 site/upload，
 * 回调在主线程：onSuccess 收到返回的 JSON，然后 onCompleted；失败时 onError。
 */
public class ApiRequest {

    /**
     * The listener must not be null, because every callback calls it directly. params is copied
     * into a HashMap<String, Object> to match the value type uploadSite takes.
     */
    public ApiRequest(final JsonResultListener listener, Map<String, String> params) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(RetrofitClient.createOkHttpClient())
                .baseUrl(ApiConfig.userUploadUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // delivers every callback on the UI thread.
        retrofit.create(RiderApiService.class).uploadSite(new HashMap<String, Object>(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        listener.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava, onError ends the stream, so after a failure onCompleted is
                        // never called.
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Runs once for each emitted JsonObject, before onCompleted.
                        listener.onSuccess(jsonObject);
                    }
                });
    }
}
