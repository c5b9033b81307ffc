/*
 * Base Rx subscriber that hides an optional LoadingView when the stream ends. It sorts both errors
 * and the failure strings sent as items into onNetworkError or onErrorMessage before anything
 * reaches onSuccess. Subclasses implement onSuccess and may override the two error hooks.
 */
package app.net;

import com.dalvera.rider.application.App;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonSyntaxException;

import app.util.AccountUtil;
import app.util.AppLogger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import rx.Subscriber;

import retrofit2.HttpException;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

    public LoadingView loadingView;

    public ApiSubscriber() {
        super();
    }

    /**
     * Shows the view as soon as the subscriber is built; onCompleted or an error path hides it
     * again.
     */
    public ApiSubscriber(LoadingView loadingView) {
        super();
        this.loadingView = loadingView;
        if(this.loadingView!=null)
            this.loadingView.show();
    }

    public abstract void onSuccess(T data);

    @Override
    public void onCompleted() {
        if(loadingView!=null)
            loadingView.hide();
    }

    /**
     * An error ends the stream without onCompleted, so each branch that must clear the loading
     * view hides it itself or through onErrorMessage. The 401 branch only logs out.
     */
    @Override
    public void onError(Throwable e) {

        AppLogger.logDefault("e.getCause()="+e.getCause()+",e="+e.getMessage()+"，，");
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            if(code == 401){
                //登录信息过期
                AccountUtil.logoutWithToast();
                return;
            }else{
                if(loadingView!=null){
                    loadingView.hide();
                }
                onErrorMessage("网络错误" + code + "," + httpException.getCause());
                AppLogger.logDefault("e="+e.getMessage()+",网络错误" + code + "," + httpException.getCause());
            }

        } else if (!NetworkUtil.isNetworkConnected(App.getContext())) {
            if(loadingView!=null){
                loadingView.hide();
            }
            onNetworkError();
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
            onErrorMessage("连接超时");
        } else if(e instanceof JsonSyntaxException){
            onErrorMessage("数据解析错误:" + e.getMessage());
        }
        else if (e.getCause() == null) {
            onErrorMessage("e.getCause() == null:" + e.getMessage());
        } else {
            onErrorMessage("未知错误:" + e.getMessage());
        }
    }

    public void onNetworkError() {
        ToastUtils.showWithLog(App.getContext(),"亲,网络不给力,请检查网络连接状态");
    }


    public void onErrorMessage(String msg) {
        if(loadingView!=null)
            loadingView.hide();
        AppLogger.logError("net","网络请求异常信息："+msg);
    }

    /**
     * Filters the failure strings that ApiClient.doRequest sends as ordinary items, and drops null
     * items. For these strings onNetworkError leaves the loading view to the onCompleted that
     * follows them.
     */
    @Override
    public void onNext(T t) {
        if (t == null) {
            return;
        }

        /**
         * 网络异常
         */
        if(t.toString().contains("网络异常,请检查网络")){

            onNetworkError();
            return;
        }

        /**
         * 网络访问超时
         */
        if(t.toString().contains("网络访问超时")){
            onNetworkError();
            return;
        }

        /**
         * 服务器异常 (ApiClient's text for a 404)
         */
        if(t.toString().equals("服务器异常")){
            onErrorMessage("服务器异常");
            return;
        }
        onSuccess(t);


    }
}
