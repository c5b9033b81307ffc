/*
 * A Glide transformation that crops an image to a circle at the requested size. Glide uses equals,
 * hashCode and the disk cache key to decide whether cached results can be reused. The
 * transformation has no parameters, so all three depend only on the class and ID.
 */
package app.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 头像裁剪为圆形
 */
public class AvatarTransform extends BitmapTransformation {
    /**
     * Keys the disk cache, so it must change whenever the transform's output changes; otherwise
     * old cached crops are still served.
     */
    private static final String ID = "app.util.AvatarTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is the charset constant Glide's Key interface provides for building cache keys.
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, which matches hashCode returning the same value for all of
        // them.
        return o instanceof AvatarTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
