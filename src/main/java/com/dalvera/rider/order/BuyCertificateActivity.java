/*
 * Collects purchase proof for an order: a goods fee typed by the rider plus three images (receipt,
 * goods, storefront). Each image is picked through PictureSelectActivity, compressed with Luban,
 * and sent to Alibaba Cloud OSS as a resumable upload signed with temporary STS credentials that
 * are fetched from the backend in initData. The URL returned by the OSS server callback is stored
 * in one of three fields, chosen by photoType, and a handler message then shows the local preview.
 * photoType is shared state written before each picker launch and read when an upload finishes, so
 * a result always lands in the slot of the most recent pick. Submitting checks the fee and all
 * three URLs, posts them, and finishes with RESULT_OK when the reply code is 0.
 */
package com.dalvera.rider.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.dialog.PictureSelectActivity;
import com.dalvera.rider.utils.ImagePickerProvider;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.constants.ResultCodes;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.config.ApiConfig;
import app.util.ClickUtils;
import app.util.FileUtil;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.AppLogger;
import app.util.Md5Util2;
import app.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 订单购买凭证上传页面（商品费用/小票/商品图/门面）。
 */
public class BuyCertificateActivity extends SwipeBaseHeadActivity implements View.OnClickListener {
    /**
     * Overlay anchored on photoSelectLayout; it is shown during compression, upload, submit and,
     * when asked, the credential fetch.
     */
    public LoadingView loadingView4;

    /**
     * Read from the "type" extra with default 0; only values 1 and 2 change what the
     * photo_select_cancel and photo_select_sure branches do.
     */
    public int pageType;
    /**
     * photoFile and photoUri are set only on a camera return; photoPath holds the local path of
     * the latest image and is read by compressAndUpload and displayPhoto.
     */
    public File photoFile = null;
    public Uri photoUri;
    public String photoPath;
    public FrameLayout photoSelectLayout;
    /**
     * Its raw text is sent as "fee" without parsing.
     */
    public EditText goodsFeeInput;
    public String orderId;
    // 三张图片对应的 URL（服务器返回）
    public String shopImgUrl, goodsImgUrl, billImgUrl;
    /**
     * Filled only when the OSS SDK asks the credential provider for a token, not when the response
     * arrives.
     */
    public String accessKeyId, accessKeySecret, securityToken, expiration;
    public OSSCredentialProvider credentialProvider = null;
    public ClientConfiguration clientConfiguration = null;
    /**
     * Stays null until initOssClient receives a response with a "data" object; the compression
     * callbacks use null to decide to fetch credentials again.
     */
    public OSS ossClient = null;
    public String bucketName = "fqks-img";
    public String endpoint = "oss-cn-shenzhen.aliyuncs.com";
    /**
     * Still 0 if no pick was made through the three slot buttons; an upload then stores its URL in
     * shopImgUrl through the final else branch, but displayPhoto shows nothing.
     */
    public int photoType; // ResultCodes.REQUEST_CODE_4/5/6
    public ImageView goodsImage, shopImage, billImage;

    @Override
    public void initView() {
        titleBar.setTitleBarText("上传购买信息");
        titleBar.setTitleBarTextSize(16);
        titleBar.setBackImageView(R.drawable.arrow_return);
        titleBar.setTitleBarTextColor(0xFF323232);
        titleBar.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_certificate_photo;
    }

    /**
     * initViews must run first because creationEchart hides loadingView4, which initViews builds;
     * credentials are fetched silently at start so the client is usually ready before the first
     * pick.
     */
    @Override
    public void initData() {
        initViews();
        handleIntentExtras();
        creationEchart(false);
    }

    public final void initViews() {
        photoSelectLayout = (FrameLayout) findViewById(R.id.photo_select_layout);
        photoSelectLayout.setOnClickListener(this);
        billImage = (ImageView) findViewById(R.id.photo_select_bill);
        goodsImage = (ImageView) findViewById(R.id.photo_select_goods);
        shopImage = (ImageView) findViewById(R.id.photo_select_shop);

        findViewById(R.id.icon_photo_select_shop).setOnClickListener(this);
        findViewById(R.id.icon_photo_select_goods).setOnClickListener(this);
        findViewById(R.id.icon_photo_select_bill).setOnClickListener(this);

        findViewById(R.id.tv_reupload_bill).setOnClickListener(this);
        findViewById(R.id.tv_reupload_goods).setOnClickListener(this);
        findViewById(R.id.tv_reupload_shop).setOnClickListener(this);
        findViewById(R.id.tv_wait).setOnClickListener(this);
        findViewById(R.id.tv_comfirm).setOnClickListener(this);

        goodsFeeInput = (EditText) findViewById(R.id.et_goods_bill_value);

        // The overlay is attached to the photo-selection frame, so it covers that area rather than
        // the whole screen.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(this, photoSelectLayout);
        builder.setMessage("正在上传...");
        loadingView4 = builder.build();
    }

    public final void handleIntentExtras() {
        pageType = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("orderId");
        getIntent().getStringExtra("url"); // 读取但未使用
        // Touches outside the window finish the activity when it is shown with a dialog-style
        // window.
        setFinishOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // All picker launches use request code 1, which onActivityResult matches together with
        // result code 1.
        switch (view.getId()) {
            case R.id.tv_comfirm:
                // Passes the current URL fields as they stand; submitCertificate rejects any that
                // are still empty.
                submitCertificate(orderId, goodsFeeInput.getText().toString(), billImgUrl, goodsImgUrl, shopImgUrl);
                break;
            case R.id.tv_wait:
                finish();
                break;
            case R.id.photo_select_cancel:
                if (ClickUtils.isFastClick(800L)) {
                    return; // 防抖
                }
                // With pageType 1 the cancel button closes the page; with pageType 2 it opens the
                // picker instead.
                if (pageType == 1) {
                    finish();
                } else if (pageType == 2) {
                    Intent intent = new Intent(this, PictureSelectActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.photo_select_sure:
                if (ClickUtils.isFastClick(1000L)) {
                    return; // 防抖
                }
                if (pageType == 1) {
                    Intent intent = new Intent(this, PictureSelectActivity.class);
                    startActivityForResult(intent, 1);
                } else if (pageType == 2) {
                    // photoPath is null only until the first image comes back, so pageType 2 asks
                    // for a pick before uploading.
                    if (photoPath == null) {
                        ToastUtils.showShort(BuyCertificateActivity.this, "图片未修改");
                        return;
                    }
                    final File file = new File(photoPath);
                    // The same compress-then-upload pipeline as compressAndUpload, written inline.
                    Luban.with(this).load(file).ignoreBy(100)
                            .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    loadingView4.show();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    if (ossClient != null) {
                                        uploadFile(bucketName, Md5Util2.md5(file.toString()), file.toString());
                                    } else {
                                        // OSS 客户端未就绪时重新获取凭证
                                        creationEchart(true);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    loadingView4.hide();
                                }
                            }).launch();
                }
                break;
            case R.id.icon_photo_select_shop:
            case R.id.tv_reupload_shop:
                if (ClickUtils.isFastClick(1000L)) {
                    return; // 防抖
                }
                // photoType must be set before the picker starts, because the upload result and
                // the preview both read it later; shop maps to REQUEST_CODE_6, bill to
                // REQUEST_CODE_4, goods to REQUEST_CODE_5.
                photoType = ResultCodes.REQUEST_CODE_6;
                Intent intent3 = new Intent(this, PictureSelectActivity.class);
                startActivityForResult(intent3, 1);
                break;
            case R.id.icon_photo_select_bill:
            case R.id.tv_reupload_bill:
                if (ClickUtils.isFastClick(1000L)) {
                    return; // 防抖
                }
                photoType = ResultCodes.REQUEST_CODE_4;
                Intent intent = new Intent(this, PictureSelectActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.icon_photo_select_goods:
            case R.id.tv_reupload_goods:
                if (ClickUtils.isFastClick(1000L)) {
                    return; // 防抖
                }
                photoType = ResultCodes.REQUEST_CODE_5;
                Intent intent2 = new Intent(this, PictureSelectActivity.class);
                startActivityForResult(intent2, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 with RESULT_OK is handled as a camera return; the picker path needs
        // request code 1 and result code 1.
        if (requestCode == 23 && RESULT_OK == resultCode) {
            // 相机拍照返回
            photoFile = new File(FileUtil.getDirPath(BuyCertificateActivity.this, true, "icon") + "sellerpic");
            if (Build.VERSION.SDK_INT < 24) {
                photoUri = Uri.fromFile(photoFile);
                GeoBitmapUtil.AppLog.log("拍照url" + photoUri.getPath());
            } else {
                photoUri = FileProvider.getUriForFile(this, ImagePickerProvider.getAuthority(this), photoFile);
            }
            // A content URI's path is not a filesystem path, so the file's absolute path is used
            // instead; for a file URI the URI path is the file path.
            if (photoUri.getScheme() != null && "content".equalsIgnoreCase(photoUri.getScheme())) {
                AppLogger.logDefault("path0=====" + photoFile.getAbsolutePath());
                photoPath = photoFile.getAbsolutePath();
                compressAndUpload();
            } else {
                AppLogger.logDefault("path1=====" + photoUri.getPath());
                photoPath = photoUri.getPath();
                compressAndUpload();
            }
        } else if (requestCode == 1 && resultCode == 1) {
            // An empty or missing "path" extra is ignored, leaving photoPath at its previous value
            // and starting no upload.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
                photoPath = data.getStringExtra("path");
                compressAndUpload();
            }
        }
    }

    /**
     * Luban leaves files under 100 KB as they are, and the filter keeps empty paths and .gif files
     * out of compression; onSuccess receives the file to upload.
     */
    public final void compressAndUpload() {
        final File file = new File(photoPath);
        Luban.with(this).load(file).ignoreBy(100)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        loadingView4.show();
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (ossClient != null) {
                            // The object key is Md5Util2.md5 of the compressed file's path string,
                            // so the same path always yields the same key.
                            uploadFile(bucketName, Md5Util2.md5(file.toString()), file.toString());
                        } else {
                            // OSS 客户端未就绪时重新获取凭证
                            creationEchart(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView4.hide();
                    }
                }).launch();
    }

    // 拉取 STS 临时凭证
    public void creationEchart(final boolean showLoading) {
        // The overlay is hidden first; it is handed to ApiSubscriber only when showLoading is
        // true, so the start-up fetch shows no overlay.
        loadingView4.hide();
        LoadingView v = showLoading ? loadingView4 : null; // 按需显示
        loadingView4.getTextView().setText("正在上传...");
        HashMap<String, Object> params = new HashMap<>();
        // The access token is read from preferences under "key", with an empty default.
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        app.net.RetrofitClient
                .subscribe(app.net.RetrofitClient.getInstance().createService().getOssToken(params),
                        new ApiSubscriber<JsonObject>(v) {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                try {
                                    // The Gson object is reparsed as an org.json JSONObject for
                                    // initOssClient; if parsing fails, ossClient keeps its
                                    // previous value.
                                    JSONObject obj = new JSONObject(jsonObject.toString());
                                    initOssClient(obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    // 初始化 AliOSS 客户端
    public final void initOssClient(final JSONObject object) {
        // The provider reads the STS fields from the captured response each time the SDK asks, so
        // every token refresh reuses the same response; a missing key makes it return null.
        credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    JSONObject STS = object.getJSONObject("data");
                    accessKeyId = STS.getString("AccessKeyId");
                    accessKeySecret = STS.getString("AccessKeySecret");
                    securityToken = STS.getString("SecurityToken");
                    expiration = STS.getString("Expiration");
                    return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        // The client is built only when "data" is present: a 50-second connection and socket
        // timeout, up to 5 concurrent requests and 3 retries.
        if (object.optJSONObject("data") != null) {
            clientConfiguration = new ClientConfiguration();
            clientConfiguration.setConnectionTimeout(50 * 1000);
            clientConfiguration.setSocketTimeout(50 * 1000);
            clientConfiguration.setMaxConcurrentRequest(5);
            clientConfiguration.setMaxErrorRetry(3);
            OSSLog.enableLog();
            ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider, clientConfiguration);
        }
    }

    // 预览图片
    public final void displayPhoto(int photoType) {
        // Shows the local photoPath rather than the uploaded URL; the matching slot's add icon is
        // hidden and its reupload label shown, and any photoType outside codes 4 to 6 changes
        // nothing.
        File file = new File(photoPath);
        AppLogger.logDefault("displayPhoto:" + file.getAbsolutePath() + "," + file.getName() + ",," + photoType);
        if (photoType == ResultCodes.REQUEST_CODE_4) {
            findViewById(R.id.icon_photo_select_bill).setVisibility(View.GONE);
            findViewById(R.id.tv_reupload_bill).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, billImage, photoPath);
        } else if (photoType == ResultCodes.REQUEST_CODE_5) {
            findViewById(R.id.icon_photo_select_goods).setVisibility(View.GONE);
            findViewById(R.id.tv_reupload_goods).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, goodsImage, photoPath);
        } else if (photoType == ResultCodes.REQUEST_CODE_6) {
            findViewById(R.id.icon_photo_select_shop).setVisibility(View.GONE);
            findViewById(R.id.tv_reupload_shop).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, shopImage, photoPath);
        }
    }

    // 上传
    public final void uploadFile(final String bucketName, final String fileName, final String photoPath) {
        // The photoPath parameter hides the field of the same name, so the compressed file is
        // uploaded.
        loadingView4.getTextView().setText("正在上传...");
        loadingView4.show();
        ResumableUploadRequest resumableUploadRequest =
                new ResumableUploadRequest(bucketName, fileName, photoPath);
        String[] fileNameS;
        String pictureType = "png";
        // The content type is the text between the first and second dots: "a.jpg" gives
        // "image/jpg", "a.b.jpg" gives "image/b", and a key with no dot gives "image/png".
        if (fileName.contains(".")) {
            fileNameS = fileName.split("\\.");
            pictureType = fileNameS[1];
        }
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/" + pictureType);
        resumableUploadRequest.setMetadata(objectMetadata);
        Map<String, String> callbackParam = new HashMap<>();
        // OSS posts the stored object name and its size to ApiConfig.imageCallbackUrl; that
        // server's reply comes back through getServerCallbackReturnBody and must be JSON with a
        // string "data" URL.
        callbackParam.put("callbackUrl", ApiConfig.imageCallbackUrl);
        callbackParam.put("callbackBody", "filename=${object}&size=${size}");
        resumableUploadRequest.setCallbackParam(callbackParam);
        resumableUploadRequest.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
            }
        });
        //异步调用断点续传
        ossClient.asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // The OSS callbacks run off the main thread, so the overlay is hidden on it.
                runOnUiThread(() -> loadingView4.hide());
                AppLogger.logDefault("resumableUploadResult.Body()=" + result.getServerCallbackReturnBody());
                try {
                    JSONObject jsonObject = new JSONObject("" + result.getServerCallbackReturnBody());
                    String data = jsonObject.getString("data");
                    // The URL goes to the slot of the latest pick, so a pick made while an upload
                    // is running redirects that upload's result.
                    if (photoType == ResultCodes.REQUEST_CODE_4) {
                        billImgUrl = data;
                    } else if (photoType == ResultCodes.REQUEST_CODE_5) {
                        goodsImgUrl = data;
                    } else if (photoType == ResultCodes.REQUEST_CODE_6) {
                        shopImgUrl = data;
                    } else {
                        shopImgUrl = data;
                    }
                    // Message 200 is posted to handler so that displayPhoto runs on the thread
                    // that created handler rather than on the OSS callback thread.
                    Message message = handler.obtainMessage();
                    message.what = 200;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                AppLogger.logDefault("resumableUploadRequest=" + resumableUploadRequest + ",e=" + e + ",e1");
                // A failed upload only logs and hides the overlay; the slot keeps any URL from an
                // earlier upload.
                runOnUiThread(() -> loadingView4.hide());
            }
        });
    }

    /**
     * Created during activity construction, so it is bound to that thread's looper; only message
     * 200 triggers work.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 200) {
                displayPhoto(photoType);
            }
        }
    };

    // 提交
    public final void submitCertificate(String orderNo, String fee, String billImg, String goodsImg, String shopImg) {
        // Checks run in order (fee, receipt, goods, storefront), and the first empty value shows
        // its toast and stops the submit.
        if (TextUtils.isEmpty(fee)) {
            ToastUtils.showShort(BuyCertificateActivity.this, "请输入商品费用！");
            return;
        }
        if (TextUtils.isEmpty(billImg)) {
            ToastUtils.showShort(BuyCertificateActivity.this, "请上传小票凭证！");
            return;
        }
        if (TextUtils.isEmpty(goodsImg)) {
            ToastUtils.showShort(BuyCertificateActivity.this, "上传商品图片！");
            return;
        }
        if (TextUtils.isEmpty(shopImg)) {
            ToastUtils.showShort(BuyCertificateActivity.this, "上传商店门面！");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("order_no", orderNo);
        params.put("fee", fee);
        if (!TextUtils.isEmpty(billImg)) {
            params.put("bills_img", billImg);
        }
        if (!TextUtils.isEmpty(goodsImg)) {
            params.put("goods_img", goodsImg);
        }
        if (!TextUtils.isEmpty(shopImg)) {
            params.put("shop_img", shopImg);
        }
        // The overlay is also passed to ApiSubscriber, and both callbacks hide it as well.
        loadingView4.show();
        app.net.RetrofitClient
                .subscribe(app.net.RetrofitClient.getInstance().createService().uploadBuyCertificate(params),
                        new ApiSubscriber<JsonObject>(loadingView4) {
                            @Override
                            public void onErrorMessage(String error) {
                                super.onErrorMessage(error);
                                loadingView4.hide();
                            }

                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                loadingView4.hide();
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Code 0 means success; the caller receives RESULT_OK with an
                                // empty intent and this page closes.
                                if (json != null && json.optInt("code") == 0) {
                                    ToastUtils.showShort(BuyCertificateActivity.this, "上传成功");
                                    // 返回 RESULT_OK
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    ToastUtils.showShort(BuyCertificateActivity.this, json.optString("message") + "");
                                }
                            }
                        });
    }
}
