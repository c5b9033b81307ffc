/*
 * Screen for editing a shipping address. On start it reads the order id extra and requests the
 * shipping address from the server with the stored access token, setting loading text on the
 * loading view first. The reply is parsed as JSON, and a non-zero code shows the server message in
 * a toast.
 */
package com.dalvera.rider.order;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.util.ToastUtils;

import java.util.HashMap;

import rx.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class ShippingAddressActivity extends SwipeBaseHeadActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_shipping_address;
    }

    @Override
    public void initData() {
        loadOrderId();
        loadAddressInfo();
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("修改收货地址");
        titleBar.setTitleBarTextSize(16);
        titleBar.setBackImageView(R.drawable.arrow_return);
        // Colors are ARGB with full alpha: a near-black title on a white bar.
        titleBar.setTitleBarTextColor(0xff1a1a1b);
        titleBar.setBackgroundColor(0xffffffff);
    }

    public final void loadOrderId() {
        getIntent().getStringExtra("orderid");
    }

    public void loadAddressInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        Observable<JsonObject> observable = RetrofitClient.getInstance().createService().getShippingAddress(params);
        // The loading text is set before subscribing because the same loading view is handed to
        // the ApiSubscriber.
        loadingView.getTextView().setText("加载中...");
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject o) {
                AppLogger.logDefault("o=" + o.toString());
                try {
                    JSONObject result = new JSONObject(o.toString());
                    String code = result.optString("code");
                    String message = result.optString("message");
                    // optInt returns 0 when code is missing or not numeric, so such a reply takes
                    // the code-0 branch and shows no toast.
                    if (result.optInt("code") == 0) {

                    } else {
                        ToastUtils.showWithLog(ShippingAddressActivity.this, "" + message);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON only has its stack trace printed; the user
                    // sees nothing.
                    e.printStackTrace();
                }
            }

        });
    }
}
