// Stand-in for GeTui's GTTransmitMessage (push service, not served): a pass-through message's payload.
package com.igexin.sdk.message;

/**
 * Only the payload in this stub; the SDK's message also has task and message ids.
 */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
