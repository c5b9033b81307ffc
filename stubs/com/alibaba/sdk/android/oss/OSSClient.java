// Stand-in for Aliyun OSS's OSSClient (the real SDK constructs, then can't reach storage here): each upload is stored
// under the app's files dir (oss/<endpoint>/<bucket>/<key>); when the request names a server callback, the callback
// body, with ${bucket} ${object} ${size} ${mimeType} filled in, is posted to callbackUrl as the storage service would,
// and that reply is the result's server callback body.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OSSClient implements OSS {

    private final Context context;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.context = context.getApplicationContext();
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf != null ? conf : new ClientConfiguration();
        this.executor = Executors.newFixedThreadPool(this.conf.getMaxConcurrentRequest(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "oss-upload");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(final ResumableUploadRequest request,
            final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> completedCallback) {
        return new OSSAsyncTask<>(executor.submit(new Callable<ResumableUploadResult>() {
            @Override
            public ResumableUploadResult call() {
                try {
                    ResumableUploadResult result = upload(request);
                    completedCallback.onSuccess(request, result);
                    return result;
                } catch (ClientException e) {
                    completedCallback.onFailure(request, e, null);
                } catch (ServiceException e) {
                    completedCallback.onFailure(request, null, e);
                }
                return null;
            }
        }));
    }

    private ResumableUploadResult upload(ResumableUploadRequest request) throws ClientException, ServiceException {
        if (credentialProvider == null || credentialProvider.getFederationToken() == null) {
            throw new ClientException("no federation token", null);
        }
        File source = new File(request.getUploadFilePath());
        File target = new File(context.getFilesDir(),
                "oss/" + endpoint + "/" + request.getBucketName() + "/" + request.getObjectKey());
        long total = source.length();
        OSSProgressCallback<ResumableUploadRequest> progress = request.getProgressCallback();
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(request, done, total);
                }
            }
        } catch (IOException e) {
            throw new ClientException("upload of " + source + " failed", e);
        }
        OSSLog.logDebug("stored " + target + " (" + total + " bytes)");
        Map<String, String> callbackParam = request.getCallbackParam();
        if (callbackParam == null || callbackParam.get("callbackUrl") == null) {
            return new ResumableUploadResult(null);
        }
        String contentType = request.getMetadata() != null ? request.getMetadata().getContentType() : null;
        String body = String.valueOf(callbackParam.get("callbackBody"))
                .replace("${bucket}", request.getBucketName())
                .replace("${object}", request.getObjectKey())
                .replace("${size}", String.valueOf(total))
                .replace("${mimeType}", String.valueOf(contentType));
        return new ResumableUploadResult(postCallback(callbackParam.get("callbackUrl"), body));
    }

    /** Posts the callback body, retrying a failed connection up to the configured count. */
    private String postCallback(String callbackUrl, String body) throws ClientException, ServiceException {
        IOException failure = null;
        for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(callbackUrl).openConnection();
                connection.setConnectTimeout(conf.getConnectionTimeout());
                connection.setReadTimeout(conf.getSocketTimeout());
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                String reply = read(in);
                if (status >= 300) {
                    throw new ServiceException(status, reply);
                }
                return reply;
            } catch (IOException e) {
                failure = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        throw new ClientException("server callback to " + callbackUrl + " failed", failure);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
