/*
 * Shows one tall rule image that spans the screen width under a dark title bar and status bar.
 * initData calls loadRulePicture, which has Glide decode the drawable at full size. When the
 * bitmap arrives, the callback sizes the image view to the screen width and to a height scaled
 * from the bitmap's aspect ratio.
 */
package com.dalvera.rider.level;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;

import app.util.DensityUtils;

public class LevelRuleActivity extends SwipeBaseHeadActivity {

    @Override
    public void initData() {
        loadRulePicture();
    }

    @Override
    public void initStatusBar() {
        // setStatusBarColor exists only from Lollipop on, so older versions keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xff212233);
            setLightStatusBar(false);
        }
    }

    @Override
    public void initView() {
        // A single space leaves the title area blank while the back button stays.
        titleBar.setTitleBarText(" ");
        titleBar.setTitleBarTextSize(16);
        titleBar.setBackImageView(R.drawable.left_btn);
        titleBar.setTitleBarTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(0xff212233);
    }

    /**
     * 加载配送员等级制度图片
     */
    public final void loadRulePicture() {

        final ImageView levelImage = findViewById(R.id.iv_level_rule);

        // SIZE_ORIGINAL asks Glide for the bitmap at its own pixel size, so the width and height
        // read in the callback are the image's own, not the view's.
        Glide.with(this).asBitmap().centerCrop().load(R.drawable.deliverymanlevelrule_pic).
                into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                //根据原始图片比例和当前屏幕宽度，得到新高度
                int newHeight = DensityUtils.getScreenWidth(LevelRuleActivity.this) * height / width;

                // With the height from above, a 750x3000 bitmap on a 1080-pixel-wide screen gets
                // 1080*3000/750 = 4320; multiplying before dividing keeps that integer result
                // exact.
                ViewGroup.LayoutParams params = levelImage.getLayoutParams();
                params.height = newHeight;
                params.width = DensityUtils.getScreenWidth(LevelRuleActivity.this);
                levelImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level_rule;
    }
}
