/*
 * Supplies banner pages for goods ads: each holder wraps an ImageView inflated from
 * shop_advert_image, and binding loads the first ad image URL into it with Glide.
 */
package app.banner;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.mall.GoodsAdBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class GoodsAdBannerAdapter extends BannerAdapter<GoodsAdBean, BannerImageHolder> {
    //0 代表圆角 ,1代表方形
    public int cornerStyle=0;


    public GoodsAdBannerAdapter(List<GoodsAdBean> mData) {
        super(mData);
    }
    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.shop_advert_image);
        //通过裁剪实现圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&cornerStyle==0) {
            BannerUtils.setBannerRound(imageView, 10);
        }
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, GoodsAdBean data, int position, int size) {
        // Only the first ad image is shown; an empty ad image list makes get(0) throw.
        Glide.with(holder.itemView)
                .load(data.getAd_image().get(0).getUrl())
                .into(holder.image);
    }
}
