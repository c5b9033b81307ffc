/*
 * The base class runs initView before initData, so the adapter is attached to incomes before the
 * request starts. The response then refills that same list in place and notifies the adapter.
 */
package com.dalvera.rider.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.RiderBean;
import com.google.gson.JsonObject;

import app.list.adapter.IncomeAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.PrefsStore;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全职骑手收入：每月的订单数和收入，按 intent 的 "type"（cate_type）从 shop/full-time-income 读取。
 */
public class RiderIncomeActivity extends SwipeBaseHeadActivity {

    public RecyclerView recyclerView;
    public IncomeAdapter adapter;
    /**
     * The adapter holds this exact list instance, so it is cleared and refilled rather than
     * reassigned.
     */
    public List<RiderBean.IncomeListBean> incomes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_rider_income;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("我的收入");
        recyclerView = findViewById(R.id.rider_income_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IncomeAdapter(this, incomes);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("access_token", PrefsStore.getString("key", ""));
        // String concatenation turns a missing "type" extra into the text "null".
        params.put("cate_type", "" + getIntent().getStringExtra("type"));
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getFullTimeIncome(params),
                new ApiSubscriber<JsonObject>(loadingView) {
                    @Override
                    public void onSuccess(JsonObject response) {
                        try {
                            // The Gson JsonObject is re-read through org.json to get code with a
                            // default: a missing code becomes -1 and counts as failure.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.optInt("code", -1) != 0) {
                                // On failure the server's message goes through showIfEnabled, and
                                // the current list stays as it was.
                                ToastUtils.showIfEnabled(RiderIncomeActivity.this, jsonObject.optString("message"));
                                return;
                            }
                            // data is parsed with fastjson; a null bean or a null income_list
                            // leaves the list empty after the clear.
                            RiderBean rider = JSON.parseObject(jsonObject.optString("data"), RiderBean.class);
                            // Clearing before adding keeps a second load from duplicating months.
                            incomes.clear();
                            if (rider != null && rider.getIncome_list() != null) {
                                incomes.addAll(rider.getIncome_list());
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
