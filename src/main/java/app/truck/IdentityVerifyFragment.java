/*
 * Drives an identity-verification screen that collects photos and text from an ID card and, when
 * vehicleType is 1, from a driver's license too. A tap on a photo slot sets uploadType and opens
 * PictureSelectActivity. onActivityResult passes the chosen path to compressAndUpload, which uses
 * Luban to shrink the image, Base64-encodes it and calls uploadImage. uploadImage posts the image
 * and, in onNext, sets the matching *Uploaded flag and fills the form from the recognized fields.
 * The same results are mirrored into reapplyBean, when one exists, and broadcast on EventBus. The
 * next button validates the form and the flags, then hands everything to VerifyCallback.onSubmit.
 */
package app.truck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.baidu.tts.tools.FileTools;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.DriverCardBean;
import com.dalvera.rider.bean.IDBean;
import com.dalvera.rider.bean.SettledInReapplyBean;
import com.dalvera.rider.dialog.PictureSelectActivity;
import com.dalvera.rider.dialog.WheelViewSelectDialog;
import com.dalvera.rider.eventbus.SettledInDataBeanEvent;
import com.dalvera.rider.utils.DateSelectSettledinUtils;
import com.dalvera.rider.utils.ImagePickerProvider;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.order.fragment.BaseFragment;
import app.config.ApiConfig;
import app.listener.RiderApiService;
import app.net.RetrofitClient;
import app.util.AppLogger;
import app.util.Base64Util2;
import app.util.FileUtil;
import app.util.ImageLoader;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Fragment whose fields hold shared state for all of its methods. The click handler, the
 * activity-result handler and the asynchronous upload callbacks all read uploadType, the four
 * upload flags, the parsed beans and reapplyBean.
 */
public class IdentityVerifyFragment extends BaseFragment implements View.OnClickListener{

    public FrameLayout rootLayout;
    public LinearLayout driveIconLayout;
    public ImageView driverFrontImage,driverBackImage,idFaceImage,idHandheldImage;
    public LinearLayout nextLayout,driveInfoLayout;
    public EditText driverNameEdit,driverNumEdit,vehicleTypeEdit,startDateEdit,endDateEdit;
    public LinearLayout cardInfoLayout,birthLayout;
    public TextView cardTitleView;
    public EditText birthEdit,nameEdit,idNumberEdit,addressEdit;

    public TextView nextButton;
    /**
     * Server image ids for the second photo of each document: idImageId is filled by a successful
     * uploadType 1 and driverImageId by uploadType 3. Both stay empty until then, and
     * postReapplyDataToEvent skips empty values.
     */
    public String idImageId = "",driverImageId ="";
    /**
     * pickedUri is only an intermediate for the request-23 result. pickedPath holds the last
     * chosen local path and is what savePickedImageUrl shows as the preview after a successful
     * upload.
     */
    public Uri pickedUri;
    public String pickedPath;
    public File pickedFile = null;

    /**
     * Receives the final submission. While it is null, pressing next still validates the form but
     * submits nothing.
     */
    public VerifyCallback verifyCallback;
    /**
     * uploadType selects the slot an upload belongs to: 0 for idFaceImage, 1 for idHandheldImage,
     * 2 for driverFrontImage, 3 for driverBackImage. The upload callbacks read it when they run,
     * so it must not change between picking an image and its response. vehicleType 0 asks for the
     * ID card only, and 1 also asks for the license.
     */
    public int uploadType,vehicleType;
    public LoadingView loadingView;
    /**
     * Parsed recognition results from uploadType 0 and uploadType 2. They are replaced on each
     * successful recognition, and the next button writes the edited form text back into their
     * detail objects.
     */
    public IDBean idBean;
    public DriverCardBean driverCardBean;
    public SettledInReapplyBean reapplyBean;

    /**
     * One flag per photo slot. They are set by upload responses and by fillReapplyData, and
     * cleared on failures. They decide the next button's background and whether submit is allowed.
     */
    public boolean idFaceUploaded,idHandheldUploaded,driverFrontUploaded,driverBackUploaded;

    /**
     * Created on the first tap of the vehicle-type field and reused afterwards. The calendars
     * remember the last picked date so each date picker reopens on it.
     */
    public WheelViewSelectDialog vehicleTypeDialog;
    public Calendar birthCalendar, startDateCalendar, endDateCalendar;

    /**
     * Handles two result paths. Request 23 with RESULT_OK builds the path from pickedFile. Request
     * 1 with result code 1 reads the "path" extra that the picker returns. Any other combination
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            // From Android 7.0 on, a plain file URI may not be handed across apps, so the URI
            // comes from FileProvider instead. That is why the two branches produce different
            // schemes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // 低于Android 7.0
                pickedUri = Uri.fromFile(pickedFile);
            } else {
                // Android 7.0级以上
                pickedUri = FileProvider.getUriForFile(getActivity(), ImagePickerProvider.getAuthority(getActivity()), pickedFile);
            }
            // With a content URI the path cannot be read from the URI, so the file's absolute path
            // is used. A file URI's getPath is already a filesystem path. Either way, the same
            // local path reaches compressAndUpload.
            if (pickedUri.getScheme() != null && "content".equalsIgnoreCase(pickedUri.getScheme())) {
                AppLogger.logDefault("path0====="+pickedFile.getAbsolutePath());
                pickedPath = pickedFile.getAbsolutePath();
                compressAndUpload(pickedFile.getAbsolutePath());
            } else {
                AppLogger.logDefault("path1====="+pickedUri.getPath());
                pickedPath = pickedUri.getPath();
                compressAndUpload(pickedUri.getPath());
            }
        } else if (requestCode == 1 && resultCode == 1) {
            // An empty or missing "path" extra is dropped silently, so nothing is uploaded and no
            // message is shown.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
                String path = data.getStringExtra("path");
                pickedPath = data.getStringExtra("path");

                compressAndUpload(path);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_id;
    }

    /**
     * Binds the views first and then clears the cached "IdCard" directory. Any files left there
     * from an earlier run are deleted on every initialization.
     */
    @Override
    public void initData() {

        initViews();
        // FileUtil.getDirPath is concatenated with "" so that deleteDirectory gets a String. If
        // the directory does not exist, deleteDirectory just returns false.
        deleteDirectory("" + FileUtil.getDirPath(getActivity(),true,"IdCard"));
    }

    /**
     * Must run after rootView is inflated. It reads vehicleType and reapplyBean as set beforehand
     * by setVehicleType or fillReapplyData, and then re-applies fillReapplyData so views that were
     * null earlier get filled.
     */
    public final void initViews(){
        rootLayout = rootView.findViewById(R.id.fragment_id_root);
        driveIconLayout = rootView.findViewById(R.id.fragment_id_drivie_icon_layout);
        driverFrontImage = rootView.findViewById(R.id.fragment_id_drivie0);
        driverBackImage = rootView.findViewById(R.id.fragment_id_drivie1);
        idFaceImage = rootView.findViewById(R.id.fragment_id_card0);
        idHandheldImage = rootView.findViewById(R.id.fragment_id_card1);
        nextLayout = rootView.findViewById(R.id.fragment_id_next_layout);
        driveInfoLayout = rootView.findViewById(R.id.fragment_id_drivie_info_layout);
        driverNameEdit = rootView.findViewById(R.id.fragment_id_drivie_text0);
        driverNumEdit = rootView.findViewById(R.id.fragment_id_drivie_text1);
        vehicleTypeEdit = rootView.findViewById(R.id.fragment_id_drivie_text3);
        startDateEdit = rootView.findViewById(R.id.fragment_id_drivie_text4);
        endDateEdit = rootView.findViewById(R.id.fragment_id_drivie_text5);
        cardInfoLayout = rootView.findViewById(R.id.fragment_id_card_info_layout);
        cardTitleView = rootView.findViewById(R.id.fragment_id_cart_title);
        birthLayout = rootView.findViewById(R.id.fragment_id_cart_birth_layout);
        birthEdit = rootView.findViewById(R.id.fragment_id_cart_birth);
        nameEdit = rootView.findViewById(R.id.fragment_id_cart_text0);
        idNumberEdit = rootView.findViewById(R.id.fragment_id_cart_text1);
        addressEdit = rootView.findViewById(R.id.fragment_id_cart_text2);
        nextButton = rootView.findViewById(R.id.fragment_id_next);

        driverFrontImage.setOnClickListener(this);
        driverBackImage.setOnClickListener(this);
        idFaceImage.setOnClickListener(this);
        idHandheldImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        birthEdit.setOnClickListener(this);
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        vehicleTypeEdit.setOnClickListener(this);

        // The date and vehicle-type fields are not focusable, so a tap reaches onClick and opens a
        // picker instead of the keyboard.
        birthEdit.setFocusable(false);
        startDateEdit.setFocusable(false);
        endDateEdit.setFocusable(false);
        vehicleTypeEdit.setFocusable(false);

        // For vehicleType 0 the license sections and the card title are hidden. For any other
        // value only birthLayout is touched, so the license views keep the visibility they have in
        // the layout.
        if (vehicleType == 0) {
            driveIconLayout.setVisibility(View.GONE);
            driveInfoLayout.setVisibility(View.GONE);
            cardTitleView.setVisibility(View.GONE);
            birthLayout.setVisibility(View.VISIBLE);
        } else {
            birthLayout.setVisibility(View.VISIBLE);
        }

        // The form rows stay hidden until a recognition succeeds or fillReapplyData shows them.
        nextLayout.setVisibility(View.GONE);
        // The loading overlay is attached to rootLayout. uploadImage shows it, and onCompleted or
        // onError hides it.
        LoadingView.LoadingViewBuilder loadingViewBuilder = new LoadingView.LoadingViewBuilder(getActivity(), rootLayout);
        loadingViewBuilder.setMessage("上传中...");
        loadingView = loadingViewBuilder.build();
        // When re-applying, the saved data is pushed into the views that now exist.
        if (reapplyBean != null) {
            fillReapplyData(reapplyBean, vehicleType);
        }
    }

    /**
     * Changes only the background of the next button, never its enabled state. Taps are still
     * handled and checked in onClick. It returns early before the views exist, and a vehicleType
     * other than 0 or 1 leaves the background unchanged.
     */
    public final void updatePrimaryButton() {
        if (nextButton == null) {
            return;
        }
        // Type 0 needs the two ID photos, and type 1 needs all four. For example, with type 1 and
        // only the ID photos uploaded, the button keeps the default background.
        if (vehicleType == 0) {
            if (idFaceUploaded && idHandheldUploaded) {
                nextButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
            } else {
                nextButton.setBackgroundResource(R.drawable.settled_in_first_enter_tv_bg_default);
            }
        } else if (vehicleType == 1) {
            if (idFaceUploaded && idHandheldUploaded && driverFrontUploaded && driverBackUploaded) {
                nextButton.setBackgroundResource(R.drawable.order_detail_deal_sure_orange);
            } else {
                nextButton.setBackgroundResource(R.drawable.settled_in_first_enter_tv_bg_default);
            }
        }
    }
    /**
     * Shows the last picked local image in the slot given by uploadType and records that path as
     * the slot's *_url on reapplyBean. onNext calls this for every response with code 0, including
     * ones whose recognition then fails, so the preview and the url change even on a rejected
     * card.
     */
    public final void savePickedImageUrl() {
        if (uploadType == 0) {
            ImageLoader.loadImage(getActivity(), idFaceImage, pickedPath);
            if (reapplyBean != null) {
                reapplyBean.setShops_pic2_url("" + pickedPath);
            }
        } else if (uploadType == 1) {
            ImageLoader.loadImage(getActivity(), idHandheldImage, pickedPath);
            if (reapplyBean != null) {
                reapplyBean.setShops_pic3_url("" + pickedPath);
            }
        } else if (uploadType == 2) {
            ImageLoader.loadImage(getActivity(), driverFrontImage, pickedPath);
            if (reapplyBean != null) {
                reapplyBean.setShops_pic4_url("" + pickedPath);
            }
        } else if (uploadType == 3) {
            ImageLoader.loadImage(getActivity(), driverBackImage, pickedPath);
            if (reapplyBean != null) {
                reapplyBean.setShops_pic5_url("" + pickedPath);
            }
        }
    }
    /**
     * Copies recognized data into reapplyBean and broadcasts it as a SettledInDataBeanEvent. It
     * does nothing when there is no reapplyBean, and the event is posted even if neither bean
     * qualifies.
     */
    public final void postReapplyDataToEvent() {
        if (reapplyBean== null) {
            return;
        }
        // ID fields are copied only when a recognition gave both a name and a number. Detail
        // values pass through "" +, so a null address, for example, becomes the text "null".
        if (idBean != null && idBean.getDetail()!=null && idBean.getDetail().getName() != null&& idBean.getDetail().getNum() != null) {
            reapplyBean.setShops_pic2("" + idBean.getImage_id());
            // The handheld id is written only once one exists, so an id already stored on
            // reapplyBean is not blanked by an empty string.
            if (!TextUtils.isEmpty(idImageId)) {
                reapplyBean.setShops_pic3("" + idImageId);
            }
            reapplyBean.setReal_name("" + idBean.getDetail().getName());
            reapplyBean.setCardnum("" + idBean.getDetail().getNum());
            reapplyBean.setAddress("" + idBean.getDetail().getAddress());
            reapplyBean.setBirth("" + idBean.getDetail().getBirth());
            reapplyBean.setNationality("" + idBean.getDetail().getNationality());
            reapplyBean.setSex("" + idBean.getDetail().getSex());
            reapplyBean.setS_request_id("" + idBean.getDetail().getRequest_id());
        }
        // License data is copied once the license number is known. Its second-page id follows the
        // same rule as the handheld id.
        if (driverCardBean != null && driverCardBean.getDetail()!=null && driverCardBean.getDetail().getNum() != null) {
            reapplyBean.setShops_pic4("" + driverCardBean.getImage_id());
            if (!TextUtils.isEmpty(driverImageId)) {
                reapplyBean.setShops_pic5("" + driverImageId);
            }
            reapplyBean.setJ_request_id("" + driverCardBean.getDetail().getRequest_id());
            reapplyBean.setJ_vehicle_type("" + driverCardBean.getDetail().getVehicle_type());
            reapplyBean.setEnd_date("" + driverCardBean.getDetail().getEnd_date());
            reapplyBean.setStart_date("" + driverCardBean.getDetail().getStart_date());
        }
        EventBus.getDefault().post(new SettledInDataBeanEvent(reapplyBean));
    }
    /**
     * Routes taps. The four photo slots set uploadType and open the picker with request 1. The
     * date fields and the vehicle-type field open pickers. The next button validates the form and
     * submits.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_id_drivie0:
                uploadType = 2;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;
            case R.id.fragment_id_drivie1:
                uploadType = 3;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;
            case R.id.fragment_id_card0:
                uploadType = 0;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;
            case R.id.fragment_id_card1:
                uploadType = 1;
                startActivityForResult(new Intent(getActivity(), PictureSelectActivity.class), 1);
                break;

            // Picks the birth date. The chosen Calendar is kept in birthCalendar, so the next
            // opening starts on it.
            case R.id.fragment_id_cart_birth:
                new DateSelectSettledinUtils(getActivity(), birthCalendar, new DateSelectSettledinUtils.DateSelectCallback() {
                    @Override
                    public void onDateSelected(Calendar calendarSelect) {
                        if (calendarSelect != null) {
                            int selectYear = calendarSelect.get(Calendar.YEAR);
                            // Calendar.MONTH counts from zero, hence the + 1: the first month
                            // gives 0 and is shown as 1. No zero padding is added, so day 5 is
                            // written as 5.
                            int selectMonth = calendarSelect.get(Calendar.MONTH) + 1;
                            int selectDay = calendarSelect.get(Calendar.DAY_OF_MONTH);

                            // The label with the extra suffix is used only for logging. The field
                            // gets the plain year-month-day text.
                            birthCalendar = calendarSelect;
                            String selectString = selectYear + "-" + selectMonth + "-" + selectDay + "至今";
                            String selectDate = selectYear + "-" + selectMonth + "-" + selectDay;
                            birthEdit.setText(selectDate);
                            AppLogger.logDefault("生日:" + selectString);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                },true);
                break;

            // The dialog is built and its listener attached on the first tap only. Later taps just
            // show it again. An empty selection leaves the field unchanged.
            case R.id.fragment_id_drivie_text3:
                if (vehicleTypeDialog == null) {
                    vehicleTypeDialog = new WheelViewSelectDialog(getContext());
                    vehicleTypeDialog.showIfNotShowing();
                    vehicleTypeDialog.setListener(new WheelViewSelectDialog.OnWheelSelectListener() {
                        @Override
                        public void onSelect(String selectString) {
                            if (!TextUtils.isEmpty(selectString)) {
                                vehicleTypeEdit.setText(selectString);
                            }

                        }
                    });
                } else {
                    vehicleTypeDialog.showIfNotShowing();
                }
                break;
                // The start date picker works like the birth picker but keeps its own calendar and
                // passes false as the last argument.
                case R.id.fragment_id_drivie_text4:
                    new DateSelectSettledinUtils(getActivity(), startDateCalendar, new DateSelectSettledinUtils.DateSelectCallback() {
                        @Override
                        public void onDateSelected(Calendar calendarSelect) {
                            if (calendarSelect != null) {
                                int selectYear = calendarSelect.get(Calendar.YEAR);
                                int selectMonth = calendarSelect.get(Calendar.MONTH) + 1;
                                int selectDay = calendarSelect.get(Calendar.DAY_OF_MONTH);

                                startDateCalendar = calendarSelect;
                                String selectString = selectYear + "-" + selectMonth + "-" + selectDay + "至今";
                                String selectDate = selectYear + "-" + selectMonth + "-" + selectDay;
                                startDateEdit.setText(selectDate);
                                AppLogger.logDefault("生日:" + selectString);
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    },false);
                    break;
                // The end date picker is independent of the start date. Nothing in this handler
                // checks that the end date falls after the start date.
                case R.id.fragment_id_drivie_text5:

                        new DateSelectSettledinUtils(getActivity(), endDateCalendar, new DateSelectSettledinUtils.DateSelectCallback() {
                            @Override
                            public void onDateSelected(Calendar calendarSelect) {
                                if (calendarSelect != null) {
                                    int selectYear = calendarSelect.get(Calendar.YEAR);
                                    int selectMonth = calendarSelect.get(Calendar.MONTH) + 1;
                                    int selectDay = calendarSelect.get(Calendar.DAY_OF_MONTH);

                                    endDateCalendar = calendarSelect;
                                    String selectString = selectYear + "-" + selectMonth + "-" + selectDay + "至今";
                                    String selectDate = selectYear + "-" + selectMonth + "-" + selectDay;
                                    endDateEdit.setText(selectDate);
                                    AppLogger.logDefault("生日:" + selectString);
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        },false);
                    break;
            // Checks run in a fixed order and stop at the first failure with a toast. First the ID
            // fields, then the reapply fields, then the license fields, then the upload flags, and
            // for type 1 the ID-to-license match. Only then is the event posted and onSubmit
            // called.
            case R.id.fragment_id_next:
                // Once a card has been recognized, the user may edit the four ID fields. The
                // edited text replaces the recognized values in idBean's detail before submission.
                if (idBean != null && idBean.getDetail() != null) {
                    if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写身份证姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(birthEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写出生日期");
                        return;
                    }
                    if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写身份证号码");
                        return;
                    }
                    if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请上填写住址");
                        return;
                    }
                    idBean.getDetail().setName(nameEdit.getText().toString());
                    idBean.getDetail().setBirth(birthEdit.getText().toString());
                    idBean.getDetail().setNum(idNumberEdit.getText().toString());
                    idBean.getDetail().setAddress(addressEdit.getText().toString());
                }
                // When re-applying, the same four fields are required again, plus, for type 1, the
                // vehicle type and both validity dates. All of them are written into reapplyBean.
                if (reapplyBean != null) {
                    if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写身份证姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(birthEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写出生日期");
                        return;
                    }
                    if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写身份证号码");
                        return;
                    }
                    if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写住址");
                        return;
                    }
                    if (vehicleType == 1) {
                        if (TextUtils.isEmpty(vehicleTypeEdit.getText().toString())) {
                            ToastUtils.showWithLog(getActivity(),"请填写准驾车型");
                            return;
                        }
                        if (TextUtils.isEmpty(startDateEdit.getText().toString())) {
                            ToastUtils.showWithLog(getActivity(),"请填写驾驶证有效期");
                            return;
                        }
                        if (TextUtils.isEmpty(endDateEdit.getText().toString())) {
                            ToastUtils.showWithLog(getActivity(),"请填写驾驶证有效期");
                            return;
                        }
                        reapplyBean.setJ_vehicle_type("" + vehicleTypeEdit.getText().toString());
                        reapplyBean.setStart_date("" + startDateEdit.getText().toString());
                        reapplyBean.setEnd_date("" + endDateEdit.getText().toString());
                    }
                    reapplyBean.setReal_name(nameEdit.getText().toString());
                    reapplyBean.setBirth("" + birthEdit.getText().toString());
                    reapplyBean.setCardnum("" + idNumberEdit.getText().toString());
                    reapplyBean.setAddress("" + addressEdit.getText().toString());
                }
                // Applies only after a license has been recognized. All five license fields are
                // required, and the edited values overwrite driverCardBean's detail.
                if (driverCardBean != null) {
                    if (TextUtils.isEmpty(driverNameEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写驾驶证上的姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(driverNumEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写驾驶证上的身份证号码");
                        return;
                    }
                    if (TextUtils.isEmpty(vehicleTypeEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写准驾车型");
                        return;
                    }
                    if (TextUtils.isEmpty(startDateEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写驾驶证有效期");
                        return;
                    }
                    if (TextUtils.isEmpty(endDateEdit.getText().toString())) {
                        ToastUtils.showWithLog(getActivity(),"请填写驾驶证有效期");
                        return;
                    }

                    driverCardBean.getDetail().setNum(""+driverNumEdit.getText().toString());
                    driverCardBean.getDetail().setName(""+driverNameEdit.getText().toString());
                    driverCardBean.getDetail().setVehicle_type(""+ vehicleTypeEdit.getText().toString());
                    driverCardBean.getDetail().setStart_date(""+ startDateEdit.getText().toString());
                    driverCardBean.getDetail().setEnd_date(""+ endDateEdit.getText().toString());
                }
                // The upload flags are checked last, so a user with the fields filled but a photo
                // slot still empty gets the photo message.
                if (vehicleType == 0) {
                    if (!idFaceUploaded) {
                        ToastUtils.showWithLog(getActivity(),"请上传身份证人面像");
                        return;
                    }
                    if (!idHandheldUploaded) {
                        ToastUtils.showWithLog(getActivity(),"请上传手持身份证照片");
                        return;
                    }
                    // postReapplyDataToEvent runs before onSubmit, so event listeners see the
                    // final reapplyBean before the callback fires.
                    if (idFaceUploaded&&idHandheldUploaded&&verifyCallback != null) {
                        postReapplyDataToEvent();
                        verifyCallback.onSubmit(vehicleType, idBean, driverCardBean, idImageId, driverImageId);
                    }
                } else if (vehicleType == 1) {
                    // For type 1 the license pages are checked before the ID photos, so a missing
                    // first page is reported first.
                    if (!driverFrontUploaded) {
                        ToastUtils.showWithLog(getActivity(),"请上传驾驶证首页");
                        return;
                    }
                    if (!driverBackUploaded) {
                        ToastUtils.showWithLog(getActivity(),"请上传驾驶证副页");
                        return;
                    }
                    if (!idFaceUploaded) {
                        ToastUtils.showWithLog(getActivity(),"请上传身份证人面像");
                        return;
                    }
                    if (!idHandheldUploaded) {
                        ToastUtils.showWithLog(getActivity(),"请上传手持身份证照片");
                        return;
                    }
                    driverBackUploaded = true;
                    driverFrontUploaded = true;
                    idHandheldUploaded = true;
                    idFaceUploaded = true;
                    if (driverBackUploaded && driverFrontUploaded && idHandheldUploaded&&idFaceUploaded) {
                        // Both comparisons use trimmed text from the edit fields. For example,
                        // "Name " and "Name" count as equal, but any change to the ID number that
                        // is not made to the license number blocks submission.
                        if (!nameEdit.getText().toString().trim().equals(driverNameEdit.getText().toString().trim())) {
                            ToastUtils.showWithLog(getActivity(),"身份证和驾驶证信息不一致,请重新上传");
                            return;
                        }
                        if (!idNumberEdit.getText().toString().trim().equals(driverNumEdit.getText().toString().trim())) {
                            ToastUtils.showWithLog(getActivity(),"身份证和驾驶证信息不一致,请重新上传");
                            return;
                        }
                        if (verifyCallback != null) {
                            postReapplyDataToEvent();
                            verifyCallback.onSubmit(vehicleType, idBean, driverCardBean, idImageId, driverImageId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 删除文件夹和文件夹里面的文件
     *
     * @param pPath 要删除的目录路径
     */
    public boolean deleteDirectory(String pPath) {
        // Returns true only when the directory and everything in it were deleted. For example,
        // IdCard holding a.jpg and sub/b.jpg deletes a.jpg, then b.jpg and sub through recursion,
        // then IdCard itself. Which file goes first depends on the listing order.
        boolean Flag = false;
        // 如果pPath不以文件分隔符结尾，自动添加文件分隔符
        if (!pPath.endsWith(File.separator)) {
            // The separator is added before the File is built, so "x/IdCard" and "x/IdCard/" name
            // the same directory.
            pPath = pPath + File.separator;
        }
        File dirFile = new File(pPath);
        // A missing path, or one that is a plain file, returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        Flag = true;
        // Files are removed one by one because File.delete only removes an empty directory.
        File[] files = dirFile.listFiles();
        // 遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                Flag = FileTools.deleteFile(files[i].getAbsolutePath());
                // The loop stops at the first entry that cannot be deleted. Entries listed after
                // it are left in place, and the method returns false.
                if (!Flag) break;
            } else {
                // 删除子目录
                Flag = deleteDirectory(files[i].getAbsolutePath());
                if (!Flag) break;
            }
        }
        // The directory itself is deleted only after every child was removed.
        if (!Flag) return false;
        // 删除当前空目录
        return dirFile.delete();
    }

    /**
     * Uploads one Base64 image for the slot in uploadType and updates the form from the JSON
     * response. A new Retrofit client is built on every call, with ApiConfig.userUploadUrl as its
     * base.
     */
    public final void uploadImage(String base64) {
        loadingView.show();

        // The request body sends the data URI under "image_path" and a "module" name. uploadType 0
        // is sent as "identity_positive", 2 as "trip_driver", and 1 and 3 both as "default".
        HashMap<String,Object> params = new HashMap<>();
        params.put("image_path",base64);
        if (uploadType==0){
            params.put("module","identity_positive");
        }else if(uploadType==2){
            params.put("module","trip_driver");
        }else {
            params.put("module","default");
        }

        Retrofit retrofit= new Retrofit.Builder()
                .client(RetrofitClient.createOkHttpClient())
                .baseUrl(ApiConfig.userUploadUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        RiderApiService httpService = retrofit.create(RiderApiService.class);
        // The request runs on a background scheduler, and the callbacks run on the scheduler
        // passed to observeOn(...).
        httpService.uploadSite(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            // Hides the overlay after a normal finish. onError hides it on failure, so exactly one
            // of the two ends the loading state.
            @Override
            public void onCompleted() {
                loadingView.hide();
            }

            // A network or parse failure marks the current slot as not uploaded and refreshes the
            // button, so a photo that had already passed falls back to missing.
            @Override
            public void onError(Throwable e) {
                AppLogger.logDefault("e======="+e.getMessage());
                ToastUtils.showCenter(getActivity(),"上传失败");
                if (uploadType == 0) {
                    idFaceUploaded = false;
                } else if (uploadType == 1) {
                    idHandheldUploaded = false;
                } else if (uploadType == 2) {
                    driverFrontUploaded = false;
                } else if (uploadType == 3) {
                    driverBackUploaded = false;
                }
                updatePrimaryButton();
                loadingView.hide();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                AppLogger.logDefault("eidcard ======="+jsonObject.toString()+",,"+uploadType);
                // The response is expected to have "code" and "message". A code of 0 means
                // success, and any other code shows the server message centered.
                int code = jsonObject.get("code").getAsInt();
                String info = jsonObject.get("message").getAsString();
                if (code == 0) {
                    // Runs before the per-slot checks, so the local preview and the stored *_url
                    // are updated even when recognition fails below.
                    savePickedImageUrl();

                    // ID front: rejects an unrecognized card, otherwise parses it into idBean and
                    // fills the ID fields.
                    if (uploadType == 0) {
                        // String.valueOf on a Gson element gives its JSON text. A detail of false
                        // becomes "false" and is treated as unrecognized. A missing detail becomes
                        // "null" and goes on to parsing.
                        if (String.valueOf(jsonObject.get("data").getAsJsonObject().get("detail")).equals("false")) {
                            idFaceUploaded = false;
                            nameEdit.setText("");
                            birthEdit.setText("");
                            idNumberEdit.setText("");
                            addressEdit.setText("");
                            if (reapplyBean != null) {
                                reapplyBean.setShops_pic2("");
                                reapplyBean.setReal_name("");
                                reapplyBean.setCardnum("");
                                reapplyBean.setAddress("");
                                reapplyBean.setBirth("");
                                reapplyBean.setNationality("");
                                reapplyBean.setSex("");
                                reapplyBean.setS_request_id("");
                            }
                            ToastUtils.showWithLog(getActivity(),"身份证信息无法识别,请重新上传");

                            updatePrimaryButton();
                            EventBus.getDefault().post(new SettledInDataBeanEvent(reapplyBean));
                            return;
                        }
                        // The "data" object is parsed again with fastjson into IDBean. A result
                        // without a name counts as unrecognized and clears the same fields as the
                        // check above.
                        idBean = JSON.parseObject(jsonObject.get("data").getAsJsonObject().toString(),IDBean.class);
                        if (idBean == null || idBean.getDetail() == null || idBean.getDetail().getName() == null) {
                            idFaceUploaded = false;
                            nameEdit.setText("");
                            birthEdit.setText("");
                            idNumberEdit.setText("");
                            addressEdit.setText("");
                            if (reapplyBean != null) {
                                reapplyBean.setShops_pic2("");
                                reapplyBean.setReal_name("");
                                reapplyBean.setCardnum("");
                                reapplyBean.setAddress("");
                                reapplyBean.setBirth("");
                                reapplyBean.setNationality("");
                                reapplyBean.setSex("");
                                reapplyBean.setS_request_id("");
                            }
                            updatePrimaryButton();
                            ToastUtils.showWithLog(getActivity(),"身份证信息无法识别,请重新上传");
                            EventBus.getDefault().post(new SettledInDataBeanEvent(reapplyBean));
                            return;
                        }
                        // reapplyBean is synced before the flag is set and before the edits are
                        // filled. postReapplyDataToEvent reads only idBean, so it does not depend
                        // on them.
                        postReapplyDataToEvent();
                        idFaceUploaded = true;

                        // A successful recognition reveals the next row and the ID card fields.
                        nextLayout.setVisibility(View.VISIBLE);
                        cardInfoLayout.setVisibility(View.VISIBLE);

                        nameEdit.setText(""+idBean.getDetail().getName());
                        birthEdit.setText(""+idBean.getDetail().getBirth());
                        idNumberEdit.setText(""+idBean.getDetail().getNum());
                        addressEdit.setText(""+idBean.getDetail().getAddress());

                        // For type 1, birthLayout ends up visible, just as for type 0.
                        if (vehicleType == 1) {
                            birthLayout.setVisibility(View.GONE);
                            birthLayout.setVisibility(View.VISIBLE);
                        } else {
                            birthLayout.setVisibility(View.VISIBLE);
                        }
                        // If a license front was already recognized, its name and number must
                        // match the new ID card. On a mismatch it returns before the success toast
                        // and before the final updatePrimaryButton, while idFaceUploaded stays
                        // true.
                        if (!driverFrontUploaded) {
                            driveInfoLayout.setVisibility(View.GONE);
                        } else {
                            driveInfoLayout.setVisibility(View.VISIBLE);
                            if (!driverNameEdit.getText().toString().trim().equals(idBean.getDetail().getName())) {
                                ToastUtils.showWithLog(getActivity(),"身份证和驾驶证信息不一致,请重新上传");
                                return;
                            }
                            if (!driverNumEdit.getText().toString().trim().equals(idBean.getDetail().getNum())) {
                                ToastUtils.showWithLog(getActivity(),"身份证和驾驶证信息不一致,请重新上传");
                                return;
                            }
                        }

                        ToastUtils.showWithLog(getActivity(),"上传成功");
                    } else if (uploadType == 1) {
                        // The handheld photo is not recognized. Its only result is the server
                        // "image_id", which later goes into onSubmit and shops_pic3.
                        idHandheldUploaded = true;
                        idImageId = jsonObject.get("data").getAsJsonObject().get("image_id").getAsString();
                        if (reapplyBean != null) {
                            reapplyBean.setShops_pic3(""+idImageId);
                        }
                        ToastUtils.showWithLog(getActivity(),"上传成功");
                    } else if (uploadType == 2) {
                        // License front: uses the same "false" check and the same
                        // parse-then-check-name pattern as the ID front, but clears the five
                        // license fields instead.
                        if (String.valueOf(jsonObject.get("data").getAsJsonObject().get("detail")).equals("false")) {
                            driverFrontUploaded = false;
                            driverNameEdit.setText("");
                            driverNumEdit.setText("");
                            vehicleTypeEdit.setText("");
                            startDateEdit.setText("");
                            endDateEdit.setText("");
                            if (reapplyBean != null) {
                                reapplyBean.setShops_pic4("");
                                reapplyBean.setJ_request_id("");
                                reapplyBean.setJ_vehicle_type("");
                                reapplyBean.setEnd_date("");
                                reapplyBean.setStart_date("");
                            }
                            ToastUtils.showWithLog(getActivity(),"驾驶证信息无法识别,请重新上传");
                            updatePrimaryButton();
                            EventBus.getDefault().post(new SettledInDataBeanEvent(reapplyBean));
                            return;
                        }
                        // License data parsed with fastjson. A null name counts as unrecognized
                        // even though postReapplyDataToEvent only checks the number.
                        driverCardBean = JSON.parseObject(jsonObject.get("data").getAsJsonObject().toString(),DriverCardBean.class);
                        if (driverCardBean == null || driverCardBean.getDetail() == null || driverCardBean.getDetail().getName() == null) {
                            driverFrontUploaded = false;
                            driverNameEdit.setText("");
                            driverNumEdit.setText("");
                            vehicleTypeEdit.setText("");
                            startDateEdit.setText("");
                            endDateEdit.setText("");
                            if (reapplyBean != null) {
                                reapplyBean.setShops_pic4("");
                                reapplyBean.setJ_request_id("");
                                reapplyBean.setJ_vehicle_type("");
                                reapplyBean.setEnd_date("");
                                reapplyBean.setStart_date("");
                            }
                            updatePrimaryButton();
                            ToastUtils.showWithLog(getActivity(),"驾驶证信息无法识别,请重新上传");
                            EventBus.getDefault().post(new SettledInDataBeanEvent(reapplyBean));
                            return;
                        }
                        // On success, the recognized license values replace anything the user
                        // typed into the five license fields.
                        postReapplyDataToEvent();
                        driverFrontUploaded = true;
                        driveInfoLayout.setVisibility(View.VISIBLE);
                        nextLayout.setVisibility(View.VISIBLE);
                        driverNameEdit.setText(""+driverCardBean.getDetail().getName());
                        driverNumEdit.setText(""+driverCardBean.getDetail().getNum());
                        vehicleTypeEdit.setText(""+driverCardBean.getDetail().getVehicle_type());
                        startDateEdit.setText(""+driverCardBean.getDetail().getStart_date());
                        endDateEdit.setText(""+driverCardBean.getDetail().getEnd_date());
                        // The ID fields stay hidden until the ID front has been recognized, so the
                        // user sees only the license rows.
                        if (!idFaceUploaded) {
                            cardInfoLayout.setVisibility(View.GONE);
                        } else {
                            cardInfoLayout.setVisibility(View.VISIBLE);
                        }

                        ToastUtils.showWithLog(getActivity(),"上传成功");
                    } else if (uploadType == 3) {
                        // The license second page only returns an "image_id", stored for
                        // submission and mirrored into shops_pic5.
                        driverBackUploaded = true;
                        driverImageId = jsonObject.get("data").getAsJsonObject().get("image_id").getAsString();
                        if (reapplyBean != null) {
                            reapplyBean.setShops_pic5(""+driverImageId);
                        }
                        ToastUtils.showWithLog(getActivity(),"上传成功");
                    }
                    // Runs after every slot that succeeded. The early returns above refresh the
                    // button themselves, except the mismatch return for the ID front.
                    updatePrimaryButton();
                } else {
                    ToastUtils.showCenter(getActivity(),""+info);
                }
            }
        });
    }

    /**
     * Compresses the image at path with Luban and passes the result to uploadImage. Nothing is
     * uploaded until compression reports success.
     */
    public final void compressAndUpload(String path) {
        File file = new File(path);

        // ignoreBy(100) leaves images below about 100 KB uncompressed. The filter excludes GIF
        // files and empty paths from compression.
        Luban.with(getActivity())
            .load(file)
            .ignoreBy(100)
            .filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
                }
            })
            .setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                // The compressed file is decoded to a Bitmap, Base64-encoded and prefixed with a
                // PNG data-URI header before uploading.
                @Override
                public void onSuccess(File file) {
                    String base64 = "data:image/png;base64," + Base64Util2.bitmapToBase64(BitmapFactory.decodeFile(file.toString()));

                    uploadImage(base64);
                }

                // A compression error has no handler, so the flow ends there: no upload, no
                // loading overlay and no toast.
                @Override
                public void onError(Throwable throwable) {

                }
            }).launch();
    }

    /**
     * Can be called before or after the views exist, because each view is null-checked. Values
     * other than 0 and 1 only update the field and refresh the button.
     */
    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
        // Unlike initViews, type 1 here explicitly makes the license sections and card title
        // visible.
        if (vehicleType == 0) {
            if (driveIconLayout != null) {
                driveIconLayout.setVisibility(View.GONE);
            }
            if (driveInfoLayout != null) {
                driveInfoLayout.setVisibility(View.GONE);
            }
            if (cardTitleView != null) {
                cardTitleView.setVisibility(View.GONE);
            }
            if (birthLayout != null) {
                birthLayout.setVisibility(View.VISIBLE);
            }
        } else if (vehicleType == 1) {
            if (driveIconLayout != null) {
                driveIconLayout.setVisibility(View.VISIBLE);
            }
            if (driveInfoLayout != null) {
                driveInfoLayout.setVisibility(View.VISIBLE);
            }
            if (cardTitleView != null) {
                cardTitleView.setVisibility(View.VISIBLE);
            }
            if (birthLayout != null) {
                birthLayout.setVisibility(View.VISIBLE);
            }
        }
        updatePrimaryButton();
    }

    /**
     * Restores a saved application into the form and keeps reapplyBean for later syncing. It works
     * before the views are bound: missing views are skipped, and initViews calls it again once
     * they exist.
     */
    public void fillReapplyData(SettledInReapplyBean reapplyBean, int vehicleType) {
        // The vehicle type is written into the bean as text, so "0" or "1" travels with the event
        // and submission.
        reapplyBean.setVehicle_type("" + vehicleType);
        this.vehicleType = vehicleType;
        this.reapplyBean = reapplyBean;
        // A slot counts as uploaded only when both its server id and its url are non-empty. For
        // example, a shops_pic2 value with an empty url leaves idFaceUploaded false.
        if (vehicleType == 0) {
            if (driveIconLayout != null) {
                driveIconLayout.setVisibility(View.GONE);
            }
            if (driveInfoLayout != null) {
                driveInfoLayout.setVisibility(View.GONE);
            }
            if (cardTitleView != null) {
                cardTitleView.setVisibility(View.GONE);
            }
            if (birthLayout != null) {
                birthLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(reapplyBean.getShops_pic2())&&!TextUtils.isEmpty(reapplyBean.getShops_pic2_url())) {
                idFaceUploaded = true;
            } else {
                idFaceUploaded = false;
            }
            if (!TextUtils.isEmpty(reapplyBean.getShops_pic3())&&!TextUtils.isEmpty(reapplyBean.getShops_pic3_url())) {
                idHandheldUploaded = true;
            } else {
                idHandheldUploaded = false;
            }
            // Saved urls are loaded into the previews, and an empty url restores the slot's
            // placeholder drawable.
            if (idFaceImage != null && !TextUtils.isEmpty(reapplyBean.getShops_pic2_url())) {
                ImageLoader.loadImage(getActivity(), idFaceImage, reapplyBean.getShops_pic2_url());
            } else if (idFaceImage != null) {
                idFaceImage.setImageResource(R.drawable.id_pic);
            }
            if (idHandheldImage != null && !TextUtils.isEmpty(reapplyBean.getShops_pic3_url())) {
                ImageLoader.loadImage(getActivity(), idHandheldImage, reapplyBean.getShops_pic3_url());
            } else if (idHandheldImage != null){
                idHandheldImage.setImageResource(R.drawable.idm_pic);
            }
            if (nextLayout != null) {
                nextLayout.setVisibility(View.VISIBLE);
            }
            if (cardInfoLayout != null) {
                cardInfoLayout.setVisibility(View.VISIBLE);
            }
            // Bean values pass through "" +, so a null real name shows as the text "null" in the
            // field.
            if (nameEdit != null) {
                nameEdit.setText("" + reapplyBean.getReal_name());
            }
            if (birthEdit != null) {
                birthEdit.setText("" + reapplyBean.getBirth());
            }
            if (idNumberEdit != null) {
                idNumberEdit.setText("" + reapplyBean.getCardnum());
            }
            if (addressEdit != null) {
                addressEdit.setText("" + reapplyBean.getAddress());
            }
        } else if (vehicleType == 1) {
            // Type 1 restores all four photo slots and both the ID and license sections.
            if (driveIconLayout != null) {
                driveIconLayout.setVisibility(View.VISIBLE);
            }
            if (driveInfoLayout != null) {
                driveInfoLayout.setVisibility(View.VISIBLE);
            }
            if (cardTitleView != null) {
                cardTitleView.setVisibility(View.VISIBLE);
            }
            if (birthLayout != null) {
                birthLayout.setVisibility(View.VISIBLE);
            }
            // The same id-and-url rule decides all four flags, so a half-saved slot must be
            // uploaded again before submission.
            if (!TextUtils.isEmpty(reapplyBean.getShops_pic2())&&!TextUtils.isEmpty(reapplyBean.getShops_pic2_url())) {
                idFaceUploaded = true;
            } else {
                idFaceUploaded = false;
            }
            if (!TextUtils.isEmpty(reapplyBean.getShops_pic3())&&!TextUtils.isEmpty(reapplyBean.getShops_pic3_url())) {
                idHandheldUploaded = true;
            } else {
                idHandheldUploaded = false;
            }
            // The license pages use shops_pic4 and shops_pic5, matching the indices that
            // savePickedImageUrl writes for uploadType 2 and 3.
            if (!TextUtils.isEmpty(reapplyBean.getShops_pic4())&&!TextUtils.isEmpty(reapplyBean.getShops_pic4_url())) {
                driverFrontUploaded = true;
            } else {
                driverFrontUploaded = false;
            }
            if (!TextUtils.isEmpty(reapplyBean.getShops_pic5())&&!TextUtils.isEmpty(reapplyBean.getShops_pic5_url())) {
                driverBackUploaded = true;
            } else {
                driverBackUploaded = false;
            }
            if (idFaceImage != null && !TextUtils.isEmpty(reapplyBean.getShops_pic2_url())) {
                ImageLoader.loadImage(getActivity(), idFaceImage, reapplyBean.getShops_pic2_url());
            } else if (idFaceImage != null) {
                idFaceImage.setImageResource(R.drawable.id_pic);
            }
            if (idHandheldImage != null && !TextUtils.isEmpty(reapplyBean.getShops_pic3_url())) {
                ImageLoader.loadImage(getActivity(), idHandheldImage, reapplyBean.getShops_pic3_url());
            } else if (idHandheldImage != null){
                idHandheldImage.setImageResource(R.drawable.idm_pic);
            }
            // License previews fall back to their own placeholders when no url is saved.
            if (driverFrontImage != null && !TextUtils.isEmpty(reapplyBean.getShops_pic4_url())) {
                ImageLoader.loadImage(getActivity(), driverFrontImage, reapplyBean.getShops_pic4_url());
            } else if (driverFrontImage != null) {
                driverFrontImage.setImageResource(R.drawable.drive_pic);
            }
            if (driverBackImage != null && !TextUtils.isEmpty(reapplyBean.getShops_pic5_url())) {
                ImageLoader.loadImage(getActivity(), driverBackImage, reapplyBean.getShops_pic5_url());
            } else if (driverBackImage != null) {
                driverBackImage.setImageResource(R.drawable.driverf_pic);
            }
            if (nextLayout != null) {
                nextLayout.setVisibility(View.VISIBLE);
            }
            if (cardInfoLayout != null) {
                cardInfoLayout.setVisibility(View.VISIBLE);
            }
            if (nameEdit != null) {
                nameEdit.setText("" + reapplyBean.getReal_name());
            }
            if (birthEdit != null) {
                birthEdit.setText("" + reapplyBean.getBirth());
            }
            if (idNumberEdit != null) {
                idNumberEdit.setText("" + reapplyBean.getCardnum());
            }
            if (addressEdit != null) {
                addressEdit.setText("" + reapplyBean.getAddress());
            }
            if (driveInfoLayout != null) {
                driveInfoLayout.setVisibility(View.VISIBLE);
            }
            if (nextLayout != null) {
                nextLayout.setVisibility(View.VISIBLE);
            }
            // The license name and number are filled from the ID's real_name and cardnum, so the
            // match check on submit passes until the user edits one side.
            if (driverNameEdit != null) {
                driverNameEdit.setText("" + reapplyBean.getReal_name());
            }
            if (driverNumEdit != null) {
                driverNumEdit.setText("" + reapplyBean.getCardnum());
            }
            if (vehicleTypeEdit != null) {
                vehicleTypeEdit.setText("" + reapplyBean.getJ_vehicle_type());
            }
            // Only startDateEdit is null-checked, and endDateEdit is filled inside the same block.
            if (startDateEdit != null) {
                startDateEdit.setText("" + reapplyBean.getStart_date());
                endDateEdit.setText("" + reapplyBean.getEnd_date());
            }
        }
        // The button refresh reflects the flags just restored.
        updatePrimaryButton();
    }

    /**
     * Set by the host before the user submits. It replaces any earlier callback.
     */
    public void setVerifyCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    /**
     * Implemented by the host to receive the finished verification.
     */
    public static interface VerifyCallback {
        /**
         * Gets the vehicle type, both parsed beans and the two second-photo image ids.
         * driverCardBean may be null and driverImageId empty for type 0.
         */
        void onSubmit(int vehicleType, IDBean idBean, DriverCardBean driverCardBean, String idImageId, String driverImageId);
    }

}
