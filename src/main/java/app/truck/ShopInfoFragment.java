/*
 * Collects a shop address plus an emergency contact's name and 11-character phone, then posts them
 * with identity, licence and vehicle data gathered earlier as one of two applications. initData
 * binds the views, prefills the contact fields and looks up a readable address for the stored
 * coordinates. The address view opens a map picker, and its result replaces the shown address and
 * the location string. The submit button and FieldWatcher's ready event both go through onClick,
 * which sends the truck request when setTruckInfo supplied a TruckInfoBean and the settled-in
 * request otherwise; a zero result code sets a status preference and notifies the Callback.
 */
package app.truck;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.ApplayTruckInfoBean;
import com.dalvera.rider.bean.CityBean;
import com.dalvera.rider.bean.DriverCardBean;
import com.dalvera.rider.bean.IDBean;
import com.dalvera.rider.bean.SettledInReapplyBean;
import com.dalvera.rider.bean.TruckInfoBean;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.GetLocationActivity;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.order.fragment.BaseFragment;
import app.util.FieldWatcher;
import app.util.GeoBitmapUtil.PrefsStore;
import app.util.AppLogger;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Notified only after a successful submit; while it is null, a successful reply updates no
     * status preference and gives no feedback.
     */
    public Callback callback;
    public TextView addressView;
    public TextView addressTipView;
    public EditText addressEditText;
    public EditText nameEditText;
    public TextView nameTipView;
    public EditText phoneEditText;
    public TextView phoneTipView;
    public TextView submitButton;


    /**
     * Four underline views beside the inputs; the focus listeners colour one of line1 to line3
     * orange and keep the rest grey, and line0 is always set grey there.
     */
    public View line0;
    public View line1;
    public View line2;
    public View line3;
    /**
     * Coordinates sent as shops_location, first built from stored longitude and latitude by
     * loadLocationAddress and later replaced by the map picker's result.
     */
    public String location;
    public LoadingView loadingView;
    /**
     * Source of the prefilled contact name and phone; set by the fragment argument or by
     * setTruckInfo.
     */
    public ApplayTruckInfoBean applyTruckInfo;
    /**
     * When non-null, submitApplication builds its request from this saved application instead of
     * from the setApplyData fields.
     */
    public SettledInReapplyBean reapplyBean;
    /**
     * Its presence alone makes a submit tap send the truck request rather than the settled-in
     * request.
     */
    public TruckInfoBean truckInfo;

    public ShopInfoFragment() {
    }

    @Override
    public int getLayoutId() {
        // rootView, used by findViews, is inflated from this layout by the base class.
        return R.layout.fragment_info;
    }

    @Override
    public void initData() {
        // Views must be looked up first, because every later step here writes to them or attaches
        // listeners to them.
        findViews();
        if (getArguments() != null) {
            // When arguments exist, this replaces any value given through setTruckInfo, and a
            // missing key sets null, since getSerializable returns null for an absent key.
            applyTruckInfo = (ApplayTruckInfoBean) getArguments().getSerializable("applayTruckInfoBean");
        }
        // Runs after findViews, so a contact already put in by fillReapplyInfo there is
        // overwritten whenever applyTruckInfo is set.
        fillUrgentInfo();
        bindListeners();

        loadLocationAddress();
    }

    public final void submitTruckInfo() {
        // Every field is checked before returning, so all failing fields show their tips in one
        // pass instead of one at a time.
        boolean canSend = true;
        if (TextUtils.isEmpty(addressView.getText().toString())) {
            addressTipView.setVisibility(View.VISIBLE);
            canSend = false;
        } else {
            addressTipView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            nameTipView.setVisibility(View.VISIBLE);
            canSend = false;
        } else {
            nameTipView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            phoneTipView.setVisibility(View.VISIBLE);
            canSend = false;
        } else {
            // Only the length is checked: any 11 characters pass, while 10 or 12 show the tip.
            if (phoneEditText.getText().toString().length() != 11) {
                phoneTipView.setVisibility(View.VISIBLE);
                canSend = false;
            } else {
                phoneTipView.setVisibility(View.GONE);
            }
        }

        if (!canSend) {
            return;
        }
        // The loading view is handed to the ApiSubscriber below, so the message is swapped before
        // the request is sent.
        loadingView.getTextView().setText("正在提交...");

        HashMap<String, String> params = new HashMap<>();
        params.put("api_version", "2.0");
        params.put("access_token", PrefsStore.getString("key", ""));
        // Concatenating with an empty string turns a null value into the text null rather than
        // throwing, and the same holds for every getter below.
        params.put("shops_location", location + "");
        params.put("shops_address", addressView.getText().toString() + "");
        //申请类型
        params.put("apply_type", "46");
        //用户填写的信息
        params.put("urgent_contacts", nameEditText.getText().toString() + "");
        params.put("urgent_mobile", phoneEditText.getText().toString() + "");

        // truckInfo is dereferenced without a check; onClick reaches this method only when
        // truckInfo is non-null.
        params.put("real_name", truckInfo.getReal_name() + "");
        params.put("cardnum", truckInfo.getCardnum() + "");
        params.put("idcard_back", truckInfo.getShops_pic1() + "");// 用户身份证反面
        params.put("shops_pic2", truckInfo.getShops_pic2() + "");
        params.put("shops_pic3", truckInfo.getShops_pic3() + "");

        params.put("address", truckInfo.getAddress() + "");
        params.put("nationality", truckInfo.getNationality() + "");
        params.put("birth", truckInfo.getBirth() + "");
        params.put("sex", truckInfo.getSex()+"");
        params.put("id_card_start_time", truckInfo.getId_card_start_time() + "");
        params.put("id_card_end_time", truckInfo.getId_card_end_time() + "");

        params.put("j_vehicle_type", truckInfo.getJ_vehicle_type() + "");
        params.put("end_date", truckInfo.getEnd_date() + "");
        params.put("start_date", truckInfo.getStart_date() + "");
        params.put("driver_num", truckInfo.getDriver_num() + "");
        params.put("shops_pic4", truckInfo.getShops_pic4() + "");
        params.put("shops_pic5", truckInfo.getShops_pic5() + "");

        params.put("truck_plate_numbers", truckInfo.getTruck_plate_numbers() + "");
        params.put("travel_license_face", truckInfo.getTravel_license_face() + "");
        params.put("travel_license_back", truckInfo.getTravel_license_back() + "");
        params.put("travel_ocr_info", truckInfo.getTravel_ocr_info() + "");
        params.put("driver_ocr_info", truckInfo.getDriver_ocr_info() + "");
        params.put("truck_image", truckInfo.getTruck_image() + "");

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().submitTruckApply(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // A reply with no numeric code gives -1, so it is treated like an error and
                    // its message is toasted.
                    int code = jsonObject.optInt("code", -1);
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        if (callback != null) {
                            // The callback runs before the status preference is written, the
                            // reverse of the order in submitApplication.
                            callback.onSubmitSuccess();
                            PrefsStore.setString("shops_status2", "3");
                        }
                    } else {
                        ToastUtils.showCenter(getActivity(), message + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void loadLocationAddress() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Stored coordinates are wrapped as a two-element list, longitude first; for example
        // loclong 113.9 and loclat 22.5 give [113.9,22.5].
        location = "[" + PrefsStore.getString("loclong", "") + "," + PrefsStore.getString("loclat", "") + "]";
        hashMap.put("location", location);
        RetrofitClient.subscribe(
                RetrofitClient.getInstance().createService().getCityByLocation(hashMap),
                new ApiSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            int code = jsonObject.optInt("code", -1);
                            String message = jsonObject.optString("message");
                            if (jsonObject.optString("data") != null) {
                                List<CityBean> cityBeans = JSON.parseArray(jsonObject.optString("data"), CityBean.class);
                                // Only the first city's formatted address is shown; an empty list
                                // leaves the address view as it was.
                                if (cityBeans != null && cityBeans.size() > 0) {
                                    addressView.setText("" + cityBeans.get(0).getFormatted_address());
                                    // Hides the address error tip, which the text watchers never
                                    // do for this field.
                                    addressTipView.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public final void fillUrgentInfo() {
        if (applyTruckInfo != null) {
            // getBase_info must be non-null whenever applyTruckInfo is set, or this call throws.
            nameEditText.setText(applyTruckInfo.getBase_info().getUrgent_contacts() + "");
            phoneEditText.setText(applyTruckInfo.getBase_info().getUrgent_mobile() + "");
        }
    }

    public final void bindListeners() {
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watchers only hide the tips once text is present; clearing a field does not
                // show a tip again, and only a submit attempt does that.
                if (s.toString().length() > 0) {
                    nameTipView.setVisibility(View.GONE);
                }
            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    phoneTipView.setVisibility(View.GONE);
                }
            }
        });

        addressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus turns this field's underline, line1, orange and the others
                    // grey; losing focus makes all four grey.
                    line0.setBackgroundColor(0xfff3f3f3);
                    line1.setBackgroundColor(0xffe95f02);
                    line2.setBackgroundColor(0xfff3f3f3);
                    line3.setBackgroundColor(0xfff3f3f3);
                } else {
                    line0.setBackgroundColor(0xfff3f3f3);
                    line1.setBackgroundColor(0xfff3f3f3);
                    line2.setBackgroundColor(0xfff3f3f3);
                    line3.setBackgroundColor(0xfff3f3f3);
                }
            }
        });
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same highlighting as above, with line2 marking the name field.
                if (hasFocus) {
                    line0.setBackgroundColor(0xfff3f3f3);
                    line1.setBackgroundColor(0xfff3f3f3);
                    line2.setBackgroundColor(0xffe95f02);
                    line3.setBackgroundColor(0xfff3f3f3);
                } else {
                    line0.setBackgroundColor(0xfff3f3f3);
                    line1.setBackgroundColor(0xfff3f3f3);
                    line2.setBackgroundColor(0xfff3f3f3);
                    line3.setBackgroundColor(0xfff3f3f3);
                }
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same highlighting as above, with line3 marking the phone field.
                if (hasFocus) {
                    line0.setBackgroundColor(0xfff3f3f3);
                    line1.setBackgroundColor(0xfff3f3f3);
                    line2.setBackgroundColor(0xfff3f3f3);
                    line3.setBackgroundColor(0xffe95f02);
                } else {
                    line0.setBackgroundColor(0xfff3f3f3);
                    line1.setBackgroundColor(0xfff3f3f3);
                    line2.setBackgroundColor(0xfff3f3f3);
                    line3.setBackgroundColor(0xfff3f3f3);
                }
            }
        });
        // When FieldWatcher reports the inputs ready, the form is sent as a tap on submit sends it,
        // so onClick picks the truck or the settled-in request.
        FieldWatcher watcher = new FieldWatcher();
        watcher.bind(addressEditText, nameEditText, phoneEditText);
        watcher.setOnInputReadyListener(new FieldWatcher.OnInputReadyListener() {
            @Override
            public void onInputReady() {
                // The submit methods still validate, so a ready event on a form that fails the
                // checks only shows the error tips.
                onClick(submitButton);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker launched in onClick; a result code of 1 is the only
        // one that carries data here.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (data == null)
                    return;
                // The picker is started from the host activity, so its result reaches this method
                // only if the activity passes it on; a missing extra becomes the text null.
                addressView.setText(data.getStringExtra("address") + "");
                location = data.getStringExtra("location") + "";
            }
        }
    }

    public final void findViews() {
        line0 = rootView.findViewById(R.id.fragment_info_line0);
        line1 = rootView.findViewById(R.id.fragment_info_line1);
        line2 = rootView.findViewById(R.id.fragment_info_line2);
        line3 = rootView.findViewById(R.id.fragment_info_line3);
        addressView = rootView.findViewById(R.id.fragment_info_edit_address0);
        addressTipView = rootView.findViewById(R.id.fragment_info_edit_address0_tip);
        addressEditText = rootView.findViewById(R.id.fragment_info_edit_address1);
        nameEditText = rootView.findViewById(R.id.fragment_info_edit_name);
        nameTipView = rootView.findViewById(R.id.fragment_info_edit_name_tip);
        phoneEditText = rootView.findViewById(R.id.fragment_info_edit_phone);
        phoneTipView = rootView.findViewById(R.id.fragment_info_edit_phone_tip);
        submitButton = rootView.findViewById(R.id.fragment_info_submit);
        addressView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // All tips start hidden; they are only shown by a failed submit.
        addressTipView.setVisibility(View.GONE);
        nameTipView.setVisibility(View.GONE);
        phoneTipView.setVisibility(View.GONE);

        // The loading overlay is attached to the form's root view and passed to both submit
        // requests.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_info_root));
        builder.setMessage("加载中...");
        loadingView = builder.build();
        // fillReapplyInfo skips any view that is still null, so a bean set before the views
        // existed is applied again here to fill the contact fields.
        if (reapplyBean != null) {
            fillReapplyInfo(reapplyBean);
        }
    }

    public final void submitApplication() {
        boolean canSend = true;
        if (TextUtils.isEmpty(addressView.getText().toString())) {
            addressTipView.setVisibility(View.VISIBLE);
            canSend = false;
        } else {
            addressTipView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            nameTipView.setVisibility(View.VISIBLE);
            canSend = false;
        } else {
            nameTipView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            phoneTipView.setVisibility(View.VISIBLE);
            canSend = false;
        } else {
            if (phoneEditText.getText().toString().length() != 11) {
                phoneTipView.setVisibility(View.VISIBLE);
                canSend = false;
            } else {
                phoneTipView.setVisibility(View.GONE);
            }
        }

        if (!canSend) {
            return;
        }
        loadingView.getTextView().setText("正在提交...");


        HashMap<String, String> params = new HashMap<>();
        if (reapplyBean == null) {
            params.put("access_token", PrefsStore.getString("key", ""));
            params.put("shops_address", addressView.getText().toString() + "");
            params.put("shops_location", location + "");
            // A new application requires setApplyData to have run with a non-null IDBean whose
            // detail is set, because idInfo is dereferenced with no check.
            params.put("real_name", idInfo.getDetail().getName() + "");
            params.put("cardnum", idInfo.getDetail().getNum() + "");
            params.put("shops_pic2", idInfo.getImage_id() + "");

            params.put("shops_pic3", shopsPic3 + "");

            if (driverCard != null && !TextUtils.isEmpty(driverCard.getImage_id())) {
                params.put("shops_pic4", driverCard.getImage_id() + "");
            } else {
                params.put("shops_pic4", "");
            }

            params.put("shops_pic5", shopsPic5 + "");
            // The picker's index maps to the server code in reverse: 0 sends 3 and 1 sends 2, and
            // any other value leaves vehicle_type out of the request.
            if (vehicleType == 0) {
                params.put("vehicle_type", "3");
            } else if (vehicleType == 1) {
                params.put("vehicle_type", "2");
            }
            params.put("apply_type", "132");
            params.put("urgent_contacts", nameEditText.getText().toString() + "");
            params.put("urgent_mobile", phoneEditText.getText().toString() + "");
            params.put("api_version", "1.0");
            params.put("address", idInfo.getDetail().getAddress() + "");
            params.put("birth", idInfo.getDetail().getBirth() + "");
            params.put("nationality", idInfo.getDetail().getNationality() + "");
            params.put("sex", idInfo.getDetail().getSex() + "");
            params.put("s_request_id", idInfo.getDetail().getRequest_id() + "");
            // The four licence fields are always present: each sends its value when driverCard,
            // its detail and the value are all set, and an empty string otherwise.
            if (driverCard != null && driverCard.getDetail() != null) {
                if (!TextUtils.isEmpty(driverCard.getDetail().getVehicle_type())) {
                    params.put("j_vehicle_type", driverCard.getDetail().getVehicle_type() + "");
                } else {
                    params.put("j_vehicle_type", "");
                }
            } else {
                params.put("j_vehicle_type", "");
            }

            if (driverCard != null && driverCard.getDetail() != null) {
                if (!TextUtils.isEmpty(driverCard.getDetail().getEnd_date())) {
                    params.put("end_date", driverCard.getDetail().getEnd_date() + "");
                } else {
                    params.put("end_date", "");
                }
            } else {
                params.put("end_date", "");
            }

            if (driverCard != null && driverCard.getDetail() != null) {
                if (!TextUtils.isEmpty(driverCard.getDetail().getStart_date())) {
                    params.put("start_date", driverCard.getDetail().getStart_date() + "");
                } else {
                    params.put("start_date", "");
                }
            } else {
                params.put("start_date", "");
            }

            if (driverCard != null && driverCard.getDetail() != null) {
                if (!TextUtils.isEmpty(driverCard.getDetail().getRequest_id())) {
                    params.put("j_request_id", driverCard.getDetail().getRequest_id() + "");
                } else {
                    params.put("j_request_id", "");
                }
            } else {
                params.put("j_request_id", "");
            }
        } else {

            AppLogger.logDefault("dsdssddsdsdsdsdssdsdsddsdsdsdsdsdsdssddssd" + reapplyBean + ",," + reapplyBean.getStart_date());
            params.put("access_token", PrefsStore.getString("key", ""));
            params.put("shops_address", addressView.getText().toString() + "");
            params.put("shops_location", location + "");
            params.put("real_name", reapplyBean.getReal_name() + "");
            params.put("cardnum", reapplyBean.getCardnum() + "");
            params.put("shops_pic2", reapplyBean.getShops_pic2() + "");
            params.put("shops_pic3", reapplyBean.getShops_pic3() + "");

            // Comparing text lets a numeric or a string getter match alike; a saved type of 1 maps
            // to 2, matching vehicleType 1 in the new branch.
            if ("1".equals(reapplyBean.getVehicle_type() + "")) {
                params.put("shops_pic4", reapplyBean.getShops_pic4() + "");
                params.put("shops_pic5", reapplyBean.getShops_pic5() + "");
                params.put("vehicle_type", "2");

                // Unlike the new branch, empty licence values are left out of the request here
                // rather than sent as empty strings.
                if (reapplyBean != null && !TextUtils.isEmpty(reapplyBean.getJ_vehicle_type())) {
                    params.put("j_vehicle_type", reapplyBean.getJ_vehicle_type() + "");
                }
                if (reapplyBean != null && !TextUtils.isEmpty(reapplyBean.getEnd_date())) {
                    params.put("end_date", reapplyBean.getEnd_date() + "");
                }
                if (reapplyBean != null && !TextUtils.isEmpty(reapplyBean.getStart_date())) {
                    params.put("start_date", reapplyBean.getStart_date() + "");
                }
                if (reapplyBean != null && !TextUtils.isEmpty(reapplyBean.getJ_request_id())) {
                    params.put("j_request_id", reapplyBean.getJ_request_id() + "");
                }
            } else {
                // Any saved type other than 1 is sent as type 3, with both licence photos and the
                // licence fields blank.
                params.put("shops_pic4", "");
                params.put("shops_pic5", "");
                params.put("vehicle_type", "3");
                params.put("j_vehicle_type", "");
                params.put("end_date", "");
                params.put("start_date", "");
                params.put("j_request_id", "");
            }

            // Both branches send apply_type 132 and api_version 1.0, unlike the 46 and 2.0 used by
            // submitTruckInfo.
            params.put("apply_type", "132");
            params.put("urgent_contacts", nameEditText.getText().toString() + "");
            params.put("urgent_mobile", phoneEditText.getText().toString() + "");
            params.put("api_version", "1.0");
            params.put("address", reapplyBean.getAddress() + "");
            params.put("birth", reapplyBean.getBirth() + "");
            params.put("nationality", reapplyBean.getNationality() + "");
            params.put("sex", reapplyBean.getSex() + "");
            params.put("s_request_id", reapplyBean.getS_request_id() + "");
        }

        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().submitSettledApply(params), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    int code = jsonObject.optInt("code", -1);
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        if (callback != null) {
                            // The status preference is written before the callback fires, and only
                            // when a callback is set.
                            PrefsStore.setString("shops_status1", "3");
                            callback.onSubmitSuccess();
                        }
                    } else {
                        // Any non-zero code, including -1 for a missing code, shows the server's
                        // message; a null message would show as the text null.
                        ToastUtils.showCenter(getActivity(), message + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The host is expected to set this before a submit, since a successful reply only updates
     * state when a callback is present.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_info_edit_address0:
                Intent intent = new Intent(getActivity(), GetLocationActivity.class);
                // The type extra and request code 1 must match what onActivityResult and the
                // picker expect.
                intent.putExtra("type", 1);
                getActivity().startActivityForResult(intent, 1);
                break;
            case R.id.fragment_info_submit:
                // truckInfo alone decides the path; reapplyBean only matters inside
                // submitApplication.
                if (truckInfo != null) {
                    submitTruckInfo();
                } else {
                    submitApplication();
                }
                break;
        }
    }

    /**
     * These five values, set together by setApplyData, feed only the new-application branch of
     * submitApplication.
     */
    public int vehicleType;
    public IDBean idInfo;
    public DriverCardBean driverCard;
    public String shopsPic3;
    public String shopsPic5;

    public interface Callback {
        void onSubmitSuccess();
    }

    public void setApplyData(int vehicleType, IDBean idInfo, DriverCardBean driverCard, String shopsPic3, String shopsPic5) {
        this.vehicleType = vehicleType;
        this.idInfo = idInfo;
        this.driverCard = driverCard;
        this.shopsPic3 = shopsPic3;
        this.shopsPic5 = shopsPic5;
    }

    public void fillReapplyInfo(SettledInReapplyBean reapplyBean) {
        this.reapplyBean = reapplyBean;
        // A field is only filled when it exists and is blank after trimming, so user input is not
        // overwritten; the bean is stored either way.
        if ((nameEditText != null) && TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            nameEditText.setText(reapplyBean.getUrgent_contacts()+"");
        }
        if (phoneEditText != null && TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            phoneEditText.setText(reapplyBean.getUrgent_mobile()+"");
        }
    }

    public void setTruckInfo(ApplayTruckInfoBean applyTruckInfo, TruckInfoBean truckInfo) {
        this.applyTruckInfo = applyTruckInfo;
        // A non-null truckInfo switches submit taps to submitTruckInfo; the applyTruckInfo given
        // here is replaced in initData when fragment arguments exist.
        this.truckInfo = truckInfo;
    }
}
