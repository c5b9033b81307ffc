/*
 * Empty subclass of the igexin PushService, adding no behaviour of its own.
 */
package com.dalvera.rider.mxexpand.mxhelper.mxgetui;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
