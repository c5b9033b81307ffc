/*
 * Collects a cardholder name and a card number, guesses the issuing bank as the number is typed,
 * and posts the new withdrawal account to the server. initData finds the views and initListener
 * wires them, so the watcher and click handler rely on those fields already being set. Typing
 * drives cardTextWatcher, which enables the confirm button and fills the bank label. Tapping
 * confirm validates both fields and calls submitAddCard, which on a zero response code opens
 * CardListActivity and closes this screen.
 */
package com.dalvera.rider.mxmine.mxwithdraw;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.EditTextWithDelete;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxmine.mxcashdeposit.CardListActivity;

import app.listener.StringResultListener;
import app.presenter.HttpRequests;
import app.config.Urls;
import app.util.CardUtils;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AddCardActivity extends BaseActivity implements View.OnClickListener{

    public Button confirmButton;
    public TextView cardNameView;
    public EditTextWithDelete nameEdit;
    public EditTextWithDelete cardEdit;
    public String cardNumber;
    /**
     * Last bank name derived from the card number; starts empty and is reassigned only once the
     * number exceeds 10 characters.
     */
    public String bankName = "";
    public String realName = "";
    public RelativeLayout backLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        cardNameView = (TextView) findViewById(R.id.tv_card);
        nameEdit = (EditTextWithDelete) findViewById(R.id.et_name);
        cardEdit = (EditTextWithDelete) findViewById(R.id.et_card);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cardEdit.addTextChangedListener(cardTextWatcher);
        backLayout = (RelativeLayout) findViewById(R.id.btn_back);
    }

    @Override
    public void initListener() {
        cardNameView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(cardTextWatcher);
        cardEdit.addTextChangedListener(cardTextWatcher);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Attached to both edit texts, so a change to either one re-reads only the card number and
     * refreshes the button and bank label from it.
     */
    public TextWatcher cardTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The CharSequence argument is ignored and cardEdit is read directly, which is why
            // editing the name gives the same result as editing the card.
            cardNumber = cardEdit.getText().toString();
            if (!cardNumber.equals("")) {
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.ssa);
                // Lookup waits for more than 10 characters: 11 digits trigger it, 10 do not, and
                // shortening the number afterwards leaves the label as it last was.
                if (cardNumber.length() > 10) {
                    char[] chars = cardNumber.toCharArray();
                    // Searches from index 0 of the number's characters; an empty result means no
                    // bank matched.
                    bankName = CardUtils.bankNameOf(chars, 0);
                    if (!bankName.equals("")) {
                        cardNameView.setText(bankName);
                    }else {
                        // The fallback goes into bankName and the label. submitAddCard sends the
                        // label text, not bankName.
                        bankName = "银行卡";
                        cardNameView.setText(bankName);
                    }
                }
            } else {
                confirmButton.setBackgroundResource(R.drawable.btn_greed);
                confirmButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Blank or whitespace-only names are rejected before the card number is looked at.
                realName = nameEdit.getText().toString().trim();
                if (realName.equals("")) {
                    ToastUtils.showCenter(getApplicationContext(), "请输入姓名");
                    return;
                }
                // Local copy shadows the field; once trimmed it needs at least 8 characters, so
                // 12345678 passes and 1234567 shows the error toast.
                String cardNumber = cardEdit.getText().toString().trim();
                if (cardNumber.length() < 8) {
                    ToastUtils.showCenter(getApplicationContext(), "请输入正确银行卡");
                } else {
                    submitAddCard();
                }
                break;

        }
    }

    /**
     * Sends the trimmed card number and name, the bank label as account_name and a fixed
     * account_type of 2; the token is read from stored preferences under key, or is empty when
     * absent.
     */
    public final void submitAddCard() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("account", cardEdit.getText().toString().trim());
        params.put("real_name", nameEdit.getText().toString().trim());
        params.put("account_type", "2");
        params.put("account_name", cardNameView.getText().toString().trim());
        HttpRequests.postRequest(Urls.drawingAwayUrl, params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                Buffer_CircleDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    String returnCode = object.getString("code");
                    String message = object.getString("message");
                    // Only code 0 counts as success; any other code shows the server's message and
                    // keeps the form open.
                    if (returnCode.equals("0")) {
                        ToastUtils.showCenter(AddCardActivity.this, "添加成功");
                        Intent intent = new Intent();
                        intent.setClass(AddCardActivity.this, CardListActivity.class);
                        startActivity(intent);
                        // Finishing after starting CardListActivity keeps this form off the back
                        // stack.
                        finish();
                    } else {
                        ToastUtils.showCenter(getApplicationContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String reason) {
                // A network error only closes the dialog; no message is shown and the form keeps
                // its input.
                Buffer_CircleDialog.dismiss();
            }
        });
    }
}
