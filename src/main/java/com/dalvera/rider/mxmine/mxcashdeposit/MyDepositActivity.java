/*
 * Displays the deposit held for the current account and lets the user start releasing it. initData
 * binds the views, fills the static tip text and wires the clicks, then fires two independent
 * network requests. The first fills the amount, remaining days, pending-order notice and
 * confirm-button styling, and stores the parsed ThawDepositBean. The second reveals the last thaw
 * record. The stored bean is what the confirm click later reads, so the thaw screen can only open
 * after the first request has succeeded, and phone calls go through a runtime permission check
 * that is retried from the permission callback.
 */
package com.dalvera.rider.mxmine.mxcashdeposit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.InfoBean;
import com.dalvera.rider.bean.ThawDepositBean;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.google.gson.JsonObject;

import app.config.ApiConfig;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.PrefsStore;
import app.permission.PermissionUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for all four clickable views, dispatching in onClick by view
 * id.
 */
public class MyDepositActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView moneyText, dayText;
    private TextView detailText, confirmText, phoneText, orderNumText;
    private RelativeLayout backButton10;
    private TextView depositTipText;
    private LinearLayout backLayout;
    private TextView backText;
    private TextView backTimeText;

    /**
     * Null until loadDepositInfo gets code "0"; the confirm branch of onClick does nothing while
     * it is null, and the same bean supplies the extras passed to ThawMoneyActivity.
     */
    private ThawDepositBean depositBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mydeposit;
    }

    @Override
    public void initData() {
        // bindViews must run first because every later step writes to or registers on the view
        // fields it assigns; the two requests run asynchronously, so their callbacks may complete
        // in either order.
        bindViews();
        setupDepositTips();
        bindClickListeners();
        loadDepositInfo(); //保证金信息
        loadBailThawInfo();  //保证金解冻信息
    }

    @Override
    public void initStatusBar() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.titlebar_black_color));
        }
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.white));
        // Opaque ARGB value (alpha 0xFF) set directly rather than taken from a color resource.
        titleBar.setBackgroundColor(0xFF1C1E29);
    }

    private void loadDepositInfo() {
        Map<String, String> params = new HashMap<>();
        // The token is read from preferences under "key"; an absent value is sent as an empty
        // string.
        params.put("access_token", PrefsStore.getString("key", ""));
        params.put("api_version", "1.1");
        // Appending "" turns a missing cate_type extra into the literal text "null" rather than a
        // null map value.
        params.put("cate_type", getIntent().getStringExtra("cate_type") + "");

        // Passing loadingView lets the subscriber show its loading state for this request; the
        // thaw-info request below is created without it.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getDepositInfo(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    // The Gson tree is re-serialised and parsed with org.json so optString can
                    // return "" for absent fields instead of throwing.
                    JSONObject object = new JSONObject(jsonObject.toString());

                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (code.equals("0")) {
                        String data = object.optString("data");
                        // fastjson maps the "data" string onto the bean, and the result is kept in
                        // the field for later clicks.
                        depositBean = JSON.parseObject(data, ThawDepositBean.class);
                        if (depositBean != null) {
                            moneyText.setText(depositBean.bail_money); //保证金金额
                            dayText.setText(depositBean.left_days);  //申请冻结保证金依剩余天数
                            int orderNumCount = depositBean.order_count; //待完成订单数
                            // Zero or negative counts hide the notice with INVISIBLE, which keeps
                            // its layout space; for example a count of 3 shows
                            // "3张订单尚未完成流程,请待用户支付完毕后解冻保证金".
                            if (orderNumCount < 1) {
                                orderNumText.setVisibility(View.INVISIBLE);
                            } else {
                                orderNumText.setVisibility(View.VISIBLE);
                                orderNumText.setText(orderNumCount + "张订单尚未完成流程,请待用户支付完毕后解冻保证金");
                            }

                            // Only "1" gets the black button style; any other value, including
                            // "0", gets the gray style.
                            if (depositBean.can_refund.equals("1")) {
                                //可以申请解冻保证金
                                confirmText.setBackgroundResource(R.drawable.btn_black_shape_corner);
                                confirmText.setTextColor(getResources().getColor(R.color.gray20));
                            } else {
                                //不可以应解冻保证金
                                confirmText.setBackgroundResource(R.drawable.btn_gray_shape_corner);
                                confirmText.setTextColor(getResources().getColor(R.color.txt_unthaw));
                            }
                        }

                    } else {
                        //非0返回 异常处理
                        ToastUtils.showCenter(MyDepositActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A malformed response leaves every view at its layout default and leaves
                    // depositBean unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    // 加载保证金解冻信息
    private void loadBailThawInfo() {
        // Unlike the deposit request, this one uses api_version "1.0" and sends no cate_type.
        final Map<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("access_token", PrefsStore.getString("key", ""));

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSellerInfo(params), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject statusCode) {
                try {
                    JSONObject jsonObject = new JSONObject(statusCode.toString());
                    // getString and getJSONObject throw when a key is missing, which lands in the
                    // catch below and leaves backLayout hidden.
                    String code = jsonObject.getString("code");
                    jsonObject.getString("message");
                    if (code.equals("0")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            InfoBean infoBean = JSON.parseObject(data.toString(), InfoBean.class);
                            if (infoBean.getProvider() != null) {
                                // The record is shown only when bail_payed equals 2, a
                                // last_bail_thaw object exists, and both its status text and its
                                // creation time are non-empty; failing any check keeps the GONE
                                // state set in bindViews.
                                if (infoBean.getProvider().getBail_payed() == 2) {
                                    if (infoBean.getProvider().getLast_bail_thaw() != null) {
                                        if (!TextUtils.isEmpty(infoBean.getProvider().getLast_bail_thaw().getStatus_desc())) {
                                            if (!TextUtils.isEmpty(infoBean.getProvider().getLast_bail_thaw().getCreate_time())) {
                                                backLayout.setVisibility(View.VISIBLE);
                                                backText.setText(infoBean.getProvider().getLast_bail_thaw().getStatus_desc() + "");
                                                backTimeText.setText(infoBean.getProvider().getLast_bail_thaw().getCreate_time() + "");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    //忽略解析异常
                }
            }
        });
    }

    //设置保证金相关提醒
    public void setupDepositTips() {
        titleText.setText("");
        GeoBitmapUtil.onLog("");
        // The span below covers indices 13 through 18 of this string ("15个工作日"), because the end
        // index 19 is exclusive, so edits before that point shift which characters are colored.
        String text3 = "3、保证金审核通过后，将在15个工作日内退回到\n      您绑定的微信或支付宝中。" + "";
        SpannableString spannableString = new SpannableString(text3);
        ForegroundColorSpan one = new ForegroundColorSpan(Color.parseColor(""));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking the
        // color.
        spannableString.setSpan(one, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        depositTipText.setText(spannableString);

        // cate_type is compared as a string: "132", "144", and any other value (including a
        // missing extra) each take their own branch.
        if ("132".equals(getIntent().getStringExtra("cate_type"))) {
            detailText.setText("");
        } else if ("144".equals(getIntent().getStringExtra("cate_type"))) {
            detailText.setText("");
        } else {
            detailText.setText("");
        }
    }

    public void bindViews() {
        backButton10 = findViewById(R.id.btn_back);
        titleText = findViewById(R.id.top_title);
        moneyText = findViewById(R.id.tv_money);
        dayText = findViewById(R.id.tv_day); //用于申请冻结保证金和解冻保证金依剩余天数
        detailText = findViewById(R.id.tv_detail);
        confirmText = findViewById(R.id.tv_comfirm);
        phoneText = findViewById(R.id.tv_phone);
        orderNumText = findViewById(R.id.tv_order_num);
        depositTipText = findViewById(R.id.my_deposit_text3);
        backLayout = findViewById(R.id.my_deposit_back_layout);
        backText = findViewById(R.id.my_deposit_back_text);
        backTimeText = findViewById(R.id.my_deposit_back_time);
        // Hidden with GONE, so it takes no space until loadBailThawInfo decides to show it.
        backLayout.setVisibility(View.GONE);
    }

    public void bindClickListeners() {
        confirmText.setOnClickListener(this);
        backButton10.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        detailText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built for every click, and only the branches that start an activity use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_phone:
                callPhone(phoneText.getText().toString().trim());
                break;

            case R.id.tv_detail: //解冻保证金详情
                // Only "132" and "144" open DeclareActivity, each with its own ApiConfig type; for
                // any other cate_type the click does nothing.
                if ("132".equals(getIntent().getStringExtra("cate_type"))) {
                    intent.setClass(MyDepositActivity.this, DeclareActivity.class);
                    intent.putExtra("type", ApiConfig.statusCode29);
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else if ("144".equals(getIntent().getStringExtra("cate_type"))) {
                    intent.setClass(MyDepositActivity.this, DeclareActivity.class);
                    intent.putExtra("type", ApiConfig.statusCode28);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
                break;

            case R.id.tv_comfirm: //解冻保证金
                // Before the deposit request succeeds, the click is ignored silently.
                if (depositBean != null) {
                    // Only the exact value "0" blocks with a toast; any other value opens
                    // ThawMoneyActivity.
                    if (depositBean.can_refund.equals("0")) {
                        ToastUtils.showCenter(this, "暂不可解冻保证金!");
                    } else {
                        intent.setClass(MyDepositActivity.this, ThawMoneyActivity.class);
                        // Each extra is concatenated with "", so null fields arrive as the string
                        // "null".
                        intent.putExtra("cate_type", getIntent().getStringExtra("cate_type") + "");
                        intent.putExtra("money", depositBean.bail_money + "");
                        intent.putExtra("binding_text", depositBean.binding_text + "");
                        intent.putExtra("binding_id", depositBean.binding_id + "");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void callPhone(String mobile) {
        // Empty text, already trimmed by both callers, makes the call a no-op.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // When CALL_PHONE is already granted, the call starts immediately via ACTION_CALL;
        // otherwise a request with request code 0 is issued, and the answer comes back through
        // onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(MyDepositActivity.this, Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse(mobile + ""));
            startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(MyDepositActivity.this, new String[]{}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the one passed to requestPermissions in callPhone; other codes
        // fall through untouched.
        switch (requestCode) {
            case 0:
                // Only the first result is checked, and an empty array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The number is re-read from phoneText rather than remembered, so the call
                    // uses whatever the view shows when the permission is granted.
                    callPhone(phoneText.getText().toString().trim());
                } else {
                    ToastUtils.showCenter(MyDepositActivity.this, "请到设置中打开通话权限!");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the superclass behaviour.
        super.onResume();
    }
}
