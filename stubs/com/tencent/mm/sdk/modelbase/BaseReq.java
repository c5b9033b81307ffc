// Stand-in for the old WeChat SDK's BaseReq (sign-in/pay service, not served): a request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike the SDK's BaseReq, which carries transaction and openId.
 */
public abstract class BaseReq {
}
