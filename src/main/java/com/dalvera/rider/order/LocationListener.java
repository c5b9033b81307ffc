/*
 * Reacts to a location request from the order detail activity. When a fix arrives, it stops
 * locating and opens a GoodsCostDialog whose confirm button is bound to a FeeClickListener
 * carrying that fix. A location error also stops locating and shows a toast asking the rider to
 * turn on location services. Reverse-geocode results are ignored.
 */
package com.dalvera.rider.order;

import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalvera.rider.mxexpand.mxview.mxdialog.GoodsCostDialog;

import app.listener.GeocodeListener;
import app.util.ToastUtils;

public class LocationListener implements GeocodeListener {
    public final OrderDetailDeal143Activity activity;

    public LocationListener(OrderDetailDeal143Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegeocodeResult(RegeocodeResult result, String locationAddress) {

    }

    @Override
    public void onLocationResult(AMapLocation location, LocationSource.OnLocationChangedListener locationChangedListener, String geocodeResult) {
        // Locating is stopped before the dialog opens, so the fee submission uses this single fix.
        activity.locationUtils.stopLocating();
        GoodsCostDialog goodsCostDialog = new GoodsCostDialog(activity);
        goodsCostDialog.confirmButton.setOnClickListener(new FeeClickListener(this, goodsCostDialog, location));
        goodsCostDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsCostDialog.dismiss();
            }
        });
        goodsCostDialog.show();
    }

    @Override
    public void onError(String result) {
        activity.locationUtils.stopLocating();
        ToastUtils.showIfEnabled(activity, "定位服务没有开启，请在设置中打开定位服务开关");
    }
}
