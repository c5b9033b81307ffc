/*
 * Lets the user withdraw part of an available balance to a bound card. The launching intent
 * supplies the balance, card id and card name; initData looks up the views and initView displays
 * those values. A confirm click checks the typed amount against the balance, then submitWithdraw
 * posts the amount and card id behind a progress dialog. On success it posts an EventBus event,
 * opens WithdrawSuccess and finishes, while failures are reported by toast. The detail link opens
 * DeclareActivity.
 */
package com.dalvera.rider.mxmine.mxwithdraw;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.MessageEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;

import app.config.Urls;
import app.listener.StringResultListener;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

// 钱包提现
public class WalletWithdraw extends BaseActivity implements View.OnClickListener {
    public LinearLayout layoutCanGetMoney;
    public LinearLayout layoutServiceCost; // 提现手续费
    public TextView tvRealMoney; // 实际到账
    public TextView tvServiceCost; // 提现手续费
    public TextView tvCardType;
    public RelativeLayout btnBack;
    public Button btnConfirm;
    public EditText edtMoney;
    /**
     * Balance string from the intent, trimmed; it is both shown in the label and parsed as a
     * double for the limit check.
     */
    public String availableAmount;
    /**
     * Card id shown in the account label and sent as binding_id.
     */
    public String cardId;
    public String cardName;
    public TextView tvCanGetMoney;
    public TextView tvAccount;
    public TextView tvDetail;
    /**
     * Amount exactly as typed at the last confirm click, not trimmed; submitWithdraw sends this
     * string unchanged.
     */
    public String money;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_withdraw;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The intent must carry "available_amount", because trim is called directly on the extra.
        // The TextViews used below must already be assigned by initData.
        availableAmount = intent.getStringExtra("available_amount").trim();
        cardId = intent.getStringExtra("current_cardid");
        cardName = intent.getStringExtra("current_cardname");
        tvCanGetMoney.setText("可提现金额 ￥" + availableAmount);
        tvCardType.setText(cardName);
        tvAccount.setText(cardId);

    }

    @Override
    public void initData() {
        layoutCanGetMoney = (LinearLayout) findViewById(R.id.ll_canget_money);
        layoutServiceCost = (LinearLayout) findViewById(R.id.ll_service_cost);
        tvRealMoney = (TextView) findViewById(R.id.tv_realmoney);
        tvServiceCost = (TextView) findViewById(R.id.tv_service_cost);
        tvCardType = (TextView) findViewById(R.id.tv_card_type);
        btnBack = (RelativeLayout) findViewById(R.id.btn_back);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        edtMoney = (EditText) findViewById(R.id.edit_money);
        tvCanGetMoney = (TextView) findViewById(R.id.tv_canget_money);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        GeoBitmapUtil.onLog("青鸟提现");
    }

    @Override
    public void initListener() {

        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        edtMoney.addTextChangedListener(textWatcher);
        tvDetail.setOnClickListener(this);

    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View view) {
        // Only the detail case uses this intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                money = edtMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    showToast4("请填写提现金额");
                    return;
                }
                try {
                    // An amount equal to the balance passes. For example, a balance of "30.00"
                    // accepts "30" but rejects "30.5". Both strings must parse as doubles for this
                    // comparison to run.
                    if (Double.parseDouble(money) > Double.parseDouble(availableAmount)) {
                        showToast4("提现金额不能大于可提现金额");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast4("请填写提现金额");
                    return;
                }
                submitWithdraw();
                break;
            case R.id.tv_detail:
                intent.setClass(this,DeclareActivity.class);
                intent.putExtra("enterType", "10");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public final void submitWithdraw() {
        // The dialog is opened inside this method rather than in the click handler, so any caller
        // of submitWithdraw gets it.
        Buffer_CircleDialog.show(this, "处理中..", false, null);
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        maps.put("api_version", "1.0");
        // money must already have been set by the confirm click, since this method reads the field
        // rather than the input.
        maps.put("money", money);
        maps.put("binding_id", cardId);

        HttpRequests.postRequest(Urls.drawingSaveUrl, maps, new StringResultListener() {

            @Override
            public void onResult(String result) {
                // Both callbacks close the dialog first, so it does not remain after the reply.
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                JSONObject dataJson;
                try {
                    dataJson = new JSONObject(result);
                    String code = dataJson.getString("code");
                    String message = dataJson.getString("message");

                    // "0" means success; other codes show the server's message, and a malformed
                    // reply throws into the catch.
                    if (code.equals("0")) {
                        // The event is posted before this screen finishes so that subscribers
                        // elsewhere learn of the withdrawal; its code means something only to
                        // those subscribers.
                        EventBus.getDefault().post(new MessageEvent(1997));
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(WalletWithdraw.this, WithdrawSuccess.class);
                        startActivity(mainIntent);
                        // Finishing removes the form, so back from WithdrawSuccess does not reopen
                        // it.
                        finish();
                    } else {
                        showToast4(message);
                    }
                } catch (Exception e) {
                    showToast4("获取数据失败！");
                }

            }

            @Override
            public void onError(String result) {
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                showToast4("获取数据失败！");

            }
        });
    }

    public final void showToast4(String message) {
        ToastUtils.showCenter(WalletWithdraw.this, message);
    }

}
