/*
 * Searches for addresses by keyword within a city and returns the one the user picks to the
 * calling screen. Each edit to the search box posts the city and keywords to the server's
 * map/search endpoint. The reply is turned into maps with city, name, address, longitude and
 * latitude keys, stored in poiList, which backs the AutoTextAdapter. Tapping a row reads that
 * row's map back. With type 1 the screen returns an address string and a "[lng,lat]" string under
 * result code 1. With type 0 it returns a ProjectLocation under code 1994. The city comes from the
 * Intent, then from saved preferences, and can be changed through ActivityCity using request code
 * 1683.
 */
package com.dalvera.rider.mxexpand.mxhelper.mxmap;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.city.ActivityCity;
import com.dalvera.rider.bean.AddressNearBean;
import com.dalvera.rider.bean.ProjectLocation;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.utils.AMapLocationUtils;

import app.listener.StringResultListener;
import app.config.ApiConfig;
import app.ui.adapter.AutoTextAdapter;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 获取地址列表界面
 */
public class GetLocationActivity extends BaseActivity implements View.OnClickListener {


    public EditText searchInput;
    /**
     * Used as the search scope on every request. An empty value is refilled from the saved "city"
     * preference before each search.
     */
    public String city = "";
    public ListView listView;
    public AutoTextAdapter adapter;
    /**
     * searchPoi clears and refills this same list in place, then calls notifyDataSetChanged on the
     * adapter that was built from it.
     */
    public List<Map<String, Object>> poiList;
    public TextView selectCityText;
    public ImageView clearImage;
    public TextView finishText;
    public TextView emptyText;
    /**
     * Chooses how a tapped row is returned: 1 and 0 each set a result and finish, and any other
     * value, including the default -1, leaves the screen open.
     */
    public int type = -1;
    /**
     * Holds the raw beans from the most recent search reply. Rows are built from these beans, but
     * taps read poiList.
     */
    public List<AddressNearBean.PoisBean> addressList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_location;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        GeoBitmapUtil.onLog("地址搜索");
        poiList = new ArrayList<>();
        new AMapLocationUtils(this);
        emptyText = findViewById(R.id.tv_none_result);
        searchInput = findViewById(R.id.et_location_show);
        listView = findViewById(R.id.mListView);
        selectCityText = findViewById(R.id.tv_select_city);
        clearImage = findViewById(R.id.iv_clear);
        finishText = findViewById(R.id.tv_finish);

        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        type = intent.getIntExtra("type", -1);
        // With no "city" extra, the city last saved in preferences is used, or "" if none was
        // saved.
        if (city == null) {
            city = GeoBitmapUtil.PrefsStore.getString("city", "");
        }
        selectCityText.setText(city);
        try {
            // A "list" extra can pre-fill the results with maps that use the same keys searchPoi
            // produces. Without it, the list starts empty and the empty view is shown.
            poiList = (ArrayList) getIntent().getSerializableExtra("list");
            if (poiList == null) {
                poiList = new ArrayList<>();
            }

            updateEmptyView();
            adapter = new AutoTextAdapter(this, poiList);
            listView.setAdapter(adapter);
        } catch (Exception e) {
        }


    }

    @Override
    public void initListener() {
        selectCityText.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        finishText.setOnClickListener(this);
        searchInput.addTextChangedListener(searchWatcher);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes poiList directly. Latitude and longitude come back as
                // the boxed doubles that searchPoi stored.
                Map<String, Object> addressMap = poiList.get(position);

                Double lat = (Double) addressMap.get("latitude");
                Double lng = (Double) addressMap.get("longitude");
                String name = addressMap.get("name").toString();
                String address = addressMap.get("address").toString();

                ProjectLocation projectLocation = new ProjectLocation();
                projectLocation.lat = lat;
                projectLocation.lng = lng;
                projectLocation.poiname = name;
                projectLocation.address = address;
                String citysss = addressMap.get("city").toString();
                // An entry whose city is empty falls back to the screen's current city.
                if (citysss != null && !citysss.equals("")) {
                    projectLocation.city = citysss;
                } else {
                    projectLocation.city = city;
                }
                // With longitude 116.39 and latitude 39.91 the location extra is "[116.39,39.91]".
                // The address extra is the screen city joined directly to the row's address.
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("address", city + address);
                    intent.putExtra("location", "[" + lng + ',' + lat + ']');
                    setResult(1, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectd_location_key", projectLocation);
                    if (type == 0) {
                        setResult(1994, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 1683 request is handled, and resultCode is not checked, so any reply that
        // carries data replaces the city.
        if (requestCode == 1683 && data != null) {
            city = data.getStringExtra("city");
            selectCityText.setText(city);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_select_city:
                // The city picker is started the same way for every type, with type passed along.
                if (type == 1) {
                    intent.setClass(this, ActivityCity.class);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 1683);
                } else {
                    intent.setClass(this, ActivityCity.class);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 1683);
                }
                break;

            case R.id.iv_clear:
                // Setting the text fires searchWatcher, so clearing the box also sends a search
                // with empty keywords.
                searchInput.setText("");
                break;

            case R.id.tv_finish:
                finish();
                break;
        }
    }


    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The city is checked again on each edit, because ActivityCity's result can set it to
            // null or "".
            if (city == null || city.equals("")) {
                city = GeoBitmapUtil.PrefsStore.getString("city", "");
            }

            // Every text change sends one request; replies that arrive later overwrite the list
            // with their own results.
            searchPoi(city, s.toString());

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 根据结果列表切换空视图与列表的显示
     */
    public final void updateEmptyView() {
        if (poiList == null || poiList.size() == 0) {//数据集为空时
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 地址检索
     */
    public final void searchPoi(String city, String keywords) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("keywords", keywords);
        // Only the first page of at most 15 results is requested.
        params.put("limit", "15");
        params.put("page", "1");

        String url = ApiConfig.apiV1Url + "map/search";
        HttpRequests.postRequest(url, params, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    String message = object.optString("message");
                    JSONObject object2 = object.optJSONObject("data");
                    // A code of "0" marks success; any other code shows the server's message and
                    // leaves the list unchanged.
                    if (code.equals("0")) {
                        // An empty "pois" or a missing "data" object leaves the earlier results
                        // showing.
                        if (object2 == null || TextUtils.isEmpty(object2.optString("pois"))) {
                            ToastUtils.showWithLog(GetLocationActivity.this, "附近无该地址数据!");
                        } else {
                            if (poiList != null) {
                                // The list is cleared before parsing, so if the parse returns null
                                // the list is empty and the view is refreshed to match.
                                poiList.clear();
                            }
                            // The "pois" string is parsed with fastjson into beans that have name,
                            // address, cityname and location fields.
                            addressList = JSON.parseArray(object2.optString("pois"), AddressNearBean.PoisBean.class);

                            if (addressList == null) {
                                updateEmptyView();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            int size = addressList.size();
                            for (int i = 0; i < size; i++) {
                                if (addressList.get(i).name == null) {
                                    // One entry without a name ends the loop early; entries
                                    // already added are still shown.
                                    break;
                                }
                                String name = addressList.get(i).name;
                                String address = addressList.get(i).address;
                                String cityname = addressList.get(i).cityname;
                                // The location is "longitude,latitude", so "116.39,39.91" gives a
                                // = 116.39, stored as longitude, and b = 39.91, stored as
                                // latitude.
                                String[] split = addressList.get(i).location.split(",");
                                double a = Double.parseDouble(split[0]);
                                double b = Double.parseDouble(split[1]);
                                Map<String, Object> poiItem = new HashMap<>();
                                // Appending "" turns a null field into text, so toString in the
                                // item click never meets a null value.
                                poiItem.put("city", cityname + "");
                                poiItem.put("name", name + "");
                                poiItem.put("address", address + "");
                                poiItem.put("longitude", a);
                                poiItem.put("latitude", b);
                                poiList.add(poiItem);
                            }
                            // The empty view is refreshed only after the loop, so a reply with no
                            // usable entries shows the empty view.
                            updateEmptyView();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showWithLog(GetLocationActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the list keeps whatever state it had when
                    // parsing stopped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // Request failures show the error message and leave the current results in place.
                ToastUtils.showWithLog(GetLocationActivity.this, msg);
            }
        });
    }
}
