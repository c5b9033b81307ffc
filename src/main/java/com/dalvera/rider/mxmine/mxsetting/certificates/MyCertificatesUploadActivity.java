/*
 * Lets the user pick a photo, compresses it, uploads it to Alibaba Cloud OSS with temporary
 * credentials, and submits the resulting picture id to the app's API. Startup fetches an OSS token
 * and builds the client. Tapping the image opens a dialog whose camera or album buttons request
 * permissions and start the matching activity; both results pass through PhotoActivity, whose
 * returned path is kept in SelectedPath and previewed. The submit button compresses that file with
 * Luban and uploads it resumably, then reads the picture id from the OSS server callback reply
 * into pic_id and posts it. On success an image value is stored and the activity finishes with
 * RESULT_OK. imgUrl and fileUri carry the camera round trip, and oss links the token fetch to the
 * upload.
 */
package com.dalvera.rider.mxmine.mxsetting.certificates;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.SelectPhotoDialog;
import com.dalvera.rider.mxexpand.mxview.mximage.PhotoActivity;
import com.dalvera.rider.utils.ImagePickerProvider;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.listener.CallbackMarker;
import app.config.ApiConfig;
import app.util.AppLogger;
import app.util.PrefsStore;
import app.util.UriPathUtil;
import app.util.Base64Util2;
import app.util.FileUtil;
import app.util.ToastUtils;
import app.util.Md5Util2;
import app.rider.common.util.permission.DelayedAction;
import app.rider.common.util.permission.PermissionListener;
import app.rider.common.util.permission.PermissionRequester;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the click listener for the three photo-dialog buttons, telling them apart by view id in
 * onClick; the image view and submit button use their own anonymous listeners.
 */
public class MyCertificatesUploadActivity extends SwipeBaseHeadActivity implements View.OnClickListener, CallbackMarker {
    public TextView tv_title;
    public Button btn_submitAudit;
    public ImageView iv_myHealth;
    public SelectPhotoDialog mSelectPhotoDialog;
    public LoadingView mLoadingView;
    /**
     * Uri handed to the camera as EXTRA_OUTPUT: a file Uri below API 24, otherwise a FileProvider
     * content Uri for fileUri.
     */
    public Uri imgUrl;
    /**
     * Path returned by PhotoActivity; while it is null, submitting only shows a toast.
     */
    public String SelectedPath;
    static {
        String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    }
    /**
     * These four are overwritten from the token response each time the credential provider is
     * asked for a token.
     */
    public String accessKeyId;
    public String accessKeySecret ;
    public String securityToken;
    public String expiration;
    private Map<String, String> data= new HashMap<String, String>();
    /**
     * credentialProvider, conf and oss stay null until initOssClient sees a response with a data
     * object; while oss is null, submitting fetches a token instead of uploading.
     */
    public OSSCredentialProvider credentialProvider = null;
    public ClientConfiguration conf = null;
    public OSS oss = null;
    public String bucketName = "fqks-img";
    public String endpoint = "oss-cn-shenzhen.aliyuncs.com";
    private Map<String, String> params = new HashMap<>();
    private JSONArray company_images_ID = new JSONArray();
    /**
     * Picture id sent by submitCertificate; after each successful upload it is replaced by the
     * data field of the OSS callback reply.
     */
    public String pic_id ="0";
    public File fileUri = null;
    /**
     * Camera capture asks for storage read access as well as the camera; the album path asks only
     * for storage read access.
     */
    public String[] cameraPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_certificates_upload;
    }

    @Override
    public void initView() {
        // The base activity's title bar is hidden, and the tv_title view from this layout is used
        // instead.
        titleBar.setVisibility(View.GONE);
    }
    /**
     * The dialog buttons get their listeners on every show, and onClick routes them by id.
     */
    public final void dialogs(){
        mSelectPhotoDialog.show();
        mSelectPhotoDialog.cancelButton.setOnClickListener(this);
        mSelectPhotoDialog.takePhotoButton.setOnClickListener(this);
        mSelectPhotoDialog.albumButton.setOnClickListener(this);
    }
    public final void initViews() {
        // Aliases the base class's loadingView; the upload and token code below rely on
        // mLoadingView being set here first.
        mLoadingView = loadingView;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");
        iv_myHealth = (ImageView) findViewById(R.id.iv_my_health);
        mSelectPhotoDialog = new SelectPhotoDialog(this);
        btn_submitAudit = (Button) findViewById(R.id.btn_submit_audit);
        btn_submitAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SelectedPath == null){
                    showToast("请选择健康证图片！");
                }else {
                    File source = new File(SelectedPath);
                    // Luban compresses the file in the background. ignoreBy(100) leaves files
                    // under 100 KB uncompressed, and the filter keeps empty paths and .gif files
                    // out of compression. The resulting file arrives in onSuccess.
                    Luban.with(MyCertificatesUploadActivity.this)
                            .load(source)
                            .ignoreBy(100)
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    mLoadingView.getTextView().setText("正在上传...");
                                    mLoadingView.show();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    if (oss != null){
                                        // The object key is Md5Util2.md5 of the compressed file's
                                        // path string, and the same string is passed as the local
                                        // file to upload.
                                        uploadResumable(bucketName, Md5Util2.md5(file.toString()), file.toString());
                                    }else {
                                        // No client exists yet, so credentials are fetched with
                                        // the loading view handed to the subscriber. This call
                                        // builds the client but does not itself start an upload.
                                        fetchUploadConfig(true);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Compression failed, so the overlay shown in onStart is taken
                                    // down and nothing is uploaded.
                                    mLoadingView.hide();
                                }
                            }).launch();
                }
            }
        });
        iv_myHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs();
            }
        });
    }
    /**
     * Deletes and recreates an empty file named sellerpic in FileUtil's external icon directory so
     * the camera writes into a fresh file. A createNewFile failure is only printed, and the intent
     * is still launched.
     */
    public final void startCameraCapture() {
        boolean isExternal = true;
        File outFile = new File(FileUtil.getDirPath(this, isExternal, "icon") +
                "sellerpic");
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileUri = outFile;
        Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
        // From API 24 on, file Uris may not be handed to other apps, so a FileProvider content Uri
        // with a read grant is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imgUrl = Uri.fromFile(fileUri);
            AppLogger.log("拍照url" + imgUrl.getPath());
        } else {
            imgUrl = FileProvider.getUriForFile(this,
                    ImagePickerProvider.getAuthority(this), fileUri);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
        // Request code 23 routes the camera result in onActivityResult.
        startActivityForResult(intent1, 23);
    }

    public final void startGalleryPick() {
        Intent qqIntent = new Intent();
        qqIntent.setAction(Intent.ACTION_PICK);
        qqIntent.setType("image/*");
        // Request code 17 routes the album result in onActivityResult.
        startActivityForResult(qqIntent, 17);
    }
    /**
     * Keeps the capture Uri and file so that a code-23 result can still find them if the activity
     * is recreated while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imgUrl", imgUrl);
        if (fileUri != null) {
            outState.putString("fileUri", fileUri.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imgUrl = savedInstanceState.getParcelable("imgUrl");
        String savedFile = savedInstanceState.getString("fileUri");
        if (savedFile != null) {
            fileUri = new File(savedFile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the picked content Uri is resolved to a file path and sent to
        // PhotoActivity under code 7. A null intent is ignored.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            if (null != data) {
                String imagePath = UriPathUtil.getPath(this, data.getData());
                Intent intent1 = new Intent(this, PhotoActivity.class);
                intent1.putExtra("path", imagePath);
                startActivityForResult(intent1, 7);
            }
        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            Intent intent;
            intent = new Intent(this, PhotoActivity.class);
            // A content Uri gives no usable file path, so the capture file's own path is sent; for
            // a file Uri, its path is already the file. This step needs imgUrl, which
            // onRestoreInstanceState puts back after recreation.
            if (imgUrl.getScheme() != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(imgUrl.getScheme())) {
                intent.putExtra("path", fileUri.getAbsolutePath());
            } else {
                intent.putExtra("path", imgUrl.getPath());
            }
            startActivityForResult(intent, 7);
        }else if (requestCode == 7 && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("path");
                SelectedPath = data.getStringExtra("path");
                int degree = Base64Util2.readPictureDegree(path);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                Bitmap rotatedBitmap = Base64Util2.rotateBitmap(degree, bitmap);
                iv_myHealth.setImageBitmap(rotatedBitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Camera button: the dialog closes first, then camera and storage access are
            // requested, and capture starts only on success.
            case R.id.btn_pz:
                mSelectPhotoDialog.dismiss();
                PermissionRequester permissionRequester = new PermissionRequester(this);
                permissionRequester.setPermissions(cameraPermissions);
                permissionRequester.setListener(new PermissionListener() {
                    @Override
                    public void onSuccess() {
                        startCameraCapture();
                    }

                    @Override
                    public void onFailed(boolean alwaysDenied) {
                        showToast("请开启权限");
                        DelayedAction.openSettingsDelayed(MyCertificatesUploadActivity.this, 15000);
                    }
                });
                permissionRequester.request();
                break;
            // Album button: the same flow, but only storage read access is requested and a gallery
            // pick starts on success.
            case R.id.btn_xc:
                mSelectPhotoDialog.dismiss();
                PermissionRequester permissionRequester1 = new PermissionRequester(this);

                permissionRequester1.setPermissions(storagePermissions);

                permissionRequester1.setListener(new PermissionListener() {
                    @Override
                    public void onSuccess() {
                        startGalleryPick();
                    }

                    @Override
                    public void onFailed(boolean alwaysDenied) {
                        showToast("请开启权限");
                        DelayedAction.openSettingsDelayed(MyCertificatesUploadActivity.this, 16000);
                    }
                });
                permissionRequester1.request();
                break;
            case R.id.btn_qx:
                mSelectPhotoDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Handles request codes 7 (album) and 6 (camera) by checking only the first grant result; an
     * empty result array counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        if (requestCode == 7) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGalleryPick();
            } else {
                showToast(getString(R.string.Permission_Denied));
            }
        } else if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraCapture();
            } else {
                showToast(getString(R.string.Permission_Denied));
            }
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    /**
     * Posts the token stored under key, api_version 1.0 and pic_id. The default pic_id of "0" is
     * sent if no upload has set it yet.
     */
    public void submitCertificate() {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("access_token", PrefsStore.getString("key", ""));
        map.put("api_version", "1.0");
        map.put("pic", pic_id);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().submitHealthCertificate(map), new ApiSubscriber<JsonObject>(mLoadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                JSONObject responseJSONObject;
                try {
                    responseJSONObject = new JSONObject(jsonObject.toString());
                    final String code = responseJSONObject.optString("code");
                    final String msg = responseJSONObject.optString("message");
                    // Only code "0" counts as success: the data object's shop_image is saved under
                    // userphoto, and the activity returns RESULT_OK to its caller and finishes.
                    // Any other code shows the server's message.
                    if (code.equals("0")) {
                        JSONObject dataJSONObject = responseJSONObject.optJSONObject("data");

                        ToastUtils.showCenter(MyCertificatesUploadActivity.this, "上传健康证成功!");
                        PrefsStore.setString("userphoto", dataJSONObject.optString("shop_image"));
                        Intent resultIntent = new Intent();
                        MyCertificatesUploadActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                        MyCertificatesUploadActivity.this.finish();
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public final void showToast(String text) {
        ToastUtils.showCenter(this, text);
    }

    /**
     * initViews must run before fetchUploadConfig, because the fetch uses mLoadingView. The token
     * is fetched at startup so that oss is usually ready by the time the user submits.
     */
    @Override
    public void initData() {
        initViews();
        initBackButton();
        fetchUploadConfig(false);

    }
    public void fetchUploadConfig(boolean isUpload) {
        // Any visible overlay is hidden, and its text is set so that the next show reads as
        // uploading.
        mLoadingView.hide();
        LoadingView errorTarget = null;
        // Only a fetch started by an upload hands the loading view to ApiSubscriber; the startup
        // prefetch passes null.
        if (isUpload) {
            errorTarget = mLoadingView;
        }
        mLoadingView.getTextView().setText("正在上传...");
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("access_token", PrefsStore.getString("key", ""));
        RetrofitClient.subscribe(RetrofitClient.getInstance()
                .createService().getOssToken(map1), new ApiSubscriber<JsonObject>(errorTarget) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject responseJSONObject = new JSONObject(jsonObject.toString());
                    initOssClient(responseJSONObject);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The provider keeps the whole response and parses its data object each time the SDK asks for
     * a token, copying the values into the credential fields. A missing key is caught and makes it
     * return a null token.
     */
    public final void initOssClient(final JSONObject response){
        credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken token = null;
                try {
                    JSONObject dataObject = response.getJSONObject("data");
                    accessKeyId = dataObject.getString("AccessKeyId");
                    accessKeySecret = dataObject.getString("AccessKeySecret");
                    securityToken = dataObject.getString("SecurityToken");
                    expiration = dataObject.getString("Expiration");
                    token = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return token;
            }
        };
        // The client is created only from a response that carries credentials. Each timeout is
        // 50 * 1000 = 50000 ms. Up to 5 requests run at once, and a failed request is retried at
        // most 3 times.
        if (response.optJSONObject("data") != null){
            conf = new ClientConfiguration();
            conf.setConnectionTimeout(50 * 1000); // 连接超时
            conf.setSocketTimeout(50 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(3); // 失败后最大重试次数
            OSSLog.enableLog();
            oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        }
    }

    /**
     * 使用断点续传功能上传
     * @param bucketName the target bucket.
     * @param objectKey the object name in the bucket.
     * @param storagePath the file to be uploaded.
     */
    public final void uploadResumable(String bucketName, String objectKey, String storagePath) {
        // The overlay stays up through the upload and is hidden below on failure or when the
        // callback reply can't be parsed.
        mLoadingView.getTextView().setText("正在上传...");
        mLoadingView.show();
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey, storagePath);
        String[] peer;
        String type = "png";
        // The content type comes from the key's extension: "a.jpg" splits into ["a","jpg"] and
        // gives image/jpg, while a key with no dot keeps image/png.
        if(objectKey.contains(".")) {
            peer = objectKey.split("\\.");
            type = peer[1];
        }
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType("image/"+type);
        request.setMetadata(meta);

        // 设置callback参数
        Map<String, String> callbackParam = new HashMap<String, String>();
        // After storing the object, OSS posts this body to the callback URL with ${object} and
        // ${size} filled in as the key and byte size. The server's reply comes back as the
        // result's callback body.
        callbackParam.put("callbackUrl", ApiConfig.imageCallbackUrl);
        callbackParam.put("callbackBody", "filename=${object}&size=${size}");
        request.setCallbackParam(callbackParam);

        oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {

                AppLogger.logDefault("--------------resumableUploadResult.Body()=," + mLoadingView.getVisibility() + result.getServerCallbackReturnBody());
                try {
                    // The reply must be JSON whose data field is the picture id. For example,
                    // {"data":"123"} sets pic_id to 123 and starts submitCertificate. A malformed
                    // reply only hides the overlay.
                    JSONObject resultJson = new JSONObject(""+result.getServerCallbackReturnBody());
                    pic_id = resultJson.getString("data");
                    submitCertificate();
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> mLoadingView.hide());
                }
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // 异常处理
                AppLogger.logDefault("resumableUploadRequest="+request+",e="+clientException+",e1");
                // The OSS callbacks run off the main thread, so the overlay is hidden on it.
                runOnUiThread(() -> mLoadingView.hide());
            }
        });
    }
}
