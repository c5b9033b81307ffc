/*
 * Shows a dialog-styled screen about an order cancellation and sends the rider's answer to the
 * server. onCreate reads the order bean and a cancel_type string from the Intent.
 * resolveCancelState turns that string into a title and a button mode, and initViews fills the
 * order rows from the bean. A button tap reaches submitCancel, which picks a cancel endpoint by
 * order type and posts the answer. The shared processing flag blocks a second agree or disagree
 * tap while a request is in flight. The "cancel_dialog_is_show" preference is true from state
 * resolution until onDestroy.
 */
package com.dalvera.rider.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.OrderDetailBean;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root container; submitCancel also attaches its LoadingView to this same view id.
     */
    public FrameLayout rootLayout;

    public TextView titleText;

    public TextView timeText;


    /**
     * Each order row has three parts: a layout that is hidden when the value is empty, a label set
     * in code, and a value text.
     */
    public LinearLayout typeLayout;

    public LinearLayout createTimeLayout;

    public LinearLayout startAddressLayout;

    public LinearLayout endAddressLayout;

    public LinearLayout remarkLayout;

    public LinearLayout amountLayout;

    public LinearLayout userInfoLayout;

    public TextView typeLabel;

    public TextView createTimeLabel;

    public TextView startAddressLabel;

    public TextView endAddressLabel;

    public TextView remarkLabel;

    public TextView amountLabel;

    public TextView userInfoLabel;


    public TextView typeValue;

    public TextView createTimeValue;

    public TextView startAddressValue;

    public TextView endAddressValue;

    public TextView remarkValue;

    public TextView amountValue;

    public TextView userInfoValue;


    /**
     * Holds the disagree and agree buttons, shown only when cancelState is 1.
     */
    public LinearLayout agreeLayout;

    public TextView disagreeButton;

    public TextView agreeButton;

    /**
     * Holds the single ok button, shown when cancelState is 2.
     */
    public LinearLayout okLayout;

    public TextView okButton;

    public TextView orderDetailButton;


    /**
     * Order passed in under the "OrderDetailBean" extra; initViews, onClick and submitCancel all
     * read it without a null check, so the extra is required.
     */
    public OrderDetailBean orderDetail;

    /**
     * Raw "cancel_type" extra; it must be non-null, because resolveCancelState calls equals on it.
     */
    public String cancelType;

    public String cancelTip;

    /**
     * 1 means the user asked to cancel and the rider must answer; 2 means a notice the rider only
     * confirms; 0 means cancelType matched none of the five known values.
     */
    public int cancelState;


    /**
     * Set just before a request is subscribed and cleared in every callback; only the agree and
     * disagree taps check it.
     */
    public boolean processing = false;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        // Strips the decor padding and sizes the window to full width and content height, centred,
        // so the activity shows as a dialog.
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        orderDetail = (OrderDetailBean) getIntent().getSerializableExtra("OrderDetailBean");

        cancelType = getIntent().getStringExtra("cancel_type");

        // Must run before initViews, which reads cancelTip and cancelState to pick the title and
        // the button layout.
        resolveCancelState();

        initViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that resolveCancelState raised, so the flag stays true only while this
        // screen exists.
        PrefsStore.setBoolean("cancel_dialog_is_show", false);
    }


    public final void resolveCancelState() {

        // Raised for every cancel type, including unknown ones; onDestroy lowers it again.
        PrefsStore.setBoolean("cancel_dialog_is_show", true);

        // Only "user_apply" leads to state 1 and the agree/disagree choice. The other four types
        // give state 2 with an ok button. An unknown type leaves cancelTip null, and the title
        // then reads "null" through string concatenation.
        if (cancelType.equals("user_apply")) {
            cancelTip = "用户申请取消订单";
            cancelState = 1;
        } else if (cancelType.equals("user_agree")) {
            cancelTip = "用户同意取消订单";
            cancelState = 2;
        } else if (cancelType.equals("user_disagree")) {
            cancelTip = "用户不同意取消订单";
            cancelState = 2;
        } else if (cancelType.equals("deal_notify")) {
            cancelTip = "用户申请取消订单";
            cancelState = 2;
        } else if (cancelType.equals("provider_notify")) {
            cancelTip = "用户申请取消订单";
            cancelState = 2;
        }
    }


    public final void initViews() {

        rootLayout = (FrameLayout) findViewById(R.id.cancel_order_dialog_root);
        titleText = (TextView) findViewById(R.id.cancel_order_dialog_title);
        timeText = (TextView) findViewById(R.id.cancel_order_dialog_time);

        typeLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_layout0);
        createTimeLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_layout1);
        startAddressLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_layout2);
        endAddressLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_layout3);
        remarkLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_layout4);
        amountLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_layout5);
        userInfoLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_layout6);


        typeLabel = (TextView) findViewById(R.id.cancel_order_dialog_text0);
        createTimeLabel = (TextView) findViewById(R.id.cancel_order_dialog_text1);
        startAddressLabel = (TextView) findViewById(R.id.cancel_order_dialog_text2);
        endAddressLabel = (TextView) findViewById(R.id.cancel_order_dialog_text3);
        remarkLabel = (TextView) findViewById(R.id.cancel_order_dialog_text4);
        amountLabel = (TextView) findViewById(R.id.cancel_order_dialog_text5);
        userInfoLabel = (TextView) findViewById(R.id.cancel_order_dialog_text6);


        typeValue = (TextView) findViewById(R.id.cancel_order_dialog_content0);
        createTimeValue = (TextView) findViewById(R.id.cancel_order_dialog_content1);
        startAddressValue = (TextView) findViewById(R.id.cancel_order_dialog_content2);
        endAddressValue = (TextView) findViewById(R.id.cancel_order_dialog_content3);
        remarkValue = (TextView) findViewById(R.id.cancel_order_dialog_content4);
        amountValue = (TextView) findViewById(R.id.cancel_order_dialog_content5);
        userInfoValue = (TextView) findViewById(R.id.cancel_order_dialog_content6);


        agreeLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_agree_layout);
        disagreeButton = (TextView) findViewById(R.id.cancel_order_dialog_disagree);
        agreeButton = (TextView) findViewById(R.id.cancel_order_dialog_agree);
        okLayout = (LinearLayout) findViewById(R.id.cancel_order_dialog_ok_layout);
        okButton = (TextView) findViewById(R.id.cancel_order_dialog_ok);

        orderDetailButton = (TextView) findViewById(R.id.cancel_order_dialog_order_detail);


        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        orderDetailButton.setOnClickListener(this);

        // With is_detail true the screen was opened from an order detail page, so the link back to
        // the detail page is hidden.
        Intent intent=getIntent();
        boolean is_detail=intent.getBooleanExtra("is_detail",false);

        if (is_detail==true){
            orderDetailButton.setVisibility(View.GONE);
        }

        // With cancelState 0 neither branch runs, and both button layouts keep the visibility set
        // in the layout file.
        if (cancelState == 1) {
            okLayout.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.VISIBLE);
        } else if (cancelState == 2) {
            okLayout.setVisibility(View.VISIBLE);
            agreeLayout.setVisibility(View.GONE);
        }

        titleText.setText("" + cancelTip);
        // The header time shows the creation time, not the time of the cancel event.
        timeText.setText("" + orderDetail.getData().getCreate_time());


        // Every row follows the same rule: fill the label and value when the field is non-empty,
        // otherwise hide the whole row.
        if (!TextUtils.isEmpty(orderDetail.getData().getOrder_type())) {
            typeLabel.setText("订单类型");
            typeValue.setText("" + orderDetail.getData().getOrder_type());
        } else {
            typeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.getData().getCreate_time())) {
            createTimeLabel.setText("下单时间");
            createTimeValue.setText("" + orderDetail.getData().getCreate_time());
        } else {
            createTimeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.getData().getStart_address())) {
            startAddressLabel.setText("取货地点");
            startAddressValue.setText("" + orderDetail.getData().getStart_address());
        } else {
            startAddressLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.getData().getEnd_address())) {
            endAddressLabel.setText("送达地点");
            endAddressValue.setText("" + orderDetail.getData().getEnd_address());
        } else {
            endAddressLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.getData().getContent())) {

            // Turns each "//" into a line break. For example "A//B" becomes "A" and "B" on two
            // lines. The result is written back into the bean, so later reads of the content see
            // the converted text.
            String orderRemark = orderDetail.getData().getContent().replace("//", "\n");

            orderDetail.getData().setContent("" + orderRemark);
        }

        if (!TextUtils.isEmpty(orderDetail.getData().getContent())) {
            remarkLabel.setText("订单备注");
            remarkValue.setText("" + orderDetail.getData().getContent());
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
        // The amount is concatenated into a string before the empty check and then parsed as a
        // double. For example 12.5 becomes "¥12.50" through the "0.00" pattern.
        if (!TextUtils.isEmpty(orderDetail.getData().getProvider_take_money() + "")) {
            amountLabel.setText("订单金额");
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            amountValue.setText("\u00A5" + decimalFormat.format(Double.parseDouble(orderDetail.getData().getProvider_take_money() + "")));
        } else {
            amountLayout.setVisibility(View.GONE);
        }
        // The row needs both a provider name and a user mobile. The inner length check repeats
        // what TextUtils.isEmpty already covers.
        if (!TextUtils.isEmpty(orderDetail.getData().getProvider_name() + "") && !TextUtils.isEmpty(orderDetail.getData().getUser_mobile())) {
            userInfoLabel.setText("用户信息");
            if (orderDetail.getData().getUser_mobile().length() > 0) {
                // This plain text is replaced at once by the spannable below, which puts two
                // spaces between name and number.
                userInfoValue.setText(orderDetail.getData().getProvider_name() + orderDetail.getData().getUser_mobile());
                int textLength = orderDetail.getData().getUser_mobile().length();

                // Highlight the phone number at the end of the text
                SpannableString ss2 = new SpannableString(orderDetail.getData().getProvider_name() + "  " + orderDetail.getData().getUser_mobile());
                // The span covers the last textLength characters. For example, with a 2-character
                // name and an 11-digit number the string is 15 long, so the span runs from 4 to 15
                // and colours only the number.
                ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#E95F02")), ss2.length() - textLength, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userInfoValue.setText(ss2);


                userInfoValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed and the user still has to start the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + orderDetail.getData().getUser_mobile()));
                        startActivity(intent);
                    }
                });
            }
        } else {
            userInfoLayout.setVisibility(View.GONE);
        }

        // Tapping the area above the card closes the screen without sending anything.
        findViewById(R.id.cancel_order_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Disagree sends "no" and agree sends "yes". Ok sends an empty value, which makes
        // submitCancel leave out the agreed parameter.
        switch (view.getId()) {
            case R.id.cancel_order_dialog_disagree: {
                if (processing) {
                    ToastUtils.showIfEnabled(this,"正在处理中,请稍后");
                    return;
                }
                submitCancel("no");
            }
            break;
            case R.id.cancel_order_dialog_agree: {
                if (processing) {
                    ToastUtils.showIfEnabled(this,"正在处理中,请稍后");
                    return;
                }
                submitCancel("yes");
            }
            break;
            // This path does not check processing, unlike the agree and disagree cases.
            case R.id.cancel_order_dialog_ok: {
                submitCancel("");
            }
            break;

            case R.id.cancel_order_dialog_order_detail: {


                // Types 143 and 144 have their own detail activities and every other type uses the
                // general one. All three receive the same extras, with type fixed at 4.
                String orderno = orderDetail.getData().getOrder_no();
                String type = orderDetail.getData().getType() + "";
                Intent intent = new Intent();
                if ("143".equals(type)) {
                    intent.setClass(this, OrderDetailDeal143Activity.class);
                    intent.putExtra("orderid",  orderno);
                    intent.putExtra("type", 4);
                    intent.putExtra("orderType", type);
                    startActivity(intent);
                } else if ("144".equals(type)) {
                    intent.setClass(this, OrderDetailDeal144Activity.class);
                    intent.putExtra("orderid",  orderno);
                    intent.putExtra("type", 4);
                    intent.putExtra("orderType", type);
                    startActivity(intent);
                } else {
                    intent.setClass(this, OrderDetailDealActivity.class);
                    intent.putExtra("orderid",  orderno);
                    intent.putExtra("type", 4);
                    intent.putExtra("orderType", type);
                    startActivity(intent);
                }
            }
            break;
        }
    }

    public final void submitCancel(String agreed) {

        // Builds the request for the chosen endpoint. The access token comes from the "key"
        // preference and falls back to "0" when that key is absent.
        String orderNo = orderDetail.getData().getOrder_no();

        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", PrefsStore.getString("key", "0"));
        map.put("api_version", "1.0");
        map.put("order_no", orderNo);
        // The agreed field is sent only for the agree and disagree answers. An ok confirmation
        // posts only the token, version and order number.
        if (!TextUtils.isEmpty(agreed)) {
            map.put("agreed", agreed);
        }

        // Choose the cancel request by order type
        Observable observable = null;

        String type = orderDetail.getData().getType() + "";
        // The endpoint depends on the order type. For 136, 141, 143, 146 and 145, an is_biz value of
        // 2 picks the business cancel call instead of the errand one. Type 139 shares the errand call.
        if ("135".equals(type)) {
            // If the type matches none of these branches, observable stays null and is still
            // handed to RetrofitClient.subscribe.
            observable = RetrofitClient.getInstance().createService().cancelType135Order(map);
        } else if ("136".equals(type) || "141".equals(type) || "143".equals(type) || "146".equals(type) || "145".equals(type)) {
            if (orderDetail.getData().getIs_biz() == 2) {
                //企业订单取消接口
                observable = RetrofitClient.getInstance().createService().cancelBizOrder(map);
            } else {
                observable = RetrofitClient.getInstance().createService().cancelErrandOrder(map);
            }
        } else if ("137".equals(type)) {
            observable = RetrofitClient.getInstance().createService().cancelType137Order(map);
        } else if ("142".equals(type)) {
            observable = RetrofitClient.getInstance().createService().cancelType142Order(map);
        } else if ("138".equals(type)) {
            observable = RetrofitClient.getInstance().createService().cancelType138Order(map);
        } else if ("144".equals(type)) {
            observable = RetrofitClient.getInstance().createService().cancelType144Order(map);
        } else if ("139".equals(type)) {
            observable = RetrofitClient.getInstance().createService().cancelErrandOrder(map);
        }

        // The loading indicator goes into the root layout, and the ApiSubscriber receives it so
        // its base callbacks can manage it.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(this, (ViewGroup) findViewById(R.id.cancel_order_dialog_root));
        builder.setMessage("加载中...");
        LoadingView loadingView = builder.build();


        // Set before subscribing, so taps that arrive while the request runs see it and show the
        // "processing, please wait" toast.
        processing = true;

        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onCompleted() {
                // Each override calls super first and then clears processing, so a completed,
                // failed or error-message response re-enables the buttons.
                super.onCompleted();
                processing = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                processing = false;
            }

            @Override
            public void onErrorMessage(String message) {
                super.onErrorMessage(message);
                processing = false;
            }

            @Override
            public void onSuccess(JsonObject result) {
                try {
                    processing = false;
                    JSONObject jsonObject = new JSONObject(result.toString());
                    jsonObject.optJSONObject("data");
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    // A code of "0" means success. Any other code shows the server message and
                    // leaves the dialog open, so the rider can try again.
                    if (code.equals("0")) {
                        // After an agreed cancel, refresh events go out over EventBus. The third
                        // flag is true only when errand_status is 5. For example, status 5 posts
                        // (true,true,true,false) and any other status posts
                        // (true,true,false,false).
                        if (agreed.equals("yes")) {

                            if (("" + orderDetail.getData().errand_status).equals("5")) {
                                FragmentRefreshEvent eventBus = new FragmentRefreshEvent(true,true,true,false);
                                EventBus.getDefault().post(eventBus);
                            } else {
                                FragmentRefreshEvent eventBus = new FragmentRefreshEvent(true,true,false,false);
                                EventBus.getDefault().post(eventBus);
                            }


                            // When the caller asked for isFinish, result code 1 with isFinish=true
                            // tells it to close as well. The screen itself closes at the toast
                            // below.
                            if (getIntent().getBooleanExtra("isFinish", false)) {
                                Intent intent = new Intent();
                                intent.putExtra("isFinish", true);
                                CancelOrderActivity.this.setResult(1, intent);
                            }


                        } else if (TextUtils.isEmpty(agreed)) {

                            // For an ok confirmation under isFinish, every cancel type except
                            // "user_disagree" returns result code 1. "user_disagree" finishes at
                            // once and returns before the toast, so that case shows no server
                            // message.
                            if (getIntent().getBooleanExtra("isFinish", false)) {
                                if (cancelType.equals("user_apply") || cancelType.equals("user_agree")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("isFinish", true);
                                    CancelOrderActivity.this.setResult(1, intent);
                                } else if (cancelType.equals("user_disagree")) {
                                    finish();
                                    return;
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("isFinish", true);
                                    CancelOrderActivity.this.setResult(1, intent);
                                }
                            }
                            // For an ok confirmation the screen finishes here, and the flow then
                            // continues to the toast and a second finish call below.
                            finish();
                        }

                        // Runs for every successful answer that did not return early, and "no"
                        // reaches only this step: no event and no result are set for a
                        // disagreement.
                        ToastUtils.showIfEnabled(CancelOrderActivity.this, "" + message);
                        finish();

                    } else {
                        ToastUtils.showIfEnabled(CancelOrderActivity.this, "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed as JSON shows an "unknown error" toast and
                    // leaves the dialog open. processing was already cleared at the top of
                    // onSuccess.
                    ToastUtils.showIfEnabled(CancelOrderActivity.this, "未知错误");
                }
            }
        });
    }


}
