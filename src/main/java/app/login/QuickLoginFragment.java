/*
 * Phone-number and SMS-code login screen, run as a fragment. initData finds the views, attaches
 * text and focus watchers and builds a 60-second countdown, and onClick routes each click by view
 * id. requestLoginCode posts the phone number to the login-code endpoint; on success it starts the
 * countdown and sets codeSent, which login requires before it posts phone, code and push client id
 * to the phone-number login endpoint. A successful login writes the returned account and provider
 * fields into GeoBitmapUtil.PrefsStore, opens MainActivity and finishes the host activity, while
 * the switch to password login is handed to a PasswordLoginListener supplied by the host.
 */
package app.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvera.rider.R;
import com.dalvera.rider.bean.LoginDataBean;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.widget.LoadingView;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import app.agreement.PolicyLinks;
import app.config.ApiConfig;
import app.net.ApiClient;
import app.net.ApiSubscriber;
import app.order.fragment.BaseFragment;
import app.util.AppVersion;
import app.util.GeoBitmapUtil;
import app.util.AppLogger;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener {

    public FrameLayout rootLayout;
    public EditText phoneEdit;
    public LinearLayout phoneDeleteLayout;
    public View line0;
    public EditText codeEdit;
    public LinearLayout codeDeleteLayout;
    public TextView getCodeView;
    public TextView passwordLoginView;
    public View line1;
    public TextView loginView;

    /**
     * Set to true only when a code request succeeds and never reset to false, so after one
     * successful request login no longer asks for a new code.
     */
    public boolean codeSent;
    /**
     * Created once in initTimer and restarted by each successful code request; it locks the phone
     * field and the get-code button while it runs.
     */
    public CodeCountDownTimer timer;
    /**
     * Stays null until the host calls setPasswordLoginListener, and onClick checks for null before
     * using it.
     */
    public PasswordLoginListener passwordLoginListener;

    /**
     * Shared by both requests; each request sets its own label on it before subscribing.
     */
    public LoadingView loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick;
    }

    @Override
    public void initData() {
        // bindViews must run first because bindListeners and the timer callbacks use the fields it
        // assigns.
        bindViews();
        bindListeners();

        initTimer();
    }

    public final void bindViews() {
        // Attaches the policy link behaviour to the two agreement text views in this layout.
        PolicyLinks.bindLinks(getActivity(), (TextView) rootView.findViewById(R.id.fragment_quick_privacy),
                (TextView) rootView.findViewById(R.id.fragment_quick_user_privacy));

        rootLayout = (FrameLayout) rootView.findViewById(R.id.fragment_quick_root);
        phoneEdit = (EditText) rootView.findViewById(R.id.fragment_quick_phone);
        phoneDeleteLayout = (LinearLayout) rootView.findViewById(R.id.fragment_quick_phone_delete);
        line0 = (View) rootView.findViewById(R.id.fragment_quick_line0);
        codeEdit = (EditText) rootView.findViewById(R.id.fragment_quick_code);
        codeDeleteLayout = (LinearLayout) rootView.findViewById(R.id.fragment_quick_code_delete);
        getCodeView = (TextView) rootView.findViewById(R.id.fragment_quick_get_code);
        passwordLoginView = (TextView) rootView.findViewById(R.id.fragment_quick_password_login);
        line1 = (View) rootView.findViewById(R.id.fragment_quick_line1);
        loginView = (TextView) rootView.findViewById(R.id.fragment_quick_ok);

        phoneDeleteLayout.setOnClickListener(this);
        codeDeleteLayout.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        passwordLoginView.setOnClickListener(this);
        loginView.setOnClickListener(this);

        // Both clear buttons start hidden because the text watchers only react to later changes,
        // not to the initial empty text.
        phoneDeleteLayout.setVisibility(View.GONE);
        codeDeleteLayout.setVisibility(View.GONE);

        // The loading overlay is built against the root FrameLayout, with the logging-in text as
        // its default message.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_quick_root));
        builder.setMessage("登录中...");
        loadingView = builder.build();
    }

    public final void bindListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text at all, even a single space, shows the clear button, and clearing the
                // field through that button hides it again.
                if (s.toString().length() > 0) {
                    phoneDeleteLayout.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteLayout.setVisibility(View.GONE);
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    codeDeleteLayout.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteLayout.setVisibility(View.GONE);
                }
            }
        });

        // Highlight the underline of the focused input field
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line0.setBackgroundColor(0xffff691e);
                    line1.setBackgroundColor(0xfff0ece9);
                } else {
                    // Losing focus resets both underlines, so if neither field has focus both show
                    // the neutral colour.
                    line0.setBackgroundColor(0xfff0ece9);
                    line1.setBackgroundColor(0xfff0ece9);
                }
            }
        });

        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line1.setBackgroundColor(0xffff691e);
                    line0.setBackgroundColor(0xfff0ece9);
                } else {
                    line1.setBackgroundColor(0xfff0ece9);
                    line0.setBackgroundColor(0xfff0ece9);
                }
            }
        });
    }

    public final void initTimer() {
        // 60000 ms total with a tick every 1000 ms, so the button counts down from about 60 to 0
        // in whole seconds.
        timer = new CodeCountDownTimer(60 * 1000, 1000);
    }

    public void setPasswordLoginListener(PasswordLoginListener l) {
        this.passwordLoginListener = l;
    }

    /**
     * Implemented by the host so it can swap this screen for the password login form.
     */
    public interface PasswordLoginListener {
        void onPasswordLoginClick();
    }

    @Override
    public void onClick(View v) {

        // Clicks are dispatched by view id; only the five views registered in bindViews reach this
        // switch.
        switch (v.getId()) {
            case R.id.fragment_quick_phone_delete:
                phoneEdit.setText("");
                break;
            case R.id.fragment_quick_code_delete:
                codeEdit.setText("");
                break;
            case R.id.fragment_quick_get_code:
                requestLoginCode();
                break;
            case R.id.fragment_quick_password_login:
                if (passwordLoginListener != null) {
                    passwordLoginListener.onPasswordLoginClick();
                }
                break;
            case R.id.fragment_quick_ok:
                login();
                break;
            default:

                break;
        }
    }

    public final void login() {
        // Checks run in a fixed order and stop at the first failure: empty phone, phone not 11
        // characters long, code not exactly 6 characters, then no code requested yet. Only the
        // length is checked, not whether the characters are digits.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showWithLog(getActivity(), "请输入手机号码!");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showWithLog(getActivity(), "请输入11位手机号码!");
            return;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString()) || codeEdit.getText().toString().length() != 6) {
            ToastUtils.showCenter(getActivity(), "验证码格式错误！");
            return;
        }
        // The code format is checked before codeSent, so a user who never requested a code but
        // typed 6 characters sees the request-code toast.
        if (codeSent == false) {
            ToastUtils.showWithLog(getActivity(), "请先获取验证码!");
            return;
        }

        // The label is set again because requestLoginCode may have changed the shared loading
        // view's text.
        loadingView.getTextView().setText("登录中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("mobile", phoneEdit.getText().toString());
        params.put("code", codeEdit.getText().toString());
        // When the push SDK returns no client id, the last one stored under clientid is used, and
        // an empty string if none was stored.
        String client_id = PushManager.getInstance().getClientid(getActivity());
        if (client_id == null) {
            client_id = GeoBitmapUtil.PrefsStore.getString("clientid", "");
        }
        // The phone number is sent twice, under both mobile and account.
        params.put("account", phoneEdit.getText().toString());
        params.put("app_type", "4");
        params.put("app_version", AppVersion.getVersionName(getActivity()));
        params.put("client_id", client_id);//个推clientid
        params.put("push_type", "1");
        // The loading view is passed to the subscriber, which receives the parsed response in
        // onSuccess.
        ApiClient.subscribe(ApiClient.getInstance().post(ApiConfig.apiV1Url + "site/phone-num-login", params), new ApiSubscriber(loadingView) {
            @Override
            public void onSuccess(Object o) {
                // The response carries the access token, so its body is not logged
                AppLogger.logDefault("o=<phone-num-login response>");
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String code = jsonObject.optString("code");
                    final String message = jsonObject.optString("message");
                    // optInt returns 0 when code is missing or not numeric, so such a response
                    // takes the success path here. requestLoginCode instead defaults to -1 and
                    // treats it as a failure.
                    if (jsonObject.optInt("code") == 0) {
                        LoginDataBean loginDataBean = JSON.parseObject(jsonObject.optString("data"), LoginDataBean.class);
                        // If data is absent or cannot be mapped to LoginDataBean, a toast is shown
                        // and nothing is stored or navigated.
                        if (loginDataBean == null) {
                            String msg = "获取登录信息失败!";
                            ToastUtils.showCenter(getActivity(), "" + msg);
                            return;
                        } else {
                            /************保存登录信息************/
                            GeoBitmapUtil.PrefsStore.setString("expire", "" + loginDataBean.getExpire());
                            // Concatenating with an empty string stores a null field as the text
                            // null rather than skipping the key.
                            GeoBitmapUtil.PrefsStore.setString("birthday", "" + loginDataBean.getBirthday());
                            GeoBitmapUtil.PrefsStore.setString("sex", "" + loginDataBean.getSex());
                            GeoBitmapUtil.PrefsStore.setString("nickname", "" + loginDataBean.getNickname());
                            // is_pay is the only value stored as an int, so readers must fetch it
                            // with the int accessor.
                            GeoBitmapUtil.PrefsStore.setInt("is_pay", loginDataBean.getIs_pay());
                            GeoBitmapUtil.PrefsStore.setString("shops_status", "" + loginDataBean.getShops_status());
                            GeoBitmapUtil.PrefsStore.setString("shops_message", "" + loginDataBean.getShops_message());
                            GeoBitmapUtil.PrefsStore.setString("user_id", "" + loginDataBean.getUser_id());
                            GeoBitmapUtil.PrefsStore.setString("key", "" + loginDataBean.getAccess_token());
                            GeoBitmapUtil.PrefsStore.setString("mobile", "" + loginDataBean.getMobile());

                            // A null status becomes the string null here and therefore maps to
                            // is_shops 0. For example, status 4 gives 1 and status 2 gives 0.
                            String shops_status = "" + loginDataBean.getShops_status();
                            CrashReport.setUserId("" + loginDataBean.getMobile());
                            if (shops_status.equals("1") || shops_status.equals("4")) {
                                GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                            } else {
                                GeoBitmapUtil.PrefsStore.setString("is_shops", "0");
                            }

                            // lgname and username both hold the account mobile, stored without the
                            // string concatenation, so a null mobile is passed through as it is.
                            GeoBitmapUtil.PrefsStore.setString("lgname", loginDataBean.getMobile());
                            GeoBitmapUtil.PrefsStore.setString("username", loginDataBean.getMobile());

                            GeoBitmapUtil.PrefsStore.setString("version", AppVersion.getVersionName(context));

                            // Provider fields are written only when the response includes a
                            // provider, so values from an earlier login stay in the store
                            // otherwise.
                            if (loginDataBean.getProvider() != null) {
                                GeoBitmapUtil.PrefsStore.setString("bail_payed", "" + loginDataBean.getProvider().getBail_payed());
                                GeoBitmapUtil.PrefsStore.setString("provider_id", loginDataBean.getProvider().getProvider_id());
                                GeoBitmapUtil.PrefsStore.setString("shops_city", loginDataBean.getProvider().getShops_province());
                                // Writes over the mobile key saved above, so when a provider is
                                // present the store holds the shop mobile instead of the account
                                // mobile.
                                GeoBitmapUtil.PrefsStore.setString("mobile", loginDataBean.getProvider().getShops_mobile());
                                GeoBitmapUtil.PrefsStore.setString("shops_address", loginDataBean.getProvider().getShops_address());
                                GeoBitmapUtil.PrefsStore.setString("shops_location", loginDataBean.getProvider().getShops_location());
                                GeoBitmapUtil.PrefsStore.setString("job_time", loginDataBean.getProvider().getJob_time());

                                GeoBitmapUtil.PrefsStore.setString("type_label", loginDataBean.getProvider().getType_label());
                                GeoBitmapUtil.PrefsStore.setString("type_id", loginDataBean.getProvider().getType_id());
                                GeoBitmapUtil.PrefsStore.setString("userphoto", loginDataBean.getProvider().getShops_photo());

                            }
                        }

                        // The response can arrive after the fragment has left its activity, and
                        // getActivity is null in that case.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        // Login success ends the host activity after starting MainActivity, so
                        // back does not return to the login screen. If the fragment is detached
                        // when the response arrives, the navigation is skipped.
                        getActivity().finish();
                    } else {
                        // Any non-zero code shows the server's message, which may be empty.
                        ToastUtils.showCenter(getActivity(), "" + message);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed as a stack trace, with no
                    // toast to the user.
                    e.printStackTrace();
                }
            }
        });
    }

    public final void requestLoginCode() {
        // Same phone checks as login, so a code is never requested for a number that login would
        // reject.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showWithLog(getActivity(), "请输入手机号码!");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showWithLog(getActivity(), "请输入11位手机号码!");
            return;
        }
        // Switches the shared loading view to the requesting-code label for this request.
        loadingView.getTextView().setText("正在获取...");

        HashMap<String, String> params = new HashMap<>();
        params.put("api_version", "1.0");
        params.put("mobile", phoneEdit.getText().toString());
        ApiClient.subscribe(ApiClient.getInstance().post(ApiConfig.apiV1Url + "site/login-code", params), new ApiSubscriber(loadingView) {
            @Override
            public void onSuccess(Object o) {
                AppLogger.logDefault("o=" + o.toString());
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // The -1 default makes a missing or non-numeric code count as a failure.
                    int code = jsonObject.optInt("code", -1);
                    final String message = jsonObject.optString("message");
                    if (code == 0) {
                        ToastUtils.showWithLog(getActivity(), "获取验证码成功!");
                        // The countdown starts before codeSent is set. Both happen only on a zero
                        // code, so a failed request leaves the button clickable.
                        timer.start();
                        codeSent = true;
                    } else {
                        ToastUtils.showCenter(getActivity(), "" + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inner class so its callbacks can reach the fragment's views directly.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The phone field stays disabled while the countdown runs, so the number cannot change
            // after a code is sent to it.
            phoneEdit.setEnabled(false);
            phoneDeleteLayout.setEnabled(false);

            getCodeView.setTextColor(0xffccc8c6);
            // Integer division drops the remainder, so for example 45500 ms left shows 45.
            getCodeView.setText("已发送(" + millisUntilFinished / 1000 + ")");
            getCodeView.setClickable(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the phone field and its clear button are enabled again and
            // the button offers a new request.
            phoneEdit.setEnabled(true);
            phoneDeleteLayout.setEnabled(true);
            // The button text changes and it becomes clickable again, but it keeps the same colour
            // it had during the countdown.
            getCodeView.setTextColor(0xffccc8c6);
            getCodeView.setText("重新获取");
            getCodeView.setClickable(true);
        }
    }
}
