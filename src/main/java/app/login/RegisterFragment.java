/*
 * Runs a sign-up screen for phone-number accounts. It checks the form, asks the server for an SMS
 * code and locks the phone field during a 60-second countdown. It then gets location permission
 * and a single location fix, sends the registration, and on success logs in with the same phone
 * and password. After login it stores the returned profile in preferences and opens MainActivity.
 * The steps share the view fields, the codeSent flag, codeTimer, locationUtils, loadingView and
 * the host RegisterActivity. initData must run before any click or text event, because every
 * handler uses the views and objects it creates.
 */
package app.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.LoginDataBean;
import com.dalvera.rider.login.RegisterActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import app.dialog.ApplyPermissionDialog;
import app.listener.GeocodeListener;
import app.agreement.PolicyLinks;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.order.fragment.BaseFragment;
import app.dialog2.ConfirmDialog2;
import app.util.AppLogger;
import app.util.AppVersion;
import app.util.FieldWatcher;
import app.util.GeoBitmapUtil;
import app.permission.PermissionUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    public FrameLayout rootLayout;
    public EditText phoneInput;
    public LinearLayout phoneDelete;
    public View line0;
    public EditText codeInput;
    public LinearLayout codeDelete;
    public TextView getCodeButton;
    public View line1;
    public EditText passwordInput;
    public LinearLayout passwordDelete;
    public View line2;
    public EditText passwordAgainInput;
    public LinearLayout passwordAgainDelete;
    public View line3;
    public EditText inviteInput;
    public LinearLayout inviteDelete;
    public View line4;
    public TextView registerButton;
    public LoadingView loadingView;

    /**
     * Explanation dialog shown while the system location prompt is up; onRequestPermissionsResult
     * dismisses it when the prompt is answered.
     */
    public ApplyPermissionDialog applyDialog;
    /**
     * Created in initTimerAndLocation and started only after a successful verification-code
     * request; it locks the phone field and the get-code button until it finishes.
     */
    public CodeCountDownTimer codeTimer;
    /**
     * Location helper created in initTimerAndLocation; locateAndRegister starts it and each of its
     * callbacks stops it again.
     */
    public AMapLocationUtils locationUtils;
    /**
     * One field holds whichever confirm dialog is current: the "permission denied" prompt from
     * onRequestPermissionsResult or the "GPS off" prompt from locateAndRegister. Each new dialog
     * replaces the last in this field, and the onClick dismiss cases act on the most recent one.
     */
    public ConfirmDialog2 permissionDialog;

    /**
     * Shared instance handed out by getInstance; it is static, so it stays the same object for as
     * long as the process lives.
     */
    public static RegisterFragment instance = null;
    /**
     * Set by sendVerifyCode once the code request gets a parseable reply; register() refuses to
     * continue while it is false.
     */
    public boolean codeSent;
    /**
     * Host activity, cast in onViewCreated; register() reads its agreement checkbox and
     * openAppSettings uses its package name.
     */
    public RegisterActivity activity;

    @Override
    public int getLayoutId() {
        // Layout whose ids findViews looks up; each id used there must exist in this layout, or
        // findViewById returns null and later calls on the field fail.
        return R.layout.fragment_register;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the fragment is only ever placed in a RegisterActivity; any other host
        // throws ClassCastException here.
        activity = (RegisterActivity) getActivity();
    }

    @Override
    public void onClick(View view) {
        // One listener serves the five clear buttons, the get-code and register buttons (all wired
        // in findViews), and the permission dialog's confirm and cancel ids.
        switch (view.getId()) {
            // Clearing a field with setText("") also fires its TextWatcher, so the clear button
            // hides itself and the register button returns to the gray background.
            case R.id.fragment_register_phone_delete:
                phoneInput.setText("");
                break;
            case R.id.fragment_register_code_delete:
                codeInput.setText("");
                break;
            case R.id.fragment_register_password_delete:
                passwordInput.setText("");
                break;
            case R.id.fragment_register_password_again_delete:
                passwordAgainInput.setText("");
                break;
            case R.id.fragment_register_invite_delete:
                inviteInput.setText("");
                break;
            case R.id.fragment_register_phone_get_code:
                sendVerifyCode();
                break;
            case R.id.fragment_register_register:
                register();
                break;
            case R.id.permission_confirm:
                //无权限情况
                permissionDialog.dismiss();
                // 打开设置页面设置权限
                openAppSettings();
                break;
            case R.id.permission_cancel:
                //无权限情况
                permissionDialog.dismiss();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled, which is the code requestLocationPermission uses for
        // ACCESS_FINE_LOCATION.
        switch (requestCode) {
            case 0: {
                // The explanation dialog is closed first, whatever the user chose in the system
                // prompt.
                if (applyDialog != null) {
                    applyDialog.dismiss();
                }
                // An empty grantResults array, which Android can deliver when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locateAndRegister();
                } else {
                    // On denial the user is offered the location settings screen; registration
                    // does not go on until the user taps register again.
                    permissionDialog = new ConfirmDialog2(getContext(), "注册需要用户位置权限，用于向骑手派发附近的订单任务、使用地图导航功能。", false);
                    permissionDialog.show();
                    permissionDialog.confirmButton.setOnClickListener(view1 -> {
                        permissionDialog.dismiss();
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(myIntent, 2);
                    });
                    permissionDialog.cancelButton.setOnClickListener(view1 -> permissionDialog.dismiss());
                }
            }
            break;
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static RegisterFragment getInstance() {
        if (instance == null) {
            if (instance == null) {
                instance = new RegisterFragment();
            }
        }
        return instance;
    }

    @Override
    public void initData() {
        // Order matters: findViews fills the view fields that bindListeners attaches listeners to,
        // and initTimerAndLocation creates the timer and locator that the click handlers use.
        findViews();
        bindListeners();
        initTimerAndLocation();
    }

    /**
     * Builds an intent for this app's settings page; FLAG_ACTIVITY_NEW_TASK lets it start as a
     * separate task.
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Gingerbread on, the details page is reached through the
        // APPLICATION_DETAILS_SETTINGS action with a package: URI naming this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
        } else {
            // 2.2 and below
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
            }
        }
        startActivity(intent);
    }

    /**
     * Applies the same two phone checks as register(), so a short number such as "1380013800" (10
     * digits) stops here with the 11-digit toast before any request is made.
     */
    public final void sendVerifyCode() {
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtils.showWithLog(getActivity(), "请输入手机号码!");
            return;
        }
        if (phoneInput.getText().toString().length() != 11) {
            ToastUtils.showWithLog(getActivity(), "请输入11位手机号码!");
            return;
        }
        // The loading view is shared with registration and login, so its text is set again before
        // each request.
        loadingView.getTextView().setText("正在获取...");

        HashMap<String, Object> maps1 = new HashMap<>();
        maps1.put("api_version", "1.0");
        maps1.put("mobile", phoneInput.getText().toString());

        // ApiSubscriber receives loadingView, and only the successful-response path is overridden
        // here.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().sendVerifyCode(maps1), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject o) {
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // A reply with no "code" field reads as -1, so it takes the error branch.
                    int code = object.optInt("code", -1);
                    String message = object.optString("message");
                    if (code == 0) {
                        ToastUtils.showWithLog(getActivity(), "获取验证码成功!");
                        // The countdown starts only on code 0; onTick then disables the phone
                        // field, so the number cannot change while the code is pending.
                        codeTimer.start();
                        codeSent = true;
                    } else {
                        codeSent = true;
                        ToastUtils.showShort(getActivity(), "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void initTimerAndLocation() {
        // A 60 000 ms countdown that ticks once per second, giving about 60 visible steps on the
        // get-code button.
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        locationUtils = new AMapLocationUtils(getActivity());
    }

    /**
     * Attaches text watchers and focus listeners to the five inputs and routes the keyboard's
     * enter key to register().
     */
    public final void bindListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {//输入的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears as soon as the field has at least one character and
                // hides again when it is empty.
                if (s.toString().length() > 0) {
                    phoneDelete.setVisibility(View.VISIBLE);
                } else {
                    phoneDelete.setVisibility(View.GONE);
                }

                // The get-code button text takes the highlight color only at exactly 11
                // characters; for example, 10 or 12 characters leave it gray.
                if (s.toString().length() == 11) {
                    getCodeButton.setTextColor(0xffff691e);
                } else {
                    getCodeButton.setTextColor(0xffbfbcba);
                }
                // The register button shows its active background only when phone and code are
                // non-empty and both passwords have at least 6 characters (length > 5). For
                // example, "abc12" (5 chars) keeps it gray. The same test is repeated in each
                // watcher below, so editing any of the four fields refreshes it.
                if (phoneInput.getText().length() > 0 && codeInput.getText().length() > 0
                        && passwordInput.getText().length() > 5 && passwordAgainInput.getText().length() > 5) {
                    registerButton.setBackgroundResource(R.drawable.btn_transparent_round);
                } else {
                    registerButton.setBackgroundResource(R.drawable.btn_transparent_round_gray);
                }

            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {//输入的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    codeDelete.setVisibility(View.VISIBLE);
                } else {
                    codeDelete.setVisibility(View.GONE);
                }
                if (phoneInput.getText().length() > 0 && codeInput.getText().length() > 0
                        && passwordInput.getText().length() > 5 && passwordAgainInput.getText().length() > 5) {
                    registerButton.setBackgroundResource(R.drawable.btn_transparent_round);
                } else {
                    registerButton.setBackgroundResource(R.drawable.btn_transparent_round_gray);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {//输入的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    passwordDelete.setVisibility(View.VISIBLE);
                } else {
                    passwordDelete.setVisibility(View.GONE);
                }
                if (phoneInput.getText().length() > 0 && codeInput.getText().length() > 0
                        && passwordInput.getText().length() > 5 && passwordAgainInput.getText().length() > 5) {
                    registerButton.setBackgroundResource(R.drawable.btn_transparent_round);
                } else {
                    registerButton.setBackgroundResource(R.drawable.btn_transparent_round_gray);
                }
            }
        });
        passwordAgainInput.addTextChangedListener(new TextWatcher() {//输入的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    passwordAgainDelete.setVisibility(View.VISIBLE);
                } else {
                    passwordAgainDelete.setVisibility(View.GONE);
                }
                if (phoneInput.getText().length() > 0 && codeInput.getText().length() > 0
                        && passwordInput.getText().length() > 5 && passwordAgainInput.getText().length() > 5) {
                    registerButton.setBackgroundResource(R.drawable.btn_transparent_round);
                } else {
                    registerButton.setBackgroundResource(R.drawable.btn_transparent_round_gray);
                }
            }
        });
        // The invite field only toggles its own clear button; it is optional and does not affect
        // the register button's background.
        inviteInput.addTextChangedListener(new TextWatcher() {//输入的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    inviteDelete.setVisibility(View.VISIBLE);
                } else {
                    inviteDelete.setVisibility(View.GONE);
                }
            }
        });
        //获取焦点的监听
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus listener colors its own underline (line0 to line4, top to bottom)
                // with the highlight value and resets the other four. When focus is lost, all five
                // are reset.
                if (hasFocus) {
                    line0.setBackgroundColor(0xffff691e);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xfff0ece9);
                } else {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xfff0ece9);
                }
            }
        });
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xffff691e);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xfff0ece9);
                } else {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xfff0ece9);
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xffff691e);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xfff0ece9);
                } else {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xfff0ece9);
                }
            }
        });
        passwordAgainInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xffff691e);
                    line4.setBackgroundColor(0xfff0ece9);
                } else {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xfff0ece9);
                }
            }
        });
        inviteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xffff691e);
                } else {
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                    line2.setBackgroundColor(0xfff0ece9);
                    line3.setBackgroundColor(0xfff0ece9);
                    line4.setBackgroundColor(0xfff0ece9);
                }
            }
        });

        //处理键盘回车按钮
        FieldWatcher enterHelper = new FieldWatcher();
        enterHelper.bind(phoneInput, codeInput, passwordInput, passwordAgainInput, inviteInput);
        enterHelper.setOnInputReadyListener(new FieldWatcher.OnInputReadyListener() {
            @Override
            public void onInputReady() {
                register();
            }
        });
    }


    /**
     * Inner class so it can reach the fragment's views; it must only be started after findViews
     * has run.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Unlocks the phone field and its clear button, and makes the button clickable again
            // with retry text so a new code can be requested.
            phoneInput.setEnabled(true);
            phoneDelete.setEnabled(true);
            getCodeButton.setTextColor(0xffccc8c6);
            getCodeButton.setText("重新获取");
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick reapplies the lock, so the phone field stays disabled for the whole
            // countdown.
            phoneInput.setEnabled(false);
            phoneDelete.setEnabled(false);
            getCodeButton.setTextColor(0xffccc8c6);
            // Whole seconds left are shown, rounded down by integer division; for example, 59 500
            // ms remaining displays 59.
            getCodeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
            getCodeButton.setClickable(false);
        }
    }

    public final void findViews() {
        // Binds the privacy-policy and user-agreement text views to their links before the form
        // fields are looked up.
        PolicyLinks.bindLinks(getActivity(), rootView.findViewById(R.id.fragment_register_privacy), rootView.findViewById(R.id.fragment_register_user_privacy));

        rootLayout = rootView.findViewById(R.id.fragment_register_root);
        phoneInput = rootView.findViewById(R.id.fragment_register_phone);
        phoneDelete = rootView.findViewById(R.id.fragment_register_phone_delete);
        line0 = rootView.findViewById(R.id.fragment_register_line0);
        codeInput = rootView.findViewById(R.id.fragment_register_code);
        codeDelete = rootView.findViewById(R.id.fragment_register_code_delete);
        getCodeButton = rootView.findViewById(R.id.fragment_register_phone_get_code);
        line1 = rootView.findViewById(R.id.fragment_register_line1);
        passwordInput = rootView.findViewById(R.id.fragment_register_password);
        passwordDelete = rootView.findViewById(R.id.fragment_register_password_delete);
        line2 = rootView.findViewById(R.id.fragment_register_line2);
        passwordAgainInput = rootView.findViewById(R.id.fragment_register_password_again);
        passwordAgainDelete = rootView.findViewById(R.id.fragment_register_password_again_delete);
        line3 = rootView.findViewById(R.id.fragment_register_line3);
        inviteInput = rootView.findViewById(R.id.fragment_register_invite);
        inviteDelete = rootView.findViewById(R.id.fragment_register_invite_delete);
        line4 = rootView.findViewById(R.id.fragment_register_line4);
        registerButton = rootView.findViewById(R.id.fragment_register_register);

        // All clear buttons start hidden because the fields start empty; the text watchers show
        // them later.
        phoneDelete.setVisibility(View.GONE);
        codeDelete.setVisibility(View.GONE);
        passwordDelete.setVisibility(View.GONE);
        passwordAgainDelete.setVisibility(View.GONE);
        inviteDelete.setVisibility(View.GONE);

        // Every click target is routed to this fragment's onClick, which switches on the view id.
        phoneDelete.setOnClickListener(this);
        codeDelete.setOnClickListener(this);
        passwordDelete.setOnClickListener(this);
        passwordAgainDelete.setOnClickListener(this);
        inviteDelete.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // The loading overlay is attached to the root layout; its default message is replaced by
        // sendVerifyCode and locateAndRegister before their requests.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), rootView.findViewById(R.id.fragment_register_root));
        builder.setMessage("登录中...");
        loadingView = builder.build();
    }


    /**
     * Called only after a successful registration response; it logs in with the phone and password
     * still in the form.
     */
    public final void login() {
        // The push client id is required; a null id is turned into "" so the single equals check
        // below covers both null and empty.
        String pushId = PushManager.getInstance().getClientid(getActivity());
        if (pushId == null) {
            pushId = "";
        }
        if (pushId.equals("")) {
            ToastUtils.showCenter(getActivity(), "获取个推ID失败,请检查网络");
            return;
        }

        HashMap<String, Object> maps1 = new HashMap<>();
        maps1.put("api_version", "1.0");
        maps1.put("account", phoneInput.getText().toString());
        maps1.put("password", passwordInput.getText().toString());
        // app_type and push_type are fixed values sent with every login request from this screen.
        maps1.put("app_type", "4");
        maps1.put("app_version", AppVersion.getVersionName(getActivity()));
        maps1.put("client_id", pushId);
        maps1.put("push_type", "1");

        // The same loadingView is passed in, so one overlay covers both the register and the login
        // call.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().login(maps1), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject o) {
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (object.optInt("code") == 0) {
                        // The "data" field is parsed with fastjson into LoginDataBean; a missing
                        // or unparsable payload gives null and takes the "failed to get login
                        // info" branch.
                        LoginDataBean data = JSON.parseObject(object.optString("data"), LoginDataBean.class);
                        if (data != null) {
                            // Each field is stored as a string via concatenation with "" (except
                            // is_pay, stored as an int). The "key" entry holds the access token.
                            GeoBitmapUtil.SpHelper.setString("expire", data.getExpire() + "");
                            GeoBitmapUtil.SpHelper.setString("birthday", data.getBirthday() + "");
                            GeoBitmapUtil.SpHelper.setString("sex", data.getSex() + "");
                            GeoBitmapUtil.SpHelper.setString("nickname", data.getNickname() + "");
                            GeoBitmapUtil.SpHelper.setInt("is_pay", data.getIs_pay());
                            GeoBitmapUtil.SpHelper.setString("shops_status", data.getShops_status() + "");
                            GeoBitmapUtil.SpHelper.setString("shops_message", data.getShops_message() + "");
                            GeoBitmapUtil.SpHelper.setString("user_id", data.getUser_id() + "");
                            GeoBitmapUtil.SpHelper.setString("key", data.getAccess_token() + "");
                            GeoBitmapUtil.SpHelper.setString("mobile", data.getMobile() + "");

                            String shops_status = data.getShops_status() + "";
                            CrashReport.setUserId(data.getMobile() + "");
                            // is_shops becomes "1" only for shops_status "1" or "4"; any other
                            // status, for example "2" or "null", stores "0".
                            if (shops_status.equals("1") || shops_status.equals("4")) {
                                GeoBitmapUtil.SpHelper.setString("is_shops", "1");
                            } else {
                                GeoBitmapUtil.SpHelper.setString("is_shops", "0");
                            }

                            GeoBitmapUtil.SpHelper.setString("lgname", data.getMobile());
                            GeoBitmapUtil.SpHelper.setString("username", data.getMobile());
                            GeoBitmapUtil.SpHelper.setString("version", AppVersion.getVersionName(getActivity()));

                            // The provider block is optional. When present, it overwrites the
                            // "mobile" key written above with the provider's shop mobile.
                            if (data.getProvider() != null) {
                                GeoBitmapUtil.SpHelper.setString("bail_payed", data.getProvider().getBail_payed() + "");
                                GeoBitmapUtil.SpHelper.setString("provider_id", data.getProvider().getProvider_id());
                                GeoBitmapUtil.SpHelper.setString("shops_city", data.getProvider().getShops_province());
                                GeoBitmapUtil.SpHelper.setString("mobile", data.getProvider().getShops_mobile());
                                GeoBitmapUtil.SpHelper.setString("shops_address", data.getProvider().getShops_address());
                                GeoBitmapUtil.SpHelper.setString("shops_location", data.getProvider().getShops_location());
                                GeoBitmapUtil.SpHelper.setString("job_time", data.getProvider().getJob_time());
                                GeoBitmapUtil.SpHelper.setString("type_label", data.getProvider().getType_label());
                                GeoBitmapUtil.SpHelper.setString("type_id", data.getProvider().getType_id());
                                GeoBitmapUtil.SpHelper.setString("userphoto", data.getProvider().getShops_photo());
                                GeoBitmapUtil.SpHelper.setString("shop_names", data.getProvider().getShops_name());
                            }
                            // Opens the main screen and finishes the host activity, so pressing
                            // back does not return to the sign-up form.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            ToastUtils.showCenter(getActivity(), "获取登录信息失败!");
                        }
                    } else {
                        // Any non-zero code shows the server's message; prefixing "" turns a
                        // missing message into an empty toast instead of an error.
                        ToastUtils.showCenter(getActivity(), "" + message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone present, phone 11 chars,
     * code exactly 6 chars, passwords, code requested, agreement checked. For example, a 6-digit
     * code with mismatched passwords gets only the password toast.
     */
    public final void register() {
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtils.showWithLog(getActivity(), "请输入手机号码!");
            return;
        }
        if (phoneInput.getText().toString().length() != 11) {
            ToastUtils.showWithLog(getActivity(), "请输入11位手机号码!");
            return;
        }

        if (TextUtils.isEmpty(codeInput.getText().toString()) || codeInput.getText().toString().length() != 6) {
            ToastUtils.showCenter(getActivity(), "验证码格式错误！");
            return;
        }
        if (!checkPasswords(passwordInput.getText().toString(), passwordAgainInput.getText().toString())) {
            return;
        }
        // Even a valid-looking 6-digit code is rejected until sendVerifyCode has received a reply.
        if (!codeSent) {
            ToastUtils.showWithLog(getActivity(), "请先获取验证码!");
            return;
        }
        // The agreement checkbox lives in the host activity, which is why the fragment keeps the
        // cast reference.
        if (!activity.agreementCheckBox.isChecked()) {
            ToastUtils.showWithLog(getActivity(), "请先阅读并同意隐私政策");
            return;
        }
        // Below API 23 permissions are granted at install time, so locating starts at once; from
        // API 23 on, the runtime check runs first.
        if (Build.VERSION.SDK_INT < 23) {
            locateAndRegister();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Shows a settings prompt when GPS is off, then starts one location fix and sends the
     * registration once it arrives.
     */
    public final void locateAndRegister() {
        boolean gpsOk = isGpsEnabled(getContext());
        // The GPS prompt does not return early; locating below is started in both cases.
        if (!gpsOk) {
            if (permissionDialog != null) {
                permissionDialog = null;
            }
            permissionDialog = new ConfirmDialog2(activity, "检测到您没有打开GPS位置信息，是否去设置?", false);
            permissionDialog.show();
            permissionDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionDialog.dismiss();
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is opened with startActivityForResult; nothing is
                    // retried automatically when the user comes back.
                    startActivityForResult(myIntent, 2);
                }
            });
            permissionDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionDialog.dismiss();
                }
            });
        }
        locationUtils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(AMapLocation location, LocationSource.OnLocationChangedListener listener, String errorMessage) {
                // Locating stops on the first result, so each register tap sends at most one
                // registration request from this callback.
                locationUtils.stopLocating();
                // Latitude and longitude are passed as strings and combined into one value by
                // GeoBitmapUtil.formatLocation.
                String user_location = GeoBitmapUtil.formatLocation(location.getLatitude() + "", location.getLongitude() + "");
                HashMap<String, Object> maps1 = new HashMap<>();
                maps1.put("api_version", "1.0");
                maps1.put("mobile", phoneInput.getText().toString());
                maps1.put("password", passwordInput.getText().toString());
                maps1.put("code", codeInput.getText().toString());
                // The invite code is always sent, as an empty string when the user left it blank.
                maps1.put("invite_code", inviteInput.getText().toString());
                maps1.put("user_location", user_location);
                maps1.put("city_name", location.getCity());
                maps1.put("register_src", "2");
                // The loading text is changed before the request so the shared overlay shows the
                // registration step.
                loadingView.getTextView().setText("正在注册...");
                RetrofitClient.subscribe(RetrofitClient.getInstance().createService().register(maps1), new ApiSubscriber<JsonObject>(loadingView) {
                    @Override
                    public void onSuccess(JsonObject o) {
                        AppLogger.logDefault("o=" + o.toString());
                        try {
                            JSONObject object = new JSONObject(o.toString());
                            // A reply with no "code" field reads as -1 and shows the server
                            // message instead of logging in.
                            int code = object.optInt("code", -1);
                            String message = object.optString("message");
                            if (code == 0) {
                                // On success, registration is chained straight into login(), which
                                // reads the same phone and password fields, so the form must stay
                                // as submitted.
                                login();
                            } else {
                                ToastUtils.showCenter(getActivity(), "" + message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult result, String errorMessage) {

            }

            @Override
            public void onError(String message) {
                // On failure locating is stopped and the helper's message is shown; the user must
                // tap register again to retry.
                locationUtils.stopLocating();
                ToastUtils.showCenter(getActivity(), message);
            }
        });
    }

    public final void requestLocationPermission() {
        // If fine location is already granted, registration goes on at once with no dialog.
        if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            locateAndRegister();
            return;
        }
        // Request code 0 ties this call to the case handled in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        // The explanation dialog is shown right after the system request and is closed in the
        // result callback.
        applyDialog = new ApplyPermissionDialog(getActivity(), true, getActivity().getString(R.string.apply_permission1));
        applyDialog.show();
    }

    /**
     * Returns true only when both entries pass every check and are equal. Each failure shows one
     * toast for the first problem found and returns false.
     */
    public final boolean checkPasswords(String password, String repeatPassword) {
        // Empty fields are reported first, the password before its confirmation. For example, ("",
        // "") only reports the empty password.
        if (password.equals("") || repeatPassword.equals("")) {
            if (password.equals("")) {
                ToastUtils.showIfEnabled(getActivity(), "密码不能为空！");
                return false;
            } else if (repeatPassword.equals("")) {
                ToastUtils.showIfEnabled(getActivity(), "确认密码不能为空！");
                return false;
            }
        } else {
            // 严格验证密码，不可使用非法字符，6位以上
            String regex = ".*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]|.*[0-9]|.*[a-zA-Z]";
            // The same compiled pattern is matched against both entries with matches(), so the
            // whole string must fit it.
            Pattern pattern1 = Pattern.compile(regex);
            Matcher matcher1 = pattern1.matcher(password);
            Matcher matcher2 = pattern1.matcher(repeatPassword);
            if (!matcher1.matches()) {
                ToastUtils.showIfEnabled(getActivity(), "密码存在非法字符！");
                return false;
            } else if (!matcher2.matches()) {
                ToastUtils.showIfEnabled(getActivity(), "确认密码存在非法字符！");
                return false;
            } else {
                // The length test runs after the character test; for example, "ab1" passes the
                // pattern but fails here with the 6-character toast.
                if (password.length() < 6) {
                    ToastUtils.showIfEnabled(getActivity(), "密码不能小于6位字符");
                    return false;
                } else if (repeatPassword.length() < 6) {
                    ToastUtils.showIfEnabled(getActivity(), "确认密码不能小于6位字符");
                    return false;
                }
                Pattern.compile("[0-9]*").matcher(password);
                Pattern.compile("[a-zA-Z]*").matcher(password);
                // Only an exact, case-sensitive match returns true. Any mismatch, such as "abc123"
                // against "Abc123", falls through to the final toast.
                if (password.equals(repeatPassword)) {
                    return true;
                }
            }
        }
        // Reached only when both entries pass every check but differ; every other failure has
        // already returned.
        ToastUtils.showIfEnabled(getActivity(), "两次输入的密码不相同,请重新输入密码");
        return false;
    }

    /**
     * Checks only the GPS provider, so a device with only network location on still counts as
     * disabled.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
