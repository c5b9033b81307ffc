/*
 * Starts an Alipay payment on a new thread and passes the parsed result status to a
 * StringValueListener. The callback is a static field set through the lazily created singleton, so
 * one listener serves all callers, and it is invoked on the payment thread rather than the UI
 * thread.
 */
package app.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import app.listener.StringValueListener;
import payment.alipay.result.PayResult;

/**
 * 支付类
 */
public class PayHelper {

    public static PayHelper instance;

    public static PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    public static StringValueListener payCallback;

    public void setPayCallback(StringValueListener payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * <pre>
     *     desc   : 发起支付宝支付，在子线程中调用支付接口
     * </pre>
     * @param payInfo 订单信息
     */
    public static void pay2(Activity activity, String payInfo) {
        final String orderInfo = payInfo; // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // pay blocks until the user finishes or leaves the payment page, which is why it
                // runs on its own thread; true asks the SDK to show its loading indicator.
                String result = alipay.pay(orderInfo, true);
                PayResult mPayResult = new PayResult(result);
                String status = mPayResult.getStatus();
                // If no callback has been set, the status is dropped.
                if (payCallback != null)
                    payCallback.onValue(status);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
