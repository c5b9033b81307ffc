/*
 * Shows one activity's image in a dialog. A tap on the image starts OrderRewardActivity with the
 * activity's id and type, and any click on the two registered views then dismisses the dialog.
 * layerBean must be non-null before onCreate, since its image is read there and its ids are read
 * on click.
 */
package com.dalvera.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.reward.ActivityLayerBean;
import com.dalvera.rider.reward.OrderRewardActivity;

import app.util.ImageLoader;

/**
 * 首页活动弹窗：显示活动图片，点图片打开该活动的详情，点关闭收起。
 */
public class ActivityDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public ActivityLayerBean layerBean;

    public ActivityDialog(Context context, ActivityLayerBean layerBean) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.layerBean = layerBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_layer);
        ImageView imageView = findViewById(R.id.activity_layer_image);
        ImageLoader.loadImageInside(context, imageView, layerBean.getImage());
        imageView.setOnClickListener(this);
        findViewById(R.id.activity_layer_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_layer_image) {
            Intent intent = new Intent(context, OrderRewardActivity.class);
            intent.putExtra("activityid", layerBean.getActivity_id());
            intent.putExtra("activitytype", layerBean.getActivity_type());
            context.startActivity(intent);
        }
        // Runs for both the image and the close button, so a tap on the image also closes the
        // dialog after the activity is started.
        dismiss();
    }
}
