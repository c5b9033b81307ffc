/*
 * Runs the vehicle license step of a truck application: the user fills three image slots (license
 * front page, license back page, truck photo), and each image is compressed, base64-encoded and
 * uploaded. The upload response fills the slot that was tapped: OCR details and a path for the
 * front page, and an image id and path for the other two. The shared pictureIndex tells the async
 * callbacks which slot the result belongs to, and three ready flags decide which fields are shown
 * and how the next button looks. setData must supply truckInfo before initData runs, because
 * prefilling from an existing application and pressing next both write into it. On next, the
 * collected ids, paths and OCR details are copied into truckInfo and applyInfo and handed to the
 * SubmitListener.
 */
package app.truck;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.ApplayTruckInfoBean;
import com.dalvera.rider.bean.TruckInfoBean;
import com.dalvera.rider.bean.VehicleLicenseBean;
import com.dalvera.rider.dialog.PictureSelectActivity;
import com.dalvera.rider.utils.ImagePickerProvider;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.order.fragment.BaseFragment;
import app.network.callback.JsonResultListener;
import app.util.ApiRequest;
import app.util.Base64Util2;
import app.util.FileUtil;
import app.util.GeoBitmapUtil;
import app.util.ImageLoader;
import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Fragment for the license and truck photo step; it handles its own view clicks and reports
 * completion through SubmitListener.
 */
public class TruckTravelLicenseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Receives the two beans on a successful next press; when it is null, pressing next only
     * copies values into truckInfo.
     */
    public SubmitListener submitListener;
    public ImageView travelFaceIcon;
    public ImageView travelBackIcon;
    public ImageView truckImageIcon;
    public LinearLayout infoLayout;
    public TextView ownerText;
    public TextView typeText;
    public TextView plateText;
    public TextView brandText;
    public TextView firstDateText;
    /**
     * Local path of the image being processed, set from the camera file or the picker result;
     * showPicture displays it only after an upload succeeds.
     */
    public String picturePath;
    public TextView nextButton;
    /**
     * Slot of the current image: 0 is the license front, 1 the back, 2 the truck photo. It is set
     * on tap and read again when the upload answers.
     */
    public int pictureIndex;
    /**
     * Ready flags, one per slot. Each is set true by a successful upload or by prefilling, and
     * false by a failed or unreadable upload.
     */
    public boolean faceReady;
    public boolean backReady;
    public boolean truckImageReady;

    public LoadingView loadingView;
    /**
     * Shared with the caller through setData; bindApplyInfo and the next button write into it
     * without a null check.
     */
    public TruckInfoBean truckInfo;
    public ApplayTruckInfoBean applyInfo;
    /**
     * OCR result for the license front, parsed from the upload response or null when recognition
     * failed.
     */
    public VehicleLicenseBean vehicleLicense;
    /**
     * Server paths and image ids of the uploaded images. The paths go into applyInfo's travel
     * info; the ids go into truckInfo.
     */
    public String backLicenseUrl;
    public String truckImageUrl;
    public String faceLicenseUrl;
    public String backLicenseId;
    public String truckImageId;
    /**
     * Camera output target: openCamera creates photoFile and passes photoUri to the camera, and
     * onActivityResult derives the uri again from photoFile.
     */
    public Uri photoUri;
    public File photoFile = null;

    /**
     * Routes a finished camera capture or picker result into compressImage, which then uploads the
     * image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23: camera capture, 1: picture picker
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT < 24) {
                photoUri = Uri.fromFile(photoFile);
            } else {
                photoUri = FileProvider.getUriForFile(getActivity(), ImagePickerProvider.getAuthority(getActivity()), photoFile);
            }
            // A content uri has no usable file path, so the path comes from photoFile; a file uri
            // carries the real path itself. Both branches end in the same compressImage call.
            if (photoUri.getScheme() != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(photoUri.getScheme())) {
                AppLogger.logDefault("path0=====" + photoFile.getAbsolutePath());
                picturePath = photoFile.getAbsolutePath();
                compressImage(picturePath);
            } else {
                AppLogger.logDefault("path1=====" + photoUri.getPath());
                picturePath = photoUri.getPath();
                compressImage(picturePath);
            }
        } else if (requestCode == 1 && resultCode == 1 && data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
            picturePath = data.getStringExtra("path");
            compressImage(picturePath);
        }
    }

    /**
     * The three image tiles record their slot and open the picture picker with request code 1; the
     * next button validates and submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.truck_three_icon0:
                pictureIndex = 0;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;
            case R.id.truck_three_icon1:
                pictureIndex = 1;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;
            case R.id.truck_three_icon2:
                pictureIndex = 2;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;
            // The front and back pages are required; the truck photo is optional and is copied
            // only when it is ready.
            case R.id.truck_three_next:
                if (!faceReady) {
                    ToastUtils.showWithLog(getActivity(), "请上传行驶证首页");
                    return;
                }
                if (!backReady) {
                    ToastUtils.showWithLog(getActivity(), "请上传行驶证副页");
                    return;
                }
                // Plate number and front image id come from the OCR bean, and the full OCR detail
                // is stored as JSON text in truckInfo.
                if (faceReady && vehicleLicense != null && vehicleLicense.getDetail() != null) {
                    truckInfo.setTruck_plate_numbers(vehicleLicense.getDetail().getVEHICLE_LICENSE_ID());
                    truckInfo.setTravel_license_face(vehicleLicense.getImage_id());
                    truckInfo.setTravel_ocr_info(new Gson().toJson(vehicleLicense.getDetail()));
                }
                if (backReady && !TextUtils.isEmpty(backLicenseId)) {
                    truckInfo.setTravel_license_back(backLicenseId);
                }
                if (truckImageReady && !TextUtils.isEmpty(truckImageId)) {
                    truckInfo.setTruck_image(truckImageId);
                }
                if (submitListener != null) {
                    if (applyInfo != null) {
                        // The getters of travel_info and base_info are dereferenced directly, so
                        // an applyInfo reaching this point must already contain both.
                        applyInfo.getTravel_info().setVEHICLE_LICENSE_ID(truckInfo.getTruck_plate_numbers());
                        applyInfo.getBase_info().setTravel_license_face(truckInfo.getTravel_license_face());
                        // A fresh OCR result replaces the whole travel info, so values kept from a
                        // prefilled application are overwritten only when a new front page was
                        // recognised.
                        if (vehicleLicense != null && vehicleLicense.getDetail() != null) {
                            ApplayTruckInfoBean.TravelInfoBean travelInfoBean = new ApplayTruckInfoBean.TravelInfoBean();
                            travelInfoBean.setVEHICLE_BRAND_TYPE(vehicleLicense.getDetail().getVEHICLE_BRAND_TYPE());
                            travelInfoBean.setVEHICLE_ENGINE_ID(vehicleLicense.getDetail().getVEHICLE_ENGINE_ID());
                            travelInfoBean.setVEHICLE_IDENTIFICATION_CODE(vehicleLicense.getDetail().getVEHICLE_IDENTIFICATION_CODE());
                            travelInfoBean.setVEHICLE_LICENSE_ADDRESS(vehicleLicense.getDetail().getVEHICLE_LICENSE_ADDRESS());
                            travelInfoBean.setVEHICLE_LICENSE_DATE_START(vehicleLicense.getDetail().getVEHICLE_LICENSE_DATE_START());
                            travelInfoBean.setVEHICLE_LICENSE_FIRST_DATE(vehicleLicense.getDetail().getVEHICLE_LICENSE_FIRST_DATE());
                            travelInfoBean.setVEHICLE_LICENSE_ID(vehicleLicense.getDetail().getVEHICLE_LICENSE_ID());
                            travelInfoBean.setVEHICLE_LICENSE_OWNER(vehicleLicense.getDetail().getVEHICLE_LICENSE_OWNER());
                            travelInfoBean.setVEHICLE_TYPE(vehicleLicense.getDetail().getVEHICLE_TYPE());
                            travelInfoBean.setVEHICLE_USE(vehicleLicense.getDetail().getVEHICLE_USE());
                            // Concatenating with an empty string turns a null URL into the
                            // four-character text null instead of leaving it null.
                            travelInfoBean.setTravel_license_face_url("" + faceLicenseUrl);
                            travelInfoBean.setTravel_license_back_url("" + backLicenseUrl);
                            travelInfoBean.setTruck_image_url("" + truckImageUrl);
                            applyInfo.setTravel_info(travelInfoBean);
                        }
                        applyInfo.getBase_info().setTravel_license_back(truckInfo.getTravel_license_back());
                        applyInfo.getBase_info().setTruck_image(truckInfo.getTruck_image());
                    }
                    // Called even when applyInfo is null, so a first-time application receives
                    // null with the filled truckInfo.
                    submitListener.onSubmit(applyInfo, truckInfo);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Request code 6 belongs to openCamera; only the first permission listed decides the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 6 && permissions.length > 0) {
            switch (permissions[0]) {
                // When the grant succeeds the camera is opened again; openCamera checks both
                // camera and storage before it launches.
                case Manifest.permission.CAMERA:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        Toast.makeText(getActivity(), "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Manifest.permission.CALL_PHONE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        Toast.makeText(getActivity(), "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Looks up all widgets in rootView, wires the clicks and builds the upload spinner; it must
     * run before any method that touches these fields.
     */
    public final void initViews() {
        travelFaceIcon = (ImageView) rootView.findViewById(R.id.truck_three_icon0);
        travelBackIcon = (ImageView) rootView.findViewById(R.id.truck_three_icon1);
        truckImageIcon = (ImageView) rootView.findViewById(R.id.truck_three_icon2);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.truck_three_info);
        ownerText = (TextView) rootView.findViewById(R.id.truck_three_text0);
        typeText = (TextView) rootView.findViewById(R.id.truck_three_text1);
        plateText = (TextView) rootView.findViewById(R.id.truck_three_text2);
        brandText = (TextView) rootView.findViewById(R.id.truck_three_text3);
        firstDateText = (TextView) rootView.findViewById(R.id.truck_three_text4);
        nextButton = (TextView) rootView.findViewById(R.id.truck_three_next);
        travelFaceIcon.setOnClickListener(this);
        travelBackIcon.setOnClickListener(this);
        truckImageIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The OCR info block stays hidden until a front page is ready.
        infoLayout.setVisibility(View.GONE);

        // The loading view is attached to the footer container and shows the uploading message.
        ViewGroup footView = (ViewGroup) rootView.findViewById(R.id.truck_three_foot);
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(), footView);
        loadingViewBuilder.setMessage("上传中...");
        loadingView = loadingViewBuilder.build();
    }

    /**
     * The info block follows faceReady, and the next button gets the highlighted background only
     * when both license pages are ready.
     */
    public final void refreshViews() {
        if (faceReady) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        if (faceReady && backReady) {
            nextButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
        } else {
            nextButton.setBackgroundResource(R.drawable.settled_in_first_enter_tv_bg_default);
        }


    }

    /**
     * Shows the current picturePath in the tile chosen by pictureIndex; an index outside 0 to 2
     * shows nothing.
     */
    public final void showPicture() {
        if (pictureIndex == 0) {
            ImageLoader.loadImage(getActivity(), travelFaceIcon, picturePath);
        } else if (pictureIndex == 1) {
            ImageLoader.loadImage(getActivity(), travelBackIcon, picturePath);
        } else if (pictureIndex == 2) {
            ImageLoader.loadImage(getActivity(), truckImageIcon, picturePath);
        }
    }

    /**
     * Copies the OCR fields into the text views when a recognised front page is present.
     */
    public final void refreshTextFields() {
        if (faceReady && vehicleLicense != null && vehicleLicense.getDetail() != null) {
            ownerText.setText("" + vehicleLicense.getDetail().getVEHICLE_LICENSE_OWNER());
            typeText.setText("" + vehicleLicense.getDetail().getVEHICLE_TYPE());
            plateText.setText("" + vehicleLicense.getDetail().getVEHICLE_LICENSE_ID());
            brandText.setText("" + vehicleLicense.getDetail().getVEHICLE_BRAND_TYPE());
            firstDateText.setText("" + vehicleLicense.getDetail().getVEHICLE_LICENSE_FIRST_DATE());
        } else {
            // Without OCR data each field keeps its current text, trimmed.
            ownerText.setText(ownerText.getText().toString().trim());
            typeText.setText(typeText.getText().toString().trim());
            plateText.setText(plateText.getText().toString().trim());
            brandText.setText(brandText.getText().toString().trim());
            firstDateText.setText(firstDateText.getText().toString().trim());
        }
    }

    /**
     * Launches the camera with request code 23 when both permissions are held; otherwise it asks
     * for them with request code 6, and the result handler calls back here.
     */
    public final void openCamera() {
        if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)
                && PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The file sits in the directory from FileUtil and is named IMG_ plus the current time
            // in milliseconds, ending in .jpg.
            photoFile = new File(FileUtil.getDirPath(getActivity(), true, "IdCard") + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            // Any file with the same name is deleted, and an empty file is created for the camera
            // to write into; a creation failure is only printed.
            if (photoFile.exists()) {
                photoFile.delete();
            }
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT < 24) {
                photoUri = Uri.fromFile(photoFile);
                GeoBitmapUtil.AppLog.log("拍照url" + photoUri.getPath());
            } else {
                photoUri = FileProvider.getUriForFile(getActivity(), ImagePickerProvider.getAuthority(getActivity()), photoFile);
                // The content uri needs a read grant so that the camera app can open it.
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }
            // EXTRA_OUTPUT makes the camera write the full image to photoFile instead of returning
            // a thumbnail in the result intent.
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(imageCaptureIntent, 23);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_truck_three;
    }

    /**
     * Called by the base fragment to build the views, then reads an existing application from the
     * arguments under the key applayTruckInfoBean, if one is present.
     */
    @Override
    public void initData() {
        initViews();
        if (getArguments() != null) {
            applyInfo = (ApplayTruckInfoBean) getArguments().getSerializable("applayTruckInfoBean");
        }
        // Runs after initViews, because prefilling writes into the text views and icons.
        bindApplyInfo();
    }

    /**
     * Prefills the step from an existing application: it loads the three stored images, fills the
     * text fields, marks every slot ready and copies the ids and OCR data into truckInfo.
     */
    public final void bindApplyInfo() {
        if (applyInfo == null) {
            return;
        }
        ImageLoader.loadImage(getActivity(), travelFaceIcon, applyInfo.getTravel_info().getTravel_license_face_url());
        ImageLoader.loadImage(getActivity(), travelBackIcon, applyInfo.getTravel_info().getTravel_license_back_url());
        ImageLoader.loadImage(getActivity(), truckImageIcon, applyInfo.getTravel_info().getTruck_image_url());
        ownerText.setText("" + applyInfo.getTravel_info().getVEHICLE_LICENSE_OWNER());
        typeText.setText("" + applyInfo.getTravel_info().getVEHICLE_TYPE());
        plateText.setText("" + applyInfo.getTravel_info().getVEHICLE_LICENSE_ID());
        brandText.setText("" + applyInfo.getTravel_info().getVEHICLE_BRAND_TYPE());
        firstDateText.setText("" + applyInfo.getTravel_info().getVEHICLE_LICENSE_FIRST_DATE());
        // All three slots count as ready, so next can be pressed without uploading again.
        faceReady = true;
        backReady = true;
        truckImageReady = true;
        refreshViews();
        truckInfo.setTruck_plate_numbers(applyInfo.getTravel_info().getVEHICLE_LICENSE_ID());
        truckInfo.setTravel_license_face(applyInfo.getBase_info().getTravel_license_face());
        // Builds an OCR detail bean from the stored travel info, so truckInfo gets the same JSON
        // form as after a fresh upload.
        VehicleLicenseBean.DetailBean detailBean = new VehicleLicenseBean.DetailBean();
        detailBean.setVEHICLE_BRAND_TYPE(applyInfo.getTravel_info().getVEHICLE_BRAND_TYPE());
        detailBean.setVEHICLE_LICENSE_DATE_START(applyInfo.getTravel_info().getVEHICLE_LICENSE_DATE_START());
        detailBean.setVEHICLE_USE(applyInfo.getTravel_info().getVEHICLE_USE());
        detailBean.setVEHICLE_ENGINE_ID(applyInfo.getTravel_info().getVEHICLE_ENGINE_ID());
        detailBean.setVEHICLE_LICENSE_ID(applyInfo.getTravel_info().getVEHICLE_LICENSE_ID());
        detailBean.setVEHICLE_LICENSE_OWNER(applyInfo.getTravel_info().getVEHICLE_LICENSE_OWNER());
        detailBean.setVEHICLE_LICENSE_ADDRESS(applyInfo.getTravel_info().getVEHICLE_LICENSE_ADDRESS());
        detailBean.setVEHICLE_LICENSE_FIRST_DATE(applyInfo.getTravel_info().getVEHICLE_LICENSE_FIRST_DATE());
        detailBean.setVEHICLE_IDENTIFICATION_CODE(applyInfo.getTravel_info().getVEHICLE_IDENTIFICATION_CODE());
        detailBean.setVEHICLE_TYPE(applyInfo.getTravel_info().getVEHICLE_TYPE());
        truckInfo.setTravel_ocr_info(new Gson().toJson(detailBean));
        truckInfo.setTravel_license_back(applyInfo.getBase_info().getTravel_license_back());
        truckInfo.setTruck_image(applyInfo.getBase_info().getTruck_image());
    }

    /**
     * Sends one image to the server with the module chosen by pictureIndex and updates the slot
     * from the JSON response; the spinner is shown here and hidden in onCompleted or onError.
     */
    public final void uploadImage(String path) {
        loadingView.show();
        HashMap params = new HashMap();
        // The access token is read from stored preferences under the key key, with 0 as the
        // default value.
        params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", "0"));
        params.put("api_version", "1.0");
        // image_path carries the base64 data string built in compressImage, not a file path.
        params.put("image_path", path);
        // Index 0 uses module truck_travel, 1 uses truck_travel_back, and 2 or any other value
        // uses default.
        if (pictureIndex == 0) {
            params.put("module", "truck_travel");
        } else if (pictureIndex == 1) {
            params.put("module", "truck_travel_back");
        } else if (pictureIndex == 2) {
            params.put("module", "default");
        } else {
            params.put("module", "default");
        }
        new ApiRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JsonObject e) {
                AppLogger.logDefault("e=======" + e.toString());
                // code 0 means success; any other code shows the server message centred, and the
                // slot's state stays as it was.
                int code = e.get("code").getAsInt();
                String message = e.get("message").getAsString();
                if (code == 0) {
                    // The picture is shown before the response is checked, so even an unreadable
                    // front page stays visible in its tile.
                    showPicture();
                    if (pictureIndex == 0) {
                        // The front-page response carries OCR output in data.detail.
                        JsonElement jsonElement = e.get("data").getAsJsonObject().get("detail");
                        // A detail that prints as an empty JSON string, empty text or false counts
                        // as unrecognised; the slot is cleared and the text fields are blanked. A
                        // missing detail gets past this check and is caught by the null check
                        // after parsing.
                        if ("\"\"".equals(String.valueOf(jsonElement)) || TextUtils.isEmpty(String.valueOf(jsonElement)) || String.valueOf(jsonElement).equals("false")) {
                            faceReady = false;
                            vehicleLicense = null;
                            ownerText.setText("");
                            typeText.setText("");
                            plateText.setText("");
                            brandText.setText("");
                            firstDateText.setText("");
                            ToastUtils.showWithLog(getActivity(), "行驶证首页信息无法识别,请重新上传");
                            refreshViews();
                            return;
                        } else {
                            // All of data is parsed into VehicleLicenseBean with fastjson, so it
                            // provides both the detail and the image path and id used later.
                            vehicleLicense = JSON.parseObject(e.get("data").getAsJsonObject().toString(), VehicleLicenseBean.class);
                            if (vehicleLicense == null || vehicleLicense.getDetail() == null) {
                                faceReady = false;
                                vehicleLicense = null;
                                ownerText.setText("");
                                typeText.setText("");
                                plateText.setText("");
                                brandText.setText("");
                                firstDateText.setText("");
                                ToastUtils.showWithLog(getActivity(), "行驶证首页信息无法识别,请重新上传");
                                refreshViews();
                                return;
                            } else {
                                faceReady = true;
                                // The front page's server path is kept for the travel info written
                                // on submit.
                                faceLicenseUrl = vehicleLicense.getPath();
                                refreshTextFields();
                                ToastUtils.showWithLog(getActivity(), "上传成功");
                            }
                        }
                    } else if (pictureIndex == 1) {
                        // For the back page and the truck photo, success depends on a non-empty
                        // data.image_id; path is read only when the id is present.
                        backLicenseId = e.get("data").getAsJsonObject().get("image_id").getAsString();
                        if (TextUtils.isEmpty(backLicenseId)) {
                            backReady = false;
                            backLicenseId = "";
                            ToastUtils.showWithLog(getActivity(), "上传失败");
                            return;
                        } else {
                            backLicenseUrl = e.get("data").getAsJsonObject().get("path").getAsString();
                            backReady = true;
                            ToastUtils.showWithLog(getActivity(), "上传成功");
                        }
                    } else if (pictureIndex == 2) {
                        truckImageId = e.get("data").getAsJsonObject().get("image_id").getAsString();
                        if (TextUtils.isEmpty(truckImageId)) {
                            truckImageReady = false;
                            truckImageId = "";
                            ToastUtils.showWithLog(getActivity(), "上传失败");
                            return;
                        } else {
                            truckImageUrl = e.get("data").getAsJsonObject().get("path").getAsString();
                            truckImageReady = true;
                            ToastUtils.showWithLog(getActivity(), "上传成功");
                        }
                    }
                    // Early returns above skip this refresh; the unreadable front-page branches
                    // refresh before they return.
                    refreshViews();
                } else {
                    ToastUtils.showCenter(getActivity(), "" + message);
                }
            }

            @Override
            public void onCompleted() {
                // Hides the spinner once the request finishes; onError hides it as well.
                loadingView.hide();
            }

            // A failed request clears only the slot named by pictureIndex and leaves the other
            // slots untouched.
            @Override
            public void onError(Throwable e) {
                ToastUtils.showCenter(getActivity(), "上传失败");
                if (pictureIndex == 0) {
                    faceReady = false;
                    vehicleLicense = null;
                } else if (pictureIndex == 1) {
                    backReady = false;
                    backLicenseId = "";
                } else if (pictureIndex == 2) {
                    truckImageReady = false;
                    truckImageId = "";
                }
                refreshViews();
                loadingView.hide();
            }
        }, params);
    }

    /**
     * Compresses the image at picturePath with Luban and passes the result to uploadImage; a
     * compression error produces no upload.
     */
    public final void compressImage(String picturePath) {
        final File file = new File(picturePath);
        // ignoreBy(100) leaves files under 100 KB uncompressed, and paths the predicate rejects,
        // empty ones or .gif files, are passed through unchanged.
        Luban.with(getActivity())
                .load(file)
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

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The output file is decoded to a bitmap, encoded by Base64Util2 and
                        // prefixed with a data-URI header; that string is the upload payload.
                        String imgStr = "data:image/png;base64," + Base64Util2.bitmapToBase64(BitmapFactory.decodeFile(file.toString()));
                        uploadImage(imgStr);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * The listener must be set for next to reach the caller.
     */
    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Must be called before initData: bindApplyInfo and the next button write into truckInfo. An
     * applyInfo found in the arguments replaces the one given here.
     */
    public void setData(ApplayTruckInfoBean applayTruckInfoBean, TruckInfoBean truckInfoBean) {
        truckInfo = truckInfoBean;
        applyInfo = applayTruckInfoBean;
    }

    /**
     * Receives the application bean, possibly null, and the filled truck bean when next passes
     * validation.
     */
    public interface SubmitListener {
        void onSubmit(ApplayTruckInfoBean applayTruckInfoBean, TruckInfoBean truckInfo);
    }
}
