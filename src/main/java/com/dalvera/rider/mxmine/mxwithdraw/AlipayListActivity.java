/*
 * Lists the user's withdrawal accounts fetched from the server in a swipeable list. initData finds
 * the views first, then initView builds a ZfbListAdapter over displayList and starts loadAccounts.
 * A new intent delivered to the running activity reloads in the same way. loadAccounts rebuilds
 * accountList from the response, copies it into displayList and notifies the adapter, and it also
 * records which account the server marks as bound.
 */
package com.dalvera.rider.mxmine.mxwithdraw;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.SwipeListView;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;

import app.listener.StringResultListener;
import app.presenter.HttpRequests;
import app.config.Urls;
import app.ui.adapter.ZfbListAdapter;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlipayListActivity extends BaseActivity implements View.OnClickListener{

    public LinearLayout bottomLayout;
    public SwipeListView swipeListView;
    public ZfbListAdapter adapter;
    /**
     * The list the adapter was built with; it is cleared and refilled in place so the adapter
     * keeps working on the same object.
     */
    public List<Map<String, String>> displayList = new ArrayList<Map<String, String>>();
    /**
     * Rows parsed from the latest successful response, each a map of five string fields keyed as
     * in the JSON.
     */
    public List<Map<String, String>> accountList = new ArrayList<Map<String, String>>();
    public CheckBox checkBox;
    public RelativeLayout backLayout;
    /**
     * account_id of the row whose is_binding is 1; left unchanged when no row carries that mark.
     */
    public int selectedAccountId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zfb_list;
    }

    @Override
    public void initView() {
        // Depends on swipeListView having been found in initData, and passes the list's right view
        // width to the adapter.
        adapter = new ZfbListAdapter(this, displayList, this, swipeListView.getRightViewWidth());
        swipeListView.setAdapter(adapter);
        loadAccounts();
    }

    @Override
    public void initData() {
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        bottomLayout.setOnClickListener(this);
        // The bottom bar starts hidden; its click handler opens WalletBinding.
        bottomLayout.setVisibility(View.GONE);
        swipeListView = (SwipeListView) findViewById(R.id.zfb_list);
        backLayout = (RelativeLayout) findViewById(R.id.btn_back);
        checkBox = (CheckBox) findViewById(R.id.zfb_check);
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_bottom:
                intent.setClass(AlipayListActivity.this, WalletBinding.class);
                startActivity(intent);
                // Finishing here means this list is not left on the back stack behind
                // WalletBinding.
                finish();
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the accounts whenever the running activity receives a new intent.
        loadAccounts();
    }

    public final void loadAccounts() {
        // The progress dialog is closed in both onResult and onError.
        Buffer_CircleDialog.show(AlipayListActivity.this, "加载数据中....", true, false, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("type", "1");
        HttpRequests.postRequest(Urls.drawingListUrl, params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                Buffer_CircleDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    String returnCode = object.getString("code");
                    String message = object.getString("message");
                    if (returnCode.equals("0")) {
                        // Both lists are cleared only on a zero code and before parsing, so a
                        // repeated load replaces the rows instead of appending duplicates.
                        accountList.clear();
                        displayList.clear();
                        JSONArray array = object.optJSONArray("data");
                        // A missing or empty data array shows the emptied list and a prompt to
                        // bind an account.
                        if (array == null || array.length() < 1) {
                            ToastUtils.showCenter(AlipayListActivity.this, "请绑定账号!");
                            adapter.notifyDataSetChanged();
                        }else {
                            for (int i = 0; i < array.length(); i++) {
                                Map<String, String> map = new HashMap<>();
                                // optString gives an empty string for any missing field, so every
                                // map holds all five keys.
                                JSONObject account = array.getJSONObject(i);
                                String isBinding = account.optString("is_binding");
                                // If several rows are marked bound, the last one in the array
                                // wins.
                                if (isBinding.equals("1")) {
                                    // optInt returns 0 when account_id is missing or not numeric.
                                    selectedAccountId = account.optInt("account_id");
                                }
                                map.put("account_id", account.optString("account_id"));
                                map.put("account", account.optString("account"));
                                map.put("account_name", account.optString("account_name"));
                                map.put("real_name", account.optString("real_name"));
                                map.put("is_binding", account.optString("is_binding"));
                                accountList.add(map);
                            }
                            // displayList receives rows only after every entry in the array has
                            // been read.
                            displayList.addAll(accountList);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // Non-zero codes show the server message and leave the previous rows in
                        // place.
                        ToastUtils.showCenter(getApplicationContext(), message);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; the dialog was already dismissed at the top
                    // of the callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String reason) {
                Buffer_CircleDialog.dismiss();
            }
        });
    }

}
