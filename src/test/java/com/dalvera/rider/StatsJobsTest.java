/*
 * Checks the drawer's figures and the statistics screens behind them by building order history on
 * the server, logging in with HomeJobsTest.login and reading the resulting views. delivered and
 * deliveredLate make orders with HomeJobsTest.order, assign them with Home.assign and complete
 * them with AppDriver.deliver. Stats calls add ratings, bonuses, credit, activities, a banner and
 * full-time status, and CourierServer.passTime moves the server clock for lateness and next-day
 * payouts. The small helpers open rows and links, count list rows, pick filter items and compare
 * ranking order. Several tests give a second rider fewer orders, so a ranking has someone to place
 * below.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.activity.RiderIncomeActivity;
import com.dalvera.rider.level.ComplaintListActivity;
import com.dalvera.rider.level.CreditListActivity;
import com.dalvera.rider.level.IncomeRankingActivity;
import com.dalvera.rider.level.LevelRuleActivity;
import com.dalvera.rider.level.MileageRankingActivity;
import com.dalvera.rider.level.MyLevelActivity;
import com.dalvera.rider.level.OntimeListActivity;
import com.dalvera.rider.level.OrderNumListActivity;
import com.dalvera.rider.level.OrderRankingActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.reward.OrderRewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.dialog.LevelTipDialog;
import app.order.fragment.DrawerFragment;
import courierserver.CourierServer;
import courierserver.Home;
import courierserver.Stats;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The drawer's figures and the screens behind them: level, income, order counts, credit, mileage, on-time rate, service
 * score, complaints, the race bonus, reward activities and full-time income, each computed by the server from the
 * riders' finished orders. Every order here (HomeJobsTest.order) runs 2.2 km, from People's Square to Jing'an Temple,
 * for a fee of 8 + 2 × 2.2 = 12.40 yuan.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {
    /**
     * One minute in milliseconds, the unit passed to CourierServer.passTime here: 61 * MINUTE is
     * 3660000.
     */
    static final long MINUTE = 60 * 1000L;

    /** A settled rider who delivered orders that the platform assigned; returns their numbers. */
    static String[] delivered(String mobile, int count) {
        // The rider is settled first so the assigned orders have someone to go to.
        HomeJobsTest.rider(mobile);
        String[] numbers = new String[count];
        for (int i = 0; i < count; i++) {
            // The label joins the mobile's last four digits with the index: 13700000501 and i = 1
            // give "人民广场0501-1", so every order of every rider gets its own label.
            numbers[i] = HomeJobsTest.order(136, "人民广场" + mobile.substring(7) + "-" + i);
            Home.assign(numbers[i], mobile);
        }
        // Every number is delivered in one call, after all of them are assigned.
        AppDriver.deliver(mobile, "abc123", numbers);
        return numbers;
    }

    /** A settled rider with an order delivered an hour and a minute after it was assigned. */
    static String deliveredLate(String mobile) {
        HomeJobsTest.rider(mobile);
        // The "-晚" suffix keeps this label apart from the numbered labels delivered() gives the
        // same rider.
        String no = HomeJobsTest.order(136, "人民广场" + mobile.substring(7) + "-晚");
        Home.assign(no, mobile);
        // Sixty-one minutes pass between assignment and delivery, one past the hour, which the
        // on-time test sees as 超时1分钟.
        CourierServer.passTime(61 * MINUTE);
        AppDriver.deliver(mobile, "abc123", no);
        return no;
    }

    static String text(AppDriver app, int id) {
        // Fails with ClassCastException if the view isn't a TextView.
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Opens the drawer and taps one of its rows, following to the screen it starts. */
    static void drawerRow(AppDriver app, int id) {
        // Opens the drawer first so that the row can be clicked.
        app.tap(app.view(R.id.menu_left));
        app.click(id);
        app.follow();
    }

    /** Taps a link of the current screen and follows to the screen it starts. */
    static void open(AppDriver app, int id) {
        app.click(id);
        app.follow();
    }

    static String next(AppDriver app) {
        // Robolectric hands out each started intent once, so a second read of the same start
        // returns the next one; with nothing started this throws NullPointerException.
        return shadowOf(app.current).getNextStartedActivity().getComponent().getClassName();
    }

    static List<String> texts(Fragment page) {
        // The fragment must already have a view.
        return HomeJobsTest.texts(page.getView());
    }

    /** The rows a list (of a screen or a page) holds. */
    static int rows(View root, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(list)).getAdapter();
        // A list whose adapter isn't set yet counts as empty instead of failing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Whether a ranking page's list shows the first rider above the second, scrolling through its rows. */
    static boolean above(AppDriver app, Fragment page, int list, String first, String second) {
        RecyclerView rows = page.getView().findViewById(list);
        List<String> shown = new ArrayList<>();
        // Row 0 is the rider's own header, so scanning starts at 1 and the rider's name there
        // doesn't count.
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++) { // after the rider's own header
            shown.addAll(HomeJobsTest.texts(app.row(rows, i)));
        }
        // If the second name is absent, indexOf gives -1 and the result is false; an absent first
        // name also gives false.
        return shown.contains(first) && shown.indexOf(first) < shown.indexOf(second);
    }

    /** Picks an item of the filter popup shown last. */
    static void pick(AppDriver app, int position) {
        // Reads the popup the application saw last, so the tap that opens the filter must come
        // just before.
        RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.type_popup_window_recycler);
        // Clicks the item's text view, not the whole row.
        app.row(items, position).findViewById(R.id.type_popup_text).performClick();
        app.settle();
    }

    @Test
    public void drawerShowsTheDaysFiguresLevelActivitiesAndBanner() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.png");
        // A black 60×20 PNG in the cache, published as the banner's image by file URL, with a link
        // to the recruit page.
        ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        Stats.publishBanner("file://" + picture, AppDriver.SERVER + "/m/recruit");
        // An activity for 上海市, whose name the drawer marquee must then hold.
        Stats.publishActivity("春季冲单赛", "上海市", 7, new int[]{2}, new double[]{10});
        Stats.rate(delivered("13700000501", 2)[0], 5, "送得很快");
        AppDriver app = HomeJobsTest.login("13700000501");
        app.tap(app.view(R.id.menu_left));
        // 2 × 12.40 = 24.80 income and 2 × 2.2 = 4.4 km; both orders count as on time, which gives
        // 100.
        assertEquals("24.80", text(app, R.id.drawer_actual_income));
        assertEquals("2", text(app, R.id.drawer_finish_order));
        assertEquals("6", text(app, R.id.drawer_credit)); // two orders done (+1 each) on time (+1 each), a five-star rating (+2)
        assertEquals("4.4", text(app, R.id.drawer_mileage));
        assertEquals("100", text(app, R.id.drawer_ontime));
        assertEquals("5.0", text(app, R.id.drawer_score));
        assertEquals("1星骑士", text(app, R.id.level_my_level_tip));
        assertEquals(View.VISIBLE, app.view(R.id.rl_new_tip).getVisibility());
        DrawerFragment drawer = ((MainActivity) app.current).leftFragment;
        assertTrue(drawer.marqueeItems.contains("春季冲单赛"));
        RecyclerView banner = (RecyclerView) drawer.recruitBanner.getViewPager2().getChildAt(0);
        // The banner's pages live in the ViewPager2's inner RecyclerView. Clicking the holder at
        // the current item starts a screen with the link as its url extra.
        banner.findViewHolderForAdapterPosition(drawer.recruitBanner.getViewPager2().getCurrentItem()).itemView.performClick();
        assertEquals(AppDriver.SERVER + "/m/recruit", shadowOf(app.current).getNextStartedActivity().getStringExtra("url"));

        // A third order is delivered while the app is open; leaveAndReturn() makes the drawer
        // reload, so the count reads 3.
        delivered("13700000501", 1);
        app.leaveAndReturn();
        assertEquals("3", text(app, R.id.drawer_finish_order));
    }

    @Test
    public void myLevelShowsTheLevelItsPointsAndRightsWithTheTipAndRules() {
        HomeJobsTest.rider("13700000502");
        // Credit is added before login, so the level tip shows on login with the level-2 picture.
        Stats.adjustCredit("13700000502", 5, "在线时长奖励", 1200);
        AppDriver app = HomeJobsTest.login("13700000502");
        Dialog tip = null;
        // Keeps the last showing LevelTipDialog; if none is showing, tip stays null and the next
        // line fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            tip = shown instanceof LevelTipDialog && shown.isShowing() ? shown : tip;
        }
        ImageView picture = tip.findViewById(R.id.level_dialog_bg);
        assertEquals(R.drawable.level_dialog_bg2, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // OK closes the tip without starting a screen.
        tip.findViewById(R.id.level_dialog_ok).performClick();
        assertTrue(shadowOf(app.current).getNextStartedActivity() == null);

        drawerRow(app, R.id.level_my_level_tip);
        // The level page shows the current and next level, the points still needed and the
        // per-order right.
        assertTrue(app.texts().containsAll(Arrays.asList("LV.2", "LV.3", "再得3800分升至LV.3", "每单2.50元")));
        ((MyLevelActivity) app.current).titleBar.getRightText().performClick();
        // The title bar's right text opens the rules screen.
        assertEquals(LevelRuleActivity.class.getName(), next(app));
        app.click(R.id.my_level_bottom_text1);
        assertEquals("等级划分", shadowOf(app.current).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void incomeSummaryListAndRankingComeFromFinishedOrdersAndBonuses() {
        // The rival, with two orders and no bonus, must rank below.
        delivered("13700000504", 2);
        delivered("13700000503", 2);
        // The bonus of 15 comes on top of two orders: 24.80 + 15.00 = 39.80, none of it yet
        // arrived.
        Stats.payBonus("13700000503", 6, 15);
        AppDriver app = HomeJobsTest.login("13700000503");
        drawerRow(app, R.id.drawer_actual_income_layout);
        assertEquals("39.80", text(app, R.id.income_total));
        assertEquals("¥24.80", text(app, R.id.income_order));
        assertEquals("¥15.00", text(app, R.id.income_activity));
        assertEquals("¥39.80", text(app, R.id.income_unarrival));
        open(app, R.id.income_detail);
        // Three rows: the two orders and the bonus.
        assertEquals(3, rows(app.current.getWindow().getDecorView(), R.id.income_list_recycler));
        assertTrue(app.texts().containsAll(Arrays.asList("未到账", "待领取")));
        app.back();
        open(app, R.id.income_ranking_list);
        // pages[0] is the month page; 39.80 against 24.80 puts this rider above the rival.
        Fragment month = ((IncomeRankingActivity) app.current).pages[0];
        assertTrue(texts(month).containsAll(Arrays.asList("收入", "39.80", "本月排名")));
        assertTrue(above(app, month, R.id.fragment_income_ranking_recycler, "骑手0503", "骑手0504"));
    }

    @Test
    public void incomeListFiltersBySourceAndArrival() {
        delivered("13700000512", 1);
        Stats.payBonus("13700000512", 3, 6);
        AppDriver app = HomeJobsTest.login("13700000512");
        drawerRow(app, R.id.drawer_actual_income_layout);
        TestScheduler network = new TestScheduler();
        // Requests on the io scheduler wait on the TestScheduler until triggerActions.
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        try {
            open(app, R.id.income_detail);
            app.click(R.id.income_list_text_layout1); // before the sources have come: nothing to pick yet
        } finally {
            // The reset sits in finally so that later requests run normally even if the taps
            // throw.
            RxJavaHooks.reset();
        }
        // Releases the held requests; settle() applies their results.
        network.triggerActions();
        app.settle();
        View screen = app.current.getWindow().getDecorView();
        // One order and one bonus.
        assertEquals(2, rows(screen, R.id.income_list_recycler));
        app.click(R.id.income_list_text_layout1);
        // Picking the source at position 2 leaves only the bonus row, still waiting to be claimed.
        pick(app, 2); // 冲单奖金
        assertEquals(1, rows(screen, R.id.income_list_recycler));
        assertTrue(app.texts().contains("待领取"));
        app.tap(app.view(R.id.income_list_text_layout2));
        // Position 2 of the arrival filter leaves nothing, so the empty text shows.
        pick(app, 2); // 已到账
        assertTrue(app.texts().contains("暂无收入明细"));
    }

    @Test
    public void orderCountsListAndRankingFollowTheRidersOrders() {
        delivered("13700000513", 2);
        delivered("13700000505", 3);
        // A fourth order is assigned but not picked up, and a fifth is cancelled after assignment:
        // 3 + 1 + 1 = 5 in total.
        Home.assign(HomeJobsTest.order(136, "人民广场0505-取"), "13700000505");
        String cancelled = HomeJobsTest.order(136, "人民广场0505-消");
        Home.assign(cancelled, "13700000505");
        Home.cancel(cancelled);
        AppDriver app = HomeJobsTest.login("13700000505");
        drawerRow(app, R.id.drawer_finish_order_layout);
        assertEquals("5", text(app, R.id.order_num));
        assertEquals("3", text(app, R.id.order_num_finish));
        assertEquals("1", text(app, R.id.order_num_unfinish));
        assertEquals("1", text(app, R.id.order_num_cancel));
        assertEquals("3", text(app, R.id.order_num_number));
        open(app, R.id.order_num_detail);
        Fragment[] tabs = ((OrderNumListActivity) app.current).fragments;
        // The first tab lists the three delivered orders, the second the waiting one, the third
        // the cancelled one.
        assertEquals(3, rows(tabs[0].getView(), R.id.fragment_order_num_list_recycler));
        assertTrue(texts(tabs[1]).contains("待取货"));
        assertTrue(texts(tabs[2]).contains("已取消"));
        app.back();
        open(app, R.id.income_ranking_list);
        Fragment month = ((OrderRankingActivity) app.current).fragments[0];
        assertTrue(texts(month).containsAll(Arrays.asList("完成单量", "3")));
        // Three finished orders rank above the rival's two.
        assertTrue(above(app, month, R.id.fragment_income_ranking_recycler, "骑手0505", "骑手0513"));
    }

    @Test
    public void aTurnedRankingScrollsTheShownPageFromItsTab() {
        AppDriver app = HomeJobsTest.login(HomeJobsTest.rider("13700000527"));
        drawerRow(app, R.id.drawer_finish_order_layout);
        open(app, R.id.income_ranking_list);
        // Recreating the ranking screen: the tab tap must then act on the new screen's fragments.
        app.recreate();
        app.click(R.id.income_ranking_text_layout1);
        Fragment month = ((OrderRankingActivity) app.current).fragments[0];
        assertTrue(month.isAdded());
        assertTrue(texts(month).contains("本月排名"));
    }

    @Test
    public void creditShowsTheDaysScoresAndDeductsForLatenessAndBadRatings() {
        deliveredLate("13700000506");
        Stats.rate(delivered("13700000506", 1)[0], 1, "态度差");
        AppDriver app = HomeJobsTest.login("13700000506");
        drawerRow(app, R.id.drawer_credit_layout);
        // two orders done (+2), one on time (+1), one late (-3), a one-star rating (-2)
        assertEquals("-2", text(app, R.id.credit_score));
        assertTrue(app.texts().containsAll(Arrays.asList("订单时效", "-2", "订单量", "2", "评价")));
        open(app, R.id.credit_detail);
        Fragment[] tabs = ((CreditListActivity) app.current).fragments;
        // Five credit changes: two for done orders, one on-time, one late and one rating. The
        // second tab holds the three gains and the third the two deductions, −3 and −2.
        assertEquals(5, rows(tabs[0].getView(), R.id.fragment_credit_list_recycler));
        assertEquals(3, rows(tabs[1].getView(), R.id.fragment_credit_list_recycler));
        assertEquals(2, rows(tabs[2].getView(), R.id.fragment_credit_list_recycler));
        assertTrue(texts(tabs[2]).containsAll(Arrays.asList("-3", "-2")));
    }

    @Test
    public void mileageShowsTheDaysKilometresListAndRanking() {
        delivered("13700000514", 2);
        delivered("13700000507", 3);
        AppDriver app = HomeJobsTest.login("13700000507");
        drawerRow(app, R.id.drawer_mileage_layout);
        // 3 × 2.2 = 6.6 km; each 2.2 km order counts as over 2 km and none as over 3. The month
        // total equals today's.
        assertEquals("6.6", text(app, R.id.mileage_km));
        assertEquals("3", text(app, R.id.mileage_over2));
        assertEquals("0", text(app, R.id.mileage_over3));
        assertEquals("6.6", text(app, R.id.mileage_month_km));
        open(app, R.id.mileage_detail);
        assertEquals(3, rows(app.current.getWindow().getDecorView(), R.id.mileage_list_recycler));
        assertTrue(app.texts().contains("2.2km"));
        app.back();
        open(app, R.id.mileage_ranking_list);
        Fragment today = ((MileageRankingActivity) app.current).fragments[0];
        assertTrue(texts(today).containsAll(Arrays.asList("6.6", "今日排名")));
        // 6.6 km ranks above the rival's 4.4.
        assertTrue(above(app, today, R.id.fragment_mileage_ranking_recycler, "骑手0507", "骑手0514"));
    }

    @Test
    public void onTimeRateCountsOrdersDeliveredWithinTheHour() {
        deliveredLate("13700000515");
        delivered("13700000515", 1);
        AppDriver app = HomeJobsTest.login("13700000515");
        drawerRow(app, R.id.drawer_ontime_layout);
        // One of two orders on time gives 50.
        assertEquals("50", text(app, R.id.ontime_rate));
        assertEquals("2", text(app, R.id.ontime_all));
        assertEquals("1", text(app, R.id.ontime_num));
        assertEquals("1", text(app, R.id.ontime_overtime));
        open(app, R.id.ontime_detail);
        Fragment[] tabs = ((OntimeListActivity) app.current).fragments;
        assertEquals(2, rows(tabs[0].getView(), R.id.fragment_ontime_list_recycler));
        assertTrue(texts(tabs[1]).contains("准时送达"));
        assertTrue(texts(tabs[2]).contains("超时1分钟"));
    }

    @Test
    public void serviceScoreAveragesTheRatingsAndFiltersThem() {
        String[] orders = delivered("13700000516", 2);
        Stats.rate(orders[0], 5, "送得很快");
        Stats.rate(orders[1], 1, "态度差");
        AppDriver app = HomeJobsTest.login("13700000516");
        drawerRow(app, R.id.drawer_score_layout);
        // (5 + 1) / 2 = 3.0, with one rating counted in each of the two count fields checked.
        assertEquals("3.0", text(app, R.id.score_display));
        assertEquals("1", text(app, R.id.score_text1));
        assertEquals("1", text(app, R.id.score_text4));
        open(app, R.id.score_detail);
        View screen = app.current.getWindow().getDecorView();
        assertEquals(2, rows(screen, R.id.score_list_recycler));
        app.click(R.id.score_list_text_layout);
        pick(app, 4); // 3星以下
        assertEquals(1, rows(screen, R.id.score_list_recycler));
        assertTrue(app.texts().contains("1星 态度差"));
    }

    @Test
    public void complaintsOpenTheirList() {
        AppDriver app = HomeJobsTest.login(HomeJobsTest.rider("13700000510"));
        drawerRow(app, R.id.drawer_complaint_layout);
        open(app, R.id.complaint_detail);
        assertTrue(app.current instanceof ComplaintListActivity);
        // Expects 50 rows in the complaint list.
        assertEquals(50, rows(app.current.getWindow().getDecorView(), R.id.complaint_list_recycler));
    }

    @Test
    public void raceBonusShowsTodaysRaceAndPaysYesterdaysOnce() {
        delivered("13700000508", 3);
        Stats.payBonus("13700000508", 6, 15);
        AppDriver app = HomeJobsTest.login("13700000508");
        drawerRow(app, R.id.drawer_wait_receive);
        assertEquals("今日已完成3单", text(app, R.id.reward_order_number));
        assertEquals("¥6.00", text(app, R.id.reward_expect_bonus)); // three orders reach the race, 2 yuan each at level 1
        assertEquals("¥15.00", text(app, R.id.reward_bonus));
        // The first tap claims yesterday's 15.00; the second finds nothing left and toasts.
        app.tap(app.view(R.id.reward_receive));
        assertEquals("昨日奖金已领取", text(app, R.id.reward_receive_tip));
        app.tap(app.view(R.id.reward_receive));
        assertEquals("暂无可领取的奖金", AppDriver.toast());
        open(app, R.id.reward_detail);
        assertTrue(app.texts().containsAll(Arrays.asList("￥15.00", "已领取")));
        app.back();
        open(app, R.id.reward_ranking_list);
        assertTrue(app.texts().containsAll(Arrays.asList("昨日排名", "骑手0508", "￥15.00")));
    }

    @Test
    public void rewardActivityEnrollsCountsTheDayAndPaysItTheNextDay() {
        // Two tiers: 1 order pays 5.00 and 3 orders pay 20.00.
        Stats.publishActivity("周末冲单赛", "上海市", 3, new int[]{1, 3}, new double[]{5, 20});
        AppDriver app = HomeJobsTest.login(HomeJobsTest.rider("13700000509"));
        drawerRow(app, R.id.rl_activities);
        app.row(app.view(R.id.recyclerview_reward_list), 0).performClick();
        app.follow();
        assertTrue(app.texts().containsAll(Arrays.asList("周末冲单赛", "1单", "5.00元", "3单", "20.00元")));
        app.click(R.id.rl_partake_enable);
        assertEquals("报名成功", AppDriver.toast());
        delivered("13700000509", 1);
        // Twenty-four hours later, the day of the delivery becomes row 1 of the days list.
        CourierServer.passTime(24 * 60 * MINUTE);
        app.back();
        app.row(app.view(R.id.recyclerview_reward_list), 0).performClick();
        app.follow();
        RecyclerView days = app.view(R.id.reward_recyclerview);
        View yesterday = app.row(days, 1);
        // One order reaches only the first tier: ¥5.00.
        assertTrue(HomeJobsTest.texts(yesterday).containsAll(Arrays.asList("1", "¥5.00")));
        yesterday.findViewById(R.id.iv_receive).performClick();
        app.settle();
        assertEquals("领取成功", AppDriver.toast());
        assertEquals("已领取5.00元", text(app, R.id.tv_item_name));
    }

    @Test
    public void rewardActivityRefusesASecondEnrolmentAndRewardsNotDue() {
        Stats.publishActivity("夜间冲单赛", "上海市", 2, new int[]{2}, new double[]{8});
        AppDriver app = HomeJobsTest.login(HomeJobsTest.rider("13700000517"));
        drawerRow(app, R.id.rl_activities);
        app.row(app.view(R.id.recyclerview_reward_list), 0).performClick();
        app.follow();
        OrderRewardActivity activity = (OrderRewardActivity) app.current;
        app.click(R.id.rl_partake_enable);
        activity.postEnroll(); // a second tap from a screen opened before the first
        app.settle();
        assertEquals("您已报名该活动", AppDriver.toast());
        // History item 0 is today, still being counted.
        activity.requestReward(activity.historyList.get(0).getId());
        app.settle();
        assertEquals("今日单量统计中，次日可领取", AppDriver.toast());
        // The next day, after reloading the history, item 1 is yesterday with no orders, below the
        // 2-order tier.
        CourierServer.passTime(24 * 60 * MINUTE);
        activity.loadHistory();
        app.settle();
        activity.requestReward(activity.historyList.get(1).getId());
        app.settle();
        assertEquals("未达到奖励条件", AppDriver.toast());
    }

    @Test
    public void aFullTimeLabelOpensTheMonthsIncomeAndAPartTimeOneNothing() {
        delivered("13700000511", 2);
        AppDriver app = HomeJobsTest.login("13700000511");
        app.tap(app.view(R.id.menu_left));
        assertEquals("兼职", text(app, R.id.drawer_label2));
        app.click(R.id.drawer_label2);
        // The part-time label starts nothing when clicked.
        assertTrue(shadowOf(app.current).getNextStartedActivity() == null);
        Stats.hireFullTime("13700000511", "132");
        // leaveAndReturn() reloads the drawer after the change to full time.
        app.leaveAndReturn();
        app.tap(app.view(R.id.menu_left));
        assertEquals("全职", text(app, R.id.drawer_label2));
        open(app, R.id.drawer_label2);
        assertTrue(app.current instanceof RiderIncomeActivity);
        // The month's two orders and 24.80 appear with a trailing space in their texts.
        assertTrue(app.texts().containsAll(Arrays.asList("2 ", "24.80 ")));
    }
}
