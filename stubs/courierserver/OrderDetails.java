// Part of the courier server stand-in (CourierServer): order details and each type's handling: status steps, cancel, transfer, photos, vouchers, pushed orders.
// Its public static methods play the customer (placePhotoOrder, placeTruckOrder, requestCancel, answerCancel) and another
// rider's app going on duty (onDuty); receiveCode gives the code the customer was sent for a truck order.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetails implements CourierServer.Area {
    /** Transfers a rider may make in a day, and what each one costs. */
    static final int TRANSFER_LIMIT = 3;
    static final String TRANSFER_FEE = "1.00";
    /** A truck order's own step once taken (truck_status: 2 taken, 3 at the loading point, 4 on the way, 5 arrived, 6 unloaded), by order_no. */
    static final Map<String, Integer> truckSteps = new HashMap<>();
    /** The receive code each truck customer holds, by order_no. */
    static final Map<String, String> receiveCodes = new HashMap<>();
    /** Transfers each rider made, by mobile and day. */
    static final Map<String, Integer> transfers = new HashMap<>();

    /** A customer photographs a shopping list and places a photo order (143) to be bought near a place; returns its order_no. */
    public static String placePhotoOrder(String customer, String from, double lat, double lng) {
        synchronized (CourierServer.class) {
            String no = Home.placeOrder(customer, 143, "拍照下单", from, lat, lng, "", lat, lng);
            Home.find(no).fluentPut("quick_order_type", "image").fluentPut("quick_order_text", "")
                    .fluentPut("order_create_img", picture("order-" + no + ".png"));
            return no;
        }
    }

    /** A customer places a truck order (144) that asks for the receive code and a receipt photo at unloading. */
    public static String placeTruckOrder(String customer, String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        synchronized (CourierServer.class) {
            String no = Home.placeOrder(customer, 144, "家具搬运", from, fromLat, fromLng, to, toLat, toLng);
            Home.find(no).fluentPut("must_sms_signing", "1").fluentPut("must_photo_signing", "2").fluentPut("must_photo_receipt", "1")
                    .fluentPut("truck_type_name", new JSONObject().fluentPut("id", "1").fluentPut("car_name", "小面包车"));
            receiveCodes.put(no, String.format("%04d", random.nextInt(10000)));
            return no;
        }
    }

    /** The receive code the customer of a truck order was sent. */
    public static String receiveCode(String orderNo) {
        synchronized (CourierServer.class) {
            return receiveCodes.get(orderNo);
        }
    }

    /** The customer asks to cancel an order a rider has taken; the rider agrees or not. */
    public static void requestCancel(String orderNo) {
        synchronized (CourierServer.class) {
            Home.find(orderNo).put("cancel_type", "user_apply");
        }
    }

    /** The customer answers the rider's request to cancel: an agreed order is cancelled. */
    public static void answerCancel(String orderNo, boolean agreed) {
        synchronized (CourierServer.class) {
            JSONObject order = Home.find(orderNo);
            if (agreed) {
                cancel(order);
            }
            order.put("cancel_type", agreed ? "user_agree" : "user_disagree");
        }
    }

    /** Another rider's app goes on duty at a place, as shop/online does. */
    public static void onDuty(String mobile, double lat, double lng) {
        synchronized (CourierServer.class) {
            Rider rider = riders.get(mobile);
            rider.onlineStatus = "1";
            rider.location = "[" + lng + "," + lat + "]";
        }
    }

    /**
     * The step that a worker-progress call names, or -1. The status buttons send the step the order shows as next; the
     * details' bottom buttons send one past it (10 for a pickup); the designated driver's screen sends 4 for arriving at
     * the customer and 5 for the end of the drive.
     */
    static int step(JSONObject order, String sent) {
        int next = parse(order.getString("next_status"), -1), status = parse(sent, -2);
        if (next < 0) {
            return -1;
        }
        if ("139".equals(order.getString("type"))) {
            return status == next ? status - 1 : -1;
        }
        return status == next || status == next + 1 || status == 10 && next == 3 ? next : -1;
    }

    /** The next step as the app reads it: the designated driver's screen knows its steps as 4 and 5. */
    static String code(JSONObject order, int next) {
        return !"139".equals(order.getString("type")) ? "" + next : next < 4 ? "4" : "5";
    }

    static void cancel(JSONObject order) {
        Home.move(order, 6, order.getIntValue("errand_status"));
        order.put("cancel_time", Home.time(now()));
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        JSONObject order = Home.find(p.get("order_no"));
        boolean mine = order != null && rider.mobile.equals(order.getString("provider"));
        switch (route) {
            case "order/order-detail":
                return order == null || !mine && order.getIntValue("status") != 0 ? fail(1, "订单不存在") : ok(detail(order, rider));
            case "errand-buy/worker-cancel":
            case "errand-send/worker-cancel":
            case "errand-do/worker-cancel":
            case "biz-send/worker-cancel":
            case "major/worker-cancel":
            case "truck/worker-cancel": {
                String error = !mine ? "订单不存在" : order.getIntValue("status") == 5 ? "订单已完成，不能取消"
                        : order.getIntValue("status") == 6 ? "订单已取消" : null;
                if (error != null) {
                    return fail(1, error);
                }
                order.put("cancel_type", "provider_apply");
                return ok(null).fluentPut("message", "已申请取消，等待用户同意");
            }
            case "errand-buy/worker-cancel-flow":
            case "errand-send/worker-cancel-flow":
            case "errand-do/worker-cancel-flow":
            case "errand-take/worker-cancel-flow":
            case "biz-send/worker-cancel-flow":
            case "major/worker-cancel-flow":
            case "truck/worker-cancel-flow": {
                String type = order == null ? "" : order.getString("cancel_type"), agreed = p.get("agreed");
                if (!mine || isEmpty(type) || type.equals("provider_apply") || type.equals("user_apply") == isEmpty(agreed)) {
                    return fail(1, "订单状态已变化，请刷新");
                }
                if ("yes".equals(agreed)) {
                    cancel(order);
                }
                order.remove("cancel_type");
                return ok(null).fluentPut("message", "yes".equals(agreed) ? "订单已取消" : "no".equals(agreed) ? "已拒绝取消，请继续配送" : "已知晓");
            }
            case "truck/worker-progress": {
                int step = order == null ? 0 : truckSteps.getOrDefault(order.getString("order_no"), 2), sent = parse(p.get("truck_status"), 0);
                String error = !mine || order.getIntValue("status") > 4 ? "订单不存在" : sent != step + 1 ? "订单状态已变化，请刷新"
                        : sent == 6 && receiveCodes.containsKey(order.getString("order_no")) && !order.containsKey("receive_time") ? "请先验证收货码"
                        : sent == 6 && "1".equals(order.getString("must_photo_receipt")) && !order.containsKey("photo_receipt_img_ids") ? "请先上传回单照片" : null;
                if (error != null) {
                    return fail(1, error);
                }
                truckSteps.put(order.getString("order_no"), sent);
                Home.move(order, sent == 6 ? 5 : sent >= 4 ? 4 : 3, 1);
                order.put(new String[]{"", "", "", "point_time", "delivery_time", "arrive_time", "finish_time"}[sent], Home.time(now()));
                if (sent == 6) {
                    order.put("xb_payoff_status_desc", "待结算");
                }
                return ok(new JSONObject().fluentPut("order_no", order.get("order_no")).fluentPut("truck_status", sent));
            }
            case "truck/auth-receive-code": {
                String code = order == null ? null : receiveCodes.get(order.getString("order_no"));
                if (!mine || code == null) {
                    return fail(1, "订单不存在");
                }
                if (!code.equals(p.get("receive_code"))) {
                    return fail(1, "收货码错误");
                }
                order.put("receive_time", Home.time(now()));
                return ok(null).fluentPut("message", "收货码验证成功");
            }
            case "truck/upload-receipt-photo": {
                String url = SettleIn.images.get(p.getOrDefault("image_id", ""));
                if (!mine || url == null) {
                    return fail(1, !mine ? "订单不存在" : "图片不存在");
                }
                // A signing photo first where the customer asks for one, else a receipt photo.
                String list = "1".equals(order.getString("must_photo_signing")) && !order.containsKey("photo_signing_img_ids")
                        ? "photo_signing_img_ids" : "photo_receipt_img_ids";
                order.put(list, new JSONArray().fluentAdd(new JSONObject().fluentPut("url", url)));
                return ok(null).fluentPut("message", "上传成功");
            }
            case "errand-buy/delivery-arrival": {
                String error = !mine || !"135".equals(order.getString("type")) ? "订单不存在" : order.getIntValue("errand_status") != 3 ? "请先购买商品"
                        : parse(p.get("fee")) >= 0 ? null : "请输入正确的商品费用";
                for (String image : new String[]{"bills_img", "goods_img", "shop_img"}) {
                    error = error == null && !SettleIn.images.containsKey(p.getOrDefault(image, "")) ? "图片不存在" : error;
                }
                if (error != null) {
                    return fail(1, error);
                }
                order.fluentPut("total_fee", p.get("fee")).fluentPut("total_fee_payable", p.get("fee")).fluentPut("total_fee_text", "商品费用" + p.get("fee") + "元")
                        .fluentPut("total_fee_pay_status", "0").fluentPut("bills_img", SettleIn.images.get(p.get("bills_img")))
                        .fluentPut("goods_img", SettleIn.images.get(p.get("goods_img"))).fluentPut("shop_img", SettleIn.images.get(p.get("shop_img")));
                return ok(null);
            }
            case "order/updata-photo-order-info": {
                if (!mine || !"143".equals(order.getString("type"))) {
                    return fail(1, "订单不存在");
                }
                String location = p.getOrDefault("end_location", "");
                if (!isEmpty(p.get("end_address")) && Double.isNaN(Home.km(location, location))) {
                    return fail(1, "请选择送达地址");
                }
                for (String key : new String[]{"end_address", "end_location", "end_mobile", "end_linkman"}) {
                    if (!isEmpty(p.get(key))) {
                        order.put(key, p.get(key));
                    }
                }
                if (!isEmpty(p.get("end_location"))) {
                    double km = Math.round(Home.km(order.getString("start_location"), location) * 10) / 10.0;
                    order.fluentPut("distance", "" + km).fluentPut("distance_text", km + "km").fluentPut("order_distance_text", km + "km");
                }
                return ok(null);
            }
            case "order/photo-order-arrive":
                if (!mine || !"143".equals(order.getString("type")) || order.getIntValue("status") != 4) {
                    return fail(1, !mine ? "订单不存在" : "订单状态已变化，请刷新");
                }
                order.fluentPut("arrive_address", p.get("current_address")).fluentPut("arrive_location", p.get("current_location"));
                Home.move(order, 5, 4);
                order.fluentPut("finish_time", Home.time(now())).fluentPut("xb_payoff_status_desc", "待结算");
                return ok(null);
            case "order/get-shipping-address":
                return ok(new JSONObject().fluentPut("name", rider.nickname).fluentPut("mobile", rider.mobile).fluentPut("address", rider.address));
            case "map/provider-nearby": {
                List<Rider> near = new ArrayList<>();
                for (Rider other : riders.values()) {
                    if (other != rider && "1".equals(other.onlineStatus) && Home.km(rider.location, other.location) <= 5) {
                        near.add(other);
                    }
                }
                near.sort((a, b) -> Double.compare(Home.km(rider.location, a.location), Home.km(rider.location, b.location)));
                JSONArray list = new JSONArray();
                for (Rider other : near) {
                    list.add(new JSONObject().fluentPut("provider_id", other.userId).fluentPut("name", other.nickname)
                            .fluentPut("mobile", other.mobile).fluentPut("distance_text", String.format("%.1fkm", Home.km(rider.location, other.location))));
                }
                return ok(new JSONObject().fluentPut("list", list));
            }
            case "order/provider-transfer-order": {
                Rider to = null;
                for (Rider other : riders.values()) {
                    boolean named = "1".equals(p.get("type")) ? other.userId.equals(p.get("provider_id"))
                            : "2".equals(p.get("type")) && other.mobile.endsWith(p.getOrDefault("provider_mobile", "-"));
                    to = named && other != rider && "1".equals(other.onlineStatus) ? other : to;
                }
                String day = rider.mobile + Home.time(now()).substring(0, 10);
                String error = !mine || order.getIntValue("status") != 3 ? "订单不存在或已取货" : transfers.getOrDefault(day, 0) >= TRANSFER_LIMIT ? "今日转单次数已用完"
                        : to == null && !"3".equals(p.get("type")) ? "未找到该骑手或骑手未上班" : null;
                if (error != null) {
                    return fail(1, error);
                }
                transfers.merge(day, 1, Integer::sum);
                if (to != null) {
                    Home.take(order, to, order.getIntValue("errand_status"));
                } else {
                    order.remove("provider");
                    Home.move(order, 0, -1);
                }
                return ok(null).fluentPut("message", "转单成功");
            }
            case "order/update-order-assign": {
                if (!mine || order.getIntValue("status") != 3 || order.getIntValue("errand_status") != 0) {
                    return fail(1, "订单已改派");
                }
                if ("no".equals(p.get("agreed"))) {
                    order.remove("provider");
                    Home.move(order, 0, -1);
                }
                return ok(null).fluentPut("message", "no".equals(p.get("agreed")) ? "已拒绝派单" : "已接受派单");
            }
            default:
                return null;
        }
    }

    /** An order as its detail shows it to a rider, with what the detail lists and reads besides the order itself. */
    static JSONObject detail(JSONObject order, Rider rider) {
        JSONObject data = Home.forRider(order, rider);
        for (String list : new String[]{"order_img_ids", "photo_signing_img_ids", "photo_receipt_img_ids", "append_service"}) {
            data.putIfAbsent(list, new JSONArray());
        }
        data.putIfAbsent("total_fee_pay_status", "0");
        data.put("payment_time", order.get("create_time"));
        data.put("user_mobile", order.get("user_mobile"));
        if ("144".equals(order.getString("type"))) {
            data.put("truck_status", order.getIntValue("status") == 0 ? 1 : truckSteps.getOrDefault(order.getString("order_no"), 2));
            data.put("auth_receive_code_status", order.containsKey("receive_time") ? "1" : "0");
            data.put("order_time_desc", order.get("service_time"));
        }
        if (rider.mobile.equals(order.getString("provider")) && order.getIntValue("status") == 3) {
            String day = rider.mobile + Home.time(now()).substring(0, 10);
            data.put("system_config", new JSONObject().fluentPut("transfer_limit_num", "" + (TRANSFER_LIMIT - transfers.getOrDefault(day, 0)))
                    .fluentPut("transfer_deduction", TRANSFER_FEE));
        }
        return data;
    }
}
