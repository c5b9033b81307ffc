// Part of the courier server stand-in (CourierServer): the home screen's paths: duty status, the order pool, grabbing and
// advancing orders, the rider's order lists and counts, home popups and red packets. Its public static methods play the
// customer (placeOrder) and the platform (assign, cancel, publishPopupAd, publishActivityLayer, setRedPacket); assign and
// cancel push to the order's rider (MapPush).
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Home implements CourierServer.Area {
    /** Order types by type id: 135 buy, 136 send, 137 do, 138 dedicated, 139 driver, 141 fetch, 142 pick up, 143 photo order, 144 truck, 146 shop send. */
    static final Map<String, String> TYPES = new HashMap<>();
    /** Red packets: the amount each packet holds while the platform runs them ("" when it doesn't); order_no by record id. */
    static String packetAmount = "";
    static final Map<String, String> packets = new HashMap<>();
    /** The activity layer each rider is shown, by mobile. */
    static final Map<String, JSONObject> activityLayers = new HashMap<>();
    static int orderSeq;

    static {
        String[] types = {"135", "帮我买", "136", "帮我送", "137", "帮我办", "138", "专人直送", "139", "代驾", "141", "帮我取",
                "142", "同城取件", "143", "拍照下单", "144", "货车", "146", "商家配送"};
        for (int i = 0; i < types.length; i += 2) {
            TYPES.put(types[i], types[i + 1]);
        }
    }

    /** A customer places an order of a type from one point to another; it enters the pool. Returns its order_no. */
    public static String placeOrder(String customer, int type, String content, String from, double fromLat, double fromLng,
                                    String to, double toLat, double toLng) {
        synchronized (CourierServer.class) {
            String no = "R" + new SimpleDateFormat("yyyyMMdd").format(new Date(now())) + String.format("%06d", ++orderSeq);
            String start = "[" + fromLng + "," + fromLat + "]", end = "[" + toLng + "," + toLat + "]";
            double km = Math.round(km(start, end) * 10) / 10.0;
            double fee = Math.round((8 + 2 * km) * 100) / 100.0;
            String name = TYPES.getOrDefault("" + type, "跑腿");
            boolean photo = type == 143;
            JSONObject order = new JSONObject().fluentPut("order_no", no).fluentPut("order_id", "" + orderSeq)
                    .fluentPut("type", "" + type).fluentPut("cate_id", type).fluentPut("cate_name", name).fluentPut("type_text", name)
                    .fluentPut("orderTypeText", name).fluentPut("order_type", name).fluentPut("content", content)
                    .fluentPut("order_content", content).fluentPut("service_qty", 1).fluentPut("is_biz", 0).fluentPut("biz_name", "")
                    .fluentPut("data", new JSONObject().fluentPut("content", content).fluentPut("service_time", "尽快送达")
                            .fluentPut("use_time", "尽快送达").fluentPut("service_qty", "1").fluentPut("is_book", "0"))
                    .fluentPut("user_mobile", customer).fluentPut("start_mobile", customer).fluentPut("end_mobile", customer)
                    .fluentPut("start_address", from).fluentPut("start_location", start)
                    .fluentPut("end_address", photo ? "" : to).fluentPut("end_location", photo ? "" : end)
                    .fluentPut("quick_order_type", photo ? "text" : "").fluentPut("quick_order_text", photo ? to : "")
                    .fluentPut("distance", "" + km).fluentPut("distance_text", km + "km").fluentPut("order_distance_text", km + "km")
                    .fluentPut("order_amount", money(fee)).fluentPut("provider_take_money", fee)
                    .fluentPut("total_fee", "0").fluentPut("total_fee_text", "").fluentPut("premium_price_text", "")
                    .fluentPut("create_time", time(now())).fluentPut("publish_time", time(now())).fluentPut("service_time", "尽快送达")
                    .fluentPut("xb_payoff_status_code", 0).fluentPut("xb_payoff_status_desc", "");
            orders.add(order);
            move(order, 0, -1);
            return no;
        }
    }

    /** The platform assigns an order of the pool to a rider, who starts it from the to-pick list. */
    public static void assign(String orderNo, String mobile) {
        synchronized (CourierServer.class) {
            take(find(orderNo), riders.get(mobile), 0);
            MapPush.assigned(find(orderNo));
        }
    }

    /** The platform cancels an order; it leaves the pool or the rider's lists for the cancelled ones. */
    public static void cancel(String orderNo) {
        synchronized (CourierServer.class) {
            JSONObject order = find(orderNo);
            MapPush.cancelled(order);
            move(order, 6, order.getIntValue("errand_status"));
            order.fluentPut("cancel_time", time(now())).fluentPut("cancel_type", "deal_notify");
        }
    }

    /** The platform publishes a popup ad for a city's riders, shown when their home screen opens. */
    public static void publishPopupAd(String city, String title, String picUrl, String openLink) {
        synchronized (CourierServer.class) {
            popupAds.add(0, new JSONObject().fluentPut("city_name", city).fluentPut("title", title).fluentPut("pic_url", picUrl)
                    .fluentPut("open_link", openLink).fluentPut("show", 1).fluentPut("special_link", 0));
        }
    }

    /** The platform puts an activity's layer over a rider's home screen. */
    public static void publishActivityLayer(String mobile, String activityId, String activityType, String image) {
        synchronized (CourierServer.class) {
            activityLayers.put(mobile, new JSONObject().fluentPut("show", 1).fluentPut("activity_id", activityId)
                    .fluentPut("activity_type", activityType).fluentPut("image", image));
        }
    }

    /** The platform gives a red packet of this amount for each finished order, or stops giving them with "". */
    public static void setRedPacket(String amount) {
        synchronized (CourierServer.class) {
            packetAmount = amount;
            config.put("is_open_package", amount.isEmpty() ? "0" : "1");
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            case "provider/get-message-sum":
                return ok("" + rider.unreadMessages);
            case "shop/home":
                return ok(new JSONObject().fluentPut("provider_name", rider.nickname)
                        .fluentPut("today_order_count", Stats.count(Stats.finished(rider), "today"))
                        .fluentPut("today_income_amount", Stats.sum(Stats.incomes(rider), "money", "today", null))
                        .fluentPut("provider_star", Stats.stars(rider)).fluentPut("order_mode", "1").fluentPut("auto_pick_num", "0")
                        .fluentPut("max_pick_num", "5").fluentPut("auto_pick_range", "" + Account.settings(rider).get("range"))
                        .fluentPut("not_finish_count", count(rider, 3) + count(rider, 4)));
            case "order/sea": {
                JSONArray sea = new JSONArray();
                for (JSONObject order : orders) {
                    if (order.getIntValue("status") == 0) {
                        sea.add(forRider(order, rider));
                    }
                }
                return ok(new JSONObject().fluentPut("new_count", sea.size()).fluentPut("order_sea", sea));
            }
            case "errand-buy/robbing":
            case "errand-send/robbing":
            case "errand-do/robbing":
            case "major/robbing":
            case "truck/robbing": {
                JSONObject order = find(p.get("order_no"));
                if (order == null || !route.startsWith(line(order))) {
                    return fail(1, "订单不存在");
                }
                if (order.getIntValue("status") != 0) {
                    return fail(1, "手慢了，订单已被抢走");
                }
                take(order, rider, 1);
                return ok(new JSONObject().fluentPut("code", 0).fluentPut("order_no", order.get("order_no"))
                        .fluentPut("cate_id", order.get("cate_id")).fluentPut("errand_type", 1)
                        .fluentPut("errand_status", order.get("errand_status")));
            }
            case "errand-buy/worker-progress":
            case "errand-send/worker-progress":
            case "errand-do/worker-progress": {
                JSONObject order = find(p.get("order_no"));
                if (order == null || !route.startsWith(line(order)) || !rider.mobile.equals(order.getString("provider"))) {
                    return fail(1, "订单不存在");
                }
                if (order.getIntValue("status") == 6) {
                    return fail(1, "订单已取消");
                }
                int status = OrderDetails.step(order, p.get("errand_status"));
                if (status < 0) {
                    return fail(1, "订单状态已变化，请刷新");
                }
                move(order, status == 4 ? 5 : status == 3 ? 4 : 3, status);
                if (status == 4) {
                    order.fluentPut("finish_time", time(now())).fluentPut("xb_payoff_status_desc", "待结算");
                }
                return ok(new JSONObject().fluentPut("order_no", order.get("order_no")).fluentPut("errand_status", status));
            }
            case "order/get-order-count":
                return ok(new JSONObject().fluentPut("pick_count", "" + count(rider, 3)).fluentPut("under_count", "" + count(rider, 4))
                        .fluentPut("count", "" + (count(rider, 3) + count(rider, 4))));
            case "order/provider-list": {
                int page = Math.max(1, parse(p.get("page"), 1)), size = Math.max(1, parse(p.get("page_size"), 10));
                String status = p.getOrDefault("status", "");
                JSONArray list = new JSONArray();
                int n = 0;
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JSONObject order = orders.get(i);
                    int s = order.getIntValue("status");
                    boolean listed = status.equals("1") ? s == 3 || s == 4 : status.equals("2") ? s == 5
                            : status.equals("-1") ? s == 6 : status.equals("" + s);
                    if (rider.mobile.equals(order.getString("provider")) && listed && n++ >= (page - 1) * size && list.size() < size) {
                        list.add(forRider(order, rider));
                    }
                }
                return ok(new JSONObject().fluentPut("list", list).fluentPut("total", n).fluentPut("pagination",
                        new JSONObject().fluentPut("page", "" + page).fluentPut("pageSize", "" + size).fluentPut("totalCount", n)
                                .fluentPut("pageCount", (n + size - 1) / size)));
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
            case "shop/update-location":
                if (!"1".equals(rider.onlineStatus)) {
                    return fail(1, "您已下班");
                }
                rider.location = p.getOrDefault("user_location", rider.location);
                rider.address = p.getOrDefault("user_address", rider.address);
                return ok(null);
            case "utils/popup-ad":
                for (Object ad : popupAds) {
                    if (((JSONObject) ad).getString("city_name").equals(p.get("city_name"))) {
                        return ok(ad);
                    }
                }
                return ok(null);
            case "activity/layer":
                return ok(activityLayers.getOrDefault(rider.mobile, new JSONObject().fluentPut("show", 0)));
            case "activity/get-package": {
                JSONObject order = find(p.get("order_no"));
                if (packetAmount.isEmpty() || order == null || order.getIntValue("status") != 5
                        || !rider.mobile.equals(order.getString("provider")) || packets.containsValue(order.getString("order_no"))) {
                    return ok(new JSONObject().fluentPut("record_id", ""));
                }
                String record = "" + (packets.size() + 1);
                packets.put(record, order.getString("order_no"));
                return ok(new JSONObject().fluentPut("record_id", record).fluentPut("package_amount", packetAmount));
            }
            case "activity/open-package": {
                JSONObject order = find(packets.get(p.getOrDefault("record_id", "")));
                if (order == null || !rider.mobile.equals(order.getString("provider")) || order.containsKey("package_amount")) {
                    return fail(1, "红包不存在或已领取");
                }
                order.put("package_amount", packetAmount);
                return ok(new JSONObject().fluentPut("package_amount", packetAmount));
            }
            case "shop/record-phone-info":
                rider.device.putAll(p);
                rider.device.remove("access_token");
                return ok(null);
            default:
                return null;
        }
    }

    static JSONObject find(String orderNo) {
        for (JSONObject order : orders) {
            if (order.getString("order_no").equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** The first part of the robbing and worker-progress paths that serve an order's type. */
    static String line(JSONObject order) {
        switch (order.getString("type")) {
            case "135":
                return "errand-buy/";
            case "137":
                return "errand-do/";
            case "138":
            case "133":
                return "major/";
            case "144":
                return "truck/";
            default:
                return "errand-send/";
        }
    }

    /** A rider takes an order: assigned orders wait at errand status 0 for the rider to start them, grabbed ones start at 1. */
    static void take(JSONObject order, Rider rider, int errandStatus) {
        order.fluentPut("provider", rider.mobile).fluentPut("provider_id", Integer.parseInt(rider.userId))
                .fluentPut("provider_name", rider.nickname).fluentPut("provider_mobile", rider.mobile).fluentPut("robbed", 1)
                .fluentPut("robbed_time", time(now()));
        move(order, 3, errandStatus);
    }

    /**
     * Puts an order at a list status (0 in the pool, 3 to pick up, 4 delivering, 5 finished, 6 cancelled) and an errand
     * status (-1 in the pool, 0 assigned, 1 taken, 2 at the shop, 3 picked up, 4 delivered), with the next step the
     * rider can take.
     */
    static void move(JSONObject order, int status, int errandStatus) {
        String type = order.getString("type");
        String[] names = {"待抢单", "", "", "待取货", "配送中", "已完成", "已取消"};
        int next = status == 3 || status == 4 ? errandStatus + 1 : 0;
        // 135's and 143's last steps go by a text the app hides (it compares with ""); there its cards show the vouchers and
        // the arrival-address buttons.
        String[] steps = {"", "开始接单", "我已到店", type.equals("135") ? "我已购买商品" : type.equals("137") ? "开始服务" : "我已取货",
                type.equals("135") || type.equals("143") ? "" : type.equals("137") ? "完成服务" : "配送到达"};
        String[] colors = {"", "#3A8DFF", "#3A8DFF", "#FF8C1A", "#FF563A"};
        String when = status == 5 || status == 6 ? names[status] + " " + time(now()).substring(5, 16) : "尽快送达";
        order.fluentPut("status", status).fluentPut("order_status", status).fluentPut("orderStatusId", "" + status)
                .fluentPut("order_status_id", "" + status).fluentPut("orderStatusText", names[status])
                .fluentPut("errand_status", errandStatus).fluentPut("truck_status", errandStatus)
                .fluentPut("next_status", next == 0 ? "" : OrderDetails.code(order, next)).fluentPut("next_status_text", steps[next])
                .fluentPut("next_status_style_color", colors[next]).fluentPut("orderTimeText", when).fluentPut("update_time", time(now()));
    }

    /** An order as a rider sees it: with the distance from the rider's last position to its start, and how long ago it was published. */
    static JSONObject forRider(JSONObject order, Rider rider) {
        JSONObject copy = (JSONObject) order.clone();
        double km = km(rider.location, order.getString("start_location"));
        copy.put("provider_distance", Double.isNaN(km) ? "" : String.format("%.1f", km));
        copy.put("provider_distance_text", Double.isNaN(km) ? "" : String.format("距您%.1fkm", km));
        long minutes = Math.max(1, (now() - MapPush.millis(order.getString("publish_time"))) / 60000);
        copy.put("service_time_text", minutes < 60 ? minutes + "分钟" : minutes < 1440 ? minutes / 60 + "小时" : minutes / 1440 + "天");
        return copy;
    }

    /** Kilometres between two "[lng,lat]" points, NaN when either is unknown. */
    static double km(String a, String b) {
        String[] p = ("" + a).replaceAll("[\\[\\]\\s]", "").split(","), q = ("" + b).replaceAll("[\\[\\]\\s]", "").split(",");
        if (p.length != 2 || q.length != 2) {
            return Double.NaN;
        }
        double lat1 = Math.toRadians(parse(p[1])), lat2 = Math.toRadians(parse(q[1]));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(parse(q[0]) - parse(p[0])) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
