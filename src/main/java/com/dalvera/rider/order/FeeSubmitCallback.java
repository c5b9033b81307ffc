/*
 * Receives the server reply to the goods-fee submission started by FeeClickListener and reaches
 * the activity and fee dialog back through that listener's fields. A reply with code 0 sets the
 * errand status to "5", closes the fee dialog and opens a PasswordDialog whose confirm button is
 * handled by ReceiptConfirmClickListener. Any other code shows the server message.
 */
package com.dalvera.rider.order;

import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.dialog2.PasswordDialog;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeSubmitCallback extends ApiSubscriber<JsonObject> {
    public final FeeClickListener feeClickListener;

    public FeeSubmitCallback(FeeClickListener feeClickListener, LoadingView loadingView) {
        super(loadingView);
        this.feeClickListener = feeClickListener;
    }

    @Override
    public void onSuccess(JsonObject object) {
        try {
            JSONObject result = new JSONObject(object.toString());
            // A missing code defaults to -1, so a reply without one takes the failure branch and
            // only its message is shown.
            int code = result.optInt("code", -1);
            String message = result.optString("message");
            if (code == 0) {
                feeClickListener.locationListener.activity.updateErrandStatus("5");
                feeClickListener.dialog.dismiss();
                PasswordDialog dialog = new PasswordDialog(feeClickListener.locationListener.activity, false);
                dialog.show();
                dialog.messageText.setText("记得向用户收取商品费用!");
                // Passing this callback lets ReceiptConfirmClickListener walk back through
                // feeClickListener to the activity it finishes.
                dialog.confirmButton.setOnClickListener(new ReceiptConfirmClickListener(this));
            } else {
                ToastUtils.showWithLog(feeClickListener.locationListener.activity, "" + message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorMessage(String msg) {
        super.onErrorMessage(msg);
        // The fee dialog is closed on errors too, after the base class has handled the message.
        feeClickListener.dialog.dismiss();
    }
}
