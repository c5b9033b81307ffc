/*
 * Sends form-encoded POST requests through a shared OkHttp client on an AsyncTask and hands the
 * body of a successful response to a StringResultListener on the main thread. Both methods follow
 * one path: build the form from the params map, execute in the background while recording the HTTP
 * code, then on completion log the params and response and route to onResult, or to onError or
 * logout by that code. statusCode is one static field that every request writes, so the value read
 * after completion is the last one set by any request.
 */
package app.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.bean.LogBean;

import app.listener.StringResultListener;
import app.util.AccountUtil;
import app.util.GeoBitmapUtil;
import app.util.HttpClientHolder;
import app.util.AppLogger;
import app.util.LogUploader;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpRequests{

    /**
     * 0 means no response code has been recorded; postRequest sets it back to 0 before each
     * request.
     */
    public static int statusCode;
    /**
     * Returns the stored code so the call can be used inline.
     */
    public static int setStatusCode(int code) {
        statusCode=code;
        return code;
    }
    public static int getStatusCode(){
        return statusCode;
    }
    public static void postRequest(final String url, final Map<String, ?> params, final StringResultListener listener){
        setStatusCode(0);
        final FormBody.Builder header = new FormBody.Builder();
        if(params!=null){
            for(String key: params.keySet()){
                // String concatenation turns a null value into the text "null", which is not
                // empty, so a null value is sent as "null" rather than as an empty field.
                if(TextUtils.isEmpty(""+params.get(key))) {
                    header.add(key, "");
                }else{
                    header.add(key, ""+params.get(key));
                }
            }
            GeoBitmapUtil.AppLog.log("请求体-----------》"+params.toString());
        }

        // doInBackground runs off the main thread and onPostExecute runs on the main thread, so
        // listener callbacks may update views.
        AsyncTask<Void, String, String> request = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String responseString = null;
                try {
                    Request.Builder rb = new Request.Builder();
                    rb.url(url);
                    rb.post(header.build());

                    Request request = rb.build();
                    Response response = HttpClientHolder.getClient().newCall(request).execute();
                    // Recorded before the success check so a 401 or 404 can later be told apart
                    // from a network failure; if execute throws, the code stays at the 0 set at
                    // the start.
                    setStatusCode(response.code());
                    if (response.isSuccessful()) {
                        // Only a 2xx response yields a body; any other code or any exception
                        // leaves the result null.
                        responseString = response.body().string();
                    }

                } catch (Exception e) {
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                // 拼接请求参数
                StringBuilder sb = new StringBuilder();
                sb.append("\n");
                String key;
                if (params != null) for (Map.Entry<String, ?> entry : params.entrySet()) {
                    key = entry.getKey();
                    sb.append("\"" + key + "\":" + "\"" + entry.getValue() + "\"" + "\n" + ",");
                }
                // Builds JSON-like text of the params for the log upload: each entry ends with a
                // newline and a comma, and the last character is then deleted. With params {a=1}
                // this gives {\n"a":"1"\n}; with null or empty params only the leading newline
                // exists, so it is removed and the text becomes {}.
                sb.delete(sb.length() - 1, sb.length());
                sb.insert(0, "{");
                sb.insert(sb.length(), "}");
                AppLogger.logDefault("result===================:"+result);
                try {
                    // A null result is parsed as the text "null"; a parse failure is only printed,
                    // so it never stops the listener callbacks below.
                    LogBean logBean= JSON.parseObject(""+result,LogBean.class);
                    if(logBean!=null){
                        LogUploader.upload(logBean.getCode(),sb.toString(),result,url);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A null result is split by the recorded code: 401 logs the user out and skips the
                // listener, 404 reports a server error, and anything else, including 0 after an
                // exception, reports a network error.
                if(result==null){
                    if(getStatusCode()==401){
                        AppLogger.logDefault("token=***");
                        AccountUtil.logoutWithToast();
                    }else if(getStatusCode()==404){
                        listener.onError("服务器异常");
                    }else{
                        listener.onError("网络异常,请检查网络");
                    }
                    return;
                }
                listener.onResult(result);
            }

        };

        request.execute();
    }
    /**
     * Same flow as postRequest, but two fixed form fields are added first and values must be
     * Strings; unlike postRequest it leaves statusCode as it is before sending.
     */
    public static void postRequestWithToken(final String url, final HashMap<String, String> params, final StringResultListener listener){
        final SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        final FormBody.Builder header = new FormBody.Builder();
        header.add("HttpServletRequest","13123");
        header.add("token","YOUR_API_TOKEN");
        if(params!=null){
            for(String key: params.keySet()){

                // params.get returns a String here, so a null value is sent as an empty field
                // rather than as "null".
                if(TextUtils.isEmpty(params.get(key))) {
                    header.add(key, "");
                }else{
                    header.add(key, params.get(key));
                }
            }
            GeoBitmapUtil.AppLog.log("请求体-----------》"+params.toString());
        }

        AsyncTask<Void, String, String> request = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String responseString = null;
                try {
                    Request.Builder rb = new Request.Builder();
                    rb.url( url);
                    rb.post(header.build());

                    Request request = rb.build();
                    Response response = HttpClientHolder.getClient().newCall(request).execute();
                    setStatusCode(response.code());
                    if (response.isSuccessful()) {
                        responseString = response.body().string();

                    }

                } catch (Exception e) {
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {

                StringBuilder sb = new StringBuilder();
                sb.append("\n");
                if (params != null) for (Map.Entry<String,String> entry: params.entrySet()) {
                    sb.append("\"" + entry.getKey() + "\":" + "\"" + entry.getValue() + "\"" + "\n" + ",");
                }
                // Same trailing-comma removal as in postRequest; null or empty params are logged
                // as {}.
                sb.delete(sb.length() - 1, sb.length());
                sb.insert(0, "{");
                sb.insert(sb.length(), "}");
                try {
                    LogBean logBean= JSON.parseObject(""+result,LogBean.class);
                    if(logBean!=null){
                        LogUploader.upload(logBean.getCode(),sb.toString(),result,url);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                GeoBitmapUtil.AppLog.log( "相应-----"+url+"------》" + result);
                // Same routing as postRequest: 401 logs out without calling the listener, 404 and
                // every other code go to onError.
                if(result==null){
                    if(getStatusCode()==401){
                        AppLogger.logDefault("token=***");
                        AccountUtil.logoutWithToast();
                    }else if(getStatusCode()==404){
                        listener.onError("服务器异常");
                    }else{
                        listener.onError("网络异常,请检查网络");
                    }                    return;
                }
                listener.onResult(result);
            }

        };

        request.execute();
    }


}
