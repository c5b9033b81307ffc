// Stand-in for MobSDK's OperationCallback (share service, not served): told when an SDK operation is done.
package com.mob;

public abstract class OperationCallback<T> {

    /**
     * This stub has no onFailure, unlike MobSDK's callback.
     */
    public abstract void onComplete(T data);
}
