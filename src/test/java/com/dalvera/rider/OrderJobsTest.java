/*
 * Robolectric tests that drive the rider app through order work. Each test first sets up state on
 * the server side through the courierserver classes: it places, assigns or cancels orders and
 * approves riders. It then logs a rider in and puts them on duty, taps through the screens with an
 * AppDriver, and checks texts, toasts, started intents and the current activity. The static
 * helpers build on HomeJobsTest's login, tab, pool and card helpers and are used in a fixed order:
 * onDuty first, open to reach a detail, step to advance it, and leave to return. What the server
 * holds when a screen opens is what that screen shows, so server state is mostly set before the
 * screen opens; pushes and server calls made while a screen is open test its live updates.
 */
package com.dalvera.rider;

import static com.dalvera.rider.HomeJobsTest.card;
import static com.dalvera.rider.HomeJobsTest.goToWork;
import static com.dalvera.rider.HomeJobsTest.login;
import static com.dalvera.rider.HomeJobsTest.order;
import static com.dalvera.rider.HomeJobsTest.pool;
import static com.dalvera.rider.HomeJobsTest.rider;
import static com.dalvera.rider.HomeJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.activity.PhotoViewActivity;
import com.dalvera.rider.dialog.CancelOrderActivity;
import com.dalvera.rider.dialog.OrderAddressArriveActivity;
import com.dalvera.rider.dialog.ReceiveCodeDialog;
import com.dalvera.rider.dialog.SignDialog;
import com.dalvera.rider.mxexpand.mxhelper.mxmap.CheckUserLocationActivity;
import com.dalvera.rider.mxexpand.mxview.mximage.PhotoActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxmine.mxsetting.InstallActivity;
import com.dalvera.rider.order.BuyCertificateActivity;
import com.dalvera.rider.order.MyBuyCertificateActivity;
import com.dalvera.rider.order.OrderAddressActivity;
import com.dalvera.rider.order.OrderDetailDeal143Activity;
import com.dalvera.rider.order.OrderDetailDeal144Activity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.order.OrderDriverDetailActivity;
import com.dalvera.rider.order.OrderPhoneActivity;
import com.dalvera.rider.order.ShippingAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import courierserver.Home;
import courierserver.OrderDetails;
import courierserver.SettleIn;

/**
 * The order jobs: the errand, photo-order and designated-driver details and their steps, cancel and the answers to a
 * cancel, calls, navigation, transfer, the photo order's address, phone and arrival, purchase vouchers, photo picking
 * and viewing.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** The rider logged in and on duty, with calls allowed as the app's permission screens ask. */
    static AppDriver onDuty(String mobile) {
        // Login comes first so that the permission grant and going to work apply to the logged-in
        // app; CALL_PHONE is granted before going on duty so that the call rows tapped later can
        // start the ACTION_CALL intent that theDetailNavigatesCallsAndShowsTheShippingAddress
        // checks.
        AppDriver app = login(mobile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        goToWork(app);
        return app;
    }

    /** Opens an order's detail from its card in a tab of the home screen. */
    static void open(AppDriver app, int tab, String text) {
        MainActivity main = (MainActivity) app.current;
        tab(app, tab);
        // Tab 0 reads the order pool, tab 1 the task fragment's list and any other index the
        // history fragment's list; the tab is switched first so that the list read belongs to the
        // tab on screen.
        RecyclerView list = tab == 0 ? pool(app) : tab == 1 ? main.taskFragment.recyclerView : main.historyFragment.recyclerView;
        // card returns null when no card holds the text (other tests assert exactly that), so a
        // missing order fails here with a NullPointerException; follow then moves the driver onto
        // the activity the tap started.
        app.tap(card(app, list, text).findViewById(R.id.order_new_item));
        app.follow();
    }

    /** Leaves a screen with Back, as a rider does. */
    static void leave(AppDriver app) {
        // onBackPressed finishes the screen the way the Back key would, and back then moves the
        // driver to the screen below it.
        app.current.onBackPressed();
        app.back();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(AppDriver app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Taps the detail's status button and confirms the step in the dialog it opens. */
    static void step(AppDriver app) {
        // The status button opens a confirmation dialog, and clicking its exit_confirm sends the
        // step. Afterwards the button shows the next step's label; in the errand test the label
        // goes from arrived-at-shop to picked-up to delivered.
        app.tap(app.view(R.id.tv_order_status_txt));
        app.click(R.id.exit_confirm);
    }

    /** A view of the last dialog still showing that has it: a dialog opened and closed on top leaves the one below. */
    static <T extends View> T shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back. A dialog that is no longer showing is skipped rather
        // than searched, and the result is null when none of the dialogs still showing has the id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    /** The colour the detail gave its step button's background. */
    static int stepColour(AppDriver app) {
        // The button's background is a GradientDrawable, and the default colour of its colour
        // state list is what the tests compare against a fixed ARGB value.
        return ((GradientDrawable) app.view(R.id.tv_order_status_txt).getBackground()).getColor().getDefaultColor();
    }

    static Intent started(AppDriver app) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call gives the next intent started after the previous check, or null when none is
        // pending.
        return shadowOf(app.current).getNextStartedActivity();
    }

    /** A photo as a camera or gallery gives it. */
    static File image() throws Exception {
        // Writes an 80×60 PNG into the cache under a fixed name, so each call overwrites the
        // previous file and returns the same path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void anErrandIsGrabbedInItsDetailAndTakenThroughEachStep() {
        // The first argument to order decides which detail screen opens: 136 opens
        // OrderDetailDealActivity, as asserted below, while 139 opens OrderDriverDetailActivity
        // further down.
        order(136, "人民广场4号门");
        AppDriver app = onDuty(rider("13700000201"));
        open(app, 0, "人民广场4号门");
        assertTrue(app.current instanceof OrderDetailDealActivity);
        assertTrue(app.texts().contains("人民广场4号门"));
        assertFalse(app.view(R.id.tv_health_card_tip).isShown()); // no health certificate is asked of this rider
        assertFalse(((OrderDetailDealActivity) app.current).aMap.getMapScreenMarkers().isEmpty());
        // The first press on a pool order grabs it without a confirmation dialog, so a plain tap
        // comes before the three confirmed steps.
        app.tap(app.view(R.id.tv_order_status_txt));
        assertEquals("我已到店", text(app, R.id.tv_order_status_txt));
        step(app);
        assertEquals("我已取货", text(app, R.id.tv_order_status_txt));
        step(app);
        assertEquals("配送到达", text(app, R.id.tv_order_status_txt));
        step(app);
        // After the delivery step the income state reads as awaiting settlement, and the order is
        // gone from the history tab's list.
        assertEquals("待结算", text(app, R.id.order_detail_deal_tv_income_state));
        leave(app);
        tab(app, 2);
        assertNull(card(app, ((MainActivity) app.current).historyFragment.recyclerView, "人民广场4号门"));
    }

    @Test
    public void theDetailNavigatesCallsAndShowsTheShippingAddress() {
        // Home.assign puts the order straight into this rider's task list, so it is reached
        // through tab 1 instead of being grabbed from the pool; rider(...) returns the mobile it
        // sets up, which onDuty then reuses.
        Home.assign(order(136, "人民广场5号门"), rider("13700000202"));
        AppDriver app = onDuty("13700000202");
        tab(app, 1);
        View card = card(app, ((MainActivity) app.current).taskFragment.recyclerView, "人民广场5号门");
        // The card's own contact button reaches the customer's phone without opening the detail;
        // the resulting ACTION_CALL intent carries the number as a tel: URI.
        app.tap(card.findViewById(R.id.tv_contact));
        app.click(R.id.rl_customer_phone);
        Intent call = started(app);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000000", call.getDataString());
        open(app, 1, "人民广场5号门");
        app.click(R.id.order_detail_deal_tv_start_navi_layout);
        Intent navigation = started(app);
        assertEquals(CheckUserLocationActivity.class.getName(), navigation.getComponent().getClassName());
        // The navigation screen gets the end point as a bracketed pair with longitude first, then
        // latitude.
        assertEquals("[121.47,31.23]", navigation.getStringExtra("endloca"));
        app.click(R.id.tv_contact);
        assertTrue(app.texts().contains("联系商家"));
        app.click(R.id.rl_business_phone);
        assertEquals("tel:13600000000", started(app).getDataString());
        // The shipping-address row starts another screen, so follow is needed before the current
        // activity is checked.
        app.click(R.id.tv_shipping_address);
        app.follow();
        assertTrue(app.current instanceof ShippingAddressActivity);
        assertTrue(app.texts().contains("修改收货地址"));
    }

    @Test
    public void aRiderAsksToCancelAndTheCustomerDisagrees() {
        String no = order(136, "人民广场6号门");
        Home.assign(no, rider("13700000203"));
        AppDriver app = onDuty("13700000203");
        open(app, 1, "人民广场6号门");
        // Asking to cancel closes the detail at once with a toast; the order stays in the task
        // list until the customer answers, which is why it can be opened again below.
        app.tap(app.view(R.id.tv_cancel));
        app.click(R.id.tv_confirm);
        assertEquals("已申请取消，等待用户同意", AppDriver.toast());
        assertTrue(app.current.isFinishing());
        app.back();
        // The refusal is set on the server before the detail is reopened, so opening the detail
        // leads straight on to CancelOrderActivity carrying the refusal text.
        OrderDetails.answerCancel(no, false);
        open(app, 1, "人民广场6号门");
        app.follow();
        assertTrue(app.current instanceof CancelOrderActivity);
        assertTrue(app.texts().contains("用户不同意取消订单"));
        app.click(R.id.cancel_order_dialog_ok);
        assertTrue(app.current.isFinishing());
        // returnResult hands the dialog activity's result to the detail below it; the detail stays
        // open and resets its step button's label and colour.
        app.returnResult();
        assertTrue(app.current instanceof OrderDetailDealActivity);
        assertFalse(app.current.isFinishing());
        assertEquals("开始接单", text(app, R.id.tv_order_status_txt));
        assertEquals(0xFF3A8DFF, stepColour(app));
    }

    @Test
    public void aCancelRequestPushedToTheOpenDetailIsAgreedAndTheOrderLeavesTheList() {
        String no = order(136, "人民广场7号门");
        Home.assign(no, rider("13700000204"));
        AppDriver app = onDuty("13700000204");
        open(app, 1, "人民广场7号门");
        // The server holds the cancel request before the push arrives. The push, with glx 3 and
        // cancel_type user_apply, makes the open detail start the cancel dialog.
        OrderDetails.requestCancel(no);
        app.push("{\"glx\":\"3\",\"order_no\":\"" + no + "\",\"cancel_type\":\"user_apply\",\"inform_content\":\"用户申请取消订单\"}");
        app.follow();
        assertTrue(app.texts().contains("用户申请取消订单"));
        // Agreeing cancels the order; once the result is returned the detail finishes and the card
        // is gone from tab 1.
        app.click(R.id.cancel_order_dialog_agree);
        assertEquals("订单已取消", AppDriver.toast());
        app.returnResult();
        assertTrue(app.current.isFinishing());
        app.back();
        tab(app, 1);
        assertNull(card(app, ((MainActivity) app.current).taskFragment.recyclerView, "人民广场7号门"));
    }

    @Test
    public void aCustomersCancelOfAShopSendOrderIsAgreedOnItsNotice() {
        String no = order(146, "人民广场24号门");
        Home.assign(no, rider("13700000213"));
        // The request exists before the detail is opened, so no push is needed: opening the order
        // goes on to the cancel dialog by itself.
        OrderDetails.requestCancel(no);
        AppDriver app = onDuty("13700000213");
        open(app, 1, "人民广场24号门");
        app.follow();
        assertTrue(app.current instanceof CancelOrderActivity);
        app.click(R.id.cancel_order_dialog_agree);
        assertEquals("订单已取消", AppDriver.toast());
    }

    @Test
    public void aPlatformCancelPushedToTheOpenDetailIsAcknowledgedAndClosesIt() {
        String no = order(137, "人民广场14号门");
        Home.assign(no, rider("13700000212"));
        AppDriver app = onDuty("13700000212");
        open(app, 1, "人民广场14号门");
        // A platform cancel uses cancel_type deal_notify. Acknowledging it finishes the detail and
        // starts MainActivity instead of only dropping back to the list.
        Home.cancel(no);
        app.push("{\"glx\":\"3\",\"order_no\":\"" + no + "\",\"cancel_type\":\"deal_notify\",\"inform_content\":\"订单已取消\"}");
        app.follow();
        assertTrue(app.current instanceof CancelOrderActivity);
        app.click(R.id.cancel_order_dialog_ok);
        assertEquals("已知晓", AppDriver.toast());
        app.returnResult();
        assertTrue(app.current.isFinishing());
        assertEquals(MainActivity.class.getName(), started(app).getComponent().getClassName());
    }

    @Test
    public void aPhotoOrderIsGrabbedTakenThroughItsStepsAndArrivesAtTheAddressTheRiderReports() {
        // A photo order is placed with the customer's phone, an address and latitude/longitude,
        // instead of through order(...).
        OrderDetails.placePhotoOrder("13600000000", "人民广场8号门", 31.23, 121.47);
        AppDriver app = onDuty(rider("13700000205"));
        // The grab button opens a dialog. Its tv_tip_4 opens the order's single photo in
        // PhotoViewActivity, and tapping the photo closes that viewer.
        app.tap(card(app, pool(app), "人民广场8号门").findViewById(R.id.tv_get_order));
        app.click(R.id.tv_tip_4);
        app.follow();
        assertTrue(app.current instanceof PhotoViewActivity);
        assertEquals(1, ((PhotoViewActivity) app.current).pictureList.size());
        app.click(R.id.photo_view);
        assertTrue(app.current.isFinishing());
        app.back();
        // Grabbing again and confirming with tv_comfirm opens OrderDetailDeal143Activity, whose
        // image row starts the photo viewer.
        app.tap(card(app, pool(app), "人民广场8号门").findViewById(R.id.tv_get_order));
        app.click(R.id.tv_comfirm);
        app.follow();
        assertTrue(app.current instanceof OrderDetailDeal143Activity);
        app.click(R.id.order_detail_deal_143_imageview);
        assertEquals(PhotoViewActivity.class.getName(), started(app).getComponent().getClassName());
        assertEquals("我已到店", text(app, R.id.tv_order_status_txt));
        // The first press grabs and one confirmed step follows; the order then sits under tab 2,
        // where its card's status button opens the arrival screen.
        app.tap(app.view(R.id.tv_order_status_txt));
        assertEquals("我已取货", text(app, R.id.tv_order_status_txt));
        step(app);
        leave(app);
        tab(app, 2);
        RecyclerView delivering = ((MainActivity) app.current).historyFragment.recyclerView;
        app.tap(card(app, delivering, "人民广场8号门").findViewById(R.id.tv_order_status_txt));
        app.follow();
        assertTrue(app.current instanceof OrderAddressArriveActivity);
        // Picking the first address row and confirming reports arrival. The same RecyclerView
        // object is read again after tab 2 is reshown, and the order is gone.
        app.row(app.view(R.id.order_address_arrive_recycler), 0).performClick();
        app.click(R.id.order_address_arrive_ok);
        assertTrue(app.current.isFinishing());
        app.back();
        tab(app, 2);
        assertNull(card(app, delivering, "人民广场8号门"));
    }

    @Test
    public void thePhotoOrdersAddressIsPickedAndItsPhoneSetOnTheScreensItsDetailOpens() {
        String no = OrderDetails.placePhotoOrder("13600000000", "人民广场9号门", 31.23, 121.47);
        String moved = OrderDetails.placePhotoOrder("13600000000", "人民广场25号门", 31.23, 121.47);
        Home.assign(no, rider("13700000206"));
        Home.assign(moved, "13700000206");
        AppDriver app = onDuty("13700000206");
        tab(app, 1);
        // The second order is moved after the task list has loaded, so its card still shows.
        // Opening it finds no order and toasts that, and the detail stays up with no data.
        Home.assign(moved, rider("13700000225")); // moved to another rider while the list still shows it
        app.tap(card(app, ((MainActivity) app.current).taskFragment.recyclerView, "人民广场25号门").findViewById(R.id.order_new_item));
        app.follow();
        assertEquals("订单不存在", AppDriver.toast());
        app.click(R.id.order_detail_deal_143_address); // with no detail, the address screen opens bare
        assertEquals(OrderAddressActivity.class.getName(), started(app).getComponent().getClassName());
        leave(app);
        open(app, 1, "人民广场9号门");
        assertEquals(0xFF3A8DFF, stepColour(app));
        // The detail is kept so that the address and phone screens started from it return their
        // results to this same activity (request codes 3 and 2).
        Activity detail = app.current;
        // The detail hides both buttons (its status text always reads as a finished order): the screens open with its intents.
        detail.startActivityForResult(new Intent(detail, OrderAddressActivity.class).putExtra("orderId", no)
                .putExtra("address", "").putExtra("quick_order_text", "").putExtra("url", ""), 3);
        app.follow();
        // Confirming with nothing chosen keeps the screen open. Typing and then settling lets the
        // search list fill before its first row is picked.
        app.click(R.id.order_address_ok);
        assertFalse(app.current.isFinishing());
        app.type(R.id.order_address_input, "人民广场9号门");
        app.settle();
        app.row(app.view(R.id.order_address_recycler), 0).performClick();
        app.click(R.id.order_address_ok);
        app.returnResult();
        // The detail shows the picked address with the city names in front, as the address screen
        // returned it.
        assertEquals("上海市上海市人民广场9号门", text(app, R.id.order_detail_deal_143_tv_end_address));
        detail.startActivityForResult(new Intent(detail, OrderPhoneActivity.class).putExtra("orderId", no)
                .putExtra("phone", "").putExtra("url", ""), 2);
        app.follow();
        app.click(R.id.order_phone_call);
        // Calling with an empty input only toasts. With a number typed, the screen returns it, and
        // the detail starts an intent whose data is the bare number rather than a tel: URI; the
        // end-phone row then uses the same number.
        assertEquals("请输入要拨打的收货人电话号码", AppDriver.toast());
        app.type(R.id.order_phone_input, "13911112222");
        app.click(R.id.order_phone_call);
        app.returnResult();
        assertEquals("13911112222", started(app).getDataString());
        app.click(R.id.order_detail_deal_143_tv_end_phone);
        assertEquals("13911112222", started(app).getDataString());
    }

    @Test
    public void purchaseVouchersAreUploadedAtTheBuyStepAndShownAfterwards() throws Exception {
        // With 135 the grabbed order's detail has a buy step, and after two confirmed steps its
        // voucher row opens BuyCertificateActivity.
        order(135, "人民广场10号门");
        AppDriver app = onDuty(rider("13700000207"));
        app.tap(card(app, pool(app), "人民广场10号门").findViewById(R.id.tv_get_order));
        app.click(R.id.tv_comfirm);
        app.follow();
        step(app);
        step(app);
        app.click(R.id.rl_order_detail_buy_certificate);
        app.follow();
        assertTrue(app.current instanceof BuyCertificateActivity);
        // Checks run in order: the goods fee first, then the receipt voucher. Each failure only
        // toasts.
        app.click(R.id.tv_comfirm);
        assertEquals("请输入商品费用！", AppDriver.toast());
        app.type(R.id.et_goods_bill_value, "35.5");
        app.click(R.id.tv_comfirm);
        assertEquals("请上传小票凭证！", AppDriver.toast());
        // The three voucher slots are filled three ways. The bill slot takes a photo straight from
        // app.photo. The goods slot goes through the album picker, whose ACTION_PICK result is fed
        // back and confirmed in PhotoActivity. The shop slot uses the camera.
        app.tap(app.view(R.id.icon_photo_select_bill));
        app.photo(image());
        app.tap(app.view(R.id.icon_photo_select_goods));
        app.follow();
        app.click(R.id.picture_select_album);
        Intent pick = started(app);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(app.current).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        app.settle();
        app.follow();
        assertTrue(app.current instanceof PhotoActivity);
        app.click(R.id.sure);
        // Two returns unwind PhotoActivity and then the picker screen, back to the voucher form.
        app.returnResult();
        app.returnResult();
        app.tap(app.view(R.id.icon_photo_select_shop));
        app.grantCamera();
        app.follow();
        app.click(R.id.picture_select_photo);
        app.recreate(); // the app's process ended while the camera was in front
        // The camera result reaches the recreated screen, and the upload that follows still
        // succeeds with all three slots filled.
        app.camera(image());
        app.returnResult();
        app.click(R.id.tv_comfirm);
        assertEquals("上传成功", AppDriver.toast());
        app.returnResult();
        // Back on the detail the fee shows as typed, 35.5, and its row opens the voucher list,
        // which also shows the payment method.
        assertEquals("35.5", text(app, R.id.tv_fee));
        app.click(R.id.rl_goods_fee);
        app.follow();
        assertTrue(app.current instanceof MyBuyCertificateActivity);
        assertTrue(app.texts().contains("35.5"));
        assertTrue(app.texts().contains("现金支付"));
    }

    @Test
    public void anOrderIsTransferredToANearbyRiderAndReachesTheirList() {
        String no = order(136, "人民广场11号门");
        String other = rider("13700000209");
        Home.assign(no, rider("13700000208"));
        // The other rider goes on duty at 31.231,121.471, about 150 m from 31.23,121.47, and shows
        // up in the nearby-rider list below.
        OrderDetails.onDuty(other, 31.231, 121.471);
        AppDriver app = onDuty("13700000208");
        open(app, 1, "人民广场11号门");
        app.click(R.id.tv_contact);
        app.click(R.id.rl_transfer_order);
        // The transfer dialog shows 3 transfers left for this rider.
        assertTrue(app.texts().contains("剩余转单次数：3"));
        app.click(R.id.tv_transfer_manual);
        // The manual transfer needs the last four digits of a phone. 1234 matches no rider on
        // duty, so confirming only toasts that none was found.
        assertEquals("手机后4位不能为空", AppDriver.toast());
        app.type(R.id.et_rider_phone, "1234");
        app.click(R.id.tv_transfer_manual);
        app.click(R.id.tv_cancel);
        assertEquals("未找到该骑手或骑手未上班", AppDriver.toast());
        // shown reads the list from the transfer dialog that is still showing beneath the closed
        // search dialog; each card's text is a rider's mobile followed by a space.
        RecyclerView riders = shown(R.id.rv_rider_transfer);
        card(app, riders, other + " ").findViewById(R.id.tv_rider_transfer).performClick();
        app.click(R.id.tv_cancel);
        assertEquals("转单成功", AppDriver.toast());
        leave(app);
        tab(app, 1);
        assertNull(card(app, ((MainActivity) app.current).taskFragment.recyclerView, "人民广场11号门"));
        // The rider logs out through settings and passwordLogin signs the other rider in with
        // abc123; the transferred order is then in their task list.
        app.click(R.id.rl_setting);
        app.follow();
        assertTrue(app.current instanceof InstallActivity);
        app.click(R.id.btn_exit);
        app.click(R.id.tv_cancel);
        app.followAll();
        app.passwordLogin(other, "abc123");
        tab(app, 1);
        assertNotNull(card(app, ((MainActivity) app.current).taskFragment.recyclerView, "人民广场11号门"));
    }

    @Test
    public void aDesignatedDriverOrderIsGrabbedAndDrivenToTheEnd() {
        order(139, "人民广场12号门");
        AppDriver app = onDuty(rider("13700000210"));
        open(app, 0, "人民广场12号门");
        assertTrue(app.current instanceof OrderDriverDetailActivity);
        app.tap(app.view(R.id.tv_order_status_txt));
        assertEquals("到达用户位置", text(app, R.id.tv_order_status_txt));
        step(app);
        // After the first press and one confirmed step, the activity's type field reads 3.
        assertEquals(3, ((OrderDriverDetailActivity) app.current).type);
        step(app);
        leave(app);
        tab(app, 2);
        assertNull(card(app, ((MainActivity) app.current).historyFragment.recyclerView, "人民广场12号门"));
    }

    @Test
    public void aTruckOrderIsLoadedDeliveredAndUnloadedWithItsReceiveCodeAndReceiptPhoto() throws Exception {
        // A truck order has both a pickup and a destination coordinate; the rider is approved for
        // truck before going on duty, and the order opens OrderDetailDeal144Activity.
        String no = OrderDetails.placeTruckOrder("13600000000", "人民广场13号门", 31.23, 121.47, "静安寺", 31.22, 121.45);
        String mobile = rider("13700000211");
        SettleIn.approve(mobile, "truck");
        AppDriver app = onDuty(mobile);
        open(app, 0, "人民广场13号门");
        assertTrue(app.current instanceof OrderDetailDeal144Activity);
        assertTrue(app.texts().contains("小面包车"));
        // The first press grabs without a question. Each of the next three presses asks its
        // question in this order and is confirmed with exit_confirm.
        app.tap(app.view(R.id.order_detail_deal_144_sure));
        for (String question : new String[]{"到达发货地址，开始装货？", "完成装货，开始配送？", "货物已配送到达目的地？"}) {
            app.tap(app.view(R.id.order_detail_deal_144_sure));
            assertTrue(app.texts().contains(question));
            app.click(R.id.exit_confirm);
        }
        // The fourth press asks for the receive code. A code with x in front toasts an error and
        // keeps the dialog open; the right code returns to the detail.
        app.tap(app.view(R.id.order_detail_deal_144_sure));
        app.follow();
        assertTrue(app.current instanceof ReceiveCodeDialog);
        app.type(R.id.receive_code_dialog_input, "x" + OrderDetails.receiveCode(no));
        app.click(R.id.receive_code_dialog_sure);
        assertEquals("收货码错误", AppDriver.toast());
        app.type(R.id.receive_code_dialog_input, OrderDetails.receiveCode(no));
        app.click(R.id.receive_code_dialog_sure);
        app.returnResult();
        app.tap(app.view(R.id.order_detail_deal_144_sure));
        app.follow();
        assertTrue(app.current instanceof SignDialog);
        // Pressing sure before any photo starts the photo step, app.photo supplies the receipt,
        // and pressing sure again uploads it.
        app.click(R.id.sign_dialog_sure);
        app.photo(image());
        app.tap(app.view(R.id.sign_dialog_sure));
        assertEquals("上传成功", AppDriver.toast());
        app.returnResult();
        // The last question confirms unloading. The bottom buttons then hide, the income reads
        // awaiting settlement and the detail finishes.
        assertTrue(app.texts().contains("货物已卸装完毕，确定完成？"));
        app.click(R.id.exit_confirm);
        assertEquals(View.GONE, app.view(R.id.order_detail_deal_144_bottom_layout).getVisibility());
        assertTrue(app.texts().contains("待结算"));
        assertTrue(app.current.isFinishing()); // unloaded: the order is done
    }
}
