/*
 * Runs checkout for one product: it reads the goods, quantity and spec from the launching Intent,
 * fetches a price and a default region from the server, collects receiver details, creates an
 * order and then pays it by balance, Alipay or WeChat. Control runs from initData into two loads
 * that fill money and the region fields, then from the pay button through submitOrder to the
 * pay-way dialog, and from there through requestPrePayment to a payment branch. The handlers share
 * money, createdOrder, payType and the region fields. Views and dialogs must exist before
 * listeners are bound, and createdOrder must be set before any payment step reads its order_sn.
 */
package com.dalvera.rider.mall;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.MessageEvent;
import com.dalvera.rider.bean.mall.GoodsCreateBean;
import com.dalvera.rider.bean.mall.GoodsCreateOrderInfo;
import com.dalvera.rider.bean.mall.GoodsDetailBean;
import com.dalvera.rider.bean.mall.RegionBean;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxdialog.RequestCancelOrder;
import com.dalvera.rider.mxexpand.mxview.mxdialog.SelectPayWayDialog;
import com.dalvera.rider.widget.regionselector.BottomDialog;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.listener.StringValueListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.dialog2.PasswordDialog;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.PayHelper;
import app.util.ToastUtils;
import app.common.base.widget.region.OnRegionSelectListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品结算支付页面。
 */
public class ProductBuyActivity extends SwipeBaseHeadActivity implements OnRegionSelectListener {

    /**
     * View references are all assigned in initViews and stay null until initData runs it.
     */
    public TextView titleView;
    public TextView productNameView;
    public TextView priceView;
    public ImageView productPicView;
    public TextView specsNameView;
    public TextView buyNumberView;
    public TextView totalNumView;
    public EditText receiverEdit;
    public EditText phoneEdit;
    public EditText areaEdit;
    public EditText addressEdit;
    public EditText remarkEdit;
    public TextView payView;
    public RelativeLayout payLayout;
    public TextView receiverAreaText;
    public RelativeLayout receiverAreaLayout;

    /**
     * payWayDialog and payResultDialog are built in initViews; regionDialog is created lazily by
     * showRegionDialog the first time it is needed.
     */
    public SelectPayWayDialog payWayDialog;
    public PasswordDialog payResultDialog;
    public BottomDialog regionDialog;

    /**
     * These hold the purchase inputs, taken from the Intent extras "good", "buycount" (default 1)
     * and "specs".
     */
    public GoodsDetailBean goodsDetail;
    public String specs;
    public int buyCount = 1;
    /**
     * The region is filled either by loadLocationRegion from the server or by onRegionSelected,
     * whichever runs last; submitOrder sends "" for any part that is null.
     */
    public RegionBean.ListBean province;
    public RegionBean.ListBean city;
    public RegionBean.ListBean district;

    /**
     * createdOrder is the order returned by createGoodsOrder; requestPrePayment and onPaySuccess
     * read its order_sn.
     */
    public GoodsCreateBean createdOrder;
    /**
     * money is first set by loadOrderPrice and then replaced by the created order's order_amount;
     * it is shown in the balance confirm text and checked in payByWechat.
     */
    public double money;

    /**
     * payType is sent as payment_id: 1 means balance, 3 Alipay, 4 WeChat and -1 cancelled; it
     * stays 0 until a pay-way button is pressed.
     */
    public int payType = 0;
    public GoodsCreateOrderInfo orderInfo;
    //微信
    public PayReq payReq;
    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI wxApi;

    /**
     * The layout carries its own title view (tv_title, set in initViews), so the base title bar is
     * hidden.
     */
    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_buy;
    }

    /**
     * The Intent extras must be read first because initViews and loadOrderPrice use goodsDetail,
     * specs and buyCount. initViews must also run before bindClickListeners, which attaches
     * listeners to the views and to payWayDialog that it builds.
     */
    @Override
    public void initData() {
        goodsDetail = (GoodsDetailBean) getIntent().getSerializableExtra("good");
        buyCount = getIntent().getIntExtra("buycount", 1);
        specs = getIntent().getStringExtra("specs");
        initViews();
        initBackButton();
        bindClickListeners();
        loadOrderPrice();
        loadLocationRegion();
    }

    /**
     * This EventBus subscriber is delivered on the main thread after initViews registers it. State
     * code 2018 finishes the purchase through onPaySuccess; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        int receiveState = event.getStateCode();
        switch (receiveState) {
            case 2018:
                onPaySuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Fields are checked in order and the first failure shows a toast and returns. For the phone,
     * only the length is checked: exactly 11 characters pass, so "1380013800" (10 characters) is
     * rejected.
     */
    public final void submitOrder() {
        if (receiverEdit.getText().toString().equals("")) {
            ToastUtils.showIfEnabled(ProductBuyActivity.this, "收货人不能为空。");
            return;
        }

        if (phoneEdit.getText().toString().equals("")) {
            ToastUtils.showIfEnabled(ProductBuyActivity.this, "手机号不能为空。");
            return;
        }

        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showCenter(ProductBuyActivity.this, "手机号码格式不正确");
            return;
        }

        if (areaEdit.getText().toString().equals("")) {
            ToastUtils.showIfEnabled(ProductBuyActivity.this, "收货地区不能为空。");
            return;
        }

        if (addressEdit.getText().toString().equals("")) {
            ToastUtils.showIfEnabled(ProductBuyActivity.this, "详细地址不能为空。");
            return;
        }
        // The request carries the token from PrefsStore, the goods, the quantity, the spec, the
        // amount from loadOrderPrice, the three region ids ("" when unset) and the receiver text
        // fields.
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        postMap.put("api_version", "1.0");
        postMap.put("goods_id", goodsDetail.getGoods_id());
        postMap.put("goods_num", buyCount);
        postMap.put("money", money);
        postMap.put("goods_spec", specs);
        postMap.put("province", province == null ? "" : province.id);
        postMap.put("city", city == null ? "" : city.id);
        postMap.put("district", district == null ? "" : district.id);
        postMap.put("money", money);
        postMap.put("address", addressEdit.getText().toString());
        postMap.put("mobile", phoneEdit.getText().toString());
        postMap.put("linkman", receiverEdit.getText().toString());
        postMap.put("user_note", remarkEdit.getText().toString());
        // loadingView is shown while the request runs. On success with data, the order is stored
        // and the pay-way dialog opens; otherwise the server message is shown as a toast.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().createGoodsOrder(postMap),
                new ApiSubscriber<HttpResult<GoodsCreateBean>>(loadingView) {
                    @Override
                    public void onSuccess(HttpResult<GoodsCreateBean> rewardBean) {
                        AppLogger.logDefault("rewardBean.toString()===" + rewardBean.toString());
                        if (rewardBean.isSuccessCode() && rewardBean.getData() != null) {
                            createdOrder = rewardBean.getData();
                            // The server's order_amount replaces the earlier price, so the balance
                            // confirm text and the WeChat amount check both use the amount of the
                            // created order.
                            money = createdOrder.getOrder_amount();
                            AppLogger.logDefault("rewardBean.toString()===" + "order sn:" + createdOrder.getOrder_sn());
                            showPayDialog();
                        } else {
                            ToastUtils.showIfEnabled(ProductBuyActivity.this, "" + rewardBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the current location from GeoBitmapUtil with a null loading view, so no spinner
     * appears for this background lookup. On success the area text and all three region fields are
     * set from the reply.
     */
    public final void loadLocationRegion() {
        String location = GeoBitmapUtil.getLocation();
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        postMap.put("api_version", "1.0");
        postMap.put("location", location);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getLocationRegion(postMap),
                new ApiSubscriber<HttpResult<GoodsCreateOrderInfo>>(null) {
                    @Override
                    public void onSuccess(HttpResult<GoodsCreateOrderInfo> rewardBean) {
                        AppLogger.logDefault("rewardBean.toString()===" + rewardBean.toString());
                        if (rewardBean.isSuccessCode() && rewardBean.getData() != null) {
                            orderInfo = rewardBean.getData();
                            if(orderInfo != null){
                                // The region names are joined with no separator; for example names
                                // "A", "B" and "C" give "ABC".
                                areaEdit.setText(orderInfo.getProvince().getRegion_name()
                                        + orderInfo.getCity().getRegion_name()
                                        + orderInfo.getArea().getRegion_name());
                                // New ListBean copies are built so submitOrder can send their ids
                                // exactly as if the user had picked them in the region dialog.
                                province = new RegionBean.ListBean();
                                province.name = orderInfo.getProvince().getRegion_name();
                                province.id = orderInfo.getProvince().getRegion_id();
                                city = new RegionBean.ListBean();
                                city.name = orderInfo.getCity().getRegion_name();
                                city.id = orderInfo.getCity().getRegion_id();
                                district = new RegionBean.ListBean();
                                district.name = orderInfo.getArea().getRegion_name();
                                district.id = orderInfo.getArea().getRegion_id();
                            }
                        } else {
                            ToastUtils.showIfEnabled(ProductBuyActivity.this, "" + rewardBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks the server for the price of goods_id at buyCount. The Gson JsonObject reply is
     * re-parsed as an org.json object through its string form.
     */
    public final void loadOrderPrice() {
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        postMap.put("api_version", "1.0");
        postMap.put("goods_id", goodsDetail.getGoods_id());
        postMap.put("goods_num", buyCount);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getGoodsMoney(postMap),
                new ApiSubscriber<JsonObject>(loadingView) {
                    @Override
                    public void onSuccess(JsonObject rewardBean) {
                        AppLogger.logDefault("rewardBean.toString()===" + rewardBean.toString());

                        // resultJson stays null if parsing fails.
                        JSONObject resultJson = null;
                        try {
                            resultJson = new JSONObject(rewardBean.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optInt returns 0 when "code" is missing, so such a reply also takes this
                        // branch and then relies on data.money being present.
                        if (resultJson != null && resultJson.optInt("code") == 0) {
                            try {
                                JSONObject dataJson = resultJson.getJSONObject("data");
                                money = dataJson.getDouble("money");
                                // The double is concatenated as is; for example 59.9 shows "¥59.9"
                                // and 60 shows "¥60.0".
                                payView.setText("¥" + money);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showIfEnabled(ProductBuyActivity.this, "" + resultJson.optString("message"));
                        }
                    }
                });
    }

    /**
     * Sends the created order's order_sn with payType as payment_id. The reply handler branches on
     * payType as it stands when the reply arrives, so the field must be set before this call.
     */
    public final void requestPrePayment() {
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        postMap.put("api_version", "1.0");
        postMap.put("order_sn", createdOrder.getOrder_sn());
        postMap.put("payment_id", payType);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().orderPrePayment(postMap),
                new ApiSubscriber<JsonObject>(loadingView) {
                    @Override
                    public void onSuccess(JsonObject rewardBean) {
                        AppLogger.logDefault("orderPrePayment:" + rewardBean.toString());

                        JSONObject resultJson = null;
                        try {
                            resultJson = new JSONObject(rewardBean.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resultJson != null && resultJson.optInt("code") == 0) {
                            try {
                                // For balance payment the server reply alone completes the
                                // purchase, with no client-side payment step.
                                if (payType == 1) {
                                    // 余额支付
                                    onPaySuccess();
                                } else if (payType == 3) {
                                    // 支付宝支付
                                    String dataJson = resultJson.getString("data");
                                    // For payType 3 the data field is a plain string handed on as
                                    // the order string for PayHelper.
                                    payByAlipay(dataJson);
                                } else if (payType == 4) {
                                    // 微信支付
                                    String dataJson = resultJson.getString("data");
                                    // For payType 4 the data field is a JSON string that
                                    // payByWechat parses into request fields.
                                    payByWechat(dataJson);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showIfEnabled(ProductBuyActivity.this, "" + resultJson.optString("message"));
                        }
                    }
                });
    }

    /**
     * Needs initViews to have run, because payWayDialog and every view used here are created
     * there.
     */
    public final void bindClickListeners() {
        payLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // submitOrder is asynchronous, so this dismiss runs at once; the pay-way dialog is
                // shown later from the order response.
                submitOrder();
                payWayDialog.dismiss();
            }
        });

        // Balance payment first asks for confirmation through the shared RequestCancelOrder
        // dialog. Its title and button labels are overwritten after it is shown, and its message
        // uses the current money.
        payWayDialog.balanceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestCancelOrder.showRequestCancel(ProductBuyActivity.this, "支付" + money + "元", false, null);
                RequestCancelOrder.titleText.setText("余额支付");
                RequestCancelOrder.cancelButton.setText("按错了");
                RequestCancelOrder.confirmButton.setText("支付");
                RequestCancelOrder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestCancelOrder.cancelCurrent();
                    }
                });
                RequestCancelOrder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // payType is set before requestPrePayment because the reply handler reads
                        // the field to choose the branch.
                        RequestCancelOrder.cancelCurrent();
                        payType = 1;
                        requestPrePayment();
                        payWayDialog.dismiss();
                    }
                });
            }
        });

        payWayDialog.wechatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pay-way buttons each follow the same order: set payType, start the
                // pre-payment request, then close the dialog.
                payType = 4;
                requestPrePayment();
                payWayDialog.dismiss();
            }
        });

        payWayDialog.alipayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payType = 3;
                requestPrePayment();
                payWayDialog.dismiss();
            }
        });

        payWayDialog.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling only marks that no method was chosen. Pressing the pay button again
                // calls submitOrder and creates a new order.
                payType = -1;
                payWayDialog.dismiss();
            }
        });

        // The area field, its label and its row all open the same region picker.
        areaEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRegionDialog();
            }
        });

        receiverAreaText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRegionDialog();
            }
        });

        receiverAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRegionDialog();
            }
        });
    }

    /**
     * The busy dialog is dismissed first. All seven fields must be present; if any is missing,
     * JSONException is caught, logged, and no request is sent.
     */
    public final void payByWechat(String jsonWechat) {
        try {
            if (Buffer_CircleDialog.isShowing())
                Buffer_CircleDialog.dismiss();
            JSONObject json = new JSONObject(jsonWechat);
            String wxappid = json.getString("appid");
            String wxnoncestr = json.getString("noncestr");
            String wxpackage = json.getString("package");
            String wxpartnerid = json.getString("partnerid");
            String wxprepayid = json.getString("prepayid");
            String wxtimestamp = json.getString("timestamp");
            String wxsign = json.getString("sign");
            // The cast truncates hundredths: 12.34 gives 1234 and proceeds, while 0.004 gives 0
            // and shows the amount-error toast instead.
            int moneyCount = (int) (money * 100);
            if (moneyCount > 0) {

                App.payType = 5;
                payReq = new PayReq();
                payReq.appId = wxappid;
                payReq.partnerId = wxpartnerid;
                payReq.prepayId = wxprepayid;
                payReq.packageValue = wxpackage;
                payReq.nonceStr = wxnoncestr;
                payReq.timeStamp = wxtimestamp;

                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                signParams.add(new BasicNameValuePair("appid", payReq.appId));
                signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
                signParams.add(new BasicNameValuePair("package", payReq.packageValue));
                signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
                signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
                signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
                // The signature comes from the server reply and is passed through unchanged.
                payReq.sign = wxsign;
                wxApi.sendReq(payReq);
            } else {
                ToastUtils.showCenter(ProductBuyActivity.this, "金额错误,请返回重试!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.logDefault("微信支付 错误");
        }
    }

    /**
     * 支付宝支付
     *
     * @param orderString 订单信息
     */

    public final void payByAlipay(String orderString) {
        // Payment starts through PayHelper and the result arrives through a callback set on the
        // PayHelper singleton. Every branch posts its work with runOnUiThread before touching any
        // views.
        PayHelper.pay2(ProductBuyActivity.this, orderString);
        PayHelper.getInstance().setPayCallback(new StringValueListener() {
            @Override
            public void onValue(final String code) {
                // "9000" takes the success path with a toast and onPaySuccess, "6001" shows the
                // cancel toast, and any other code opens the failure dialog.
                if ("9000".equals(code)) {
                    // 支付成功
                    ProductBuyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Buffer_CircleDialog.isShowing())
                                Buffer_CircleDialog.dismiss();
                            ToastUtils.showShort(ProductBuyActivity.this, "支付成功!");
                            // 购物成功
                            onPaySuccess();
                        }
                    });
                } else if (code.equals("6001")) {
                    // 支付取消
                    ProductBuyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Buffer_CircleDialog.dismiss();
                            ToastUtils.showShort(ProductBuyActivity.this, "支付中途取消!");
                        }
                    });
                } else {
                    // 支付失败
                    ProductBuyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Buffer_CircleDialog.dismiss();

                            // The failure dialog reuses payResultDialog. Its retry button only
                            // dismisses the dialog, so the user starts again from the payment
                            // controls.
                            payResultDialog.messageText.setText("购买失败!\n请换个姿势再试一次");
                            payResultDialog.confirmButton.setText("重试");
                            payResultDialog.show();
                            payResultDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    payResultDialog.dismiss();
                                }
                            });
                        }
                    });
                }

            }
        });

    }

    /**
     * Opens the order detail page with order_sn and then finishes, so Back does not return to this
     * checkout page. createdOrder must be non-null here.
     */
    public final void onPaySuccess() {
        Intent intent = new Intent();
        intent.putExtra("order_sn", createdOrder.getOrder_sn());
        intent.setClass(ProductBuyActivity.this, ProductOrderDetailActivity.class);
        startActivity(intent);
        AppLogger.logDefault("支付完成");
        finish();
    }

    /**
     * The dialog is created once and this activity is registered as its listener; later calls show
     * the same instance again.
     */
    public final void showRegionDialog() {
        if (regionDialog == null) {
            regionDialog = new BottomDialog(ProductBuyActivity.this);
            regionDialog.setOnRegionSelectListener(this);
        }
        regionDialog.show();
    }

    public final void showPayDialog() {
        payWayDialog.show();
    }

    /**
     * The product summary comes from goodsDetail, so initData must have read the "good" extra
     * before this runs.
     */
    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText("结算支付");
        productNameView = findViewById(R.id.tv_product_name);
        priceView = findViewById(R.id.tv_price);
        specsNameView = findViewById(R.id.tv_specs_name);
        buyNumberView = findViewById(R.id.tv_buy_number);
        totalNumView = findViewById(R.id.tv_total_num);
        payView = findViewById(R.id.tv_pay);
        payLayout = findViewById(R.id.rl_pay);
        receiverEdit = findViewById(R.id.et_receiver_value);
        phoneEdit = findViewById(R.id.et_receiver_phone_value);
        areaEdit = findViewById(R.id.et_receiver_area_value);
        addressEdit = findViewById(R.id.et_address_detail_value);
        remarkEdit = findViewById(R.id.et_order_remark_value);
        receiverAreaText = findViewById(R.id.tv_receiver_area);
        receiverAreaLayout = findViewById(R.id.ll_receiver_area);

        productPicView = findViewById(R.id.iv_product_pic);
        ImageLoader.loadImageInside(ProductBuyActivity.this, productPicView, goodsDetail.getImage_url());
        productNameView.setText(goodsDetail.getGoods_name());
        priceView.setText("¥" + goodsDetail.getPrice());
        specsNameView.setText(specs);
        buyNumberView.setText("x" + buyCount);
        // For example buyCount 3 shows "x3" and "共 3件".
        totalNumView.setText("共 " + buyCount + "件");

        payResultDialog = new PasswordDialog(this, true);
        payWayDialog = new SelectPayWayDialog(ProductBuyActivity.this);

        // EventBus throws when the same subscriber registers twice, so registration only happens
        // if it has not already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 微信支付接口
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * Any of the three regions may be null. Each null is stored as is and adds "" to the text, and
     * submitOrder then sends "" for its id.
     */
    @Override
    public void onRegionSelected(RegionBean.ListBean province, RegionBean.ListBean city, RegionBean.ListBean area) {
        this.province = province;
        this.city = city;
        this.district = area;
        areaEdit.setText((province == null ? "" : province.name) + (city == null ? "" : city.name)
                + (area == null ? "" : area.name));
        // Logs the three regions with the same null checks as the text built above.
        AppLogger.logDefault("province" + (province == null ? "" : province.name) + ","
                + (city == null ? "" : city.name) + ",," + (area == null ? "" : area.name));
        // This callback only comes from the dialog that showRegionDialog created, so regionDialog
        // is non-null here.
        regionDialog.dismiss();
    }
}
