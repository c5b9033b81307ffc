// Stand-in for Aliyun OSS's OSSClient (the real SDK constructs, then can't reach storage here): storage can't be had, so
// the host of the request's server callback keeps each upload, put as its bytes to /oss/<key> there (the courier server
// stand-in serves it back at that address); then the callback body, with ${bucket} ${object} ${size} ${mimeType} filled
// in, is posted to callbackUrl as the storage service would, and that reply is the result's server callback body.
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OSSClient implements OSS {

    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    /**
     * The OSS SDK's client sends requests to the endpoint; this stub ignores both endpoint and
     * context, and the callback URL alone picks the host.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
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
        Map<String, String> callbackParam = request.getCallbackParam();
        if (callbackParam == null || callbackParam.get("callbackUrl") == null) {
            throw new ClientException("no server callback: its host keeps the upload", null);
        }
        File source = new File(request.getUploadFilePath());
        long total = source.length();
        OSSProgressCallback<ResumableUploadRequest> progress = request.getProgressCallback();
        // Unlike the SDK's resumable upload, which sends the file in parts and can resume from a
        // checkpoint, the whole file is read into memory and sent in one PUT, so progress counts
        // bytes read, not bytes sent.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(source)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
                if (progress != null) {
                    progress.onProgress(request, bytes.size(), total);
                }
            }
        } catch (IOException e) {
            throw new ClientException("upload of " + source + " failed", e);
        }
        String contentType = request.getMetadata() != null ? request.getMetadata().getContentType() : null;
        String callbackUrl = callbackParam.get("callbackUrl");
        try {
            send(new URL(new URL(callbackUrl), "/oss/" + request.getObjectKey()).toString(), "PUT", String.valueOf(contentType),
                    bytes.toByteArray());
        } catch (MalformedURLException e) {
            throw new ClientException("no storage at " + callbackUrl, e);
        }
        OSSLog.logDebug("stored " + request.getObjectKey() + " (" + total + " bytes)");
        String body = String.valueOf(callbackParam.get("callbackBody"))
                .replace("${bucket}", request.getBucketName())
                .replace("${object}", request.getObjectKey())
                .replace("${size}", String.valueOf(total))
                .replace("${mimeType}", String.valueOf(contentType));
        return new ResumableUploadResult(send(callbackUrl, "POST", "application/x-www-form-urlencoded",
                body.getBytes(Charset.forName("UTF-8"))));
    }

    /** Sends a body to a URL, retrying a failed connection up to the configured count; returns the reply. */
    private String send(String url, String method, String contentType, byte[] body) throws ClientException, ServiceException {
        IOException failure = null;
        for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(conf.getConnectionTimeout());
                connection.setReadTimeout(conf.getSocketTimeout());
                connection.setRequestMethod(method);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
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
        throw new ClientException(method + " to " + url + " failed", failure);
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
