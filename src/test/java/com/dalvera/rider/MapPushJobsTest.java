/*
 * Drives the rider app under Robolectric through the task map, the place and city pickers, pushes,
 * the on-duty services and network logging, seeding riders and orders through the courier server
 * helpers. Map checks read AMap state directly. Markers are found by title, and a tap is made by
 * calling the map's stored click listener through reflection. Pushes either follow server actions,
 * handled by running the services the app started, or are sent as JSON through the driver. Results
 * are read from the last notification, the last spoken line and the next activity a screen
 * started.
 */
package com.dalvera.rider;

import static com.dalvera.rider.HomeJobsTest.card;
import static com.dalvera.rider.HomeJobsTest.goToWork;
import static com.dalvera.rider.HomeJobsTest.login;
import static com.dalvera.rider.HomeJobsTest.order;
import static com.dalvera.rider.HomeJobsTest.rider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.dalvera.rider.activity.city.ActivityCity;
import com.dalvera.rider.mxexpand.mxhelper.mxgetui.GeTuiPushService;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.CheckUserLocationActivity;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.GetLocationActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.WalletDetailWebActivity;
import com.dalvera.rider.mxhome.DispatchOrderTipActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxhome.MapManualActivity;
import com.dalvera.rider.mxhome.PushNewOrderTipActivity;
import com.dalvera.rider.mxhome.TaskMapActivity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.order.ShowUserPayMessageActivity;
import com.dalvera.rider.service.KeepAliveService;
import com.dalvera.rider.service.PreventKillService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsStore;
import courierserver.CourierServer;
import courierserver.Home;
import courierserver.MapPush;
import courierserver.SettleIn;

/**
 * The map, location, push and service jobs: the task map with its help and the hand-over to a navigation app, the shop
 * address and city pickers, the pushes that the courier server and others send through the push service, the on-duty
 * services, network changes and the logs the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPushJobsTest {

    /** The rider on the task map from the home screen's button, with orders from these places assigned. */
    static TaskMapActivity taskMap(AppDriver app, String mobile, String... from) {
        // Orders are assigned before the map button is clicked, so they are there when the map
        // loads.
        for (String place : from) {
            Home.assign(order(136, place), mobile);
        }
        app.click(R.id.iv_task_map);
        app.follow();
        return (TaskMapActivity) app.current;
    }

    /** The map's markers with this title ("s" a pickup, "e" a drop-off). */
    static List<Marker> markers(AMap map, String title) {
        List<Marker> found = new ArrayList<>();
        // Only markers currently on the map screen are searched, and titles must equal exactly.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                found.add(marker);
            }
        }
        return found;
    }

    /** Taps a marker: the map engine reports the tap to the map's marker listener. */
    static void tap(AppDriver app, AMap map, Marker marker) throws Exception {
        // The listener the app set is held in AMap's private field onMarkerClickListener; reading
        // it by reflection and calling it with the marker acts as a tap, and settle then runs what
        // the handler posted.
        Field listener = AMap.class.getDeclaredField("onMarkerClickListener");
        listener.setAccessible(true);
        ((AMap.OnMarkerClickListener) listener.get(map)).onMarkerClick(marker);
        app.settle();
    }

    @Test
    public void theTaskMapShowsTheCurrentOrdersWithTheRidersPositionAndRoutesAndOpensAnOrder() throws Exception {
        AppDriver app = login(rider("13700001101"));
        // A photo order has no drop-off until the rider sets one: its route ends at its pickup.
        Home.assign(Home.placeOrder("13600000000", 143, "拍照下单", "南京西路1号", 31.23, 121.46, "一张购物清单", 31.23, 121.46), "13700001101");
        TaskMapActivity map = taskMap(app, "13700001101", "人民广场1号门");
        // Two orders give two pickups but only one drop-off, since the photo order has none, yet
        // each order still has a route overlay.
        assertEquals(2, markers(map.aMap, "s").size());
        assertEquals(1, markers(map.aMap, "e").size());
        assertEquals(31.23, map.myLatLng.latitude, 1e-6);
        assertEquals(2, map.routeOverlays.size());
        // The list holds both orders; its rows take a colour from a hidden string and show nothing (README).
        assertEquals(2, map.orderAdapter.getItemCount());
        // The second pickup's tap shows "人民广场1号门", and the detail intent carries the order number
        // of the second list entry.
        tap(app, map.aMap, markers(map.aMap, "s").get(1));
        assertTrue(app.texts().contains("人民广场1号门"));
        app.click(R.id.tv_go_detail);
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(OrderDetailDealActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(map.orderList.get(1).getOrder_no(), detail.getStringExtra("orderid"));
    }

    @Test
    public void theTaskMapHelpShowsItsPicture() {
        AppDriver app = login(rider("13700001102"));
        taskMap(app, "13700001102");
        // With nothing assigned the map shows its empty text, and the help screen still opens.
        assertTrue(app.texts().contains("暂无订单"));
        app.tap("说明");
        app.follow();
        assertTrue(app.current instanceof MapManualActivity);
        assertNotNull(((ImageView) app.view(R.id.iv_task_map_pic)).getDrawable());
    }

    @Test
    public void anOrdersPlaceIsShownAndHandedToANavigationAppOrTheRiderIsToldNoneIsInstalled() throws Exception {
        AppDriver app = login(rider("13700001103"));
        TaskMapActivity map = taskMap(app, "13700001103", "人民广场3号门");
        // The drop-off's panel leads to the place screen, whose second marker sits at latitude
        // 31.22.
        tap(app, map.aMap, markers(map.aMap, "e").get(0));
        app.click(R.id.tv_gps_navi);
        app.follow();
        CheckUserLocationActivity place = (CheckUserLocationActivity) app.current;
        assertTrue(app.texts().contains("静安寺"));
        assertEquals(31.22, place.map.getMapScreenMarkers().get(1).getPosition().latitude, 1e-6);
        app.click(R.id.img_loca);
        // img_loca opens a chooser of navigation apps; while neither app is installed, each choice
        // only toasts.
        assertEquals(View.VISIBLE, app.view(R.id.ll_dialog).getVisibility());
        app.click(R.id.btn_gaode);
        assertEquals("您没有安装高德地图", AppDriver.toast());
        app.click(R.id.img_loca);
        app.click(R.id.btn_tencent);
        assertEquals("您没有安装腾讯地图", AppDriver.toast());

        // A package with the AMap app's name is registered in the shadow package manager. With
        // that one app present, img_loca on the reopened place screen starts an androidamap
        // viewMap link with the drop-off's coordinates directly, with no chooser click.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        app.back();
        app.click(R.id.tv_gps_navi);
        app.follow();
        app.click(R.id.img_loca);
        String navigation = shadowOf(app.current).getNextStartedActivity().getDataString();
        assertTrue(navigation, navigation.startsWith("androidamap://viewMap?") && navigation.contains("lat=31.22&lon=121.45"));
    }

    /** A rider located in Beijing at the errand application's address step, with the address picker open. */
    static AppDriver addressPicker(String mobile) throws Exception {
        // SettleInJobsTest.rider and toContactStep bring the errand application to its contact
        // step, whose address field opens the location picker.
        AppDriver app = SettleInJobsTest.rider(mobile);
        SettleInJobsTest.toContactStep(app);
        app.click(R.id.fragment_info_edit_address0);
        app.follow();
        assertTrue(app.current instanceof GetLocationActivity);
        return app;
    }

    @Test
    public void theShopAddressIsPickedFromThePlacesFoundNearbyAndComesBackIntoTheForm() throws Exception {
        // The order's addresses are what the nearby search later finds.
        Home.placeOrder("13600000000", 136, "文件", "王府井大街1号", 39.91, 116.41, "东单北大街2号", 39.92, 116.42);
        AppDriver app = addressPicker("13700001104");
        assertEquals("北京市", app.<TextView>view(R.id.tv_select_city).getText().toString());
        // An unmatched word shows the empty message. A matching one lists the place, and picking
        // it returns the city plus address as one text in the form.
        app.type(R.id.et_location_show, "无名小巷");
        app.settle();
        assertTrue(app.texts().contains("没有找到相关地址"));
        app.type(R.id.et_location_show, "王府井");
        app.settle();
        app.tap("王府井大街1号");
        app.returnResult();
        assertEquals("北京市王府井大街1号", app.<TextView>view(R.id.fragment_info_edit_address0).getText().toString());
    }

    @Test
    public void aCityIsPickedFromThePinyinIndexAndTheSearchGoesOnThere() throws Exception {
        order(136, "淮海中路9号");
        AppDriver app = addressPicker("13700001105");
        app.click(R.id.tv_select_city);
        app.follow();
        assertTrue(app.current instanceof ActivityCity);
        assertTrue(ShadowLog.getLogsForTag("rider").stream().anyMatch(l -> l.msg.startsWith("城市列表----》")));
        // The city list filters by pinyin. Picking 上海 returns "上海市" to the picker, whose search
        // then finds the Shanghai place seeded above.
        app.type(R.id.edit_city, "shanghai");
        app.settle();
        app.tap("上海");
        app.returnResult();
        assertEquals("上海市", app.<TextView>view(R.id.tv_select_city).getText().toString());
        app.type(R.id.et_location_show, "淮海中路");
        app.settle();
        assertTrue(app.texts().contains("淮海中路9号"));
    }

    @Test
    public void withoutALocationTheTaskMapSaysSoAndTheFailureIsLoggedToTheServer() {
        // This rider is added and approved directly rather than through HomeJobsTest.rider. The
        // map finds no location, toasts that location is off, and a log whose params begin with
        // the error-code text reaches the server.
        CourierServer.addRider("13700001106", "abc123");
        SettleIn.approve("13700001106", "errand");
        AppDriver app = new AppDriver().firstRun().passwordLogin("13700001106", "abc123");
        taskMap(app, "13700001106");
        assertEquals("定位服务没有开启，请在设置中打开定位服务开关", AppDriver.toast());
        assertTrue(MapPush.logs("13700001106").stream().anyMatch(log -> log.getString("params").startsWith("1:aMapLocation.getErrorCode()=")));
    }

    /** The line the app spoke last through the text-to-speech engine, once the engine has started, or null. */
    static String spoken() {
        // Null when no engine was created, which lets a case assert that nothing was spoken.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (engine == null) {
            return null;
        }
        // The engine's stored init listener is called with SUCCESS before the last spoken text is
        // read.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(engine).getLastSpokenText();
    }

    /** The title and text of the notification posted last. */
    static String notice(AppDriver app) {
        List<Notification> all = app.notifications();
        // Takes the last posted notification, so it throws on an empty list; call it only after a
        // notice is expected.
        Notification last = all.get(all.size() - 1);
        return last.extras.getString(Notification.EXTRA_TITLE) + "：" + last.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void anOrderThePlatformAssignsIsPushedThroughThePushServiceAndShown() {
        AppDriver app = login(rider("13700001111"));
        MainActivity main = (MainActivity) app.current;
        String no = order(136, "人民广场11号门");
        Home.assign(no, "13700001111");
        // The assignment reaches the app as a push. The push service was started, and running it
        // posts the notice, speaks, starts the dispatch tip with the order number and raises the
        // pickup badge to 1.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(service -> service.getComponent().getClassName().equals(GeTuiPushService.class.getName())));
        app.runStartedServices();
        assertEquals("派送订单：您有新的派送订单，请及时处理", notice(app));
        assertEquals("您有新的派送订单，请及时处理", spoken());
        Intent tip = shadowOf(main).getNextStartedActivity();
        assertEquals(DispatchOrderTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(no, tip.getStringExtra("order_no"));
        assertEquals("1", AppDriver.drawnText(main.pickupOrderBadge));
    }

    @Test
    public void anOrderReassignedOrCancelledByThePlatformLeavesTheRidersListWithASpokenNotice() {
        String moved = order(136, "人民广场12号门"), cancelled = order(136, "人民广场13号门");
        Home.assign(moved, rider("13700001112"));
        Home.assign(cancelled, "13700001112");
        AppDriver app = login("13700001112");
        MainActivity main = (MainActivity) app.current;
        assertEquals("2", AppDriver.drawnText(main.pickupOrderBadge));

        // Reassigning notifies and speaks but starts no tip, and the badge drops from 2 to 1.
        MapPush.reassign(moved, rider("13700001113"));
        app.runStartedServices();
        assertEquals("派送订单：您的订单" + moved + "已改派给其他骑手", notice(app));
        assertEquals("您的订单" + moved + "已改派给其他骑手", spoken());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("1", AppDriver.drawnText(main.pickupOrderBadge));

        // Cancelling speaks, moves the pager to page 1, removes the order's card and leaves the
        // badge empty.
        Home.cancel(cancelled);
        app.runStartedServices();
        assertEquals("订单" + cancelled + "已被平台取消", spoken());
        assertEquals(1, main.viewPager.getCurrentItem());
        assertNull(card(app, main.taskFragment.recyclerView, "人民广场13号门"));
        assertEquals("", AppDriver.drawnText(main.pickupOrderBadge));
    }

    @Test
    public void aCustomersPaymentIsPushedAndAnnouncedOnceInTenSeconds() {
        String no = order(135, "人民广场14号门");
        Home.assign(no, rider("13700001114"));
        AppDriver app = login("13700001114");
        MapPush.pay(no, "35.50");
        app.runStartedServices();
        assertEquals("用户已付款：用户已支付商品费用35.50元", notice(app));
        assertEquals("用户已支付商品费用35.50元", spoken());
        Intent shown = shadowOf(app.current).getNextStartedActivity();
        assertEquals(ShowUserPayMessageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("35.50", shown.getStringExtra("fee"));
        // A second payment right after the first still posts its notice, but nothing is spoken, so
        // spoken returns null.
        MapPush.pay(no, "5.00");
        app.runStartedServices();
        assertEquals("用户已付款：用户已支付商品费用5.00元", notice(app));
        assertNull(spoken());
    }

    @Test
    public void aNewOrderPushReachesOnlyARiderOnDutyAndOnlyTheRiderItNames() {
        String no = order(136, "人民广场15号门");
        AppDriver app = login(rider("13700001115"));
        // A new-order push with a 20-second window. Sent while off duty it starts no screen.
        String push = "{\"glx\":\"1\",\"order_no\":\"" + no + "\",\"id_window\":1,\"id_window_time\":20,"
                + "\"url\":\"errand.shop.order.push\",\"inform_content\":\"您有新的订单\"}";
        app.push(push);
        assertNull(shadowOf(app.current).getNextStartedActivity());
        goToWork(app);
        // On duty, the same push with a provider_user_id of 1 added is also dropped for this
        // rider.
        app.push(push.replace("\"glx\"", "\"provider_user_id\":\"1\",\"glx\""));
        assertNull(shadowOf(app.current).getNextStartedActivity());
        Application context = RuntimeEnvironment.getApplication();
        // The phone's media player plays the app's order sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName()
                + "/" + R.raw.okreceiveorder)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // With media info registered for the raw order sound, the plain push starts the new-order
        // tip with window_time 20, taken from id_window_time.
        app.push(push);
        Intent tip = shadowOf(app.current).getNextStartedActivity();
        assertEquals(PushNewOrderTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(20, tip.getIntExtra("window_time", 0));
        assertEquals("示例速递骑手：您有新的订单", notice(app));
    }

    @Test
    public void helpConfirmationTextAndRefundPushesShowTheirNotices() {
        AppDriver app = login(rider("13700001116"));
        // glx 66 posts a help notice and opens the dispatch tip with window_title "66"; glx 5
        // speaks its own completion line though inform_content is empty; glx 11 posts its text
        // field.
        app.push("{\"glx\":\"66\",\"order_no\":\"R1\",\"inform_content\":\"附近骑手发来求助订单\"}");
        assertEquals("订单求助：附近骑手发来求助订单", notice(app));
        Intent help = shadowOf(app.current).getNextStartedActivity();
        assertEquals(DispatchOrderTipActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("66", help.getStringExtra("window_title"));

        app.push("{\"glx\":\"5\",\"title\":\"订单已完成\",\"inform_content\":\"\"}");
        assertEquals("用户完成了订单", spoken());
        app.push("{\"glx\":\"11\",\"text\":\"明天有雨，注意安全\"}");
        assertEquals("示例速递：明天有雨，注意安全", notice(app));

        // The refund push's notification, when tapped, opens the wallet detail web screen.
        app.push("{\"glx\":\"3\",\"order_no\":\"R2\",\"url\":\"errand.user.order.cancel.refund\",\"inform_content\":\"转单费已退回\"}");
        assertEquals("示例速递骑手：转单费已退回", notice(app));
        List<Notification> all = app.notifications();
        app.tapNotification(all.get(all.size() - 1));
        assertTrue(app.current instanceof WalletDetailWebActivity);
    }

    /** Runs the service of this type that the app started, as Android does. */
    static Service startedService(Class<? extends Service> type) {
        Application context = RuntimeEnvironment.getApplication();
        // Each getNextStartedService call removes one intent, so services of other types met on
        // the way leave the queue unrun; null means no service of this type was waiting.
        for (Intent intent; (intent = shadowOf(context).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                // The service is built with the app's own intent, then created and started with
                // flags 0 and start id 1.
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        return null;
    }

    @Test
    public void tappingTheOnDutyNotificationBringsTheHomeScreenBack() {
        AppDriver app = login(rider("13700001117"));
        goToWork(app);
        // The on-duty service's foreground notification, tapped from the task map, brings
        // MainActivity back.
        Notification onDuty = shadowOf(startedService(PreventKillService.class)).getLastForegroundNotification();
        app.click(R.id.iv_task_map);
        app.follow();
        app.tapNotification(onDuty);
        assertTrue(app.current instanceof MainActivity);
    }

    @Test
    public void swipingTheAppAwayOnDutyTakesTheRiderOffDuty() {
        AppDriver app = login(rider("13700001118"));
        goToWork(app);
        assertEquals("1", PrefsStore.getString("online_status", ""));
        // onTaskRemoved acts as the swipe-away. The stored online_status goes from "1" to "0", and
        // the go-to-work button is shown again.
        startedService(KeepAliveService.class).onTaskRemoved(new Intent());
        app.settle();
        assertEquals("0", PrefsStore.getString("online_status", ""));
        assertTrue(app.view(R.id.fragment_new_go_to_work).isShown());
    }

    @Test
    public void aNetworkChangeIsLogged() {
        login(rider("13700001119"));
        // Logs are cleared first so the match can only come from this broadcast, and idling the
        // main looper delivers it to the app's receiver.
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("rider").stream().anyMatch(l -> l.msg.startsWith("API level 大于23=")));
    }
}
