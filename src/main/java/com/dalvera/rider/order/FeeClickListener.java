/*
 * Handles the confirm tap on the goods-cost dialog. It reads the entered fee and packs it into a
 * request map with the order number from the activity and the rider's position from the fix
 * LocationListener received. It then submits the map through RetrofitClient, with a
 * FeeSubmitCallback that holds this listener so the reply can reach the same dialog and activity.
 * The location is fixed when the listener is built, so every tap reports that one position.
 */
package com.dalvera.rider.order;

import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxview.mxdialog.GoodsCostDialog;

import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;

import java.util.HashMap;

public class FeeClickListener implements View.OnClickListener {
    public final LocationListener locationListener;
    public final AMapLocation location;
    public final GoodsCostDialog dialog;

    public FeeClickListener(LocationListener locationListener, GoodsCostDialog goodsCostDialog, AMapLocation location) {
        this.locationListener = locationListener;
        this.dialog = goodsCostDialog;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        String fee = dialog.getFee();
        // An empty fee returns here, so no request is sent and the dialog is not dismissed.
        if (TextUtils.isEmpty(fee)) {
            return;
        }
        // Coordinates go longitude first as a bracketed pair; for example, longitude 116.4 and
        // latitude 39.9 give "[116.4,39.9]".
        String currentLocation = "[" + location.getLongitude() + "," + location.getLatitude() + "]";
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.1");
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("order_no", locationListener.activity.orderNo);
        params.put("current_address", location.getPoiName());
        params.put("current_location", currentLocation);
        params.put("fee", fee);
        // Sets a transparent background and loading text on the shared loading view, which
        // FeeSubmitCallback receives below, before the request starts.
        locationListener.activity.loadingView.setBackgroundColor(locationListener.activity.getResources().getColor(R.color.transparent));
        locationListener.activity.loadingView.getTextView().setText("加载中...");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().submitGoodsFee(params), new FeeSubmitCallback(this, locationListener.activity.loadingView));
    }
}
