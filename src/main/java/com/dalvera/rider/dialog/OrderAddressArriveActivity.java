/*
 * Lets a rider confirm the address where they arrived for an order, shown as a bottom-anchored,
 * dialog-style activity. On creation it gets one location fix through AMapLocationUtils, shows
 * that address as the title and runs an asynchronous POI search within 500 metres, whose results
 * fill the RecyclerView. currentAddress and currentLocation hold the choice that will be
 * submitted. They start as the located address, change when a list item is tapped, and revert to
 * the located address when the title is tapped. The OK button posts the order number and the
 * chosen address; on success it posts a refresh event and finishes with result code 3.
 */
package com.dalvera.rider.dialog;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.AddressArriveBean;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.dalvera.rider.widget.LoadingView;

import app.common.core.adapter.AddressArriveAdapter;
import app.listener.GeocodeListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderAddressArriveActivity extends AppCompatActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    public FrameLayout photoSelectLayout;
    public ImageView closeButton;
    public TextView titleView;
    public ImageView selectIcon;
    public TextView relocationView;
    public RecyclerView recyclerView;
    public AddressArriveAdapter adapter;
    public TextView okButton;

    public AMapLocationUtils locationUtils;
    /**
     * One query object is reused for every search, and onPoiSearched compares each result's query
     * against it by equality, so results belonging to any other query are dropped.
     */
    public PoiSearch.Query query;
    public PoiSearch poiSearch;
    /**
     * Raw search results whose indexes match addressList one to one, because refreshPoiList
     * rebuilds addressList from this list in order; the item click handler relies on that match.
     */
    public List<PoiItem> poiItems = new ArrayList<>();
    public List<AddressArriveBean> addressList = new ArrayList<>();

    /**
     * The original pair keeps the last located position so a title tap can restore it; the current
     * pair is what submitAddress sends, with the location written as [longitude,latitude].
     */
    public String originalAddress;
    public String originalLocation;
    public String currentAddress;
    public String currentLocation;

    /**
     * 提交地址
     */
    public final void submitAddress() {
        // order_no comes from the launching intent's orderId extra, and the access token is read
        // from preferences under key, falling back to an empty string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.5");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("order_no", getIntent().getStringExtra("orderId"));
        params.put("current_address", currentAddress);
        params.put("current_location", currentLocation);

        AppLogger.logDefault("current_address======" + currentAddress);
        AppLogger.logDefault("current_location======" + currentLocation);

        // The loading view is attached to the activity's root layout and handed to the
        // ApiSubscriber for this request.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(this, findViewById(R.id.order_address_arrive_layout));
        builder.setMessage("");
        LoadingView mLoadingView = builder.build();
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().submitArriveAddress(params), new ApiSubscriber<HttpResult>(mLoadingView) {
            @Override
            public void onSuccess(HttpResult bean) {
                // Only a success code closes the screen; any other response leaves it open, so the
                // rider can tap OK again.
                if (bean.isSuccessCode()) {
                    EventBus.getDefault().post(new FragmentRefreshEvent(false, true, true, false));
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    // Result code 3 with refresh set to true tells the calling screen to reload,
                    // while the EventBus post informs subscribed fragments.
                    setResult(3, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 刷新列表数据
     */
    public final void refreshPoiList() {
        // Rebuilds addressList from poiItems in the same order, or empties it when there are none,
        // so every new search also drops any earlier selection marks.
        if (poiItems != null && poiItems.size() > 0) {
            addressList.clear();
            for (PoiItem poiItem : poiItems) {
                AddressArriveBean addressArriveBean = new AddressArriveBean();
                addressArriveBean.setTitle(poiItem.getTitle());
                addressArriveBean.setSnippet(poiItem.getSnippet());
                addressList.add(addressArriveBean);
            }
        } else {
            addressList.clear();
        }
        recyclerView.scrollToPosition(0);
        // The adapter is created on the first call and wraps addressList itself, so later calls
        // only mutate that list and call notifyDataSetChanged.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AddressArriveAdapter(this, addressList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AddressArriveAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads poiItems at the clicked position, which depends on poiItems and
                    // addressList having the same order and length.
                    currentAddress = poiItems.get(position).getTitle();
                    String location = poiItems.get(position).getLatLonPoint().toString();
                    if (!TextUtils.isEmpty(location)) {
                        location = location.replace("[", "");
                        location = location.replace("]", "");
                    }
                    // swap the two coordinates into [longitude,latitude] order
                    String[] temp = location.split(",");
                    // For a point whose string form is 30.5,114.3 the result is [114.3,30.5], the
                    // same format startLocating builds; if the split does not give exactly two
                    // parts, the stripped string is kept as it is.
                    if (temp != null && temp.length == 2) {
                        location = "[" + temp[1] + "," + temp[0] + "]";
                    }
                    currentLocation = location;
                    // Clears every row first so that only one row is marked selected at a time.
                    for (AddressArriveBean addressArriveBean : addressList) {
                        addressArriveBean.setSelect(false);
                    }
                    addressList.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();

                    // Hiding selectIcon shows that the located address is no longer the choice; a
                    // title tap or a relocation shows it again.
                    selectIcon.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public final void initViews() {
        photoSelectLayout = findViewById(R.id.photo_select_layout);
        closeButton = findViewById(R.id.order_address_arrive_close);
        titleView = findViewById(R.id.order_address_arrive_title);
        selectIcon = findViewById(R.id.order_address_arrive_select);
        relocationView = findViewById(R.id.order_address_arrive_relocation);
        recyclerView = findViewById(R.id.order_address_arrive_recycler);
        okButton = findViewById(R.id.order_address_arrive_ok);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        closeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        relocationView.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Keyword, type and city are empty, so the search area comes only from the bound set in
        // runPoiSearch, and results are limited to the first page of 10.
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(10);
        query.setPageNum(1);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        locationUtils = new AMapLocationUtils(this);
        // Locating starts at once, and the title and list fill in when the first fix arrives.
        startLocating();
    }

    public final void startLocating() {
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(AMapLocation location, LocationSource.OnLocationChangedListener listener, String code) {
                // Stops after the first result, so each call yields a single fix; the relocate
                // button calls this method again to refresh.
                locationUtils.stopLocating();

                // The latitude is cast to an int, so only fixes with a latitude of at least 1
                // degree are cached. For example, 0.7 becomes 0 and -12.3 becomes -12, and in both
                // cases the saved loclat and loclong stay unchanged.
                int updateLoc = (int) location.getLatitude();
                if (updateLoc > 0) {
                    GeoBitmapUtil.PrefsStore.setString("loclat", location.getLatitude() + "");
                    GeoBitmapUtil.PrefsStore.setString("loclong", location.getLongitude() + "");
                }

                runPoiSearch(location.getLatitude(), location.getLongitude());

                titleView.setText(location.getAddress() + "");
                originalAddress = location.getAddress();
                // Coordinates are stored as [longitude,latitude], the same order the list click
                // handler produces.
                originalLocation = "[" + location.getLongitude() + "," + location.getLatitude() + "]";
                currentAddress = location.getAddress();
                currentLocation = "[" + location.getLongitude() + "," + location.getLatitude() + "]";

                // Each new fix resets the choice to the located address and clears any list
                // selection.
                for (AddressArriveBean addressArriveBean : addressList) {
                    addressArriveBean.setSelect(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                selectIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult result, String code) {

            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showCenter(OrderAddressArriveActivity.this, errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_address_arrive_close:
                finish();
                break;
            case R.id.order_address_arrive_ok:
                // An empty address is sent as an empty string, and a missing location falls back
                // to GeoBitmapUtil.getLocation().
                if (TextUtils.isEmpty(currentAddress)) {
                    currentAddress = "";
                }
                if (TextUtils.isEmpty(currentLocation)) {
                    currentLocation = GeoBitmapUtil.getLocation();
                }

                submitAddress();
                break;
            case R.id.order_address_arrive_title:
                selectIcon.setVisibility(View.VISIBLE);
                // Tapping the title reselects the located address and unmarks every list row.
                currentAddress = originalAddress;
                currentLocation = originalLocation;

                for (AddressArriveBean addressArriveBean : addressList) {
                    addressArriveBean.setSelect(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.order_address_arrive_relocation:
                // The icon spins once over one second as feedback only; the animation runs
                // independently of when locating finishes.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.order_address_arrive_relocation_icon), "rotation", 0f, 360f);
                objectAnimator.setDuration(1000);
                objectAnimator.start();

                startLocating();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address_arrive);

        // The window is stretched to full width, wraps its content height and sits at the bottom;
        // setLayout(-1, -2) applies MATCH_PARENT and WRAP_CONTENT once more.
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        getWindow().setLayout(-1, -2);
        // Touching outside the window finishes the activity.
        setFinishOnTouchOutside(true);

        initViews();
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Results for any query other than the current one are ignored and leave the list
                // unchanged.
                if (poiResult.getQuery().equals(query)) {
                    poiItems.clear();
                    poiItems.addAll(poiResult.getPois());
                    if (poiItems != null && poiItems.size() > 0) {
                        refreshPoiList();
                    } else {
                        refreshPoiList();
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                poiItems.clear();
                refreshPoiList();
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A failed search empties the list instead of leaving older results on screen.
            poiItems.clear();
            refreshPoiList();
        }
    }

    /**
     * 获取周边位置
     */
    public final void runPoiSearch(double latitude, double longitude) {
        AppLogger.logDefault("latitude==" + latitude + ",longitude==" + longitude);
        // Searches a 500 metre radius around the given point, reusing the same PoiSearch and
        // query; results arrive in onPoiSearched.
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 500);
        poiSearch.setBound(searchBound);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }
}
