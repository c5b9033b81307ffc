/*
 * Shows a dispatch dialog for the order named in the launching intent, loads that order's details
 * and fills the dialog with them. initData reads the intent extras, shows the dialog with its
 * order-info area hidden, then sends the detail request. A success response with code 0 converts
 * the detail into an OrderInfoVo and reveals it in the dialog. Depending on the stored "job_time"
 * value, the reject button is then either hidden or driven by a 30-second countdown. The countdown
 * field is shared between the success callback, which resets it, and the timer, which decrements
 * it; the timer's finish dismisses the dialog and closes the activity.
 */
package com.dalvera.rider.mxhome;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderDetailBean;
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.order.OrderHttpUtils;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.dialog.DispatchOrderDialog;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.OrderInfoConverter;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchOrderTipActivity extends SwipeBaseHeadActivity {

    public String orderNo = "20072816435673841330";
    public OrderDetailBean orderDetail;
    public DispatchOrderDialog tipDialog;

    /**
     * Seconds shown on the reject button. It is reset to 30 just before each
     * countdownTimer.start() and decremented once per tick, and it stops decrementing at zero.
     */
    public int countdown = 30;
    public String windowTitle;


    //接单倒计时控件
    public CountDownTimer countdownTimer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            // The label is driven by the countdown field rather than by millisUntilFinished. For
            // example, the first tick shows "拒绝（30s）" and leaves countdown at 29.
            if (countdown > 0) {
                tipDialog.getCancelButton().setText("拒绝（" + (countdown) + "s）");
                countdown = countdown - 1;
            }
        }

        @Override
        public void onFinish() {
            // The dialog is dismissed before finish() so that it does not stay showing on an
            // activity that is being destroyed.
            tipDialog.dismiss();
            finish();
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_dispatch_order_tip;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("   ");
        titleBar.setTitleBarBackgroundColor(0xffeeeeee);
    }


    @Override
    public void initData() {
        // getStringExtra returns null when the extra is absent, so a launch without "order_no"
        // replaces the field's initial value with null.
        orderNo = getIntent().getStringExtra("order_no");
        windowTitle = getIntent().getStringExtra("window_title");
        Log.e("dev", "DispatchOrderTipActivity orderId:" + orderNo);
        // The dialog is shown before the request is sent, so the user sees it during loading; its
        // order-info area stays hidden until a success response arrives.
        initTipDialog();
        requestOrder();
    }


    public final void requestOrder() {
        requestOrderDetail(true);
    }


    /**
     * The dialog is created only on the first call. Every call ensures it is shown and hides the
     * order-info area.
     */
    public final void initTipDialog() {
        if (tipDialog == null) {
            tipDialog = new DispatchOrderDialog(this, this);
            tipDialog.showIfHidden();
        } else {
            tipDialog.showIfHidden();
        }
        tipDialog.getOrderInfoView().setVisibility(View.GONE);
    }


    /**
     * With showLoading true, the activity's loadingView gets the text "加载中..." and is handed to
     * the subscriber. With false, null is passed and no overlay is driven.
     */
    public final void requestOrderDetail(boolean showLoading) {
        LoadingView loadingView = null;
        if (showLoading) {
            this.loadingView.getTextView().setText("加载中...");
            loadingView = this.loadingView;
        }
        HashMap<String, Object> params = OrderHttpUtils.buildParams("", orderNo);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderDetail(params), new ApiSubscriber<JsonObject>(loadingView) {

            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {

                    // The response is re-parsed with org.json only to read "code" and "message".
                    // Code 0 means success, and any other code is reported as a toast.
                    JSONObject obj = new JSONObject(jsonObject.toString());
                    String code = obj.optString("code");
                    String message = obj.optString("message");
                    if (obj.optInt("code") == 0) {
                        netErrorView.hide();
                        // The whole response is parsed with fastjson into OrderDetailBean, and its
                        // data part is converted into the OrderInfoVo that the dialog displays.
                        orderDetail = JSON.parseObject(jsonObject.toString(), OrderDetailBean.class);

                        OrderInfoVo s = OrderInfoConverter.fromOrderDetail(orderDetail.getData());
                        if (tipDialog != null) {
                            tipDialog.setOrderInfo(s);
                            tipDialog.getOrderInfoView().setVisibility(View.VISIBLE);
                            // If "job_time" equals "1", the reject button is hidden and the
                            // confirm button reads "确定". For any other value, including the
                            // default empty string, the 30-second countdown starts and the reject
                            // button is shown.
                            String jobTime = GeoBitmapUtil.PrefsStore.getString("job_time", "");
                            if ("1".equals(jobTime)) {
                                tipDialog.getCancelButton().setVisibility(View.INVISIBLE);
                                tipDialog.getConfirmButton().setText("确定");
                            } else {
                                countdown = 30;
                                countdownTimer.start();
                                tipDialog.getCancelButton().setVisibility(View.VISIBLE);
                            }

                            // When the window_title extra is "66", the title and the reject button
                            // text are replaced, and the button is made visible even if the
                            // job_time branch hid it.
                            if ("66".equals(windowTitle)) {
                                tipDialog.getTitleText().setText("你有一个求助订单");
                                tipDialog.getCancelButton().setVisibility(View.VISIBLE);
                                tipDialog.getCancelButton().setText("拒绝");
                            }
                        }
                        Log.e("dev", "" + orderDetail.getData().end_linkman);

                    } else {
                        // On a non-zero code, only the server message is shown. The dialog stays
                        // up with its order-info area hidden.
                        ToastUtils.showWithLog(DispatchOrderTipActivity.this, "" + message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onNetworkError() {
                // netErrorView is shown here and hidden again by the next success response with
                // code 0.
                netErrorView.show();
            }

            @Override
            public void onErrorMessage(String message) {
            }
        });

    }


}
