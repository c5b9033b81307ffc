// Stand-in for the RxWebSocket library's event (the library is not served under this package): one
// websocket event, an open socket, a text message or a binary message.
package com.velrodex.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

public class WebSocketInfo {

    private final WebSocket webSocket;
    private final String string;
    private final ByteString byteString;
    private final boolean onOpen;

    WebSocketInfo(WebSocket webSocket, String string, ByteString byteString, boolean onOpen) {
        this.webSocket = webSocket;
        this.string = string;
        this.byteString = byteString;
        this.onOpen = onOpen;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public String getString() {
        return string;
    }

    public ByteString getByteString() {
        return byteString;
    }

    public boolean isOnOpen() {
        return onOpen;
    }
}
