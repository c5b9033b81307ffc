/*
 * Lets the user pick which withdrawal account, Alipay or bank, to bind, and saves that choice on
 * the server. Account details arrive as onNewIntent extras, are kept in per-type fields and shown
 * as label text, while the entry rows open the account list screens. Tapping save checks that the
 * chosen type has a non-empty label, copies that type's fields into the shared accountHolder,
 * branchNumber, branchName and accountId, and calls updateBinding. On success, updateBinding
 * broadcasts the details over EventBus and finishes. The activity registers with EventBus in
 * initData and unregisters in onDestroy.
 */
package com.dalvera.rider.mxmine.mxcashdeposit;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.MessageEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxmine.mxwithdraw.AlipayListActivity;
import com.dalvera.rider.mxmine.mxwithdraw.WalletActivity;

import app.listener.StringResultListener;
import app.config.Urls;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChooseBindingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "enterType" extra in initData, defaulting to 0 when the extra is absent.
     * Values 0 and 1 select the back-key and post-save behavior, and any other value skips both.
     */
    public int enterType = -1;

    /**
     * These four fields hold the selected account once save is tapped, and they are what
     * updateBinding sends and broadcasts.
     */
    public String accountHolder; //开户人
    public String branchNumber; //支行卡号
    public String branchName; //开户行
    public String accountId;
    private Map<String, String> yhMap = new HashMap<>();
    private Map<String, String> zfbMap = new HashMap<>();

    /**
     * Starts at 0, which the save handler treats as no choice and ignores. It is set by the two
     * option rows and by onNewIntent.
     */
    public int bindingType;  //绑定类型  1支付宝  2银行卡

    public LinearLayout alipayListLayout, bankListLayout; //账号入口
    public LinearLayout alipayOption, bankOption; //选择绑定账号
    public LinearLayout alipayLayout, bankLayout;
    public CheckBox alipayCheck, bankCheck;  //选中框
    public RelativeLayout backButton;
    public TextView rightMenuText, alipayLabel, bankNameText, alipayNumberText;

    public String alipayRealName, alipayAccount, alipayAccountName; //支付宝账号
    public String bankAccount, bankAccountName, bankRealName;  //银行卡
    public String alipayAccountId, bankAccountId;
    public String shortBankName;
    public ImageView alipayIcon, bankIcon;


    @Override
    public void initView() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("type", "");
        GeoBitmapUtil.onLog("绑定账号");
    }

    @Override
    public void initData() {
        // The guard stops a repeated initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        enterType = getIntent().getIntExtra("enterType", 0);
        alipayListLayout = (LinearLayout) findViewById(R.id.ll_zhifubao_a);
        bankName();
        bankListLayout = (LinearLayout) findViewById(R.id.ll_yh_a);
        alipayOption = (LinearLayout) findViewById(R.id.ll_zhifubao);
        bankOption = (LinearLayout) findViewById(R.id.ll_yinhangka);
        alipayLayout = (LinearLayout) findViewById(R.id.layout_zfb);
        bankLayout = (LinearLayout) findViewById(R.id.layout_yh);
        alipayCheck = (CheckBox) findViewById(R.id.bind_zfb);
        bankCheck = (CheckBox) findViewById(R.id.bind_yh);
        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        alipayLabel = (TextView) findViewById(R.id.tv_zfb);
        alipayIcon = (ImageView) findViewById(R.id.img_zfb);
        bankIcon = (ImageView) findViewById(R.id.img_yh);
        alipayNumberText = (TextView) findViewById(R.id.tv_zfbNum);
        rightMenuText = (TextView) findViewById(R.id.mtopbar_menu_right);

    }

    private void bankName() {
        bankNameText = (TextView) findViewById(R.id.tv_yhName);
    }


    @Override
    public void initListener() {
        alipayListLayout.setOnClickListener(this);  //支付宝入口
        bankNameText.setOnClickListener(this);
        bankListLayout.setOnClickListener(this);
        alipayOption.setOnClickListener(this);
        bankOption.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightMenuText.setOnClickListener(this);  //保存按钮
        alipayIcon.setOnClickListener(this);
        bankIcon.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100 (the bank list) that carry result code 101 and
        // non-null data clear both labels and checkboxes.
        if (requestCode == 100 && resultCode == 101) { //银行账号入口
            if (data != null) {
                alipayNumberText.setText("");
                bankCheck.setChecked(false);
                bankNameText.setText("");
                alipayCheck.setChecked(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // With enterType 0 the result is 1001 with an intent naming WalletActivity, and with 1 it
        // is 1008 with an empty intent. super.onBackPressed still runs afterwards in every case.
        if (enterType == 0) {
            setResult(1001, new Intent(this, WalletActivity.class));
            finish();
        } else if (enterType == 1) {
            setResult(1008, intent);
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 支付宝提现入口
            case R.id.ll_zhifubao_a:
                startActivity(new Intent(this, AlipayListActivity.class));
                break;

            // 银行账号提现入口
            case R.id.ll_yh_a:
                // Request code 100 is the value onActivityResult checks for.
                startActivityForResult(new Intent(this, CardListActivity.class), 100);
                break;

            //选择绑定的账号,支付宝
            case R.id.ll_zhifubao:
                bindingType = 1;
                alipayCheck.setChecked(true);
                bankCheck.setChecked(false);
                break;

            case R.id.tv_yhName:
                // Tapping the bank label opens the same list without expecting a result.
                startActivity(new Intent(this, CardListActivity.class));
                break;

            //选择绑定账号，银行卡
            case R.id.ll_yinhangka:
                bindingType = 2;
                alipayCheck.setChecked(false);
                bankCheck.setChecked(true);
                break;

            case R.id.btn_back:
                Intent intent = new Intent();
                // Unlike the system back key, enterType 1 here finishes without setting a result
                // code, and other values leave the screen open.
                if (enterType == 0) {
                    intent.setClass(this, WalletActivity.class);
                    setResult(1001, intent);
                    finish();
                } else if (enterType == 1) {
                    finish();
                }

                break;

            case R.id.mtopbar_menu_right:

                String aliText, bankText;
                aliText = alipayNumberText.getText().toString();
                bankText = bankNameText.getText().toString();
                // Refuses to save when neither label has text. After that, the label for the
                // chosen type must also be non-empty, so a choice without a loaded account is
                // rejected.
                if (aliText.equals("") && bankText.equals("")) {
                    ToastUtils.showCenter(this, "请添加提现账号!");
                    return;
                }
                if (bindingType == 1) {
                    if (aliText.equals("")) {
                        ToastUtils.showCenter(this, getString(R.string.unbound_account));
                        return;
                    }
                    // Copying into the shared fields must happen before updateBinding, because the
                    // request and its callback read them and not the per-type fields.
                    accountHolder = alipayRealName;
                    branchNumber = alipayAccount;
                    branchName = alipayAccountName;
                    accountId = alipayAccountId;
                    updateBinding();
                } else if (bindingType == 2) {
                    if (bankText.equals("")) {
                        ToastUtils.showCenter(this, getString(R.string.unbound_account));
                        return;
                    }
                    accountId = bankAccountId;
                    accountHolder = bankRealName;
                    branchNumber = bankAccount;
                    branchName = bankAccountName;
                    updateBinding();
                }
                break;
            case R.id.img_zfb:
                break;

            case R.id.img_yh:
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still visible so it does not outlive the activity.
        if (Buffer_CircleDialog.isShowing()) {
            Buffer_CircleDialog.dismiss();
        }


        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {

        // State code 1995 resets both labels and both checkboxes. ThreadMode.MAIN delivers the
        // event on the UI thread, so views can be touched directly.
        if (1995 == event.getStateCode()) {
            alipayNumberText.setText("");
            alipayCheck.setChecked(false);
            bankNameText.setText("");
            bankCheck.setChecked(false);
        }

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "type" extra decides which account was delivered: 1 fills the Alipay fields, 2 fills
        // the bank fields, and anything else changes only bindingType.
        bindingType = intent.getIntExtra("type", 0);
        if (bindingType == 1) { //支付宝
            String yhNum = intent.getStringExtra("account");
            alipayAccount = intent.getStringExtra("account");
            alipayAccountName = intent.getStringExtra("account_name");
            alipayAccountId = intent.getStringExtra("account_id");
            accountId = alipayAccountId;
            alipayRealName = intent.getStringExtra("real_name");
            // Re-reads the same extra, and because it was present with value 1, bindingType stays
            // 1.
            bindingType = intent.getIntExtra("type", 3);
            alipayNumberText.setText("(" + yhNum + ")");
            alipayCheck.setChecked(true);
            bankCheck.setChecked(false);
        } else if (bindingType == 2) {
            bankAccount = intent.getStringExtra("account");
            bankAccountName = intent.getStringExtra("account_name");
            bankRealName = intent.getStringExtra("real_name");
            bankAccountId = intent.getStringExtra("account_id");
            accountId = bankAccountId;
            alipayCheck.setChecked(false);
            bankCheck.setChecked(true);
            // bankAccount must be non-null and at least four characters long, or subSequence
            // throws. For "6222020012345678" (length 16) this takes indices 12 to 16, giving
            // "5678".
            int begin = bankAccount.length();
            String a = (String) bankAccount.subSequence(begin - 4, begin);
            bankNameText.setText(bankAccountName + "(****" + a + ")");
            String signPattern = ".";
            // Keeps only the text before the first dot, and cuts it to four characters when it is
            // longer than ten. For example, "ABCDEFGHIJKL.Branch" becomes "ABCDEFGHIJKL" (12
            // characters) and then "ABCD(****5678)".
            if (bankAccountName.contains(signPattern)) {
                String yhName1 = bankAccountName.substring(0, bankAccountName.indexOf(signPattern));
                if (yhName1.length() > 10) {
                    shortBankName = yhName1.substring(0, 4);
                    bankNameText.setText(shortBankName + "(****" + a + ")");
                } else {
                    bankNameText.setText(yhName1 + "(****" + a + ")");
                }
            } else {
                bankNameText.setText(bankAccountName + "(****" + a + ")");
            }
            // This last call replaces every label built above, so the bank label, and the save
            // handler's non-empty check on it, end up depending on bankRealName.
            bankNameText.setText("微信" + "(" + bankRealName + ")");
        }
    }

    public final void updateBinding() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        // Sends whichever id the save handler copied last.
        params.put("account_id", accountId);
        HttpRequests.postRequest(Urls.drawingBindUrl, params, new StringResultListener() {
            @Override
            public void onResult(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // optString yields an empty message when the key is missing. A missing code,
                    // however, makes getString throw, and the response is then only logged.
                    String message = object.optString("message");
                    // On code "0" the details go out over EventBus before finish. enterType 0 uses
                    // event code 1993 for an Alipay choice and 1994 otherwise, while enterType 1
                    // adds the holder name and always uses 1994.
                    if (code.equals("0")) {
                        if (enterType == 0) {
                            ToastUtils.showCenter(ChooseBindingActivity.this, "提现账号修改成功");
                            HashMap<String, String> hashMap1 = new HashMap<>();
                            hashMap1.put("brankid", accountId);
                            hashMap1.put("brankname", branchName);
                            hashMap1.put("branknum", branchNumber);
                            if (bindingType == 1) {   //支付宝
                                EventBus.getDefault().post(new MessageEvent(hashMap1, 1993));
                            } else {
                                EventBus.getDefault().post(new MessageEvent(hashMap1, 1994));
                            }
                            finish();
                        } else if (enterType == 1) {
                            ToastUtils.showCenter(ChooseBindingActivity.this, "提现账号修改成功");
                            HashMap<String, String> hashMap1 = new HashMap<>();
                            hashMap1.put("brankid", accountId);
                            hashMap1.put("brankname", branchName);
                            hashMap1.put("branknum", branchNumber);
                            hashMap1.put("brankuser", accountHolder);
                            EventBus.getDefault().post(new MessageEvent(hashMap1, 1994));

                            finish();
                        }
                    } else {
                        ToastUtils.showCenter(ChooseBindingActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Network failures show a toast and leave the screen and the selection as they
                // were.
                ToastUtils.showCenter(ChooseBindingActivity.this, "网络异常,请检查网络!");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_bind;
    }
}
