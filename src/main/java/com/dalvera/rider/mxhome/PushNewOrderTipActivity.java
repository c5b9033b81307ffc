/*
 * Shows a new-order tip screen. On start it opens a NewOrderDialog with its order info hidden,
 * then requests the detail of the order named by the "order_no" extra. When the response code is
 * 0, the detail is parsed, converted to an OrderInfoVo and shown in the dialog. A countdown then
 * starts, taken from the "window_time" extra or 30 seconds by default, and each tick writes the
 * seconds left onto the confirm button. When it ends, a FragmentRefreshEvent is posted, the dialog
 * is dismissed and the activity finishes; onDestroy cancels a running timer.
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
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.order.OrderHttpUtils;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.dialog.NewOrderDialog;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.OrderInfoConverter;
import app.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNewOrderTipActivity extends SwipeBaseHeadActivity {



    /**
     * Replaced in initData by the "order_no" intent extra before the request that uses it is
     * built.
     */
    public String orderNo="20072816435673841330";
    public NewOrderDialog tipDialog;
    public OrderDetailBean orderDetail;
    public CountDownTimer countDownTimer;
    /**
     * Seconds shown on the confirm button; set when the order loads and counted down by onTick
     * independently of millisUntilFinished.
     */
    public int countdownSeconds=0;



    @Override
    public int getLayoutId() {
        return R.layout.activity_dispatch_order_tip;
    }
    @Override
    public void initData() {
        // The dialog is put on screen first, with its order info hidden, so it is already visible
        // while the detail request runs.
        orderNo=getIntent().getStringExtra("order_no");
        Log.e("trace","DispatchOrderTipActivity orderId:"+orderNo);
        initTipDialog();
        loadOrder();
    }
    @Override
    public void initView() {
        titleBar.setTitleBarText("   ");
        titleBar.setTitleBarBackgroundColor(0xffeeeeee);
    }

    public final void loadOrder() {
        fetchOrderDetail(true);
    }

    /**
     * The dialog is created only once but shown on every call; its order info stays hidden until a
     * successful load makes it visible.
     */
    public final void initTipDialog(){
        if(null==tipDialog) {
            tipDialog=new NewOrderDialog(this, this);
            tipDialog.showDialog();
        }else{
            tipDialog.showDialog();
        }
        tipDialog.getOrderInfoView().setVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消定时器
        if (countDownTimer != null) {
            // Without this cancel, onFinish could still post the refresh event and call finish
            // after the activity is gone.
            countDownTimer.cancel();
        }
    }

    /**
     * With showLoading true, the activity's loadingView gets its text and is handed to the
     * subscriber; with false, null is passed instead.
     */
    public final void fetchOrderDetail(boolean showLoading) {
        LoadingView loadingView=null;
        if(showLoading){
            this.loadingView.getTextView().setText("加载中...");
            loadingView=this.loadingView;

        }
        HashMap<String, Object> params = OrderHttpUtils.buildParams("",orderNo);
        // The anonymous subscriber can capture only effectively final locals, and loadingView is
        // reassigned above, so a final copy is taken.
        LoadingView finalLoadingView = loadingView;
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderDetail(params), new ApiSubscriber<JsonObject>(finalLoadingView) {
            @Override
            public void onSuccess(JsonObject result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    String code = json.optString("code");
                    String msg = json.optString("message");
                    if (json.optInt("code") == 0) {
                        netErrorView.hide();
                        // The same response is parsed again with fastjson into OrderDetailBean,
                        // and its data is converted into the view model the dialog displays.
                        orderDetail = JSON.parseObject(result.toString(), OrderDetailBean.class);

                        OrderInfoVo orderInfoVo=OrderInfoConverter.fromOrderDetail(orderDetail.getData());

                        if(null!=tipDialog){
                            tipDialog.showOrder(orderInfoVo);
                            tipDialog.getOrderInfoView().setVisibility(View.VISIBLE);


                               // For example, a "window_time" of 45 gives a 45-second countdown,
                               // while a missing, zero or negative extra gives 30.
                               int shipping_timeout=getIntent().getIntExtra("window_time",0);
                              if(shipping_timeout>0){
                                  countdownSeconds=shipping_timeout;
                              }else{
                                  countdownSeconds=30;
                              }




                            // The timer is built only when the dialog exists; its length is
                            // countdownSeconds times 1000 ms, ticking every second (30 gives 30000
                            // ms).
                            countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000L) {
                                public void onFinish() {

                                    // Posts an event with only its first flag set, then closes the
                                    // dialog and this screen.
                                    FragmentRefreshEvent orderGrabEvent=new FragmentRefreshEvent(true,false,false,false);

                                    EventBus.getDefault().post(orderGrabEvent);
                                    tipDialog.dismiss();
                                    finish();
                                }

                                public void onTick(long millisUntilFinished) {
                                    // The guard stops the count at zero, so the button text never
                                    // goes negative; starting from 30, the ticks show 30, 29, and
                                    // so on.
                                    if (countdownSeconds > 0 ) {
                                        tipDialog.getConfirmButton().setText("抢单（" + countdownSeconds + "s）");
                                        --countdownSeconds;
                                    }
                                }
                            };
                            countDownTimer.start();

                        }
                        Log.e("trace",""+orderDetail.getData().end_linkman);



                    }else{
                        // On a non-zero code the server message is toasted, and the dialog stays
                        // open with its order info hidden.
                        ToastUtils.showWithLog(PushNewOrderTipActivity.this,""+msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Server error messages get no handling here, so the dialog stays as it is.
            @Override
            public void onErrorMessage(String message) {

            }


            @Override
            public void onNetworkError() {
                netErrorView.show();
            }
        });
    }
}
