/*
 * Bottom-sheet dialog that takes a rider through photographing an order and uploading the picture.
 * mode selects the state. In mode 0 the sure button launches the camera. In mode 1 the dialog
 * previews photoBitmap, cancel retakes the photo and sure uploads the image at imagePath.
 * Uploading is two chained requests: site/upload returns an image_id, which submitTakePhotos then
 * attaches to orderNo, and only when that succeeds does the dialog call the callback with
 * photoBitmap and dismiss. The Context passed in must be an Activity, because permission requests
 * and the camera launch are cast to it and routed through it.
 */
package com.dalvera.rider.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.utils.ImagePickerProvider;

import app.config.ApiConfig;
import app.presenter.HttpRequests;
import app.listener.StringResultListener;
import app.util.Base64Util2;
import app.util.FileUtil;
import app.util.GeoBitmapUtil;
import app.permission.PermissionUtils;
import app.util.ToastUtils;
import app.util.UriPathUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照相机底栏dialog
 */
public class OrderDetailPhotoDialog extends Dialog implements View.OnClickListener {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView photoView;
    public TextView cancelButton;
    public TextView sureButton;

    public PhotoCallback callback;
    public Bitmap photoBitmap;
    public Context context;
    /**
     * 0 before a photo is taken and 1 once one is ready to preview and upload; any other value
     * leaves the buttons without their mode-specific behaviour.
     */
    public int mode;
    public String orderNo;

    /**
     * imagePath is the local file read for upload, while photoFile and photoUri are the camera
     * output target created in openCamera.
     */
    public String imagePath;
    public File photoFile = null;
    public Uri photoUri;

    public  OrderDetailPhotoDialog(Context context) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
    }

    public final void initViews() {
        titleView = findViewById(R.id.order_detail_photo_dialog_title);
        subtitleView = findViewById(R.id.order_detail_photo_dialog_subtitle);
        photoView = findViewById(R.id.order_detail_photo_dialog_photo);
        cancelButton = findViewById(R.id.order_detail_photo_dialog_cancel);
        sureButton = findViewById(R.id.order_detail_photo_dialog_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        refreshViews();
    }

    /**
     * Must run after initViews has found the views; it picks the button background and image for
     * the current mode, so it has to be called again after mode or photoBitmap changes.
     */
    public final void refreshViews() {
        if (mode == 0) {
            cancelButton.setText("");

            sureButton.setText("");
            sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);

            photoView.setImageResource(R.drawable.order_detail_dialog_photo_bg);
        } else if (mode == 1) {
            cancelButton.setText("");

            sureButton.setText("");
            sureButton.setBackgroundResource(R.drawable.order_detail_deal_sure_green);

            photoView.setImageBitmap(photoBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_photo_dialog_cancel:
                if (mode == 0) {
                    dismiss();
                } else if (mode == 1) {
                    openCamera();
                }
                break;
            case R.id.order_detail_photo_dialog_sure:
                if (mode == 0) {
                    openCamera();
                } else if (mode == 1) {
                    //图片处理
                    Bitmap bitmap = UriPathUtil.getScaledBitmap(context, imagePath,
                            800f, 400f);
                    if (bitmap == null) {
                        ToastUtils.showCenter(context, "");
                        return;
                    }

                    //上传图片接口
                    uploadImage("data:image/png;base64,"
                            + Base64Util2.bitmapToBase64(Base64Util2.rotateBitmap(Base64Util2.readPictureDegree(imagePath),bitmap)));
                }
                break;
            default:
                break;
        }
    }

    public final void openCamera() {
        // Without camera permission it only requests it, with request code 6, and returns, so the
        // rider must tap again after granting.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[] {Manifest.permission.CAMERA}, 6);
        } else {
            String appPath = FileUtil.getDirPath(context,
                    true, "icon");
            // The same file name is reused each time, and the file is deleted and recreated so the
            // camera writes into an empty file.
            photoFile = new File(appPath + "sellerpic");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断版本
            if (Build.VERSION.SDK_INT < 24) {
                photoUri = Uri.fromFile(photoFile);
                GeoBitmapUtil.AppLog.log(photoUri.getPath() + "");
            } else {
                photoUri = FileProvider.getUriForFile(context,
                        ImagePickerProvider.getAuthority(context),
                        photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The capture result is delivered to the host activity's onActivityResult with request
            // code 23, not to this dialog.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            ((Activity) context).startActivityForResult(intent, 23);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_photo_dialog_layout);

        initViews();

        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = windowManager.getDefaultDisplay();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The slide animation and bottom gravity make the dialog behave as a bottom sheet, and the
        // width is taken from the display width.
        this.getWindow().setWindowAnimations(R.style.dialogAnimBottom);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = (int) (dis.getWidth() * 1);
    }


    /**
     * 上传图片
     */
    public final void uploadImage(String imagePath) {
        HashMap<String, Object> m = new HashMap<>();
        // The token defaults to 0 when none is stored.
        m.put("access_token", GeoBitmapUtil.PrefsStore.getString(
                "key", "0"));
        m.put("image_path", imagePath);
        m.put("module", "order");
        HttpRequests.postRequest(ApiConfig.apiV1Url +
                "site/upload", m, new StringResultListener() {
            @Override
            public void onResult(String result) {
                // Any showing Buffer_CircleDialog progress dialog is dismissed as soon as a
                // response arrives.
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = jsonObject.optString("code");
                    String message = jsonObject.optString("message");

                    // A code of 0 means success, and data.image_id is then passed on together with
                    // orderNo. Other codes show the server message, and unparseable JSON is only
                    // logged.
                    if (errorCode.equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String imageId = data.optString("image_id");

                        submitTakePhotos(orderNo, imageId);
                    } else {
                        ToastUtils.showCenter(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Network errors show the error text and leave the dialog open for another
                // attempt.
                ToastUtils.showCenter(context, error);
            }

        });
    }

    /**
     * 提交拿取照片
     *
     * @param orderNo orderNo
     * @param imageId 图片id
     */
    public final void submitTakePhotos(String orderNo, String imageId) {
        // Links the uploaded image id to the order, using the same stored token with 0 as its
        // default.
        HashMap<String, Object> m = new HashMap<>();
        m.put("access_token", GeoBitmapUtil.PrefsStore.getString(
                "key", "0"));
        m.put("api_version", "1.0");
        m.put("order_no", orderNo);
        m.put("image_id", imageId);
        HttpRequests.postRequest(ApiConfig.apiV1Url +
                "errand-take/take-photos", m, new StringResultListener() {
            @Override
            public void onResult(String result) {
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = jsonObject.optString("code");
                    String message = jsonObject.optString("message");

                    // Only on success does the callback receive photoBitmap and the dialog close;
                    // on failure the dialog stays open with the message shown.
                    if (errorCode.equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("data");

                        ToastUtils.showCenter(context, "\u56fe\u7247\u4e0a\u4f20\u6210\u529f");
                        if (callback != null) {
                            callback.onPhotoTaken(photoBitmap);
                        }
                        dismiss();
                    } else {
                        ToastUtils.showCenter(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showCenter(context, error);
            }

        });
    }

    /**
     * Implemented by the host to learn that a photo has been uploaded and recorded for the order.
     */
    public interface PhotoCallback {
        void onPhotoTaken(Bitmap bitmap);
    }
}
