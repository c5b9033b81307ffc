package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxhome.TaskMapActivity;
import com.dalvera.rider.order.OrderDetailDealActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import courierserver.CourierServer;
import courierserver.Home;
import courierserver.SettleIn;

/**
 * The home jobs: the shell and its tabs, going on and off duty, the order pool and grabbing, the settle-in gate, the
 * order-settings sheet, the to-pick and delivering cards, the health-certificate banner, history, the startup popups,
 * red packets, the bell menu and what the home screen reports at start.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** A rider settled in for errands. */
    static String rider(String mobile) {
        CourierServer.addRider(mobile, "abc123");
        SettleIn.approve(mobile, "errand");
        return mobile;
    }

    /** The rider logged in at People's Square, Shanghai, on the home screen. */
    static AppDriver login(String mobile) {
        AppDriver app = new AppDriver().firstRun();
        app.locateAt(31.23, 121.47);
        app.passwordLogin(mobile, "abc123");
        assertTrue(app.current instanceof MainActivity);
        return app;
    }

    /** A customer's order of a type from a place by People's Square to Jing'an Temple. */
    static String order(int type, String from) {
        return Home.placeOrder("13600000000", type, "两件物品", from, 31.23, 121.47, "静安寺", 31.22, 121.45);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The card of a list that shows this text, or null. */
    static View card(AppDriver app, RecyclerView list, String text) {
        for (int i = list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            View row = app.row(list, i);
            if (list.getVisibility() == View.VISIBLE && texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    static RecyclerView pool(AppDriver app) {
        return app.view(R.id.fragment_new_recyclerview);
    }

    static void tab(AppDriver app, int position) {
        ((MainActivity) app.current).tabLayout.getTabAt(position).select();
        app.settle();
    }

    /** Goes on duty from the pool's "go to work". */
    static void goToWork(AppDriver app) {
        app.tap(app.view(R.id.fragment_new_go_to_work));
    }

    @Test
    public void homeShowsThePoolTheToPickTabWithItsBadgeTheDrawerAndTheTaskMap() throws Exception {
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

        app.tap(app.view(R.id.menu_left));
        app.screenshot(new File("target/home/drawer.png")); // drawing lets the drawer slide in
        assertTrue(MainActivity.drawerLayout.isDrawerVisible(main.findViewById(R.id.frag_left)));
        app.click(R.id.iv_task_map);
        assertEquals(TaskMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grabbingFromThePoolOpensTheOrderAndMovesItToTheToPickTab() {
        AppDriver app = login(rider("13700000102"));
        String no = order(135, "人民广场3号门");
        goToWork(app);
        MainActivity main = (MainActivity) app.current;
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
}
