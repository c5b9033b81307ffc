/*
 * Shows a rider's security deposit and lets them pay what is still owed from their shop balance,
 * through WeChat Pay or through Alipay. initData finds the views, sets the title and agreement
 * text and binds clicks, and each onResume reloads the deposit figures into depositBean and
 * payAmount. Tapping a payment row sets paymentId and enables the confirm button. Confirm posts
 * the amount to the server: the balance path then reports success at once, while the Alipay and
 * WeChat paths pass the returned data to the matching SDK. Every success path ends in
 * triggerPaySuccess, including a MessageEvent with state code 2018 received over EventBus.
 */
package com.dalvera.rider.mxmine.mxcashdeposit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.MessageEvent;
import com.dalvera.rider.bean.TakeDepositBean;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.config.ApiConfig;
import app.config.Urls;
import app.listener.StringResultListener;
import app.listener.StringValueListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.presenter.HttpRequests;
import app.dialog2.PasswordDialog;
import app.util.GeoBitmapUtil;
import app.util.PayHelper;
import app.util.ToastUtils;

import java.text.DecimalFormat;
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

public class RechargeDepositActivity extends SwipeBaseHeadActivity implements View.OnClickListener{
    public TextView mMoneyTv;
    public TextView mBailMoneyTv;     //保证金
    public TextView mConfirmTv;
    public RelativeLayout mBackLl;
    public TextView mTopTv;
    public TextView mBackDeposit; //申请退回
    public LinearLayout mSelectBalanceLl;
    public LinearLayout mSelectWxLl;
    public LinearLayout mSelectAlipyLl;
    public TextView mNoBanlanceTv;
    public LinearLayout mBanlanceView;
    public TextView mshopBalance;
    public ImageView mimgBalance;
    public ImageView mimgWx;
    public ImageView mImgAlipy;
    public TextView mTvCheakRule;
    public TextView mBailTip;



    /**
     * Both dialogs are built once in initViews and reused; the failure dialog gets a fresh confirm
     * listener each time it is shown.
     */
    public PasswordDialog successDialog;
    public PasswordDialog failureDialog;

    /**
     * Stays null until loadDepositInfo parses a successful response, so balance selection and
     * requestRecharge both check it before reading need_pay.
     */
    public TakeDepositBean depositBean;
    /**
     * Holds the shop balance (shops_money), not the amount due; it is compared against need_pay to
     * decide whether paying from the balance is allowed.
     */
    public double payAmount=0;
    /**
     * "0" means no method chosen yet; "1" is balance, "3" Alipay and "4" WeChat. It is sent as
     * payment_id and also picks the branch taken when the recharge response arrives.
     */
    public String paymentId="0";

    /*******微信支付***********/
    public PayReq payReq;//微信
    /**
     * Created in initViews and used only by startWechatPay to send the payment request.
     */
    public IWXAPI wxApi;//微信

    @Override
    public void setStatusBarColor(){
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.titlebar_black_color));
        }
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("我的保证金");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.white));
        // ARGB literal with full alpha, so the bar is opaque.
        titleBar.setBackgroundColor(0xFF1C1E29);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_deposit;
    }

    public void initTitleAndRule()
    {
        mTopTv.setText("我的保证金");

        // Confirm starts in its disabled style until one of the payment rows is tapped.
        updateConfirmButton(false);
        GeoBitmapUtil.onLog("我的保证金");

        // A cate_type of "132" or "144" picks the agreement title; any other value, or a missing
        // extra, falls through to the same text as "132".
        if("132".equals(getIntent().getStringExtra("cate_type"))){
            mTvCheakRule.setText("《示例配送保证金管理协议》");
        }else if("144".equals(getIntent().getStringExtra("cate_type"))){
            mTvCheakRule.setText("《示例卡车保证金管理协议》");
        }else {
            mTvCheakRule.setText("《示例配送保证金管理协议》");
        }
    }

    public void initViews()
    {
        // EventBus throws if the same subscriber is registered twice, so the check keeps repeated
        // calls harmless; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        wxApi                 = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);

        mBackLl               = (RelativeLayout) findViewById(R.id.btn_back);
        mTopTv                = (TextView)       findViewById(R.id.top_title);
        mMoneyTv              = (TextView)       findViewById(R.id.tv_money);
        mBailMoneyTv          = (TextView)       findViewById(R.id.tv_bail_money);
        mBackDeposit          =                  findViewById(R.id.tv_back_deposit);
        mSelectBalanceLl      =                  findViewById(R.id.ll_select_balance);
        mSelectWxLl           =                  findViewById(R.id.ll_select_wx);
        mSelectAlipyLl        =                  findViewById(R.id.ll_select_alipy);
        mConfirmTv            = (TextView)       findViewById(R.id.tv_comfirm);
        mNoBanlanceTv         = (TextView)       findViewById(R.id.tv_nobanlance);
        mBanlanceView         = (LinearLayout)   findViewById(R.id.ll_balance_view);
        mshopBalance          = (TextView)       findViewById(R.id.tv_shop_balance);
        mimgBalance           = (ImageView)      findViewById(R.id.img_balance);
        mimgWx                = (ImageView)      findViewById(R.id.img_wx);
        mImgAlipy             = (ImageView)      findViewById(R.id.img_alapy);
        mTvCheakRule          = (TextView)       findViewById(R.id.tv_check_rule);
        mBailTip              = (TextView)       findViewById(R.id.tv_bail_tip);


        successDialog = new PasswordDialog(this, true);
        successDialog.confirmButton.setTextColor(getResources().getColor(R.color.top_color));

        failureDialog = new PasswordDialog(this, true);
        failureDialog.confirmButton.setTextColor(getResources().getColor(R.color.top_color));



    }

    public void bindClickListeners()
    {
        mBackLl.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        mBackDeposit.setOnClickListener(this);
        mSelectBalanceLl.setOnClickListener(this);
        mSelectWxLl.setOnClickListener(this);
        mSelectAlipyLl.setOnClickListener(this);
        mTvCheakRule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent=new Intent();
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_select_balance:
                paymentId="1";

                // Because need_pay plus "" is never an empty string, whether depositBean has been
                // loaded is all that decides if this block runs.
                if (depositBean != null && (depositBean == null || !TextUtils.isEmpty(depositBean.need_pay + "")))
                {
                    // With a balance of 30 and need_pay of 50, the toast appears and the method
                    // returns before the balance icon is selected or confirm is enabled.
                    if (payAmount<depositBean.need_pay) {
                        ToastUtils.showCenter(this,"余额不足,请选择其他支付方式!");
                        return;
                    }

                    updateConfirmButton(true);

                    mimgBalance.setSelected(true);
                    mimgWx.setSelected(false);
                    mImgAlipy.setSelected(false);
                }
                break;
            case R.id.ll_select_wx:
                paymentId="4";
                updateConfirmButton(true);

                mimgBalance.setSelected(false);
                mimgWx.setSelected(true);
                mImgAlipy.setSelected(false);

                break;
            case R.id.ll_select_alipy:
                paymentId="3";
                updateConfirmButton(true);

                mimgBalance.setSelected(false);
                mimgWx.setSelected(false);
                mImgAlipy.setSelected(true);
                break;
            case R.id.order_confirm:
                finish();
                break;
            case R.id.tv_check_rule:
                // Only the two known cate_type values open the agreement page; for any other value
                // the rule text is shown, but tapping it does nothing.
                if("132".equals(getIntent().getStringExtra("cate_type"))){
                    Intent intent2 = new Intent();
                    intent2.setClass(this, DeclareActivity.class);
                    intent2.putExtra("type", ApiConfig.statusCode29);
                    intent2.putExtra("title","示例配送保证金管理协议");
                    startActivity(intent2);
                }else if("144".equals(getIntent().getStringExtra("cate_type"))){
                    Intent intent2 = new Intent();
                    intent2.setClass(this, DeclareActivity.class);
                    intent2.putExtra("type", ApiConfig.statusCode28);
                    intent2.putExtra("title","示例卡车保证金管理协议");
                    startActivity(intent2);
                }

                break;
            case R.id.tv_comfirm:
                // Guards against confirming before a payment row has set paymentId.
                if(paymentId.equals("0")){
                    ToastUtils.showCenter(this,"请选择支付方式!");
                    return;
                }
                requestRecharge();
                break;
            case R.id.tv_back_deposit:
                // Forwards cate_type so the refund screen works on the same deposit category.
                intent.setClass(this,MyDepositActivity.class);
                intent.putExtra("cate_type", getIntent().getStringExtra("cate_type"));
                startActivity(intent);
                break;
            default:
                break;

        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews so the bus no longer holds this activity after
        // it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Swaps the button's background between the active and inactive drawables and sets its
     * clickable flag to match.
     */
    public void updateConfirmButton(boolean enabled)
    {
        if (enabled) {
            mConfirmTv.setBackgroundResource(R.drawable.ssa);
        } else {
            mConfirmTv.setBackgroundResource(R.drawable.btn_greed);
        }
        mConfirmTv.setClickable(enabled);
    }

    @Override
    public void initData()
    {
        // initViews must run first, because the title and listener steps use the views it looks
        // up.
        initViews();
        initTitleAndRule();
        bindClickListeners();

    }

    public void requestRecharge()
    {
        // A need_pay of 0 is treated the same as data that failed to load, so nothing is posted
        // when nothing is owed.
        if(depositBean==null || depositBean.need_pay == 0){
            ToastUtils.showCenter(this,"获取用户资料失败,请返回重试!");
            return;
        }

        // The spinner stays up until onResult or onError dismisses it.
        Buffer_CircleDialog.show(this,"",true,false,null);

        HashMap<String, String> params = new HashMap<>();
        // The access token is read from stored preferences under "key"; if none is stored, an
        // empty string is sent.
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.1");

        // The amount posted is need_pay turned into a string, so 100.0 is sent as "100.0".
        params.put("bail_money", depositBean.need_pay+"");
        params.put("payment_id", paymentId);
        params.put("cate_type", getIntent().getStringExtra("cate_type"));

        HttpRequests.postRequest(Urls.bailPayUrl, params, new StringResultListener()
        {

            @Override
            public void onResult(String json)
            {
                try
                {
                    // Dismissed before parsing, so a JSONException below still leaves no spinner
                    // on screen.
                    if(Buffer_CircleDialog.isShowing()){

                        Buffer_CircleDialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    // A code of "0" means the order was accepted. The balance path needs no
                    // further step, while Alipay and WeChat receive the "data" payload to start
                    // their own payment flow.
                    if (code.equals("0")) {
                        if(paymentId.equals("1")){
                            triggerPaySuccess();
                        }else if(paymentId.equals("3")){
                            startAlipay(jsonObject.optString("data"));
                        }else if(paymentId.equals("4")){
                            startWechatPay(jsonObject.optString("data"));
                        }
                    }else{
                        failureDialog.messageText.setText("充值失败!\n请换个姿势再试一次");
                        failureDialog.confirmButton.setText("重试");
                        failureDialog.show();
                        failureDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                failureDialog.dismiss();
                            }
                        });
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(String message)
            {
                if(Buffer_CircleDialog.isShowing()){
                    Buffer_CircleDialog.dismiss();
                }
                // Shows the error text handed over by the request layer.
                ToastUtils.showCenter(RechargeDepositActivity.this,message);
            }
        });
    }

    /**
     * Shows the success dialog and sets result code 1 with isFinish true, but leaves the activity
     * open. Only the balance path reloads the figures here; the other paths get fresh data from
     * onResume when the user returns.
     */
    public final void triggerPaySuccess() {
        successDialog.messageText.setText("充值成功!\n可以接单赚钱了!");
        successDialog.confirmButton.setText("确定");
        // The success dialog's confirm button is routed to this activity's onClick, which decides
        // by view id what happens.
        successDialog.confirmButton.setOnClickListener(this);
        successDialog.show();
        if(paymentId.equals("1")){
            loadDepositInfo();
        }

        Intent intent=new Intent();
        intent.putExtra("isFinish",true);
        setResult(1,intent);
    }

    public RechargeDepositActivity()
    {
        // The receiver is created but never kept or registered.
        new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                GeoBitmapUtil.AppLog.log("action == " + action);
                triggerPaySuccess();
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads every time the screen comes to the front, so balance, deposit and refund
        // visibility stay current after returning from a payment app or the refund screen.
        loadDepositInfo();
    }
    public final void loadDepositInfo()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        // Deposit info uses api_version 1.2, while the recharge request sends 1.1.
        params.put("api_version", "1.2");
        // String concatenation turns a missing extra into the text "null" here, whereas
        // requestRecharge passes null itself.
        params.put("cate_type", ""+getIntent().getStringExtra("cate_type"));

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getDepositInfo(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject json)
            {
                try {
                    if (Buffer_CircleDialog.isShowing()) {
                        Buffer_CircleDialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(json.toString());
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    if (code.equals("0")) {

                        String data = jsonObject.optString("data");
                        // fastjson maps the "data" string onto TakeDepositBean; a parse that
                        // yields null leaves the views showing their old values.
                        depositBean = JSON.parseObject(data, TakeDepositBean.class);

                        if (depositBean != null)
                        {
                            mMoneyTv.setText(depositBean.need_pay + "");
                            mBailMoneyTv.setText(depositBean.bail_money + "");
                            payAmount = depositBean.shops_money;
                            mBailTip.setText("缴纳保证金需缴纳"+depositBean.low_bail_money+"元");
                            // For example, shops_money 30 and need_pay 50 hide the balance row and
                            // show "余额不足"; with shops_money 80 the row shows 80.0 instead.
                            if (payAmount < depositBean.need_pay) {
                                mBanlanceView.setVisibility(View.GONE);
                                mNoBanlanceTv.setVisibility(View.VISIBLE);
                                mNoBanlanceTv.setText("余额不足");
                            } else {
                                mBanlanceView.setVisibility(View.VISIBLE);
                                mNoBanlanceTv.setVisibility(View.GONE);
                                mshopBalance.setText(payAmount + "");
                            }

                            // The refund link appears only when some deposit has already been
                            // paid.
                            if(depositBean.bail_money > 0d)
                            {

                                mBackDeposit.setVisibility(View.VISIBLE);
                            }else{
                                mBackDeposit.setVisibility(View.GONE);
                            }


                        }

                    } else {
                        ToastUtils.showCenter(RechargeDepositActivity.this, message);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Starts the Alipay flow with the server's order string, then reacts to the status value that
     * PayHelper passes back to the callback.
     */
    public final void startAlipay(String orderInfo) {
        PayHelper.pay2(this, orderInfo);
        // Each branch wraps its work in runOnUiThread, so dialogs and toasts run on the main
        // thread whatever thread delivers the value. The code treats "9000" as success and "6001"
        // as a user cancel; every other value shows the failure dialog.
        PayHelper.getInstance().setPayCallback(new StringValueListener() {
            @Override
            public void onValue(String value) {
                if ("9000".equals(value)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(Buffer_CircleDialog.isShowing()){
                                Buffer_CircleDialog.dismiss();
                            }
                            ToastUtils.showShort(RechargeDepositActivity.this,"支付成功!");
                            triggerPaySuccess();
                        }
                    });
                } else if (value.equals("6001")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Buffer_CircleDialog.dismiss();
                            ToastUtils.showShort(RechargeDepositActivity.this,"支付中途取消!");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Buffer_CircleDialog.dismiss();
                            failureDialog.messageText.setText("充值失败!\n请换个姿势再试一次");
                            failureDialog.confirmButton.setText("重试");
                            failureDialog.show();
                            failureDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    failureDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });
    }


    /**
     * Rounds to two decimals by formatting with "0.00" and parsing the text back, so 99.999
     * becomes "100.00" and then 100.0.
     */
    public final Double formatMoney (double money)
    {
        DecimalFormat df = new DecimalFormat("0.00");
        String format01 = df.format(money);
        return Double.valueOf(format01);
    }

    public final void startWechatPay(String message) {

        try {
            if(Buffer_CircleDialog.isShowing()){
                Buffer_CircleDialog.dismiss();
            }
            // getString throws if any field is missing, which jumps to the catch block and sends
            // no request.
            JSONObject object = new JSONObject(message);
            String appId = object.getString("appid");
            String nonceStr = object.getString("noncestr");
            String packageName = object.getString("package");
            String partnerId = object.getString("partnerid");
            String prepayId = object.getString("prepayid");
            String timeStamp = object.getString("timestamp");
            String sign = object.getString("sign");

            // The fee in fen is used only to check that the amount is positive. For example,
            // need_pay 50.0 gives 5000 and proceeds, while need_pay 0.004 rounds to 0.00, gives 0
            // and shows the amount-error toast.
            double fee= this.formatMoney(depositBean.need_pay);//保证金
            fee = fee*100; //以分为单位
            if((int)fee>0){
                App.payType=5;
                payReq = new PayReq();
                payReq.appId = appId;
                payReq.partnerId = partnerId;
                payReq.prepayId = prepayId;
                payReq.packageValue = packageName;
                payReq.nonceStr = nonceStr;
                payReq.timeStamp = timeStamp;

                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                signParams.add(new BasicNameValuePair("appid", payReq.appId));
                signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
                signParams.add(new BasicNameValuePair("package", payReq.packageValue));
                signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
                signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
                signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
                // The signature comes from the server response as-is; nothing is signed on the
                // device.
                payReq.sign = sign;
                wxApi.sendReq(payReq);
            }else{
                ToastUtils.showCenter(this,"金额错误,请返回重试!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * ThreadMode.MAIN delivers events on the main thread, so the success dialog can be shown
     * directly. Only state code 2018 is handled, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {

        switch (messageEvent.getStateCode())
        {
            case 2018:
                triggerPaySuccess();
                break;

        }

    }

}
