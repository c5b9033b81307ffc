// Part of the courier server stand-in (CourierServer): the task map, place search, the region list, the app's logs, and
// the pushes sent to riders through the push stand-in (com.igexin.sdk.PushService) to the client id each rider's app
// sent at login. Its public static methods play the platform (reassign) and the customer (pay); Home's assign and cancel
// push too. logs(mobile) gives what a rider's app uploaded, as the platform reads it.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapPush implements CourierServer.Area {
    /** Minutes a taken order has until it is due. */
    static final int DELIVERY_MINUTES = 60;
    /** The push client id each rider's app sent at its last login, by mobile. */
    static final Map<String, String> clientIds = new HashMap<>();
    /** The logs each rider's app uploaded, by mobile ("" for an app that was not logged in). */
    static final Map<String, List<JSONObject>> logs = new HashMap<>();

    /** The platform gives a rider's order to another rider: the first is told, the second gets it as a dispatched order. */
    public static void reassign(String orderNo, String mobile) {
        synchronized (CourierServer.class) {
            JSONObject order = Home.find(orderNo);
            Rider previous = riders.get(order.getString("provider"));
            Home.take(order, riders.get(mobile), 0);
            push(previous, new JSONObject().fluentPut("glx", "32").fluentPut("url", "errand.reassign.previous.notice")
                    .fluentPut("order_no", orderNo).fluentPut("inform_content", "您的订单" + orderNo + "已改派给其他骑手"));
            assigned(order);
        }
    }

    /** The customer pays a sum for an order (the goods the rider bought); its rider is told. */
    public static void pay(String orderNo, String fee) {
        synchronized (CourierServer.class) {
            JSONObject order = Home.find(orderNo).fluentPut("total_fee_pay_status", "1");
            push(riders.get(order.getString("provider")), new JSONObject().fluentPut("glx", "22").fluentPut("order_no", orderNo)
                    .fluentPut("title", "用户已付款").fluentPut("fee", fee).fluentPut("inform_content", "用户已支付商品费用" + fee + "元"));
        }
    }

    /** What a rider's app uploaded to upload-log: code, params, response and url of each. */
    public static List<JSONObject> logs(String mobile) {
        synchronized (CourierServer.class) {
            return new ArrayList<>(logs.getOrDefault(mobile, new ArrayList<>()));
        }
    }

    /** A login keeps the push client id the app sent with it. */
    static void signedIn(Rider rider, String clientId) {
        if (!isEmpty(clientId)) {
            clientIds.put(rider.mobile, clientId);
        }
    }

    /** The order's rider is told that the platform dispatched it to them. */
    static void assigned(JSONObject order) {
        push(riders.get(order.getString("provider")), new JSONObject().fluentPut("glx", "32").fluentPut("order_no", order.get("order_no"))
                .fluentPut("type", order.get("type")).fluentPut("url", kind(order) + ".assign.provider.notice")
                .fluentPut("inform_content", "您有新的派送订单，请及时处理"));
    }

    /** The order's rider, if it has one, is told that the platform cancelled it. */
    static void cancelled(JSONObject order) {
        push(riders.get(order.getString("provider")), new JSONObject().fluentPut("glx", "3").fluentPut("order_no", order.get("order_no"))
                .fluentPut("type", order.get("type")).fluentPut("url", kind(order) + ".platform.cancel")
                .fluentPut("inform_content", "订单" + order.get("order_no") + "已被平台取消"));
    }

    /** The first part of an order's push urls: errand.buy, errand.helper or errand.send. */
    static String kind(JSONObject order) {
        String line = Home.line(order);
        return line.equals("errand-buy/") ? "errand.buy" : line.equals("errand-do/") ? "errand.helper" : "errand.send";
    }

    static void push(Rider rider, JSONObject message) {
        if (rider != null && clientIds.containsKey(rider.mobile)) {
            PushService.transmit(clientIds.get(rider.mobile), message.fluentPut("provider_user_id", rider.userId)
                    .fluentPut("push_role", "provider").toJSONString());
        }
    }

    @Override
    public Object open(String route, Map<String, String> p) {
        switch (route) {
            case "map/search": {
                // Places the platform knows: each city, and each address a customer gave with its location.
                Map<String, String> places = new LinkedHashMap<>();
                for (Object[] city : cities) {
                    places.put((String) city[0], "[" + city[1] + "," + city[2] + "]");
                }
                for (JSONObject order : orders) {
                    places.putIfAbsent(order.getString("start_address"), order.getString("start_location"));
                    places.putIfAbsent(order.getString("end_address"), order.getString("end_location"));
                }
                String city = p.getOrDefault("city", ""), keywords = p.getOrDefault("keywords", "");
                JSONArray pois = new JSONArray();
                for (Map.Entry<String, String> place : places.entrySet()) {
                    JSONArray near = regeo(place.getValue());
                    String in = near.isEmpty() ? "" : near.getJSONObject(0).getString("formatted_address");
                    if (!keywords.isEmpty() && place.getKey().contains(keywords) && !in.isEmpty() && (city.isEmpty() || city.equals(in))
                            && pois.size() < parse(p.get("limit"), 15)) {
                        pois.add(new JSONObject().fluentPut("name", place.getKey()).fluentPut("address", place.getKey()).fluentPut("pname", in)
                                .fluentPut("cityname", in).fluentPut("adname", "").fluentPut("location", place.getValue().replaceAll("[\\[\\]\\s]", "")));
                    }
                }
                return ok(new JSONObject().fluentPut("num", "" + pois.size()).fluentPut("pois", pois));
            }
            case "region.list": {
                // The cities of a province, or of every province for province_id 0.
                JSONArray list = new JSONArray();
                String province = p.getOrDefault("province_id", "0");
                for (String id : Mall.regionChildren.getOrDefault("0", new ArrayList<>())) {
                    for (String city : province.equals("0") || province.equals(id) ? Mall.regionChildren.getOrDefault(id, new ArrayList<>()) : new ArrayList<String>()) {
                        list.add(new JSONObject().fluentPut("id", city).fluentPut("name", Mall.regionNames.get(city)));
                    }
                }
                return new JSONObject().fluentPut("statecode", "0000").fluentPut("stateinfo", "").fluentPut("body", new JSONObject().fluentPut("list", list));
            }
            case "upload-log": {
                Session session = keys.get(p.getOrDefault("access_token", ""));
                logs.computeIfAbsent(session == null ? "" : session.mobile, m -> new ArrayList<>()).add(new JSONObject()
                        .fluentPut("code", p.get("code")).fluentPut("params", p.get("params")).fluentPut("response", p.get("response"))
                        .fluentPut("url", p.get("url")));
                return ok(null);
            }
            default:
                return null;
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            case "order/order-map": {
                // The rider's current orders, each with its pickup and drop-off numbered in turn.
                JSONArray list = new JSONArray();
                int sn = 0;
                for (JSONObject order : orders) {
                    int status = order.getIntValue("status");
                    if (rider.mobile.equals(order.getString("provider")) && (status == 3 || status == 4)) {
                        int surplus = DELIVERY_MINUTES - (int) ((now() - millis(order.getString("robbed_time"))) / 60000);
                        list.add(new JSONObject().fluentPut("order_no", order.get("order_no")).fluentPut("cate_id", order.getString("cate_id"))
                                .fluentPut("cate_name", order.get("cate_name")).fluentPut("is_biz", order.getIntValue("is_biz"))
                                .fluentPut("biz_name", order.get("biz_name")).fluentPut("order_text", order.get("quick_order_text"))
                                .fluentPut("errand_status", order.getString("errand_status")).fluentPut("errand_status_desc", order.get("orderStatusText"))
                                .fluentPut("order_distance", order.get("distance")).fluentPut("order_distance_desc", order.get("distance_text"))
                                .fluentPut("surplus_time", new JSONObject().fluentPut("surplus", surplus)
                                        .fluentPut("desc", surplus >= 0 ? "剩余" + surplus + "分钟" : "超时" + -surplus + "分钟"))
                                .fluentPut("start_dot", new JSONObject().fluentPut("start_address", order.get("start_address"))
                                        .fluentPut("start_location", order.get("start_location")).fluentPut("start_mobile", order.get("start_mobile"))
                                        .fluentPut("sn", ++sn).fluentPut("is_arrived", status == 4 ? 1 : 0))
                                .fluentPut("end_dot", new JSONObject().fluentPut("end_address", order.get("end_address"))
                                        .fluentPut("end_location", order.get("end_location")).fluentPut("end_mobile", order.get("end_mobile"))
                                        .fluentPut("sn", ++sn).fluentPut("is_arrived", 0)));
                    }
                }
                return ok(new JSONObject().fluentPut("list", list));
            }
            default:
                return null;
        }
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return now();
        }
    }
}
