/*
 * Builds the RiderApiService implementation on ApiConfig.apiV1Url with Gson conversion and RxJava
 * call adapters. Each createService call builds a new OkHttpClient and a new Retrofit and
 * overwrites the static fields, so those fields hold whichever was made last.
 */
package app.net;

import app.config.ApiConfig;
import app.listener.RiderApiService;
import app.util.GeoBitmapUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static RetrofitClient instance;
    public static Retrofit retrofit;
    public static OkHttpClient okHttpClient;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }

        return instance;
    }

    /**
     * Sets 10-second connect, read and write timeouts and retries on connection failure.
     * LoggingInterceptor is added before the HttpLoggingInterceptor, so it wraps it and receives
     * the response after the body-level log has gone through GeoBitmapUtil.AppLog.
     */
    public static OkHttpClient createOkHttpClient() {
        //加入网络日志记录拦截器
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                GeoBitmapUtil.AppLog.log("retrofitBack = " + message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        builder.addInterceptor(new LoggingInterceptor());// 加入网络日志记录拦截器
        builder.addInterceptor(interceptor);
        okHttpClient = builder.build();
       return  okHttpClient;
    }

    /**
     * Construction fills the static retrofit and okHttpClient fields through createService.
     */
    public RetrofitClient() {

        createService();

    }

    public RiderApiService createService() {
        retrofit = new Retrofit.Builder()
                .client(createOkHttpClient())
                .baseUrl(ApiConfig.apiV1Url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(RiderApiService.class);

    }

    /**
     * Returns a freshly built service, not a stored one.
     */
    public RiderApiService getApiService() {
        return createService();
    }

    /**
     * Same as ApiClient.subscribe: the work runs on io and results are delivered on the main
     * thread.
     */
    public static <T> Subscription subscribe(Observable<T> observable, ApiSubscriber<T> subscriber){
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
