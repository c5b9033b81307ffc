// Stand-in for MobSDK (share service, not served): the privacy-policy answer goes to no service here; the callback is
// told it is done.
package com.mob;

public class MobSDK {

    /**
     * In this stub granted is ignored and both answers give the same callback, where MobSDK
     * records the user's choice.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
