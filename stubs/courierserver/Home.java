// Part of the courier server stand-in (CourierServer): the home screen's paths: duty status, the order pool, the rider's order lists and counts, home popups.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Home implements CourierServer.Area {
    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            case "provider/get-message-sum":
                return ok("" + rider.unreadMessages);
            case "shop/home":
                return ok(new JSONObject().fluentPut("provider_name", rider.nickname)
                        .fluentPut("today_order_count", count(rider, 5)).fluentPut("today_income_amount", rider.todayIncome)
                        .fluentPut("provider_star", "5").fluentPut("order_mode", "1").fluentPut("auto_pick_num", "0")
                        .fluentPut("max_pick_num", "5").fluentPut("auto_pick_range", "3")
                        .fluentPut("not_finish_count", count(rider, 3) + count(rider, 4)));
            case "order/sea": {
                JSONArray sea = new JSONArray();
                for (JSONObject order : orders) {
                    if (order.getIntValue("status") == 0) {
                        sea.add(order);
                    }
                }
                return ok(new JSONObject().fluentPut("new_count", sea.size()).fluentPut("order_sea", sea));
            }
            case "order/get-order-count":
                return ok(new JSONObject().fluentPut("pick_count", "" + count(rider, 3)).fluentPut("under_count", "" + count(rider, 4)));
            case "order/provider-list": {
                int page = Math.max(1, parse(p.get("page"), 1)), size = Math.max(1, parse(p.get("page_size"), 10));
                JSONArray list = new JSONArray();
                int n = 0;
                for (JSONObject order : orders) {
                    if (rider.mobile.equals(order.getString("provider")) && ("" + order.get("status")).equals(p.get("status"))
                            && n++ >= (page - 1) * size && list.size() < size) {
                        list.add(order);
                    }
                }
                return ok(new JSONObject().fluentPut("list", list).fluentPut("total", n));
            }
            case "shop/get-shops-online-status":
                return ok(new JSONObject().fluentPut("online_status", rider.onlineStatus));
            case "shop/online":
                if (!"1".equals(rider.errandStatus) && !"1".equals(rider.truckStatus)) {
                    return fail(1, "请先完成入驻");
                }
                rider.location = p.getOrDefault("user_location", rider.location);
                rider.address = p.getOrDefault("user_address", rider.address);
                rider.onlineStatus = "1";
                return ok(new JSONObject().fluentPut("online_status", rider.onlineStatus));
            case "shop/offline":
                rider.onlineStatus = "0";
                return ok(new JSONObject().fluentPut("online_status", rider.onlineStatus));
            case "utils/popup-ad":
                return ok(popupAds.isEmpty() ? null : popupAds.get(0));
            case "activity/layer":
                return ok(new JSONObject().fluentPut("show", 0));
            case "shop/record-phone-info":
                rider.device.putAll(p);
                rider.device.remove("access_token");
                return ok(null);
            default:
                return null;
        }
    }
}
