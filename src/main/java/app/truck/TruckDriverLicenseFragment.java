/*
 * Runs the driver-license step of a truck application. The user taps the front-page slot (icon1)
 * or the back-page slot (icon2) and picks a photo. The photo is compressed, Base64-encoded as a
 * data URI and uploaded, and the server reply sets frontUploaded, backUploaded, licenseBean and
 * imageId. refreshNextButton redraws the info panel and the Next button from the two flags. When
 * an existing application is passed in the arguments, fillDriverInfo prefills the views and
 * truckInfo and marks both pages done. Next copies the collected data into truckInfo, and into
 * applyInfo when present, then hands both to the TruckInfoCallback.
 */
package app.truck;

import android.Manifest;
import android.app.Activity;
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
import com.dalvera.rider.bean.DriverLicenseBean;
import com.dalvera.rider.bean.TruckInfoBean;
import com.dalvera.rider.dialog.PictureSelectActivity;
import com.dalvera.rider.utils.ImagePickerProvider;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.Gson;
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

public class TruckDriverLicenseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Overlay shown while an upload is in flight; built in bindViews with an uploading message and
     * hidden by both the completion and the error callbacks.
     */
    public LoadingView loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_truck_two;
    }
    public ImageView icon1View,icon2View;
    public LinearLayout infoLayout;
    public  TextView nameText,numberText,typeText, dateText,nextButton;


    /**
     * Receives the finished application and vehicle data once Next passes validation; when null,
     * Next only updates the local beans.
     */
    public TruckInfoCallback truckInfoListener;
    /**
     * Existing application read from the "applayTruckInfoBean" argument; when non-null the
     * fragment works in edit mode, prefilling its fields and writing changes back into it on Next.
     */
    public ApplayTruckInfoBean applyInfo;


    public void setTruckInfoListener(TruckInfoCallback truckInfoListener) {
        this.truckInfoListener = truckInfoListener;
    }

    /**
     * 回调接口
     */
    public interface TruckInfoCallback {
        void onTruckInfoReady(ApplayTruckInfoBean applyTruckInfoBean,TruckInfoBean truckInfoBean);
    }

    /**
     * Keeps only info, as the vehicle bean that the prefill and the Next button write into; it
     * must be set before either runs, because both dereference truckInfo without a null check.
     */
    public void setTruckInfo(ApplayTruckInfoBean appleInfo,TruckInfoBean info) {
        this.truckInfo=info;
    }
    @Override
    public void initData() {
        // Views must be bound first because fillDriverInfo writes into them.
        bindViews();
        if(getArguments()!=null){
            applyInfo= (ApplayTruckInfoBean) getArguments().getSerializable("applayTruckInfoBean");
        }
        fillDriverInfo();
    }

    /**
     * Prefill for edit mode: shows the stored license images and fields, then treats both pages as
     * already uploaded so Next is enabled without new photos. It also seeds truckInfo from
     * driver_info, so a Next press with no new upload (licenseBean still null) submits these
     * stored values.
     */
    public final void fillDriverInfo(){
        if(applyInfo!= null) {
            ImageLoader.loadImage(getActivity(), icon1View, applyInfo.getDriver_info().getShops_pic4_url());
          ImageLoader.loadImage(getActivity(), icon2View, applyInfo.getDriver_info().getShops_pic5_url());
            nameText.setText(""+applyInfo.getDriver_info().getName());
            numberText.setText(""+applyInfo.getDriver_info().getNum());
            typeText.setText("" + applyInfo.getDriver_info().getVehicle_type());
            // Start and end are joined by a hyphen, so start X and end Y display as "X-Y".
            dateText.setText(applyInfo.getDriver_info().getStart_date() + "-" + applyInfo.getDriver_info().getEnd_date());
            infoLayout.setVisibility(View.VISIBLE);
            this.frontUploaded = true;
            this.backUploaded = true;
            refreshNextButton();

            //生成车辆信息
            truckInfo.setJ_vehicle_type(applyInfo.getDriver_info().getVehicle_type());
            truckInfo.setEnd_date(applyInfo.getDriver_info().getEnd_date());
            truckInfo.setStart_date(applyInfo.getDriver_info().getStart_date());
            truckInfo.setDriver_num(applyInfo.getDriver_info().getNum());
            truckInfo.setShops_pic4(applyInfo.getBase_info().getTruck_driver_face());
            // The detail is rebuilt from the stored fields and serialized with Gson, giving
            // driver_ocr_info the same JSON form that Next produces from a freshly recognized
            // licenseBean detail.
            DriverLicenseBean.DetailBean detailBean = new DriverLicenseBean.DetailBean();
            detailBean.setNum(applyInfo.getDriver_info().getNum());
            detailBean.setVehicle_type(applyInfo.getDriver_info().getVehicle_type());
            detailBean.setStart_date(applyInfo.getDriver_info().getStart_date());
            detailBean.setAddr(applyInfo.getDriver_info().getAddr());
            detailBean.setName(applyInfo.getDriver_info().getName());
            detailBean.setSex(applyInfo.getDriver_info().getSex());
            detailBean.setEnd_date(applyInfo.getDriver_info().getEnd_date());
            Gson gson = new Gson();
            //将驾驶证信息转化为json字符串
            String  jsonStr = gson.toJson(detailBean);
            truckInfo.setDriver_ocr_info(jsonStr);
            // Concatenating with an empty string stores a null value as the text "null".
            truckInfo.setShops_pic5(""+applyInfo.getBase_info().getShops_pic5());

        }

    }

    /**
     * Looks up all views from rootView, hides the info panel until a front page is known, and
     * routes both image slots and Next to onClick.
     */
    public final void bindViews(){
        icon1View=rootView.findViewById(R.id.truck_two_icon1);
        icon2View=rootView.findViewById(R.id.truck_two_icon2);
        infoLayout=rootView.findViewById(R.id.truck_two_info);
        nameText=rootView.findViewById(R.id.truck_two_text0);
        numberText=rootView.findViewById(R.id.truck_two_text1);
        typeText=rootView.findViewById(R.id.truck_two_text2);
        dateText=rootView.findViewById(R.id.truck_two_text3);
        nextButton = rootView.findViewById(R.id.truck_two_next);
        infoLayout.setVisibility(View.GONE);

        icon1View.setOnClickListener(this);
        icon2View.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.truck_two_root));
        builder.setMessage("上传中...");
        loadingView = builder.build();

    }

    /**
     * The info panel follows frontUploaded alone, while Next gets the orange background only when
     * both pages are uploaded; for example, front true and back false keeps the panel visible but
     * the default button.
     */
    public final void refreshNextButton() {
        if (frontUploaded) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        if (frontUploaded && backUploaded) {
            nextButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
        } else {
            nextButton.setBackgroundResource(R.drawable.settled_in_first_enter_tv_bg_default);
        }
    }

    /**
     * 0 for the front-page slot, 1 for the back page; set on tap and read by uploadImage, its
     * callbacks and refreshPreviewImage when they run, so it decides which flag and preview a
     * reply updates.
     */
    public int picturePosition;

  /**
   * Set by the prefill or by a successful, recognized upload of the matching page, cleared by a
   * failed one; together they gate Next.
   */
  public    boolean frontUploaded ;
  public     boolean backUploaded;
  /**
   * image_id returned for the back-page upload; reset to an empty string after a failed one.
   */
  public String imageId;

    public  TruckInfoBean truckInfo;

  /**
   * Parsed server data for the front page; kept non-null only while its detail was recognized.
   */
  public DriverLicenseBean licenseBean;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.truck_two_icon1:
                picturePosition=0;
                // Both slots use request code 1; the picker's result is handled in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;
            case R.id.truck_two_icon2:
                picturePosition=1;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;
            case R.id.truck_two_next:
                // Validation runs front page first, then back page, each with its own prompt.
                if(!frontUploaded){
                    ToastUtils.showWithLog(getActivity(),"请上传驾驶证首页");
                }else if(!backUploaded){
                    ToastUtils.showWithLog(getActivity(),"请上传驾驶证副页");
                }else {
                    if (frontUploaded) {
                        // Only a newly recognized upload overwrites truckInfo here; otherwise the
                        // values seeded by fillDriverInfo stay.
                        if (licenseBean != null && licenseBean.getDetail() != null) {
                            //生成车辆信息
                            truckInfo.setJ_vehicle_type(this.licenseBean.getDetail().getVehicle_type());
                            truckInfo.setEnd_date(this.licenseBean.getDetail().getEnd_date());
                            truckInfo.setStart_date(this.licenseBean.getDetail().getStart_date());
                            truckInfo.setDriver_num(this.licenseBean.getDetail().getNum());
                            truckInfo.setShops_pic4(this.licenseBean.getImage_id());
                            Gson gson = new Gson();
                            //将驾驶证识别信息转化为json字符串
                            String jsonStr = gson.toJson(this.licenseBean.getDetail());
                            truckInfo.setDriver_ocr_info(jsonStr);

                        }
                    }

                    if(backUploaded){
                        // An empty imageId leaves the stored back-page value, such as one set by
                        // the prefill, in place.
                        if(!TextUtils.isEmpty(imageId)){
                            truckInfo.setShops_pic5(""+ imageId);
                        }

                    }
                    if (truckInfoListener != null) {
                        if (applyInfo != null) {
                            //设置车辆信息
                            applyInfo.getDriver_info().setVehicle_type(truckInfo.getJ_vehicle_type());
                            applyInfo.getDriver_info().setEnd_date(truckInfo.getEnd_date());
                            applyInfo.getDriver_info().setStart_date(truckInfo.getStart_date());
                            applyInfo.getDriver_info().setNum(truckInfo.getDriver_num());
                            applyInfo.getBase_info().setTruck_driver_face(truckInfo.getShops_pic4());
                            //设置司机信息
                            if(this.licenseBean != null && this.licenseBean.getDetail() != null){
                                ApplayTruckInfoBean.DriverInfoBean driverInfoBean =new ApplayTruckInfoBean.DriverInfoBean();
                                driverInfoBean.setAddr(""+licenseBean.getDetail().getAddr());
                                driverInfoBean.setVehicle_type(""+licenseBean.getDetail().getVehicle_type());
                                driverInfoBean.setEnd_date(""+licenseBean.getDetail().getEnd_date());
                                driverInfoBean.setStart_date(""+licenseBean.getDetail().getStart_date());
                                driverInfoBean.setNum(""+licenseBean.getDetail().getNum());
                                driverInfoBean.setName(""+licenseBean.getDetail().getName());
                                driverInfoBean.setSex(""+licenseBean.getDetail().getSex());
                                if(licenseBean!=null && licenseBean.getPath()!=null){
                                    driverInfoBean.setShops_pic4_url(""+licenseBean.getPath());
                                }
                                if(!TextUtils.isEmpty(imageId)){
                                    driverInfoBean.setShops_pic5_url(""+imageId);
                                }
                                applyInfo.setDriver_info(driverInfoBean);
                            }
                            applyInfo.getBase_info().setTruck_driver_back("" + truckInfo.getShops_pic5());
                        }
                        truckInfoListener.onTruckInfoReady(this.applyInfo,this.truckInfo);


                    }
                }
                break;
            default:
                break;
        }
    }


    //相机权限请求码
    public static final int REQUESTCODE_FOR_CAMERA = 6;
    //用户获取照片的地址
    public File photoFile = null;
    public Uri photoUri;
    public String photoPath;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==23&&resultCode==Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT < 24){
                photoUri = Uri.fromFile(photoFile);
            }else{
                photoUri = FileProvider.getUriForFile(getActivity(), ImagePickerProvider.getAuthority(getActivity()), photoFile);
            }

            //如果是content路径，则就直接使用
            if(photoUri.getScheme() != null && "content".equalsIgnoreCase(photoUri.getScheme())){
                AppLogger.logDefault("path0====="+photoFile.getAbsolutePath());
                photoPath=photoFile.getAbsolutePath();
                compressAndEncode(photoFile.getAbsolutePath());
            }else{
                AppLogger.logDefault("path1====="+photoUri.getPath());
                photoPath=photoUri.getPath();
                compressAndEncode(photoUri.getPath());
            }

        }else if(requestCode == 1) {
            // The picker reports success with result code 1, not RESULT_OK; other codes, or a
            // missing or empty path, are ignored.
            if (resultCode == 1) {
                // 从相册获取
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
                    photoPath = data.getStringExtra("path");
                    compressAndEncode(photoPath);
                }
            }
        }
    }

    /**
     * 处理权限回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of permissions and grantResults is examined; for the camera request
        // that is CAMERA, and its grant alone reopens the camera.
        switch (requestCode) {
            case REQUESTCODE_FOR_CAMERA: {
                //处理摄像头权限
                if(Manifest.permission.CAMERA.equals(permissions[0])){
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //显示拍摄照片界面
                        openCamera();
                    } else {
                        Toast.makeText(getActivity(), "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                    }
                }else if (Manifest.permission.CALL_PHONE.equals(permissions[0])) {
                    //处理拨打电话权限
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        Toast.makeText(getActivity(), "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * 打开照相机拍照，未授权时先申请权限
     */
    public final void openCamera() {
        // Camera and storage permissions must both be held already; otherwise they are requested
        // together under REQUESTCODE_FOR_CAMERA.
        if(PermissionUtils.hasPermission(getActivity(),Manifest.permission.CAMERA)&&PermissionUtils.hasPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //拍照的时候，需要删除之前创建的文件
            photoFile  = new File(FileUtil.getDirPath(getActivity(),true, "IdCard") + File.separator +"IMG_"+ String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent((MediaStore.ACTION_IMAGE_CAPTURE));
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            if (Build.VERSION.SDK_INT < 24){
                photoUri = Uri.fromFile(photoFile);
                GeoBitmapUtil.AppLog.log("拍照url"+photoUri.getPath());
            }else{
                photoUri = FileProvider.getUriForFile(getActivity(), ImagePickerProvider.getAuthority(getActivity()), photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 23);
        }else{
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE_FOR_CAMERA);
        }
    }

    /**
     * Sends the data URI as image_path with a module chosen by picturePosition: 1 sends
     * truck_driver, 0 sends truck_driver_back, anything else default. The loading overlay stays up
     * until onCompleted or onError hides it.
     */
    public final void uploadImage( String path) {

        loadingView.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("image_path", path);

        if(picturePosition == 1){
            params.put("module", "truck_driver");
        }else if(picturePosition == 0){
            params.put("module", "truck_driver_back");
        }else{
            params.put("module", "default");
        }

        new ApiRequest( new JsonResultListener() {

            @Override
            public void onSuccess(JsonObject e) {
                AppLogger.logDefault("e======="+e.toString());
                int code=e.get("code").getAsInt();
                String message=e.get("message").getAsString();
                // Code 0 is success; any other code only shows the server message and leaves the
                // flags unchanged.
                if(code==0){
                    // The preview is updated before recognition is checked, so the slot shows the
                    // new photo even when recognition then fails.
                    refreshPreviewImage();
                    if(picturePosition == 0){
                        // A detail that serializes as the literal false marks an unrecognized
                        // front page; a missing detail yields "null" here and falls through to the
                        // parse, where a null detail is handled the same way.
                        if(String.valueOf(e.get("data").getAsJsonObject().get("detail")).equals("false")){
                            frontUploaded = false;
                            licenseBean = null;
                            nameText.setText("");
                            numberText.setText("");
                            typeText.setText("");
                            dateText.setText("");
                            ToastUtils.showWithLog(getActivity(), "驾驶证信息无法识别,请重新上传");
                            refreshNextButton();
                            return;
                        }else{
                            // Parsed with fastjson from the whole data object, so the bean also
                            // carries the image_id and path that Next reads.
                            licenseBean = JSON.parseObject(e.get("data").getAsJsonObject().toString(), DriverLicenseBean.class);
                            if(licenseBean!=null && licenseBean.getDetail()!=null){
                                frontUploaded = true;
                                fillLicenseFieldsText();
                                ToastUtils.showWithLog(getActivity(), "上传成功");
                            }else{
                                frontUploaded = false;
                                licenseBean = null;
                                nameText.setText("");
                                numberText.setText("");
                                typeText.setText("");
                                dateText.setText("");
                                ToastUtils.showWithLog(getActivity(), "驾驶证信息无法识别,请重新上传");
                                refreshNextButton();
                                return;
                            }
                        }
                    }else if(picturePosition == 1){
                        // The back page is accepted on a non-empty image_id alone; no recognized
                        // detail is checked.
                        imageId = e.get("data").getAsJsonObject().get("image_id").getAsString();
                        if(TextUtils.isEmpty(imageId)){
                            backUploaded = false;
                            imageId = "";
                            ToastUtils.showWithLog(getActivity(), "上传失败");
                            return;
                        }else{
                            backUploaded = true;
                            ToastUtils.showWithLog(getActivity(), "上传成功");
                        }
                    }
                    refreshNextButton();
                }else{
                    ToastUtils.showCenter(getActivity(),""+message);
                }

            }

            @Override
            public void onCompleted() {
                loadingView.hide();
            }

            @Override
            public void onError(Throwable e) {
                // A request failure clears only the page being uploaded, redraws the button and
                // hides the overlay directly.
                ToastUtils.showCenter(getActivity(), "上传失败");
                if(picturePosition == 0){
                    frontUploaded = false;
                    licenseBean = null;

                }else if(picturePosition == 1){
                    backUploaded = false;
                    imageId = "";
                }
                refreshNextButton();
                loadingView.hide();
            }
        }, params);
    }

  /**
   * Shows photoPath, the local file just uploaded, in the slot chosen by picturePosition.
   */
  public final void refreshPreviewImage(){
        if(picturePosition == 0){
            ImageLoader.loadImage(getActivity(), icon1View, photoPath);
        }else if(picturePosition == 1){
            ImageLoader.loadImage(getActivity(), icon2View, photoPath);
        }
    }

    /**
     * Fills the text rows from the recognized detail; without one it only trims the current text.
     */
    public final void fillLicenseFieldsText(){
        if(frontUploaded && licenseBean != null && licenseBean.getDetail() != null){
            nameText.setText(""+licenseBean.getDetail().getName());
            numberText.setText(""+licenseBean.getDetail().getNum());
            typeText.setText("" + licenseBean.getDetail().getVehicle_type());
            dateText.setText(licenseBean.getDetail().getStart_date() + "-" + licenseBean.getDetail().getEnd_date());
        }else{
            nameText.setText(nameText.getText().toString().trim());
            numberText.setText(numberText.getText().toString().trim());
            typeText.setText(typeText.getText().toString().trim());
            dateText.setText(dateText.getText().toString().trim());
        }
    }



    /**
     * Compresses the image with Luban, then decodes the result to a bitmap, encodes it as Base64
     * behind a PNG data-URI prefix and passes that string to uploadImage. A compression error ends
     * the flow with no upload and no overlay.
     */
    public final void compressAndEncode(final String path){
        File file = new File(path);

        Luban.with(getActivity())
                .load(file)                                   // 传入要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Compression applies only to non-empty paths that do not end in .gif,
                        // checked case-insensitively.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后转为base64上传
                        String base64Img = "data:image/png;base64," + Base64Util2.bitmapToBase64(BitmapFactory.decodeFile(file.toString()));

                        uploadImage(base64Img);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }



}
