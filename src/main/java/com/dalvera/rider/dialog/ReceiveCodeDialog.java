/*
 * Bottom-anchored input sheet where a code is entered for an order and submitted to the server.
 * Tapping the confirm button sends api_version, the stored access token, the order_no extra and
 * the trimmed input to verifyReceiveCode. A response code of 0 finishes with result code 2 and
 * refresh and result extras. Any other code just shows the server message and keeps the sheet
 * open.
 */
package com.dalvera.rider.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvera.rider.R;
import com.google.gson.JsonObject;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.GeoBitmapUtil;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ReceiveCodeDialog
 * @Description: 却餐号覆盖层
 */
public class ReceiveCodeDialog extends AppCompatActivity {
    public FrameLayout rootLayout;
    public EditText codeInput;
    public TextView sureButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_code_dialog);
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        getWindow().setLayout(-1, -2);
        // Tapping outside closes the sheet without setting a result.
        setFinishOnTouchOutside(true);

        initViews();
    }

    /**
     * 初始id，与监听
     */
    public final void initViews() {
        rootLayout = findViewById(R.id.receive_code_dialog_root);
        codeInput = findViewById(R.id.receive_code_dialog_input);
        sureButton = findViewById(R.id.receive_code_dialog_sure);

        // The click goes through the static callSubmit helper into submitReceiveCode.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSubmit(ReceiveCodeDialog.this);
            }
        });
    }

    /**
     * 提交却餐号
     */
    public final void submitReceiveCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("access_token", GeoBitmapUtil.PrefsStore.getString("key", ""));
        // order_no comes from the launching intent; if it is absent, null is put into the map as
        // is.
        String orderNo = getIntent().getStringExtra("order_no");
        map.put("order_no", orderNo);
        // The input is trimmed, so a space-only entry is sent as an empty string; no local check
        // is made before the request.
        map.put("receive_code", codeInput.getText().toString().trim());
        RetrofitClient.subscribe(RetrofitClient.getInstance().getApiService().verifyReceiveCode(map), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Expects both code and message keys in the response; code 0 means the code was
                // accepted.
                int code = jsonObject.get("code").getAsInt();
                String message = jsonObject.get("message").getAsString();
                if (code == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    intent.putExtra("result", 1);
                    // Returns result code 2 with refresh=true and result=1; the toast is shown
                    // after finish, still using this activity as its context.
                    setResult(2, intent);
                    finish();
                    ToastUtils.showCenter(ReceiveCodeDialog.this, message + "");
                } else {
                    ToastUtils.showCenter(ReceiveCodeDialog.this, message + "");
                }
            }
        });
    }

    /**
     * Static wrapper so the anonymous click listener can call submitReceiveCode.
     */
    public static void callSubmit(ReceiveCodeDialog context) {
        context.submitReceiveCode();
    }
}
