package com.dalvera.rider.mxhome;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvera.rider.R;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.ActionItem;
import com.dalvera.rider.bean.CityBean;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.InfoBean;
import com.dalvera.rider.bean.MessageEvent;
import com.dalvera.rider.bean.OnLineBean;
import com.dalvera.rider.bean.OpeanPackageBean;
import com.dalvera.rider.bean.OrderDetailBean;
import com.dalvera.rider.bean.PopupAdBean;
import com.dalvera.rider.bean.RefreshEvent;
import com.dalvera.rider.bean.RefreshNewTaskEvent;
import com.dalvera.rider.bean.RewardDialogBean;
import com.dalvera.rider.bean.SettledInfoBean;
import com.dalvera.rider.bean.reward.ActivityLayerBean;
import com.dalvera.rider.dialog.ActivityDialog;
import com.dalvera.rider.dialog.CancelOrderActivity;
import com.dalvera.rider.dialog.RewardDialog;
import com.dalvera.rider.face.FaceCaptureActivity;
import com.dalvera.rider.eventbus.CancelOrderEvent;
import com.dalvera.rider.eventbus.DistributionOrderNumEvent;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.eventbus.NewOrderNumEvent;
import com.dalvera.rider.eventbus.PickupOrderNumEvent;
import com.dalvera.rider.eventbus.RedpaperEvent;
import com.dalvera.rider.eventbus.WorkEvent;
import com.dalvera.rider.greendao.LevelTipBean;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxexpand.mxhelper.mxbaiduspeak.SounceUtils;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.mxexpand.mxview.mxdialog.AssignOrderDialog;
import com.dalvera.rider.mxexpand.mxview.mxdialog.Buffer_CircleDialog;
import com.dalvera.rider.mxexpand.mxview.mxdialog.RequestCancelOrder;
import com.dalvera.rider.mxexpand.mxview.mxdialog.UpdateDialog;
import com.dalvera.rider.mxexpand.mxview.mxupdate.UpdateAppActvity;
import com.dalvera.rider.mxexpand.mxview.mxweb.MessageActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;
import com.dalvera.rider.receiver.NetWorkStateReceiver;
import com.dalvera.rider.service.KeepAliveService;
import com.dalvera.rider.service.PreventKillService;
import com.dalvera.rider.userdata.LevelTipBeanDao;
import com.dalvera.rider.utils.AMapLocationUtils;
import com.dalvera.rider.utils.SharedPreferenceHelper;
import com.dalvera.rider.widget.LoadingView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import app.config.ApiConfig;
import app.config.Urls;
import app.database.AppDaoSession;
import app.dialog.ExitAccountDialog;
import app.dialog.LevelTipDialog;
import app.dialog.PopupAdDialog;
import app.dialog.RedPaperDialog;
import app.dialog.SettledInStatusDialog;
import app.order.fragment.DrawerFragment;
import app.order.fragment.OrderSeaFragment;
import app.order.fragment.PickupOrderFragment;
import app.callback.ActionListener;
import app.listener.GeocodeListener;
import app.listener.StringResultListener;
import app.listener.RefreshListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.presenter.HttpRequests;
import app.presenter.LocationPresenter;
import app.ui.adapter.TabPagerAdapter;
import app.ui.holder.ActivityRefHolder;
import app.ui.holder.ActivityReference;
import app.ui.widget.ActionPopupWindow;
import app.dialog2.ConfirmDialog2;
import app.dialog2.ExitDialog;
import app.util.AccountUtil;
import app.util.ClickUtils;
import app.util.DeviceUtils;
import app.util.GeoBitmapUtil;
import app.util.GeoBitmapUtil.AppLog;
import app.util.GeoBitmapUtil.PrefsStore;
import app.util.GpsUtils;
import app.util.AppLogger;
import app.permission.PermissionUtils;
import app.util.RiderUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

import rx.Observable;
import rx.Subscription;

/**
 * Implements several callback interfaces so that the LocationPresenter created in initView,
 * dialogs and click targets can report back into this screen; the ActionListener callbacks mostly
 * dismiss the shared Buffer_CircleDialog and toast a message.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ActionListener, RefreshListener, ActivityReference {
    private static final String TAG = "";
    public TabPagerAdapter pagerAdapter;
    /**
     * Static so that onDutyStopped can still stop PreventKillService through the same intent; it
     * is built in initView before any duty change can run.
     */
    public static Intent preventKillIntent;
    /**
     * Static and assigned in initData; uiHandler, onKeyDown, onNewIntent and showExitDialog
     * null-check it or assume it is set before they close the drawer.
     */
    public static DrawerLayout drawerLayout;

    private static final String SUCCESS_MESSAGE = "SUCCESS_RECEIVE_MESSAGE";//推送通知过来的消息

    /**
     * Request code for the system location-settings screen opened from the GPS prompt's confirm
     * button; onActivityResult does not branch on this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 2017;
    /**
     * Message code posted by reload(); uiHandler closes the drawer and resets the status bar
     * colour when it sees it.
     */
    private static final int HANDLER_REFIRSG = 1898;
    private static final int INFORM_MESSAGE = 2000;///订单语音提醒
    private static final int INFORM_MESSAGE_NEWORDER = 1999;///新订单语音提醒
    /**
     * Static and created only once, in initLocationClient, so later activity instances reuse the
     * first GeocodeSearch.
     */
    public static GeocodeSearch geocodeSearch;
    private static final int INFORM_REPEAT = 1990;///自己推送的语音
    private static final int INFORM_NEW_ORDER = 1998;///新订单提醒
    /**
     * Also matched against MessageEvent state codes in onMoonEvent, where it triggers the same
     * user-info reload as the handler case.
     */
    private static final int UPDATE_MSG = 1996;
    public String[] tabTitles;
    /**
     * Kept in sync by the drawer listener set up in initView; back-key handling and onNewIntent
     * read it to decide whether to close the drawer.
     */
    public boolean drawerOpenedFlag = false;
    public QBadgeView newOrderBadge;
    public QBadgeView pickupOrderBadge;
    public QBadgeView distributionOrderBadge;

    public TextView taskOrderText;
    public ImageView taskMapButton;
    public LevelTipDialog levelTipDialog;
    public LevelTipBeanDao levelTipDao;
    public AppDaoSession daoSession;

    /**
     * Gates WorkEvent handling: a true event starts duty services only while this flag is set, and
     * the poll stops duty only while it is set. Most WorkEvents clear it; initData and onNewIntent
     * set it again, and onDestroy clears it.
     */
    public boolean onlineFlag = true;
    public RelativeLayout menuLeftLayout;
    public TextView redPointView;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public NetWorkStateReceiver networkStateReceiver;
    public AMapLocationUtils locationUtils;
    public Context appContext;
    /**
     * Set by showExitDialog; when true, onDutyStopped sends the rider to LoginActivity and
     * finishes this activity.
     */
    public boolean settledFlag = false;
    public TextView messageNumRedView;
    public ConfirmDialog2 permissionDialog;
    public DrawerFragment leftFragment;
    public LocationPresenter locationCallbackHelper;
    public SounceUtils soundUtils = null;
    /**
     * Re-created for each notice that starts a countdown; its ticks update countDownRunning.
     */
    public OrderCountDownTimer countDownTimer = null;
    /**
     * The single live polling subscription; startOrderPolling unsubscribes any earlier one before
     * creating a new one, so at most one poll runs at a time.
     */
    public Subscription orderPollSubscription;
    public AMapLocationClient amapLocationClient;
    public AMapLocationClientOption locationOption;
    public OrderSeaFragment homeFragment;
    public PickupOrderFragment taskFragment;
    public PickupOrderFragment historyFragment;
    public String shopStatus = "";
    /**
     * When true, onDutyStarted and onDutyStopped show their greeting toasts. changeWorkStatus sets
     * it before a rider-initiated change, and server-driven stops clear it so they stay silent.
     */
    public boolean dutyEndingFlag = false;
    /**
     * Read by the menu's item-view provider to decide whether to show the red point on the second
     * item.
     */
    public int unreadCount = 0;
    public ExitDialog dialogHelper, adDialogHelper;
    public ActionPopupWindow actionPopup = null;
    public ImageView bellImage;
    public static Intent locationServiceIntent;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Held across the asynchronous face-capture and permission steps so that the result handlers
     * can finish the same go-on-duty request later.
     */
    public ChangeWorkCallback workCallback;
    public String informContent;
    public String orderType;
    /**
     * Two-element array holding longitude then latitude, as stored in the "user" preferences when
     * initView ran.
     */
    public JSONArray locationArray = new JSONArray();
    /**
     * Order fixes tab positions: 0 is the order-hall fragment, 1 the pickup fragment of type 3 and
     * 2 the pickup fragment of type 4; calls such as setCurrentItem(1) depend on this order.
     */
    public ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * The last pushed order payload, parsed in the CancelOrderEvent handler and read later by
     * uiHandler.
     */
    public JSONObject orderJson;
    public String orderNo = "";
    public int notFinishCount;
    public ActivityLayerBean activityLayerBean;
    public ActivityDialog activityDialog;
    /**
     * Refreshed by checkFaceConditions on every onResume; when true, going on duty first requires
     * the face-capture screen.
     */
    public boolean faceConditionsMet;
    public MoreItemHolder moreItemHolder;
    public SharedPreferences shopsPrefs;
    public SharedPreferences userPrefs;
    public ActivityRefHolder pushGuideDialog;
    /**
     * True while an OrderCountDownTimer is ticking. The handler's notice cases return early when
     * it is set, so a running countdown suppresses further rings and vibration.
     */
    public boolean countDownRunning = false;

    /**
     * Result callback for an on- or off-duty request; changeOnlineStatus calls onSuccess only for
     * server code "0", and changeWorkStatus calls onFailure when there is no network or location
     * fails.
     */
    public interface ChangeWorkCallback {
        void onSuccess();

        void onFailure();
    }

    @Override
    public void onNotify(String param) {
        // Keeps the returned dialog in dialogHelper, which the exit_cancel and exit_confirm
        // branches of onClick dismiss.
        dialogHelper = showPasswordDialog(this, param);
    }

    @Override
    public void onWarn(String param) {
        // Dismisses the shared loading dialog first, so an empty message only closes the spinner
        // and shows no toast.
        Buffer_CircleDialog.dismiss();
        if (param.equals("")) {
            return;
        } else {
            ToastUtils.showCenter(this, param);
        }
    }

    @Override
    public void onInfo(String param) {
        // Unlike onWarn, tolerates a null message and dismisses the spinner only if it is showing.
        if (Buffer_CircleDialog.isShowing()) {
            Buffer_CircleDialog.dismiss();
        }

        if (param != null && !param.equals("")) {
            ToastUtils.showCenter(this, param);
        }
    }

    @Override
    public void onStartError(String message) {
        // Same as onInfo, except that a null message is not tolerated.
        if (Buffer_CircleDialog.isShowing()) {
            Buffer_CircleDialog.dismiss();
        }
        if (!message.equals("")) {
            ToastUtils.showCenter(this, message);
        }
    }

    // --------------点击----------------------

    @Override
    public void onClick(View v) {
        // One Intent instance is reused by the branches that navigate; each branch sets its own
        // target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_business_main_bell:
                // The pop-up exists once setupMoreMenu has run during initData; the null check
                // covers clicks before that.
                if (actionPopup != null) {
                    actionPopup.show(v);
                }
                break;
            case R.id.iv_task_map:
                startActivity(new Intent(MainActivity.this, TaskMapActivity.class));
                break;
            case R.id.menu_left:
                // With no stored access token the rider is sent to login instead of opening the
                // drawer; the fast-click guard then drops repeated taps.
                String key = PrefsStore.getString("key", "");
                if (key.equals("")) {
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The drawer is locked closed in initData, so it opens only through this
                // programmatic call; the status bar is tinted to match the drawer on API 21 and
                // above.
                drawerLayout.openDrawer(Gravity.LEFT);
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_FCE7D2));
                }
                break;
            case R.id.btn_assign_confirm:
            case R.id.btn_assign_cancel:
                // Both assign-dialog buttons behave alike: close the dialog, switch to tab 1 and
                // ask that tab to refresh.
                AssignOrderDialog.dismissDialog();
                viewPager.setCurrentItem(1);
                EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                break;

            case R.id.request_cancel:
                // The request_* buttons belong to the GPS prompt shown by onDutyStarted, which
                // sets this activity as their click listener.
                RequestCancelOrder.cancelCurrent();
                break;
            case R.id.request_confirm:
                RequestCancelOrder.cancelCurrent();
                // 打开系统定位设置
                startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), PERMISSION_REQUEST_CODE);
                break;
            case R.id.exit_cancel:
                dialogHelper.dismiss();
                break;
            case R.id.exit_confirm:
                dialogHelper.dismiss();
                // Clearing only the stored password keeps the access token and other preferences;
                // LoginActivity is started on top of this screen.
                PrefsStore.setString("password", "");
                intent.setClass(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {
    }

    public void initMessageFilter() {
        new IntentFilter().addAction(SUCCESS_MESSAGE);
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void Event(CancelOrderEvent event) {
        if (!TextUtils.isEmpty(event.getState())) {
            String result = "" + event.getState();
            try {
                orderJson = new JSONObject(result);
                // Called first so that a cancellation notice can open the cancel screen whatever
                // the code turns out to be.
                showCancelOrder(orderJson);
                String code = orderJson.optString("");
                orderNo = orderJson.optString("order_no");
                String url = orderJson.optString("url");
                informContent = orderJson.optString("inform_content");
                orderType = orderJson.optString("type");
                Log.e(TAG, "" + code + "\n\n\n\n");
                Log.e(TAG, "orderid----------------->: " + orderNo + "\n\n\n\n");
                Log.e(TAG, "url----------------->: " + url + "\n\n\n\n");
                Log.e(TAG, "inform_content1----------------->: " + informContent + "\n\n\n\n");
                Log.e(TAG, "ordertype----------------->: " + orderType + "\n\n\n\n");

                // Handler messages are sent rather than acting directly, so the ring, vibrate and
                // tab-switch logic in uiHandler runs after this method returns.
                switch (code) {
                    case "5":
                        uiHandler.sendEmptyMessage(UPDATE_MSG);
                        break;
                    case "31":
                        uiHandler.sendEmptyMessage(INFORM_NEW_ORDER);
                        break;
                    case "32":
                        // Each of these six assign URLs maps to the same new-order message; any
                        // other URL under code "32" is only logged.
                        if (url.equals("errand.buy.assign.provider.notice")) {
                            uiHandler.sendEmptyMessage(INFORM_MESSAGE_NEWORDER);
                        } else if (url.equals("errand.send.assign.provider.notice")) {
                            uiHandler.sendEmptyMessage(INFORM_MESSAGE_NEWORDER);
                        } else if (url.equals("errand.helper.assign.provider.notice")) {
                            uiHandler.sendEmptyMessage(INFORM_MESSAGE_NEWORDER);
                        } else if (url.equals("biz.send.assign.provider.notice")) {
                            uiHandler.sendEmptyMessage(INFORM_MESSAGE_NEWORDER);
                        } else if (url.equals("biz.send.tmp.assign.provider.notice")) {
                            uiHandler.sendEmptyMessage(INFORM_MESSAGE_NEWORDER);
                        } else if (url.equals("trip.bike.assign.provider.notice")) {
                            uiHandler.sendEmptyMessage(INFORM_MESSAGE_NEWORDER);
                        } else {
                            Log.e(TAG, "自己订单改派给别人--------------->");
                        }
                        if (informContent.contains("")) {
                            RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("android.resource://" + getPackageName() + "")).play();
                        } else {
                            soundUtils.speak(informContent);
                        }
                        break;
                    default:
                        break;
                }
                url.equals("biz.send.user.cancel");
                // Appends the order number to the "look_hint" preference, starting from "0" when
                // it is unset; for order "A1" the first push stores "0A1" and a second order "B2"
                // makes it "0A1B2". It then raises the order-message alert.
                if (url.equals("grab.assign.order.push")) {
                    PrefsStore.setString("look_hint", PrefsStore.getString("look_hint", "0") + orderNo);
                    uiHandler.sendEmptyMessage(INFORM_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs on the thread whose Looper was current when the activity was created, normally the main
     * thread, so the alerts can touch views and start sounds.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Drawer closing is handled before the "is_shops" check, so reload() works even for
            // riders whose "is_shops" value is "0".
            if (msg.what == HANDLER_REFIRSG && drawerLayout != null) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                }
            }

            // Riders whose "is_shops" preference is "0" get no order alerts, and this early return
            // also skips the home-fragment refresh at the end; checkSettledShops can set the value
            // to "1".
            if (PrefsStore.getString("is_shops", "").equals("0")) {
                return;
            }
            switch (msg.what) {
                // Reloads rider info through the presenter and shows a toast that the order is
                // finished.
                case UPDATE_MSG:
                    locationCallbackHelper.getUserInfo();
                    ToastUtils.showCenter(MainActivity.this, "您的订单已经完成!");
                    break;
                // Needs a parsed payload; switches to the order-hall tab and rings or vibrates
                // according to the rider's preferences, unless a countdown is already running.
                case INFORM_NEW_ORDER:
                    if (orderJson != null) {
                        if (countDownRunning) {
                            return;
                        }
                        viewPager.setCurrentItem(0);
                        soundUtils = new SounceUtils(MainActivity.this, "您有新的蜂骑快送订单");
                        if (sharedPreferenceHelper.isRingEnabled()) {
                            Uri notification = Uri.parse("android.resource://" + getPackageName() + "");
                            Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), notification);
                            rt.play();
                        }
                        if (sharedPreferenceHelper.isVibrateEnabled()) {
                            soundUtils.vibrate2();
                        }
                        if (countDownRunning) {
                            countDownTimer = new OrderCountDownTimer(10 * 1000, 1000);
                            countDownTimer.start();
                        }
                    }
                    break;

                // Switches to tab 1 and posts its refresh before alerting; the inner return skips
                // the shared home-fragment refresh below when the activity is still alive.
                case INFORM_MESSAGE:
                    try {
                        if (orderJson != null) {
                            viewPager.setCurrentItem(1);
                            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                            soundUtils = new SounceUtils(MainActivity.this, informContent);
                            if (!isFinishing()) {
                                if (countDownRunning) {
                                    return;
                                }
                                if (sharedPreferenceHelper.isRingEnabled()) {
                                    Uri notification = Uri.parse("android.resource://" + getPackageName() + "");
                                    Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                    rt.play();
                                }
                                if (sharedPreferenceHelper.isVibrateEnabled()) {
                                    soundUtils.vibrate2();
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Alerts only when the payload's flag field is "1". The order number is taken from
                // "orderid", or from "order_no" when that is empty, and the new-order phrase is
                // spoken before the ringtone and vibration.
                case INFORM_REPEAT:
                    try {
                        if (orderJson != null) {

                            JSONObject data = orderJson;
                            if (data.optString("").equals("1")) {
                                orderNo = data.optString("orderid");
                                if (TextUtils.isEmpty(orderNo)) {
                                    orderNo = data.optString("order_no");
                                }

                                if (orderType.equals("1") || orderType.equals("3")) {
                                }

                                viewPager.setCurrentItem(0);
                                Log.e(TAG, "sounceUtils: ----------------------->");
                                soundUtils = new SounceUtils(MainActivity.this, "您有新的蜂骑快送订单");
                                soundUtils.play();
                                if (!isFinishing()) {
                                    if (countDownRunning) {
                                        return;
                                    }
                                    if (sharedPreferenceHelper.isRingEnabled()) {
                                        Uri notification = Uri.parse("android.resource://" + getPackageName() + "");
                                        Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                        rt.play();
                                    }
                                    if (sharedPreferenceHelper.isVibrateEnabled()) {
                                        soundUtils.vibrate2();
                                    }

                                }
                                if (countDownRunning) {
                                    countDownTimer = new OrderCountDownTimer(10 * 1000, 1000);
                                    countDownTimer.start();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

            // Any message not ended by an earlier return re-runs homeFragment.onResume while the
            // stored online status is not "0", so the order hall reloads after each alert.
            if (!PrefsStore.getString("online_status", "0").equals("0") && homeFragment != null) {
                homeFragment.onResume();
            }
            super.handleMessage(msg);
        }
    };

    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("")) {
                RiderUtils.handleAction(context);
            }
        }
    };

    @Override
    public void reload() {
        // A zero delay still goes through the message queue, so the drawer closes after the
        // current callback returns rather than inside it.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(HANDLER_REFIRSG), 0);
    }

    public final void registerNetworkReceiver() {
        // The receiver instance is created once and reused on later calls; it is registered for
        // connectivity changes each time onResume runs.
        if (networkStateReceiver == null) {
            networkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
    }

    public final void registerActionReceiver() {
        // Registered once in initData and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        registerReceiver(actionReceiver, filter);
    }

    /**
     * 判断是否有网络
     *
     * @param ctx
     * @return
     */
    public static boolean isNetworkAvailable(Activity ctx) {
        // Walks every network the ConnectivityManager reports and returns true on the first one in
        // CONNECTED state; for example, mobile DISCONNECTED followed by Wi-Fi CONNECTED returns
        // true at the second entry, and a null manager or an empty array returns false.
        Context context = ctx.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] netWorkInfos = cm.getAllNetworkInfo();
            if (netWorkInfos != null && netWorkInfos.length > 0) {
                for (int i = 0; i < netWorkInfos.length; i++) {
                    Log.i(TAG,
                            "isNetworkAvailable: ===状态===" + netWorkInfos[i].getState() + ""
                                    + netWorkInfos[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (netWorkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Last step of the red-packet chain: posts the record id with the access token and shows a
     * RedPaperDialog with the amount. The spinner is dismissed on both success and error, and
     * parse failures are caught.
     */
    public final void openPackage(String recordId) {
        Buffer_CircleDialog.show(appContext, "", false, null);
        HashMap<String, String> map = new HashMap<>();
        map.put("record_id", recordId);
        map.put("api_version", "1.0");
        map.put("access_token", PrefsStore.getString("key", ""));
        HttpRequests.postRequestWithToken(Urls.openPackageUrl, map, new StringResultListener() {

            @Override
            public void onResult(String result) {
                Buffer_CircleDialog.dismiss();
                try {
                    OpeanPackageBean openPackageBean = JSON.parseObject(result, OpeanPackageBean.class);
                    String amount = openPackageBean.getData().getPackage_amount();
                    Log.i("MainActivity", "" + amount);
                    // Shows the dialog only when the server code is 0 and the amount text is
                    // neither empty nor exactly "0"; for example "1.50" is shown, "0" is not, and
                    // "0.00" is shown because only the exact string "0" is excluded.
                    if (openPackageBean.getCode() == 0 && !TextUtils.isEmpty(amount) && !amount.equals("0")) {
                        new RedPaperDialog(MainActivity.this, "" + amount).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(String e) {
                Buffer_CircleDialog.dismiss();
            }

        });
    }

    /**
     * Entry point used by MessageEvent codes 100, 200 and 300 and by RedpaperEvent; nothing
     * happens unless the "IS_OPEN_PACKAGE" preference is "1".
     */
    public final void openPackageIfEnabled(String orderId) {
        if (PrefsStore.getString("IS_OPEN_PACKAGE", "").equals("1")) {
            queryRecordId(orderId);
        }
    }

    /**
     * Looks up the red-packet record for an order and, when the response's data object carries a
     * non-empty record_id, passes it on to openPackage; a null order id does nothing and shows no
     * spinner.
     */
    public final void queryRecordId(String orderId) {
        if (orderId != null) {
            Buffer_CircleDialog.show(this, "", false, null);
            HashMap<String, String> map = new HashMap<>();

            map.put("order_no", orderId);
            map.put("api_version", "1.0");
            map.put("access_token", PrefsStore.getString("key", ""));
            HttpRequests.postRequestWithToken(Urls.packageUrl, map, new StringResultListener() {

                @Override
                public void onResult(String result) {
                    Buffer_CircleDialog.dismiss();
                    try {
                        // getJSONObject throws when "data" is missing or not an object; the catch
                        // below then swallows it, so no packet is opened.
                        JSONObject data = new JSONObject(result).getJSONObject("data");
                        if (data != null) {
                            String recordId = data.optString("record_id");
                            if (!TextUtils.isEmpty(recordId)) {
                                openPackage(recordId);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String e) {
                    Buffer_CircleDialog.dismiss();

                }
            });
        }
    }

    /**
     * Also ActionListener.onStart, which the location upload reports when it succeeds.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Dismissing here keeps the static loading dialog from staying attached to a screen that
        // is no longer visible.
        super.onStop();
        if (Buffer_CircleDialog.dialog != null && Buffer_CircleDialog.isShowing()) {
            Buffer_CircleDialog.dismiss();
        }
    }

    /**
     * Routes results from three flows. Request 99 with RESULT_OK jumps to tab 1 and refreshes it.
     * Request 1 with result 1 and the isRefresh extra re-counts unread messages after
     * MessageActivity returns. Result code 2000 comes back from the face-capture step and
     * continues going on duty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the drawer fragment because it was added by hand in initView,
        // and this activity also handles the result itself.
        if (leftFragment instanceof Fragment) {
            leftFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK && requestCode == 99) {
            viewPager.setCurrentItem(1);
            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
        }
        if (requestCode == 1 && resultCode == 1 && data != null && data.getBooleanExtra("isRefresh", false)) {
            refreshUnreadMessages();
        }

        AppLogger.logDefault("resultCode:" + resultCode);
        // After face capture, going on duty still needs both fine and coarse location on API 23
        // and above; otherwise a permission request under code 0 is made, and
        // onRequestPermissionsResult sends a grant to startChangeWork.
        if (resultCode == 2000 && data.getBooleanExtra("", false)) {
            AppLogger.logDefault("resultCode: ok");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        && PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (workCallback != null) {
                        changeWorkStatus(1, workCallback);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{}, 0);
                }
            } else {
                if (workCallback != null) {
                    changeWorkStatus(1, workCallback);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Tears down what initData and onResume set up: the action receiver, the EventBus
        // registration, the app manager entry, the speech synthesizer, the polling subscription
        // and the network receiver.
        super.onDestroy();
        onlineFlag = false;
        if (Buffer_CircleDialog.isShowing()) {
            Buffer_CircleDialog.dismiss();
        }
        // 注销动态广播
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (Buffer_CircleDialog.dialog != null && Buffer_CircleDialog.isShowing()) {
            Buffer_CircleDialog.dismiss();
        }
        ActivityRefHolder.clearIfSameActivity(this);
        EventBus.getDefault().unregister(this);
        App.mAppManager.removeActivity(this);
        if (soundUtils != null) {
            soundUtils.releaseSynthesizer();
        }
        if (orderPollSubscription != null && !orderPollSubscription.isUnsubscribed()) {
            orderPollSubscription.unsubscribe();
        }
        // This receiver is registered in onResume and unregistered only here.
        unregisterReceiver(networkStateReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it closes the drawer when open and otherwise does
        // nothing, so this screen never finishes through the back key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (drawerOpenedFlag) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    // 设置状态栏
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                    }

                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(RefreshEvent msg) {
        viewPager.setCurrentItem(1);
        EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(RefreshNewTaskEvent msg) {
        // Calls homeFragment.onResume directly to make the order hall reload, without a lifecycle
        // change.
        homeFragment.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (UPDATE_MSG == messageEvent.getStateCode()) {
            locationCallbackHelper.getUserInfo();
        }
        try {
            String message = (String) messageEvent.getMessage1();
            Log.i(TAG, "onMoonEvent: " + messageEvent.getMessage1() + "code: " + messageEvent.getStateCode());
            switch (messageEvent.getStateCode()) {
                case 100:
                    openPackageIfEnabled(message);
                    break;
                case 200:
                    openPackageIfEnabled(message);
                    break;
                case 300:
                    openPackageIfEnabled(message);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RedpaperEvent messageEvent) {
        // An empty order id is ignored; otherwise the same red-packet chain as for MessageEvent
        // runs.
        if (!TextUtils.isEmpty(messageEvent.getOrderId())) {
            openPackageIfEnabled(messageEvent.getOrderId());
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets the duty flags and repeats the startup loads, since this activity can be brought
        // back with a new intent instead of being re-created.
        setIntent(intent);  // must store the new intent unless getIntent() will return the old one
        dutyEndingFlag = false;
        onlineFlag = true;
        // Passing 2 is the only case in which checkSettledShops updates "is_shops" and shows the
        // settlement-status dialogs.
        checkSettledShops(2);
        startOrderPolling();
        refreshUnreadMessages();
        loadProviderInfo();
        loadRewardDialog();
        // All four flags are true, so every order list is asked to refresh.
        EventBus.getDefault().post(new FragmentRefreshEvent(true, true, true, true));
        if (drawerLayout != null && drawerOpenedFlag) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            // 设置状态栏
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            }
        }
        CrashReport.initCrashReport(getApplicationContext(), "", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 0) {
            if (requestCode == 1) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    ToastUtils.showCenter(this, "请到设置中开启定位权限!");
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startChangeWork();
        } else {
            ToastUtils.showCenter(this, "上班需要开启定位权限!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PickupOrderNumEvent menuEvent) {
        if (pickupOrderBadge == null) {
            pickupOrderBadge = new QBadgeView(this);
            pickupOrderBadge.bindTarget(findViewById(R.id.main_layout2)).setBadgeNumber(menuEvent.getNumber())
                    .setBadgeTextSize(12, true)
                    .setBadgeBackgroundColor(0xFFFF563A)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false);
        } else {
            pickupOrderBadge.bindTarget(findViewById(R.id.main_layout2)).setBadgeNumber(menuEvent.getNumber())
                    .setBadgeTextSize(12, true)
                    .setBadgeBackgroundColor(0xFFFF563A)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DistributionOrderNumEvent menuEvent) {
        if (distributionOrderBadge == null) {
            distributionOrderBadge = new QBadgeView(this);
            distributionOrderBadge.bindTarget(findViewById(R.id.main_layout3_txt)).setBadgeNumber(menuEvent.getNumber())
                    .setBadgeTextSize(12, true)
                    .setBadgeBackgroundColor(0xFFFF563A)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false);
        } else {
            distributionOrderBadge.bindTarget(findViewById(R.id.main_layout3_txt)).setBadgeNumber(menuEvent.getNumber())
                    .setBadgeTextSize(12, true)
                    .setBadgeBackgroundColor(0xFFFF563A)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(NewOrderNumEvent menuEvent) {
        if (newOrderBadge == null) {
            newOrderBadge = new QBadgeView(this);
            newOrderBadge.bindTarget(findViewById(R.id.main_layout1)).setBadgeNumber(menuEvent.getNumber())
                    .setBadgeTextSize(12, true)
                    .setBadgeBackgroundColor(0xFFFF563A)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false);
        } else {
            newOrderBadge.bindTarget(findViewById(R.id.main_layout1)).setBadgeNumber(menuEvent.getNumber())
                    .setBadgeTextSize(12, true)
                    .setBadgeBackgroundColor(0xFFFF563A)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FragmentRefreshEvent menuEvent) {
        menuEvent.getFragmentOrderNewRefreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WorkEvent menuEvent) {
        if (menuEvent.getState()) {
            // 骑手上班了
            if (onlineFlag) {
                onDutyStarted(null);
            }
        } else {
            // 骑手下班了
            dutyEndingFlag = false;
            onDutyStopped(null);
            if (orderPollSubscription != null && !orderPollSubscription.isUnsubscribed()) {
                orderPollSubscription.unsubscribe();
            }
        }
        onlineFlag = false;
    }

    public void showExitDialog(boolean userAgree) {

        // Recording the choice in settledFlag makes a later onDutyStopped send the rider to login
        // and finish this activity.
        settledFlag = userAgree;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            // 设置状态栏
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            }

        }
        final ExitAccountDialog dialog = new ExitAccountDialog(this, true);
        if (!dialog.isDialogShowing()) {
            dialog.show();
        }
        // Confirming calls the server logout through checkLoginStatus and closes the dialog; the
        // dialog's cancel button is left to the dialog itself.
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkLoginStatus();
                dialog.dismiss();
            }
        });
    }

    /**
     * View holder for the pop-up menu rows, stored as the row view's tag so that recycled rows
     * skip the lookups.
     */
    public class MoreItemHolder {
        public TextView titleView;
        public TextView countView;
        public ImageView redPoint;
    }


    @Override
    public void onResume() {
        // Re-registers the network receiver and re-checks rider level and face-capture
        // requirements each time the screen returns to the foreground.
        super.onResume();
        registerNetworkReceiver();
        pushGuideDialog = new ActivityRefHolder(this);
        PrefsStore.getString("userphoto", "");
        loadProviderInfo();
        checkFaceConditions();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // System.gc only suggests a collection to the runtime; it does not force one.
        System.gc();
    }

    @Override
    public void initView() {
        GeoBitmapUtil.onLog("");
        this.locationCallbackHelper = new LocationPresenter(this, this);
        // Resetting this preference lets showCancelOrder open the cancel screen again after a
        // restart.
        PrefsStore.setBoolean("cancel_dialog_is_show", false);
        initLocationClient();
        leftFragment = new DrawerFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frag_left, leftFragment);
        ft.commit();
        shopsPrefs = getSharedPreferences("shops", MODE_PRIVATE);
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        String token = userPrefs.getString("key", "");
        String shopname = shopsPrefs.getString("nickname", "");
        String id = shopsPrefs.getString("identity", "");
        String remove = shopsPrefs.getString("remove", "");
        // Longitude is added before latitude, so the array reads [long, lat]; missing values are
        // stored as empty strings.
        locationArray.put(userPrefs.getString("loclong", ""));
        locationArray.put(userPrefs.getString("loclat", ""));
        locationCallbackHelper.getUserInfo();
        appContext = this;
        sharedPreferenceHelper = new SharedPreferenceHelper(getApplicationContext());
        initMessageFilter();
        // Created here so that onDutyStarted and onDutyStopped always have the same intent to
        // start and stop the service with.
        preventKillIntent = new Intent(this, PreventKillService.class);
        locationCallbackHelper.checkUpdate();
        // Opening the drawer forces the drawer fragment's onResume so its content refreshes; the
        // open and closed callbacks keep drawerOpenedFlag in step with the drawer.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // 抽屉打开
            @Override
            public void onDrawerOpened(View drawerView) {
                leftFragment.onResume();
                drawerOpenedFlag = true;
            }

            // 抽屉关闭
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpenedFlag = false;
            }
        });
    }

    public class OrderCountDownTimer extends CountDownTimer {

        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the flag at the end lets later notices ring and vibrate again.
            countDownRunning = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countDownRunning = true;
            long lastLiveTime = millisUntilFinished / 1000;
        }
    }

    /**
     * Gets a fresh location fix, stores coordinates and address, refreshes the city, then sends
     * start-work for type 1 or stop-work for type 2. Any other type only stores the location. No
     * network or a location error calls callback.onFailure and shows a toast.
     */
    public final void changeWorkStatus(final int type, final ChangeWorkCallback callback) {
        AppLogger.logDefault("changeshopWork:" + type);
        // 获取地址
        locationUtils.startLocating(new GeocodeListener() {

            @Override
            public void onLocationResult(AMapLocation location, LocationSource.OnLocationChangedListener listener, String address) {
                // The network is checked only after a fix arrives; location updates are stopped at
                // once so that the request is sent only once.
                if (isNetworkAvailable(MainActivity.this)) {
                    locationUtils.stopLocating();
                    String userLocation = GeoBitmapUtil.formatLocation("" + location.getLatitude(), "" + location.getLongitude());
                    String fullAddress = location.getCountry() + location.getProvince() + location.getCity() + location.getAddress();
                    // The integer cast makes only latitudes of 1 or more count as valid; for
                    // example 31.23 becomes 31 and is stored, while 0.6 becomes 0 and negative
                    // latitudes stay below 1, so those keep the previous stored pair.
                    if ((int) location.getLatitude() > 0) {
                        PrefsStore.setString("loclat", "" + location.getLatitude());
                        PrefsStore.setString("loclong", "" + location.getLongitude());
                    }
                    PrefsStore.setString("address", fullAddress);
                    updateCity();
                    // Setting dutyEndingFlag first makes the on- or off-duty toast appear once the
                    // server confirms the change.
                    if (type == 1) {
                        dutyEndingFlag = true;
                        changeOnlineStatus(true, userLocation, fullAddress, callback);
                    } else if (type == 2) {
                        dutyEndingFlag = true;
                        changeOnlineStatus(false, userLocation, fullAddress, callback);
                    }
                } else {
                    callback.onFailure();
                    ToastUtils.showCenter(MainActivity.this, "没有可用网络！");
                }
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String address) {

            }

            @Override
            public void onError(String msg) {
                // The spinner is dismissed here as well, because a location error ends the flow
                // before any network call can dismiss it.
                callback.onFailure();
                ToastUtils.showCenter(MainActivity.this, msg);
                if (Buffer_CircleDialog.isShowing()) {
                    Buffer_CircleDialog.dismiss();
                }

            }

        });

    }

    public void requestChangeWork(int type, Intent intent, ChangeWorkCallback callback) {
        // Without a token the caller's intent is reused to open login. Otherwise going on duty may
        // first need face capture (request 2000) and, on API 23 and above, both location
        // permissions before changeWorkStatus runs.
        if (TextUtils.isEmpty(PrefsStore.getString("key", ""))) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Only going on duty (type 1) goes through face capture; the callback is saved so that
        // onActivityResult can resume with it.
        if (type == 1 && faceConditionsMet) {
            workCallback = callback;
            intent.setClass(this, FaceCaptureActivity.class);
            startActivityForResult(intent, 2000);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                changeWorkStatus(type, callback);
            } else {
                // The callback is saved because the permission result arrives later through
                // onRequestPermissionsResult with request code 0.
                workCallback = callback;
                ActivityCompat.requestPermissions(this, new String[]{}, 0);
            }
        } else {
            changeWorkStatus(type, callback);
        }
    }

    @Override
    public void onData(final JSONObject jsonObject) {
        if (Buffer_CircleDialog.isShowing()) {
            Buffer_CircleDialog.dismiss();
        }
        JSONObject content = jsonObject.optJSONObject("data");
        AppLog.log("" + content.toString());
        PrefsStore.setString("shop_names", content.optString("provider_name"));
        PrefsStore.setInt("today_order_count", content.optInt("today_order_count"));
        PrefsStore.setInt("today_income_amount", content.optInt("today_income_amount"));
        PrefsStore.setString("provider_star", content.optString("provider_star"));
        PrefsStore.setString("main_order_mode", content.optString("order_mode"));
        PrefsStore.setString("pick_num", content.optString("auto_pick_num"));
        PrefsStore.setString("max_pick_num", content.optString("max_pick_num"));
        PrefsStore.setString("auto_pick_range", content.optString("auto_pick_range"));
        // optInt returns 0 when "not_finish_count" is missing, so the stored count falls back to
        // 0.
        notFinishCount = 0;
        notFinishCount = content.optInt("not_finish_count");
        PrefsStore.setInt("not_finish_count", notFinishCount);
    }

    @Override
    public void onResult(final int forceType, String version, String description, final String downloadUrl) {
        if (forceType != 0) {
            UpdateDialog.showUpdate(this, description, version, forceType, false, null);
            UpdateDialog.setCancelOnTouchOutside(false);
            UpdateDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (forceType == 1) {
                        return;
                    }
                    if (forceType == 2) {
                        UpdateDialog.cancelCurrent();
                    }
                }
            });
            UpdateDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null download URL makes the confirm button do nothing; otherwise the URL
                    // and force type go to the update screen.
                    if (downloadUrl == null) {
                        return;
                    }
                    Intent intent = new Intent(MainActivity.this, UpdateAppActvity.class);
                    intent.putExtra("url", downloadUrl);
                    intent.putExtra("whetherForceUpdates", forceType);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void initData() {
        onlineFlag = true;
        App.mAppManager.addActivity(this);

        //注册广播
        registerActionReceiver();

        // 注册个推通道
        PushManager.getInstance().initialize(this.getApplicationContext());
        // 判断是否给予消息通知权限
        if (!NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled()) {
            if (permissionDialog != null) {
                permissionDialog = null;
            }
            permissionDialog = new ConfirmDialog2(MainActivity.this, "检测到您没有打开通知权限，是否去设置?", false);
            permissionDialog.show();
            permissionDialog.confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);

                }
            });
            permissionDialog.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss();
                }
            });

        }
        // The guard avoids registering twice, which EventBus reports as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adDialogHelper = ExitDialog.getInstance(this);
        pushGuideDialog = new ActivityRefHolder(this);
        locationUtils = new AMapLocationUtils(this);
        taskOrderText = (TextView) findViewById(R.id.tv_task_order);
        menuLeftLayout = (RelativeLayout) findViewById(R.id.menu_left);
        menuLeftLayout.setOnClickListener(this);
        bellImage = (ImageView) findViewById(R.id.iv_business_main_bell);
        tabLayout = (TabLayout) findViewById(R.id.main_tablayout);
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        messageNumRedView = (TextView) findViewById(R.id.main_message_num_red);
        messageNumRedView.setVisibility(View.GONE);
        taskMapButton = (ImageView) findViewById(R.id.iv_task_map);
        drawerLayout = (DrawerLayout) findViewById(R.id.sell_draw_layout);
        // Locked closed blocks the edge swipe; the menu_left click still opens the drawer
        // programmatically.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        redPointView = (TextView) findViewById(R.id.red_point);
        // Builds the pop-up menu once with count 0; later calls return early because the pop-up
        // already exists.
        setupMoreMenu(0);
        bellImage.setOnClickListener(this);
        taskMapButton.setOnClickListener(this);

        // Fragments must be in fragmentList before setupTabs builds the adapter from it.
        homeFragment = new OrderSeaFragment();
        taskFragment = PickupOrderFragment.newInstance(3);
        historyFragment = PickupOrderFragment.newInstance(4);
        fragmentList.add(homeFragment);
        fragmentList.add(taskFragment);
        fragmentList.add(historyFragment);
        setupTabs();
        startOrderPolling();
        refreshUnreadMessages();
        loadProviderInfo();
        loadRewardDialog();
        loadPopupAd();
        loadActivityLayer();
        // On API 23 and above, a missing location permission only sets the "permission_dialog"
        // preference; no request is made from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestLocation();
            } else {
                PrefsStore.setBoolean("permission_dialog", true);
            }
        } else {
            requestLocation();
        }


    }

    public final void startChangeWork() {
        // Continues a go-on-duty request after permission is granted, using the callback saved in
        // workCallback.
        changeWorkStatus(1, workCallback);
    }

    public final void requestLocation() {
        // Sends device info first, then takes a single fix with a fresh AMapLocationUtils and
        // stores the POI name, province and coordinates; fixes with no city are ignored.
        uploadDeviceInfo();
        final AMapLocationUtils utils = new AMapLocationUtils(this);
        utils.startLocating(new GeocodeListener() {
            @Override
            public void onLocationResult(AMapLocation location, LocationSource.OnLocationChangedListener listener, String address) {
                utils.stopLocating();
                if (location.getCity() != null) {
                    String poiName = location.getPoiName();
                    PrefsStore.setString("preaddr", poiName);
                    PrefsStore.setString("tradingArea", poiName);
                    // Same validity rule as changeWorkStatus: only latitudes whose integer part is
                    // at least 1 are stored.
                    if ((int) location.getLatitude() > 0) {
                        PrefsStore.setString("loclat", "" + location.getLatitude());
                        PrefsStore.setString("loclong", "" + location.getLongitude());
                    }
                    PrefsStore.setString("province", location.getProvince());
                    updateCity();
                }
            }

            @Override
            public void onError(String msg) {
                utils.stopLocating();
            }

            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult, String address) {
            }
        });
    }

    /**
     * Sends app version, device brand, model and OS version with the token; the result is not
     * acted on, and failures are ignored.
     */
    public final void uploadDeviceInfo() {
        String version = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 16384);
            // On a test-server build the version is prefixed with "dev v", so 2.3.1 is sent as
            // "dev v2.3.1"; if the package lookup fails, an empty version is sent.
            version = !ApiConfig.useTestServer ? "" + packageInfo.versionName : "dev v" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("app_type", "4");
        param.put("app_version", "" + version);
        param.put("device_brand", "" + DeviceUtils.getBrand());
        param.put("system_model", "" + DeviceUtils.getModel());
        param.put("system_version", "" + DeviceUtils.getSystemVersion());
        param.put("access_token", PrefsStore.getString("key", ""));
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().uploadDeviceInfo(param), new ApiSubscriber<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                httpResult.isSuccessCode();
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public final void checkFaceConditions() {
        // Asks the server whether face capture is required; code 0 sets faceConditionsMet, and any
        // other code clears it. Unlike other calls, the token falls back to "0" instead of an
        // empty string.
        HashMap<String, Object> param = new HashMap<>();
        param.put("access_token", PrefsStore.getString("key", "0"));
        param.put("api_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getShopFaceConditions(param), new ApiSubscriber<JsonObject>(null) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                int code = jsonObject.get("code").getAsInt();
                AppLogger.logDefault("shopFaceConditionscode:" + code);
                jsonObject.get("message").getAsString();
                if (code == 0) {
                    faceConditionsMet = true;
                } else {
                    faceConditionsMet = false;
                }
            }
        });
    }

    public final void loadRewardDialog() {
        // Shows the reward dialog only when the call succeeds and the bonus money is greater than
        // 0.
        HashMap<String, Object> param = new HashMap<>();
        param.put("access_token", PrefsStore.getString("key", ""));
        param.put("app_version", "1.0");
        param.put("api_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getRewardDialog(param), new ApiSubscriber<HttpResult<RewardDialogBean>>() {
            @Override
            public void onSuccess(HttpResult<RewardDialogBean> httpResult) {
                if (httpResult.isSuccessCode() && httpResult.getData() != null) {
                    RewardDialogBean rewardDialogBean = httpResult.getData();
                    if (rewardDialogBean.getBonus_money() > 0) {
                        new RewardDialog(MainActivity.this, rewardDialogBean).show();
                    }
                }
            }

            @Override
            public void onErrorMessage(String message) {
            }
        });
    }

    public final void loadActivityLayer() {
        // Requests the activity layer for reward id 3 and shows it when the show field is 1; a
        // failed code shows the server message only if ToastUtils allows it.
        HashMap<String, Object> param = new HashMap<>();
        param.put("access_token", PrefsStore.getString("key", ""));
        param.put("api_version", "1.0");
        param.put("reward_id", 3);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getActivityLayer(param), new ApiSubscriber<HttpResult<ActivityLayerBean>>(null) {
            @Override
            public void onSuccess(HttpResult<ActivityLayerBean> activityLayerBeanHttpResult) {
                if (activityLayerBeanHttpResult.isSuccessCode() && activityLayerBeanHttpResult.getData() != null) {
                    activityLayerBean = activityLayerBeanHttpResult.getData();
                    if (activityLayerBean != null && activityLayerBean.getShow() == 1) {
                        activityDialog = new ActivityDialog(MainActivity.this, activityLayerBean);
                        activityDialog.show();
                    }
                } else {
                    ToastUtils.showIfEnabled(MainActivity.this, "" + activityLayerBeanHttpResult.getMessage());
                }
            }
        });

    }

    /**
     * Looks up the city for the stored coordinates and saves the first result's city name; a
     * logged-out rider gets no call.
     */
    public final void updateCity() {
        if (!AccountUtil.isLoggedIn()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The location is sent as a bracketed longitude-then-latitude pair; for stored values
        // 120.15 and 30.28 it becomes "[120.15,30.28]".
        params.put("location", "[" + PrefsStore.getString("loclong", "") + "," + PrefsStore.getString("loclat", "") + "]");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getCityByLocation(params), new ApiSubscriber<JsonObject>() {

            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject jsonResultObject = new JSONObject(jsonObject.toString());
                    int code = jsonResultObject.optInt("code", -1);
                    String jsonMsg = jsonResultObject.optString("message");
                    String result = jsonResultObject.optString("data");
                    if (result != null) {
                        List<CityBean> cityList = JSON.parseArray(jsonResultObject.optString("data"), CityBean.class);
                        // Only the first city entry is used, and only if it carries an address
                        // component.
                        if (cityList != null && cityList.size() > 0 && cityList.get(0).getAddressComponent() != null) {
                            PrefsStore.setString("city", "" + cityList.get(0).getAddressComponent().getCity());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final AMapLocationClientOption createLocationOption() {
        // Continuous high-accuracy updates every 20 seconds with reverse-geocoded addresses, Wi-Fi
        // scanning and cached fixes allowed.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        option.setInterval(20000);//每20秒定位一次
        option.setNeedAddress(true);//返回逆地理地址信息
        option.setOnceLocation(false);//持续定位
        option.setOnceLocationLatest(false);
        // setLocationProtocol is static, so it applies to every AMapLocationClient in the process,
        // not only this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        return option;
    }

    public final void initLocationClient() {
        // Each call creates a new client, but the option and the static GeocodeSearch are built
        // only once.
        amapLocationClient = new AMapLocationClient(this);
        if (locationOption == null) {
            locationOption = createLocationOption();
        }
        amapLocationClient.setLocationOption(locationOption);
        // Location updates go to the presenter; they start only when onDutyStarted calls
        // startLocation.
        amapLocationClient.setLocationListener(locationCallbackHelper);
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
        }
    }

    /**
     * 加载骑手信息，标签信息
     */
    public final void loadProviderInfo() {
        // Saves the rider level when the server returns one and then checks whether a level tip
        // must be shown.
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getProviderInfo(params), new ApiSubscriber<HttpResult<InfoBean>>() {
            @Override
            public void onSuccess(HttpResult<InfoBean> infoBeanHttpResult) {
                if (infoBeanHttpResult.isSuccessCode() && infoBeanHttpResult.getData() != null) {
                    InfoBean infoBean = infoBeanHttpResult.getData();
                    if (infoBean.getProvider() != null && !TextUtils.isEmpty(infoBean.getProvider().getLevel())) {
                        PrefsStore.setString("level", "" + infoBean.getProvider().getLevel());
                        checkLevelTip();
                    }
                }
            }
        });

    }

    /**
     * Reads the unread message count from the response data and shows the red badge when it is
     * above 0, hides it at 0, and leaves it unchanged when the call fails.
     */
    public final void refreshUnreadMessages() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.getString("key", ""));
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getUnreadMessageCount(params), new ApiSubscriber<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                if (httpResult.isSuccessCode() && httpResult.getData() != null) {
                    try {
                        if (!TextUtils.isEmpty("" + httpResult.getData().toString())) {
                            // The data is turned into text and parsed as an int; text that is not
                            // an integer, such as "2.0", throws here and is caught, so the badge
                            // keeps its previous state.
                            int count = Integer.parseInt(httpResult.getData().toString());
                            if (count > 0) {
                                messageNumRedView.setVisibility(View.VISIBLE);
                            } else {
                                messageNumRedView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    public final void checkLevelTip() {
        // Looks up the level-tip row for the stored mobile number in the local greenDAO database
        // and shows the tip only when its tip flag is 1 and its level is from 1 to 7.
        daoSession = App.getInstances().getDaoSession();
        levelTipDao = daoSession.getLevelTipBeanDao();
        LevelTipBean levelTipBean = levelTipDao.queryBuilder().where(LevelTipBeanDao.Properties.Phone.eq(PrefsStore.getString("mobile", ""))).unique();
        // For example, a row with tip flag 1 and level 3 shows the dialog; level 0 or 8, or a tip
        // flag of 0, shows nothing.
        if (levelTipBean != null && levelTipBean.getIs_tip() == 1 && levelTipBean.getLevel() >= 1 && levelTipBean.getLevel() <= 7) {
            // The dialog is built once per activity with the first level found; later checks show
            // the same instance again.
            if (levelTipDialog == null) {
                levelTipDialog = new LevelTipDialog(this, levelTipBean.getLevel(), this);
                levelTipDialog.showDialog();
            } else {
                levelTipDialog.showDialog();
            }
        }
    }

    /**
     * Requests a pop-up ad for the rider's city; when a picture URL comes back, Glide decodes it
     * as a bitmap and the dialog is sized from the bitmap's width and height.
     */
    public final void loadPopupAd() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", PrefsStore.getString("key", ""));
        params.put("api_version", "1.0");
        params.put("user_id", PrefsStore.getString("user_id", ""));
        params.put("city_name", "" + PrefsStore.getString("city", ""));
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getPopupAd(params), new ApiSubscriber<HttpResult<PopupAdBean>>() {
            @Override
            public void onSuccess(final HttpResult<PopupAdBean> stringHttpResult) {
                if (stringHttpResult.isSuccessCode() && stringHttpResult.getData() != null) {
                    if (!TextUtils.isEmpty(stringHttpResult.getData().getPic_url())) {
                        Glide.with(MainActivity.this).asBitmap().load(stringHttpResult.getData().getPic_url()).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                int width = resource.getWidth();
                                PopupAdDialog popupAdDialog = new PopupAdDialog(MainActivity.this, stringHttpResult.getData(), width, resource.getHeight());
                                popupAdDialog.show();
                            }
                        });
                    }
                }
            }

        });
    }

    public final void setupTabs() {
        // Builds the pager adapter from fragmentList and attaches the tab layout. Reselecting tab
        // 1 or 2 scrolls that list to the top, and selecting page 0 or 1 posts a refresh for that
        // page only.
        Log.e(TAG, "shop_status: " + shopStatus);
        String typeId = PrefsStore.getString("type_id", "");
        if (!TextUtils.isEmpty(typeId) && typeId.equals("144")) {
            tabTitles = new String[]{"", "", ""};
        } else {
            tabTitles = new String[]{"", "", ""};
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    taskFragment.scrollToTop();
                } else if (tab.getPosition() == 2) {
                    historyFragment.scrollToTop();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 2 keeps all pages alive while any one is shown, so
        // switching tabs does not re-create fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The four flags of FragmentRefreshEvent pick which list to refresh; page 2 is not
                // refreshed on selection.
                if (position == 0) {
                    EventBus.getDefault().post(new FragmentRefreshEvent(true, false, false, false));
                } else if (position == 1) {
                    EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));

                }
                if (position == 0) {
                    taskOrderText.setText("");
                } else if (position == 1) {
                    taskOrderText.setText("");
                } else if (position == 2) {
                    taskOrderText.setText("");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Builds the three-item pop-up menu (messages, activities, log out) and its click handling.
     * Because the method returns once the pop-up exists, only the count from the first call is
     * used.
     */
    public final void setupMoreMenu(final int count) {
        if (actionPopup != null) {
            return;
        }
        actionPopup = new ActionPopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionPopup.addItem(new ActionItem(this, "", true, 2));
        actionPopup.addItem(new ActionItem(this, "活动", false));
        actionPopup.addItem(new ActionItem(this, "退出登录", false));
        actionPopup.setItemViewProvider(new ActionPopupWindow.ItemViewProvider() {

            @Override
            public View createItemView(int position, View contentView, ViewGroup parent, ArrayList<ActionItem> items) {
                // Standard view-holder reuse: a new row is inflated and tagged only when no
                // recycled view is passed in.
                if (contentView == null) {
                    moreItemHolder = new MoreItemHolder();
                    contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_business_main_more, null);
                    moreItemHolder.titleView = (TextView) contentView.findViewById(R.id.tv_item_new);
                    moreItemHolder.countView = (TextView) contentView.findViewById(R.id.tv_item_new_count);
                    moreItemHolder.redPoint = (ImageView) contentView.findViewById(R.id.iv_red_point);
                    contentView.setTag(moreItemHolder);
                } else {
                    moreItemHolder = (MoreItemHolder) contentView.getTag();
                }
                moreItemHolder.titleView.setText(items.get(position).mTitle);
                // The first row shows its count view only when the item allows counts and the
                // captured count is above 0; the second row shows the red point only while
                // unreadCount is above 0; the third row hides it.
                if (position == 0) {
                    if (items.get(position).isShowCount) {
                        if (count > 0) {
                            moreItemHolder.countView.setVisibility(View.VISIBLE);
                            moreItemHolder.countView.setText("" + items.get(position).count);
                        }
                    } else {
                        moreItemHolder.countView.setVisibility(View.GONE);
                    }
                } else if (position == 1) {
                    if (unreadCount > 0) {
                        moreItemHolder.redPoint.setVisibility(View.VISIBLE);
                    }
                } else {
                    moreItemHolder.redPoint.setVisibility(View.GONE);
                }
                return contentView;
            }
        });
        actionPopup.setItemClickListener(new ActionPopupWindow.OnActionItemClickListener() {

            @Override
            public void onItemClick2(ActionItem item, int position) {
                Intent intent = new Intent();
                // Messages open with request code 1, so onActivityResult can refresh the unread
                // badge when the message screen reports a change.
                switch (position) {
                    case 0:
                        intent.setClass(MainActivity.this, MessageActivity.class);
                        intent.putExtra("is_shops", 1);
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        intent.setClass(MainActivity.this, PutUrlWebViewActivity.class);
                        // The activity page URL is the stored web domain plus the activity list
                        // path and the stored city as a query parameter.
                        intent.putExtra("url", PrefsStore.getString("web_view_domain", "") + "/activity/provider-activity-list?city=" + PrefsStore.getString("city", ""));
                        startActivity(intent);
                        break;
                    case 2:
                        showExitDialog(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public final void changeOnlineStatus(final boolean onlineState, String location, String adress, final ChangeWorkCallback callback) {
        // Sends start-work or stop-work with the location and address. On code "0" it updates the
        // online preferences, starts or stops duty services and polling, posts WorkEvent and a
        // refresh of tab 0, then calls callback.onSuccess. Code "20000" logs the rider out.
        HashMap<String, Object> param = new HashMap<>();
        param.put("access_token", PrefsStore.getString("key", ""));
        param.put("api_version", "1.1");
        param.put("user_location", location);
        param.put("user_address", adress);

        Observable observable;
        // Both requests share the same parameters and differ only in the service method chosen
        // here.
        if (onlineState) {
            observable = RetrofitClient.getInstance().createService().startWork(param);
        } else {
            observable = RetrofitClient.getInstance().createService().stopWork(param);
        }

        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(MainActivity.this, ((ViewGroup) findViewById(R.id.main_rootview)));
        builder.setMessage("");
        final LoadingView loading = builder.build();
        RetrofitClient.subscribe(observable, new ApiSubscriber<JsonObject>(loading) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (onlineState) {
                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Any code other than "0" or "20000" shows the server message; a response
                        // without "code" or "message" throws and ends in an empty toast call,
                        // which only dismisses the spinner.
                        switch (code) {
                            case "0":
                                PrefsStore.setString("online_status", "1");
                                PrefsStore.setBoolean("is_online", true);
                                onDutyStarted(object);
                                EventBus.getDefault().post(new WorkEvent(true));
                                EventBus.getDefault().post(new FragmentRefreshEvent(true, false, false, false));
                                startOrderPolling();
                                callback.onSuccess();
                                break;
                            case "20000":
                                AccountUtil.logout();
                                break;
                            // On these paths neither callback method runs, so a caller waiting on
                            // the callback hears nothing.
                            default:
                                showMessageToast(message);
                                break;
                        }

                    } catch (Exception e) {
                        showMessageToast("");
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        String code = object.getString("code");
                        String message = object.getString("message");
                        switch (code) {
                            case "0":
                                PrefsStore.setBoolean("is_online", false);
                                onDutyStopped(object);
                                // Both the "0" key and the "online_status" key are set to "0"; the
                                // poll and the home-fragment refresh read "online_status".
                                PrefsStore.setString("0", "0");
                                PrefsStore.setString("online_status", "0");
                                EventBus.getDefault().post(new WorkEvent(false));
                                EventBus.getDefault().post(new FragmentRefreshEvent(true, false, false, false));
                                // Stopping the poll here keeps it from re-checking the status once
                                // the rider is off duty.
                                if (orderPollSubscription != null && !orderPollSubscription.isUnsubscribed()) {
                                    orderPollSubscription.unsubscribe();
                                }
                                callback.onSuccess();
                                break;
                            case "20000":
                                AccountUtil.logout();
                                break;
                            default:
                                showErrorToast(message);
                                break;
                        }
                    } catch (Exception e) {
                        showErrorToast("");
                    }
                }
            }

            @Override
            public void onErrorMessage(String message) {
                loading.hide();
                showMessageToast(message);
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                loading.hide();
                showMessageToast("没有可用网络！");
            }

        });

    }

    /**
     * Cancels any previous poll and, for a logged-in rider, starts an interval that first fires
     * after 2 seconds and then every 30 seconds (2 s, 32 s, 62 s, and so on). RxJava's interval
     * emits on its computation scheduler by default, so onNext does not run on the main thread.
     */
    public final void startOrderPolling() {
        if (orderPollSubscription != null && !orderPollSubscription.isUnsubscribed()) {
            orderPollSubscription.unsubscribe();
        }
        if (!AccountUtil.isLoggedIn()) {
            return;
        }
        // 每30秒刷新一次在线状态并上传位置
        orderPollSubscription = Observable.interval(2L, 30L, TimeUnit.SECONDS).subscribe(new rx.Observer<Long>() {

            @Override
            public void onNext(Long number) {
                // While the stored state is online, each tick re-checks the server status and
                // uploads the stored location. Once it is offline and onlineFlag is still set,
                // duty services stop and the poll cancels itself.
                if (AccountUtil.isOnlineStatus()) {
                    Log.d("", "接收到了事件" + number);
                    AppLogger.logDefault("=================" + number);
                    refreshOnlineStatus();
                    updateLocation();
                } else if (onlineFlag) {
                    onDutyStopped(null);
                    if (orderPollSubscription != null && !orderPollSubscription.isUnsubscribed()) {
                        orderPollSubscription.unsubscribe();
                    }
                }

            }

            @Override
            public void onCompleted() {
                Log.d("", "对Complete事件作出响应");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("", "对Error事件作出响应");
            }

        });

    }

    public void refreshOnlineStatus() {
        // A missing login logs the rider out at once instead of polling; otherwise the server's
        // online status is saved and the rest of the screen is told through WorkEvent.
        if (!AccountUtil.isLoggedIn()) {
            AccountUtil.logout();
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("access_token", PrefsStore.getString("key", ""));
        param.put("api_version", "1.1");
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOnlineStatus(param), new ApiSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String code = object.getString("code");
                    String message = object.getString("message");
                    switch (code) {
                        case "0":
                            OnLineBean onLineBean = JSON.parseObject(object.optString("data"), OnLineBean.class);
                            // The server value replaces the shopStatus field and the
                            // "online_status" preference, which later ticks and uiHandler read.
                            shopStatus = onLineBean.online_status;
                            PrefsStore.setString("online_status", shopStatus);// 骑手在线状态
                            // A status of "0" from the server stops duty silently (dutyEndingFlag
                            // is cleared first) and ends the poll.
                            if ("0".equals(shopStatus)) {
                                PrefsStore.setBoolean("is_online", false);
                                EventBus.getDefault().post(new WorkEvent(false));
                                dutyEndingFlag = false;
                                onDutyStopped(null);
                                if (orderPollSubscription != null && !orderPollSubscription.isUnsubscribed()) {
                                    orderPollSubscription.unsubscribe();
                                }
                                AppLogger.logDefault("shop_status========下班：" + shopStatus);
                            } else {
                                // Any other status counts as online; WorkEvent(true) is posted on
                                // every such tick.
                                PrefsStore.setBoolean("is_online", true);
                                EventBus.getDefault().post(new WorkEvent(true));
                                AppLogger.logDefault("shop_status========上班：" + shopStatus);
                            }
                            break;
                        default:
                            ToastUtils.showShort(MainActivity.this, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetworkError() {
            }

        });

    }

    public void checkLoginStatus() {
        // Calls the server logout and, on code "0", clears the local session through AccountUtil;
        // other codes show the server message, and parse errors are ignored.
        HashMap<String, Object> param = new HashMap<>();
        param.put("access_token", PrefsStore.getString("key", ""));
        param.put("api_version", "1.0");
        LoadingView.LoadingViewBuilder builder = new LoadingView.LoadingViewBuilder(MainActivity.this, ((ViewGroup) findViewById(R.id.main_rootview)));
        builder.setMessage("");
        LoadingView loading = builder.build();
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().logout(param), new ApiSubscriber<JsonObject>(loading) {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("0")) {
                        AccountUtil.logout();
                    } else {
                        ToastUtils.showCenter(MainActivity.this, "" + message);
                    }
                } catch (Exception e) {
                }
            }

        });
    }


    /**
     * 检查普通商户的入驻状态
     */
    public final void checkSettledShops(final int isNotify) {
        // Reads the errand and truck settlement statuses and stores each under its own preference
        // key. With isNotify 2 it also marks the rider as a shop rider and shows a status dialog
        // for each status containing "4".
        if (TextUtils.isEmpty(PrefsStore.getString("key", ""))) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("api_version", "2.0");
        param.put("access_token", PrefsStore.getString("key", ""));
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getSettledInfo(param), new ApiSubscriber<HttpResult<SettledInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<SettledInfoBean> httpResult) {
                String shopStatus1 = "";
                String shopStatus;
                // A missing errand status is treated as an empty string so that the contains
                // checks below do not fail; the truck status also starts out empty.
                if (httpResult != null && httpResult.getData() != null && httpResult.getData().getErrand() != null
                        && !TextUtils.isEmpty(httpResult.getData().getErrand().getShops_status())) {
                    shopStatus = httpResult.getData().getErrand().getShops_status();
                    PrefsStore.setString("shops_status1", "" + shopStatus);
                } else {
                    shopStatus = "";
                }
                if (httpResult != null && httpResult.getData() != null && httpResult.getData().getTruck() != null
                        && !TextUtils.isEmpty(httpResult.getData().getTruck().getShops_status())) {
                    shopStatus1 = httpResult.getData().getTruck().getShops_status();
                    PrefsStore.setString("shops_status2", "" + shopStatus1);
                }
                // Only onNewIntent passes 2, so the first launch stores the statuses without
                // changing "is_shops" or showing dialogs.
                if (isNotify == 2) {
                    // Substring checks: "1" or "41" sets "is_shops" to "1", and "4" or "41" opens
                    // a dialog, so a single status can do both.
                    if (shopStatus.contains("1") || shopStatus1.contains("1")) {
                        PrefsStore.setString("is_shops", "1");
                    }
                    if (shopStatus.contains("4")) {
                        SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(MainActivity.this, 2);
                        settledInStatusDialog.setSubStatus(1);
                        settledInStatusDialog.show();
                    }
                    if (shopStatus1.contains("4")) {
                        SettledInStatusDialog settledInStatusDialog = new SettledInStatusDialog(MainActivity.this, 2);
                        settledInStatusDialog.setSubStatus(2);
                        settledInStatusDialog.show();
                    }
                }

            }
        });
    }

    /**
     * Acts only on payloads whose integer type field is 3. It needs both cancel_type and order_no,
     * fetches the order detail and opens CancelOrderActivity with it, marked to finish.
     */
    public final void showCancelOrder(JSONObject jsonObject) {
        if (jsonObject.optInt("") != 3) {
            return;
        }
        // Skipped while another order-detail screen reports itself as showing, so the cancel
        // screen is not stacked on top of it.
        if (App.isIsShowingDetail()) {
            return;
        }
        String orderNumber = jsonObject.optString("order_no");
        final String cancelType = jsonObject.optString("cancel_type");
        if (!TextUtils.isEmpty(cancelType) && !TextUtils.isEmpty(orderNumber)) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("api_version", "1.5");
            param.put("access_token", PrefsStore.getString("key", ""));
            param.put("order_no", orderNumber);
            String detailUrl = ApiConfig.baseUrl + "order/order-detail";
            RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getOrderDetail(param), new ApiSubscriber<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                    AppLogger.logDefault("" + result.toString());
                    OrderDetailBean orderDetailBean = JSON.parseObject(result.toString(), OrderDetailBean.class);
                    // The "cancel_dialog_is_show" preference stops a second cancel screen while
                    // one is already showing; initView resets it to false.
                    if (orderDetailBean != null && orderDetailBean.getData() != null && !PrefsStore.getBoolean("cancel_dialog_is_show", false)) {
                        Intent intent = new Intent(MainActivity.this, CancelOrderActivity.class);
                        intent.putExtra("OrderDetailBean", orderDetailBean);
                        intent.putExtra("cancel_type", cancelType);
                        intent.putExtra("isFinish", true);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    public void showMessageToast(String message) {
        // Always dismisses the shared spinner first; an empty message then shows nothing.
        Buffer_CircleDialog.dismiss();
        if (message.equals("")) {
            return;
        } else {
            ToastUtils.showCenter(this, message);
        }

    }

    public void showErrorToast(String message) {
        // Same behaviour as showMessageToast; it is kept separate for the off-duty error path.
        Buffer_CircleDialog.dismiss();
        if (message.equals("")) {
            return;
        } else {
            ToastUtils.showCenter(this, message);
        }

    }

    /**
     * 骑手上班动作
     *
     * @param data
     */
    public void onDutyStarted(JSONObject data) {
        // Logs the on-duty event, starts the keep-alive and prevent-kill services and the AMap
        // location updates, shows the greeting toast only when dutyEndingFlag is set, and asks the
        // rider to turn on GPS when it is off.
        GeoBitmapUtil.onEvent("workable", "onduty", "yes", "mainactivity");
        Buffer_CircleDialog.dismiss();
        locationServiceIntent = new Intent(this, KeepAliveService.class);
        startService(locationServiceIntent);
        // From Android 8.0 on, a background-started service must use startForegroundService and
        // then call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(preventKillIntent);
        } else {
            startService(preventKillIntent);
        }

        if (amapLocationClient != null) {
            amapLocationClient.startLocation();
        }
        if (dutyEndingFlag) {
            ToastUtils.showCenter(this, "忙碌的一天开始啦,加油!");
        }
        // The GPS prompt's buttons are routed to this activity's onClick, where confirm opens the
        // system location settings.
        if (!GpsUtils.isGpsEnabled(this)) {
            RequestCancelOrder.showRequestCancel(MainActivity.this, "开启GPS后,订单能更准确的推送哦!", false, null);
            RequestCancelOrder.titleText.setText("");
            RequestCancelOrder.cancelButton.setText("");
            RequestCancelOrder.confirmButton.setText("");
            RequestCancelOrder.cancelButton.setOnClickListener(MainActivity.this);
            RequestCancelOrder.confirmButton.setOnClickListener(MainActivity.this);
        }
    }

    /**
     * 骑手下班动作
     *
     * @param data
     */
    public void onDutyStopped(JSONObject data) {
        // Undoes onDutyStarted: stops both services and location updates. preventKillIntent is
        // kept for the next start, while the location service intent is cleared after stopping.
        if (preventKillIntent != null) {
            stopService(preventKillIntent);
        }
        if (locationServiceIntent != null) {
            stopService(locationServiceIntent);
            locationServiceIntent = null;
        }
        if (amapLocationClient != null) {
            amapLocationClient.stopLocation();
        }
        if (dutyEndingFlag) {
            ToastUtils.showCenter(this, "下班时间,好好休息吧!");
        }
        // After the rider chose to log out from the menu, stopping duty also leaves this screen
        // for login.
        if (settledFlag) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Uploads the last stored coordinates through the presenter, formatted from latitude and
     * longitude; when either value is still empty, it only logs and sends nothing.
     */
    public final void updateLocation() {
        final String latitude = PrefsStore.getString("loclat", "");
        final String longitude = PrefsStore.getString("loclong", "");
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            AppLog.log("---------坐标为null-----------");
        } else {
            locationCallbackHelper.uploadLocation(GeoBitmapUtil.formatLocation(latitude, longitude));
        }
    }

}
