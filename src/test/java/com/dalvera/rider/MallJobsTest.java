/*
 * Drives the rider app under Robolectric through the points mall, its orders, the daily sign-in
 * and prize claims. Each case seeds goods, points, month rules or prizes through Mall under one
 * mobile number, then logs in that same number through SettingsJobsTest.settledRider. The checkout
 * and payWithPoints helpers are used in that order. checkout leaves the app on the buy screen with
 * every receiver field filled, and payWithPoints submits with the points balance, so a case can
 * change one field between the two to provoke a refusal. signedMarks counts calendar marks by
 * drawing the month view onto a recording canvas.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvera.rider.mall.IntegralMallActivity;
import com.dalvera.rider.mall.ProductBuyActivity;
import com.dalvera.rider.mall.ProductDetailActivity;
import com.dalvera.rider.mall.ProductOrderDetailActivity;
import com.dalvera.rider.mall.ProductOrderListAcitivity;
import com.dalvera.rider.signin.PrizeDrawActivity;
import com.dalvera.rider.signin.SignHistoryActivity;
import com.dalvera.rider.signin.SigninAcitivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import courierserver.CourierServer;
import courierserver.Mall;

/** The points mall, its orders, the daily sign-in and prizes, from the drawer's mall and sign-in rows. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    /** From the main screen to the checkout of count pieces of the goods, with a receiver and a picked region. */
    static void checkout(AppDriver app, String category, String goods, int count, String mobile) {
        // Each follow moves the driver onto the screen the previous click started, and category
        // and goods are tapped by their shown text, so the seeded names must match exactly.
        app.click(R.id.rl_shoppingmall);
        app.follow();
        app.tap(category);
        app.follow();
        app.tap(goods);
        app.follow();
        // The detail starts the count at 1, so count - 1 presses of plus reach count; for example,
        // count 2 presses once. Presses beyond the stock leave the count unchanged, as the detail
        // case shows.
        for (int i = 1; i < count; i++) {
            app.click(R.id.tv_sku_add);
        }
        app.click(R.id.rl_product_buy);
        app.follow();
        assertTrue(app.current instanceof ProductBuyActivity);
        app.type(R.id.et_receiver_value, "张三");
        app.type(R.id.et_receiver_phone_value, mobile);
        // The area field opens a region picker that must be walked province, city, district in
        // order; the order detail later shows them joined as "广东省深圳市南山区".
        app.click(R.id.et_receiver_area_value);
        app.tap("广东省");
        app.tap("深圳市");
        app.tap("南山区");
        app.type(R.id.et_address_detail_value, "科技园1号");
    }

    /**
     * Expects the buy screen with valid fields. It does not follow, so a refusal toast leaves the
     * app on the buy screen for the caller to check.
     */
    static void payWithPoints(AppDriver app) {
        app.click(R.id.rl_pay);
        app.click(R.id.btn_balance);
        app.click(R.id.request_confirm);
    }

    @Test
    public void theMallShowsItsCategoriesAndItsBannerOpensTheGoods() {
        String mobile = "13900001601";
        // listGoods returns the goods id, which advertise takes so the banner page leads to the
        // helmet; the arguments after the description are the spec names the detail offers.
        int helmet = Mall.listGoods(mobile, "骑行装备", "头盔", 30, 5, "<p>轻便头盔</p>", "M");
        Mall.listGoods(mobile, "生活用品", "水杯", 8, 9, "<p>保温水杯</p>");
        Mall.advertise(mobile, helmet);
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        app.click(R.id.rl_shoppingmall);
        // follow returns whether a new screen opened; the next case relies on it being false when
        // the sign-in row starts nothing.
        assertTrue(app.follow());
        assertTrue(app.current instanceof IntegralMallActivity);
        assertTrue(app.texts().containsAll(List.of("骑行装备", "生活用品")));
        Banner banner = app.view(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's pages live in the ViewPager2's inner RecyclerView, its first child, so the
        // current page's view is found through that list's layout manager and clicked directly.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.getLayoutManager().findViewByPosition(banner.getViewPager2().getCurrentItem()).performClick();
        app.follow();
        assertTrue(app.current instanceof ProductDetailActivity);
        assertTrue(app.texts().contains("头盔"));
    }

    @Test
    public void theMallAndSignInRowsWaitForASettledRider() {
        // This rider is only added and logged in, not made through settledRider, so the mall row
        // answers with a toast and the sign-in row opens no screen.
        CourierServer.addRider("13900001602", "abc123");
        AppDriver app = new AppDriver().firstRun().passwordLogin("13900001602", "abc123");
        app.click(R.id.rl_shoppingmall);
        assertEquals("您还没有成为云途哦!", AppDriver.toast());
        app.click(R.id.rl_sign_in);
        assertFalse(app.follow());
    }

    @Test
    public void aCategoryListsItsGoodsPageByPage() {
        String mobile = "13900001603";
        // Goods 1 to 21, one in stock each. The first page holds 20, the swipe to the end loads a
        // second page with the 21st, and the second swipe only brings it into view for the text
        // check.
        for (int i = 1; i <= 21; i++) {
            Mall.listGoods(mobile, "生活用品", "商品" + i, i, 1, "");
        }
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        app.click(R.id.rl_shoppingmall);
        app.follow();
        app.tap("生活用品");
        app.follow();
        RecyclerView list = app.view(R.id.recyclerview_product);
        assertEquals(20, list.getAdapter().getItemCount());
        app.swipeToEnd(R.id.recyclerview_product);
        assertEquals(21, list.getAdapter().getItemCount());
        app.swipeToEnd(R.id.recyclerview_product);
        assertTrue(app.texts().contains("商品21"));
    }

    @Test
    public void theDetailShowsItsDescriptionAndKeepsTheCountWithinStock() {
        String mobile = "13900001604";
        Mall.listGoods(mobile, "骑行装备", "头盔", 30, 2, "<p>轻便头盔</p>", "M", "L");
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        app.click(R.id.rl_shoppingmall);
        app.follow();
        app.tap("骑行装备");
        app.follow();
        app.tap("头盔");
        app.follow();
        // Price 30 and stock 2 show as "30" and "库存 2件"; spec labels are drawn with a space on
        // each side, so they are matched as " M " and " L ".
        assertTrue(app.texts().containsAll(List.of("头盔", "30", "库存 2件", " M ", " L ")));
        WebView description = app.view(R.id.web_view_detail);
        // The description HTML reaches the WebView through loadDataWithBaseURL, and the shadow
        // keeps the data of the last such call.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<p>轻便头盔</p>"));
        // Reduce at 1 stays at 1, and three adds from 1 stop at the stock of 2.
        app.click(R.id.tv_sku_reduce);
        assertEquals("1", app.<TextView>view(R.id.tv_sku_count).getText().toString());
        for (int i = 0; i < 3; i++) {
            app.click(R.id.tv_sku_add);
        }
        assertEquals("2", app.<TextView>view(R.id.tv_sku_count).getText().toString());
        app.tap(" L ");
        app.click(R.id.rl_product_buy);
        app.follow();
        // On the buy screen the spec appears without padding, the count as "x2", and the total as
        // 30 × 2 = "¥60.0".
        assertTrue(app.texts().containsAll(List.of("头盔", "L", "x2", "¥60.0")));
    }

    @Test
    public void plusAndBuyTappedBeforeTheDetailHasLoadedDoNothing() {
        String mobile = "13900001615";
        Mall.listGoods(mobile, "骑行装备", "头盔", 30, 2, "", "M");
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        app.click(R.id.rl_shoppingmall);
        app.follow();
        app.tap("骑行装备");
        app.follow();
        app.tap("头盔");
        synchronized (CourierServer.class) { // the server answers the detail only once the rider has tapped
            app.followNow();
            app.view(R.id.tv_sku_add).performClick();
            app.view(R.id.rl_product_buy).performClick();
        }
        // Once settled the detail has loaded: the early plus left the count at 1, and the early
        // buy opened nothing, yet the stock shows and a later buy opens the buy screen.
        app.settle();
        assertEquals("1", app.<TextView>view(R.id.tv_sku_count).getText().toString());
        assertTrue(app.texts().contains("库存 2件"));
        app.click(R.id.rl_product_buy);
        assertTrue(app.follow());
        assertTrue(app.current instanceof ProductBuyActivity);
    }

    @Test
    public void pointsPayForAnOrderAndTheBalanceDrops() {
        String mobile = "13900001605";
        Mall.listGoods(mobile, "骑行装备", "头盔", 30, 5, "", "M");
        // 100 points cover 2 × 30 = 60, and after the order the sign-in screen's total reads 40,
        // that is 100 − 60.
        Mall.award(mobile, 100);
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        checkout(app, "骑行装备", "头盔", 2, mobile);
        payWithPoints(app);
        app.followAll();
        assertTrue(app.current instanceof ProductOrderDetailActivity);
        assertTrue(app.texts().containsAll(List.of("待发货", "头盔", "X2", "¥60", "张三", "广东省深圳市南山区", "科技园1号")));
        // Four backs lead from the order detail to the main screen, whose sign-in row is clicked
        // next.
        for (int i = 0; i < 3; i++) {
            app.back();
        }
        app.back();
        app.click(R.id.rl_sign_in);
        app.follow();
        assertTrue(app.texts().contains("累计获得 40 积分"));
    }

    @Test
    public void goodsWithoutASpecAreBoughtWithNone() {
        String mobile = "13900001614";
        // No spec names are passed, and 5 points pay exactly for one towel at 5, so the order goes
        // through with no spec picked.
        Mall.listGoods(mobile, "生活用品", "毛巾", 5, 3, "");
        Mall.award(mobile, 5);
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        checkout(app, "生活用品", "毛巾", 1, mobile);
        payWithPoints(app);
        app.followAll();
        assertTrue(app.current instanceof ProductOrderDetailActivity);
        assertTrue(app.texts().containsAll(List.of("待发货", "毛巾", "¥5")));
    }

    @Test
    public void theCheckoutRefusesMissingFieldsAndMorePointsThanTheRiderHas() {
        String mobile = "13900001606";
        Mall.listGoods(mobile, "骑行装备", "头盔", 30, 5, "", "M");
        Mall.award(mobile, 20);
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        checkout(app, "骑行装备", "头盔", 1, mobile);
        // A ten-digit number fails the format check; every refusal is only a toast and the screen
        // stays, so fields are corrected in place and paid again.
        app.type(R.id.et_receiver_phone_value, "1390000160");
        app.click(R.id.rl_pay);
        assertEquals("手机号码格式不正确", AppDriver.toast());
        app.type(R.id.et_receiver_phone_value, mobile);
        app.type(R.id.et_address_detail_value, "");
        app.click(R.id.rl_pay);
        assertEquals("详细地址不能为空。", AppDriver.toast());
        app.type(R.id.et_address_detail_value, "科技园1号");
        // 20 points fall short of the price 30, so the points payment toasts and the app stays on
        // the buy screen.
        payWithPoints(app);
        assertEquals("积分不足", AppDriver.toast());
        assertTrue(app.current instanceof ProductBuyActivity);
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        String mobile = "13900001607";
        Mall.listGoods(mobile, "骑行装备", "头盔", 30, 5, "", "M");
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        checkout(app, "骑行装备", "头盔", 1, mobile);
        app.click(R.id.rl_pay);
        // The Alipay attempt ends in a failure dialog with a retry offer, which order_confirm
        // closes. WeChat leaves the buy screen in place, and each attempt leaves an unpaid order,
        // so the list counts two.
        app.click(R.id.btn_alipay);
        app.waitFor("重试");
        assertTrue(app.texts().contains("购买失败!\n请换个姿势再试一次"));
        app.click(R.id.order_confirm);
        app.click(R.id.rl_pay);
        app.click(R.id.btn_wechat);
        assertTrue(app.current instanceof ProductBuyActivity);
        app.back();
        app.back();
        app.back();
        app.click(R.id.iv_consumerecord);
        app.follow();
        assertEquals(2, app.texts().stream().filter("待付款"::equals).count());
    }

    @Test
    public void aPaidOrderIsInTheOrderListAndOpensItsDetail() {
        String mobile = "13900001608";
        Mall.listGoods(mobile, "生活用品", "水杯", 8, 9, "", "500ml");
        Mall.award(mobile, 8);
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        checkout(app, "生活用品", "水杯", 1, mobile);
        payWithPoints(app);
        app.followAll();
        // The order number is read from the detail so the same order can be found and tapped in
        // the list.
        String orderSn = app.<TextView>view(R.id.tv_number).getText().toString();
        for (int i = 0; i < 3; i++) {
            app.back();
        }
        app.click(R.id.iv_consumerecord);
        app.follow();
        assertTrue(app.current instanceof ProductOrderListAcitivity);
        assertTrue(app.texts().containsAll(List.of(orderSn, "待发货", "水杯", "500ml")));
        app.tap(orderSn);
        app.follow();
        assertTrue(app.current instanceof ProductOrderDetailActivity);
        assertTrue(app.texts().containsAll(List.of(orderSn, "待发货", "¥8")));
        app.back();
        app.tap(orderSn);
        synchronized (CourierServer.class) { // copy tapped before the detail has loaded
            app.followNow();
            app.view(R.id.tv_express_copy).performClick();
        }
        // The early copy tap must leave the screen working: once settled it shows the same order.
        app.settle();
        assertTrue(app.texts().containsAll(List.of(orderSn, "待发货", "¥8")));
    }

    /** The days that the sign-in calendar draws as a filled circle in the signed colour. */
    static int signedMarks(AppDriver app) {
        // Circle centres are kept as "x,y" strings, so a day drawn twice at the same spot counts
        // once.
        Set<String> marks = new HashSet<>();
        View month = app.<ViewGroup>view(R.id.calendarView).getChildAt(0);
        // A Canvas over a bitmap of the month view's size overrides drawCircle and records only
        // filled circles in that exact colour; every other drawing call goes to the bitmap as
        // usual.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL && paint.getColor() == 0xFFF5800A) {
                    marks.add(cx + "," + cy);
                }
            }
        });
        return marks.size();
    }

    @Test
    public void signingInMarksTodayAndAddsPoints() {
        AppDriver app = SettingsJobsTest.settledRider("13900001609");
        app.click(R.id.rl_sign_in);
        app.follow();
        assertTrue(app.current instanceof SigninAcitivity);
        assertTrue(app.texts().containsAll(List.of("累计获得 0 积分", "每日签到拿积分")));
        // A fresh rider shows no marks and 0 points. One sign-in makes the total 10 and shows "1"
        // and "10积分", and one day is drawn filled.
        assertEquals(0, signedMarks(app));
        app.click(R.id.rl_signin_enable);
        assertTrue(app.texts().containsAll(List.of("累计获得 10 积分", "今日已签到", "1", "10积分")));
        assertEquals(1, signedMarks(app));
    }

    @Test
    public void signingTwiceADayIsRefused() {
        AppDriver app = SettingsJobsTest.settledRider("13900001610");
        app.click(R.id.rl_sign_in);
        app.follow();
        // Both clicks go straight to the view without settling, so the second lands before the
        // first has finished; afterwards the second is refused with a toast and the total stays
        // 10.
        app.view(R.id.rl_signin_enable).performClick();
        app.view(R.id.rl_signin_enable).performClick();
        app.settle();
        assertEquals("今日已签到", AppDriver.toast());
        assertTrue(app.texts().contains("累计获得 10 积分"));
    }

    @Test
    public void aMonthRulePrizeIsDrawnOnSignInAndListedByMonth() {
        String mobile = "13900001611";
        int cup = Mall.listGoods(mobile, "生活用品", "水杯", 8, 9, "", "500ml");
        // A month rule of one day with the cup as its prize, so the very first sign-in reaches it
        // and offers the cup to claim.
        Mall.rewardDays(mobile, 1, cup);
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        app.click(R.id.rl_sign_in);
        app.follow();
        app.click(R.id.rl_signin_enable);
        assertTrue(app.texts().containsAll(List.of("本月签到1天", "水杯", "点击领取")));
        app.click(R.id.rl_draw_enable);
        app.click(R.id.im_sign_in_list);
        app.follow();
        assertTrue(app.current instanceof SignHistoryActivity);
        // The history heads each month with a "yyyy年MM月" line, and the current month's line must
        // appear exactly once.
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date());
        assertTrue(app.texts().containsAll(List.of("本月签到1天", "水杯", "去领取", "每日签到", "10积分", "已到账")));
        assertEquals(1, app.texts().stream().filter(month::equals).count());
    }

    /** From the main screen to the prize history, where the prize with the code waits. */
    static void openHistory(AppDriver app) {
        app.click(R.id.rl_sign_in);
        app.follow();
        app.click(R.id.im_sign_in_list);
        app.follow();
    }

    @Test
    public void aPrizeIsClaimedWithItsCodeAndAddressAndItsOrderOpens() {
        String mobile = "13900001612";
        int cup = Mall.listGoods(mobile, "生活用品", "水杯", 8, 9, "", "500ml");
        // drawPrize returns the prize's code, which the claim screen and the resulting order both
        // show.
        String code = Mall.drawPrize(mobile, cup, "幸运抽奖");
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        openHistory(app);
        app.tap("去领取");
        app.follow();
        assertTrue(app.current instanceof PrizeDrawActivity);
        assertTrue(app.texts().containsAll(List.of(code, " 500ml ", "¥8")));
        app.type(R.id.et_receiver_value, "张三");
        app.type(R.id.et_receiver_phone_value, mobile);
        app.click(R.id.et_receiver_area_value);
        app.tap("广东省");
        app.tap("深圳市");
        app.tap("南山区");
        app.type(R.id.et_address_detail_value, "科技园1号");
        app.click(R.id.rl_draw);
        assertEquals("领取成功", AppDriver.toast());
        // returnResult closes the claim screen back into the history, which then offers the
        // order's detail.
        app.returnResult();
        app.tap("查看详情");
        app.follow();
        assertTrue(app.current instanceof ProductOrderDetailActivity);
        assertTrue(app.texts().containsAll(List.of("待发货", "水杯", "兑换码", code, "张三", "广东省深圳市南山区")));
    }

    @Test
    public void aCodeIsClaimedOnlyOnceAndAPrizeWithoutASpecWithNone() {
        String mobile = "13900001613";
        int cup = Mall.listGoods(mobile, "生活用品", "水杯", 8, 9, "");
        Mall.drawPrize(mobile, cup, "幸运抽奖");
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        openHistory(app);
        app.tap("去领取");
        app.follow();
        app.type(R.id.et_receiver_value, "张三");
        app.type(R.id.et_receiver_phone_value, mobile);
        app.click(R.id.et_receiver_area_value);
        app.tap("广东省");
        app.tap("深圳市");
        app.tap("南山区");
        app.type(R.id.et_address_detail_value, "科技园1号");
        // Two direct clicks before anything settles: the first claim succeeds and the second is
        // refused because the code is used.
        app.view(R.id.rl_draw).performClick();
        app.view(R.id.rl_draw).performClick();
        app.settle();
        assertTrue(ShadowToast.showedToast("领取成功"));
        assertTrue(ShadowToast.showedToast("兑换码已使用"));
    }
}
