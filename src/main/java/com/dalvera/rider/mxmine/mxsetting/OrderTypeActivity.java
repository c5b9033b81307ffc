/*
 * Shows and saves a rider's order-taking settings: which shop categories to accept and up to three
 * distance limits. initData binds the views and wires the three CustomTakeSeekbar listeners and
 * the plain SeekBar listener. It then calls loadShopType, which fetches the current configuration
 * and builds a category list for a horizontal RecyclerView. For each non-empty range list it also
 * builds a row of equal-width labels and sets up a seekbar. The chosen positions live in
 * selRangeIndex, providerRangeIndex and orderRangeIndex, which the server's checked flags, the
 * seekbar listeners and the post-layout defaults all write. The confirm button calls
 * submitSettings, which sends the checked categories and the range values at those positions, then
 * posts an OrderSetEvent and closes.
 */
package com.dalvera.rider.mxmine.mxsetting;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.OrderSetBean;
import com.dalvera.rider.bean.OrderType;
import com.dalvera.rider.eventbus.OrderSetEvent;
import com.dalvera.rider.widget.CustomTakeSeekbar;
import com.dalvera.rider.widget.TitleBarView;
import com.google.gson.JsonObject;

import app.list.adapter.OrderTypeAdapter;
import app.config.ApiConfig;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * 设置接单类型Activity
 */
public class OrderTypeActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    /**
     * Positions of the selected entry in sel_range, provider_range and order_range; -1 means no
     * entry has been found yet. They are filled from the server's checked flags, moved by the
     * seekbar listeners, set to 0 after layout if still -1, and read by submitSettings.
     */
    public int selRangeIndex = -1, providerRangeIndex = -1, orderRangeIndex = -1;
    /**
     * takeSeekbar drives the sel_range (km) row, storeTakeSeekbar the provider_range row and
     * sendTakeSeekbar the order_range row.
     */
    public CustomTakeSeekbar takeSeekbar, storeTakeSeekbar, sendTakeSeekbar;
    /**
     * One label per range entry, in the server list's order, so an index into one of these arrays
     * is also an index into the matching range list.
     */
    public TextView[] selRangeTvArray, providerRangeTvArray, orderRangeTvArray;
    public OrderType orderType;
    /**
     * The three distance layouts receive the generated labels; of the seekbar layouts, only
     * typeSeekbarLayout is changed here, by the margin step in loadShopType.
     */
    public LinearLayout typeDistanceLayout, typeSeekbarLayout, storeDistanceLayout,
            storeSeekbarLayout, sendDistanceLayout, sendSeekbarLayout;
    public RecyclerView typeRecyclerView;
    public SeekBar typeSeekBar;
    public OrderTypeAdapter adapter;
    public TextView tvRider;
    /**
     * Category rows shown by the adapter: a local 全部 entry first, then the server's cate list.
     * submitSettings reads each entry's checked flag from here.
     */
    public List<OrderType.DataBean.CateBean> list = new ArrayList<>();

    @Override
    public void initView() {
        titleBar.setTitleBarText("接单设置");
        titleBar.setTitleBarTextColor(0xFF323232);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setIconColor(0xFF323232);
        // The confirm button starts hidden and is shown only once at least one range list arrives
        // non-empty.
        titleBar.setRightText("确定", new TitleBarView.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                submitSettings();
            }
        });
        titleBar.getRightText().setVisibility(View.GONE);
        // Leaving by the back arrow saves nothing, but it posts the same OrderSetEvent with
        // orderSet true that a successful save posts, then closes.
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSetBean orderSetBean = new OrderSetBean();
                orderSetBean.setOrderSet(true);
                EventBus.getDefault().post(new OrderSetEvent(orderSetBean));
                finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void initData() {
        // bindViews must run first, because the network callback in loadShopType adds labels to
        // the layouts found there and sets data on the seekbars whose listeners it installs.
        bindViews();
        loadShopType();
    }

    /**
     * 获取商家接单配置
     */
    public void loadShopType() {
        // The request carries the token stored under the preferences key "key" (an empty string if
        // absent) and a fixed API version.
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", PrefsStore.instance.getString("key", ""));
        map.put("api_version", "1.0");
        String url = ApiConfig.apiV1Url + "shop/type-info";
        loadingView.setBackgroundColor(Color.WHITE);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().fetchShopTypeInfo(map), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject successZero) {
                try {
                    // The reply is read twice: with org.json for code and message, and with
                    // fastjson for the OrderType bean. optString returns an empty string for a
                    // missing field, so a reply without a code builds nothing.
                    JSONObject json = new JSONObject(successZero.toString());
                    String code = json.optString("code");
                    String msg = json.optString("message");
                    if (code.equals("0")) {
                        orderType = JSON.parseObject(successZero.toString(), OrderType.class);
                        // The extra 全部 entry, with value 1 and checked, is added only when the
                        // server sends at least one category. It goes first, so server category i
                        // sits at position i + 1 in list.
                        if (orderType != null && orderType.getData().getCate() != null && orderType.getData().getCate().size() > 0) {
                            OrderType.DataBean.CateBean allType = new OrderType.DataBean.CateBean();
                            allType.setName("全部");
                            allType.setValue(1);
                            allType.setChecked(1);
                            list.add(allType);
                            list.addAll(orderType.getData().getCate());
                            refreshAdapter();
                        }

                        // Each of the three range blocks follows the same steps: show the confirm
                        // button, build one label per entry, remember the checked entry's
                        // position, and hook a one-shot layout listener on the first label to
                        // finish setup once sizes are known. If several entries are checked, the
                        // last one wins, since the loop overwrites the index.
                        if (orderType.getData() != null && orderType.getData().getSel_range() != null &&
                                orderType.getData().getSel_range().size() > 0) {
                            titleBar.getRightText().setVisibility(View.VISIBLE);
                            selRangeTvArray = new TextView[orderType.getData().getSel_range().size()];
                            // perPosition is the entry count; the layout callback uses it for the
                            // SeekBar maximum.
                            final int perPosition = orderType.getData().getSel_range().size();
                            final List<Integer> takeList = new ArrayList<>();
                            for (int j = 0; j < orderType.getData().getSel_range().size(); j++) {
                                if (orderType.getData().getSel_range().get(j).getChecked() == 1) {
                                    selRangeIndex = j;
                                }
                                selRangeTvArray[j] = new TextView(OrderTypeActivity.this);
                                selRangeTvArray[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                // Width 0 with weight 1 gives each label an equal share of the
                                // row, so label j's centre sits at (j + 0.5) / count of the row
                                // width; for example, 4 labels put their centres at 12.5%, 37.5%,
                                // 62.5% and 87.5%.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                selRangeTvArray[j].setLayoutParams(lp);
                                selRangeTvArray[j].setGravity(Gravity.CENTER);
                                if (selRangeIndex == j) {
                                    selRangeTvArray[j].setTextColor(0xffE96002);
                                } else {
                                    selRangeTvArray[j].setTextColor(0xff323232);
                                }
                                // Delivery-range values are shown in kilometres here, while the
                                // provider and order rows below use metres.
                                selRangeTvArray[j].setText(orderType.getData().getSel_range().get(j).getValue() + "km");
                                typeDistanceLayout.addView(selRangeTvArray[j]);
                                if (j == 0) {
                                    //监听view
                                    selRangeTvArray[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            LinearLayout.LayoutParams paramsTypeSeekBar = new LinearLayout.LayoutParams(typeSeekBar.getLayoutParams());
                                            // Each side is inset by half a label width, which is
                                            // the distance from a row edge to the nearest label
                                            // centre; for example, 80 px labels give 40 px
                                            // margins. The params are copied from typeSeekBar but
                                            // applied to typeSeekbarLayout.
                                            paramsTypeSeekBar.setMargins(selRangeTvArray[0].getWidth() / 2, 0, selRangeTvArray[0].getWidth() / 2, 0);
                                            typeSeekbarLayout.setLayoutParams(paramsTypeSeekBar);
                                            // The maximum is count − 1, so each progress step is
                                            // one label index. For example, 5 ranges give progress
                                            // 0 to 4.
                                            // setMax reports progress 0 to the seekbar listener,
                                            // which moves selRangeIndex, so the saved index is
                                            // kept aside for setProgress.
                                            int savedIndex = selRangeIndex;
                                            typeSeekBar.setMax(perPosition - 1);
                                            typeSeekBar.setProgress(savedIndex);
                                            takeSeekbar.setVisibility(View.VISIBLE);
                                            // The 100 ms delay runs after the custom seekbar has
                                            // just been made visible. If the server marked no
                                            // entry checked, the first entry is chosen, flagged
                                            // checked in the bean and highlighted, so
                                            // selRangeIndex is at least 0 once this has run.
                                            takeSeekbar.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (selRangeIndex == -1) {
                                                        selRangeIndex = 0;
                                                        orderType.getData().getSel_range().get(selRangeIndex).setChecked(1);
                                                        selRangeTvArray[selRangeIndex].setTextColor(0xffE96002);
                                                    }
                                                    takeSeekbar.setProgressIndex(selRangeIndex);
                                                }
                                            }, 100);
                                            selRangeTvArray[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        }
                                    });
                                }
                                // The raw values, collected in label order, are handed to the
                                // custom seekbar after the loop.
                                takeList.add(orderType.getData().getSel_range().get(j).getValue());
                            }
                            takeSeekbar.setData(takeList);
                        }

                        // The provider range repeats the steps above without the plain SeekBar
                        // sizing and feeds storeTakeSeekbar.
                        if (orderType.getData() != null && orderType.getData().getProvider_range() != null &&
                                orderType.getData().getProvider_range().size() > 0) {
                            titleBar.getRightText().setVisibility(View.VISIBLE);
                            providerRangeTvArray = new TextView[orderType.getData().getProvider_range().size()];
                            final int perPosition = orderType.getData().getProvider_range().size();
                            final List<Integer> takeList = new ArrayList<>();
                            for (int j = 0; j < orderType.getData().getProvider_range().size(); j++) {
                                if (orderType.getData().getProvider_range().get(j).getChecked() == 1) {
                                    providerRangeIndex = j;
                                }
                                providerRangeTvArray[j] = new TextView(OrderTypeActivity.this);
                                providerRangeTvArray[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                providerRangeTvArray[j].setLayoutParams(lp);
                                providerRangeTvArray[j].setGravity(Gravity.CENTER);
                                if (providerRangeIndex == j) {
                                    providerRangeTvArray[j].setTextColor(0xffE96002);
                                } else {
                                    providerRangeTvArray[j].setTextColor(0xff323232);
                                }
                                providerRangeTvArray[j].setText(orderType.getData().getProvider_range().get(j).getValue() + "m");
                                storeDistanceLayout.addView(providerRangeTvArray[j]);
                                if (j == 0) {
                                    //监听view
                                    providerRangeTvArray[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            // Only the custom seekbar is revealed and positioned
                                            // here; the 100 ms delay and the fallback to index 0
                                            // work as in the delivery-range block.
                                            storeTakeSeekbar.setVisibility(View.VISIBLE);
                                            storeTakeSeekbar.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (providerRangeIndex == -1) {
                                                        providerRangeIndex = 0;
                                                        orderType.getData().getProvider_range().get(providerRangeIndex).setChecked(1);
                                                        providerRangeTvArray[providerRangeIndex].setTextColor(0xffE96002);
                                                    }
                                                    storeTakeSeekbar.setProgressIndex(providerRangeIndex);
                                                }
                                            }, 100);
                                            providerRangeTvArray[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        }
                                    });
                                }
                                takeList.add(orderType.getData().getProvider_range().get(j).getValue());
                            }
                            storeTakeSeekbar.setData(takeList);
                        }

                        // The order range repeats the provider block's steps and feeds
                        // sendTakeSeekbar.
                        if (orderType.getData() != null && orderType.getData().getOrder_range() != null &&
                                orderType.getData().getOrder_range().size() > 0) {
                            titleBar.getRightText().setVisibility(View.VISIBLE);
                            orderRangeTvArray = new TextView[orderType.getData().getOrder_range().size()];
                            final int perPosition = orderType.getData().getOrder_range().size();
                            final List<Integer> takeList = new ArrayList<>();
                            for (int j = 0; j < orderType.getData().getOrder_range().size(); j++) {
                                if (orderType.getData().getOrder_range().get(j).getChecked() == 1) {
                                    orderRangeIndex = j;
                                }
                                orderRangeTvArray[j] = new TextView(OrderTypeActivity.this);
                                orderRangeTvArray[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                orderRangeTvArray[j].setLayoutParams(lp);
                                orderRangeTvArray[j].setGravity(Gravity.CENTER);
                                if (orderRangeIndex == j) {
                                    orderRangeTvArray[j].setTextColor(0xffE96002);
                                } else {
                                    orderRangeTvArray[j].setTextColor(0xff323232);
                                }
                                orderRangeTvArray[j].setText(orderType.getData().getOrder_range().get(j).getValue() + "m");
                                sendDistanceLayout.addView(orderRangeTvArray[j]);
                                if (j == 0) {
                                    //监听view
                                    orderRangeTvArray[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            sendTakeSeekbar.setVisibility(View.VISIBLE);
                                            sendTakeSeekbar.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (orderRangeIndex == -1) {
                                                        orderRangeIndex = 0;
                                                        orderType.getData().getOrder_range().get(orderRangeIndex).setChecked(1);
                                                        orderRangeTvArray[orderRangeIndex].setTextColor(0xffE96002);
                                                    }
                                                    sendTakeSeekbar.setProgressIndex(orderRangeIndex);
                                                }
                                            }, 100);
                                            orderRangeTvArray[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        }
                                    });

                                }
                                takeList.add(orderType.getData().getOrder_range().get(j).getValue());
                            }
                            sendTakeSeekbar.setData(takeList);
                        }

                        // job_time is read from the first server category only, not from the 全部
                        // entry. When it is 0 the tvRider notice is shown, and submitSettings uses
                        // the same field, sending the two distance limits only when it is 1.
                        if (orderType.getData().getCate().get(0).getJob_time() == 0) {
                            tvRider.setVisibility(View.VISIBLE);
                        } else {
                            tvRider.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or view error ends the callback, and its text is shown as a short
                    // toast; steps already done, such as entries added to list, are kept.
                    ToastUtils.showShort(OrderTypeActivity.this, e.toString());
                }


            }
        });
    }

    /**
     * The first call creates the adapter and hands it list; later calls only notify the adapter
     * that the data changed.
     */
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrderTypeAdapter(this, list);
            typeRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * 初始化view
     */
    public final void bindViews() {
        typeDistanceLayout = findViewById(R.id.order_type_distance_layout);//配送距离textview
        typeRecyclerView = findViewById(R.id.order_type_recyclerview);
        typeSeekbarLayout = findViewById(R.id.order_type_seekbar_layout);//配送距离seekbar

        storeDistanceLayout = findViewById(R.id.order_store_distance_layout);//到店距离textview
        sendDistanceLayout = findViewById(R.id.order_send_distance_layout);
        storeSeekbarLayout = findViewById(R.id.order_store_seekbar_layout);//到店距离seekbar
        sendSeekbarLayout = findViewById(R.id.order_send_seekbar_layout);

        tvRider = findViewById(R.id.tv_order_type_rider);

        // The plain SeekBar stays hidden, but loadShopType still sizes and sets it, and its
        // listener below keeps selRangeIndex and the km labels updated.
        typeSeekBar = findViewById(R.id.order_type_seekbar);
        typeSeekBar.setVisibility(View.GONE);
        storeTakeSeekbar = (CustomTakeSeekbar) findViewById(R.id.custom_take_store_seekbar);
        storeTakeSeekbar.setVisibility(View.INVISIBLE);
        // Each custom seekbar listener greys every label in its row, highlights the one at index
        // and stores index. The label array is created in loadShopType, and index is a position in
        // it.
        storeTakeSeekbar.setIdataBridge(new CustomTakeSeekbar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                for (int j = 0; j < providerRangeTvArray.length; j++) {
                    providerRangeTvArray[j].setTextColor(0xff323232);
                }
                providerRangeTvArray[index].setTextColor(0xffE96002);
                providerRangeIndex = index;
            }
        });
        sendTakeSeekbar = (CustomTakeSeekbar) findViewById(R.id.custom_take_send_seekbar);
        sendTakeSeekbar.setVisibility(View.INVISIBLE);
        sendTakeSeekbar.setIdataBridge(new CustomTakeSeekbar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                for (int j = 0; j < orderRangeTvArray.length; j++) {
                    orderRangeTvArray[j].setTextColor(0xff323232);
                }
                orderRangeTvArray[index].setTextColor(0xffE96002);
                orderRangeIndex = index;
            }
        });
        takeSeekbar = (CustomTakeSeekbar) findViewById(R.id.custom_take_seekbar);
        takeSeekbar.setVisibility(View.INVISIBLE);
        takeSeekbar.setIdataBridge(new CustomTakeSeekbar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                for (int j = 0; j < selRangeTvArray.length; j++) {
                    selRangeTvArray[j].setTextColor(0xff323232);
                }
                selRangeTvArray[index].setTextColor(0xffE96002);
                selRangeIndex = index;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Categories scroll horizontally; orientation 0 is DividerItemDecoration's HORIZONTAL
        // constant, which matches the layout manager.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        typeRecyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, 0);
        divider.setDrawable(getResources().getDrawable(R.drawable.recyclerview_horizontal_order_type_line));
        typeRecyclerView.addItemDecoration(divider);
        typeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is used directly as a label index, which works because the maximum is
                // the label count minus one.
                AppLogger.logDefault("i===" + progress + ",b=" + fromUser);
                for (int j = 0; j < selRangeTvArray.length; j++) {
                    selRangeTvArray[j].setTextColor(0xff323232);
                }
                selRangeTvArray[progress].setTextColor(0xffE96002);
                selRangeIndex = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Sends the current choices and closes the screen on success. Categories come from the checked
     * flags in list, and the distances are looked up by the stored indexes that loadShopType's
     * layout callbacks set.
     */
    public final void submitSettings() {
        boolean  hasChecked= false;
        // At least one category, the 全部 entry included, must be checked; otherwise a toast is
        // shown and nothing is sent.
        for (int i = 0; i <list.size() ; i++) {
            if(list.get(i).getChecked()==1){
                hasChecked=true;
                break;
            }
        }
        if(!hasChecked){
            ToastUtils.showIfEnabled(this,"请选择接单类型!");
            return;
        }
        String cate = "";
        // Checked values are joined with commas and the trailing comma is dropped; for example,
        // checked values 1, 4 and 7 give "1,4,7," and then "1,4,7".
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChecked() == 1) {
                cate += list.get(i).getValue() + ",";
            }
        }
        if (cate.length() > 1 && cate.substring(cate.length() - 1, cate.length()).contains(","))
            cate = cate.substring(0, cate.length() - 1);//去掉结尾的","

        Map<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.instance.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("shop_cate", cate);
        // range is always sent; the provider and order distances are sent only when the first
        // server category's job_time is 1, matching the tvRider rule in loadShopType.
        params.put("range", orderType.getData().getSel_range().get(selRangeIndex).getValue());
        if (orderType.getData().getCate().get(0).getJob_time() == 1) {
            params.put("provider_distance", orderType.getData().getProvider_range().get(providerRangeIndex).getValue());
            params.put("order_distance", orderType.getData().getOrder_range().get(orderRangeIndex).getValue());
        }
        AppLogger.logDefault("a====" + cate + ",range=" + orderType.getData().getSel_range().get(selRangeIndex).getValue());
        String url = ApiConfig.apiV1Url + "shop/type-update";
        loadingView.setBackgroundColor(0xFFFFFF);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().updateShopType(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject successZero) {
                try {
                    JSONObject json = new JSONObject(successZero.toString());
                    String code = json.optString("code");
                    String msg = json.optString("message");
                    // On code "0" the same OrderSetEvent as the back button is posted, the server
                    // message is toasted and the screen closes; any other code only shows the
                    // message and leaves the screen open.
                    if (code.equals("0")) {
                        OrderSetBean orderSetBean = new OrderSetBean();
                        orderSetBean.setOrderSet(true);
                        EventBus.getDefault().post(new OrderSetEvent(orderSetBean));

                        ToastUtils.showShort(OrderTypeActivity.this, msg);
                        finish();
                    } else {
                        ToastUtils.showShort(OrderTypeActivity.this, msg);
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(OrderTypeActivity.this, e.toString());
                }


            }
        });

    }
}
