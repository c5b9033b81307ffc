/*
 * Supplies banner pages from DataBean items: onCreateHolder inflates banner_image as an ImageView
 * inside a BannerImageHolder, and onBindView loads the item's imageUrl into it with Glide.
 */
package app.banner;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvera.rider.R;
import com.dalvera.rider.level.bean.DataBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<DataBean, BannerImageHolder> {

    // 0 代表圆角，1 代表直角
    public int cornerStyle = 0;

    public BannerImageAdapter(List<DataBean> mData, int style) {
        super(mData);
        cornerStyle = style;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        //通过裁剪实现圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cornerStyle == 0) {
            // Clips to radius 20 only on Lollipop or newer with cornerStyle 0; the style is read
            // when a holder is created, so later changes affect only new pages.
            BannerUtils.setBannerRound(imageView, 20);
        }
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
        Glide.with(holder.itemView).load(data.imageUrl).into(holder.image);
    }
}
