// Part of the courier server stand-in (CourierServer): the points mall, its orders, daily sign-in and prizes.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class Mall implements CourierServer.Area {
    /** Points that a daily sign-in gives. */
    public static final int SIGN_POINTS = 10;
    /** Payment ids of goods/pre-payment. */
    static final String POINTS = "1", ALIPAY = "3", WECHAT = "4";
    static final String[] STATUS = {"待付款", "待发货"};
    /** Province, city, district and the district's centre (lng lat): the region picker and the region of a location. */
    static final String[] REGIONS = {"北京市 北京市 东城区 116.42 39.93", "北京市 北京市 朝阳区 116.44 39.92",
            "上海市 上海市 黄浦区 121.49 31.23", "上海市 上海市 浦东新区 121.54 31.22", "广东省 广州市 天河区 113.36 23.12",
            "广东省 广州市 越秀区 113.27 23.13", "广东省 深圳市 福田区 114.06 22.52", "广东省 深圳市 南山区 113.93 22.53",
            "浙江省 杭州市 西湖区 120.13 30.26", "四川省 成都市 武侯区 104.04 30.64"};
    static final Map<String, String> regionNames = new HashMap<>();          // id -> name
    static final Map<String, List<String>> regionChildren = new HashMap<>(); // parent id ("0" for provinces) -> ids
    static final Map<String, double[]> districtCentres = new LinkedHashMap<>();
    static final Map<String, Shop> shops = new HashMap<>();                  // by mobile
    static int lastId;

    static {
        for (String row : REGIONS) {
            String[] r = row.split(" ");
            String parent = "0";
            for (int level = 0; level < 3; level++) {
                List<String> children = regionChildren.computeIfAbsent(parent, k -> new ArrayList<>());
                String id = null;
                for (String child : children) {
                    id = regionNames.get(child).equals(r[level]) ? child : id;
                }
                if (id == null) {
                    id = ("0".equals(parent) ? "" : parent) + String.format("%02d", children.size() + 1);
                    children.add(id);
                    regionNames.put(id, r[level]);
                }
                parent = id;
            }
            districtCentres.put(parent, new double[]{parse(r[3]), parse(r[4])});
        }
    }

    /** One rider's mall: goods the platform lists, categories, banner, points, signed days, prizes and orders. */
    static class Shop {
        final List<JSONObject> goods = new ArrayList<>();
        final Map<String, Integer> categories = new LinkedHashMap<>(); // name -> id
        final JSONArray banner = new JSONArray();
        int points;
        final TreeSet<String> signedDays = new TreeSet<>();             // yyyy-MM-dd
        final TreeMap<Integer, Integer> monthRules = new TreeMap<>();   // signed days of a month -> goods_id given
        final List<JSONObject> prizes = new ArrayList<>();              // newest first
        final List<JSONObject> orders = new ArrayList<>();              // newest first
    }

    static Shop shop(String mobile) {
        return shops.computeIfAbsent(mobile, k -> new Shop());
    }

    /** The platform lists goods in a category for the rider's mall; price in points. Returns its goods_id. */
    public static int listGoods(String mobile, String category, String name, int price, int inventory, String content, String... specs) {
        synchronized (CourierServer.class) {
            Shop shop = shop(mobile);
            int id = ++lastId;
            Integer cate = shop.categories.computeIfAbsent(category, k -> ++lastId);
            shop.goods.add(new JSONObject().fluentPut("goods_id", id).fluentPut("cate_id", cate).fluentPut("goods_name", name)
                    .fluentPut("price", "" + price).fluentPut("inventory", inventory).fluentPut("image_url", picture("goods-" + id + ".png"))
                    .fluentPut("content", content).fluentPut("spec_info", specs));
            return id;
        }
    }

    /** The platform puts goods on the mall's banner. */
    public static void advertise(String mobile, int goodsId) {
        synchronized (CourierServer.class) {
            JSONObject goods = goods(shop(mobile), "" + goodsId);
            shop(mobile).banner.add(new JSONObject().fluentPut("jump_url", "")
                    .fluentPut("ad_image", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", goods.getString("image_url"))))
                    .fluentPut("route_data", new JSONObject().fluentPut("route_key", "goods_detail").fluentPut("route_params", "" + goodsId)));
        }
    }

    /** The platform awards the rider points. */
    public static void award(String mobile, int points) {
        synchronized (CourierServer.class) {
            shop(mobile).points += points;
        }
    }

    /** The platform's sign-in rule: once the rider has signed in on this many days of a month, the goods are drawn as a prize. */
    public static void rewardDays(String mobile, int days, int goodsId) {
        synchronized (CourierServer.class) {
            shop(mobile).monthRules.put(days, goodsId);
        }
    }

    /** A prize of the goods is drawn for the rider with a new exchange code, which it returns. */
    public static String drawPrize(String mobile, int goodsId, String title) {
        synchronized (CourierServer.class) {
            Shop shop = shop(mobile);
            String code = String.format("EX%08d", random.nextInt(100000000));
            shop.prizes.add(0, prize(title, goods(shop, "" + goodsId).getString("goods_name"), "4").fluentPut("single_day", 0)
                    .fluentPut("status", "待领取").fluentPut("code", code).fluentPut("goods_id", goodsId));
            return code;
        }
    }

    static JSONObject prize(String title, String prize, String type) {
        return new JSONObject().fluentPut("month", format("yyyy年MM月")).fluentPut("title", title).fluentPut("date", format("yyyy-MM-dd"))
                .fluentPut("prize", prize).fluentPut("type", type).fluentPut("is_received", 0);
    }

    static String format(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(now()));
    }

    static JSONObject goods(Shop shop, String id) {
        for (JSONObject goods : shop.goods) {
            if (goods.getString("goods_id").equals(id)) {
                return goods;
            }
        }
        return null;
    }

    static JSONObject order(Shop shop, String sn) {
        for (JSONObject order : shop.orders) {
            if (order.getString("order_sn").equals(sn)) {
                return order;
            }
        }
        return null;
    }

    static JSONObject prizeOf(Shop shop, String code) {
        for (JSONObject prize : shop.prizes) {
            if (code != null && code.equals(prize.getString("code"))) {
                return prize;
            }
        }
        return null;
    }

    /** The province, city and district of a district id, or null. */
    static JSONObject region(String district) {
        if (!districtCentres.containsKey(district)) {
            return null;
        }
        String[] ids = {district.substring(0, 2), district.substring(0, 4), district};
        String[] keys = {"province", "city", "area"};
        JSONObject region = new JSONObject();
        for (int i = 0; i < 3; i++) {
            region.put(keys[i], new JSONObject().fluentPut("region_id", ids[i]).fluentPut("region_name", regionNames.get(ids[i])));
        }
        return region;
    }

    /** The district nearest "[lng,lat]", or null. */
    static String districtAt(String location) {
        String[] parts = location.replaceAll("[\\[\\]\\s]", "").split(",");
        String nearest = null;
        double best = Double.MAX_VALUE;
        for (Map.Entry<String, double[]> e : districtCentres.entrySet()) {
            double d = parts.length != 2 ? Double.NaN
                    : Math.pow(parse(parts[0]) - e.getValue()[0], 2) + Math.pow(parse(parts[1]) - e.getValue()[1], 2);
            if (d < best) {
                best = d;
                nearest = e.getKey();
            }
        }
        return nearest;
    }

    /** A new order of goods for the address in p, or the reason it can't be made. */
    static Object newOrder(Shop shop, Map<String, String> p, int num, String exchangeCode) {
        JSONObject goods = goods(shop, p.getOrDefault("goods_id", ""));
        JSONObject region = region(p.getOrDefault("district", ""));
        if (goods == null) {
            return "商品不存在";
        }
        if (num < 1 || goods.getIntValue("inventory") < num) {
            return "库存不足";
        }
        if (isEmpty(p.get("linkman")) || isEmpty(p.get("mobile")) || isEmpty(p.get("address")) || region == null) {
            return "请填写完整的收货信息";
        }
        String cityInfo = "";
        for (String key : new String[]{"province", "city", "area"}) {
            cityInfo += region.getJSONObject(key).getString("region_name");
        }
        int amount = exchangeCode == null ? num * goods.getIntValue("price") : 0;
        JSONObject order = new JSONObject().fluentPut("order_id", ++lastId).fluentPut("order_sn", format("yyyyMMdd") + lastId)
                .fluentPut("create_time", format("yyyy-MM-dd HH:mm:ss")).fluentPut("status", exchangeCode == null ? 0 : 1)
                .fluentPut("order_amount", "" + amount).fluentPut("shipping_name", "").fluentPut("shipping_code", "")
                .fluentPut("exchange_code", exchangeCode).fluentPut("goods_info", new JSONObject().fluentPut("goods_name", goods.get("goods_name"))
                        .fluentPut("goods_spec", p.getOrDefault("goods_spec", "")).fluentPut("image_url", goods.get("image_url"))
                        .fluentPut("goods_num", "" + num).fluentPut("price", goods.get("price")).fluentPut("goods_id", goods.get("goods_id")))
                .fluentPut("address_info", new JSONObject().fluentPut("linkman", p.get("linkman")).fluentPut("mobile", p.get("mobile"))
                        .fluentPut("city_info", cityInfo).fluentPut("address", p.get("address")).fluentPut("user_note", p.getOrDefault("user_note", "")));
        if (exchangeCode != null) {
            goods.put("inventory", goods.getIntValue("inventory") - num);
        }
        shop.orders.add(0, order);
        return order;
    }

    static JSONObject shown(JSONObject order) {
        return ((JSONObject) order.clone()).fluentPut("order_status_text", STATUS[order.getIntValue("status")]);
    }

    /** The points payment of an order, or a payment order for Alipay or WeChat; null when it can't be paid. */
    static Object pay(Shop shop, JSONObject order, String payment) {
        int amount = order.getIntValue("order_amount");
        JSONObject goods = goods(shop, order.getJSONObject("goods_info").getString("goods_id"));
        int num = order.getJSONObject("goods_info").getIntValue("goods_num");
        switch (payment) {
            case POINTS:
                if (shop.points < amount) {
                    return fail(1, "积分不足");
                }
                if (goods.getIntValue("inventory") < num) {
                    return fail(1, "库存不足");
                }
                shop.points -= amount;
                goods.put("inventory", goods.getIntValue("inventory") - num);
                order.put("status", 1);
                return ok(null);
            case ALIPAY:
                return ok("out_trade_no=" + order.get("order_sn") + "&total_amount=" + amount + "&subject=" + goods.get("goods_name"));
            case WECHAT:
                return ok(new JSONObject().fluentPut("appid", "").fluentPut("partnerid", "").fluentPut("prepayid", order.get("order_sn"))
                        .fluentPut("package", "Sign=WXPay").fluentPut("noncestr", "" + random.nextInt(Integer.MAX_VALUE))
                        .fluentPut("timestamp", "" + now() / 1000).fluentPut("sign", ""));
            default:
                return fail(1, "不支持的支付方式");
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        Shop shop = shop(rider.mobile);
        switch (route) {
            case "goods/index": {
                JSONArray cates = new JSONArray();
                for (Map.Entry<String, Integer> e : shop.categories.entrySet()) {
                    cates.add(new JSONObject().fluentPut("id", e.getValue()).fluentPut("name", e.getKey())
                            .fluentPut("image_url", picture("cate-" + e.getValue() + ".png")));
                }
                return ok(new JSONObject().fluentPut("cate_list", cates));
            }
            case "site/ad-list":
                return new JSONObject().fluentPut("code", 0).fluentPut("message", "操作成功")
                        .fluentPut("list", "goods_index_banner".equals(p.get("ad_position")) ? shop.banner : new JSONArray());
            case "goods/goods-list": {
                int page = Math.max(1, parse(p.get("page"), 1)), size = Math.max(1, parse(p.get("page_size"), 20));
                JSONArray list = new JSONArray();
                int n = 0;
                for (JSONObject goods : shop.goods) {
                    if (goods.getString("cate_id").equals(p.get("cate_id")) && n++ >= (page - 1) * size && list.size() < size) {
                        list.add(goods);
                    }
                }
                return ok(new JSONObject().fluentPut("list", list));
            }
            case "goods/goods-detail": {
                JSONObject goods = goods(shop, p.getOrDefault("goods_id", ""));
                return goods == null ? fail(1, "商品不存在")
                        : ok(((JSONObject) goods.clone()).fluentPut("inventory_text", goods.getString("inventory") + "件"));
            }
            case "goods/get-goods-money": {
                JSONObject goods = goods(shop, p.getOrDefault("goods_id", ""));
                return goods == null ? fail(1, "商品不存在")
                        : ok(new JSONObject().fluentPut("money", goods.getIntValue("price") * parse(p.get("goods_num"), 1)));
            }
            case "goods/get-create-order-info": {
                JSONObject region = region(districtAt(p.getOrDefault("location", "")));
                return region == null ? fail(1, "未获取到定位，请选择收货地区") : ok(region);
            }
            case "site/get-region-list": {
                JSONArray list = new JSONArray();
                for (String id : regionChildren.getOrDefault(p.getOrDefault("parent_id", "0"), new ArrayList<>())) {
                    list.add(new JSONObject().fluentPut("id", id).fluentPut("name", regionNames.get(id)));
                }
                return new JSONObject().fluentPut("list", list);
            }
            case "goods/create": {
                Object order = newOrder(shop, p, parse(p.get("goods_num"), 0), null);
                return order instanceof String ? fail(1, (String) order) : ok(new JSONObject().fluentPut("order_sn",
                        ((JSONObject) order).get("order_sn")).fluentPut("order_amount", ((JSONObject) order).getIntValue("order_amount")));
            }
            case "goods/pre-payment": {
                JSONObject order = order(shop, p.getOrDefault("order_sn", ""));
                return order == null ? fail(1, "订单不存在") : order.getIntValue("status") != 0 ? fail(1, "订单已支付")
                        : pay(shop, order, p.getOrDefault("payment_id", ""));
            }
            case "goods/goods-order-list": {
                int page = Math.max(1, parse(p.get("page"), 1)), size = Math.max(1, parse(p.get("page_size"), 20));
                JSONArray list = new JSONArray();
                int n = 0;
                for (JSONObject order : shop.orders) {
                    // status 4 asks for orders of any status
                    if (("4".equals(p.get("status")) || order.getString("status").equals(p.get("status")))
                            && n++ >= (page - 1) * size && list.size() < size) {
                        list.add(shown(order));
                    }
                }
                return ok(new JSONObject().fluentPut("list", list));
            }
            case "goods/goods-order-detail": {
                JSONObject order = order(shop, p.getOrDefault("order_sn", ""));
                return order == null ? fail(1, "订单不存在") : ok(shown(order));
            }
            case "sign/calendar": {
                Calendar month = Calendar.getInstance();
                month.setTimeInMillis(now());
                String prefix = format("yyyy-MM-");
                JSONArray days = new JSONArray();
                int signed = 0;
                for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                    boolean isSigned = shop.signedDays.contains(prefix + String.format("%02d", day));
                    signed += isSigned ? 1 : 0;
                    days.add(new JSONObject().fluentPut("day", day).fluentPut("is_signed", isSigned ? 1 : 0));
                }
                JSONArray rules = new JSONArray();
                for (Map.Entry<Integer, Integer> rule : shop.monthRules.entrySet()) {
                    JSONObject goods = goods(shop, "" + rule.getValue());
                    rules.add(new JSONObject().fluentPut("day", rule.getKey()).fluentPut("prize_list", new JSONArray().fluentAdd(
                            new JSONObject().fluentPut("icon", goods.get("image_url")).fluentPut("name", goods.get("goods_name")))));
                }
                return ok(new JSONObject().fluentPut("month_max_day", days.size()).fluentPut("signed_day_num", signed)
                        .fluentPut("today_is_signed", shop.signedDays.contains(format("yyyy-MM-dd")) ? 1 : 0)
                        .fluentPut("integral_total", "" + shop.points).fluentPut("day_list", days).fluentPut("month_rule_prize", rules));
            }
            case "sign/do-sign": {
                if (!shop.signedDays.add(format("yyyy-MM-dd"))) {
                    return fail(1, "今日已签到");
                }
                shop.points += SIGN_POINTS;
                shop.prizes.add(0, prize("每日签到", SIGN_POINTS + "积分", "1").fluentPut("single_day", 1).fluentPut("status", "已到账"));
                JSONArray prizes = new JSONArray().fluentAdd(new JSONObject().fluentPut("title", "每日签到")
                        .fluentPut("prize", SIGN_POINTS + "积分").fluentPut("prize_num", "" + SIGN_POINTS).fluentPut("prize_type", 1));
                int signedThisMonth = shop.signedDays.tailSet(format("yyyy-MM-")).size();
                Integer goodsId = shop.monthRules.get(signedThisMonth);
                if (goodsId != null) {
                    String title = "本月签到" + signedThisMonth + "天";
                    drawPrize(rider.mobile, goodsId, title);
                    prizes.add(new JSONObject().fluentPut("title", title).fluentPut("prize", goods(shop, "" + goodsId).get("goods_name"))
                            .fluentPut("prize_num", "1").fluentPut("prize_type", 4));
                }
                return ok(new JSONObject().fluentPut("prize_list", prizes));
            }
            case "sign/sign-history": {
                int page = Math.max(1, parse(p.get("page"), 1)), size = Math.max(1, parse(p.get("page_size"), 20));
                List<JSONObject> prizes = shop.prizes.subList(Math.min((page - 1) * size, shop.prizes.size()),
                        Math.min(page * size, shop.prizes.size()));
                return ok(new JSONObject().fluentPut("data", new JSONArray(new ArrayList<>(prizes))));
            }
            case "sign/ex-code-goods-info":
            case "sign/exchange-goods": {
                JSONObject prize = prizeOf(shop, p.get("exchange_code"));
                if (prize == null || prize.getIntValue("is_received") == 1) {
                    return fail(1, prize == null ? "兑换码无效" : "兑换码已使用");
                }
                JSONObject goods = goods(shop, prize.getString("goods_id"));
                if (route.equals("sign/ex-code-goods-info")) {
                    return ok(((JSONObject) goods.clone()).fluentPut("exchange_code_info", new JSONObject().fluentPut("code", prize.get("code"))));
                }
                p.put("goods_id", goods.getString("goods_id"));
                Object order = newOrder(shop, p, 1, prize.getString("code"));
                if (order instanceof String) {
                    return fail(1, (String) order);
                }
                prize.fluentPut("is_received", 1).fluentPut("status", "已领取").fluentPut("order_sn", ((JSONObject) order).get("order_sn"))
                        .fluentPut("order_id", "" + ((JSONObject) order).get("order_id"));
                return ok(null);
            }
            default:
                return null;
        }
    }
}
