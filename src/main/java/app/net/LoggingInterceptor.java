/*
 * Application-level OkHttp interceptor that times each call and logs the request, its form fields
 * and the response. Response bodies that parse as LogBean are passed to LogUploader. Reading the
 * body consumes it, so the response is rebuilt from the text that was read. URLs containing
 * ignoredUrlPart skip the debug log but are still uploaded.
 */
package app.net;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.bean.LogBean;

import app.util.AppLogger;
import app.util.LogUploader;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor {

    /**
     * Matched as a substring of the full URL text, query included.
     */
    public String ignoredUrlPart="get-shops-online-status";//需要屏蔽的url路径;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        long t2 = System.currentTimeMillis();
        long duration = t2 - t1;

        MediaType mediaType = response.body().contentType();
        // Reads the whole body into memory as one string. A body can be read only once, which is
        // why a new response is built at the end.
        String content = response.body().string();

        AppLogger.logDebug("\n");
        AppLogger.logDebug("------------------------------Start------------------------------");
        AppLogger.logDebug("| " + request.toString());

        String method = request.method();
        StringBuilder sb = new StringBuilder();
        if ("POST".equals(method)) {
            // sb1 holds "name:value" lines for the debug log, and sb holds the same fields as
            // JSON-like text for the uploader. For a request that is not a form POST, sb stays
            // empty and the upload gets an empty string.
            StringBuilder sb1 = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    sb1.append(formBody.name(i) + ":" + formBody.value(i) + "\n");
                }
                // Removes the final newline. An empty form has nothing to remove.
                if (sb1.length() > 0) {
                    sb1.delete(sb1.length() - 1, sb1.length());
                }

                //--------------------------拼接------------------------------------------------
                for (int i = 0; i < formBody.size(); i++) {

                    // With fields a=1 and b=2 this yields \n"a":"1",\n"b":"2",; after the last
                    // comma is dropped and braces are added, the result is {\n"a":"1",\n"b":"2"}.
                    sb.append("\n\"" + formBody.name(i) + "\":\"" + formBody.value(i) + "\",");
                }
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
                sb.insert(0,"{");
                sb.insert(sb.length(),"}");
                //-------------------------------------------------------------------------

                if (!request.url().toString().contains(ignoredUrlPart)) {
                    AppLogger.logDebug("| RequestParams:url = " + request.url()+"\n{\n"+ sb1.toString()+"\n}");
                }
            }
        }
        LogBean logBean = null;
        try {
            logBean = JSON.parseObject(content+"",LogBean.class);
        } catch (RuntimeException e) {
            // Not a JSON object; nothing to upload.
        }
        if(logBean!=null){
            LogUploader.upload(logBean.getCode(),sb.toString(),content,request.url().toString());
        }
        if (!request.url().toString().contains(ignoredUrlPart)) {
            AppLogger.logDebug("| Response:" + content);
            AppLogger.logDebug("------------------------------End:" + duration + "毫秒------------------------------");
        }
        // 响应体已被读取，重新构建响应
        Response.Builder responseBuilder = response.newBuilder();
        // Keeps the original media type so that later readers, such as the Retrofit converter, can
        // read the body again.
        responseBuilder.body(ResponseBody.create(mediaType, content));
        return responseBuilder.build();
    }

}
