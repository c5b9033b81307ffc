/*
 * Lets the rider check or edit the customer's phone number for an order and save it. The intent
 * supplies the number, an image url and the order number. The call button sends the trimmed number
 * to updateOrderEndInfo with address, location and linkman left empty. On a success code the
 * activity finishes with result code 2, returning refresh=true and the number.
 */
package com.dalvera.rider.order;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.ToastUtils;

import java.util.HashMap;

public class OrderPhoneActivity extends SwipeBaseHeadActivity implements View.OnClickListener {


    public PhotoView photoView;
    public EditText phoneInput;
    public ImageView callButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_phone;
    }

    @Override
    public void initData() {
        initViews();
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("联系客户");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setBackImageView(R.drawable.arrow_return);
    }

    public final void initViews() {
        photoView = findViewById(R.id.order_phone_photo_view);
        phoneInput = findViewById(R.id.order_phone_input);
        callButton = findViewById(R.id.order_phone_call);
        callButton.setOnClickListener(this);
        String url = getIntent().getStringExtra("url");
        String phone = getIntent().getStringExtra("phone");
        // Only a non-empty number prefills the field.
        if (phone != null && !phone.equals("")) {
            phoneInput.setText(phone);
        }
        photoView.enable();
        // Without a url no image is loaded into the photo view.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageInside(this, photoView, url);
        }
    }

    public final void submitPhone() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("order_no", getIntent().getStringExtra("orderId"));
        // The address fields are sent empty here, the reverse of OrderAddressActivity, which sends
        // the phone and linkman fields empty.
        params.put("end_address", "");
        params.put("end_location", "");
        params.put("end_mobile", "" + phoneInput.getText().toString().trim());
        params.put("end_linkman", "");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().updateOrderEndInfo(params), new ApiSubscriber<HttpResult>(loadingView) {
            @Override
            public void onSuccess(HttpResult o) {
                if (o.isSuccessCode()) {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    // The number is read from the field again when the reply arrives, so an edit
                    // made while the request runs is what gets returned.
                    intent.putExtra("phone", phoneInput.getText().toString().trim());
                    setResult(2, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_phone_call:
                // A blank number shows a toast and sends nothing.
                if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    ToastUtils.showIfEnabled(this, "请输入要拨打的收货人电话号码");
                    return;
                }
                submitPhone();
                break;
        }
    }
}
