/*
 * Bottom-anchored picker screen that lets the user take a photo or choose one from the gallery,
 * then hands the image's file path back to the caller. Each button first runs a
 * PermissionRequester. On success, the camera path writes into a freshly created timestamped file
 * under an IdCard directory. The gallery path resolves the picked Uri to a path and sends it
 * through PhotoActivity first. onActivityResult dispatches by request code, and returnPath
 * finishes the activity with result code 1 and a "path" extra. photoFile is saved and restored
 * with the instance state, so the camera result can still find the file if the activity is
 * recreated while the camera is open.
 */
package com.dalvera.rider.dialog;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dalvera.rider.R;
import com.dalvera.rider.mxexpand.mxview.mximage.PhotoActivity;
import com.dalvera.rider.utils.ImagePickerProvider;

import app.util.FileUtil;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.ToastUtils;
import app.util.UriPathUtil;
import app.rider.common.util.permission.DelayedAction;
import app.rider.common.util.permission.PermissionListener;
import app.rider.common.util.permission.PermissionRequester;

import java.io.File;
import java.io.IOException;

public class PictureSelectActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult switch on;
     * REQUEST_IMAGE_VIEW and REQUEST_CODE_PERMISSION_STORAGE share the value 7 but are matched in
     * different callbacks.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0x17;
    private static final int REQUEST_IMAGE_GALLERY = 17;
    private static final int REQUEST_IMAGE_VIEW = 7;
    private static final int REQUEST_CODE_PERMISSION = 6;
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 7;
    public FrameLayout rootLayout;
    public TextView photoButton;
    public TextView cancelButton;
    public View albumButton;
    /**
     * Permissions asked for before opening the camera; openCamera checks CAMERA and
     * READ_EXTERNAL_STORAGE again itself before building the capture intent.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * The gallery path needs only storage read access.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * 拍照文件
     */
    public File photoFile = null;
    /**
     * Uri handed to the camera as EXTRA_OUTPUT: a file Uri below Android N, a FileProvider content
     * Uri from N on; onActivityResult rebuilds it from photoFile.
     */
    public Uri photoUri;

    /**
     * Static helpers that let the anonymous PermissionListener callbacks in onClick reach this
     * activity's instance methods.
     */
    public static void callCamera(PictureSelectActivity activity) {
        activity.openCamera();
    }

    public static void callGallery(PictureSelectActivity activity) {
        activity.pickFromGallery();
    }

    public static void displayMessage(PictureSelectActivity activity, String message) {
        activity.showMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select);
        // Makes the activity window behave like a bottom sheet: no decor padding, full width,
        // wrap-content height, pinned to the bottom; setLayout(-1, -2) reapplies MATCH_PARENT by
        // WRAP_CONTENT.
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        getWindow().setLayout(-1, -2);
        // Tapping outside finishes the activity without setResult, so the caller gets the default
        // cancelled result.
        setFinishOnTouchOutside(true);

        //初始化视图
        initViews();
        //初始化数据
        initData();
    }

    /**
     * 显示提示
     */
    public final void showMessage(String message) {
        ToastUtils.showCenter(this, message);
    }

    /**
     * 申请结果回调
     *
     * @param requestCode
     *         请求回调码
     * @param permissions
     *         所申请的权限组
     * @param grantResults
     *         授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // Dispatches on the first requested permission only: a CAMERA grant retries
                // openCamera, and any denial shows a toast.
                switch (permissions[0]) {
                    case Manifest.permission.CALL_PHONE:
                        if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                            Toast.makeText(this, "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case Manifest.permission.CAMERA:
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            Toast.makeText(this, "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;

            case REQUEST_CODE_PERMISSION_STORAGE:
                //允许权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //调用相册
                    pickFromGallery();
                } else {
                    //拒绝权限申请
                    ToastUtils.showIfEnabled(this, getString(R.string.Permission_Denied));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts an ACTION_PICK for any image type; the picked Uri comes back in onActivityResult
     * under REQUEST_IMAGE_GALLERY.
     */
    public final void pickFromGallery() {
        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");//Allows any image file type
        //Launching the Intent
        startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
    }

    /**
     * Single exit for a successful pick: returns the path in the "path" extra with result code 1,
     * which is not RESULT_OK, and closes the activity, so callers must check for 1.
     */
    public final void returnPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(1, intent);
        finish();
    }

    /**
     * 初始赋值
     */
    public final void initData() {
    }

    /**
     * 初始id，与监听
     */
    public final void initViews() {
        rootLayout = findViewById(R.id.picture_select_layout);
        photoButton = findViewById(R.id.picture_select_photo);
        albumButton = findViewById(R.id.picture_select_album);
        cancelButton = findViewById(R.id.picture_select_cancel);

        photoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each photo or album tap builds a new PermissionRequester. On success, it calls
        // openCamera or pickFromGallery. On failure, it shows a message and asks DelayedAction to
        // open the settings screen with 15 * 1000 or 16 * 1000 as the delay.
        switch (view.getId()) {
            case R.id.picture_select_photo:
                PermissionRequester requester = new PermissionRequester(this);
                requester.setPermissions(requiredPermissions);
                requester.setListener(new PermissionListener() {

                    @Override
                    public void onSuccess() {
                        callCamera(PictureSelectActivity.this);
                    }

                    @Override
                    public void onFailed(boolean needCallBack) {
                        displayMessage(PictureSelectActivity.this, "");
                        DelayedAction.openSettingsDelayed(PictureSelectActivity.this, 15 * 1000);
                    }
                });
                requester.request();
                break;
            case R.id.picture_select_album:
                PermissionRequester requester2 = new PermissionRequester(this);
                requester2.setPermissions(storagePermissions);
                requester2.setListener(new PermissionListener() {

                    @Override
                    public void onSuccess() {
                        callGallery(PictureSelectActivity.this);
                    }

                    @Override
                    public void onFailed(boolean needCallBack) {
                        displayMessage(PictureSelectActivity.this, "");
                        DelayedAction.openSettingsDelayed(PictureSelectActivity.this, 16 * 1000);
                    }
                });
                requester2.request();
                break;
            case R.id.picture_select_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 打开摄像头
     */
    public final void openCamera() {
        // Proceeds only when both camera and storage read are held; otherwise it issues a
        // permission request under REQUEST_CODE_PERMISSION instead.
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)
                && PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            StrictMode.VmPolicy vmPolicy = null;
            // On N and later, the current VM policy is saved and replaced with an empty one, then
            // restored straight away below, so the original policy is back in force before the
            // file and Uri are built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                vmPolicy = StrictMode.getVmPolicy();
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            // 立即恢复原有的 VmPolicy
            if (vmPolicy != null) {
                StrictMode.setVmPolicy(vmPolicy);
            }

            //创建时间结合的照片文件名
            String TimeStamp = String.valueOf(System.currentTimeMillis());
            String idCardPath = FileUtil.getDirPath(this, true, "IdCard");
            photoFile = new File(idCardPath + File.separator + "IMG_" + TimeStamp + ".jpg");
            // A leftover file with the same name is removed and an empty one created as the
            // camera's target; a failed create is only printed, and the intent is still sent.
            if (photoFile.exists()) {
                photoFile.delete();
            }

            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 7.0 FileProvider 处理
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.fromFile(photoFile);
                GeoBitmapUtil.AppLog.log(photoUri.getPath() + "");
            } else {
                photoUri = FileProvider.getUriForFile(this, ImagePickerProvider.getAuthority(this), photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{}, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key leaves photoFile unchanged.
        String savedFile = savedInstanceState.getString("photoFile");
        if (savedFile != null) {
            photoFile = new File(savedFile);
        }
    }

    /**
     * 调用Camera和Gallery后返回处理结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Capture results are matched by request code and RESULT_OK; the image is already written
        // to photoFile, so the returned data intent is not read.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // Rebuilds photoUri from photoFile, which may have come from saved state rather than
            // the openCamera call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.fromFile(photoFile);
            } else {
                photoUri = FileProvider.getUriForFile(this, ImagePickerProvider.getAuthority(this), photoFile);
            }
            // A content Uri's path is a provider path, so the file's absolute path is returned
            // instead; for a file Uri, getPath already equals the file path.
            if (photoUri.getScheme() != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(photoUri.getScheme())) {
                String imagePath0 = photoFile.getAbsolutePath();
                AppLogger.logDefault("path0=====" + photoFile.getAbsolutePath());
                returnPath(photoFile.getAbsolutePath());
            } else {
                String imagePath1 = photoUri.getPath();
                AppLogger.logDefault("path1=====" + photoUri.getPath());
                returnPath(photoUri.getPath());
            }
        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == RESULT_OK) {
            //调用相册并从相册获取图片
            if (data != null) {
                // Gallery picks are converted to a file path and shown in PhotoActivity; the path
                // it sends back under REQUEST_IMAGE_VIEW is what gets returned.
                String path = UriPathUtil.getPath(this, data.getData());
                Intent i = new Intent(this, PhotoActivity.class);
                i.putExtra("path", path);
                startActivityForResult(i, REQUEST_IMAGE_VIEW);
            }
        } else if (requestCode == REQUEST_IMAGE_VIEW && resultCode == RESULT_OK) {
            // Any other request code or non-OK result is ignored, leaving this screen open.
            if (data != null) {
                returnPath(data.getStringExtra("path"));
            }
        }
    }
}
