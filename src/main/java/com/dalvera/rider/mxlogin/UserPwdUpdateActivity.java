/*
 * Lets a signed-in user change their password and then forces a fresh login. initData registers
 * the activity with App.mAppManager, binds the views and opens the "user" preferences. A watcher
 * on the confirm field toggles the confirm button, and onClick validates the trimmed inputs in a
 * fixed order before submitUpdate sends them with the stored access token through RetrofitClient.
 * On a "0" reply it blanks the saved login fields, asks the app manager to finish the settings and
 * main screens, and opens LoginActivity with enterType 1. onDestroy unregisters the activity
 * again.
 */
package com.dalvera.rider.mxlogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.application.App;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxmine.mxsetting.InstallActivity;
import com.dalvera.rider.mxmine.mxsetting.setpwd.InstallPwdActivity;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UserPwdUpdateActivity extends SwipeBaseHeadActivity implements View.OnClickListener {

	public RelativeLayout backLayout;
	public EditText currentPwdEdit, newPwdEdit, confirmPwdEdit;

	public Button confirmButton;

	public String currentPassword, newPassword, confirmPassword;

	/**
	 * Opened in initData2 with mode 0 (private); submitUpdate writes through prefsEditor to blank
	 * the login fields.
	 */
	public SharedPreferences userPrefs;
	public SharedPreferences.Editor prefsEditor;

	public final void showToast(String s) {
		ToastUtils.showCenter(this, s);
	}

	@Override
	public void initData() {
		// Paired with removeActivity in onDestroy so the manager's list does not keep this screen.
		App.mAppManager.addActivity(this);
		initViews();
		initData2();
	}

	@Override
	public void initStatusBar() {
		// setStatusBarColor exists from API 21, so older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.setStatusBarColor(Color.parseColor("#F6F6F6"));
			setLightStatusBar(true);
		}
	}

	@Override
	public void initView() {
		titleBar.setTitleBarText("修改密码");
		// Opaque version of the same grey as the status bar, so the bar and title bar match.
		titleBar.setBackgroundColor(0xFFF6F6F6);
	}

	public final void initData2() {
		Intent extraIntent = getIntent();
		int extraType = extraIntent.getIntExtra("type", 0);

		userPrefs = getSharedPreferences("user", 0);
		prefsEditor = userPrefs.edit();
		GeoBitmapUtil.onLog("修改密码");
	}

	public final void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.btn_back);
		currentPwdEdit = (EditText) findViewById(R.id.edit_pwd_dq);
		newPwdEdit = (EditText) findViewById(R.id.edit_pwd1);
		confirmPwdEdit = (EditText) findViewById(R.id.edit_pwd2);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		backLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// the confirm button is only enabled when all three fields are filled in
		confirmPwdEdit.addTextChangedListener(new TextWatcher() {
			// Only the confirm field is watched, so the state is recomputed just when it changes;
			// clearing another field afterwards leaves the button enabled, and onClick re-checks
			// emptiness.
			public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
				// Compares untrimmed text, so "   " enables the button, while onClick trims it to
				// "" and rejects it.
				if (!newPwdEdit.getText().toString().equals("") && !currentPwdEdit.getText().toString().equals("") && !confirmPwdEdit.getText().toString().equals("")) {
					confirmButton.setBackgroundResource(R.drawable.main_new_work_bg);
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setBackgroundResource(R.drawable.bg_set_mobile_numble);
					confirmButton.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
			}

			public void afterTextChanged(Editable editable) {
			}
		});
	}

	public final void submitUpdate() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The token comes from GeoBitmapUtil.PrefsStore, not from userPrefs.
		map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
		map.put("api_version", "1.0");
		map.put("past_password", currentPassword);
		// confirmPassword equals newPassword here because onClick rejects any mismatch before
		// calling this.
		map.put("new_password", confirmPassword);
		loadingView.getTextView().setText("修改中...");
		// The loadingView passed to ApiSubscriber shows the text set just above while the request
		// runs.
		RetrofitClient.subscribe(RetrofitClient.getInstance().createService().updatePassword(map), new ApiSubscriber<JsonObject>(loadingView) {
			@Override
			public void onSuccess(JsonObject jsonObject) {
				try {
					JSONObject json = new JSONObject(jsonObject.toString());
					String code = json.getString("code");
					String message = json.getString("message");
					if (code.equals("0")) {
						showToast("修改成功，需要重新登录");
						// Blank strings overwrite the stored identity and token; commit writes
						// synchronously before navigation starts.
						prefsEditor.putString("id", "");
						prefsEditor.putString("password", "");
						prefsEditor.putString("nickname", "");
						prefsEditor.putString("sex", "");
						prefsEditor.putString("key", "");
						prefsEditor.commit();
						// Finishing these screens keeps them from showing again behind the login
						// screen.
						App.mAppManager.finishActivity(InstallPwdActivity.class);
						App.mAppManager.finishActivity(InstallActivity.class);
						App.mAppManager.finishActivity(MainActivity.class);
						Intent mIntent = new Intent();
						mIntent.setClass(UserPwdUpdateActivity.this, LoginActivity.class);
						mIntent.putExtra("enterType", 1);
						UserPwdUpdateActivity.this.startActivity(mIntent);
						UserPwdUpdateActivity.this.finish();
					} else {
						showToast(message);
					}
				} catch (Exception e) {
					showToast("获取数据失败！");
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.user_password_update;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_confirm:
				// All three values are trimmed, so leading or trailing spaces are neither counted
				// nor sent.
				currentPassword = currentPwdEdit.getText().toString().trim();
				newPassword = newPwdEdit.getText().toString().trim();
				confirmPassword = confirmPwdEdit.getText().toString().trim();
				if (currentPassword.equals("")) {
					showToast("请输入当前密码");
					break;
				}
				if (newPassword.equals("")) {
					showToast("请输入新密码");
					break;
				}
				if (confirmPassword.equals("")) {
					showToast("请输入确认密码");
					break;
				}
				// The mismatch check runs before the length check: new "abc" with confirm "abcd"
				// gets the mismatch toast, not the length one.
				if (!confirmPassword.equals(newPassword)) {
					showToast("新密码和确认密码不一致");
					break;
				}
				// Counted after trimming: "12345 " becomes 5 characters and is rejected.
				if (newPassword.length() < 6) {
					showToast("密码最少6位数");
					break;
				}
				// Compared after trimming, so " old" and "old" count as the same password.
				if (confirmPassword.equals(currentPassword)) {
					showToast("新密码不能和当前密码一致");
					break;
				}
				submitUpdate();
				break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		App.mAppManager.removeActivity(this);
	}


}
