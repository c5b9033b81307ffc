package com.dalvera.rider;

import static com.dalvera.rider.HomeJobsTest.card;
import static com.dalvera.rider.HomeJobsTest.goToWork;
import static com.dalvera.rider.HomeJobsTest.login;
import static com.dalvera.rider.HomeJobsTest.order;
import static com.dalvera.rider.HomeJobsTest.pool;
import static com.dalvera.rider.HomeJobsTest.rider;
import static com.dalvera.rider.HomeJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.widget.TextView;


import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.order.OrderDetailDealActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order jobs: each type's detail and its steps, cancel and the cancel answers, calls, transfer, the photo order's
 * address, phone and arrival, vouchers, the truck's receive code and receipt photo, photo picking and viewing.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** The rider, settled in for errands, logged in and on duty, with calls allowed as the app's permission screens ask. */
    static AppDriver onDuty(String mobile) {
        AppDriver app = login(rider(mobile));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        goToWork(app);
        return app;
    }

    static String status(AppDriver app) {
        return ((TextView) app.view(R.id.tv_order_status_txt)).getText().toString();
    }

    /** Taps the detail's status button and confirms the step in the dialog it opens. */
    static void step(AppDriver app) {
        app.tap(app.view(R.id.tv_order_status_txt));
        app.click(R.id.exit_confirm);
    }

    @Test
    public void anErrandIsGrabbedInItsDetailAndTakenThroughEachStep() {
        order(136, "人民广场4号门");
        AppDriver app = onDuty("13700000201");
        MainActivity main = (MainActivity) app.current;
        app.tap(card(app, pool(app), "人民广场4号门").findViewById(R.id.order_new_item));
        app.follow();
        assertTrue(app.current instanceof OrderDetailDealActivity);
        assertTrue(app.texts().contains("人民广场4号门"));
        app.tap(app.view(R.id.tv_order_status_txt));
        assertEquals("我已到店", status(app));
        step(app);
        assertEquals("我已取货", status(app));
        step(app);
        assertEquals("配送到达", status(app));
        step(app);
        assertEquals("待结算", ((TextView) app.view(R.id.order_detail_deal_tv_income_state)).getText().toString());
        app.back();
        tab(app, 1);
        assertNull(card(app, main.taskFragment.recyclerView, "人民广场4号门"));
    }
}
