/*
 * Screen for releasing a deposited amount to a payout account the user picks. initData finds the
 * views and registers with EventBus, and initView then fills them from the launching Intent and
 * the "is_pay" flag, so initView relies on initData having run first. Choosing an account opens
 * ChooseBindingActivity, and the choice comes back as a MessageEvent to onMoonEvent, which sets
 * bindingId and the label. Confirm either offers to set a payment password or runs a confirm
 * dialog and a six-digit password dialog that calls WithdrawPresenter.withdraw, whose
 * StatusListener callbacks close the screen or show the error.
 */
package com.dalvera.rider.mxmine.mxcashdeposit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.MessageEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.BailDepositDialog;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxdialog.MyInputPassDialog;
import com.dalvera.rider.mxmine.mxsetting.setpwd.SetPwdActivity;

import app.dialog2.PasswordDialog;
import app.callback.StatusListener;
import app.util.GeoBitmapUtil;
import app.util.PrefsStore;
import app.util.ToastUtils;
import app.presenter.WithdrawPresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThawMoneyActivity extends BaseActivity implements View.OnClickListener, StatusListener {
    public RelativeLayout backButton;
    public TextView moneyText;
    public TextView accountText;
    public Button confirmButton;
    public LinearLayout accountLayout;

    public WithdrawPresenter presenter;

    public PasswordDialog passwordDialog;
    public MyInputPassDialog inputPassDialog;

    /**
     * bindingText, bindingNum and bindingUser come from the binding map delivered by onMoonEvent;
     * only bindingText is also seeded from the Intent.
     */
    public String bindingText;
    public String bindingNum;
    public String bindingUser;

    public String money;
    public String bankName;
    /**
     * An empty or null bindingId means no account is chosen, and the confirm button refuses to
     * continue until one is.
     */
    public String bindingId;
    /**
     * Zero means no payment password is set; it is reread in onResume so a password set in
     * SetPwdActivity takes effect on return.
     */
    public int isPay;
    @Override
    public int getLayoutId() {
        return R.layout.activity_thaw_money;
    }

    @Override
    public void initView() {
        GeoBitmapUtil.onLog("保证金解冻");
        presenter = new WithdrawPresenter(this);
        Intent intent = getIntent();
        isPay= PrefsStore.getInt("is_pay",0);
        money = intent.getStringExtra("money");
        bindingId = intent.getStringExtra("binding_id");
        bindingText = intent.getStringExtra("binding_text");

        // A binding id of "0" from the Intent is treated as no account: the id and text are
        // emptied so confirm will ask for a choice.
        if(bindingId.equals("0")){
            accountText.setText("");
            bindingId ="";
            bindingText ="";
        }else {
            accountText.setText(bindingText);
        }

        // With no amount extra the amount label keeps its layout text; otherwise it shows the
        // currency sign, the amount and the unit.
        if (money == null) return;
        moneyText.setText("￥" + money + "元");
    }

    @Override
    public void initData() {
        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        moneyText = (TextView) findViewById(R.id.tv_money);
        accountText = (TextView) findViewById(R.id.tv_account);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        accountLayout = (LinearLayout) findViewById(R.id.ll_account);

        //注册
        if (!EventBus.getDefault().isRegistered(ThawMoneyActivity.this)) {
            EventBus.getDefault().register(ThawMoneyActivity.this);
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(bindingId)) {
                    showToast("请选择收款方式");
                    return;
                }
                // The PasswordDialog's confirm button is pointed at this listener, so its click
                // arrives below as the order_confirm case.
                if(isPay==0){
                    passwordDialog = new PasswordDialog(this, true);
                    passwordDialog.messageText.setText("您未设置支付密码");
                    passwordDialog.confirmButton.setText("去设置");
                    passwordDialog.confirmButton.setOnClickListener(this);
                    passwordDialog.show();
                }else {
                    showUnfreezeConfirm();
                }
                break;
            case R.id.ll_account:
                // enterType 1 is passed, and the picked account returns through EventBus rather
                // than an activity result.
                intent.setClass(this, ChooseBindingActivity.class);
                intent.putExtra("enterType", 1);
                startActivity(intent);
                break;
            // Opens SetPwdActivity with type 2 for request code 1003 and closes the prompt.
            case R.id.order_confirm:
                //支付密码
                intent.setClass(this, SetPwdActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 1003);
                passwordDialog.dismiss();
                break;
            case R.id.txt_top1:
                if (passwordDialog!=null){
                    passwordDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(ThawMoneyActivity.this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent moonEvent) {
        // State code 1994 carries a HashMap with the keys brankname, branknum, brankid and
        // brankuser.
        if (1994 == moonEvent.getStateCode()) {
            HashMap<String, String> maps = new HashMap<>();
            maps = (HashMap<String, String>) moonEvent.getMessage1();

            bindingText = maps.get("brankname");
            bindingNum = maps.get("branknum");

            bindingId = maps.get("brankid");
            bindingUser = maps.get("brankuser");
            int start = bindingNum.length();
            // lastFiveNum holds the last seven characters of bindingNum; for "6222021234567890"
            // (length 16) subSequence(9, 16) gives "4567890".
            String lastFiveNum = (String) bindingNum.subSequence(start - 7, start);
            //先使用四条条件进行判断
            if (bindingNum.contains(".com")) {   //zfb
                String lastZfb = (String) bindingNum.subSequence(0, 2);
                accountText.setText("支付宝" + "(" + lastZfb + "****" + lastFiveNum + ")");
            } else if (bindingText.contains("行")) {    //银行
                // For bank names, text after the first "." is dropped, and if the rest is longer
                // than 10 characters only its first 4 are kept, also stored in bankName.
                if (bindingText.contains(".")) {
                    String newStr = bindingText.substring(0, bindingText.indexOf("."));
                    if (newStr.length() > 10) {
                        bankName = newStr.substring(0, 4);
                        accountText.setText(bankName + "(" + "****" + lastFiveNum + ")");
                    } else {
                        accountText.setText(newStr + "(" + "****" + lastFiveNum + ")");
                    }
                } else {
                    accountText.setText(bindingText + "(" + "****" + lastFiveNum + ")");
                }
            } else if (bindingText.contains("微信")) {   //微信
                accountText.setText(bindingText + "(" + bindingUser + ")");
            } else {
                accountText.setText("支付宝" + "(" + "****" + lastFiveNum + ")");//zfb
            }
        }
        // State code 1995 clears the label and id, so confirm again asks for an account.
        if (1995 == moonEvent.getStateCode()) {
            accountText.setText("");
            bindingId = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPay = PrefsStore.getInt("is_pay", 0);

    }

    /**
     * Listeners are attached to BailDepositDialog's static confirm and cancel views right after
     * showDialog.
     */
    public final void showUnfreezeConfirm() {
        BailDepositDialog.showDialog(ThawMoneyActivity.this, "确定要解冻保证金？？", false, null);
        BailDepositDialog.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh password dialog is built on each confirm, showing the amount being
                // released.
                inputPassDialog = new MyInputPassDialog(ThawMoneyActivity.this);
                inputPassDialog.setMoney(money);
                inputPassDialog.forgetPwdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //忘记密码：跳到设置支付密码界面
                        Intent intent = new Intent(getBaseActivity(), SetPwdActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("brank_id", bindingId);
                        intent.putExtra("passType", "2");
                        startActivity(intent);
                    }
                });
                inputPassDialog.setInputListener(new MyInputPassDialog.PasswordInputListener() {
                    @Override
                    public void onInput(String password) {
                        // Input is submitted only at exactly six characters; the password dialog
                        // closes and a progress dialog is shown before the withdraw request
                        // starts.
                        if (password != null && password.length() == 6) {
                            inputPassDialog.dismiss();
                            Buffer_CircleDialog.show(ThawMoneyActivity.this, "", true, null);
                            presenter.withdraw(money, bindingId, password);
                        }
                    }
                });
                inputPassDialog.show();
                // The confirm dialog closes only after the password dialog is shown.
                BailDepositDialog.dismiss();
            }
        });
        BailDepositDialog.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BailDepositDialog.dismiss();
            }
        });
    }

    @Override
    public void onCancel() {
        // The presenter's cancel callback closes this screen.
        finish();
    }

    @Override
    public void onError(String msg) {
        // Dismisses the progress dialog opened before withdraw and shows the presenter's message.
        Buffer_CircleDialog.dismiss();
        ToastUtils.showWithLog(ThawMoneyActivity.this, msg);
    }
}
