/*
 * Shows the rider's wallet figures and the currently bound withdrawal account, and routes to
 * income details, account choice and the withdraw screen. loadWalletInfo posts the stored token to
 * incomeIndexUrl and fills the balance views and the cardId, cardName, availableAmount and
 * bindState fields from the response. EventBus events, delivered on the main thread, change those
 * same account fields: 1993 and 1994 set an account and mark it bound, 1995 marks it unbound, and
 * 1997 reloads from the server. The withdraw button checks bindState and forwards cardId, cardName
 * and availableAmount to WalletWithdraw.
 */
package com.dalvera.rider.mxmine.mxwithdraw;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.MessageEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxweb.WalletDetailWebActivity;
import com.dalvera.rider.mxmine.mxcashdeposit.ChooseBindingActivity;

import app.listener.StringResultListener;
import app.presenter.HttpRequests;
import app.config.Urls;
import app.ui.holder.ActivityRefHolder;
import app.ui.holder.ActivityReference;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener,ActivityReference {

    public ActivityRefHolder walletPresenter;
    public TextView balanceView;
    public TextView incomeView;
    public TextView canUseView;
    public TextView canGetView;
    public TextView currentAccountView;
    /**
     * bankId, bankName and bankNum keep the raw values from the last 1993 or 1994 event; bankId is
     * also copied into cardId.
     */
    public String bankId;
    public String bankName;
    public String bankNum;
    /**
     * The server's available_amount text, shown in canGetView and forwarded to WalletWithdraw.
     */
    public String availableAmount;
    public TextView availableView;

    public RelativeLayout backLayout;
    public RelativeLayout incomeDetailLayout;
    public RelativeLayout currentAccountLayout;
    public Button rechargeButton;
    /**
     * The type extra from the launching intent, 0 when absent, passed on to
     * WalletDetailWebActivity.
     */
    public int withdrawType;
    public TextView titleView;
    /**
     * "1" means an account is bound; "0", the starting value, makes the withdraw button show a
     * toast instead of opening WalletWithdraw.
     */
    public String bindState = "0";
    public String shortBankName;
    public JSONObject data;
    public View accountIcon;
    public View dividerView;
    public View greyView;
    /**
     * cardId and cardName are the account id and display text handed to WalletWithdraw, set by
     * loadWalletInfo or by a 1993 or 1994 event, whichever ran last.
     */
    public String cardId;
    public String cardName;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_index;
    }

    @Override
    public void initView() {
        // Registration is guarded here and in initData, so whichever of the two runs first
        // registers and the other skips.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        withdrawType = getIntent().getIntExtra("type", 0);
        // Uses views found in initData, which therefore has to run before this method.
        greyView.setVisibility(View.GONE);
        titleView.setText("云途收入");
        rechargeButton.setText("提现");
        GeoBitmapUtil.onLog("我的钱包");
        rechargeButton.setVisibility(View.VISIBLE);
        currentAccountLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        accountIcon.setVisibility(View.VISIBLE);
        walletPresenter = new ActivityRefHolder(this);
        // Without a stored token no request is made and the figures stay as the layout shows them.
        if (TextUtils.isEmpty(GeoBitmapUtil.PrefsStore.getString("key", ""))) {
            ToastUtils.showCenter(this, "请先登录");
        } else {
            loadWalletInfo();
        }
    }

    @Override
    public void initData() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Added to the app's activity manager here and removed again in onDestroy.
        App.mAppManager.addActivity(this);
        availableView = (TextView) findViewById(R.id.tv_kyje);
        backLayout = (RelativeLayout) findViewById(R.id.btn_back);
        incomeDetailLayout = (RelativeLayout) findViewById(R.id.layout_income_detail);
        currentAccountLayout = (RelativeLayout) findViewById(R.id.rl_current_account);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        titleView = (TextView) findViewById(R.id.tv_title);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        incomeView = (TextView) findViewById(R.id.tv_income);
        canUseView = (TextView) findViewById(R.id.tv_canuse_money);
        canGetView = (TextView) findViewById(R.id.tv_canget_money);
        currentAccountView = (TextView) findViewById(R.id.tv_current_account);
        accountIcon = findViewById(R.id.img_zhxx);
        dividerView = findViewById(R.id.view_line);
        greyView = findViewById(R.id.view_grey);
    }

    @Override
    public void initListener() {
        availableView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        incomeDetailLayout.setOnClickListener(this);
        currentAccountLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_income_detail:
                intent.setClass(WalletActivity.this, WalletDetailWebActivity.class);
                intent.putExtra("type", withdrawType);
                startActivity(intent);
                break;
            case R.id.btn_recharge:
                // Only the value "0" blocks withdrawal; any other value, including an empty one,
                // opens WalletWithdraw.
                if (bindState.equals("0")) {
                    ToastUtils.showCenter(WalletActivity.this, "请先绑定提现账号哦!");
                    return;
                }
                intent.setClass(WalletActivity.this, WalletWithdraw.class);
                intent.putExtra("current_cardid", cardId);
                intent.putExtra("current_cardname", cardName);
                intent.putExtra("available_amount", availableAmount);
                startActivity(intent);
                break;
            case R.id.rl_current_account:
                // Opens the account chooser with type and enterType both set to 0.
                intent.setClass(WalletActivity.this, ChooseBindingActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("enterType", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending messages so none reach handleMessage after destruction, and nulling
            // the field skips this block on a repeated call.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        ActivityRefHolder.clearIfSameActivity(this);
        App.mAppManager.removeActivity(this);
        // Unregisters the subscriber registered in initData or initView.
        EventBus.getDefault().unregister(this);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1996:
                    // Message 1996 re-runs initView only when the data field's glx value is "5".
                    if (data.optString("glx").equals("5")) {
                        initView();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent moonEvent) {
        // 1993 shows the account as an Alipay account; the message map must hold brankid,
        // brankname and branknum as strings.
        if (1993 == moonEvent.getStateCode()) {
            HashMap<String, Object> message = new HashMap<>();
            message = (HashMap<String, Object>) moonEvent.getMessage1();
            bankId = (String) message.get("brankid");
            bankName = (String) message.get("brankname");
            bankNum = (String) message.get("branknum");
            cardId = bankId;
            // Accounts containing .com keep their last 7 characters and others their last 4, so
            // branknum must be at least that long. For example, 13800001234 becomes 支付宝(****1234).
            if (bankNum.contains(".com")) {//邮箱形式的账号显示后7位
                int i = bankNum.length();
                String shortNum = bankNum.subSequence(i - 7, i).toString();
                currentAccountView.setText("支付宝(****" + shortNum + ")");
                cardName = "支付宝(****" + shortNum + ")";
            }else {
                int i = bankNum.length();
                String shortNum = bankNum.subSequence(i - 4, i).toString();
                currentAccountView.setText("支付宝(****" + shortNum + ")");
                cardName = "支付宝(****" + shortNum + ")";
            }
            bindState = "1";
        } else if (1994 == moonEvent.getStateCode()) {
            // 1994 is a bank account; it sets bindState before reading the map, unlike 1993, which
            // sets it last.
            bindState = "1";
            HashMap<String, Object> message = new HashMap<>();
            message = (HashMap<String, Object>) moonEvent.getMessage1();
            bankId = (String) message.get("brankid");
            bankName = (String) message.get("brankname");
            bankNum = (String) message.get("branknum");
            cardId = bankId;
            currentAccountView.setText(bankNum);
            // bankNum needs at least 4 characters or subSequence throws.
            int i = bankNum.length();
            String shortNum = bankNum.subSequence(i - 4, i).toString();
            // Uses the text before the first dot, cut to 4 characters when longer than 10. For
            // example, ABCDEFGHIJKL.x with a number ending 5678 gives ABCD(****5678), while a name
            // with no dot is used whole.
            if (bankName.contains(".")) {
                String str = bankName.substring(0, bankName.indexOf("."));
                if (str.length() > 10) {
                    shortBankName = str.substring(0, 4);
                    currentAccountView.setText(shortBankName + "(****"+shortNum+")");
                    cardName = shortBankName + "(****"+shortNum+")";
                }else {
                    currentAccountView.setText(str + "(****"+shortNum+")");
                    cardName = str + "(****"+shortNum+")";}
            }else {
                currentAccountView.setText(bankName + "(****"+shortNum+")");
                cardName = bankName + "(****"+shortNum+")";}
        } else if (1995 == moonEvent.getStateCode()) {
            // 1995 writes the bind prompt as text, whereas loadWalletInfo sets it as a hint.
            currentAccountView.setText("去绑定提现账号!");
            bindState = "0";
        }else if (1997 == moonEvent.getStateCode()) {
            // 1997 fetches the wallet figures again from the server.
            loadWalletInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public final void loadWalletInfo() {
        // Shown without a message; both callbacks dismiss it only if it is still showing.
        Buffer_CircleDialog.show(this, "", true, false, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        HttpRequests.postRequest(Urls.incomeIndexUrl, params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                if(Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        // getJSONObject throws when data is absent, which falls into the catch and
                        // shows the parse-error toast.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        cardId = dataObject.optString("binding_id");
                        cardName = dataObject.optString("binding_text");
                        availableAmount = dataObject.optString("available_amount");
                        balanceView.setText(dataObject.optString("balance"));
                        incomeView.setText(dataObject.optString("income_amount"));
                        canUseView.setText(dataObject.optString("withdraw_amount"));
                        canGetView.setText(availableAmount);
                        // is_binding overrides any state set earlier by events; only "1" shows
                        // cardName.
                        bindState = dataObject.optString("is_binding");
                        if (bindState.equals("1")) {
                            currentAccountView.setText(cardName);
                        } else {
                            // A hint is visible only while the view has no text, so a name set
                            // earlier by an event stays on screen.
                            currentAccountView.setHint("去绑定提现账号!");
                        }
                    } else {
                        // Non-zero codes show the server's message and leave the views unchanged.
                        showToast2(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast2("数据解析错误！");
                }
            }

            @Override
            public void onError(String reason) {
                if(Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }
                // Network failures show a retry toast, and the views keep their earlier values.
                showToast2("网络异常,请返回重试！");
            }
        });
    }

    /**
     * Centred toast that uses this activity as its context.
     */
    public final void showToast2(String s) {
        ToastUtils.showCenter(this, s);
    }
}
