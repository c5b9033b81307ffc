/*
 * A full-width, bottom-anchored dialog where a rider checks app permissions, views and changes the
 * order range and system-dispatch setting, and switches between work and rest. onCreate binds the
 * views; this starts a shop-info request, and the work icon is then set from the online status.
 * onStart and every OrderSetEvent advance the permission-check state machine held in checkState,
 * and the event also reloads shop info. loadShopInfo fills systemDispatch and jobTime, which the
 * send-icon click reads before calling updateDispatch. The work icon runs a settlement check
 * through checkSettledStatus, which can ask the host MainActivity to change work status through
 * requestMainAction.
 */
package app.dialog;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.PermissionOpenActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.PermissionOpenBean;
import com.dalvera.rider.bean.SettledInfoBean;
import com.dalvera.rider.eventbus.OrderSetEvent;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxmine.mxsetting.OrderTypeActivity;
import com.dalvera.rider.settledin.SettledTypeActivity;
import com.google.gson.JsonObject;

import app.config.ApiConfig;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.AccountUtil;
import app.util.AppLogger;
import app.util.ClickUtils;
import app.permission.PermissionUtils;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Clicks from the five bound views all go to onClick, which routes them by view id; the stored
 * Activity is used to start screens, show toasts and, when it is a MainActivity, request work
 * changes.
 */
public class OrderSetDialog extends Dialog implements View.OnClickListener {
    /**
     * When set and still active, this is unsubscribed by the close icon and when detection stops.
     */
    public Subscription subscription;
    //checkState 0、未检测 1、检测中 2、已停止检测
    public int checkState = 0;
    public ImageView closeIcon;
    public ImageView workIcon;
    public ImageView catchIcon;
    public ImageView catchAnimIcon;
    public ImageView sendIcon;
    public TextView catchText;
    public TextView openButton;
    public TextView rangeText;
    /**
     * checkPermissions tests these six entries in order and makes one PermissionOpenBean for each;
     * the number of missing ones picks the button colour and the error-count label.
     */
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_SMS
    };
    /**
     * Cleared and refilled on each checkPermissions call, so after a check it holds exactly one
     * entry per permissions element.
     */
    public List<PermissionOpenBean> permissionBeans = new ArrayList<>();
    public Activity activity;
    public ObjectAnimator animator;
    /**
     * Filled from the server by loadShopInfo and changed by updateDispatch only after the server
     * confirms; 0 shows the send_in icon and any other value shows send_on.
     */
    public int systemDispatch;
    /**
     * When this is 0, the send-icon click shows a toast and does not change dispatch.
     */
    public int jobTime;

    /**
     * The Activity must stay valid for the dialog's lifetime because later server callbacks use it
     * for toasts and new screens.
     */
    public OrderSetDialog(Activity activity) {
        super(activity, R.style.commom_custom_dialog);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_set);
        // 设置点击外部可消失
        this.setCanceledOnTouchOutside(true);

        //使用下面代码获取屏幕的宽度
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int width = display.getWidth();
        display.getHeight();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置Dialog底部显示
        window.setGravity(Gravity.BOTTOM);
        // 宽度全屏
        layoutParams.width = width * 1;

        // bindViews must run after setContentView, because findViewById searches the layout
        // inflated there.
        this.bindViews();
        // The guard is needed because onStart registers as well, and EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Runs on the main thread, so it can touch views. Any non-null event advances the detection
     * state once and reloads the range and dispatch data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderSetEvent orderSetEvent) {
        if (orderSetEvent != null) {
            orderSetEvent.getOrderSetBeanEventEvent();
            toggleDetection();
            loadShopInfo();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each start advances detection once. The first show goes from 0 to 1; a second show after
        // a stop goes from 1 to 2.
        toggleDetection();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog stops receiving events here and registers again in onStart.
        EventBus.getDefault().unregister(this);

    }


    /**
     * Sends the stored access token with api_version 1.0. The success callback updates the range
     * text, systemDispatch, jobTime and the send icon only when the server code is "0".
     */
    public void loadShopInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        String shopKey = ApiConfig.apiV1Url + "shop/show-type-info";
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getShowTypeInfo(params), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject t) {
                try {
                    // The Gson JsonObject is turned into an org.json JSONObject through its string
                    // form, so optString and optInt can be used.
                    JSONObject object = new JSONObject(t.toString());
                    final String code = object.optString("code");
                    object.optString("message");
                    if (code.equals("0")) {
                        // A missing "data" field gives an empty string, and parsing that throws;
                        // the catch below then shows the exception text as a toast.
                        JSONObject jsonObject = new JSONObject(object.optString("data"));
                        // For example, a value of 5 shows "5公里". A missing value reads as 0 and
                        // shows "0公里".
                        String birth_workers = jsonObject.optInt("value") + "公里";
                        rangeText.setText(birth_workers);
                        // optInt returns 0 for missing keys, so a response without these fields
                        // disables dispatch and blocks the toggle through jobTime.
                        systemDispatch = jsonObject.optInt("system_dispatch");
                        jobTime = jsonObject.optInt("job_time");
                        if (systemDispatch == 0) {
                            sendIcon.setImageResource(R.drawable.icon_order_set_send_in);
                        } else {
                            sendIcon.setImageResource(R.drawable.icon_order_set_send_on);
                        }

                    }
                } catch (Exception i) {
                    ToastUtils.showShort(activity, i.toString());
                }
            }
        });

    }

    /**
     * Every call rebuilds permissionBeans from scratch and restyles the check area. For example,
     * with two of the six permissions missing, the button turns to the ff5234 background, the
     * label reads "2项异常" and the open1 icon is shown; with none missing, the 01c85c background and
     * open2 icon are used and the label is hidden.
     */
    public final void checkPermissions() {
        permissionBeans.clear();
        int errorCount = 0;
        for (int i = 0; i < permissions.length; i++) {
            PermissionOpenBean openBean = new PermissionOpenBean();
            openBean.setPermission(permissions[i]);
            if (PermissionUtils.hasPermission(activity, permissions[i])) {
                openBean.setState(true);
                AppLogger.logDefault("permission[i]===" + permissions[i] + ",true");
            } else {
                errorCount++;
                openBean.setState(false);
                AppLogger.logDefault("permission[i]===" + permissions[i] + ",false");
            }
            permissionBeans.add(openBean);
        }
        if (errorCount == 0) {
            openButton.setBackgroundResource(R.drawable.permission_open_bg_01c85c);
            catchText.setVisibility(View.GONE);
            catchIcon.setImageResource(R.drawable.icon_order_set_open2);
        } else {
            openButton.setBackgroundResource(R.drawable.permission_open_bg_ff5234);
            catchText.setText(errorCount + "项异常");
            catchIcon.setImageResource(R.drawable.icon_order_set_open1);
        }
        // This runs after toggleDetection has set its own label, so after any check the button
        // reads "重新检测".
        openButton.setText("重新检测");
        // Each check ends with the rotating icon hidden.
        catchAnimIcon.setVisibility(View.GONE);
    }

    /**
     * Requires the layout from onCreate. It ends by loading shop info and then setting the work
     * icon, which also calls dismiss.
     */
    public final void bindViews() {
        closeIcon = (ImageView) findViewById(R.id.iv_order_set_close);
        workIcon = (ImageView) findViewById(R.id.iv_drawer_work);
        catchIcon = (ImageView) findViewById(R.id.iv_order_set_catch);
        catchAnimIcon = (ImageView) findViewById(R.id.iv_order_set_catch_anim);
        catchText = (TextView) findViewById(R.id.tv_order_set_catch);
        openButton = (TextView) findViewById(R.id.tv_order_set_open);
        rangeText = (TextView) findViewById(R.id.tv_order_set_range);
        sendIcon = (ImageView) findViewById(R.id.tv_order_set_send);
        closeIcon.setOnClickListener(this);
        workIcon.setOnClickListener(this);
        openButton.setOnClickListener(this);
        rangeText.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        loadShopInfo();
        dismissAndUpdateIcon();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_order_set_open:
                // Before PermissionOpenActivity opens, the animator is stopped and the rotating
                // icon is hidden. The "orderSet" extra marks where the screen was opened from.
                animator.cancel();
                catchAnimIcon.setVisibility(View.GONE);
                intent.setClass(activity, PermissionOpenActivity.class);
                intent.putExtra("orderSet", true);
                activity.startActivity(intent);
                break;
            case R.id.tv_order_set_range:
                intent.setClass(activity, OrderTypeActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.tv_order_set_send:
                // Toggling dispatch requires "is_shops" to equal "1"; checkSettledStatus writes
                // that value when a settlement status is "1".
                if (!PrefsStore.getString("is_shops", "").equals("1")) {
                    ToastUtils.showCenter(activity, "您还没有成为蜂骑哦!");
                    return;
                }
                if (jobTime == 0) {
                    ToastUtils.showCenter(activity, "请先升级为全职骑手!");
                    return;
                }
                // The opposite of the current value is sent; systemDispatch is updated only in
                // updateDispatch's success callback.
                if (systemDispatch == 0) {
                    updateDispatch(1);
                } else {
                    updateDispatch(0);
                }

                break;
            case R.id.iv_drawer_work:
                // The dialog is cancelled before the fast-click check, so a rejected quick tap
                // still closes it.
                this.cancel();
                // Taps less than 800 ms apart are ignored.
                if (ClickUtils.isFastClick(800L)) {
                    return;
                }
                // A missing "online_status" reads as "0" and follows the going-online path, which
                // continues only if AccountUtil.isOnline returns false.
                if (PrefsStore.getString("online_status", "0").equals("0")) {
                    if (AccountUtil.isOnline(activity)) {
                        return;
                    }
                    checkSettledStatus(0);
                } else {
                    // The going-offline path continues only if AccountUtil.isOnline returns true,
                    // then asks MainActivity for action 2.
                    if (!AccountUtil.isOnline(activity)) {
                        return;
                    }
                    requestMainAction(2);
                }
                break;
            case R.id.iv_order_set_close:
                // Stops any pending subscription before closing, so it cannot update views after
                // the dialog is gone.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                this.cancel();
                break;
        }
    }

    /**
     * Sends jobStatus as system_dispatch. If the server code is not "0", the icon and
     * systemDispatch stay unchanged.
     */
    public void updateDispatch(final int jobStatus) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("system_dispatch", jobStatus);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().setSystemDispatch(params), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject t) {
                try {
                    JSONObject object = new JSONObject(t.toString());
                    final String code = object.optString("code");
                    object.optString("message");
                    if (code.equals("0")) {
                        // Turning dispatch on also opens OrderTypeActivity; turning it off only
                        // updates the icon and the field.
                        if (jobStatus == 1) {
                            sendIcon.setImageResource(R.drawable.icon_order_set_send_on);
                            systemDispatch = 1;
                            Intent intent = new Intent();
                            intent.setClass(activity, OrderTypeActivity.class);
                            activity.startActivity(intent);
                        } else {
                            sendIcon.setImageResource(R.drawable.icon_order_set_send_in);
                            systemDispatch = 0;
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(activity, e.toString());
                }

            }
        });
    }


    /**
     * Calls show only when the dialog is hidden, so the onStart detection step does not run again
     * on a visible dialog.
     */
    public void showIfHidden() {
        if (!this.isShowing()) {
            show();
        }
    }

    /**
     * States 0 and 2 are handled the same way: the animator is built if needed, the state becomes
     * 1 and permissions are checked. State 1 stops the animator, hides its icon, moves to 2, drops
     * any subscription and checks again.
     */
    public final void toggleDetection() {
        if (checkState == 0) {
            if (animator == null) {
                // The animator rotates catchAnimIcon from 0 to 360 degrees over 1500 ms at linear
                // speed, restarting forever. It is created once and reused.
                animator = ObjectAnimator.ofFloat(catchAnimIcon, "rotation", 0, 360);
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
            }
            checkState = 1;
            openButton.setText("停止检测");
            checkPermissions();
        } else if (checkState == 1) {
            // State 1 is only reached through a branch that creates the animator, so it is set
            // here.
            animator.cancel();
            catchAnimIcon.setVisibility(View.GONE);
            checkState = 2;
            openButton.setText("重新检测");
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            checkPermissions();
        } else if (checkState == 2) {
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(catchAnimIcon, "rotation", 0, 360);
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
            }
            checkState = 1;
            openButton.setText("停止检测");
            checkPermissions();
        }
    }

    /**
     * Does nothing unless the host Activity is a MainActivity. An empty Intent is passed along
     * with the action.
     */
    public final void requestMainAction(int action) {
        if (activity instanceof MainActivity) {
            final int sendAction = action;
            ((MainActivity) activity).requestChangeWork(action, new Intent(), new MainActivity.ChangeWorkCallback() {
                @Override
                public void onSuccess() {
                    AppLogger.logDefault("====================:success");
                    // Only action 2, the going-offline request from onClick, dismisses the dialog
                    // and refreshes the work icon on success. Action 1 from checkSettledStatus
                    // only logs.
                    if (sendAction == 2) {
                        dismissAndUpdateIcon();
                    }
                }

                @Override
                public void onFailure() {
                    AppLogger.logDefault("====================:err");
                }
            });
        }
    }


    /**
     * The work icon shows drawer_work_icon when AccountUtil.isOnlineStatus is true and
     * drawer_rest_icon when it is false.
     */
    public final void dismissAndUpdateIcon() {
        this.dismiss();
        if (AccountUtil.isOnlineStatus()) {
            workIcon.setImageResource(R.drawable.drawer_work_icon);
        } else {
            workIcon.setImageResource(R.drawable.drawer_rest_icon);
        }
    }

    public final void checkSettledStatus(int action) {
        // judgeType 2 only shows audit dialogs; any other value follows the navigation branch
        // below. onClick passes 0.
        int judgeType = action;
        // Without a stored access token, no request is made and nothing happens.
        if (TextUtils.isEmpty(PrefsStore.getString("key", ""))) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "2.0");
        params.put("access_token", PrefsStore.getString("key", ""));
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSettledInfo(params), new ApiSubscriber<HttpResult<SettledInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<SettledInfoBean> t) {
                String shopsStatusCar = "";
                String shopsStatusBix = "";
                // The errand status is read only when every level is non-null and the status is
                // non-empty; otherwise it stays "". It is also saved as "shops_status1".
                if (t != null && t.getData() != null && t.getData().getErrand() != null && !TextUtils.isEmpty(t.getData().getErrand().getShops_status())) {
                    shopsStatusBix = t.getData().getErrand().getShops_status();
                    PrefsStore.setString("shops_status1", "" + shopsStatusBix);
                }
                // The truck status follows the same rule as the errand status and is saved as
                // "shops_status2".
                if (t != null && t.getData() != null && t.getData().getTruck() != null && !TextUtils.isEmpty(t.getData().getTruck().getShops_status())) {
                    shopsStatusCar = t.getData().getTruck().getShops_status();
                    PrefsStore.setString("shops_status2", "" + shopsStatusCar);
                }


                // Each status containing "4" opens its own audit dialog of type 2, with subStatus
                // 1 for errand and 2 for truck, so both dialogs can appear.
                if (judgeType == 2) {
                    if (shopsStatusBix.contains("4")) {
                        SettledInStatusDialog auditStatusDialog = new SettledInStatusDialog(activity, 2);
                        auditStatusDialog.setSubStatus(1);
                        auditStatusDialog.show();
                    }

                    if (shopsStatusCar.contains("4")) {
                        SettledInStatusDialog auditStatusDialog2 = new SettledInStatusDialog(activity, 2);
                        auditStatusDialog2.setSubStatus(2);
                        auditStatusDialog2.show();
                    }

                } else {
                    // Both statuses "0" send the user to SettledTypeActivity. Otherwise the
                    // errand status wins whenever it is present and not "0".
                    if ("0".equals(shopsStatusBix) && "0".equals(shopsStatusCar)) {
                        Intent intent;
                        intent = new Intent(activity, SettledTypeActivity.class);
                        activity.startActivity(intent);
                    } else if (!"0".equals(shopsStatusBix) && !TextUtils.isEmpty(shopsStatusBix)) {
                        // For a present, non-"0" errand status: "1" sets is_shops to "1" and
                        // requests action 1; "2", "3" and "4" show SettledInStatusDialog types 1,
                        // 3 and 2 with subStatus 1; "9" shows a toast; other values do nothing.
                        switch (shopsStatusBix) {
                            case "0":
                                Intent intent;
                                intent = new Intent(activity, SettledTypeActivity.class);
                                activity.startActivity(intent);
                                break;
                            case "1":
                                //显示可以服务了
                                PrefsStore.setString("is_shops", "1");
                                requestMainAction(1);
                                break;
                            case "9":
                                ToastUtils.showIfEnabled(activity, "保证金解冻 审核中");
                                break;
                            case "2":
                                SettledInStatusDialog auditStatusDialog1 = new SettledInStatusDialog(activity, 1);
                                auditStatusDialog1.setSubStatus(1);
                                auditStatusDialog1.show();
                                break;
                            case "3":
                                SettledInStatusDialog auditStatusDialog2 = new SettledInStatusDialog(activity, 3);
                                auditStatusDialog2.setSubStatus(1);
                                auditStatusDialog2.show();
                                break;
                            case "4":
                                SettledInStatusDialog auditStatusDialog = new SettledInStatusDialog(activity, 2);
                                auditStatusDialog.setSubStatus(1);
                                auditStatusDialog.show();
                                break;
                        }
                    } else if (!"0".equals(shopsStatusCar)) {
                        // Reached when the errand status is "0" and the truck status is not "0".
                        // For example, errand "0" with truck "3" shows a type 3 dialog with
                        // subStatus 2. Errand "" with truck "" also lands here, matches no case
                        // and does nothing; errand "" with truck "0" skips every branch.
                        switch (shopsStatusCar) {
                            case "0":
                                Intent intent;
                                intent = new Intent(activity, SettledTypeActivity.class);
                                activity.startActivity(intent);
                                break;
                            case "1":
                                //显示可以服务了
                                PrefsStore.setString("is_shops", "1");
                                requestMainAction(1);
                                break;
                            case "9":
                                ToastUtils.showIfEnabled(activity, "保证金解冻 审核中");
                                break;
                            case "2":
                                SettledInStatusDialog auditStatusDialog1 = new SettledInStatusDialog(activity, 1);
                                auditStatusDialog1.setSubStatus(2);
                                auditStatusDialog1.show();
                                break;
                            case "3":
                                SettledInStatusDialog auditStatusDialog2 = new SettledInStatusDialog(activity, 3);
                                auditStatusDialog2.setSubStatus(2);
                                auditStatusDialog2.show();
                                break;
                            case "4":
                                SettledInStatusDialog auditStatusDialog = new SettledInStatusDialog(activity, 2);
                                auditStatusDialog.setSubStatus(2);
                                auditStatusDialog.show();
                                break;
                        }
                    }

                }
            }
        });
    }
}
