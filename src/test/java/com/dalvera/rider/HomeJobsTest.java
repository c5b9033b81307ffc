/*
 * Drives the rider app under Robolectric through an AppDriver while courierserver helpers
 * (CourierServer, Home, SettleIn, Stats) seed riders, orders, settle-in state, bonuses and popups,
 * either before login or mid-test. A typical test creates a rider with rider, places or assigns
 * orders with order and Home.assign, logs in with login, then taps views. It then asserts on order
 * cards found by card, on tab badges, toasts, shown dialogs and the next Intent the current
 * activity started. The test class keeps no fields. State carries through the server helpers and
 * PrefsStore, so the order matters: a rider must exist before login, and an order assigned before
 * login lands in the to-pick tab rather than the pool.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.activity.HistoryOrderActivity;
import com.dalvera.rider.activity.PermissionOpenActivity;
import com.dalvera.rider.dialog.ActivityDialog;
import com.dalvera.rider.dialog.OrderAddressArriveActivity;
import com.dalvera.rider.dialog.RewardDialog;
import com.dalvera.rider.eventbus.RedpaperEvent;
import com.dalvera.rider.level.LevelRuleActivity;
import com.dalvera.rider.level.RewardActivity;
import com.dalvera.rider.login.LoginActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.MessageActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxhome.OrderHistoryActivity;
import com.dalvera.rider.mxhome.TaskMapActivity;
import com.dalvera.rider.mxlaunch.SplashActivity;
import com.dalvera.rider.mxmine.mxsetting.OrderTypeActivity;
import com.dalvera.rider.mxmine.mxsetting.certificates.MyCertificatesUploadActivity;
import com.dalvera.rider.order.BuyCertificateActivity;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.order.OrderDriverDetailActivity;
import com.dalvera.rider.reward.OrderRewardActivity;
import com.dalvera.rider.service.PreventKillService;
import com.dalvera.rider.settledin.SettledTypeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.dialog.LevelTipDialog;
import app.dialog.PopupAdDialog;
import app.dialog.RedPaperDialog;
import app.util.PrefsStore;

import courierserver.CourierServer;
import courierserver.Home;
import courierserver.SettleIn;
import courierserver.Stats;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The home jobs: the shell and its tabs, going on and off duty, the order pool and grabbing, the settle-in gate, the
 * order-settings sheet, the to-pick and delivering cards, the health-certificate banner, history, the startup popups,
 * red packets, the bell menu and what the home screen reports at start.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** A rider settled in for errands. */
    static String rider(String mobile) {
        // Every rider gets the password abc123, which login relies on; a test that needs a rider
        // who is not settled in calls CourierServer.addRider alone and skips the approval.
        CourierServer.addRider(mobile, "abc123");
        SettleIn.approve(mobile, "errand");
        return mobile;
    }

    /** The rider logged in at People's Square, Shanghai, on the home screen. */
    static AppDriver login(String mobile) {
        // The position is set after firstRun and before the password login, so the home screen
        // starts with a location fix at the same coordinates every order uses as its pickup point.
        AppDriver app = new AppDriver().firstRun();
        app.locateAt(31.23, 121.47);
        app.passwordLogin(mobile, "abc123");
        // Asserting here makes a failed login fail inside the helper rather than at a later view
        // lookup.
        assertTrue(app.current instanceof MainActivity);
        return app;
    }

    /** A customer's order of a type from a place by People's Square to Jing'an Temple. */
    static String order(int type, String from) {
        // All orders share the customer number, pickup coordinates and destination and differ only
        // in type and the from label, so each test gives its orders a distinct from text and finds
        // their cards by it; the returned order number is what Home.assign, Home.cancel and Intent
        // extras use.
        return Home.placeOrder("13600000000", type, "两件物品", from, 31.23, 121.47, "静安寺", 31.22, 121.45);
    }

    /**
     * Collects the text of every visible TextView in a depth-first walk; a view that is INVISIBLE
     * or GONE returns an empty list for its whole subtree, so hidden labels never count as shown.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the condition guards the cast: for a plain view the loop runs
        // zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The card of a list that shows this text, or null. */
    static View card(AppDriver app, RecyclerView list, String text) {
        // Walks rows from the last index down to 0 and returns the first row, counting from the
        // end, that has a TextView whose whole text equals the given text; with no adapter the
        // start index is -1, so nothing is visited and the result is null.
        for (int i = list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            View row = app.row(list, i);
            // The list itself must be visible, so a list on a hidden tab yields null even when its
            // rows hold the text.
            if (list.getVisibility() == View.VISIBLE && texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    static RecyclerView pool(AppDriver app) {
        return app.view(R.id.fragment_new_recyclerview);
    }

    /**
     * Tab 1 shows taskFragment (to pick) and tab 2 shows historyFragment (delivering); settling
     * after the select lets the selected fragment load before cards are read.
     */
    static void tab(AppDriver app, int position) {
        ((MainActivity) app.current).tabLayout.getTabAt(position).select();
        app.settle();
    }

    /** Goes on duty from the pool's "go to work". */
    static void goToWork(AppDriver app) {
        // Tapping "go to work" does not always start duty: without a location permission the
        // button stays shown, and for a rider not yet settled in it opens SettledTypeActivity
        // instead.
        app.tap(app.view(R.id.fragment_new_go_to_work));
    }

    /** Opens the left drawer from its button; drawing the screen lets the drawer slide in. */
    static void openDrawer(AppDriver app) throws Exception {
        app.tap(app.view(R.id.menu_left));
        // Each test that opens the drawer writes to the same target/home/drawer.png, so the file
        // holds the last drawer drawn.
        app.screenshot(new File("target/home/drawer.png"));
        app.settle();
    }

    @Test
    public void homeShowsThePoolTheToPickTabWithItsBadgeTheDrawerAndTheTaskMap() throws Exception {
        // The assigned order is placed and assigned before login, so it appears under to pick with
        // a badge of 1; the second order stays unassigned and is the only one of the two in the
        // pool.
        Home.assign(order(136, "人民广场1号门"), rider("13700000101"));
        order(136, "人民广场2号门");
        AppDriver app = login("13700000101");
        goToWork(app);
        MainActivity main = (MainActivity) app.current;
        assertNotNull(card(app, pool(app), "人民广场2号门"));
        assertNull(card(app, pool(app), "人民广场1号门"));
        assertEquals("1", AppDriver.drawnText(main.pickupOrderBadge));
        tab(app, 1);
        View card = card(app, main.taskFragment.recyclerView, "人民广场1号门");
        assertEquals("开始接单", ((TextView) card.findViewById(R.id.tv_order_status_txt)).getText().toString());

        openDrawer(app);
        assertTrue(MainActivity.drawerLayout.isDrawerVisible(main.findViewById(R.id.frag_left)));
        // The drawer shows the rider as 骑手 followed by the last four digits of the mobile this
        // test used.
        assertEquals("骑手0101", ((TextView) app.view(R.id.drawer_name)).getText().toString());
        app.click(R.id.iv_task_map);
        assertEquals(TaskMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPoolOrderOpensItsPreviewAndGrabbingItOpensTheOrderAndMovesItToTheToPickTab() {
        AppDriver app = login(rider("13700000102"));
        String no = order(135, "人民广场3号门");
        goToWork(app);
        MainActivity main = (MainActivity) app.current;
        // Tapping the card body opens the preview; provider_distance is "0.0" because the rider
        // was placed at exactly the order's pickup coordinates.
        app.tap(card(app, pool(app), "人民广场3号门").findViewById(R.id.order_new_item));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailDealActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", 0));
        assertEquals("0.0", preview.getStringExtra("provider_distance"));
        // The grab button asks for a confirmation before anything is sent; confirming opens the
        // detail for the grabbed order, takes its card out of the pool and counts it on the
        // to-pick badge.
        app.tap(card(app, pool(app), "人民广场3号门").findViewById(R.id.tv_get_order));
        assertTrue(app.texts().contains("先确认购买商品和送达地址"));
        app.click(R.id.tv_comfirm);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailDealActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(no, detail.getStringExtra("orderid"));
        assertNull(card(app, pool(app), "人民广场3号门"));
        assertEquals("1", AppDriver.drawnText(main.pickupOrderBadge));
        tab(app, 1);
        assertNotNull(card(app, main.taskFragment.recyclerView, "人民广场3号门"));
    }

    @Test
    public void goingOnDutyAsksForLocationAndSaysWhenTheAllowedLocationHasNoFix() {
        // This test logs in without locateAt, so there is no location permission and no fix when
        // it goes to work.
        AppDriver app = new AppDriver().firstRun().passwordLogin(rider("13700000119"), "abc123");
        goToWork(app);
        assertTrue(app.view(R.id.fragment_new_go_to_work).isShown());
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location); // the rider allows it at the request
        // The permission result is delivered by hand with request code 0 after granting through
        // the shadow application, standing for the rider allowing the request.
        app.current.onRequestPermissionsResult(0, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        app.settle();
        // With permission but no position the app refuses duty and says so; a second try after
        // locateAt succeeds.
        assertEquals("定位失败：GPS 与网络定位都没有位置，请打开定位服务后重试", AppDriver.toast());
        app.locateAt(31.23, 121.47);
        goToWork(app);
        assertEquals("忙碌的一天开始啦,加油!", AppDriver.toast());
    }

    @Test
    public void onDutyTheNotificationShowsAndThePositionGoesUpEveryIntervalUntilOffDuty() throws Exception {
        // Routing RxJava's computation scheduler to this TestScheduler means the periodic position
        // upload runs only when the test advances the clock; the finally block resets the hooks so
        // other tests get real schedulers even if an assertion fails.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            AppDriver app = login(rider("13700000103"));
            order(136, "人民广场4号门");
            goToWork(app);
            assertEquals("忙碌的一天开始啦,加油!", AppDriver.toast());
            // runStartedServices starts what the app asked to start; the foreground notification
            // of the last started service carries the on-duty text.
            Notification onDuty = shadowOf(app.runStartedServices()).getLastForegroundNotification();
            assertEquals("您正在上班中，可以接收新订单", onDuty.extras.getString(Notification.EXTRA_TEXT));
            assertTrue(texts(card(app, pool(app), "人民广场4号门")).contains("距您0.0km"));

            // Moving the rider 0.09 degrees north of the pickup point, about 0.09 × 111.2 ≈ 10.0
            // km, is what turns the card's distance from 0.0km into 10.0km.
            app.locateAt(31.32, 121.47);
            app.settle(20000);
            // Advancing 32 seconds of test time must let at least one scheduled upload send the
            // new position; the pool refresh after it reloads the cards with a distance from that
            // position.
            clock.advanceTimeBy(32, TimeUnit.SECONDS);
            app.settle();
            app.click(R.id.fragment_new_refresh);
            assertTrue(texts(card(app, pool(app), "人民广场4号门")).contains("距您10.0km"));

            openDrawer(app);
            // Going off duty from the drawer stops PreventKillService and brings the "go to work"
            // button back.
            app.tap(app.view(R.id.drawer_work_icon));
            assertEquals("下班时间,好好休息吧!", AppDriver.toast());
            assertEquals(PreventKillService.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
            assertTrue(app.view(R.id.fragment_new_go_to_work).isShown());
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** Grabs the pool's order from this place, confirming in the grab dialog; returns the screen it opens. */
    static String grab(AppDriver app, String from) {
        // Returns null when confirming starts no activity, as happens when the server refuses the
        // grab.
        app.tap(card(app, pool(app), from).findViewById(R.id.tv_get_order));
        app.click(R.id.tv_comfirm);
        Intent next = shadowOf(app.current).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachTypeIsGrabbedOnItsOwnPathAndOpensItsOwnDetailScreen() {
        AppDriver app = login(rider("13700000104"));
        order(139, "人民广场5号门");
        order(143, "人民广场6号门");
        order(137, "人民广场7号门");
        order(138, "人民广场8号门");
        goToWork(app);
        // Order types map to screens: 139 opens OrderDriverDetailActivity, 143 opens
        // OrderDetailDeal143Activity, and 137 and 138 open OrderDetailDealActivity, like 135 in
        // the preview test.
        assertEquals(OrderDriverDetailActivity.class.getName(), grab(app, "人民广场5号门"));
        assertEquals(OrderDetailDeal143Activity.class.getName(), grab(app, "人民广场6号门"));
        assertEquals(OrderDetailDealActivity.class.getName(), grab(app, "人民广场7号门"));
        assertEquals(OrderDetailDealActivity.class.getName(), grab(app, "人民广场8号门"));
        // All four grabs succeed, so the to-pick badge counts 4.
        assertEquals("4", AppDriver.drawnText(((MainActivity) app.current).pickupOrderBadge));
    }

    @Test
    public void aGrabIsRefusedWithTheServersMessageWhenAnotherRiderTookTheOrderFirst() {
        AppDriver app = login(rider("13700000105"));
        String taken = order(136, "人民广场9号门");
        goToWork(app);
        // The other rider takes the order after the pool has loaded, so the card is still shown
        // when this rider grabs it.
        Home.assign(taken, rider("13700000106"));
        assertNull(grab(app, "人民广场9号门"));
        assertEquals("手慢了，订单已被抢走", AppDriver.toast());
    }

    @Test
    public void beforeSettlingInGoingToWorkAndOrderSettingsOpenTheSettleInChoice() {
        CourierServer.addRider("13700000107", "abc123");
        AppDriver app = login("13700000107");
        goToWork(app);
        // Without a settle-in approval, both going to work and the order-settings entry lead to
        // the settle-in choice, and the rider stays off duty.
        assertEquals(SettledTypeActivity.class.getName(), shadowOf(app.current).getNextStartedActivity().getComponent().getClassName());
        app.click(R.id.tv_fragment_order_set);
        assertEquals(SettledTypeActivity.class.getName(), shadowOf(app.current).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.view(R.id.fragment_new_go_to_work).isShown());
    }

    @Test
    public void orderSettingsShowTheRangeAndMissingPermissionsSwitchDispatchAndGoToWork() {
        AppDriver app = login(rider("13700000108"));
        app.click(R.id.tv_fragment_order_set);
        // The settings sheet shows a 3 km range and a count of 5 problems with permissions.
        assertTrue(app.texts().contains("3公里"));
        assertTrue(app.texts().contains("5项异常"));
        app.click(R.id.tv_order_set_open);
        assertEquals(PermissionOpenActivity.class.getName(), shadowOf(app.current).getNextStartedActivity().getComponent().getClassName());
        app.click(R.id.tv_order_set_send);
        assertEquals(OrderTypeActivity.class.getName(), shadowOf(app.current).getNextStartedActivity().getComponent().getClassName());
        // On reopening the sheet after the dispatch screen, the dispatch icon must show its "on"
        // drawable; iv_drawer_work in the sheet then puts the rider on duty.
        app.click(R.id.tv_fragment_order_set);
        ImageView dispatch = app.view(R.id.tv_order_set_send);
        assertEquals(R.drawable.icon_order_set_send_on, shadowOf(dispatch.getDrawable()).getCreatedFromResId());
        app.tap(app.view(R.id.iv_drawer_work));
        assertEquals("忙碌的一天开始啦,加油!", AppDriver.toast());
        assertFalse(app.view(R.id.fragment_new_go_to_work).isShown());
    }

    /** Takes a card's next step, confirming it, after checking the step the card offers. */
    static void step(AppDriver app, RecyclerView list, String from, String offered) {
        TextView status = card(app, list, from).findViewById(R.id.tv_order_status_txt);
        // Checking the offered label first makes a test fail at the step whose label is wrong,
        // rather than at a later lookup.
        assertEquals(offered, status.getText().toString());
        // The click goes straight to the status label, then each step waits for the confirmation
        // dialog and confirms it through exit_confirm.
        status.performClick();
        app.settle();
        app.click(R.id.exit_confirm);
    }

    @Test
    public void cardStepsMoveAnOrderFromToPickToDeliveringToTheFinishedHistory() throws Exception {
        Home.assign(order(136, "人民广场11号门"), rider("13700000109"));
        AppDriver app = login("13700000109");
        MainActivity main = (MainActivity) app.current;
        tab(app, 1);
        // The to-pick steps are 开始接单, 我已到店 and 我已取货; after the third the card leaves to pick, its
        // badge empties and the delivering badge shows 1.
        step(app, main.taskFragment.recyclerView, "人民广场11号门", "开始接单");
        step(app, main.taskFragment.recyclerView, "人民广场11号门", "我已到店");
        step(app, main.taskFragment.recyclerView, "人民广场11号门", "我已取货");
        assertNull(card(app, main.taskFragment.recyclerView, "人民广场11号门"));
        assertEquals("", AppDriver.drawnText(main.pickupOrderBadge));
        assertEquals("1", AppDriver.drawnText(main.distributionOrderBadge));
        tab(app, 2);
        // On the delivering tab the single step 配送到达 finishes the order and empties that badge.
        step(app, main.historyFragment.recyclerView, "人民广场11号门", "配送到达");
        assertNull(card(app, main.historyFragment.recyclerView, "人民广场11号门"));
        assertEquals("", AppDriver.drawnText(main.distributionOrderBadge));

        openDrawer(app);
        app.tap(app.view(R.id.tv_history_order));
        assertTrue(app.follow());
        assertTrue(app.current instanceof OrderHistoryActivity);
        List<String> shown = texts(card(app, app.view(R.id.fragment_finish_recyclerview), "人民广场11号门"));
        // The finished-history card shows the order's fee as ¥12.40.
        assertTrue(shown.contains("¥12.40"));
        app.launch(HistoryOrderActivity.class);
        assertNotNull(card(app, app.view(R.id.fragment_finish_recyclerview), "人民广场11号门"));
    }

    @Test
    public void buyOrdersOfferTheVouchersOnceBoughtAndPhotoOrdersTheArrivalAddressOnDelivery() {
        rider("13700000110");
        Home.assign(order(135, "人民广场12号门"), "13700000110");
        String photo = order(143, "人民广场13号门");
        Home.assign(photo, "13700000110");
        AppDriver app = login("13700000110");
        MainActivity main = (MainActivity) app.current;
        tab(app, 1);
        // A type 135 order's third step is 我已购买商品 where other types have 我已取货.
        for (String offered : new String[]{"开始接单", "我已到店", "我已购买商品"}) {
            step(app, main.taskFragment.recyclerView, "人民广场12号门", offered);
        }
        for (String offered : new String[]{"开始接单", "我已到店", "我已取货"}) {
            step(app, main.taskFragment.recyclerView, "人民广场13号门", offered);
        }
        tab(app, 2);
        // On the delivering tab the buy order offers its vouchers through tv_certificate, while
        // the photo order's status label opens the arrival-address screen with the id under the
        // extra key orderId.
        card(app, main.historyFragment.recyclerView, "人民广场12号门").findViewById(R.id.tv_certificate).performClick();
        Intent vouchers = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyCertificateActivity.class.getName(), vouchers.getComponent().getClassName());
        card(app, main.historyFragment.recyclerView, "人民广场13号门").findViewById(R.id.tv_order_status_txt).performClick();
        Intent arrival = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderAddressArriveActivity.class.getName(), arrival.getComponent().getClassName());
        assertEquals(photo, arrival.getStringExtra("orderId"));
    }

    @Test
    public void aStepOnAnOrderThePlatformCancelledIsRefusedAndTheOrderMovesToTheCancelledHistory() {
        String cancelled = order(136, "人民广场14号门");
        Home.assign(cancelled, rider("13700000111"));
        Home.assign(order(136, "人民广场15号门"), "13700000111");
        AppDriver app = login("13700000111");
        MainActivity main = (MainActivity) app.current;
        tab(app, 1);
        // The platform cancels the order after the to-pick tab has loaded, so its card and its
        // first step are still offered.
        Home.cancel(cancelled);
        step(app, main.taskFragment.recyclerView, "人民广场14号门", "开始接单");
        assertEquals("订单已取消", AppDriver.toast());
        // Switching to the pool and back reloads to pick, which no longer lists the cancelled
        // order.
        tab(app, 0);
        tab(app, 1);
        assertNull(card(app, main.taskFragment.recyclerView, "人民广场14号门"));

        app.launch(HistoryOrderActivity.class);
        assertNotNull(card(app, app.view(R.id.fragment_unfinish_recyclerview), "人民广场15号门"));
        assertNull(card(app, app.view(R.id.fragment_unfinish_recyclerview), "人民广场14号门"));
        // In the history screen the untouched order stays unfinished and the cancelled one is
        // listed only as cancelled.
        assertNotNull(card(app, app.view(R.id.fragment_cancel_recyclerview), "人民广场14号门"));
    }

    @Test
    public void aNoteOfSeveralPartsKeepsItsTextWhenTheInProgressHistoryScrollsAwayAndBack() {
        rider("13700000118");
        // Nine filler orders are assigned first so the in-progress history is long enough that
        // card has to bind rows scrolled away from view.
        for (int i = 2; i <= 10; i++) {
            Home.assign(order(136, "北京东路" + i + "号"), "13700000118");
        }
        // The note order is placed with its own description holding # separators and is assigned
        // last.
        Home.assign(Home.placeOrder("13600000000", 136, "文件#易碎#加急", "北京东路1号", 31.23, 121.47, "静安寺", 31.22, 121.45), "13700000118");
        AppDriver app = login("13700000118");
        app.launch(HistoryOrderActivity.class);
        assertTrue(texts(card(app, app.view(R.id.fragment_unfinish_recyclerview), "北京东路1号")).contains("订单备注：文件#易碎"));
    }

    /** The dialog of this class shown last, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        T last = null;
        // ShadowDialog lists dialogs in the order they were shown; the loop keeps the latest one
        // of the type that is still showing, so a dismissed dialog gives null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = type.isInstance(dialog) && dialog.isShowing() ? type.cast(dialog) : last;
        }
        return last;
    }

    static String nextScreen(AppDriver app) {
        // Assumes the current activity started something; when nothing was started the lookup
        // throws instead of returning null.
        return shadowOf(app.current).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startupPopupsShowTheBonusTheActivityLayerTheLevelTipOnceAndTheCitysAd() throws Exception {
        String mobile = rider("13700000113");
        // A blank 60 × 40 PNG in the cache dir serves, through a file URL, as the image for both
        // the activity layer and the city ad.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The bonus is 6 orders and 15, which the reward dialog shows; the popup ad is published
        // for 杭州市, and the rider is located there, at 30.27, 120.16, before login.
        Stats.payBonus(mobile, 6, 15);
        Home.publishActivityLayer(mobile, "7", "1", "file://" + picture);
        Home.publishPopupAd("杭州市", "骑手招募", "file://" + picture, AppDriver.SERVER + "/m/recruit");
        AppDriver app = new AppDriver().firstRun();
        app.locateAt(30.27, 120.16);
        app.passwordLogin(mobile, "abc123");

        // After the first login the level tip, the bonus dialog and the activity layer are all
        // shown, and the test handles them in that order; the city ad is not shown on this start.
        LevelTipDialog tip = shown(LevelTipDialog.class);
        assertEquals("飞鸟等级功能已上线", ((TextView) tip.findViewById(R.id.level_dialog_title)).getText().toString());
        tip.findViewById(R.id.level_dialog_ok).performClick();
        assertEquals(LevelRuleActivity.class.getName(), nextScreen(app));
        RewardDialog bonus = shown(RewardDialog.class);
        assertEquals("6", ((TextView) bonus.findViewById(R.id.reward_dialog_order_num)).getText().toString());
        assertEquals("15", ((TextView) bonus.findViewById(R.id.reward_dialog_bonus)).getText().toString());
        bonus.findViewById(R.id.reward_dialog_get).performClick();
        assertEquals(RewardActivity.class.getName(), nextScreen(app));
        shown(ActivityDialog.class).findViewById(R.id.activity_layer_image).performClick();
        Intent activity = shadowOf(app.current).getNextStartedActivity();
        assertEquals(OrderRewardActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("7", activity.getStringExtra("activityid"));
        assertNull(shown(PopupAdDialog.class));

        // A second start through the splash screen follows through to the home screen; the level
        // tip is not shown again, and the city ad now is, and opens its URL in the web screen.
        app.launch(SplashActivity.class);
        app.settle(5000);
        app.followAll();
        assertTrue(app.current instanceof MainActivity);
        assertNull(shown(LevelTipDialog.class));
        shown(PopupAdDialog.class).findViewById(R.id.popup_ad_icon).performClick();
        Intent ad = shadowOf(app.current).getNextStartedActivity();
        assertEquals(PutUrlWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(AppDriver.SERVER + "/m/recruit", ad.getStringExtra("url"));
    }

    @Test
    public void aRequiredHealthCertificateShowsItsBannerOnThePoolTheTabsHistoryAndDetailsWhichOpensTheUpload() throws Exception {
        // requireHealthCert takes the rider returned by rider, so the rider is created and settled
        // in before the requirement is set.
        SettleIn.requireHealthCert(rider("13700000114"));
        Home.assign(order(136, "人民广场17号门"), "13700000114");
        AppDriver app = login("13700000114");
        MainActivity main = (MainActivity) app.current;
        String tip = "温馨提示：当前区域需上传【健康证】才能接单。去上传 >";
        assertEquals(tip, ((TextView) app.view(R.id.tv_health_card_tip)).getText().toString());
        assertTrue(app.view(R.id.tv_health_card_tip).isShown());
        tab(app, 1);
        // The banner is checked on the pool, the to-pick tab, the order detail and the history
        // screen, and each one tapped opens the certificate upload.
        app.tap(main.taskFragment.healthCardLayout);
        assertEquals(MyCertificatesUploadActivity.class.getName(), nextScreen(app));
        OrderJobsTest.open(app, 1, "人民广场17号门");
        app.tap(app.view(R.id.rl_health_card));
        assertEquals(MyCertificatesUploadActivity.class.getName(), nextScreen(app));
        app.back();
        openDrawer(app);
        app.tap(app.view(R.id.tv_history_order));
        app.follow();
        assertEquals(tip, ((TextView) app.view(R.id.tv_health_card_tip)).getText().toString());
        app.click(R.id.rl_health_card);
        assertEquals(MyCertificatesUploadActivity.class.getName(), nextScreen(app));
    }

    @Test
    public void aFinishedOrderOpensItsRedPacketOnceWhichLeadsToTheWallet() throws Exception {
        CourierServer.start(); // the server's config is set when it starts; the platform's switch comes after
        // The red-packet amount is set after the server has started; the finally block resets it
        // even when an assertion fails.
        Home.setRedPacket("5.00");
        try {
            String no = order(136, "人民广场16号门");
            Home.assign(no, rider("13700000115"));
            AppDriver app = OrderJobsTest.onDuty("13700000115");
            OrderJobsTest.open(app, 1, "人民广场16号门");
            // The four steps run in the detail screen through OrderJobsTest helpers, and leaving
            // it returns to the home screen, which gets 3 s to show the packet.
            for (int step = 0; step < 4; step++) { // started, at the shop, picked up, arrived: the detail finishes the order
                OrderJobsTest.step(app);
            }
            OrderJobsTest.leave(app);
            app.settle(3000);
            RedPaperDialog packet = shown(RedPaperDialog.class);
            assertEquals("5.00", ((TextView) packet.findViewById(R.id.redpaper_dialog_money)).getText().toString());
            packet.findViewById(R.id.redpaper_dialog_ok).performClick();
            Intent wallet = shadowOf(app.current).getNextStartedActivity();
            assertEquals(PutUrlWebViewActivity.class.getName(), wallet.getComponent().getClassName());
            // The wallet URL ends with the key stored at login.
            assertTrue(wallet.getStringExtra("url").endsWith(PrefsStore.getString("key", "")));
            // Posting the event again for the same order number must not show a second packet.
            EventBus.getDefault().post(new RedpaperEvent(no)); // the same order finished again
            app.settle(3000);
            assertNull(shown(RedPaperDialog.class));
        } finally {
            Home.setRedPacket("");
        }
    }

    @Test
    public void bellMenuOpensMessagesTheActivitiesOfTheCurrentCityAndLogsOut() {
        AppDriver app = login(rider("13700000116"));
        app.click(R.id.iv_business_main_bell);
        // Menu rows are 0 messages, 1 the city's activities and 2 logout; the bell is tapped again
        // before each row because choosing a row closes the menu.
        app.clickMenuRow(0);
        assertEquals(MessageActivity.class.getName(), nextScreen(app));
        app.click(R.id.iv_business_main_bell);
        app.clickMenuRow(1);
        Intent activities = shadowOf(app.current).getNextStartedActivity();
        assertEquals(PutUrlWebViewActivity.class.getName(), activities.getComponent().getClassName());
        // The city in the URL is 上海市 because login placed the rider at People's Square.
        assertEquals(AppDriver.SERVER + "/activity/provider-activity-list?city=上海市", activities.getStringExtra("url"));
        app.click(R.id.iv_business_main_bell);
        app.clickMenuRow(2);
        assertTrue(app.texts().contains("是否退出当前账号"));
        app.click(R.id.exit_confirm);
        app.followAll();
        assertTrue(app.current instanceof LoginActivity);
        // After logout the stored key reads back as the default, and the app is on the login
        // screen.
        assertEquals("", PrefsStore.getString("key", ""));
    }

    @Test
    public void theToPickListLoadsItsNextPageAtTheBottom() {
        rider("13700000117");
        // Twenty-one assigned orders are one more than the first page of 20, so exactly one order
        // arrives with the next page.
        for (int i = 1; i <= 21; i++) {
            Home.assign(order(136, "南京东路" + i + "号"), "13700000117");
        }
        AppDriver app = login("13700000117");
        RecyclerView list = ((MainActivity) app.current).taskFragment.recyclerView;
        tab(app, 1);
        assertEquals(20, list.getAdapter().getItemCount());
        // Binding row 19 brings the list's last loaded row into play before the drag.
        app.row(list, 19);
        // Dragging the refresh layout up by 300 at the bottom of the list loads the next page,
        // taking the count from 20 to 21.
        app.drag(((MainActivity) app.current).taskFragment.refreshLayout, -300);
        assertEquals(21, list.getAdapter().getItemCount());
        assertNotNull(card(app, list, "南京东路1号"));
    }
}
