/*
 * Shows the instruction screen for the task map. It sets up a white title bar and, once the
 * activity's data step runs, loads a bundled drawable with Glide. After decoding, it stretches the
 * image view to the full screen width and sets its height so the image keeps its aspect ratio.
 */
package com.dalvera.rider.mxhome;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;

import app.util.DensityUtils;

public class MapManualActivity extends SwipeBaseHeadActivity {



    @Override
    public int getLayoutId() {
        return R.layout.activity_map_manual;
    }

    @Override
    public void initView() {
        titleBar.setTitleBarText("任务地图使用说明");
        titleBar.setTitleBarTextSize(18);
        titleBar.setBackImageView(R.drawable.arrow_return);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.top_color));
        titleBar.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData() {
        showTaskMapPic();
    }


    /**
     * 展示任务地图缩略图
     */
    public final void showTaskMapPic() {
        final ImageView taskMapPic = findViewById(R.id.iv_task_map_pic);
        Glide.with(this).asBitmap()
                .centerCrop()
                .load(R.drawable.taskmap_companion_pic)
                .into(new SimpleTarget<Bitmap>(ViewTarget.SIZE_ORIGINAL, ViewTarget.SIZE_ORIGINAL) {

                    @Override
                    public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> transition) {
                        int width = bmp.getWidth();
                        int height = bmp.getHeight();
                        // The height is scaled to the screen width, with the multiplication done
                        // before the division so integer math keeps its precision. For example, a
                        // 750×1500 bitmap on a 1080-pixel-wide screen gives 1080*1500/750 = 2160.
                        height = (DensityUtils.getScreenWidth(MapManualActivity.this)) * height / width;
                        ViewGroup.LayoutParams layoutParams = taskMapPic.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = DensityUtils.getScreenWidth(MapManualActivity.this);
                        taskMapPic.setImageBitmap(bmp);
                    }
                });
    }
}
