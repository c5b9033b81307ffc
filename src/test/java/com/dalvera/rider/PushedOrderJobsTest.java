/*
 * Robolectric tests for the screens that pushed messages open: a dispatched order with a countdown
 * to accept or decline, a new order offered for grabbing with its route on a map, and a customer's
 * payment notice. Each test builds a push payload with the order number the server returned and
 * hands it to AppDriver.push, then follows to the screen it opens. Server state is always set
 * before the push, since the screens read the order from it. Login and button text reading come
 * from OrderJobsTest, and order, rider, card, pool and tab come from HomeJobsTest.
 */
package com.dalvera.rider;

import static com.dalvera.rider.HomeJobsTest.card;
import static com.dalvera.rider.HomeJobsTest.order;
import static com.dalvera.rider.HomeJobsTest.pool;
import static com.dalvera.rider.HomeJobsTest.rider;
import static com.dalvera.rider.HomeJobsTest.tab;
import static com.dalvera.rider.OrderJobsTest.onDuty;
import static com.dalvera.rider.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;
import com.dalvera.rider.mxhome.DispatchOrderTipActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxhome.PushNewOrderTipActivity;
import com.dalvera.rider.order.OrderDetailDealActivity;
import com.dalvera.rider.order.ShowUserPayMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsStore;
import courierserver.Home;

/** The pushed order screens: a dispatched order with its accept window, a new order to grab, a customer's payment. */
@RunWith(RobolectricTestRunner.class)
public class PushedOrderJobsTest {

    /** The platform dispatches an order to the rider and pushes the tip screen. */
    static AppDriver dispatched(String no, String mobile) {
        // The order must be assigned before the push, so the tip screen finds it as this rider's.
        Home.assign(no, rider(mobile));
        AppDriver app = onDuty(mobile);
        // The payload names the order just assigned; its glx value is the one the dispatch tip
        // screen answers to.
        app.push("{\"glx\":\"32\",\"order_no\":\"" + no + "\",\"inform_content\":\"您有新的派单\"}");
        app.follow();
        // Every caller starts on the dispatch tip screen.
        assertTrue(app.current instanceof DispatchOrderTipActivity);
        return app;
    }

    @Test
    public void aDispatchedOrderIsAcceptedInItsWindowAndOpens() {
        AppDriver app = dispatched(order(136, "人民广场20号门"), "13700000220");
        assertTrue(app.texts().contains("人民广场20号门"));
        // The decline button shows the remaining seconds, starting at 29.
        assertTrue(app.texts().contains("拒绝（29s）"));
        app.click(R.id.tv_comfirm);
        assertEquals("已接受派单", AppDriver.toast());
        app.follow();
        assertTrue(app.current instanceof OrderDetailDealActivity);
        // An accepted dispatch opens the detail at its first step.
        assertEquals("开始接单", text(app, R.id.tv_order_status_txt));
    }

    @Test
    public void aDeclinedDispatchGoesBackToThePoolAndAnUnansweredOneStays() {
        AppDriver app = dispatched(order(136, "人民广场21号门"), "13700000221");
        app.click(R.id.tv_cancel);
        assertEquals("已拒绝派单", AppDriver.toast());
        // Declining closes the tip screen and the order goes back to the pool, which is refreshed
        // before the card is looked for.
        assertTrue(app.current.isFinishing());
        app.back();
        app.click(R.id.fragment_new_refresh);
        assertNotNull(card(app, pool(app), "人民广场21号门"));
        String no = order(136, "人民广场22号门");
        // The mobile is reused unwrapped, since rider() already set this rider up in dispatched().
        Home.assign(no, "13700000221");
        app.push("{\"glx\":\"32\",\"order_no\":\"" + no + "\",\"inform_content\":\"您有新的派单\"}");
        app.follow();
        // 31000 ms lies past the 29-second countdown, so the unanswered tip screen closes on its
        // own.
        app.settle(31000);
        assertTrue(app.current.isFinishing());
        app.back();
        tab(app, 1);
        // An unanswered dispatch stays with the rider, in the task list.
        assertNotNull(card(app, ((MainActivity) app.current).taskFragment.recyclerView, "人民广场22号门"));
    }

    @Test
    public void aPushedNewOrderShowsItsRouteAndIsGrabbedOrDeclined() {
        String no = order(136, "人民广场23号门");
        AppDriver app = onDuty(rider("13700000223"));
        // The window time pushed is 20, and the grab button counts down from one less, 19s.
        app.push("{\"glx\":\"1\",\"order_no\":\"" + no + "\",\"id_window\":1,\"id_window_time\":20,\"inform_content\":\"您有新订单\"}");
        app.follow();
        assertTrue(app.current instanceof PushNewOrderTipActivity);
        PushNewOrderTipActivity tip = (PushNewOrderTipActivity) app.current;
        assertTrue(app.texts().contains("抢单（19s）"));
        // The tip's map shows two markers.
        assertEquals(2, tip.tipDialog.aMap.getMapScreenMarkers().size());
        app.click(R.id.tv_cancel);
        // Declining only closes the tip, so the order is still in the pool.
        assertTrue(tip.isFinishing());
        app.back();
        assertNotNull(card(app, pool(app), "人民广场23号门"));
        // The second push leaves out id_window_time.
        app.push("{\"glx\":\"1\",\"order_no\":\"" + no + "\",\"id_window\":1,\"inform_content\":\"您有新订单\"}");
        app.follow();
        app.click(R.id.tv_comfirm);
        app.follow();
        assertTrue(app.current instanceof OrderDetailDealActivity);
        assertEquals("我已到店", text(app, R.id.tv_order_status_txt));
        app.back(); // past the tip screen, which finished as it opened the detail
        app.click(R.id.fragment_new_refresh);
        // Once grabbed, the order is gone from the refreshed pool.
        assertNull(card(app, pool(app), "人民广场23号门"));
    }

    @Test
    public void aCustomersPaymentIsShownAndLeadsToTheAccount() {
        AppDriver app = onDuty(rider("13700000224"));
        // A payment push carries a title and fee and no order number.
        app.push("{\"glx\":\"22\",\"title\":\"用户已付款\",\"fee\":\"35.50\",\"inform_content\":\"用户已支付商品费用35.50元\"}");
        app.follow();
        assertTrue(app.current instanceof ShowUserPayMessageActivity);
        assertTrue(app.texts().contains("35.50"));
        app.click(R.id.ll_detail);
        Intent account = shadowOf(app.current).getNextStartedActivity();
        assertEquals(PutUrlWebViewActivity.class.getName(), account.getComponent().getClassName());
        // The account page's address ends with the session key kept in PrefsStore under "key",
        // read with an empty default.
        assertTrue(account.getStringExtra("url").endsWith("provider/account?session_key=" + PrefsStore.getString("key", "")));
    }
}
