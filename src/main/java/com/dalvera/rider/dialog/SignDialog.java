/*
 * A bottom-anchored activity, shown as a dialog, lets a rider take or pick a receipt photo for an
 * order, compresses it, uploads it to OSS object storage and then reports the stored image id to
 * the backend. onCreate binds the views, reads the intent extras and fetches temporary OSS
 * credentials, which initOssFrom turns into the `oss` client. In type 2 the sure button compresses
 * the photo with Luban and then calls uploadToOss, or only refetches credentials if no client
 * exists yet. A successful upload's server callback body gives the image id for submitSign, whose
 * success returns result code 2 and finishes. The shared `type` field decides what both buttons
 * do, and showPreview switches it to 2 once a photo is chosen.
 */
package com.dalvera.rider.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dalvera.rider.R;
import com.dalvera.rider.utils.ImagePickerProvider;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.util.ImageLoader;
import app.config.ApiConfig;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.Base64Util2;
import app.util.ClickUtils;
import app.util.FileUtil;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.util.Md5Util2;
import app.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 订单签收/上传弹窗界面
 */

public class SignDialog extends AppCompatActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView photoView;
    private FrameLayout photoFrame;
    /**
     * Set only by the camera branch of onActivityResult.
     */
    private Uri photoUri;
    private TextView cancelView;
    private TextView sureView;

    /**
     * 弹窗类型
     * 1 选择图片
     * 2 确认上传
     */
    private int type;
    /**
     * Existing receipt image shown in the preview when the dialog opens as type 2.
     */
    private String url;
    /**
     * Sent to the server as order_no in submitSign.
     */
    private String orderId;
    /**
     * Local path of the photo chosen in this session. It stays null until a photo is taken or
     * picked, and the type 2 sure button refuses to upload while it is null.
     */
    private String photoPath;
    /**
     * Fixed target file for a camera capture, named "sellerpic" inside the "icon" directory.
     */
    private File photoFile = null;

    /**
     * Overlay on photoFrame, shown while a photo is compressed and uploaded.
     */
    private LoadingView loadingView;

    // oss 存储空间名称
    private String bucketName = "demo-img";
    // 通过调用控制器获取oss参数
    OSSCredentialProvider credentialProvider = null;
    // 配置类
    ClientConfiguration clientConfiguration = null;
    // 上传使用的类
    OSS oss = null;
    /**
     * These four credential fields are filled each time the OSS SDK asks the provider from
     * initOssFrom for a token.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    /**
     * Must run after initViews because it writes into the views. Type 1 keeps the layout's button
     * texts, and type 2 loads the existing image from `url` and relabels the buttons the same way
     * showPreview does. Any other value leaves the layout text as it is.
     */
    private void loadIntentData() {
        type = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("orderId");
        url = getIntent().getStringExtra("url");
        setFinishOnTouchOutside(true);  // 点击外部能够关闭该页面
        if (type == 1) {
            titleView.setText("拍照回单");
            subtitleView.setText("上传回单 要求完整清晰");
        } else if (type == 2) {
            titleView.setText("拍照签收");
            subtitleView.setText("上传回单 要求完整清晰");
            ImageLoader.loadImage(this, photoView, url);
            cancelView.setText("重新上传");
            sureView.setText("确定上传");
            sureView.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
        }
    }

    /**
     * Binds the views and builds the loading overlay inside photoFrame. loadIntentData and
     * requestOssToken both use these fields, so this must run first.
     */
    private void initViews() {
        this.photoFrame = findViewById(R.id.sign_dialog_layout);
        this.titleView = findViewById(R.id.sign_dialog_title);
        this.subtitleView = findViewById(R.id.sign_dialog_subtitle);
        this.photoView = findViewById(R.id.sign_dialog_photo);
        this.cancelView = findViewById(R.id.sign_dialog_cancel);
        this.sureView = findViewById(R.id.sign_dialog_sure);
        this.cancelView.setOnClickListener(this);
        this.sureView.setOnClickListener(this);
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(this, photoFrame);
        builder.setMessage("正在上传...");
        this.loadingView = builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_dialog);
        // The window is stretched to full width, wrapped in height and pinned to the bottom of the
        // screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        /*获取Window的LayoutParams*/
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, the same size already set through the
        // layout params.
        getWindow().setLayout(-1, -2);

        initViews();
        loadIntentData();
        // Fetches credentials up front, without tying the loading overlay to the request, so the
        // first upload can usually start at once.
        requestOssToken(false);
    }

    /**
     * Handles two results: request code 23 is treated as a camera capture written to photoFile,
     * and request code 1 with result code 1 comes from PictureSelectActivity with a "path" extra.
     * Both paths end in showPreview, which switches the dialog to type 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == RESULT_OK) {
            /* 1、创建文件*/
            photoFile = new File(FileUtil.getDirPath(this, true, "icon") + "sellerpic");
            /* 2、从相机获取照片,对应的Uri也得更改*/
            if (Build.VERSION.SDK_INT < 24) {
                // Below API 24 a plain file URI is used, and from API 24 on a FileProvider content
                // URI. Both point at the same photoFile.
                photoUri = Uri.fromFile(photoFile);
                GeoBitmapUtil.AppLog.log("拍照url" + photoUri.getPath());
            } else {
                photoUri = FileProvider.getUriForFile(this, ImagePickerProvider.getAuthority(this), photoFile);
            }
            // The path of a content URI is not a file system path, so for content URIs the path
            // comes from photoFile instead of from the URI.
            if (photoUri.getScheme() != null && "content".equalsIgnoreCase(photoUri.getScheme())) {
                // 7.0拍照后，设置图片
                AppLogger.logDefault("path0=====" + photoFile.getAbsolutePath());
                photoPath = photoFile.getAbsolutePath();
                showPreview(photoFile.getAbsolutePath());
            } else {
                // 直接从相机获取
                AppLogger.logDefault("path1=====" + photoUri.getPath());
                photoPath = photoUri.getPath();
                showPreview(photoUri.getPath());
            }
        } else if (requestCode == 1 && resultCode == 1) {
            // A result without a non-empty "path" leaves the current photo and type unchanged.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
                photoPath = data.getStringExtra("path");
                showPreview(photoPath);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button ignores taps that come within 800 ms (cancel) or 1000 ms (sure) of the last
        // one.
        switch (v.getId()) {
            case R.id.sign_dialog_cancel:  // 取消
                // 处理连续点击
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
                // In type 1 cancel closes the dialog, and in type 2 it opens the picker to retake
                // the photo.
                if (type == 1) {  //  弹窗类型
                    finish();
                } else if (type == 2) {  // 重新上传
                    startActivityForResult(new Intent(this, PictureSelectActivity.class), 1);
                }
                break;
            case R.id.sign_dialog_sure:  // 确定
                // 处理连续点击
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                // In type 1 sure opens the picker. In type 2 it compresses photoPath and uploads
                // the result.
                if (type == 1) {  //  弹窗类型
                    startActivityForResult(new Intent(this, PictureSelectActivity.class), 1);
                } else if (type == 2) {  //  上传回单
                    // A type 2 dialog opened only from intent data shows the remote image but has
                    // no local file, so there is nothing to upload.
                    if (photoPath == null) {
                        ToastUtils.showCenter(this, "图片未修改");
                        return;
                    }
                    File toUpdateFile = new File(photoPath);
                    Luban.with(this)
                            .load(toUpdateFile)
                            .ignoreBy(100)  // 小于100kb的图片直接使用，不进行压缩
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    // Paths that are empty or end in ".gif" in any case skip
                                    // compression. For example, "a.GIF" becomes "a.gif", so apply
                                    // returns false.
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            loadingView.show();
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The object key is the md5 of the compressed file's path. Without a
                            // client, requestOssToken(true) only builds one, and the upload starts
                            // on the next tap.
                            if (oss != null) {
                                // 调用上传方法
                                uploadToOss(bucketName, Md5Util2.md5(file.toString()), file.toString());
                            } else {
                                requestOssToken(true);  //  重新获取oss上传的token
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure only hides the overlay, and the dialog stays
                            // open.
                            loadingView.hide();
                        }

                    }).launch();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the photo's rotation through Base64Util2, decodes the file and shows the bitmap
     * rotated upright. It then sets type 2, so the buttons now mean retake and upload.
     */
    private void showPreview(String picUrl) {
        int degree = Base64Util2.readPictureDegree(picUrl);
        Bitmap bitmap = BitmapFactory.decodeFile(picUrl);
        Bitmap bitmap11 = Base64Util2.rotateBitmap(degree, bitmap);
        this.photoView.setImageBitmap(bitmap11);
        this.type = 2;
        cancelView.setText("重新上传");
        sureView.setText("确定上传");
        sureView.setBackgroundResource(R.drawable.order_detail_deal_sure_green);
    }

    /**
     * oss 图片上传接口
     */
    private void uploadToOss(String bucketName, String objectKey, String filePath) {
        loadingView.getTextView().setText("正在上传...");
        loadingView.show();
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey, filePath);
        // The file type is the text after the first dot: key "abc.jpg" gives "jpg" and
        // Content-Type "image/jpg". A key without a dot gives "png".
        String filetype = objectKey.contains(".") ? objectKey.split("\\.")[1] : "png";
        ObjectMetadata metadata = new ObjectMetadata();
        // 指定Content-Type
        metadata.setContentType("image/" + filetype);
        request.setMetadata(metadata);

        // OSS calls callbackUrl after storing the object and fills in ${object} and ${size}. The
        // callback server's reply comes back as getServerCallbackReturnBody.
        Map<String, String> callbackParam = new HashMap<String, String>();
        callbackParam.put("callbackUrl", ApiConfig.imageCallbackUrl);
        callbackParam.put("callbackBody", "filename=${object}&size=${size}");
        request.setCallbackParam(callbackParam);
        // 进度回调
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                AppLogger.logDefault("currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        OSSAsyncTask<ResumableUploadResult> task = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                AppLogger.logDefault("resumableUploadResult.Body()=" + result.getServerCallbackReturnBody());
                try {   //  请求成功
                    // The reply must be JSON holding the image id under "data". A null body
                    // becomes the string "null", which fails parsing and is caught, so submitSign
                    // is not called.
                    JSONObject photoJson = new JSONObject("" + result.getServerCallbackReturnBody());
                    submitSign(orderId, photoJson.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException e, ServiceException e1) {
                // A failed upload leaves the dialog open with the same photo, so sure can be
                // tapped again.
                AppLogger.logDefault("resumableUploadRequest=" + request + ",e=" + e + ",e1");
                // The OSS callbacks run off the main thread, so the overlay is hidden on it.
                runOnUiThread(() -> loadingView.hide());
            }
        });
    }

    // 请求token
    public void requestOssToken(boolean isUpload) {
        loadingView.hide();
        LoadingView loadingView1 = null;
        if (isUpload) {
            loadingView1 = loadingView;
        }
        loadingView.getTextView().setText("正在上传...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));

        RetrofitClient.subscribe(RetrofitClient.getInstance()
                .getApiService().getOssToken(params), new ApiSubscriber<JsonObject>(loadingView1) {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    JSONObject json = new JSONObject(data.toString());
                    // A successful answer rebuilds the credential provider and, when it holds
                    // credentials, the OSS client.
                    SignDialog.this.initOssFrom(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 提交签收图片
    private void submitSign(String orderId, String data) {
        HashMap<String, Object> params = new HashMap<>();
        // This request sends "0" as the token when none is stored.
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", "0"));
        params.put("api_version", "1.0");
        params.put("order_no", orderId);
        params.put("image_id", data);
        RetrofitClient.subscribe(RetrofitClient.getInstance()
                .getApiService().submitSignImage(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                int code = jsonObject.get("code").getAsInt();
                String message = jsonObject.get("message").getAsString();
                if (code == 0) {
                    loadingView.hide();
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    intent.putExtra("result", 3);
                    setResult(2, intent);
                    ToastUtils.showCenter(SignDialog.this, message + "");
                    finish();
                } else {
                    ToastUtils.showCenter(SignDialog.this, message + "");
                }
            }
        });
    }

    /**
     * The provider reads the "data" object each time the SDK asks for a token and returns null if
     * any of the four fields is missing. A client built from here uses 50-second connection and
     * socket timeouts, at most 5 concurrent requests and 3 retries. It uses the endpoint field,
     * which is set during construction and so is ready before this runs.
     */
    private void initOssFrom(final JSONObject json) {
        // 获取oss sts临时账号
        credentialProvider =
                new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        try {
                            JSONObject data = null;
                            data = json.getJSONObject("data");
                            accessKeyId = data.getString("AccessKeyId");
                            accessKeySecret = data.getString("AccessKeySecret");
                            securityToken = data.getString("SecurityToken");
                            expiration = data.getString("Expiration");
                            // 获取token
                            return new OSSFederationToken(accessKeyId, accessKeySecret,
                                    securityToken, expiration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                };
        // An answer without credentials builds no client, so the next upload fetches them again.
        if (json.optJSONObject("data") == null) {
            return;
        }
        // 配置类
        clientConfiguration = new ClientConfiguration();
        // 连接超时
        clientConfiguration.setConnectionTimeout(50 * 1000);
        // socket超时
        clientConfiguration.setSocketTimeout(50 * 1000);
        // 最大并发请求数
        clientConfiguration.setMaxConcurrentRequest(5);
        // 失败后最大重试次数
        clientConfiguration.setMaxErrorRetry(3);
        // sdk日志开启
        OSSLog.enableLog();
        // 创建oss对象
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, clientConfiguration);
    }

    /**
     * 阿里云上传的域名
     */
    String endpoint = "oss-cn-shenzhen.aliyuncs.com";
}
