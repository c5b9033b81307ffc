/*
 * Wraps Glide with fixed options for each kind of image. Every request decodes as ARGB_8888 and
 * caches only the transformed resource on disk; the methods differ in scaling and in their
 * fallback drawables. loadAvatar picks its default portrait from the stored "sex" value and
 * applies AvatarTransform.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvera.rider.R;

/**
 * Glide图片加载
 */
public class ImageLoader {

    /**
     * 加载头像
     */
    public static void loadAvatar(Context context, ImageView view, String url) {
        //根据性别选择默认头像
        String sex = PrefsStore.get("sex", "0");
        // A "sex" of "0" or a missing entry gives drawer_default_portrait_w for both placeholder
        // and error; any other value gives drawer_default_portrait. The two ternaries are written
        // inversely but agree.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()
                .skipMemoryCache(false)
                .placeholder("0".equals(sex) ? R.drawable.drawer_default_portrait_w : R.drawable.drawer_default_portrait)
                .error(!"0".equals(sex) ? R.drawable.drawer_default_portrait : R.drawable.drawer_default_portrait_w)
                .transform(new AvatarTransform());
        // Passing false keeps the memory cache enabled on the request as well as in the options.
        Glide.with(context).load(url).apply(options).skipMemoryCache(false).into(view);
    }



    /**
     * 展示图片
     */
    public static void loadImage(Context context, ImageView view, String url) {
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .optionalCenterCrop();
        // With a null or empty URL no request starts, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).apply(options).into(view);
        }
    }

    /**
     * 展示图片
     */
    public static void loadImageInside(Context context, ImageView view, String url) {
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.bg_shape_white)
                .centerInside();
        // There is no empty check here, so a null URL goes to Glide as a failed load and shows
        // bg_shape_white.
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * 加载订单图片
     */
    public static void loadOrderPhoto(Context context, ImageView view, String url) {
        // fitCenter shows the whole order photo scaled to fit; a failed load shows
        // order_detail_photo_default.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.order_detail_photo_default)
                .fitCenter();
        Glide.with(context).load(url).apply(options).into(view);
    }

    /**
     * 加载图片，居中裁剪
     */
    public static void loadCenterCrop(Context context, ImageView view, String url) {
        // No placeholder or error drawable is set, so a failed load leaves the view as it was.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(view);
    }
}
