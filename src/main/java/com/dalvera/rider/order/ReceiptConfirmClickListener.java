/*
 * Ends the goods-fee flow when the rider confirms the reminder dialog. It walks back through the
 * fee callback and click listener to the order detail activity, posts a FragmentRefreshEvent
 * chosen by that activity's dealStage, and finishes the activity.
 */
package com.dalvera.rider.order;

import android.view.View;

import com.dalvera.rider.eventbus.FragmentRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class ReceiptConfirmClickListener implements View.OnClickListener {
    public final FeeSubmitCallback feeSubmitCallback;

    public ReceiptConfirmClickListener(FeeSubmitCallback feeSubmitCallback) {
        this.feeSubmitCallback = feeSubmitCallback;
    }

    @Override
    public void onClick(View view) {
        OrderDetailDeal143Activity orderDetailDeal143Activity = feeSubmitCallback.feeClickListener.locationListener.activity;
        // Stages 1 and 2 post events with different first two flags; any other stage posts
        // nothing, but the activity still finishes.
        if (orderDetailDeal143Activity.dealStage == 1) {
            EventBus.getDefault().post(new FragmentRefreshEvent(true, false, true, false));
        } else if (orderDetailDeal143Activity.dealStage == 2) {
            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, true, false));
        }
        orderDetailDeal143Activity.finish();
    }
}
