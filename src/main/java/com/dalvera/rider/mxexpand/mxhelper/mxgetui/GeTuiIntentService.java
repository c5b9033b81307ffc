/*
 * Receives callbacks from the igexin push SDK and turns transparent messages into in-app reactions
 * for a logged-in rider. onReceiveMessageData parses the JSON payload and drops it if it is
 * addressed to another rider. It then dispatches on the payload's "glx" code to popup activities,
 * EventBus events, a broadcast, spoken or ringtone alerts via playSound, and system notifications.
 * handleOrderUrl adds a second dispatch keyed on the payload's "url", raising order notifications
 * through showOrderNotification. The fields context, pushData and currentPage are shared state:
 * onReceiveMessageData and handleOrderUrl set them, and playSound, showNotification and
 * showOrderNotification read them, so those helpers rely on that setup having run first.
 */
package com.dalvera.rider.mxexpand.mxhelper.mxgetui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalvera.rider.R;
import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.RefreshEvent;
import com.dalvera.rider.bean.RefreshNewTaskEvent;
import com.dalvera.rider.eventbus.CancelOrderEvent;
import com.dalvera.rider.eventbus.FragmentRefreshEvent;
import com.dalvera.rider.mxexpand.mxhelper.mxbaiduspeak.SounceUtils;
import com.dalvera.rider.mxexpand.mxview.mxweb.ActiveDetailActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.WebViewActivity;
import com.dalvera.rider.mxhome.DispatchOrderTipActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxhome.PushNewOrderTipActivity;
import com.dalvera.rider.mxlaunch.SplashActivity;
import com.dalvera.rider.order.ShowUserPayMessageActivity;
import com.dalvera.rider.utils.SharedPreferenceHelper;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import app.config.Urls;
import app.util.AccountUtil;
import app.util.AppLogger;
import app.util.GeoBitmapUtil;
import app.util.RiderUtils;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiIntentService extends GTIntentService {
    /**
     * Set only inside playSound when vibration is enabled; holds the system vibrator used for the
     * 4000 ms buzz.
     */
    public Vibrator vibrator;
    /**
     * Speech helper, recreated on every playSound call with this service as its context.
     */
    public SounceUtils sounds;
    /**
     * Set to App.context at the start of onReceiveMessageData; playSound and the builder in
     * showNotification read it, so they must run after that assignment.
     */
    public Context context;
    /**
     * Reloaded from the "backstage" preference for each message; when true, glx "1" and "3"
     * messages get a second round of handling after the main dispatch.
     */
    public boolean backstage = false;
    /**
     * The payload currently being handled; showNotification and showOrderNotification read it
     * directly instead of taking it as an argument, so it must hold the current message before
     * they run.
     */
    public JSONObject pushData = null;
    /**
     * Copied from the payload's "current_page" by handleOrderUrl and forwarded as the
     * "current_page_type" extra by showOrderNotification.
     */
    public String currentPage;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // Re-runs SDK initialization on every online-state change, whether the client went online
        // or offline.
        PushManager.getInstance().initialize(context);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is only logged here, not stored.
        AppLogger.logDefault("onReceiveClientId -> clientid = " + clientid);
    }

    /**
     * Guards run in order: logged in, non-null payload, push enabled in settings, valid JSON,
     * matching rider id; failing any of them ends handling with nothing beyond logging. The
     * message then goes through the glx dispatch and, if backstage is set, a second pass.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        AppLogger.logError("GeTuiIntentService", "onReceiveMessageData -> clientid = " + msg.toString());
        // The helpers use this field rather than the callback's context, so it is assigned before
        // anything else.
        this.context = App.context;
        backstage = GeoBitmapUtil.SpHelper.getBoolean("backstage", false);
        if (!AccountUtil.isLoggedIn()) {
            return;
        }
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decodes with the platform default charset, since no encoding is given.
            String data = new String(payload);
            Log.e("GeTuiIntentService", "onReceiveClientId -> data = " + data);
            SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(App.context);
            // Riders who turned pushes off in settings get nothing: no parse, no event, no sound.
            if (sharedPreferenceHelper.isPushEnabled()) {
                try {
                    // A payload that is not JSON throws JSONException here, which is caught at the
                    // end, so the message is dropped.
                    pushData = new JSONObject(data);
                    GeoBitmapUtil.AppLog.log(pushData.toString());
                    String provider_user_id = pushData.optString("provider_user_id");
                    String push_role = pushData.optString("push_role");
                    String inform_content = pushData.optString("inform_content");
                    String url = pushData.optString("url");
                    AppLogger.logDefault("推送数据object===" + pushData.toString());

                    // A payload naming a rider is dropped unless provider_user_id equals the
                    // stored "user_id"; a payload without provider_user_id goes on for everyone.
                    // Example: payload "42" with stored "42" continues, with stored "7" returns.
                    if (!TextUtils.isEmpty(provider_user_id)) {
                        if (!provider_user_id.equals(GeoBitmapUtil.SpHelper.getString("user_id", ""))) {
                            return;
                        }
                        if (!TextUtils.isEmpty(push_role)) {
                            if (push_role.equals("provider"))
                                ;
                        }
                    }
                    // optString gives "" for a missing key, so glx is never null and a message
                    // without a code matches no branch.
                    String glx = pushData.optString("glx");
                    // Posted for every parsed message before the glx dispatch, so subscribers also
                    // see payloads that no branch handles.
                    EventBus.getDefault().post(new CancelOrderEvent(pushData.toString()));
                    // New-order push: besides being logged in, the rider must be online.
                    if ("1".equals(glx)) {//新订单
                        if (!AccountUtil.isLoggedIn()) {
                            return;
                        } else {
                            if (!AccountUtil.isOnlineStatus()) {
                                return;
                            }
                        }
                        // optInt yields 0 when id_window is absent or not numeric, so the
                        // full-screen prompt opens only when the payload asks for it;
                        // id_window_time becomes the prompt's window time.
                        if (pushData.optInt("id_window") > 0) {
                            int id_window_time = pushData.optInt("id_window_time");
                            String order_no = pushData.optString("order_no");
                            Intent intent = new Intent(context, PushNewOrderTipActivity.class);
                            intent.putExtra("order_no", order_no);
                            intent.putExtra("window_time", id_window_time);
                            // Starting an activity from a service context needs NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            Log.e("GeTuiIntentService", "新订单----------------> startActivity" + order_no);
                        }
                        // Ringtone first, then the order notification via handleOrderUrl, then the
                        // refresh event with only its first flag set.
                        playSound(glx, inform_content);
                        handleOrderUrl(context, pushData);
                        EventBus.getDefault().post(new FragmentRefreshEvent(true, false, false, false));
                        System.currentTimeMillis();
                    } else if ("3".equals(glx)) {//用户申请取消订单
                        if (!AccountUtil.isLoggedIn()) {
                            return;
                        }
                        playSound(glx, inform_content);
                        handleOrderUrl(context, pushData);
                        EventBus.getDefault().post(new FragmentRefreshEvent(true, false, false, false));
                    } else if ("32".equals(glx) || "33".equals(glx)) {//改派给别人
                        Log.e("GeTuiIntentService", "改派给别人----------------isLogin >" + AccountUtil.isLoggedIn());
                        if (!AccountUtil.isLoggedIn()) {
                            return;
                        }
                        Log.e("GeTuiIntentService", "改派给别人----------------backstage >" + backstage);

                        EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                        if (glx.equals("32")) {
                            Log.e("GeTuiIntentService", "改派给别人---------------->xxx" + pushData.toString());
                            // The prior-notice URL, compared ignoring case, skips the popup but
                            // still speaks and notifies.
                            if (!url.equalsIgnoreCase("errand.reassign.previous.notice")) {
                                String order_no = pushData.optString("order_no");
                                Intent intent = new Intent(context, DispatchOrderTipActivity.class);
                                intent.putExtra("order_no", order_no);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                Log.e("GeTuiIntentService", "改派给别人----------------> startActivity" + order_no);
                            }
                            // Type "0" only speaks, and only a non-empty text; it neither vibrates
                            // nor goes through isRecentlyPlayed.
                            playSound("0", inform_content);
                            String title = pushData.optString("inform_content");
                            String text = pushData.optString("inform_content");
                            // Arguments run title, content, ticker: the fixed title, with
                            // inform_content as both body and ticker.
                            showNotification(context, "派送订单", text, title);
                        }
                        // Broadcast with action "com.dalvera.rider" carrying the raw payload
                        // string for receivers registered for that action.
                        Intent intent = new Intent();
                        intent.putExtra("title", "示例速递");
                        intent.putExtra("msg", pushData.optString("inform_content"));
                        intent.putExtra("data", data);
                        intent.setAction("com.dalvera.rider");
                        sendBroadcast(intent);
                    } else if ("66".equals(glx)) {//订单求助
                        if (!AccountUtil.isLoggedIn()) {
                            return;
                        }
                        EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                        if (glx.equals("66")) {
                            Log.e("GeTuiIntentService", "改派给别人---------------->xxx" + pushData.toString());
                            if (!url.equalsIgnoreCase("errand.reassign.previous.notice")) {
                                String order_no = pushData.optString("order_no");
                                Intent intent = new Intent(context, DispatchOrderTipActivity.class);
                                intent.putExtra("order_no", order_no);
                                intent.putExtra("window_title", "66");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                Log.e("GeTuiIntentService", "改派给别人----------------> startActivity" + order_no);
                            }
                            playSound("0", inform_content);
                            String title = pushData.optString("inform_content");
                            String text = pushData.optString("inform_content");
                            showNotification(context, "订单求助", text, title);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("title", "示例速递");
                        intent.putExtra("msg", pushData.optString("inform_content"));
                        intent.putExtra("data", data);
                        intent.setAction("com.dalvera.rider");
                        sendBroadcast(intent);
                    } else if ("22".equals(glx)) {//商品支付
                        try {
                            String title = pushData.optString("title");
                            String text = pushData.optString("inform_content");
                            showNotification(context, title, text, text);
                            if (!AccountUtil.isLoggedIn()) {
                                return;
                            }
                            EventBus.getDefault().post(new FragmentRefreshEvent(false, true, false, false));
                            Log.e("GeTuiIntentService", "商品付费---------------->xxx" + pushData.toString());
                            String fee = pushData.optString("fee");
                            Intent intent = new Intent(context, ShowUserPayMessageActivity.class);
                            intent.putExtra("fee", fee);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            playSound("22", inform_content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("5".equals(glx)) {//用户确认订单消息
                        try {
                            String title = pushData.optString("title");
                            String text = pushData.optString("inform_content");
                            showNotification(context, title, text, text);
                            if (!AccountUtil.isLoggedIn()) {
                                return;
                            }
                            playSound("5", inform_content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (glx.equals("20")) {
                        if (pushData != null) {
                            String title = pushData.optString("title");
                            String text = pushData.optString("inform_content");
                            showNotification(context, title, text, text);
                            playSound("0", text);
                        }
                    } else if (glx.equals("11")) {
                        if (pushData != null) {
                            String text = pushData.optString("text");
                            showNotification(context, "示例速递", text, text);
                            playSound("0", "");
                        }
                    }
                    // Second pass in background mode: for glx "1" it repeats the online check, the
                    // ringtone and handleOrderUrl, so with backstage set a new order sounds twice
                    // and raises two order notifications.
                    if (backstage) {
                        if (glx.equals("1")) {
                            if (!AccountUtil.isLoggedIn()) {
                                return;
                            } else {
                                if (!AccountUtil.isOnlineStatus()) {
                                    return;
                                }
                            }
                            playSound(glx, inform_content);
                            handleOrderUrl(context, pushData);
                        } else if (glx.equals("3")) {
                            if (!AccountUtil.isLoggedIn()) {
                                return;
                            }
                            handleOrderUrl(context, pushData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        AppLogger.logDefault("onNotificationMessageArrived,gtNotificationMessage="
                + gtNotificationMessage.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Builds a two-entry back stack for PendingIntent.getActivities: MainActivity restarted as a
     * fresh task root, with clazz on top, so backing out of the target lands on the main screen.
     */
    public Intent[] makeIntents(final Context context, Class clazz, boolean isBackstage) {
        Intent[] intents = {
                Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)),
                new Intent(context, clazz)
        };
        return intents;
    }

    /**
     * Same stack shape with ActiveDetailActivity on top, used for activity pushes that carry an
     * activeId.
     */
    public Intent[] makeActivityIntents(final Context context) {
        Intent[] intents = {
                Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)),
                new Intent(context, ActiveDetailActivity.class)
        };
        return intents;
    }

    /**
     * Posts a notification whose tap target depends on the shared pushData: glx "20" without
     * activeId opens WebViewActivity at the payload "link", glx "20" with an activeId opens
     * ActiveDetailActivity over MainActivity, and any other code opens SplashActivity. The builder
     * uses the context field, so this runs only after onReceiveMessageData has set it.
     */
    public void showNotification(Context context, String title, String content, String ticker) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this.context);
        builder.setTicker(ticker);
        builder.setSmallIcon(R.mipmap.ic_launcher);//设置图标
        builder.setWhen(System.currentTimeMillis());//何时发送显示
        if (pushData.optString("glx").equals("20")) {
            String activeId = pushData.optString("activeId");
            // An absent or empty activeId selects the web page.
            if (activeId == null || activeId.length() < 1) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.putExtra("url", pushData.optString("link"));
                // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse the same
                // PendingIntent and overwrite its extras, so an older notification of this kind
                // opens the newest link when tapped.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Notification.Builder.build() needs API 16; below that nothing is posted.
                if (Build.VERSION.SDK_INT >= 16) {
                    // Bumping the shared counter gives each notification a fresh id, so they stack
                    // instead of replacing one another.
                    App.notifyId++;
                    Notification notification = builder.setContentIntent(pendingIntent)
                            .setContentTitle(title)
                            .setContentText(content).build();
                    // Assigning flags replaces those the builder set with auto-cancel alone, so
                    // the notification clears once tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    nm.notify(App.notifyId, notification);
                }
            } else {
                Intent[] intents = makeActivityIntents(context);
                intents[1].putExtra("id", activeId);
                intents[1].setAction("android.intent.action.MAIN");
                intents[1].addCategory("android.intent.category.LAUNCHER");
                intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // getActivities launches the whole two-intent stack when the notification is
                // tapped.
                PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                if (Build.VERSION.SDK_INT >= 16) {
                    App.notifyId++;
                    Notification notification = builder.setContentIntent(pendingIntent)
                            .setContentTitle(title)
                            .setContentText(content).build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    nm.notify(App.notifyId, notification);
                }
            }
        } else {
            // Other codes open the splash screen with the same MAIN action and LAUNCHER category
            // as a launcher tap.
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= 16) {
                App.notifyId++;
                Notification notification = builder.setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(content).build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                nm.notify(App.notifyId, notification);
            }
        }
    }

    /**
     * Plays the alert for a message type, with st as the spoken text: "3" speaks st or a default
     * cancel phrase, "1" plays the bundled okreceiveorder sound, "22" and "5" speak st or a
     * default phrase unless isRecentlyPlayed suppresses them, and "0" speaks st only when it is
     * non-empty. Types "3", "1", "22" and "5" also vibrate for 4000 ms when vibration is on in
     * settings. synchronized keeps overlapping calls on this instance from interleaving.
     */
    public synchronized void playSound(String type, String st) {
        Log.e("GeTuiIntentService", "starSounds------------------->: ");
        sounds = new SounceUtils(this);
        AssetManager assetManager = context.getAssets();
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is forced to its maximum before any branch runs, including types that
        // end up silent, so speech plays loudly whatever volume the rider chose.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);
        int maxRingerVolume = mAudioManager.getStreamMaxVolume(AudioManager.RINGER_MODE_SILENT);
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(App.context);
        if (type.equals("3")) {
            if (TextUtils.isEmpty(st)) {
                sounds.speak("用户申请取消订单");
            } else {
                sounds.speak("" + st);
            }
            if (sharedPreferenceHelper.isVibrateEnabled()) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(4000);
            }
        } else if (type.equals("1")) {
            // Builds an android.resource URI to the raw sound and plays it through the ringtone
            // player instead of speech.
            Uri notification = Uri.parse("android.resource://"
                    + getPackageName() + "/"
                    + R.raw.okreceiveorder);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
            if (sharedPreferenceHelper.isVibrateEnabled()) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(4000);
            }
        } else if (type.equals("22")) {//商品支付
            // isRecentlyPlayed also records the current time, so each alert should check it
            // exactly once.
            if (!isRecentlyPlayed()) {
                if (TextUtils.isEmpty(st)) {
                    sounds.speak("您的订单客户支付了配送费用");
                } else {
                    sounds.speak("" + st);
                }
                if (sharedPreferenceHelper.isVibrateEnabled()) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(4000);
                }
            }
        } else if (type.equals("5")) {//用户确认订单消息
            if (!isRecentlyPlayed()) {
                if (TextUtils.isEmpty(st)) {
                    sounds.speak("用户完成了订单");
                } else {
                    sounds.speak("" + st);
                }
                if (sharedPreferenceHelper.isVibrateEnabled()) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(4000);
                }
            }
        } else if (type.equals("0")) {//普通的消息透传
            if (!TextUtils.isEmpty(st)) {
                sounds.speak("" + st);
            }
        }
    }

    /**
     * Throttle shared by types "22" and "5": returns true when the previous check was under 10
     * seconds ago. Every call stores the current time, so the window runs from the last check, not
     * the last sound. Example: checks at 0 s, 6 s and 12 s return false, true, true, since each
     * gap is 6 s; a 15 s gap returns false.
     */
    public final boolean isRecentlyPlayed() {
        // With nothing stored the default "0" parses to 0, which the next branch treats as first
        // use.
        long getui_time = Long.parseLong(GeoBitmapUtil.SpHelper.getString("getui_time", "0"));
        if (getui_time == 0) {
            GeoBitmapUtil.SpHelper.setString("getui_time", "" + System.currentTimeMillis());
            return false;
        } else {
            if ((System.currentTimeMillis() - getui_time) < 10 * 1000) {
                GeoBitmapUtil.SpHelper.setString("getui_time", "" + System.currentTimeMillis());
                return true;
            } else {
                GeoBitmapUtil.SpHelper.setString("getui_time", "" + System.currentTimeMillis());
                return false;
            }
        }
    }

    /**
     * Posts an order notification whose tap opens clazz over MainActivity, with the order number
     * in the "orderid" extra. It reads pushData and currentPage, which handleOrderUrl sets before
     * calling it.
     */
    public void showOrderNotification(Context context, Class clazz, boolean isBackStage, boolean isOldOrder) {
        String title = pushData.optString("inform_content");
        String incomeFee = pushData.optString("inform_content");
        // A non-empty "orderid" wins over "order_no". Example: {"orderid":"A1","order_no":"B2"}
        // gives A1; without orderid it gives B2.
        String orderId = pushData.optString("orderid");
        String orderNo;
        if (TextUtils.isEmpty(orderId)) {
            orderNo = pushData.optString("order_no");
        } else {
            orderNo = orderId;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] intents = makeIntents(context, clazz, isOldOrder);
        intents[1].putExtra("orderid", orderNo);
        // Only targets whose simple class name contains UserWorkOrderActivity get the page hint.
        if (clazz.getSimpleName().contains("UserWorkOrderActivity")) {
            intents[1].putExtra("current_page_type", currentPage);
        }
        // Incremented before the PendingIntent is made because the id is also its request code,
        // which gives each notification its own intent and extras.
        App.notifyId++;
        intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivities(
                context, App.notifyId, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        // Android 8 and later need a channel; creating one again with the same id leaves the
        // existing channel in place, so this runs on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "channel_fqks";
            String channelName = "订单状态";
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification1 = builder.setChannelId(channelId).setContentIntent(pendingIntent).setContentTitle("示例速递骑手")
                    .setContentText(title).setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.push_small)
                    .build();
            // Flags are reduced to auto-cancel alone.
            notification1.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(App.notifyId, notification1);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            notification = builder
                    .setContentTitle("示例速递骑手")
                    .setContentText(title)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.push_small)
                    .setOngoing(true).setChannelId("channel_fqks")
                    .build();
            // Assigning flags here also clears the ongoing flag set on the builder, leaving just
            // auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(App.notifyId, notification);
        }
    }

    /**
     * Second dispatch on the payload's "url" route, after storing "current_page" for
     * showOrderNotification. The order-push routes raise an order notification targeting the class
     * named in Urls.mainActivityClassName, and trip.shop.order.push also posts
     * RefreshNewTaskEvent. The refund route targets the wallet detail class, the platform-cancel
     * and user-agree routes post RefreshEvent, and every other route does nothing.
     */
    public final void handleOrderUrl(Context context, JSONObject pushData) {
        String url;
        try {
            url = pushData.optString("url");
            currentPage = pushData.optString("current_page");
            boolean isForegroundApp = RiderUtils.isPackageOnTop(context, "com.dalvera.rider");
            Class activityClass;
            // url comes from optString, so it is never null and the switch cannot throw on it; a
            // missing url falls to default.
            switch (url) {
                case "trip.shop.order.push":
                    EventBus.getDefault().post(new RefreshNewTaskEvent());
                    if (isForegroundApp) {
                        showOrderNotification(context, Class.forName(Urls.mainActivityClassName), true, true);
                    } else {
                        showOrderNotification(context, Class.forName(Urls.mainActivityClassName), false, true);
                    }
                    break;
                case "trip.bike.user.cancel":
                    break;
                case "trip.bike.user.pay":
                    break;

                case "trip.bike.user.press":
                    break;
                case "trip.bike.assign.provider.notice":
                    break;
                case "trip.bike.platform.cancel":
                    break;
                case "errand.buy.assign.provider.notice":
                    break;
                case "errand.buy.user.confirm":
                    break;
                case "errand.buy.user.cancel":
                    break;
                case "errand.buy.user.pay.expense":
                    break;
                case "errand.send.assign.provider.notice":
                    break;
                case "errand.send.user.confirm":
                    break;
                case "errand.send.user.cancel":
                    if (currentPage.equals("task")) {

                    } else if (currentPage.equals("detail")) {

                    } else if (currentPage.equals("cancel")) {

                    } else {

                    }
                    break;
                case "errand.send.platform.cancel":
                    EventBus.getDefault().post(new RefreshEvent());
                    break;
                case "errand.shop.order.push":
                    activityClass = Class.forName(Urls.mainActivityClassName);
                    showOrderNotification(context, activityClass, false, true);
                    break;
                case "errand.shop.order.user.agree":
                    EventBus.getDefault().post(new RefreshEvent());
                    break;
                case "errand.helper.assign.provider.notice":
                    break;
                case "errand.helper.user.confirm":
                    break;
                case "errand.helper.platform.cancel":
                    break;
                case "errand.helper.user.cancel":
                    break;
                case "errand.shop.order.user.confirm":
                    break;
                case "errand.helper.small.fee.notice":
                    break;
                case "errand.user.order.cancel.refund":
                    activityClass = Class.forName(Urls.walletDetailActivityClassName);
                    showOrderNotification(context, activityClass, false, false);
                    break;
                case "errand.shop.order.user.cancel.apply":
                    break;
                case "errand.shop.order.user.noagree":
                    break;
                case "biz.send.user.cancel":
                    if (currentPage.equals("task")) {

                    } else if (currentPage.equals("detail")) {

                    } else if (currentPage.equals("cancel")) {

                    } else {

                    }
                    break;
                case "biz.send.platform.cancel":
                    break;
                case "grab.biz.tmp.order":
                    activityClass = Class.forName(Urls.mainActivityClassName);
                    showOrderNotification(context, activityClass, false, true);
                    break;
                case "grab.assign.order.push":
                    if (isForegroundApp) {
                        activityClass = Class.forName(Urls.mainActivityClassName);
                        showOrderNotification(context, activityClass, true, true);
                    } else {
                        activityClass = Class.forName(Urls.mainActivityClassName);
                        showOrderNotification(context, activityClass, false, true);
                    }
                    break;
                case "biz.send.tmp.assign.provider.notice":
                    break;
                case "biz.send.assign.provider.notice":
                    break;
                default:

                    break;
            }
        } catch (ClassNotFoundException e) {
        }
    }
}
