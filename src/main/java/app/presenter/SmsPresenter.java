/*
 * Sends the requests for a payment-password verification code and for setting the payment
 * password, both as form posts through HttpRequests, and reports the server's reply through an
 * ApiCallback. Each reply is parsed as JSON and split on its code field, with "0" as the success
 * value; network errors reach onError, which does nothing here.
 */
package app.presenter;

import android.content.Context;

import com.dalvera.rider.mvp.model.imple.SellSetPwdImp;

import app.callback.ApiCallback;
import app.config.Urls;
import app.listener.StringResultListener;
import app.network.ApiHelper;
import app.util.GeoBitmapUtil.PrefsStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 发送验证码的模型层
 */

public class SmsPresenter {

    private ApiCallback view;

    public SmsPresenter(Context context,ApiCallback view) {
        this.view = view;
        new SellSetPwdImp(context);
        ApiHelper.getService();
    }

    /**
     * 获取验证码
     */
    public void sendSmsCode(String tel) {
        HashMap<String, Object> map = new HashMap<>();
        // The token is read from PrefsStore at call time, so an empty string is sent if none is
        // stored.
        map.put("access_token", PrefsStore.getString("key", ""));
        map.put("api_version", "1.0");
        map.put("mobile", tel);
        HttpRequests.postRequest(Urls.payPasswordCodeUrl,map, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("message");
                    // On code "0" the whole response object goes to onFailure; any other code
                    // sends only the message to onMessage. A reply that is not valid JSON is only
                    // printed.
                    if (code.equals("0")) {
                        view.onFailure(jsonObject);
                    } else {
                        view.onMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * 设置支付密码
     *
     * @param phone   电话号码
     * @param smsCode 验证码
     * @param newPwd  第一次设置密码
     * @param repPwd  重复设置密码
     */
    public void setPayPassword(String phone, String smsCode, String newPwd, String repPwd,final String pwd) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", PrefsStore.getString("key", ""));
        map.put("api_version", "1.0");
        map.put("mobile", phone);
        map.put("code", smsCode);
        map.put("pay_password", repPwd);
        HttpRequests.postRequest(Urls.payPasswordUrl,map, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("message");
                    if (code.equals("0")) {
                        // optJSONObject returns null when data is missing or not an object, so
                        // onSuccess can receive null.
                        JSONObject data = jsonObject.optJSONObject("data");
                        view.onSuccess(data);
                    } else {
                        view.onMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

}
