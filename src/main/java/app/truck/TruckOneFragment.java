/*
 * Collects three identity-card photos (front, back and a handheld shot) for a truck application
 * form, uploads each one for recognition, and hands the recognized fields to a callback. Tapping
 * an image sets picIndex and opens a picture picker. The returned path, or a camera file, goes
 * through compressAndEncode, which compresses the image with Luban, Base64-encodes it and calls
 * uploadImage. The server reply then updates frontValid, backValid, handheldValid, the beans and
 * the text views. picIndex is shared state that the upload callbacks read to decide which slot a
 * reply belongs to. The next button checks the three flags in order, merges the data into
 * truckInfo and applayTruckInfo, and calls TruckInfoCallback.onSubmit.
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
import com.dalvera.rider.bean.IDBackBean;
import com.dalvera.rider.bean.IDBean;
import com.dalvera.rider.bean.TruckInfoBean;
import com.dalvera.rider.dialog.PictureSelectActivity;
import com.dalvera.rider.utils.ImagePickerProvider;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.network.callback.JsonResultListener;
import app.order.fragment.BaseFragment;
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

public class TruckOneFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout oldCardLayout;
    public ImageView cardImage0, cardImage1, cardImage2;
    public LinearLayout infoLayout;
    public TextView nameText, birthText, numText, addressText, dateText;
    public TextView nextButton;
    public TruckInfoCallback listener;
    /**
     * imagePath is the local path of the last picked image, shown in the picIndex slot once an
     * upload returns code 0. imageId is the server id returned for the handheld photo, and is
     * reset to an empty string after a failed upload.
     */
    public String imagePath, imageId;
    public LoadingView loadingView;
    public int picIndex; // 0 正面 1 反面 2 手持
    /**
     * A flag becomes true only after a recognized upload for that slot, or all at once in
     * fillData. The next button refuses to submit until all three are true.
     */
    public boolean frontValid, backValid, handheldValid;

    /**
     * Together with photoFile, describes the camera output file created by openCamera and read
     * back in onActivityResult under request code 23.
     */
    public Uri imageUri;
    public File photoFile = null;
    /**
     * Accumulates the fields sent through onSubmit. It may be created by fillData or by the first
     * submit tap.
     */
    public TruckInfoBean truckInfo;
    public IDBean idFrontBean;
    public IDBackBean idBackBean;
    /**
     * Read from the arguments under the key "applayTruckInfoBean". It stays null for a fresh
     * application, in which case only truckInfo carries data on submit.
     */
    public ApplayTruckInfoBean applayTruckInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_truck_one;
    }

    /**
     * Without a listener, the next button still validates the three slots but submits nothing.
     */
    public void setTruckInfoCallback(TruckInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            // Rebuilds the same kind of Uri that openCamera handed to the camera: a file Uri below
            // API 24, a FileProvider content Uri from 24 on.
            if (Build.VERSION.SDK_INT < 24) {
                imageUri = Uri.fromFile(photoFile);
            } else {
                imageUri = FileProvider.getUriForFile(getActivity(), ImagePickerProvider.getAuthority(getActivity()), photoFile);
            }
            // A content Uri's path is not a filesystem path, so the file's own absolute path is
            // used. For a file Uri, the Uri path is already the file path.
            if (imageUri.getScheme() != null && "content".equalsIgnoreCase(imageUri.getScheme())) {
                AppLogger.logDefault("path0=====" + photoFile.getAbsolutePath());
                imagePath = photoFile.getAbsolutePath();
                compressAndEncode(photoFile.getAbsolutePath());
            } else {
                AppLogger.logDefault("path1=====" + imageUri.getPath());
                imagePath = imageUri.getPath();
                compressAndEncode(imageUri.getPath());
            }
        } else if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                // An empty or missing "path" extra leaves imagePath unchanged and starts no
                // upload.
                if (!TextUtils.isEmpty(data.getStringExtra("path"))) {
                    imagePath = data.getStringExtra("path");
                    compressAndEncode(imagePath);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The three image taps differ only in picIndex. The later upload callbacks read it to
        // choose the module and the slot to update.
        switch (view.getId()) {
            case R.id.truck_one_card0:
                picIndex = 0;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;

            case R.id.truck_one_card1:
                picIndex = 1;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;

            case R.id.truck_one_card2:
                picIndex = 2;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;

            case R.id.truck_one_next:
                // Checks run front, back, handheld, so the user is prompted for the first missing
                // photo, and nothing is built until all three pass.
                if (!frontValid) {
                    ToastUtils.showWithLog(getActivity(), "请上传身份证人面像");
                    return;
                }
                if (!backValid) {
                    ToastUtils.showWithLog(getActivity(), "请上传身份证国徽面");
                    return;
                }
                if (!handheldValid) {
                    ToastUtils.showWithLog(getActivity(), "请上传手持身份证图片");
                    return;
                }
                // truckInfo may already hold the values copied by fillData. Fields that no new
                // upload overwrites keep those prefilled values.
                if (truckInfo == null) {
                    truckInfo = new TruckInfoBean();
                }
                if (frontValid) {
                    // When validity came from fillData, idFrontBean is still null, so this block
                    // is skipped and the stored front data stays in truckInfo.
                    if (idFrontBean != null && idFrontBean.getDetail() != null) {
                        truckInfo.setReal_name(idFrontBean.getDetail().getName());
                        truckInfo.setCardnum(idFrontBean.getDetail().getNum());
                        truckInfo.setShops_pic2(idFrontBean.getImage_id());

                        truckInfo.setAddress(idFrontBean.getDetail().getAddress());
                        truckInfo.setNationality(idFrontBean.getDetail().getNationality());
                        truckInfo.setBirth(idFrontBean.getDetail().getBirth());
                        truckInfo.setSex(idFrontBean.getDetail().getSex());
                    }
                }

                if (backValid) {
                    if (idBackBean != null && idBackBean.getDetail() != null) {
                        truckInfo.setId_card_start_time(idBackBean.getDetail().getStart_date());
                        truckInfo.setId_card_end_time(idBackBean.getDetail().getEnd_date());
                        truckInfo.setShops_pic1(idBackBean.getImage_id());
                    }
                }
                if (handheldValid) {
                    // imageId is empty when handheld validity came from fillData, so the prefilled
                    // shops_pic3 is kept.
                    if (!TextUtils.isEmpty(imageId)) {
                        truckInfo.setShops_pic3(imageId);
                    }
                }
                if (listener != null) {
                    if (applayTruckInfo != null) {
                        // Mirrors truckInfo into base_info. The front image id goes to shops_pic2,
                        // and the back image id (shops_pic1 in truckInfo) goes to idcard_back.
                        applayTruckInfo.getBase_info().setReal_name(truckInfo.getReal_name());
                        applayTruckInfo.getBase_info().setCardnum(truckInfo.getCardnum());
                        applayTruckInfo.getBase_info().setShops_pic2(truckInfo.getShops_pic2());
                        applayTruckInfo.getBase_info().setAddress(truckInfo.getAddress());
                        applayTruckInfo.getBase_info().setNationality(truckInfo.getNationality());
                        applayTruckInfo.getBase_info().setBirth(truckInfo.getBirth());
                        applayTruckInfo.getBase_info().setSex(truckInfo.getSex());

                        // A URL field is replaced only when a fresh upload supplied a path.
                        // Otherwise the URL stored in the application is kept.
                        if (idFrontBean != null && idFrontBean.getPath() != null && !TextUtils.isEmpty(idFrontBean.getPath()))
                            applayTruckInfo.getBase_info().setShops_pic2_url("" + idFrontBean.getPath());

                        applayTruckInfo.getBase_info().setId_card_start_time(truckInfo.getId_card_start_time());
                        applayTruckInfo.getBase_info().setId_card_end_time(truckInfo.getId_card_end_time());
                        applayTruckInfo.getBase_info().setIdcard_back(truckInfo.getShops_pic1());

                        if (idBackBean != null && idBackBean.getPath() != null && !TextUtils.isEmpty(idBackBean.getPath()))
                            applayTruckInfo.getBase_info().setIdcard_back_url("" + idBackBean.getPath());
                        applayTruckInfo.getBase_info().setShops_pic3(truckInfo.getShops_pic3());
                        // The handheld URL field receives the image id itself, since the id is the
                        // only value kept for that slot.
                        if (!TextUtils.isEmpty(imageId))
                            applayTruckInfo.getBase_info().setShops_pic3_url("" + imageId);
                    }
                    listener.onSubmit(applayTruckInfo, truckInfo);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6:
                switch (permissions[0]) {
                    case Manifest.permission.CAMERA:
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            Toast.makeText(getActivity(), "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    // For CALL_PHONE, only a denial is acted on, by showing the same toast. A
                    // grant does nothing here.
                    case Manifest.permission.CALL_PHONE:
                        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(getActivity(), "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Must run before fillData, which writes into the views that bindViews looks up.
        bindViews();
        if (getArguments() != null) {
            applayTruckInfo = (ApplayTruckInfoBean) getArguments().getSerializable("applayTruckInfoBean");
        }
        fillData();
    }

    /**
     * For an existing application, shows the stored texts and images and marks every slot valid,
     * so the user can submit without uploading again. With no application, the form stays empty
     * and hidden.
     */
    public final void fillData() {
        if (applayTruckInfo == null) return;
        nameText.setText("" + applayTruckInfo.getBase_info().getReal_name());
        birthText.setText("" + applayTruckInfo.getBase_info().getBirth());
        numText.setText("" + applayTruckInfo.getBase_info().getCardnum());
        addressText.setText("" + applayTruckInfo.getBase_info().getAddress());
        // Start and end dates are joined by a hyphen. For example, values A and B display as
        // "A-B".
        dateText.setText("" + applayTruckInfo.getBase_info().getId_card_start_time() + "-" + applayTruckInfo.getBase_info().getId_card_end_time());
        ImageLoader.loadImage(getActivity(), cardImage0, applayTruckInfo.getBase_info().getShops_pic2_url());
        ImageLoader.loadImage(getActivity(), cardImage1, applayTruckInfo.getBase_info().getIdcard_back_url());
        ImageLoader.loadImage(getActivity(), cardImage2, applayTruckInfo.getBase_info().getShops_pic3_url());
        infoLayout.setVisibility(View.VISIBLE);

        frontValid = true;
        backValid = true;
        handheldValid = true;
        refreshNextButton();

        if (applayTruckInfo != null) {
            if (truckInfo == null) {
                truckInfo = new TruckInfoBean();
            }
            // Copies the stored fields into truckInfo, using the same mapping the submit path uses
            // in reverse. For example, idcard_back goes back into shops_pic1.
            truckInfo.setReal_name(applayTruckInfo.getBase_info().getReal_name());
            truckInfo.setCardnum(applayTruckInfo.getBase_info().getCardnum());
            truckInfo.setShops_pic2(applayTruckInfo.getBase_info().getShops_pic2());

            truckInfo.setAddress(applayTruckInfo.getBase_info().getAddress());
            truckInfo.setNationality(applayTruckInfo.getBase_info().getNationality());
            truckInfo.setBirth(applayTruckInfo.getBase_info().getBirth());
            truckInfo.setSex(applayTruckInfo.getBase_info().getSex());

            truckInfo.setId_card_start_time(applayTruckInfo.getBase_info().getId_card_start_time());
            truckInfo.setId_card_end_time(applayTruckInfo.getBase_info().getId_card_end_time());
            truckInfo.setShops_pic1(applayTruckInfo.getBase_info().getIdcard_back());


            truckInfo.setShops_pic3(applayTruckInfo.getBase_info().getShops_pic3());
        }
    }

    /**
     * Looks up the views in rootView. The info panel starts hidden until a front or back card is
     * recognized or fillData shows it. The loading overlay is attached to the truck_one_root
     * container.
     */
    public final void bindViews() {
        oldCardLayout = rootView.findViewById(R.id.truck_one_old);
        cardImage0 = rootView.findViewById(R.id.truck_one_card0);
        cardImage1 = rootView.findViewById(R.id.truck_one_card1);
        cardImage2 = rootView.findViewById(R.id.truck_one_card2);
        infoLayout = rootView.findViewById(R.id.truck_one_info);
        nameText = rootView.findViewById(R.id.truck_one_text0);
        birthText = rootView.findViewById(R.id.truck_one_text1);
        numText = rootView.findViewById(R.id.truck_one_text2);
        addressText = rootView.findViewById(R.id.truck_one_text3);
        dateText = rootView.findViewById(R.id.truck_one_text4);
        nextButton = rootView.findViewById(R.id.truck_one_next);

        infoLayout.setVisibility(View.GONE);

        cardImage0.setOnClickListener(this);
        cardImage1.setOnClickListener(this);
        cardImage2.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.truck_one_root));
        builder.setMessage("上传中...");
        loadingView = builder.build();
    }

    public final void refreshNextButton() {
        // Either front or back data fills some of the info texts, so the panel is shown when at
        // least one of them is valid.
        if (frontValid || backValid) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }

        // Only restyles the button, turning it orange when all three slots are valid. The click
        // handler still performs its own validation.
        if (frontValid && backValid && handheldValid) {
            nextButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
        } else {
            nextButton.setBackgroundResource(R.drawable.settled_in_first_enter_tv_bg_default);
        }
    }

    /**
     * Shows imagePath in the slot chosen by picIndex. It is called before the recognition checks,
     * so the picked image appears even when recognition then fails.
     */
    public final void refreshCardImage() {
        if (picIndex == 0) {
            ImageLoader.loadImage(getActivity(), cardImage0, imagePath);
        } else if (picIndex == 1) {
            ImageLoader.loadImage(getActivity(), cardImage1, imagePath);
        } else if (picIndex == 2) {
            ImageLoader.loadImage(getActivity(), cardImage2, imagePath);
        }
    }

    public final void refreshInfoTexts() {
        // Front texts are replaced only when the name and number are both present. Otherwise the
        // existing texts are kept, with surrounding whitespace trimmed.
        if (frontValid && idFrontBean != null && idFrontBean.getDetail() != null
                && idFrontBean.getDetail().getName() != null && idFrontBean.getDetail().getNum() != null) {
            nameText.setText("" + idFrontBean.getDetail().getName());
            birthText.setText("" + idFrontBean.getDetail().getBirth());
            numText.setText("" + idFrontBean.getDetail().getNum());
            addressText.setText("" + idFrontBean.getDetail().getAddress());
        } else {
            nameText.setText(nameText.getText().toString().trim());
            birthText.setText(birthText.getText().toString().trim());
            numText.setText(numText.getText().toString().trim());
            addressText.setText(addressText.getText().toString().trim());
        }

        // The validity period comes only from the back card, formatted as start-end like fillData
        // does.
        if (backValid && idBackBean != null && idBackBean.getDetail() != null) {
            dateText.setText(idBackBean.getDetail().getStart_date() + "-" + idBackBean.getDetail().getEnd_date());
        } else {
            dateText.setText(dateText.getText().toString().trim());
        }
    }

    public final void openCamera() {
        // Needs both CAMERA and WRITE_EXTERNAL_STORAGE. Otherwise it requests both under code 6,
        // and onRequestPermissionsResult calls back here once CAMERA is granted.
        if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)
                && PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A timestamped name gives each shot a fresh file in the app's IdCard directory. A
            // file with the same name is deleted first.
            photoFile = new File(FileUtil.getDirPath(getActivity(), true, "IdCard") + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            // A creation failure is only printed, and the camera intent is still launched.
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Below API 24, a file Uri is passed directly. From API 24 on, file Uris cannot be
            // exposed to other apps, so a FileProvider content Uri is used with a read grant.
            if (Build.VERSION.SDK_INT < 24) {
                imageUri = Uri.fromFile(photoFile);
                GeoBitmapUtil.AppLog.log("拍照url" + imageUri.getPath());
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                imageUri = FileProvider.getUriForFile(getActivity(), ImagePickerProvider.getAuthority(getActivity()), photoFile);
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }

            startActivityForResult(takePhotoIntent, 23);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
        }
    }

    /**
     * The imagePath parameter receives the data-URI string built by compressAndEncode, not a file
     * path. It is sent as image_path together with the stored access token, read with "0" as the
     * default.
     */
    public final void uploadImage(String imagePath) {
        loadingView.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", GeoBitmapUtil.SpHelper.getString("key", "0"));
        map.put("api_version", "1.0");
        map.put("image_path", imagePath);
        // The module tells the server which recognition to run: the front face for slot 0, the
        // back for slot 1, and "default" for the handheld slot or any other index.
        if (picIndex == 0) {
            map.put("module", "identity_positive_face");
        } else if (picIndex == 1) {
            map.put("module", "identity_positive_back");
        } else if (picIndex == 2) {
            map.put("module", "default");
        } else {
            map.put("module", "default");
        }
        new ApiRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JsonObject e) {
                AppLogger.logDefault("e=======" + e.toString());
                // Code 0 means the upload succeeded. Any other code only shows the server message
                // and leaves the flags, beans and texts unchanged.
                int code = e.get("code").getAsInt();
                String message = e.get("message").getAsString();
                if (code == 0) {
                    refreshCardImage();
                    if (picIndex == 0) {
                        // The server marks an unrecognized card with a literal false as detail.
                        // String.valueOf on the JsonElement yields its JSON text, so the
                        // comparison is against "false".
                        if (String.valueOf(e.get("data").getAsJsonObject().get("detail")).equals("false")) {
                            frontValid = false;
                            idFrontBean = null;
                            nameText.setText("");
                            birthText.setText("");
                            numText.setText("");
                            addressText.setText("");
                            ToastUtils.showWithLog(getActivity(), "身份证信息无法识别,请重新上传");
                            refreshNextButton();
                            return;
                        }
                        // The data object is serialized again and parsed with fastjson into
                        // IDBean. A missing name is treated the same as an unrecognized card: the
                        // front texts are cleared and the slot is invalidated.
                        idFrontBean = JSON.parseObject(e.get("data").getAsJsonObject().toString(), IDBean.class);
                        if (idFrontBean == null || idFrontBean.getDetail() == null || idFrontBean.getDetail().getName() == null) {
                            frontValid = false;
                            idFrontBean = null;
                            nameText.setText("");
                            birthText.setText("");
                            numText.setText("");
                            addressText.setText("");
                            ToastUtils.showWithLog(getActivity(), "身份证信息无法识别,请重新上传");
                            refreshNextButton();
                            return;
                        }

                        frontValid = true;
                        refreshInfoTexts();
                        ToastUtils.showWithLog(getActivity(), "上传成功");
                    } else if (picIndex == 1) {
                        if (String.valueOf(e.get("data").getAsJsonObject().get("detail")).equals("false")) {
                            backValid = false;
                            idBackBean = null;
                            dateText.setText("");
                            ToastUtils.showWithLog(getActivity(), "身份证信息无法识别,请重新上传");
                            refreshNextButton();
                            return;
                        }
                        // The back card needs only a detail object. Its start and end dates then
                        // fill the validity text through refreshInfoTexts.
                        idBackBean = JSON.parseObject(e.get("data").getAsJsonObject().toString(), IDBackBean.class);
                        if (idBackBean == null || idBackBean.getDetail() == null || idBackBean.getDetail() == null) {
                            backValid = false;
                            idBackBean = null;
                            dateText.setText("");
                            ToastUtils.showWithLog(getActivity(), "身份证信息无法识别,请重新上传");
                            refreshNextButton();
                            return;
                        }
                        backValid = true;
                        refreshInfoTexts();
                        ToastUtils.showWithLog(getActivity(), "上传成功");
                    } else if (picIndex == 2) {
                        // The handheld slot gets no recognition, only an image_id. An empty id
                        // invalidates the slot and returns before refreshNextButton runs.
                        imageId = e.get("data").getAsJsonObject().get("image_id").getAsString();
                        if (TextUtils.isEmpty(imageId)) {
                            handheldValid = false;
                            imageId = "";
                            ToastUtils.showWithLog(getActivity(), "上传失败");
                            return;
                        }
                        handheldValid = true;
                        ToastUtils.showWithLog(getActivity(), "上传成功");
                    }

                    refreshNextButton();
                } else {
                    ToastUtils.showCenter(getActivity(), "" + message);
                }
            }

            @Override
            public void onCompleted() {
                loadingView.hide();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showCenter(getActivity(), "上传失败");
                if (picIndex == 0) {
                    frontValid = false;
                    idFrontBean = null;
                } else if (picIndex == 1) {
                    backValid = false;
                    idBackBean = null;
                } else if (picIndex == 2) {
                    handheldValid = false;
                    imageId = "";
                }
                refreshNextButton();
                loadingView.hide();
            }
        }, map);
    }

    // 压缩并编码
    public final void compressAndEncode(String imagePath) {
        // 压缩
        File file = new File(imagePath);
        // Luban leaves files under 100 KB uncompressed, and the filter declines compression for
        // empty paths and .gif files.
        Luban.with(getActivity()).load(file).ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // 编码
                String encodeImage = Base64Util2.bitmapToBase64(BitmapFactory.decodeFile(file.toString()));
                String base64Image = "data:image/png;base64," + encodeImage;
                uploadImage(base64Image);
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }

    /**
     * Receives the application bean, which is null for a fresh application, together with the
     * collected truckInfo once all three photos are valid.
     */
    public interface TruckInfoCallback {
        void onSubmit(ApplayTruckInfoBean bean0, TruckInfoBean bean);
    }
}
