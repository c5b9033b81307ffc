/*
 * Previews an image file whose path arrives in the "path" extra. It decodes a downsampled bitmap
 * and rotates it by the file's recorded orientation. Confirming returns the same path with
 * RESULT_OK, and cancelling just finishes. initView draws into imagePreview, which initData
 * assigns, so it relies on initData having run first.
 */
package com.dalvera.rider.mxexpand.mxview.mximage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;

import app.util.Base64Util2;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.lang.ref.SoftReference;

/**
 *
 * @Description 图片预览
 */

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    public ImageView imagePreview;
    public LinearLayout cancelLayout, sureLayout; // 取消 确定
    public String path;
    public SoftReference<Bitmap> bitmapRef;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initView() {
        // A missing extra yields null, and both null and empty paths end the screen with a toast.
        path = getIntent().getStringExtra("path");
        if (path == null || path.equals("")) {
            ToastUtils.showCenter(this, "图片异常,请重新选择");
            finish();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只获得图片大小
        GeoBitmapUtil.AppLog.log("-----" + path);
        // With bounds-only decoding this returns no bitmap and only fills in the image's outWidth
        // and outHeight, which the sample-size calculation reads.
        BitmapFactory.decodeFile(path, options);
        // 压缩图片
        options.inSampleSize = GeoBitmapUtil.calculateInSampleSize(options, -1, 1200 * 1200);
        // The second decode allocates the actual pixels, at the sample size just chosen.
        options.inJustDecodeBounds = false;
        // A soft reference lets the garbage collector reclaim the bitmap under memory pressure,
        // which is why get() is checked below.
        bitmapRef = new SoftReference<Bitmap>(BitmapFactory.decodeFile(path, options));
        if (bitmapRef == null) {
            ToastUtils.showCenter(this, "图片异常,请重新选择!");
            finish();
        } else {
            int degree = Base64Util2.readPictureDegree(path);
            // The preview uses the sampled bitmap, then rotates it by the EXIF degree so it
            // displays upright.
            Bitmap b = bitmapRef.get();
            // get() is null when the decode failed or the bitmap was already reclaimed.
            if (b == null) {
                ToastUtils.showCenter(this, "图片异常,请重新选择!");
                finish();
                return;
            }
            // The rotated bitmap is used only for display; the file itself is not changed.
            b = Base64Util2.rotateBitmap(degree, b);
            imagePreview.setImageBitmap(b);
        }
        GeoBitmapUtil.onLog("图片预览");
    }

    @Override
    public void initData() {
        imagePreview = (ImageView) findViewById(R.id.src_pic);
        cancelLayout = (LinearLayout) findViewById(R.id.line_cancle);
        sureLayout = (LinearLayout) findViewById(R.id.sure);
    }

    @Override
    public void initListener() {
        cancelLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel finishes without setResult, so the caller receives RESULT_CANCELED and no data.
        switch (view.getId()) {
            case R.id.line_cancle:
                finish();
                break;
            case R.id.sure:
                Intent intent =new Intent();
                // Returns the original path, not the downsampled or rotated bitmap.
                intent.putExtra("path",path);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
