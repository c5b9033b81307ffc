/*
 * A dialog-styled activity that downloads an APK from the "url" extra and installs it. It shows
 * percent text, a horizontal progress bar and an animated image that slides along the bar.
 * onCreate sizes the window to full width, registers with App.mAppManager (undone in onDestroy)
 * and binds views. The download starts from a pre-draw listener on the first frame, once the bar
 * has a measured width. Download callbacks drive the progress UI and then installApk; install
 * success or any error finishes the activity. What back does depends on the whetherForceUpdates
 * extra and on the two progress flags.
 */
package com.dalvera.rider.mxexpand.mxview.mxupdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.application.App;
import com.dalvera.rider.mxexpand.mxview.HorizontalProgressBar;
import com.dalvera.rider.mxexpand.mxview.mxdialog.MymessageDialog;
import com.dalvera.rider.utils.ImagePickerProvider;

import app.util.ApkDownloader;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

/**
 * 功能模块：更新界面
 */
public class UpdateAppActvity extends Activity implements View.OnClickListener {

    public HorizontalProgressBar progressBar;
    public String downloadUrl = "";
    public AnimationDrawable loadingAnimation = null;
    public ImageView loadImage;
    public TextView loadingText;
    /**
     * Cleared after the first pre-draw so that positioning and downloadApp happen once, even
     * though pre-draw fires before every frame.
     */
    public boolean needsLayout = true;
    /**
     * Set by each progress callback and cleared on a download error; onBackPressed reads it to
     * decide between closing and asking.
     */
    public boolean isDownloading = false;
    public boolean isUpdateStarted = false;

    /**
     * Refreshed on every pre-draw and read by onProgress to place the image along the bar.
     */
    public int barHeight;
    public int barWidth;

    /**
     * Read from the intent in downloadApp, so it stays 0 until the download has begun.
     */
    public int forceUpdate;//1 为强制更新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loadprogress);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        App.mAppManager.addActivity(this);
        setFinishOnTouchOutside(false);//触摸外部不finish
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.mAppManager.removeActivity(this);
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        loadImage = (ImageView) findViewById(R.id.loadimg);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        progressBar = (HorizontalProgressBar) findViewById(R.id.progress_bar);

        loadingAnimation = (AnimationDrawable) loadImage.getBackground();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // The listener waits for the bar to be measured before it reads the bar's size. On the
        // first frame it places the image at the bar's left padding and starts the download;
        // returning true lets each draw go ahead.
        progressBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                barHeight = progressBar.getHeight();
                barWidth = progressBar.getWidth();
                if (needsLayout == true) {
                    int starX = progressBar.getLeftPaddings();
                    setLeftMargin(loadImage, starX);
                    downloadApp();
                    needsLayout = false;
                }
                return true;
            }
        });
    }

    /**
     * 下载并安装App
     */
    public final void downloadApp() {
        GeoBitmapUtil.onLog("");
        downloadUrl = getIntent().getStringExtra("url");
        // A missing whetherForceUpdates extra defaults to 0, which makes this a non-forced update.
        forceUpdate = getIntent().getIntExtra("whetherForceUpdates", 0);

        ApkDownloader downloader = new ApkDownloader(
                this,
                downloadUrl,
                "",
                new ApkDownloader.DownloadListener() {
                    @Override
                    public void onStart() {
                        if (UpdateAppActvity.this.loadingAnimation != null) {
                            UpdateAppActvity.this.loadingAnimation.start();
                        }
                    }

                    @Override
                    public void onProgress(long totalBytes, long downloadedBytes) {
                        isDownloading = true;
                        // A download whose answer has no length (a failed one, say) reports a total of 0.
                        int progress = totalBytes > 0 ? (int) (downloadedBytes * 100L / totalBytes) : 0;

                        UpdateAppActvity.this.loadingText.setText(progress + "%");
                        UpdateAppActvity.this.progressBar.setProgress(progress);
                        // barWidth / 100 is integer division, so the image moves in whole-pixel
                        // steps: a 350-pixel bar gives 3 per percent, putting it 75 pixels past
                        // the left padding at 25%.
                        int leftX = UpdateAppActvity.this.progressBar.getLeftPaddings() + progress * (UpdateAppActvity.this.barWidth / 100);
                        UpdateAppActvity.setLeftMargin(UpdateAppActvity.this.loadImage, leftX);
                    }

                    @Override
                    public void onComplete(String file) {
                        // 下载完成后安装
                        ApkDownloader.installApk(
                                UpdateAppActvity.this,
                                file,
                                ImagePickerProvider.getAuthority(UpdateAppActvity.this),
                                new ApkDownloader.InstallCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The activity finishes right after the installer is
                                        // launched, so this flag matters only until finish takes
                                        // effect.
                                        isUpdateStarted = true;
                                        ToastUtils.showCenter(UpdateAppActvity.this, "正在安装程序");
                                        finish();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        isUpdateStarted = false;
                                        ToastUtils.showCenter(UpdateAppActvity.this, "" + e.toString());
                                        UpdateAppActvity.this.loadingAnimation.stop();
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onError(Exception e) {
                        isDownloading = false;
                        ToastUtils.showCenter(UpdateAppActvity.this, "" + e.toString());
                        UpdateAppActvity.this.loadingAnimation.stop();
                        finish();
                    }
                });

        downloader.download();
    }

    /**
     * Copies the view's current params, keeps the top and bottom margins, sets the given left
     * margin and wraps the result as LinearLayout params.
     */
    public static void setLeftMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        lp.setMargins(margin, lp.topMargin, lp.width, lp.bottomMargin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lp);
        view.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // A forced update never leaves on back; the user only gets a toast.
        if (forceUpdate == 1) {//强制更新
            ToastUtils.showCenter(UpdateAppActvity.this,"不更新则无法使用新功能哦!");
        } else {
            // With nothing downloading or installing, back simply closes. Otherwise it opens a
            // dialog whose two buttons route to onClick.
            if (!isDownloading && !isUpdateStarted) {
                finish();
            } else {
                MymessageDialog.show(this, "正在更新软件,您要停止吗?", true, null);
                MymessageDialog.cancelButton.setText("");
                MymessageDialog.cancelButton.setOnClickListener(this);
                MymessageDialog.confirmButton.setText("");
                MymessageDialog.confirmButton.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the dialog and this activity; confirm only closes the dialog, so the
            // update screen stays open.
            case R.id.btn_cancel:
                MymessageDialog.dismiss();
                finish();
                break;
            case R.id.btn_confirm:
                MymessageDialog.dismiss();
                break;
        }
    }
}
