/*
 * Shows the seller's profile, lets the user pick a new profile photo and edit the shop name and
 * mobile number, and saves them through the API. initData fills the views from getSellerInfo and
 * fetches an OSS STS token that builds ossClient. A photo taken by camera or picked from the
 * gallery goes through PhotoActivity and lands in imagePath. On confirm, a chosen photo is
 * compressed with Luban and uploaded to Alibaba Cloud OSS, and the id from the server callback
 * replaces photoId before submitShopInfo posts the form. The callbacks share photoId, imagePath
 * and ossClient, and a successful save finishes with result 0x1483.
 */
package com.dalvera.rider.mxmine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxdialog.SelectPhotoDialog;
import com.dalvera.rider.mxexpand.mxview.mximage.PhotoActivity;
import com.dalvera.rider.utils.ImagePickerProvider;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.listener.CallbackMarker;
import app.config.ApiConfig;
import app.util.Base64Util2;
import app.util.FileUtil;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.AppLogger;
import app.util.Md5Util2;
import app.util.ToastUtils;
import app.util.UriPathUtil;
import app.rider.common.util.permission.DelayedAction;
import app.rider.common.util.permission.PermissionListener;
import app.rider.common.util.permission.PermissionRequester;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener for the back button, the photo dialog's three buttons, the photo
 * view and the confirm button, and dispatches on view id in onClick.
 */
public class SellerInfoActivity extends SwipeBaseHeadActivity implements View.OnClickListener , CallbackMarker {

    private RelativeLayout backButton9;

    private EditText phoneEdit;

    private ImageView licenseImage;

    private TextView accountText;

    private TextView shopNameText;

    private TextView cardTypeText;

    private TextView shopTypeText;

    private TextView cityText;

    private TextView addressText;

    private TextView idCardText;

    private TextView carNumberText;

    private EditText personNameEdit;

    private TextView userNameText;

    private Button confirmButton;

    /**
     * Uri handed to the camera as EXTRA_OUTPUT: a file Uri below API 24, otherwise a FileProvider
     * content Uri for photoFile.
     */
    private Uri outputUri;

    /**
     * File the camera writes into. It is kept across recreation so that the requestCode 23 branch
     * can still read its path.
     */
    private File photoFile;

    /**
     * Path returned by PhotoActivity. While it is empty, confirm posts the form without uploading
     * anything.
     */
    private String imagePath;

    private SharedPreferences userPreferences;

    private SelectPhotoDialog photoDialog;

    private LinearLayout shopAddrLayout;

    private LinearLayout shopCityLayout;

    /**
     * Built once, when the class loads, from the external storage root plus DCIM/Camera.
     */
    private static final String cameraDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    /**
     * These four values are filled from the token response each time the credential provider is
     * asked for a token.
     */
    private String accessKeyId;

    private String accessKeySecret;

    private String securityToken;
    private String expiration;

    private JSONArray jsonArray1 = new JSONArray();
    private Map<String,String> map0 = new HashMap<String,String>();

    /**
     * All three stay null until a token response carrying a data object reaches initOssClient. A
     * null ossClient is how confirm knows it must fetch a token first.
     */
    private  OSSCredentialProvider credentialProvider = null;
    private  ClientConfiguration clientConfig = null;
    private  OSS ossClient = null;
    private  String bucketName = "fqks-img";
    private  String endpoint = "oss-cn-shenzhen.aliyuncs.com";

    private SharedPreferences shopsPreferences;

    private Map<String,String> map1= new HashMap<String,String>();
    private JSONArray jsonArray2 = new JSONArray();
    private LinearLayout carNumberLayout;


    private Uri captureUri;

    /**
     * "0" marks that no photo id is known yet, and submitShopInfo refuses to post while it holds
     * that value or is empty. It changes only when the profile loads or when an upload callback
     * returns.
     */
    private String photoId ="0";

    /**
     * The camera path asks for storage read and camera permissions, while the gallery path asks
     * only for storage read.
     */
    private String[] cameraPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private String[] galleryPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * 0xFF323232 is an opaque dark gray for the title text on a white bar.
     */
    @Override
    public void initView() {
        titleBar.setTitleBarText("个人信息");
        titleBar.setTitleBarTextColor(0xFF323232);
        titleBar.setBackgroundColor(Color.WHITE);
    }

    /**
     * initViews must run first because the profile response writes into the views it looks up. The
     * token is fetched early and without the loading overlay, so the first confirm can upload at
     * once.
     */
    @Override
    public void initData() {
        initViews();
        loadShopInfoWithDialog();
        requestStsToken(false);

    }

    /**
     * Looks up every view and wires the click listeners. The "user" and "shops" preferences are
     * opened here in private mode (0).
     */
    public void initViews() {
        userPreferences = SellerInfoActivity.this.getSharedPreferences("user", 0);
        shopsPreferences = SellerInfoActivity.this.getSharedPreferences("shops", 0);
        final String userId = userPreferences.getString("key", "");

        final Md5Util2 tool = new Md5Util2(SellerInfoActivity.this);
        backButton9 = findViewById(R.id.btn_back);
        backButton9.setOnClickListener(this);


        accountText = findViewById(R.id.tv_login_account);
        cardTypeText = findViewById(R.id.tv_card_type);
        shopAddrLayout = findViewById(R.id.shop_addr);
        shopCityLayout = findViewById(R.id.shop_city);
        cityText = findViewById(R.id.tv_szcs);
        addressText = findViewById(R.id.tv_xxdz);
        licenseImage = findViewById(R.id.img_yyzz);
        shopTypeText = findViewById(R.id.tv_shop_type);
        idCardText = findViewById(R.id.tv_idcard_numble);
        userNameText = findViewById(R.id.tv_user_name);

        shopNameText = findViewById(R.id.edit_sjmc);

        personNameEdit = findViewById(R.id.edit_sjxm);
        phoneEdit = findViewById(R.id.edit_sjh);
        confirmButton = findViewById(R.id.btn_confirm);
        photoDialog = new SelectPhotoDialog(SellerInfoActivity.this);
        carNumberLayout = findViewById(R.id.ll_car_number);

        carNumberText = findViewById(R.id.tv_car_number);

        String identity =shopsPreferences.getString("identity", "");

        confirmButton.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        shopAddrLayout.setOnClickListener(this);
        shopCityLayout.setOnClickListener(this);
    }


    /**
     * The dialog's buttons are bound again on each show, and all of them route to this activity's
     * onClick.
     */
    private void showPhotoDialog() {
        photoDialog.show();

        photoDialog.cancelButton.setOnClickListener(this);
        photoDialog.takePhotoButton.setOnClickListener(this);
        photoDialog.albumButton.setOnClickListener(this);
    }

    /**
     * Saves the camera target so that it survives the activity being killed while the camera app
     * is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("outputUri", outputUri);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    /**
     * Restores the camera target saved above, so the requestCode 23 branch does not read null
     * fields after recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        outputUri = savedInstanceState.getParcelable("outputUri");
        String savedFile = savedInstanceState.getString("photoFile");
        if (savedFile != null) {
            photoFile = new File(savedFile);
        }
    }

    /**
     * Handles one branch per request code: 17 is the gallery, 23 is the camera and 0x7 is
     * PhotoActivity. Every picked or taken image first goes to PhotoActivity, and only its result
     * updates the form. Later branches match on result codes from other screens that return a city
     * and an address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Turns the gallery content Uri into a file path, because PhotoActivity takes a "path"
        // extra.
        if (requestCode == 17 && resultCode ==Activity.RESULT_OK) {
            if (data != null) {
                String photoPath =UriPathUtil.getPath(this,data.getData());
                final Intent intent = new Intent(SellerInfoActivity.this, PhotoActivity.class);
                intent.putExtra("path", photoPath);
                startActivityForResult(intent, 0x7);
            }

        } else if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            final Intent intent = new Intent(SellerInfoActivity.this, PhotoActivity.class);

            // With a content Uri (API 24 and up), getPath would not be a real file path, so the
            // path of photoFile is used. With a file Uri, the Uri path is already the file.
            if (outputUri.getScheme() != null && "content".equalsIgnoreCase(outputUri.getScheme())) {
                intent.putExtra("path", photoFile.getAbsolutePath());

            } else {
                intent.putExtra("path", outputUri.getPath());

            }
            startActivityForResult(intent, 0x7);

        }else if (requestCode ==0x7 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String photoPath = data.getStringExtra("path");
                imagePath =data.getStringExtra("path");
                // The bitmap is turned by the degree read from the file before it is shown.
                // imagePath keeps the file path, so the upload later sends the file from disk, not
                // this rotated bitmap.
                int degree = Base64Util2.readPictureDegree(photoPath);
                Bitmap bitMap= BitmapFactory.decodeFile(photoPath);
                Bitmap rotateBitmap = Base64Util2.rotateBitmap(degree, bitMap);

                licenseImage.setImageBitmap(rotateBitmap);

            }
        }else if(resultCode == 0x694){
            // Result code 0x694 carries the city and address chosen together, and both labels are
            // replaced.
            cityText.setText(data.getStringExtra("city"));
            addressText.setText(data.getStringExtra("address"));
            String adr = data.getStringExtra("address");
            String lng = data.getStringExtra("longitude");
            String lat = data.getStringExtra("latitude");

        }else if(resultCode == 1682||resultCode == Activity.RESULT_OK){

            //选择城市
            String city = cityText.getText().toString();
            // If the same city comes back, nothing changes. A different city clears the address,
            // because the old address belonged to the old city.
            if (city.equals(data.getStringExtra("city"))){
                return;
            }else{
                //当选择的和已经设置的不同，则要清空地址信息，否则保持不变
                cityText.setText(data.getStringExtra("city"));
                addressText.setText("");

            }

        }


    }

    /**
     * Opens the system picker for images, and the result comes back under request code 17.
     */
    private void openGallery() {
        Intent intent_album=new Intent();
        intent_album.setAction(Intent.ACTION_PICK);
        intent_album.setType("image/*");
        startActivityForResult(intent_album, 17);
    }

    /**
     * Reuses one fixed file name under the icon cache folder. Deleting and recreating it means
     * each shot starts from an empty file instead of an earlier picture.
     */
    private void openCamera() {
        String cache = FileUtil.getDirPath(SellerInfoActivity.this,true,"icon");
        photoFile = new File(cache+"sellerpic");
        if (photoFile.exists()){
            photoFile.delete();
        }
        try {
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // From API 24, file Uris cannot be passed to another app, so a FileProvider Uri is used
        // and the camera is granted read access to it.
        if (Build.VERSION.SDK_INT < 24) {
            outputUri = Uri.fromFile(photoFile);

            GeoBitmapUtil.AppLog.log("拍照url"+outputUri.getPath());
        } else {
            outputUri = FileProvider.getUriForFile(SellerInfoActivity.this, ImagePickerProvider.getAuthority(SellerInfoActivity.this), photoFile);
            intent_photo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent_photo, 23);
    }



    /**
     * The fresh Intent built at the top is not used by any branch. Each branch that needs an
     * Intent builds its own.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {


            // Back returns result 0x1483 with an empty Intent, the same code a successful save
            // returns.
            case R.id.btn_back://返回
                setResult(0x1483 , new Intent());
                finish();
                break;

            // The gallery button closes the dialog and opens the picker only once the storage
            // permission is granted. On refusal it shows a toast and schedules opening the
            // settings screen.
            case R.id.btn_xc:
                photoDialog.dismiss();
                PermissionRequester requester =new PermissionRequester(this);
                requester.setPermissions(galleryPermissions);
                requester.setListener(new PermissionListener() {
                    @Override
                    public void onSuccess() {
                        openGallery();
                    }

                    @Override
                    public void onFailed(boolean isPermanent) {
                        showToast("请开启权限");
                        DelayedAction.openSettingsDelayed(SellerInfoActivity.this,16000);

                    }
                });
                requester.request();


                break;
            case R.id.btn_qx:
                photoDialog.dismiss();
                break;
            case R.id.btn_pz:

                // The camera button does the same, but needs both camera permissions before
                // openCamera runs. Here the dialog is dismissed after the request starts.
                PermissionRequester request =new PermissionRequester(this);
                request.setPermissions(cameraPermissions);
                request.setListener(new PermissionListener() {
                    @Override
                    public void onSuccess() {
                        openCamera();
                    }

                    @Override
                    public void onFailed(boolean isPermanent) {
                        showToast("请开启权限");
                        DelayedAction.openSettingsDelayed(SellerInfoActivity.this,15000);

                    }
                });
                request.request();
                photoDialog.dismiss();
                break;

            case R.id.btn_confirm:

                // With no new photo, the form goes out at once with the current photoId. With a
                // new photo, the save waits until the upload callback supplies the new id.
                if (TextUtils.isEmpty(imagePath)) {
                    submitShopInfo();

                } else {

                    File file = new File(imagePath);



                    // ignoreBy(100) sets Luban's size threshold, so smaller files are passed on
                    // without compressing.
                    Luban.with(SellerInfoActivity.this)
                            .load(file)
                            .ignoreBy(100)
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    // GIFs and empty paths are not compressed, so an animated
                                    // image is not flattened.
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，在此显示 loading UI
                                    loadingView.getTextView().setText("正在上传...");

                                    loadingView.show();

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // 压缩成功后调用，返回压缩后的图片文件


                                    if (ossClient != null) {
                                        // The object key is an MD5 of the compressed file's path.
                                        // If ossClient is not ready, a token is requested with the
                                        // overlay shown, and that call only builds the client.
                                        uploadToOss(bucketName,Md5Util2.md5(file.toString()), file.toString());
                                    } else {
                                        requestStsToken(true);
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    loadingView.hide();
                                }
                            }).launch();

                }

                break;

            case R.id.img_yyzz:
                showPhotoDialog();

                break;

            default:
                break;
        }
    }

    /**
     * Request codes 7 and 6 lead to the gallery and the camera. Only the first grant result is
     * checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 7) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                showToast(getString(R.string.Permission_Denied));
            }
        } else if (requestCode == 6) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showToast(getString(R.string.Permission_Denied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Checks run in order and stop at the first failure: shop name, then a non-empty mobile, then
     * a length of exactly 11, then a usable photoId. For example, "1380013800" has 10 characters
     * and gets the 11-digit toast. The request sends the stored access token, version 1.0, the
     * photo id, the shop name and the mobile.
     */
    public void submitShopInfo() {

            final String shopName = shopNameText.getText().toString();

        final String mobile = phoneEdit.getText().toString();

        if (TextUtils.isEmpty(shopName)) {


            showToast("请填写蜂骑名称");

            return;


        }
        if (TextUtils.isEmpty(mobile)) {
            showToast("请填写接单号码");
            return;
        }

        if (mobile.length() != 11) {

            showToast("请填写11位手机号码");


            return;
        }

        if (TextUtils.isEmpty(photoId)|| photoId.equals("0")) {
            showToast("请重新选择小帮头像");


            return;
        }
        



            // loadingView is handed to the subscriber so the overlay shown for the upload is also
            // tied to this request.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
            params.put("api_version", "1.0");
            params.put("shop_photo", photoId);
            params.put("shop_name",shopName);
            params.put("shop_mobile",mobile);

            RetrofitClient.subscribe(RetrofitClient.getInstance().createService().updateSellerInfo(params), new ApiSubscriber<JsonObject>(loadingView) {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    try {
                        JSONObject json = new JSONObject(jsonObject.toString());
                        String code = json.optString("code");
                        String message = json.optString("message");
                        // Only code "0" counts as success. Any other code shows the server's
                        // message and leaves the screen open.
                        if (code.equals("0")){
                            JSONObject data =json.optJSONObject("data");
                            ToastUtils.showCenter( SellerInfoActivity.this,"信息修改成功!");
                            // The returned shop_image and the new name go into the shared
                            // preferences so that other screens can read them. The name is written
                            // under two keys.
                            GeoBitmapUtil.PrefsStore.setString("userphoto",data.optString("shop_image"));
                            GeoBitmapUtil.PrefsStore.setString("shops_name",shopName);
                            GeoBitmapUtil.PrefsStore.setString("shop_names",shopName);
                            Intent intent = new Intent();
                            SellerInfoActivity.this.setResult(0x1483 , intent);
                            SellerInfoActivity.this.finish();

                        }else{
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });

        }




    private void showToast(String str) {

        ToastUtils.showCenter(this,str);
    }

    /**
     * Uses getString, not optString, for code and message, so a response missing either one lands
     * in the catch and shows the generic failure toast.
     */
    private void loadShopInfo() {



        String apiVersion ="1.0";

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        params.put("api_version", apiVersion);

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSellerInfo(params), new ApiSubscriber<JsonObject>() {

            @Override
            public void onSuccess(JsonObject jsonObject) {

                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    String code = json.getString("code");
                    String message = json.getString("message");
                    if (code.equals("0")){



                        JSONObject data = json.getJSONObject("data");
                        if(data!=null)
                        {
                            accountText.setText(data.optString("user_mobile"));
                            shopNameText.setText(data.optString("shop_name"));
                            shopTypeText.setText(data.optString("cate_name"));
                            cardTypeText.setText(data.optString("car_type"));
                            carNumberText.setText(data.optString("car_num"));

                            cityText.setText(data.optString("city_name"));
                            addressText.setText(data.optString("shop_address"));
                            // photoId comes from the server here, so saving without a new photo
                            // resends the current photo id.
                            photoId =   data.optString("photo_id");
                            personNameEdit.setText(data.optString("user_name"));
                            phoneEdit.setText(data.optString("shop_mobile"));
                            idCardText.setText(data.optString("user_card"));
                            userNameText.setText(data.optString("user_name"));
                            // The provider object is required. If it is absent, the exception
                            // comes after the fields above are already filled, so the screen shows
                            // the data along with the failure toast.
                            JSONObject provider = data.getJSONObject("provider");

                            ImageLoader.loadAvatar(SellerInfoActivity.this,licenseImage,""+provider.optString("shops_photo"));
                        }

                    }else{
                        showToast(message);
                    }


                } catch (Exception e) {
                    showToast("获取数据失败！");
                }
            }







        });

    }

    /**
     * Opens a non-cancelable "loading" dialog, then starts the profile request. captureUri gets a
     * timestamped name such as osc_<yyyyMMddHHmmss>.jpg under the camera folder.
     */
    private void loadShopInfoWithDialog() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String storage = "osc_" + dateFormat.format(new Date()) + ".jpg";
        captureUri = Uri.fromFile(new File(cameraDir, storage));

        Buffer_CircleDialog.show(this, "加载中...", false, null);

        this.loadShopInfo();

        GeoBitmapUtil.onLog("小帮个人信息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seller_info;
    }


    /**
     * Removes this screen from the app's activity manager once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.mAppManager.removeActivity(this);
    }

    /**
     * The overlay is hidden first, and it is passed to the subscriber only when showLoadingView is
     * true. This way the silent prefetch at startup never shows it, while the fetch started from
     * confirm does.
     */
    public void requestStsToken(boolean showLoadingView) {
        loadingView.hide();
        LoadingView loadingView0 = null;
        if (showLoadingView) {
            loadingView0 = loadingView;
        }

        loadingView.getTextView().setText("正在上传...");

        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOssToken(params), new ApiSubscriber<JsonObject>(loadingView0) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    final JSONObject json = new JSONObject(jsonObject.toString());


                    initOssClient(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }







        });


    }

    /**
     * The credential provider reads the stored response each time OSS asks for a token and copies
     * the four STS fields into the activity. If the data is missing or malformed, it returns null.
     */
    private void initOssClient(final JSONObject json) {
        credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    JSONObject json1 = json.getJSONObject("data");
                    accessKeyId = json1.getString("AccessKeyId");
                    accessKeySecret = json1.getString("AccessKeySecret");
                    securityToken = json1.getString("SecurityToken");
                    expiration = json1.getString("Expiration");

                    return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };



        // The client is built only from a response that carries credentials; after an error
        // answer ossClient stays null, so the next upload fetches a token again.
        if (json.optJSONObject("data") != null) {
            // Allows a 50-second connect timeout and a 50-second socket timeout, up to 5 requests
            // at once and up to 3 retries. OSS SDK logging is switched on.
            clientConfig = new ClientConfiguration();
            clientConfig.setConnectionTimeout(50 * 1000); // 连接超时
            clientConfig.setSocketTimeout(50 * 1000); // socket超时
            clientConfig.setMaxConcurrentRequest(5); // 最大并发请求数
            clientConfig.setMaxErrorRetry(3); // 失败后最大重试次数
            OSSLog.enableLog();

            ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider, clientConfig);
        }
    }


    /**
     * Shows the overlay, then starts a resumable upload of the file at path under storageName. OSS
     * calls the image callback URL when the upload completes, and the body returned by that
     * callback carries the new photo id.
     */
    private void uploadToOss(String bucketName, final String storageName, final String path) {

        loadingView.getTextView().setText("正在上传...");

        loadingView.show();

        ResumableUploadRequest resumableUploadRequest;
        resumableUploadRequest = new ResumableUploadRequest(bucketName, storageName, path);

        // The content type comes from the text after the first dot. "a.jpg" gives image/jpg,
        // "a.b.c" gives image/b, and a name with no dot gives image/png.
        String ext1 = storageName.contains(".") ? storageName.split("\\.")[1] : "png";

        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType("image/" + ext1);
        resumableUploadRequest.setMetadata(meta);
        Map<String, String> callbackParam = new HashMap<String, String>();
        // ${object} and ${size} are OSS callback variables, filled in with the object key and its
        // size when OSS calls the callback URL.
        callbackParam.put("callbackUrl", ApiConfig.imageCallbackUrl);
        callbackParam.put("callbackBody", "filename=${object}&size=${size}");
        resumableUploadRequest.setCallbackParam(callbackParam);

        OSSAsyncTask task = ossClient.asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult resumableUploadResult) {

                AppLogger.log("--------------resumableUploadResult.Body()=," + loadingView.getVisibility() + resumableUploadResult.getServerCallbackReturnBody());

                      try {
                        // The callback body must be JSON whose "data" field is the new photo id.
                        // If it is not, the overlay is hidden and nothing is submitted.
                        JSONObject json = new JSONObject("" + resumableUploadResult.getServerCallbackReturnBody());
                        photoId=  json.getString("data");
                        // Submitting only after photoId is replaced makes the request carry the
                        // uploaded image's id, not the one loaded from the server. The form's
                        // checks and toasts run on the main thread.
                        runOnUiThread(() -> submitShopInfo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                          runOnUiThread(() -> loadingView.hide());

                    }

            }

            // A failed upload logs only the request and the client exception. photoId keeps its
            // earlier value and the form is not submitted.
            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                AppLogger.log("resumableUploadRequest=" + request + ",e=" + clientExcepion + ",e1");
                // The OSS callbacks run off the main thread, so the overlay is hidden on it.
                runOnUiThread(() -> loadingView.hide());

            }
        });
    }
}
