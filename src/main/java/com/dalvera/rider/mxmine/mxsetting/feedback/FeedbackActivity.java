/*
 * Collects free-text feedback and posts it with the stored access token to the shop feedback
 * endpoint. initData styles the status bar and wires the views in initViews, where a text watcher
 * recolors the submit button while the user types. Tapping submit trims the text into the content
 * field and rejects it when empty. Otherwise it shows a blocking progress dialog and calls
 * submitFeedback. That call's listener closes the dialog, then finishes the activity on code "0"
 * or toasts the server message.
 */
package com.dalvera.rider.mxmine.mxsetting.feedback;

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
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;

import app.listener.StringResultListener;
import app.config.ApiConfig;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;
import app.presenter.HttpRequests;
import lib.statusbar.StatusBarUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackActivity extends SwipeBaseHeadActivity implements View
		.OnClickListener {
	private RelativeLayout    backButton13;
	private EditText          contentEdit;
	private Button            submitButton;
	/**
	 * Holds the trimmed text captured in onClick just before submitFeedback runs. submitFeedback
	 * reads this field rather than the EditText, so the field must be set first.
	 */
	private String            content;

	@Override
	public int getLayoutId() {
		return R.layout.install_feedback;
	}

	private void showToast(String content) {
		ToastUtils.showWithLog(this,content);
	}


	@Override
	public void initData() {
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.top_color));
		initViews();

	}

	@Override
	public void setStatusBarColor2() {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.titlebar_black_color));
		}
	}

	@Override
	public void initView() {
		titleBar.setTitleBarText("意见反馈");
		titleBar.setTitleBarTextColor(Color.WHITE);
		titleBar.setBackgroundColor(0xFF1C1E29);
	}


	/**
	 * 提交反馈
	 */
	private void submitFeedback() {
		String apiPath = ApiConfig.apiV1Url + "shop/feed-back";

		HashMap<String, String> params = new HashMap<>();
		// The token comes from the shared store under "key", and an empty string is sent when
		// nothing is stored there.
		params.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
		params.put("api_version", "1.0");
		params.put("content", content);

		HttpRequests.postRequestWithToken(apiPath, params, new StringResultListener() {
			@Override
			public void onResult(String json) {
				// Dismissed before parsing, so a malformed reply that lands in the catch below
				// does not leave the progress dialog open.
				Buffer_CircleDialog.dismiss();
				try {

					JSONObject jObject = new JSONObject(json);
					String code = jObject.getString("code");
					String message = jObject.getString("message");
					// The server code is compared as a string, so only the exact text "0" counts
					// as success. Any other code shows the server message and keeps the screen
					// open for another try.
					if (code.equals("0")) {
						showToast("您的宝贵意见我们已经收到，谢谢您的反馈！");
						FeedbackActivity.this.finish();

					} else {
						showToast(message);
					}
				} catch (Exception e) {
					showToast("获取数据失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String message) {
				// On a transport error only the dialog is closed; no toast is shown and the typed
				// text stays in place.
				Buffer_CircleDialog.dismiss();
			}
		});
	}

	private void initViews() {
		GeoBitmapUtil.onLog("意见反馈");
		SharedPreferences user = getSharedPreferences("user", 0);
		String key = user.getString("key", "");
		backButton13 = (RelativeLayout) findViewById(R.id.btn_back);
		backButton13.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		submitButton = (Button) findViewById(R.id.btn_fulfil);
		submitButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the raw text, so a field holding only spaces still gets but_color1, even
				// though onClick trims it and rejects the submit.
				if(!contentEdit.getText().toString().equals("")) {
					submitButton.setBackgroundColor(getResources().getColor(R.color.but_color1));
				}else {
					submitButton.setBackgroundColor(getResources().getColor(R.color.gray80));
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_fulfil:
				content = contentEdit.getText().toString().trim();
				if(content.equals("")) {
					showToast("请填写意见");
				}else {
					// The dialog opened here must be closed by every path in submitFeedback's
					// listener; both onResult and onError call Buffer_CircleDialog.dismiss().
					Buffer_CircleDialog.show(FeedbackActivity.this,"处理中...",false,null);
					submitFeedback();
				}
				break;
		}
	}
}
