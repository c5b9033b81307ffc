/*
 * Builds the request map for an order status change: an api version, the stored access token and
 * the order number. The listed statuses and all others put the same three entries, and the
 * constructor keeps no state.
 */
package com.dalvera.rider.order;

import android.content.Context;

import app.util.GeoBitmapUtil;

import java.util.HashMap;

public class OrderHttpUtils {
    public OrderHttpUtils(Context context) {
    }

    public static HashMap<String, Object> buildParams(String newStatus, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        // newStatus is compared by calling equals on the literals, so a null status falls to the
        // else branch without an exception.
        if ("135".equals(newStatus) || "136".equals(newStatus)
                || "137".equals(newStatus) || "138".equals(newStatus) || "142".equals(newStatus)
                || "143".equals(newStatus)) {
            params.put("api_version", "1.5");
            params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
            params.put("order_no", orderNo);
        } else {
            params.put("api_version", "1.5");
            params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
            params.put("order_no", orderNo);
        }
        return params;
    }
}
