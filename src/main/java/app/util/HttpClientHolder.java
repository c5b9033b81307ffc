/*
 * Hands every caller one shared OkHttpClient, built on first use.
 */
package app.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 共用的OkHttpClient
 */
public class HttpClientHolder {
    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls cannot build two clients; connect and read each
     * time out after 10 seconds.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
