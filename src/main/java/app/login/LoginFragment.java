/*
 * Runs a phone-and-password login screen inside a LoginActivity, restores the last saved account
 * into the fields, and posts the credentials to the login service. initViews binds the views and
 * click handlers, bindTextWatchers updates the clear buttons, underline colours and login-button
 * style as text and focus change, and loadSavedAccount fills the fields from
 * GeoBitmapUtil.PrefsStore. The login button and the FieldWatcher callback both check the host
 * activity's agreed flag before calling attemptLogin. attemptLogin validates input, sends the
 * request, writes the returned account data back to PrefsStore and opens MainActivity, so the next
 * visit finds the new username there.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.dalvera.rider.login.GetCodeActivity;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.login.RegisterActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.widget.LoadingView;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import app.agreement.PolicyLinks;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.order.fragment.BaseFragment;
import app.util.AppVersion;
import app.util.FieldWatcher;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData must run before any handler, because every listener and the static getters read the
 * view fields that initViews assigns.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Lets the host react to the quick-login link; this fragment only forwards the click and does
     * no login work for it.
     */
    public interface QuickLoginListener {
        void onQuickLogin();
    }

    public FrameLayout rootLayout;
    public EditText phoneEdit;
    public LinearLayout phoneDeleteLayout;
    public View phoneLine;
    public EditText passwordEdit;
    public LinearLayout passwordDeleteLayout;
    public View passwordLine;
    public TextView forgetPasswordView;
    public TextView registerView;
    public TextView loginButton;
    public TextView quickLoginView;

    /**
     * Assigned in onViewCreated and read for its agreed flag before every login attempt, and as
     * the Context for the register screen.
     */
    public LoginActivity loginActivity;

    public LoadingView loadingView;

    /**
     * May stay null; the quick-login click then does nothing.
     */
    public QuickLoginListener listener;

    /**
     * Starts empty and is replaced on each attemptLogin by the push client id, or by the stored
     * "clientid" value when the push SDK returns null.
     */
    public String clientId = "";

    /**
     * Can be called before or after the view exists, since the listener is read only when the
     * quick-login link is clicked.
     */
    public void setListener(QuickLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData() {
        // Order matters: the watchers and loadSavedAccount touch phoneEdit and passwordEdit, which
        // are null until initViews has found them.
        initViews();
        bindTextWatchers();
        loadSavedAccount();
    }

    /**
     * Runs after bindTextWatchers, so the setText calls here also fire the watchers and show the
     * clear buttons and login-button style for the restored values.
     */
    public final void loadSavedAccount() {
        //显示输入框的数据
        GeoBitmapUtil.onLog("用户登录");
        phoneEdit.setText(GeoBitmapUtil.PrefsStore.getString("username", ""));
        // Moves the cursor past the restored number; with a saved "13800000000" the selection
        // index is 11. An empty saved value skips this and leaves the cursor at 0.
        if (!TextUtils.isEmpty(GeoBitmapUtil.PrefsStore.getString("username", "")) && GeoBitmapUtil.PrefsStore.getString("username", "").length() > 0) {
            int editEnd = GeoBitmapUtil.PrefsStore.getString("username", "").length();
            phoneEdit.setSelection(editEnd);
        }
        // Fills the password from the "password" key; with nothing stored it stays empty and the
        // login button keeps the gray style.
        passwordEdit.setText(GeoBitmapUtil.PrefsStore.getString("password", ""));
    }

    /**
     * Both text watchers apply the same readiness rule, so editing either field re-evaluates the
     * button from the current text of both.
     */
    public final void bindTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the phone field's own length drives its clear button; the button style
                // below checks both fields.
                String phone = s.toString();
                if (phone.length() > 0) {
                    getPhoneDeleteLayout(LoginFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getPhoneDeleteLayout(LoginFragment.this).setVisibility(View.GONE);
                }
                // The button takes the normal style when the phone is non-empty and the password
                // has more than 5 characters. With an 11-digit phone and a 5-character password it
                // stays gray; one more character switches it.
                if ((getPhoneEdit(LoginFragment.this).getText().length() > 0) && (getPasswordEdit(LoginFragment.this).getText().length() > (6 - 1))) {
                    getLoginButton(LoginFragment.this).setBackgroundResource(R.drawable.btn_transparent_round);
                } else {
                    getLoginButton(LoginFragment.this).setBackgroundResource(R.drawable.btn_transparent_round_gray);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, but the clear-button visibility follows the
                // password field.
                String phone = s.toString();
                if (phone.length() > 0) {
                    getPasswordDeleteLayout(LoginFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getPasswordDeleteLayout(LoginFragment.this).setVisibility(View.GONE);
                }
                if ((getPhoneEdit(LoginFragment.this).getText().length() > 0) && (getPasswordEdit(LoginFragment.this).getText().length() > (6 - 1))) {
                    getLoginButton(LoginFragment.this).setBackgroundResource(R.drawable.btn_transparent_round);
                } else {
                    getLoginButton(LoginFragment.this).setBackgroundResource(R.drawable.btn_transparent_round_gray);
                }
            }
        });

        // The focused field's underline takes the accent colour and the other reverts to the
        // neutral one; losing focus resets both, so at most one underline is highlighted.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getPhoneLine(LoginFragment.this).setBackgroundColor(0xFFFF691E);
                    getPasswordLine(LoginFragment.this).setBackgroundColor(0xFFF0ECE9);
                } else {
                    getPhoneLine(LoginFragment.this).setBackgroundColor(0xFFF0ECE9);
                    getPasswordLine(LoginFragment.this).setBackgroundColor(0xFFF0ECE9);
                }
            }
        });

        // Mirror of the phone focus listener, with the two underlines swapped.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getPasswordLine(LoginFragment.this).setBackgroundColor(0xFFFF691E);
                    getPhoneLine(LoginFragment.this).setBackgroundColor(0xFFF0ECE9);
                } else {
                    getPasswordLine(LoginFragment.this).setBackgroundColor(0xFFF0ECE9);
                    getPhoneLine(LoginFragment.this).setBackgroundColor(0xFFF0ECE9);
                }
            }
        });


    }

    /**
     * Finds every view from rootView, so it depends on rootView already being inflated from the
     * layout returned by getLayoutId.
     */
    public final void initViews() {
        TextView userPrivateTextView = rootView.findViewById(R.id.fragment_login_privacy);
        TextView privateTextView = rootView.findViewById(R.id.fragment_login_user_privacy);
        //设置用户协议和隐私协议
        PolicyLinks.bindLinks(getActivity(), userPrivateTextView, privateTextView);
        rootLayout = rootView.findViewById(R.id.fragment_login_root);
        phoneEdit = rootView.findViewById(R.id.fragment_login_phone);
        phoneDeleteLayout = rootView.findViewById(R.id.fragment_login_phone_delete);
        phoneLine = rootView.findViewById(R.id.fragment_login_line0);
        passwordEdit = rootView.findViewById(R.id.fragment_login_password);
        passwordDeleteLayout = rootView.findViewById(R.id.fragment_login_password_delete);
        passwordLine = rootView.findViewById(R.id.fragment_login_line1);
        forgetPasswordView = rootView.findViewById(R.id.fragment_login_password_forget);
        registerView = rootView.findViewById(R.id.fragment_login_register);
        loginButton = rootView.findViewById(R.id.fragment_login_login);
        quickLoginView = rootView.findViewById(R.id.fragment_login_quick_login);

        // All six clickable views share onClick, which tells them apart by view id.
        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        quickLoginView.setOnClickListener(this);
        phoneDeleteLayout.setOnClickListener(this);
        passwordDeleteLayout.setOnClickListener(this);

        // The clear buttons start hidden and are shown only once their text watcher sees a
        // non-empty field.
        phoneDeleteLayout.setVisibility(View.GONE);
        passwordDeleteLayout.setVisibility(View.GONE);

        ViewGroup rootGroup = (ViewGroup) rootView;
        // The loading view is attached to the fragment's root FrameLayout and is later given to
        // the login subscriber.
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(getActivity(), (ViewGroup) rootView.findViewById(R.id.fragment_login_root));
        builder.setMessage("登录中...");
        loadingView = builder.build();
        // The FieldWatcher callback is a second way into login besides the button, so it repeats
        // the agreement check rather than calling attemptLogin directly.
        FieldWatcher fieldWatcher = new FieldWatcher();
        fieldWatcher.bind(phoneEdit, passwordEdit);
        fieldWatcher.setOnInputReadyListener(new FieldWatcher.OnInputReadyListener() {
            @Override
            public void onInputReady() {
                if (!loginActivity.agreed) {
                    ToastUtils.showCenter(getActivity(), "请先阅读并同意隐私政策");
                    return;
                }
                doLogin(LoginFragment.this);
            }
        });
    }

    /**
     * Static entry point that the anonymous FieldWatcher callback uses to reach attemptLogin.
     */
    public static void doLogin(LoginFragment fragment) {
        fragment.attemptLogin();
    }

    /**
     * Validation stops at the first failure with one toast: empty phone, then length, then
     * password length, so an empty phone never reports the length message.
     */
    public final void attemptLogin() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtils.showWithLog(getActivity(), "请输入手机号码!");
            return;
        }
        // Only the character count is checked: any 11 characters pass and a 10-digit entry fails;
        // the content is not checked for digits.
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtils.showWithLog(getActivity(), "请输入11位手机号码!");
            return;
        }
        // Matches the text watchers' threshold: a 6-character password passes and a 5-character
        // one is rejected.
        if (passwordEdit.getText().toString().length() < 6) {
            ToastUtils.showCenter(getActivity(), "密码不能小于6位!");
            return;
        }
        // A null push id falls back to the stored "clientid"; an empty id from the SDK is sent as
        // it is.
        clientId = PushManager.getInstance().getClientid(getActivity());
        if (clientId == null) {
            clientId = GeoBitmapUtil.PrefsStore.getString("clientid", "");
        }
        // Account and password are read from the fields again here, so text typed after validation
        // cannot slip in before the request is built.
        HashMap<String, Object> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("account", phoneEdit.getText().toString());
        map.put("password", passwordEdit.getText().toString());
        map.put("app_type", "4");
        map.put("app_version", AppVersion.getVersionName(getActivity()));
        map.put("client_id", clientId);
        map.put("push_type", "1");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().login(map), new ApiSubscriber<JsonObject>(loadingView) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    // The Gson JsonObject is serialised and reparsed as an org.json JSONObject, so
                    // a malformed body ends in the JSONException catch below.
                    JSONObject result = new JSONObject(jsonObject.toString());
                    result.optString("code");
                    String msg = result.optString("message");
                    // Only code 0 counts as success; a missing code also reads as 0 through
                    // optInt, and then a missing data field gives a null bean and the failure
                    // toast.
                    if (result.optInt("code") == 0) {
                        LoginDataBean bean = JSON.parseObject(result.optString("data"), LoginDataBean.class);
                        if (bean != null) {
                            // The "+ \"\"" concatenations store a null field as the text "null"
                            // instead of throwing.
                            GeoBitmapUtil.PrefsStore.setString("expire", bean.getExpire() + "");
                            GeoBitmapUtil.PrefsStore.setString("birthday", bean.getBirthday() + "");
                            GeoBitmapUtil.PrefsStore.setString("sex", bean.getSex() + "");
                            GeoBitmapUtil.PrefsStore.setString("nickname", bean.getNickname() + "");
                            GeoBitmapUtil.PrefsStore.setInt("is_pay", bean.getIs_pay());
                            GeoBitmapUtil.PrefsStore.setString("shops_status", bean.getShops_status() + "");
                            GeoBitmapUtil.PrefsStore.setString("shops_message", bean.getShops_message() + "");
                            GeoBitmapUtil.PrefsStore.setString("user_id", bean.getUser_id() + "");
                            GeoBitmapUtil.PrefsStore.setString("key", bean.getAccess_token() + "");
                            GeoBitmapUtil.PrefsStore.setString("mobile", "" + bean.getMobile());
                            // Taken from the same string concatenation as "shops_status", so a
                            // null status becomes "null" and falls into the "0" branch below.
                            String shopStatus = bean.getShops_status() + "";
                            // 设置崩溃上报的用户标识
                            CrashReport.setUserId(bean.getMobile() + "");

                            // Status "1" or "4" sets "is_shops" to "1"; any other value, such as
                            // "2", stores "0".
                            if (shopStatus.equals("1") || shopStatus.equals("4")) {
                                GeoBitmapUtil.PrefsStore.setString("is_shops", "1");
                            } else {
                                GeoBitmapUtil.PrefsStore.setString("is_shops", "0");
                            }


                            GeoBitmapUtil.PrefsStore.setString("lgname", bean.getMobile());
                            // Writing "username" here is what loadSavedAccount reads back on the
                            // next visit to prefill the phone field.
                            GeoBitmapUtil.PrefsStore.setString("username", bean.getMobile());
                            GeoBitmapUtil.PrefsStore.setString("version", AppVersion.getVersionName(context));
                            // When a provider object is present, its shops mobile replaces the
                            // "mobile" value written above from the top-level bean, because this
                            // write comes later.
                            if (bean.getProvider() != null) {
                                GeoBitmapUtil.PrefsStore.setString("bail_payed", bean.getProvider().getBail_payed() + "");
                                GeoBitmapUtil.PrefsStore.setString("provider_id", bean.getProvider().getProvider_id());
                                GeoBitmapUtil.PrefsStore.setString("shops_city", bean.getProvider().getShops_province());
                                GeoBitmapUtil.PrefsStore.setString("mobile", bean.getProvider().getShops_mobile());
                                GeoBitmapUtil.PrefsStore.setString("shops_address", bean.getProvider().getShops_address());
                                GeoBitmapUtil.PrefsStore.setString("shops_location", bean.getProvider().getShops_location());
                                GeoBitmapUtil.PrefsStore.setString("job_time", bean.getProvider().getJob_time());
                                GeoBitmapUtil.PrefsStore.setString("type_label", bean.getProvider().getType_label());
                                GeoBitmapUtil.PrefsStore.setString("type_id", bean.getProvider().getType_id());
                                GeoBitmapUtil.PrefsStore.setString("userphoto", bean.getProvider().getShops_photo());
                                GeoBitmapUtil.PrefsStore.setString("shop_names", bean.getProvider().getShops_name());
                            }
                            // A screen left while the login was on its way is not navigated from.
                            if (getActivity() == null) {
                                return;
                            }
                            // The new task screen opens only after every preference write has been
                            // made, so MainActivity can read the saved session values.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        } else {
                            ToastUtils.showCenter(getActivity(), "获取登录信息失败!");
                        }

                    } else {
                        // The server message is shown as given; a response without one shows an
                        // empty toast.
                        ToastUtils.showCenter(getActivity(), msg + "");

                    }
                } catch (JSONException e) {
                    // A parse failure is only logged: no toast is shown and the user stays on this
                    // screen.
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Ids not listed below fall through the switch without effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_login_password_delete:
                // Clearing the text also fires the watcher, which hides this clear button and
                // resets the login-button style.
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                break;
            case R.id.fragment_login_phone_delete:
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                break;
            case R.id.fragment_login_register:
                Intent registerIntent = new Intent();
                // Uses loginActivity rather than getActivity as the Context, so it relies on
                // onViewCreated having set it.
                registerIntent.setClass(loginActivity, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.fragment_login_password_forget:
                startActivity(new Intent(getActivity(), GetCodeActivity.class));
                break;
            case R.id.fragment_login_login:
                // Declining the agreement stops here with a toast and never reaches attemptLogin.
                if (!loginActivity.agreed) {
                    ToastUtils.showCenter(getActivity(), "请先阅读并同意隐私政策");
                    return;
                }
                attemptLogin();
                break;
            case R.id.fragment_login_quick_login:
                if (listener != null) {
                    listener.onQuickLogin();
                }
                break;

        }
    }


    /**
     * The cast throws ClassCastException if the fragment is hosted by any activity other than
     * LoginActivity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
    }

    /**
     * These static getters return the view fields as they are, null until initViews runs; the
     * anonymous listeners above read the fields through them.
     */
    public static LinearLayout getPhoneDeleteLayout(LoginFragment fragment) {
        return fragment.phoneDeleteLayout;
    }

    public static EditText getPhoneEdit(LoginFragment fragment) {
        return fragment.phoneEdit;
    }

    public static EditText getPasswordEdit(LoginFragment fragment) {
        return fragment.passwordEdit;
    }

    public static TextView getLoginButton(LoginFragment fragment) {
        return fragment.loginButton;
    }

    public static LinearLayout getPasswordDeleteLayout(LoginFragment fragment) {
        return fragment.passwordDeleteLayout;
    }

    public static View getPhoneLine(LoginFragment fragment) {
        return fragment.phoneLine;
    }

    public static View getPasswordLine(LoginFragment fragment) {
        return fragment.passwordLine;
    }

}
