/*
 * Routes each WebSocketInfo event to a callback. An open event goes to onOpen; otherwise a text
 * payload goes to the String onMessage, or failing that a binary payload to the ByteString one. An
 * event with neither payload is ignored.
 */
package com.velrodex.websocket;

import okhttp3.WebSocket;

import okio.ByteString;

import rx.functions.Action1;

/**
 * 旧版本websocket action
 */
@Deprecated
public abstract class WebSokcetAction1 implements Action1<WebSocketInfo> {

    @Override
    public void call(WebSocketInfo webSocketInfo) {
        if (webSocketInfo.isOnOpen()) {
            onOpen(webSocketInfo.getWebSocket());
        } else {
            if (webSocketInfo.getString() != null) {
                onMessage(webSocketInfo.getString());
            } else if (webSocketInfo.getByteString() != null) {
                onMessage(webSocketInfo.getByteString());
            }
        }

    }

    public abstract void onMessage(String message);

    public abstract void onMessage(ByteString byteString);

    public abstract void onOpen(WebSocket webSocket);
}
