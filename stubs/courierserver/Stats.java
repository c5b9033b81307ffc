// Part of the courier server stand-in (CourierServer): the rider's figures (shop-star/*), levels, race bonus and reward activities.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Stats implements CourierServer.Area {
    /** The orders each rider's last race bonus was paid for, by mobile. */
    static final java.util.Map<String, Integer> bonusOrders = new java.util.HashMap<>();

    /** The platform pays a rider yesterday's race bonus for a number of orders. */
    public static void payBonus(String mobile, int orders, double money) {
        synchronized (CourierServer.class) {
            riders.get(mobile).yesterdayBonus = money;
            bonusOrders.put(mobile, orders);
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            case "shop-star/provider-total-info":
                return ok(new JSONObject().fluentPut("today_income", "" + rider.todayIncome).fluentPut("today_bonus", "0")
                        .fluentPut("yesterday_bonus", "" + rider.yesterdayBonus).fluentPut("provider_level", "1")
                        .fluentPut("shops_money", "0").fluentPut("star_score", "5").fluentPut("punctual_rate", "100")
                        .fluentPut("today_credit_score", "0").fluentPut("distance_total", "0").fluentPut("order_num", "" + count(rider, 5))
                        .fluentPut("new_activity_num", 0).fluentPut("activity", new JSONArray()).fluentPut("last_credit_core", new JSONArray()));
            case "shop-star/bonus-layer":
                return ok(new JSONObject().fluentPut("bonus_money", (int) rider.yesterdayBonus).fluentPut("day_total_bonus_money", (int) rider.yesterdayBonus)
                        .fluentPut("bonus_order_num", "" + bonusOrders.getOrDefault(rider.mobile, 0)).fluentPut("tips", ""));
            case "activity/ad-list":
                return new JSONObject().fluentPut("code", 0).fluentPut("message", "操作成功").fluentPut("list", bannerAds);
            default:
                return null;
        }
    }
}
