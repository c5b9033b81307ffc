/*
 * Lets the rider choose a delivery address for an order. Typing in the input box searches points
 * of interest through the server and fills a RecyclerView; tapping a result stores it as
 * selectedPoi and copies its name into the box. The ok button sends the POI's name parts, the
 * typed text and the coordinates to updateOrderEndInfo, then finishes with result code 2 and the
 * last keyword. The intent supplies the order number under "orderId" and either an image url or,
 * without one, quick-order text for the remark area.
 */
package com.dalvera.rider.order;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.PhotoView;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.AddressNearBean;
import com.dalvera.rider.bean.HttpResult;

import app.list.adapter.PoiAdapter;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.KeyboardUtils;
import app.util.AppLogger;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderAddressActivity extends SwipeBaseHeadActivity implements View.OnClickListener {


    public PhotoView photoView;
    public RecyclerView recyclerView;
    public EditText inputEditText;
    public TextView okButton;
    public PoiAdapter adapter;
    /**
     * One shared list that requestPois refills and the adapter reads, so it is cleared and
     * refilled rather than replaced.
     */
    public List<AddressNearBean.PoisBean> pois = new ArrayList<>();
    /**
     * city holds the name of the last tapped POI, which the text watcher compares against to skip
     * a search; keyword is the last searched text, returned to the caller.
     */
    public String city = "", keyword = "";
    /**
     * Null until a search result is tapped; the ok button does nothing while it is null.
     */
    public AddressNearBean.PoisBean selectedPoi;
    public RelativeLayout remarkLayout;
    public TextView remarkText;
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_address;
    }

    @Override
    public void initData() {
        initViews();
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("请填写送达地址");
        titleBar.setTitleBarTextSize(16);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setBackImageView(R.drawable.arrow_return);
    }

    /**
     * Shows the list only when pois has entries. The adapter is created on the first call only,
     * and later calls just notify it because it wraps the same pois list.
     */
    public final void refreshPoiList() {
        if (pois != null && pois.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // 初始化默认的PoiAdapter
            adapter = new PoiAdapter(this, pois);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new PoiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // city is set before setText, so the afterTextChanged that setText triggers
                    // sees equal text and does not search again.
                    selectedPoi = pois.get(position);
                    city = pois.get(position).getName();
                    inputEditText.setText("" + pois.get(position).getName());
                    // Puts the cursor after the trimmed name.
                    inputEditText.setSelection(inputEditText.getText().toString().trim().length());
                    // Empties the results and hides the list at once, so the old matches vanish
                    // after a pick.
                    pois.clear();
                    recyclerView.setVisibility(View.GONE);
                    KeyboardUtils.hideKeyboard(OrderAddressActivity.this);
                }
            });
        }
    }

    public final void initViews() {
        photoView = findViewById(R.id.order_address_photo_view);
        recyclerView = findViewById(R.id.order_address_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list stays hidden until a search returns results.
        recyclerView.setVisibility(View.GONE);

        inputEditText = findViewById(R.id.order_address_input);
        okButton = findViewById(R.id.order_address_ok);
        okButton.setOnClickListener(this);
        remarkLayout = findViewById(R.id.ll_remark);
        remarkText = findViewById(R.id.tv_remark);
        String url = getIntent().getStringExtra("url");
        String text = getIntent().getStringExtra("quick_order_text");
        photoView.enable();
        // With no image url, the photo is hidden and the quick-order text is shown in the remark
        // area instead.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageInside(this, photoView, url);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(text);
            photoView.setVisibility(View.GONE);
        }

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input hides the list; any other text shows it, scrolled to the top for new
                // results.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.scrollToPosition(0);
                }
            // Every edit triggers a search unless the trimmed text equals the tapped POI's name.
            // The city sent comes from stored preferences, not from the field of the same name.
            if (!city.equals(s.toString().trim())){
                String city = GeoBitmapUtil.PrefsStore.getString("city", "");
                AppLogger.logDefault("city=========" + city);
                requestPois(city, s.toString());
                keyword = s.toString();
            }

            }
        });
    }

    public final void submitAddress() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("order_no", getIntent().getStringExtra("orderId"));
        // The address joins the POI's pname, cityname and adname values and the trimmed typed text
        // with no separator; for example, "A", "B", "C" and "D" give "ABCD".
        params.put("end_address", selectedPoi.getPname() + selectedPoi.getCityname() + selectedPoi.getAdname() + inputEditText.getText().toString().trim());
        // Quote characters are stripped before the value is bracketed; for example, a location of
        // "116.4,39.9" wrapped in quotes is sent as [116.4,39.9].
        String location = selectedPoi.getLocation().replace("\"", "");
        params.put("end_location", "[" + location + "]");
        params.put("end_mobile", "");
        params.put("end_linkman", "");
        AppLogger.logDefault("end_location========[" + location + "]");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().updateOrderEndInfo(params), new ApiSubscriber<HttpResult>(loadingView) {
            @Override
            public void onSuccess(HttpResult o) {
                // Only a success code returns to the caller; other replies leave the page open.
                if (o.isSuccessCode()) {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    intent.putExtra("keyword", keyword);
                    // Result code 2 carries refresh=true and the last searched keyword back to the
                    // starting activity.
                    setResult(2, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_address_ok:
                // Without a tapped POI there are no coordinates to send, so the tap is ignored
                // silently.
                if (selectedPoi == null) {
                    return;
                }
                // A POI alone is not enough; the box must also hold non-blank text, or a toast
                // asks for the address.
                if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    ToastUtils.showIfEnabled(this, "请输入收货人地址");
                    return;
                }
                submitAddress();
                break;
        }
    }

    /**
     * Asks the server for page 1 with up to 15 POIs matching keyword in the given city.
     */
    public final void requestPois(String city, String keyword) {
        HashMap<String, Object> params = new HashMap<>();
        // 传入城市
        params.put("city", city);
        // 传入搜索关键词
        params.put("keywords", keyword);
        // 每页返回结果数量
        params.put("limit", "15");
        // 页码
        params.put("page", "1");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().searchAddress(params), new ApiSubscriber<HttpResult<AddressNearBean>>() {
            @Override
            public void onSuccess(HttpResult<AddressNearBean> o) {
                if (o.isSuccessCode()) {
                    if (o.getData() != null) {
                        // A successful reply with data always replaces the old results; an empty
                        // one leaves pois empty, and refreshPoiList then hides the list.
                        pois.clear();
                        if (o.getData().getPois() != null && o.getData().getPois().size() > 0) {
                            pois.addAll(o.getData().getPois());
                            refreshPoiList();
                        } else {
                            refreshPoiList();
                        }
                    }
                }
            }
        });
    }

}
