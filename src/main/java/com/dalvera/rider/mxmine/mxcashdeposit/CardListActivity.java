/*
 * Shows the rider's withdrawal accounts in a swipeable list and lets the user leave or go on to
 * add a card. loadCards fetches the accounts from the server, rebuilds the shared accounts list
 * that the adapter holds, and refreshes the adapter. It runs from initView and again each time
 * onNewIntent delivers a new intent to this instance. The loading dialog is shown before each
 * request and dismissed in both the result and the error callbacks.
 */
package com.dalvera.rider.mxmine.mxcashdeposit;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.SwipeListView;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxmine.mxwithdraw.AddCardActivity;

import app.listener.StringResultListener;
import app.config.Urls;
import app.ui.adapter.CardListAdapter;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListActivity extends BaseActivity implements View.OnClickListener {

    public SwipeListView cardListView;
    /**
     * This is the same list instance handed to the adapter in initData. It must be cleared and
     * refilled in place, never reassigned, or the adapter would keep showing the old list.
     */
    public List<Map<String, String>> accounts = new ArrayList<>();
    /**
     * Scratch list that collects the parsed rows of one loadCards response before they are copied
     * into accounts in one step.
     */
    public List<Map<String, String>> boundAccounts = new ArrayList<>();
    public CardListAdapter adapter;
    public LinearLayout bottomLayout;
    public RelativeLayout backButton;
    /**
     * Holds the account_id of the last row whose is_binding is "1", so later rows override earlier
     * ones. It keeps its previous value when no row is flagged.
     */
    public int boundAccountId;


    @Override
    public void initView() {
        loadCards();
        GeoBitmapUtil.onLog("微信");
    }

    @Override
    public void initData() {
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        bottomLayout.setVisibility(View.GONE);
        cardListView = (SwipeListView) findViewById(R.id.card_list);
        adapter = new CardListAdapter(this, accounts, this, cardListView.getRightViewWidth());
        cardListView.setAdapter(adapter);
        bottomLayout.setOnClickListener(this);
        backButton = (RelativeLayout) findViewById(R.id.yh_btn_back);
        backButton.setOnClickListener(this);

    }

    @Override
    public void initListener() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_list;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.layout_bottom:
                intent.setClass(this, AddCardActivity.class);
                startActivity(intent);
                break;

            case R.id.yh_btn_back:
                finish();

                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the list each time the activity receives a new intent, so returning to an
        // existing instance shows the current accounts.
        loadCards();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 获得绑定的提现账号
    public final void loadCards() {

        Buffer_CircleDialog.show(this, "加载数据中....", true, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        // Requests type "2" accounts with the stored access token, which falls back to an empty
        // string when none is stored.
        params.put("type", "2");
        HttpRequests.postRequestWithToken(Urls.drawingListUrl, params, new StringResultListener() {
            @Override
            public void onResult(String response) {

                Buffer_CircleDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (resultCode.equals("0")) {
                        // Both lists are emptied and the adapter notified before parsing, so an
                        // empty response leaves a blank list instead of the previous rows.
                        accounts.clear();
                        boundAccounts.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }


                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // 0条账号
                        if (jsonArray == null || jsonArray.length() < 1) {
                            ToastUtils.showCenter(CardListActivity.this, "请绑定账号!");
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> account = new HashMap<>();
                            JSONObject json = jsonArray.getJSONObject(i);

                            if (json.optString("is_binding").equals("1")) {
                                boundAccountId = json.optInt("account_id");
                            }
                            // optString stores missing fields as empty strings, so every map
                            // always has these five keys.
                            account.put("account_id", json.optString("account_id"));
                            account.put("account", json.optString("account"));
                            account.put("account_name", json.optString("account_name"));
                            account.put("real_name", json.optString("real_name"));
                            account.put("is_binding", json.optString("is_binding"));

                            boundAccounts.add(account);
                        }
                        accounts.addAll(boundAccounts);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Non-zero codes show the server's message. A response without code or
                        // message throws, and the catch below only logs it.
                        ToastUtils.showCenter(CardListActivity.this.getApplicationContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // Errors only close the dialog, and the list keeps whatever it showed before.
                Buffer_CircleDialog.dismiss();
            }
        });

    }

}
