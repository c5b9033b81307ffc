/*
 * Captures a face frame from a circular camera preview, uploads it to Alibaba Cloud OSS with
 * temporary credentials, then asks the server to verify the stored image and returns an ok result
 * on success. initData asks for the camera permission and fetches credentials through
 * fetchUploadToken, which builds ossClient in initOssClient. onResume or a granted permission
 * starts the camera; the onFaceCollected listener callback saves each frame and, for tall enough
 * frames, releases the camera and calls uploadFaceImage. uploadResumable sets the shared uploading
 * flag, and the OSS callback passes the returned file name to verifyFace, which finishes or
 * restarts the camera.
 */
package com.dalvera.rider.face;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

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
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.widget.LoadingView;
import com.dalvera.rider.widget.face.CameraPreview;
import com.dalvera.rider.widget.face.CircleCameraLayout;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.config.ApiConfig;
import app.util.BitmapSaver;
import app.util.AppLogger;
import app.util.Md5Util2;
import app.util.PrefsStore;
import app.util.ToastUtils;
import app.rider.common.face.helper.FaceBitmapUtil;
import app.rider.common.face.helper.FaceFileUtil;
import app.rider.common.face.helper.PermissionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceCaptureActivity extends SwipeBaseHeadActivity implements CameraPreview.OnFaceCollectedListener, View.OnClickListener {

    private CircleCameraLayout cameraLayout;
    private CameraPreview cameraPreview;
    private LinearLayout rootLayout;
    private String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Set once the camera permission is known to be granted; onResume starts the camera only while
     * this is true.
     */
    private boolean hasCameraPermission;
    /**
     * Becomes true after the first camera start in onResume; from then on, every startCamera call
     * also refreshes the preview.
     */
    private boolean cameraResumed = false;
    private LoadingView loadingView2;
    private boolean uploading = false;         //是否在正在上传
    private OSSCredentialProvider credentialProvider = null;          //鉴权接口
    private ClientConfiguration clientConfiguration = null;           //客户端配置，包括请求超时，最大请求数等
    private OSS ossClient = null;                        //承接 OSSClient 的各种功能
    private String accessKeyId;                  //请求时用于识别request来源的accessId
    private String accessKeySecret;              //用户拥有的访问OSS资源的密钥
    private String securityToken;                //访问OSS资源必须要携带的认证字符串
    private String expiration;                   //授权码过期时间
    private String bucketName = "example-img";   //客户要上传到的文件仓库
    private String endpoint = "oss-cn-shenzhen.aliyuncs.com";    //OSS 存储区域对应的endpoint
    /**
     * Path of the temp file for the latest frame; onFaceCollected sets it, and saveFaceBitmap and
     * compressTempImage read it.
     */
    private String imagePath;


    @Override
    public void initView() {
        titleBar.setTitleBarText("人脸认证");
        titleBar.setTitleBarTextColor(0xFF313133);
        titleBar.setBackgroundColor(0xFFFFFFFF);
        titleBar.setBackImageView(R.drawable.login_close);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face;
    }

    @Override
    public void initData() {
        rootLayout = (LinearLayout) findViewById(R.id.root);
        cameraLayout = (CircleCameraLayout) findViewById(R.id.activity_camera_layout);
        // The loading view is built over rootLayout once and reused by the credential request, the
        // upload and the verification call.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(this, rootLayout);
        loadingViewBuilder.setMessage("正在上传...");
        loadingView2 = loadingViewBuilder.build();
        // Without the permission, the camera starts from onRequestPermissionsResult instead of
        // onResume; request code 10 must match the check made there.
        if (PermissionUtil.hasPermissions(this, cameraPermissions)) {
            hasCameraPermission = true;
        } else {
            ActivityCompat.requestPermissions(this, cameraPermissions, 10);
        }

        // Fetches credentials at startup with no loading view, so ossClient can be ready before a
        // frame is uploaded.
        fetchUploadToken(false);


    }


    /**
     * Re-encodes the file at imagePath in place as JPEG at quality 50, decoding at full size
     * because inSampleSize is 1.
     */
    private void compressTempImage() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // The bitmap must be decoded before the FileOutputStream opens, because opening truncates
        // the same file; if no file was saved, decodeFile returns null and the compress step is
        // skipped.
        Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath, opts);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imagePath);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        if (null != imageBitmap) {
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        }
    }

    /**
     * Replaces any running preview with a new CameraPreview and starts it 200 ms later; because
     * this runs again after a failed check or upload, the previous preview must be released first.
     */
    private void startCamera() {
        if (cameraPreview != null)
            cameraPreview.release();
        cameraPreview = new CameraPreview(this, this);
        cameraLayout.removeAllViews();
        cameraLayout.setCameraPreview(cameraPreview);
        // refreshPreview runs when the start comes from the permission callback, where
        // hasCameraPermission is still false, or on any start after the first onResume.
        if (!hasCameraPermission || cameraResumed)
            cameraLayout.refreshPreview();
        //back ground:opening camera
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraPreview.startPreview();
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameraPreview stays null if the camera never started, while cameraLayout is always set
        // in initData.
        if (cameraPreview != null)
            cameraPreview.release();
        cameraLayout.release();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            boolean hasAllPermission = true;
            // A single denied entry is enough to treat the request as refused; an empty
            // grantResults array leaves hasAllPermission true.
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermission = false;
                    break;
                }
            }

            if (hasAllPermission) {
                // startCamera runs before the flag is set, which makes it call refreshPreview.
                startCamera();
                hasCameraPermission = true;
            } else {
                // Confirm asks again with the same request code, so this method runs again; cancel
                // closes the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("拍照需要允许权限, 是否再次开启?")
                        .setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(FaceCaptureActivity.this, cameraPermissions, 10);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch without the permission this check fails, leaving the camera start to
        // onRequestPermissionsResult.
        if (hasCameraPermission) {
            startCamera();
            cameraResumed = true;
        }

    }

    /**
     * Builds ossClient from the token response; when the response has no data object, ossClient
     * stays null and uploadFaceImage fetches credentials again.
     */
    private void initOssClient(final JSONObject json){
        credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    JSONObject name = json.getJSONObject("data");
                    accessKeyId = name.getString("AccessKeyId");
                    accessKeySecret = name.getString("AccessKeySecret");
                    securityToken = name.getString("SecurityToken");
                    expiration = name.getString("Expiration");
                    return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        // The provider is created before this check but is attached to a client only when the
        // check passes.
        if (json.optJSONObject("data") == null){
            return;
        }
        //初始化 OSSClient
        clientConfiguration = new ClientConfiguration();
        // 50 * 1000 gives 50,000 ms for both the connect and read timeouts; requests are capped at
        // 5 at a time, with up to 3 retries on error.
        clientConfiguration.setConnectionTimeout(50 * 1000);
        clientConfiguration.setSocketTimeout(50 * 1000);
        clientConfiguration.setMaxConcurrentRequest(5);
        clientConfiguration.setMaxErrorRetry(3);
        OSSLog.enableLog();
        ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider, clientConfiguration);
    }

    /**
     * Sends the uploaded image name with the stored access token to the verification API; a
     * response code of 0 counts as success.
     */
    private void verifyFace(String faceImage){
        Map<String, Object> map = new HashMap<>();
        // The token comes from the preference key "key" and falls back to "0".
        String token = PrefsStore.instance.getString("key","0");
        map.put("access_token",token);
        map.put("api_version", "1.0");
        map.put("pic",faceImage);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().verifyFace(map), new ApiSubscriber<JsonObject>(loadingView2) {
            @Override
            public void onSuccess(JsonObject data) {
                int code = data.get("code").getAsInt();
                String message = data.get("message").getAsString();
                // On success the caller receives result code 2000 with the extra ok set to true,
                // and then the activity closes.
                if(code==0){
                    loadingView2.hide();
                    Intent intent = new Intent();
                    intent.putExtra("ok", true);
                    setResult(2000,intent);
                    finish();
                    AppLogger.logDefault("人脸成功");

                }else{
                    loadingView2.hide();
               ToastUtils.showCenter(FaceCaptureActivity.this,""+message);
                    AppLogger.logDefault("人脸失败");
                    startCamera();
                }
                // uploading is cleared both here and in onCompleted, so a later frame can upload
                // again.
                uploading = false;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                uploading = false;
            }
        });

    }

    /**
     * Each frame gets a new temp file; the frame is transformed by FaceBitmapUtil, written as PNG
     * and then re-encoded as JPEG in place.
     */
    @Override
    public void onFaceCollected(Bitmap bitmap) {
        Bitmap bitmap1 = null;
        Log.d("onPreviewFrame","bitmap:"+bitmap);
        try {
            File tempImageFile = FaceFileUtil.createTempImageFile(this);
            imagePath = tempImageFile.getPath();
            Log.d("tempImagePath","tempImagePath:"+imagePath);
            bitmap1 = FaceBitmapUtil.transform(bitmap);
            saveFaceBitmap(bitmap1);
            compressTempImage();
            Log.d("FaceHelper","bitmap1:"+bitmap1+",Width："+(bitmap1==null?"0":bitmap1.getWidth()));
        } catch (Exception e) {
            bitmap1 = null;
        }
        // Only transformed frames at least 400 px tall go on; a 380 px frame is skipped. The
        // camera is released before uploading, and startCamera brings it back later.
        if(bitmap1!=null && bitmap1.getHeight() >= 400) {
            if (cameraPreview != null) cameraPreview.release();
            cameraLayout.release();
            // uploadFaceImage saves this frame through BitmapSaver and uploads that saved file.
            uploadFaceImage(bitmap);
        }
    }
    /**
     * Replaces the file at imagePath with a PNG of bitmap; PNG is lossless, so the quality of 90
     * is ignored. Write errors are only printed, which leaves compressTempImage with no file or a
     * partial one.
     */
    public void saveFaceBitmap(Bitmap bitmap){
        File file = new File(imagePath);
        if(file.exists()) file.delete();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            Log.d("OnFaceCollected","保存成功："+imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads when no upload is running and the image file was saved; with no OSS client yet it
     * only fetches credentials and restarts the camera, so this frame is not uploaded.
     */
    private void uploadFaceImage(final Bitmap bitmap){
        // The frame is saved before the checks, so a call made while an upload runs still writes a
        // file.
        File faceImageFile = BitmapSaver.saveFaceImage(this, bitmap);
        if (!uploading && faceImageFile != null) {
            if (ossClient != null) {
                // The object key is Md5Util2.md5 of the path string, so the same path always gives
                // the same key.
                String faceImageName = Md5Util2.md5(faceImageFile.toString());
                uploadResumable(bucketName, faceImageName, faceImageFile.getAbsolutePath());
                AppLogger.logDefault("facepath:"+faceImageFile.getAbsolutePath());
            } else {
                // Passing true hands loadingView2 to the subscriber of this credential request.
                fetchUploadToken(true);
                // The camera was released for this frame, so it restarts for the next one.
                startCamera();
            }
        }
    }

    /**
     * Requests OSS credentials with the stored access token; faceImageUpload decides whether
     * loadingView2 or null goes to the subscriber.
     */
    private void fetchUploadToken(final boolean faceImageUpload) {
        loadingView2.hide();
        LoadingView uploadLoadingView = loadingView2;
        LoadingView loadingView = faceImageUpload ? uploadLoadingView : null;
        uploadLoadingView.getTextView().setText("正在上传...");
        Map<String, Object> map = new HashMap<>();
        // Unlike verifyFace, a missing token here falls back to an empty string.
        String token = PrefsStore.instance.getString("key","");
        map.put("access_token", token);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOssToken(map), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    // The Gson JsonObject is converted to an org.json JSONObject through its text;
                    // a parse error is only printed and leaves ossClient as it was.
                    JSONObject json = new JSONObject(data.toString());
                    initOssClient(json);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
        });
    }

    /**
     * filename is used as the bucket and filekey as the object key; the upload runs in the
     * background.
     */
    private void uploadResumable(final String filename, final String filekey, final String localFile) {
        loadingView2.getTextView().setText("正在上传...");
        //显示进度条
        loadingView2.show();
        ResumableUploadRequest request =
                new ResumableUploadRequest(filename, filekey, localFile);
        // The content type comes from the text after the first dot of the key: "face.jpg" gives
        // image/jpg, "a.b.c" gives image/b, and a key with no dot keeps image/png.
        String suffix = "png";
        if(filekey.contains(".")){
            String[] arr = filekey.split("\\.");
            suffix = arr[1];
        }
        // Set before the async call so that uploadFaceImage ignores frames until a callback or
        // verifyFace clears it.
        uploading = true;
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/" + suffix);
        request.setMetadata(metadata);
        //设置回调参数
        Map<String, String> callbackParam = new HashMap<>();
        // After storing the object, OSS posts this body to imageCallbackUrl with ${object} and
        // ${size} filled in; that server's reply returns as the server callback body.
        callbackParam.put("callbackUrl",ApiConfig.imageCallbackUrl);
        callbackParam.put("callbackBody", "filename=${object}&size=${size}");
        request.setCallbackParam(callbackParam);
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                AppLogger.logDefault("currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        //异步调用断点续传接口
        OSSAsyncTask resumableTask = ossClient.asyncResumableUpload(request,
                new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        AppLogger.logDefault("resumableUploadResult.Body()="+result.getServerCallbackReturnBody());
                        try {
                            // The reply is parsed as JSON, and its data field names the stored
                            // image for verifyFace; on a parse error the uploading flag is reset.
                            JSONObject resultJson = new JSONObject(result.getServerCallbackReturnBody()+"");
                            String fileName = resultJson.getString("data");
                           verifyFace(fileName);
                        }catch (JSONException e3) {
                            e3.printStackTrace();
                            uploading = false;
                        }
                    }
                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        AppLogger.logDefault(
                                "resumableUploadRequest="+request+",e="+clientExcepion+",e1"
                        );
                        uploading = false;
                        // The OSS callbacks run off the main thread; as after a failed check, the
                        // camera restarts so the user can try again.
                        runOnUiThread(() -> {
                            loadingView2.hide();
                            startCamera();
                        });
                    }
                });
    }

}
