// Stand-in for the RxWebSocket library (not served under this package), handing on to OkHttp's
// WebSocket: one socket per URL, opened on first use; a message sent before it opens goes out on open.
package com.velrodex.websocket;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class RxWebSocket {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Map<String, WebSocket> sockets = new HashMap<>();

    private RxWebSocket() {
    }

    public static synchronized void asyncSend(final String url, final String msg) {
        WebSocket socket = sockets.get(url);
        if (socket != null) {
            socket.send(msg);
            return;
        }
        // OkHttp queues what is sent before the socket opens and delivers it once connected.
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            // A socket that closes or fails is only dropped from the map and never reopened, so
            // the next asyncSend to this URL starts a new one, whereas the library's RxWebSocket
            // reconnects on its own.
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                remove(url, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                remove(url, webSocket);
            }
        });
        sockets.put(url, socket);
        socket.send(msg);
    }

    private static synchronized void remove(String url, WebSocket webSocket) {
        if (sockets.get(url) == webSocket) {
            sockets.remove(url);
        }
    }
}
