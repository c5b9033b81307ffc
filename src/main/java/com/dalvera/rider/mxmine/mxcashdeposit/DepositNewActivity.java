/*
 * Shows the security deposit for the category given in the cate_type extra and lets the user pay
 * it, ask for it to be unfrozen, or withdraw that request. Each time the screen resumes,
 * loadDepositData reads the status from the server. Status 1 first chains to loadThawData, and
 * then refreshDepositView switches the layout among three states: unpaid, locked and thaw
 * requested. Paying goes from the pay-way dialog, which sets paymentId, through
 * checkPaymentAndSubmit to submitRecharge. Depending on paymentId, the server reply then goes to
 * the success dialog, the Alipay helper or the WeChat SDK. EventBus events with state code 2018
 * also open the success dialog.
 */
package com.dalvera.rider.mxmine.mxcashdeposit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.MessageEvent;
import com.dalvera.rider.bean.TakeDepositBeanNew;
import com.dalvera.rider.bean.ThawDepositBean;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxdialog.RequestCancelOrder;
import com.dalvera.rider.mxexpand.mxview.mxdialog.SelectPayWayDialog;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.listener.StringResultListener;
import app.listener.StringValueListener;
import app.config.ApiConfig;
import app.config.Urls;
import app.dialog2.PasswordDialog;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.PayHelper;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositNewActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

    public TextView tipTitleText, moneyText, tipText, detailText, orderNumText;
    public TextView bailButton, thawButton, bailingButton, countdownDayText, noDepositTipText, ruleText;
    /**
     * Filled by loadDepositData. Its bail_status of 0, 1 or 2 picks the layout in
     * refreshDepositView, and its need_pay text is the amount sent with a payment and checked
     * before the WeChat hand-off.
     */
    public TakeDepositBeanNew depositBean;
    /**
     * Loaded only when bail_status is 1. It supplies the locked amount, days left, unfinished
     * order count, can_refund flag and binding fields passed on to ThawMoneyActivity.
     */
    public ThawDepositBean thawBean;
    public ImageView balanceIcon, wxIcon, alipayIcon;
    public LinearLayout depositTipLayout, tipDayLayout, countdownLayout;
    /**
     * Starts at 0.00 and is compared with need_pay when the balance row is tapped.
     */
    public double balance = 0.00;
    public SelectPayWayDialog payWayDialog;
    public PasswordDialog rechargeSuccessDialog,rechargeFailDialog;
    /**
     * "0" means no method chosen, "1" balance, "3" Alipay and "4" WeChat, going by the branches in
     * submitRecharge. It is read again when the pay response arrives, so the value at that moment
     * picks the branch.
     */
    public String paymentId = "0";
    /**
     * Set from need_pay only for status 0. It is used only in the text of the balance confirm
     * prompt.
     */
    public double payAmount;

    public IWXAPI wxApi;
    /**
     * Rebuilt for each WeChat payment in startWechatPay.
     */
    public PayReq payReq;

    public DepositNewActivity() {
        // created but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLogger.log("action == " + intent.getAction());
                showRechargeSuccess();
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_new;
    }

    /**
     * Withdraws a pending thaw application through cancelThawApply. On code "0" it shows a toast
     * and reloads, so the layout moves to whatever status the server now reports. Any other code
     * toasts the server message.
     */
    public final void cancelBail() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", PrefsStore.getString("key", ""));
        map.put("api_version", "1.0");
        ApiSubscriber<JsonObject> subscribe = new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (code.equals("0")) {
                        ToastUtils.showShort(DepositNewActivity.this, "撤销成功");
                        loadDepositData();
                    } else {
                        ToastUtils.showCenter(DepositNewActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().cancelThawApply(map), subscribe);
    }

    /**
     * Guards against submitting with no method chosen. The pay-way dialog buttons set paymentId
     * just before calling this, so from there the guard only stops a "0" value.
     */
    public final void checkPaymentAndSubmit() {
        if (paymentId.equals("0")) {
            ToastUtils.showCenter(this, "请选择支付方式!");
            return;
        }
        submitRecharge();
    }

    /**
     * Fetches deposit info with api_version 1.3 for the current cate_type. The data object is
     * parsed with fastjson, and bail_status decides the next step. A missing data field leaves
     * depositBean null and the screen unchanged.
     */
    public final void loadDepositData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", PrefsStore.getString("key", ""));
        map.put("api_version", "1.3");
        // Prefixing with an empty string turns a missing extra into the text "null" rather than a
        // null value.
        map.put("cate_type", "" + getIntent().getStringExtra("cate_type"));
        ApiSubscriber<JsonObject> subscribe = new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    // Closes the loading circle opened by submitRecharge in case it is still up
                    // when the reload finishes.
                    if (Buffer_CircleDialog.isShowing()) {
                        Buffer_CircleDialog.dismiss();
                    }
                    JSONObject object = new JSONObject(data.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (code.equals("0")) {
                        String object0 = object.optString("data");
                        depositBean = JSON.parseObject(object0, TakeDepositBeanNew.class);
                        if (depositBean != null) {
                            Log.e("dev", "getBailData:" + depositBean.toString());
                            if (depositBean.bail_status == 0) {
                                //未缴纳
                                refreshDepositView();
                                // Runs after the refresh, so need_pay must be numeric text, for
                                // example "200.00" gives 200.0. A non-numeric value throws here,
                                // after the view has already been updated.
                                payAmount = Double.parseDouble(depositBean.need_pay);
                            } else if (depositBean.bail_status == 1) {
                                //锁定中
                                loadThawData();
                            } else if (depositBean.bail_status == 2) {
                                //申请中
                                refreshDepositView();
                            }
                        }
                    } else {
                        ToastUtils.showCenter(DepositNewActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getDepositInfo(map), subscribe);
    }

    /**
     * Fetches thaw details with api_version 1.1. It refreshes the view only when the data parses
     * into a non-null bean, so a failed parse keeps the previous layout.
     */
    public final void loadThawData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", PrefsStore.getString("key", ""));
        map.put("api_version", "1.1");
        map.put("cate_type", "" + getIntent().getStringExtra("cate_type"));
        ApiSubscriber<JsonObject> subscribe = new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (code.equals("0")) {
                        String object0 = object.optString("data");
                        thawBean = JSON.parseObject(object0, ThawDepositBean.class);
                        if (thawBean != null) {
                            refreshDepositView();
                        }
                    } else {
                        ToastUtils.showCenter(DepositNewActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getThawInfo(map), subscribe);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by every case below. Only the branches that call setClass start an
        // activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_check_rule:
                // The cate_type picks the agreement page. "132" opens statusCode29 and "144" opens
                // statusCode28, each with its own title. Any other value does nothing.
                if ("132".equals(getIntent().getStringExtra("cate_type"))) {
                    intent.setClass(this, DeclareActivity.class);
                    intent.putExtra("type", ApiConfig.statusCode29);
                    intent.putExtra("title", "星途速运保证金管理协议");
                    startActivity(intent);
                } else if ("144".equals(getIntent().getStringExtra("cate_type"))) {
                    intent.setClass(this, DeclareActivity.class);
                    intent.putExtra("type", ApiConfig.statusCode28);
                    intent.putExtra("title", "星途货车保证金管理协议");
                    startActivity(intent);
                }
                break;
            // Balance payment is accepted only when need_pay can be parsed and the balance covers
            // it. For example, a balance of 0.00 against need_pay "200.00" shows the
            // insufficient-balance toast and leaves the icons unchanged.
            case R.id.ll_select_balance:
                paymentId = "1";
                if (depositBean != null && (depositBean == null || !TextUtils.isEmpty("" + depositBean.need_pay))) {
                    //余额不足
                    if (balance < Double.parseDouble(depositBean.need_pay)) {
                        ToastUtils.showCenter(this, "余额不足,请选择其他支付方式!");
                        return;
                    }
                    setPaySelected(true);
                    balanceIcon.setSelected(true);
                    wxIcon.setSelected(false);
                    alipayIcon.setSelected(false);
                }
                break;
            // Each method row selects its own icon and clears the other two, so only one appears
            // chosen.
            case R.id.ll_select_wx:
                paymentId = "4";
                balanceIcon.setSelected(false);
                wxIcon.setSelected(true);
                alipayIcon.setSelected(false);
                setPaySelected(true);
                break;
            case R.id.ll_select_alipy:
                paymentId = "3";
                balanceIcon.setSelected(false);
                wxIcon.setSelected(false);
                alipayIcon.setSelected(true);
                setPaySelected(true);
                break;
            // Opening the pay-way dialog is the main payment entry. Its buttons, wired in
            // setupPayWayDialog, carry on to submission.
            case R.id.tv_bail:
                payWayDialog.show();
                break;
            case R.id.tv_detail:
                // The agreement link only works in the unpaid state. It always opens the
                // statusCode29 page, whatever the cate_type.
                if (depositBean != null && depositBean.bail_status == 0) {
                    intent.setClass(this, DeclareActivity.class);
                    intent.putExtra("type", ApiConfig.statusCode29);
                    intent.putExtra("title", "星途速运保证金管理协议");
                    startActivity(intent);
                }
                break;
            case R.id.tv_comfirm_bail:
                //解冻申请
                if (thawBean != null && thawBean.can_refund.equals("0")) {
                    ToastUtils.showCenter(this, "暂不可解冻保证金!");
                    return;
                }
                intent.setClass(this, ThawMoneyActivity.class);
                intent.putExtra("cate_type", "" + getIntent().getStringExtra("cate_type"));
                intent.putExtra("money", "" + thawBean.bail_money);
                intent.putExtra("binding_text", "" + thawBean.binding_text);
                intent.putExtra("binding_id", "" + thawBean.binding_id);
                startActivity(intent);
                break;
            case R.id.tv_bail_ing:
                cancelBail();
                break;
            // Confirm in the success dialog dismisses it and reloads, so a paid deposit shows its
            // new status.
            case R.id.order_confirm:
                rechargeSuccessDialog.dismiss();
                loadDepositData();
                break;
            case R.id.tv_comfirm:
                // Same guard as checkPaymentAndSubmit, kept for the separate confirm control.
                if (paymentId.equals("0")) {
                    ToastUtils.showCenter(this, "请选择支付方式!");
                    return;
                }
                submitRecharge();
                break;
            case R.id.tv_back_deposit:
                // The cate_type extra is passed through as is, without the empty-string prefix
                // used elsewhere, so a missing value stays null.
                intent.setClass(this, MyDepositActivity.class);
                //144 货运保证金
                intent.putExtra("cate_type", getIntent().getStringExtra("cate_type"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it opens a dialog. Only state code 2018 is handled, and
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        switch (messageEvent.getStateCode()) {
            case 2018:
                showRechargeSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps the status current after returning from the thaw screen
        // or an external payment app.
        super.onResume();
        loadDepositData();
    }

    @Override
    public void onDestroy() {
        // The isRegistered check avoids unregistering when initViews never ran. Registration is
        // checked the same way there, because EventBus refuses a second registration of the same
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Views must be found and dialogs built in initViews before bindListeners attaches click
        // handlers to them.
        initViews();
        initData3();
        bindListeners();
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("我的保证金");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(Color.WHITE);
    }

    public void initData3() {

    }

    /**
     * Builds the payment method dialog once and wires its four buttons. Wallet, WeChat and Alipay
     * each set paymentId, close the dialog and submit. Balance first asks for confirmation, and
     * cancel resets the choice.
     */
    public final void setupPayWayDialog() {
        payWayDialog = new SelectPayWayDialog(this);
        //使用余额
        payWayDialog.balanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RequestCancelOrder is a static prompt, so its title, button texts and listeners
                // are set right after it is shown. For example, a payAmount of 200.0 shows
                // "支付200.0元".
                RequestCancelOrder.showRequestCancel(DepositNewActivity.this, "支付" + payAmount + "元", false, null);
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
                        // Closes the prompt and the pay-way dialog before submitting, so the
                        // loading circle from submitRecharge is not hidden behind them.
                        RequestCancelOrder.cancelCurrent();
                        paymentId = "1";
                        payWayDialog.dismiss();
                        checkPaymentAndSubmit();
                    }
                });
            }
        });
        //微信支付
        payWayDialog.wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentId = "4";
                payWayDialog.dismiss();
                checkPaymentAndSubmit();
            }
        });
        //支付宝支付
        payWayDialog.alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentId = "3";
                payWayDialog.dismiss();
                checkPaymentAndSubmit();
            }
        });
        //取消支付
        payWayDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to "0" makes a later confirm tap ask for a method again rather than
                // reuse a cancelled choice.
                paymentId = "0";
                payWayDialog.dismiss();
            }
        });
    }

    public void initViews() {
        // EventBus registration happens here and is undone in onDestroy, so 2018 events reach
        // onMoonEvent only while the screen exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        tipTitleText = (TextView) findViewById(R.id.tv_deposit_tip);
        moneyText = (TextView) findViewById(R.id.tv_money);
        tipText = (TextView) findViewById(R.id.tv_tip);
        detailText = (TextView) findViewById(R.id.tv_detail);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);

        bailButton = (TextView) findViewById(R.id.tv_bail);
        thawButton = (TextView) findViewById(R.id.tv_comfirm_bail);
        bailingButton = (TextView) findViewById(R.id.tv_bail_ing);
        depositTipLayout = (LinearLayout) findViewById(R.id.ll_deposit_tip_detail);

        noDepositTipText = (TextView) findViewById(R.id.tv_no_deposti_tip);
        countdownDayText = (TextView) findViewById(R.id.tv_countdown_day);
        countdownLayout = (LinearLayout) findViewById(R.id.ll_countdown);
        tipDayLayout = (LinearLayout) findViewById(R.id.ll_tip_day);

        ruleText = (TextView) findViewById(R.id.my_deposit_text3);

        // Both result dialogs are built once and reused. Their message, button text and listener
        // are set again each time they are shown.
        rechargeSuccessDialog = new PasswordDialog(this, true);
        rechargeSuccessDialog.confirmButton.setTextColor(getResources().getColor(R.color.top_color));

        rechargeFailDialog = new PasswordDialog(this, true);
        rechargeFailDialog.confirmButton.setTextColor(getResources().getColor(R.color.top_color));

        setupPayWayDialog();
    }

    public void bindListeners() {
        // Only these six views route clicks to onClick here. The success dialog's confirm button
        // is added in showRechargeSuccess.
        thawButton.setOnClickListener(this);
        bailButton.setOnClickListener(this);
        bailingButton.setOnClickListener(this);
        detailText.setOnClickListener(this);
        findViewById(R.id.tv_back_deposit).setOnClickListener(this);
        findViewById(R.id.tv_check_rule).setOnClickListener(this);
    }


    public void setPaySelected(boolean selected) {
    }

    /**
     * Rounds to two decimals by formatting with "0.00" and parsing the text back. For example,
     * 99.999 formats to "100.00" and returns 100.0.
     */
    public final Double formatAmount(double multiplicand) {

        DecimalFormat df = new DecimalFormat("0.00");
        Double amount = Double.valueOf(df.format(multiplicand));
        return amount;
    }

    /**
     * Sends the deposit payment. It requires loaded deposit data and a need_pay that is not
     * exactly "0.00", and posts need_pay, paymentId and cate_type to bailPayUrl. The loading
     * circle shown here is closed in both the result and error callbacks.
     */
    public void submitRecharge() {
        if (depositBean == null || depositBean.need_pay.equalsIgnoreCase("0.00")) {
            ToastUtils.showCenter(this, "获取用户资料失败,请返回重试!");
            return;
        }
        Buffer_CircleDialog.show(this, "", true, false, null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PrefsStore.getString("key", ""));
        params.put("api_version", "1.1");
        params.put("bail_money", "" + depositBean.need_pay);
        params.put("payment_id", paymentId);
        params.put("cate_type", getIntent().getStringExtra("cate_type"));

        HttpRequests.postRequest(Urls.bailPayUrl, params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    if (Buffer_CircleDialog.isShowing()) {
                        Buffer_CircleDialog.dismiss();
                    }
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    String message = json.optString("message");
                    if (code.equals("0")) {
                        // On code "0", a balance payment is complete at once. For Alipay and
                        // WeChat, the data field carries the order string or JSON that their SDKs
                        // need.
                        if (paymentId.equals("1")) {
                            showRechargeSuccess();
                        } else if (paymentId.equals("3")) {
                            //支付宝支付
                            payWithAlipay(json.optString("data"));
                        } else if (paymentId.equals("4")) {
                            //微信支付
                            startWechatPay(json.optString("data"));
                        }
                    } else {
                        // Any non-zero code shows the reusable failure dialog, whose retry button
                        // only dismisses it.
                        rechargeFailDialog.messageText.setText("充值失败!\n请换个姿势再试一次");
                        rechargeFailDialog.confirmButton.setText("重试");
                        rechargeFailDialog.show();
                        rechargeFailDialog.confirmButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rechargeFailDialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                ToastUtils.showCenter(DepositNewActivity.this, error);
            }
        });
    }

    public final void showRechargeSuccess() {
        // The confirm listener is this activity, so the click goes through onClick, which
        // dismisses the dialog and reloads the status.
        rechargeSuccessDialog.messageText.setText("充值成功!\n可以接单赚钱了!");
        rechargeSuccessDialog.confirmButton.setText("确定");
        rechargeSuccessDialog.confirmButton.setOnClickListener(this);
        rechargeSuccessDialog.show();
    }

    /**
     * Needs a non-null depositBean, and thawBean as well for status 1, which loadDepositData
     * ensures by refreshing only after loadThawData succeeds. Any other status leaves the layout
     * as it was, but the rule text below is always set.
     */
    public final void refreshDepositView() {
        if (depositBean.bail_status == 0) {
            //未缴纳
            tipTitleText.setText("你需要缴纳保证金");
            moneyText.setText("¥ " + depositBean.need_pay);
            noDepositTipText.setVisibility(View.VISIBLE);
            depositTipLayout.setVisibility(View.INVISIBLE);
            bailButton.setVisibility(View.VISIBLE);
            tipDayLayout.setVisibility(View.VISIBLE);
            tipText.setText("查看");;
            detailText.setText("《星途速运保证金管理协议》");
            tipText.setTextColor(Color.parseColor("#323232"));
            detailText.setTextColor(Color.parseColor("#E95F02"));
            tipText.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);

            thawButton.setVisibility(View.GONE);
            bailingButton.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.GONE);
        } else if (depositBean.bail_status == 1) {
            //锁定中
            tipTitleText.setText("你已缴纳保证金");
            moneyText.setText("¥ " + thawBean.bail_money);
            noDepositTipText.setVisibility(View.GONE);
            depositTipLayout.setVisibility(View.VISIBLE);
            tipText.setText("" + thawBean.left_days);
            detailText.setText(" 天后才可申请解冻保证金");;
            tipText.setTextColor(Color.parseColor("#E95F02"));
            detailText.setTextColor(Color.parseColor("#323232"));
            thawButton.setVisibility(View.VISIBLE);
            bailButton.setVisibility(View.GONE);
            bailingButton.setVisibility(View.GONE);
            tipDayLayout.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.GONE);

            int orderCount = thawBean.order_count;
            // Zero or negative counts hide the unfinished-orders notice with INVISIBLE, so the
            // layout keeps its space.
            if (orderCount < 1) {
                orderNumText.setVisibility(View.INVISIBLE);
            } else {
                orderNumText.setVisibility(View.VISIBLE);
                orderNumText.setText("您有" + orderCount + "张订单尚未完成流程,请待用户支付完毕后解冻保证金");
            }
            // When can_refund is "1", the thaw button gets the active look and the days-left text
            // is hidden. Any other value gives the grey look and shows the count.
            if (thawBean.can_refund.equals("1")) {
                thawButton.setBackgroundResource(R.drawable.btn_black_shape_corner);
                thawButton.setTextColor(getResources().getColor(R.color.gray20));
                tipText.setVisibility(View.INVISIBLE);
                detailText.setVisibility(View.INVISIBLE);
            } else {
                thawButton.setBackgroundResource(R.drawable.btn_gray_shape_corner);
                thawButton.setTextColor(getResources().getColor(R.color.txt_unthaw));
                tipText.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
            }
        } else if (depositBean.bail_status == 2) {
            //申请中
            tipTitleText.setText("您已申请解冻保证金");
            countdownLayout.setVisibility(View.GONE);
            noDepositTipText.setVisibility(View.GONE);
            depositTipLayout.setVisibility(View.VISIBLE);
            tipDayLayout.setVisibility(View.INVISIBLE);
            thawButton.setVisibility(View.GONE);
            bailButton.setVisibility(View.GONE);
            bailingButton.setVisibility(View.VISIBLE);
            // The thaw-requested state takes its return day and amount from depositBean, not
            // thawBean.
            countdownDayText.setText("" + depositBean.thaw_return_day);
            moneyText.setText("¥ " + depositBean.thaw_money);
        }
        String info = "" +
                "3、保证金审核通过后，将在15个工作日内退回到您绑定的微信或支付宝中。";
        SpannableString spannableString = new SpannableString(info);
        // Characters 13 to 18 of the rule text, "15个工作日", are coloured orange. The offsets must
        // change if the wording before them changes.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E95F02")), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleText.setText(spannableString);
    }

    /**
     * Starts the Alipay payment with the server's order string, then sets the result callback on
     * the helper singleton. Each branch does its UI work through runOnUiThread. Result "9000"
     * gives the success toast and dialog, "6001" a cancelled toast, and anything else the failure
     * dialog.
     */
    public final void payWithAlipay(String payInfo) {
        PayHelper.pay2(this, payInfo);
        PayHelper.getInstance().setPayCallback(new StringValueListener() {
            @Override
            public void onValue(String value) {
                if ("9000".equals(value)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (Buffer_CircleDialog.isShowing()) {
                                Buffer_CircleDialog.dismiss();
                            }
                            ToastUtils.showShort(DepositNewActivity.this, "支付成功!");
                            showRechargeSuccess();
                        }
                    });
                } else if (value.equals("6001")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Buffer_CircleDialog.dismiss();
                            ToastUtils.showShort(DepositNewActivity.this, "支付中途取消!");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Buffer_CircleDialog.dismiss();
                            rechargeFailDialog.messageText.setText("充值失败!\n请换个姿势再试一次");
                            rechargeFailDialog.confirmButton.setText("重试");
                            rechargeFailDialog.show();
                            rechargeFailDialog.confirmButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rechargeFailDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    public final void startWechatPay(String payInfo) {
        try {
            if (Buffer_CircleDialog.isShowing()) {
                Buffer_CircleDialog.dismiss();
            }
            // getString throws JSONException for any missing key. The catch below only prints it,
            // so no WeChat request is sent in that case.
            JSONObject orderMap = new JSONObject(payInfo);
            String appid = orderMap.getString("appid");
            String noncestr = orderMap.getString("noncestr");
            String packagee = orderMap.getString("package");
            String partnerid = orderMap.getString("partnerid");
            String prepayid = orderMap.getString("prepayid");
            String timestamp = orderMap.getString("timestamp");
            String sign = orderMap.getString("sign");

            // The amount check uses need_pay rather than the server data. For example, "200.00"
            // gives 20000, which is above 0, so the request is built. "0.004" rounds to 0.0, gives
            // 0, and shows the amount-error toast.
            if ((int) (formatAmount(Double.parseDouble(depositBean.need_pay)) * 100.0) > 0) {
                // Records 5 in the shared App.payType before handing off to WeChat.
                App.payType = 5;
                payReq = new PayReq();
                payReq.appId = appid;
                payReq.partnerId = partnerid;
                payReq.prepayId = prepayid;
                payReq.packageValue = packagee;
                payReq.nonceStr = noncestr;
                payReq.timeStamp = timestamp;

                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                signParams.add(new BasicNameValuePair("appid", payReq.appId));
                signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
                signParams.add(new BasicNameValuePair("package", payReq.packageValue));
                signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
                signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
                signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

                // The server-computed sign is used as is, so all the other fields must match what
                // the server signed.
                payReq.sign = sign;
                wxApi.sendReq(payReq);
            } else {
                ToastUtils.showCenter(this, "金额错误,请返回重试!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
