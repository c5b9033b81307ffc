/*
 * Centered popup that shows a QR image passed in the launching intent. It can save a downloadable
 * version of that image or jump to a marketing web page. loadQrCode reads the show_code and
 * download_code extras. show_code is displayed through ImageLoader, while download_code is fetched
 * with Glide on a background thread and written by BitmapSaver when the download button is tapped.
 * Window brightness is set to 0.6 while open and handed back to the system in onDestroy.
 */
package com.dalvera.rider.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxview.mxweb.AllMaretingActivity;

import app.util.BitmapSaver;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.ToastUtils;

import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QRcodeActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView iconView;
    public ImageView closeButton;
    public TextView downloadButton;
    public TextView bonusButton;

    /**
     * Both start empty but are overwritten by loadQrCode with the intent extras, which may be
     * null; saveImage treats a null or empty downloadCode as nothing to save.
     */
    public String downloadCode = "";
    public String showCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets this window's brightness before the layout is inflated; onDestroy undoes it.
        setWindowBrightness(this, 0.6f);
        setContentView(R.layout.activity_qrcode_dialog);
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        // Replaces the WRAP_CONTENT width set just above with MATCH_PARENT (-1), keeping
        // WRAP_CONTENT (-2) height.
        getWindow().setLayout(-1, -2);
        setFinishOnTouchOutside(true);

        initViews();
        loadQrCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // -1 is BRIGHTNESS_OVERRIDE_NONE, returning control to the system brightness setting.
        setWindowBrightness(this, -1);
    }

    /**
     * 加载二维码
     */
    public final void loadQrCode() {
        // get intent data
        Intent data = getIntent();
        showCode = data.getStringExtra("show_code");
        downloadCode = data.getStringExtra("download_code");
        // Appending "" turns a missing show_code into the text "null" rather than passing null to
        // the loader.
        ImageLoader.loadImageInside(this, iconView, showCode + "");
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        iconView = (ImageView) findViewById(R.id.qr_code_dialog_icon);
        closeButton = (ImageView) findViewById(R.id.qr_code_dialog_close);
        downloadButton = (TextView) findViewById(R.id.qr_code_dialog_download);
        bonusButton = (TextView) findViewById(R.id.qr_code_dialog_bonus);
        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        bonusButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qr_code_dialog_close:
                finish();
                break;
            case R.id.qr_code_dialog_download:
                saveImage();
                break;
            case R.id.qr_code_dialog_bonus:
                Intent intentTranscode = new Intent();
                // Builds the URL from stored prefs: with domain D and key K it becomes
                // D/market/provider-index?session_key=K.
                String allmarketingUrl = GeoBitmapUtil.PrefsStore.getString("web_view_domain", "") + "/market/provider-index?session_key=" + GeoBitmapUtil.PrefsStore.getString("key", "");
                intentTranscode.setClass(this, AllMaretingActivity.class);
                intentTranscode.putExtra("url", allmarketingUrl);
                startActivity(intentTranscode);

                // After starting the marketing page, returns result code 1 with a close=true extra
                // and finishes.
                Intent intent = new Intent();
                intent.putExtra("close", true);
                setResult(1, intent);
                finish();
                break;
        }
    }

    /**
     * 保存图片
     */
    public final void saveImage() {
        // Write-storage permission must already be held; it is not requested here, the user is
        // only told to enable it in settings.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showIfEnabled(this, "请到设置中打开文件存储权限");
            return;
        }
        if (TextUtils.isEmpty(downloadCode)) {
            return;
        }
        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    // Blocks on Glide's FutureTarget to load downloadCode as a 375 by 490 bitmap;
                    // subscribeOn below moves this onto a new thread.
                    FutureTarget<Bitmap> futureTarget = Glide.with(QRcodeActivity.this).asBitmap().load(downloadCode).into(375, 490);
                    subscriber.onNext(futureTarget.get());
                    subscriber.onCompleted();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        Observer<Bitmap> subscriber = new Observer<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.logDefault(e.getMessage() + "");
                ToastUtils.showIfEnabled(QRcodeActivity.this, "");
            }

            @Override
            public void onNext(Bitmap bitmap) {
                AppLogger.logDefault(bitmap + "");
                // saveBitmap's boolean result picks which toast is shown.
                if (BitmapSaver.saveBitmap(QRcodeActivity.this, bitmap)) {
                    ToastUtils.showIfEnabled(QRcodeActivity.this, "图片保存成功");
                } else {
                    ToastUtils.showIfEnabled(QRcodeActivity.this, "");
                }
            }
        };
        // Work runs on a new thread and the observer callbacks run on the main thread, so the
        // toasts touch the UI safely from there.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 设置屏幕亮度
     *
     * @param activity
     * @param bgAlpha
     */
    public final void setWindowBrightness(Activity activity, float bgAlpha) {
        // bgAlpha goes to screenBrightness, not window alpha: values from 0 to 1 set a level, and
        // -1 restores the system default.
        Window window = activity.getWindow();   //得到窗口
        WindowManager.LayoutParams lp = window.getAttributes(); //获得窗口属性
        lp.screenBrightness = bgAlpha;           //设置亮度
        window.setAttributes(lp);
    }
}
