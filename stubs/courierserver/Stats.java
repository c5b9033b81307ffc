// Part of the courier server stand-in (CourierServer): the rider's figures (shop-star/*), levels, race bonus, reward
// activities and full-time income, computed from the rider's orders (Home) and from what this class keeps: customers'
// ratings, the platform's credit adjustments, settled race bonuses, full-time contracts, activities and enrolments.
// Its public static methods play the customer (rate) and the platform (payBonus, adjustCredit, hireFullTime, publishBanner,
// publishActivity).
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.ToDoubleFunction;

public class Stats implements CourierServer.Area {
    static final long MINUTE = 60 * 1000L, DAY = 24 * 60 * MINUTE;
    /** An order is on time when it is delivered within this many minutes of being taken. */
    static final int ON_TIME_MINUTES = 60;
    /** The credit points at which levels 1 to 7 start. */
    static final int[] LEVELS = {0, 1000, 5000, 35000, 70000, 120000, 240000};
    /** The day's race: from this many finished orders in a day, each of them earns racePerOrder(level). */
    static final int RACE_MIN_ORDERS = 3;
    /** A settled race bonus may be claimed for this many days. */
    static final int BONUS_DAYS = 7;
    /** Credit sources, by the score_from that the credit list filters on. */
    static final String[] CREDIT_FROM = {"", "订单时效", "订单量", "评价", "里程", "在线时间"};

    /** Customers' ratings by order_no: star, content, create_time. */
    static final Map<String, JSONObject> ratings = new HashMap<>();
    /** The platform's credit adjustments by mobile: from, title, score, create_time. */
    static final Map<String, List<JSONObject>> adjustments = new HashMap<>();
    /** Settled race bonuses by mobile: order_no (the bonus number), bonus_day, bonus_order_num, money, status, create_time, expire_time. */
    static final Map<String, List<JSONObject>> bonuses = new HashMap<>();
    /** The lines (cate_type) each rider works full-time, by mobile. */
    static final Map<String, Set<String>> fullTime = new HashMap<>();
    /** Activities: id, name, region, start_time, end_time (yyyy-MM-dd), orders and rewards of each tier. */
    static final List<JSONObject> activities = new ArrayList<>();
    /** Enrolments by mobile/activity id: enroll_time and the rewards taken, by day. */
    static final Map<String, JSONObject> enrolments = new HashMap<>();

    /** The platform settles yesterday's race: the rider's bonus for a number of orders, to be claimed within BONUS_DAYS. */
    public static void payBonus(String mobile, int orders, double money) {
        synchronized (CourierServer.class) {
            List<JSONObject> list = bonuses.computeIfAbsent(mobile, m -> new ArrayList<>());
            list.add(0, new JSONObject().fluentPut("order_no", "J" + day(0).replace("-", "") + String.format("%04d", list.size() + 1))
                    .fluentPut("bonus_day", day(-1)).fluentPut("bonus_order_num", orders).fluentPut("money", money).fluentPut("status", "0")
                    .fluentPut("bonus_type", "冲单奖金").fluentPut("create_time", Home.time(now())).fluentPut("expire_time", Home.time(now() + BONUS_DAYS * DAY)));
        }
    }

    /** A customer rates a finished order with one to five stars. */
    public static void rate(String orderNo, int star, String content) {
        synchronized (CourierServer.class) {
            ratings.put(orderNo, new JSONObject().fluentPut("star", star).fluentPut("content", content).fluentPut("create_time", Home.time(now())));
        }
    }

    /** The platform adds (or with a negative score deducts) credit points of a source (CREDIT_FROM's index). */
    public static void adjustCredit(String mobile, int from, String title, int score) {
        synchronized (CourierServer.class) {
            adjustments.computeIfAbsent(mobile, m -> new ArrayList<>()).add(credit(from, title, score, Home.time(now())));
        }
    }

    /** The platform signs a rider as full-time on a line (cate_type 132 errands, 144 truck). */
    public static void hireFullTime(String mobile, String cateType) {
        synchronized (CourierServer.class) {
            fullTime.computeIfAbsent(mobile, m -> new HashSet<>()).add(cateType);
        }
    }

    /** The platform puts an ad in the drawer's banner. */
    public static void publishBanner(String picUrl, String jumpUrl) {
        synchronized (CourierServer.class) {
            bannerAds.add(0, new JSONObject().fluentPut("ad_image", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", picUrl)))
                    .fluentPut("jump_url", jumpUrl));
        }
    }

    /** The platform publishes an activity from today for a number of days: a day's reward for each tier of finished orders. */
    public static String publishActivity(String name, String region, int days, int[] orders, double[] rewards) {
        synchronized (CourierServer.class) {
            String id = "" + (activities.size() + 1);
            activities.add(new JSONObject().fluentPut("id", id).fluentPut("name", name).fluentPut("region", region)
                    .fluentPut("start_time", day(0)).fluentPut("end_time", day(days - 1)).fluentPut("orders", orders).fluentPut("rewards", rewards));
            return id;
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        String mobile = rider.mobile;
        switch (route) {
            case "shop-star/provider-total-info": {
                JSONArray ongoing = new JSONArray(), latest = new JSONArray();
                int fresh = 0;
                for (JSONObject a : activities) {
                    if (status(a).equals("1")) {
                        ongoing.add(new JSONObject().fluentPut("id", a.get("id")).fluentPut("name", a.get("name")).fluentPut("activity_type", "1")
                                .fluentPut("is_enrolled", enrolment(rider, a) == null ? 0 : 1));
                        fresh += enrolment(rider, a) == null ? 1 : 0;
                    }
                }
                for (JSONObject c : credits(rider).subList(0, Math.min(3, credits(rider).size()))) {
                    latest.add(new JSONObject().fluentPut("content", c.getString("title") + " " + c.getString("score")).fluentPut("score", c.get("score")));
                }
                return ok(new JSONObject().fluentPut("today_income", money(sum(incomes(rider), "money", "today", null)))
                        .fluentPut("today_bonus", money(race(rider, 0))).fluentPut("yesterday_bonus", money(claimable(rider)))
                        .fluentPut("provider_level", "" + level(rider)).fluentPut("shops_money", money(Wallet.purse(rider).balance))
                        .fluentPut("star_score", stars(rider)).fluentPut("punctual_rate", "" + punctualRate(rider, "today"))
                        .fluentPut("today_credit_score", "" + (int) sum(credits(rider), "score", "today", null))
                        .fluentPut("distance_total", km(sum(finished(rider), "distance", "today", null)))
                        .fluentPut("order_num", "" + count(finished(rider), "today")).fluentPut("new_activity_num", fresh)
                        .fluentPut("activity", ongoing).fluentPut("last_credit_core", latest).fluentPut("job_labels", labels(rider)));
            }
            case "shop-star/get-star-info": {
                int points = points(rider), level = level(rider);
                JSONArray rights = new JSONArray();
                for (int n = 1; n <= LEVELS.length; n++) {
                    rights.add(new JSONObject().fluentPut("rights", new JSONArray().fluentAdd(new JSONObject().fluentPut("image", "")
                            .fluentPut("title", "冲单奖金").fluentPut("text", "每单" + money(racePerOrder(n)) + "元"))));
                }
                int next = LEVELS[Math.min(level, LEVELS.length - 1)];
                return ok(new JSONObject().fluentPut("level", level).fluentPut("credit_points", "" + points)
                        .fluentPut("last_level_num", "" + LEVELS[level - 1]).fluentPut("next_level_num", "" + next)
                        .fluentPut("marked_text", level == LEVELS.length ? "您已是最高等级" : "再得" + (next - points) + "分升至LV." + (level + 1))
                        .fluentPut("rights_data", rights));
            }
            case "shop-star/expect-income": {
                List<JSONObject> incomes = incomes(rider);
                return ok(new JSONObject().fluentPut("today_total", money(sum(incomes, "money", "today", null)))
                        .fluentPut("today_arrival", money(sum(incomes, "money", "today", "arrival")))
                        .fluentPut("today_un_arrival", money(sum(incomes, "money", "today", "un_arrival")))
                        .fluentPut("today_order_total", money(sum(incomes, "money", "today", "fee")))
                        .fluentPut("level_order_bonus", money(0)).fluentPut("active_bonus", money(sum(incomes, "money", "today", "bonus")
                                + sum(incomes, "money", "today", "activity")))
                        .fluentPut("cur_month_total", money(sum(incomes, "money", "month", null))).fluentPut("display_rank", "1"));
            }
            case "shop-star/order-income-type":
                return ok(types("全部", "order", "配送费", "fee", "冲单奖金", "bonus", "活动奖励", "activity"));
            case "shop-star/order-income-list": {
                String from = p.getOrDefault("data_from", "order"), status = p.getOrDefault("status", "all");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject income : incomes(rider)) {
                    if (since(income.getString("time"), p) && (from.equals("order") || from.equals(income.getString("from")))
                            && (status.equals("all") || status.equals(arrival(income)))) {
                        rows.add(income);
                    }
                }
                return ok(new JSONObject().fluentPut("list", page(rows, p)));
            }
            case "shop-star/income-rank":
                return rank(rider, p, "money_total", r -> sum(incomes(r), "money", p.get("rank_type"), null), "mine", "rank");
            case "shop-star/order-total": {
                int finished = 0, under = 0, cancelled = 0;
                for (JSONObject order : orders) {
                    if (mobile.equals(order.getString("provider")) && in(order.getString("robbed_time"), "today")) {
                        int s = order.getIntValue("status");
                        finished += s == 5 ? 1 : 0;
                        under += s == 3 || s == 4 ? 1 : 0;
                        cancelled += s == 6 ? 1 : 0;
                    }
                }
                return ok(new JSONObject().fluentPut("total_num", "" + (finished + under + cancelled)).fluentPut("finish_num", "" + finished)
                        .fluentPut("not_finish_num", "" + under).fluentPut("cancel_num", "" + cancelled)
                        .fluentPut("month_total_num", "" + count(finished(rider), "month")).fluentPut("display_rank", "1"));
            }
            case "shop-star/order-total-list": {
                String status = p.getOrDefault("status", "finish");
                List<JSONObject> rows = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JSONObject order = orders.get(i);
                    int s = order.getIntValue("status");
                    if (mobile.equals(order.getString("provider")) && since(order.getString("robbed_time"), p)
                            && (status.equals("finish") ? s == 5 : status.equals("cancel") ? s == 6 : s == 3 || s == 4)) {
                        rows.add(new JSONObject().fluentPut("order_no", order.get("order_no"))
                                .fluentPut("order_status_desc", order.get("orderStatusText")).fluentPut("robbed_time", order.get("robbed_time")));
                    }
                }
                return ok(new JSONObject().fluentPut("list", page(rows, p)));
            }
            case "shop-star/order-rank":
                return rank(rider, p, "order_num", r -> count(finished(r), p.get("rank_type")), "mine", "rank");
            case "shop-star/credit-score-total": {
                JSONArray items = new JSONArray();
                for (int from = 1; from < CREDIT_FROM.length; from++) {
                    items.add(new JSONObject().fluentPut("title", CREDIT_FROM[from]).fluentPut("score", (int) sum(credits(rider), "score", "today", "" + from)));
                }
                return ok(new JSONObject().fluentPut("items", items).fluentPut("today_score_total", "" + (int) sum(credits(rider), "score", "today", null))
                        .fluentPut("month_score_total", "" + (int) sum(credits(rider), "score", "month", null)));
            }
            case "shop-star/credit-score-list": {
                String type = p.getOrDefault("type", "all"), from = p.getOrDefault("score_from", "");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : credits(rider)) {
                    int score = c.getIntValue("score");
                    if (since(c.getString("create_time"), p) && (from.isEmpty() || from.equals("all") || from.equals(c.getString("from")))
                            && (type.equals("plus") ? score > 0 : !type.equals("minux") || score < 0)) {
                        rows.add(c);
                    }
                }
                return ok(new JSONObject().fluentPut("list", page(rows, p)));
            }
            case "shop-star/distance-total": {
                List<JSONObject> today = new ArrayList<>();
                int[] bands = new int[3];
                for (JSONObject order : finished(rider)) {
                    if (in(order.getString("finish_time"), "today")) {
                        double km = parse(order.getString("distance"));
                        bands[km >= 3 ? 0 : km >= 2 ? 1 : 2]++;
                        today.add(order);
                    }
                }
                return ok(new JSONObject().fluentPut("distance_total", km(sum(today, "distance", null, null)))
                        .fluentPut("distance_egt_3km_num", "" + bands[0]).fluentPut("distance_egt_2km_num", "" + bands[1])
                        .fluentPut("distance_lt_2km_num", "" + bands[2]).fluentPut("display_rank", "1").fluentPut("cur_month_distance",
                                new JSONObject().fluentPut("distance", km(sum(finished(rider), "distance", "month", null))).fluentPut("unit", "km")));
            }
            case "shop-star/distance-list": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject order : finished(rider)) {
                    if (since(order.getString("robbed_time"), p)) {
                        rows.add(new JSONObject().fluentPut("order_no", order.get("order_no")).fluentPut("order_distance", order.get("distance"))
                                .fluentPut("distance_unit", "km").fluentPut("robbed_time", order.get("robbed_time")));
                    }
                }
                return ok(new JSONObject().fluentPut("list", page(rows, p)));
            }
            case "shop-star/distance-rank":
                return rank(rider, p, "distance_total", r -> sum(finished(r), "distance", p.get("rank_type"), null), "mine_rank", "list");
            case "shop-star/punctual-order-total": {
                int total = count(finished(rider), "today"), late = 0;
                for (JSONObject order : finished(rider)) {
                    late += in(order.getString("finish_time"), "today") && late(order) > 0 ? 1 : 0;
                }
                return ok(new JSONObject().fluentPut("punctual_rate", "" + punctualRate(rider, "today")).fluentPut("order_num_total", "" + total)
                        .fluentPut("punctual_order_num", "" + (total - late)).fluentPut("timeout_order_num", "" + late));
            }
            case "shop-star/punctual-order-list": {
                String type = p.getOrDefault("data_type", "all");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject order : finished(rider)) {
                    long late = late(order);
                    if (since(order.getString("finish_time"), p) && (type.equals("punctual") ? late <= 0 : !type.equals("timeout") || late > 0)) {
                        rows.add(new JSONObject().fluentPut("order_no", order.get("order_no")).fluentPut("finish_time", order.get("finish_time"))
                                .fluentPut("tips", late > 0 ? "超时" + late + "分钟" : "准时送达"));
                    }
                }
                return ok(new JSONObject().fluentPut("list", page(rows, p)));
            }
            case "shop-star/evaluate-total": {
                int[] bands = new int[4];
                for (JSONObject order : finished(rider)) {
                    JSONObject rating = ratings.get(order.getString("order_no"));
                    if (rating != null) {
                        bands[Math.min(3, 5 - rating.getIntValue("star"))]++;
                    }
                }
                return ok(new JSONObject().fluentPut("star_5_num", "" + bands[0]).fluentPut("star_4_num", "" + bands[1])
                        .fluentPut("star_3_num", "" + bands[2]).fluentPut("star_under_3_num", "" + bands[3]).fluentPut("avage_score", stars(rider)));
            }
            case "shop-star/evaluate-list": {
                String type = p.getOrDefault("star_type", "all");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject order : finished(rider)) {
                    JSONObject rating = ratings.get(order.getString("order_no"));
                    int star = rating == null ? 0 : rating.getIntValue("star");
                    if (rating != null && since(rating.getString("create_time"), p)
                            && (type.equals("all") || (type.equals("2") ? star < 3 : type.equals("" + star)))) {
                        rows.add(new JSONObject().fluentPut("star_id", "" + star).fluentPut("star_desc", star + "星 " + rating.getString("content"))
                                .fluentPut("eva_content", rating.get("content")).fluentPut("orderid", order.get("order_no"))
                                .fluentPut("create_time", rating.get("create_time")));
                    }
                }
                return ok(new JSONObject().fluentPut("list", page(rows, p)));
            }
            case "shop-star/bonus-yesterday": {
                JSONObject yesterday = settled(rider);
                double all = 0;
                for (Rider r : riders.values()) {
                    all += race(r, 0);
                }
                int done = count(finished(rider), "today");
                return ok(new JSONObject().fluentPut("display_rank", "1").fluentPut("today", new JSONObject().fluentPut("date", day(0))
                        .fluentPut("bonus_money", money(race(rider, 0))).fluentPut("real_order_num", "" + done)
                        .fluentPut("my_rank", "" + place(rider, r -> count(finished(r), "today"))).fluentPut("day_min_order_num", "" + RACE_MIN_ORDERS)
                        .fluentPut("can_get_bonus", done >= RACE_MIN_ORDERS ? "1" : "0").fluentPut("all_bonus_total", money(all)))
                        .fluentPut("yesterday", new JSONObject().fluentPut("date", day(-1))
                                .fluentPut("bonus_money", yesterday == null ? "0" : money(yesterday.getDoubleValue("money")))
                                .fluentPut("bonus_order_num", yesterday == null ? "0" : yesterday.getString("bonus_order_num"))
                                .fluentPut("day_total_bonus_money", money(claimable(rider)))
                                .fluentPut("tips", yesterday != null ? "" : bonus(rider, day(-1)) != null ? "昨日奖金已领取" : "昨日暂无奖金")));
            }
            case "shop-star/bonus-layer": {
                JSONObject yesterday = settled(rider);
                return ok(new JSONObject().fluentPut("bonus_money", yesterday == null ? 0 : (int) yesterday.getDoubleValue("money"))
                        .fluentPut("day_total_bonus_money", (int) claimable(rider))
                        .fluentPut("bonus_order_num", yesterday == null ? "0" : yesterday.getString("bonus_order_num")).fluentPut("tips", ""));
            }
            case "shop-star/bonus-rec": {
                double paid = 0;
                for (JSONObject bonus : bonuses.getOrDefault(mobile, new ArrayList<>())) {
                    if (bonusStatus(bonus).equals("0")) {
                        bonus.fluentPut("status", "1").fluentPut("take_time", Home.time(now()));
                        paid += bonus.getDoubleValue("money");
                    }
                }
                if (paid == 0) {
                    return fail(1, "暂无可领取的奖金");
                }
                Wallet.settleIncome(mobile, paid);
                return ok(null);
            }
            case "shop-star/bonus-from-type":
                return ok(types("冲单奖金", "冲单奖金"));
            case "shop-star/bonus-list": {
                String from = p.getOrDefault("bonus_from", ""), status = p.getOrDefault("status", "");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject bonus : bonuses.getOrDefault(mobile, new ArrayList<>())) {
                    String s = bonusStatus(bonus);
                    if (since(bonus.getString("bonus_day"), p) && (from.isEmpty() || from.equals(bonus.getString("bonus_type")))
                            && (status.isEmpty() || status.equals(s))) {
                        rows.add(((JSONObject) bonus.clone()).fluentPut("status", s).fluentPut("money", money(bonus.getDoubleValue("money")))
                                .fluentPut("status_desc", s.equals("1") ? "已领取" : s.equals("2") ? "已过期" : "未领取"));
                    }
                }
                return ok(new JSONObject().fluentPut("list", page(rows, p)));
            }
            case "shop-star/bonus-rank":
                return rank(rider, p, "bonus_money", r -> {
                    double money = 0;
                    for (JSONObject bonus : bonuses.getOrDefault(r.mobile, new ArrayList<>())) {
                        money += in(bonus.getString("bonus_day"), p.get("rank_type")) ? bonus.getDoubleValue("money") : 0;
                    }
                    return money;
                }, "mine_rank", "rank_list");
            case "shop/full-time-income": {
                String cate = p.getOrDefault("cate_type", "");
                if (!fullTime.getOrDefault(mobile, new HashSet<>()).contains(cate)) {
                    return fail(1, "您还不是该业务的全职骑手");
                }
                Map<String, double[]> months = new TreeMap<>(Comparator.reverseOrder());
                for (JSONObject order : finished(rider)) {
                    if (cate.equals("144") == order.getString("type").equals("144")) {
                        double[] month = months.computeIfAbsent(order.getString("finish_time").substring(0, 7), m -> new double[2]);
                        month[0]++;
                        month[1] += order.getDoubleValue("provider_take_money");
                    }
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<String, double[]> month : months.entrySet()) {
                    list.add(new JSONObject().fluentPut("year_month", month.getKey()).fluentPut("year", month.getKey().substring(0, 4))
                            .fluentPut("month", "" + Integer.parseInt(month.getKey().substring(5))).fluentPut("order_count", "" + (int) month.getValue()[0])
                            .fluentPut("amount_total", money(month.getValue()[1])));
                }
                return ok(new JSONObject().fluentPut("job_labels", labels(rider)).fluentPut("income_list", list));
            }
            case "activity/ad-list":
                return new JSONObject().fluentPut("code", 0).fluentPut("message", "操作成功").fluentPut("list", bannerAds);
            case "activity/list": {
                List<JSONObject> rows = new ArrayList<>();
                for (int i = activities.size() - 1; i >= 0; i--) {
                    JSONObject a = activities.get(i);
                    String status = status(a);
                    rows.add(new JSONObject().fluentPut("id", a.get("id")).fluentPut("name", a.get("name")).fluentPut("activity_type", "1")
                            .fluentPut("activity_type_text", "冲单奖励").fluentPut("start_time", a.get("start_time")).fluentPut("end_time", a.get("end_time"))
                            .fluentPut("region", a.get("region")).fluentPut("status", status).fluentPut("pic", new JSONArray())
                            .fluentPut("state_tag", status.equals("1") ? "进行中" : status.equals("2") ? "未开始" : "已结束")
                            .fluentPut("is_enrolled", enrolment(rider, a) == null ? 0 : 1));
                }
                return ok(new JSONObject().fluentPut("list", page(rows, p)));
            }
            case "activity/detail": {
                JSONObject a = activity(p);
                if (a == null) {
                    return fail(1, "活动不存在");
                }
                JSONArray tiers = new JSONArray();
                for (int i = 0; i < a.getJSONArray("orders").size(); i++) {
                    tiers.add(new JSONObject().fluentPut("limit_desc", a.getJSONArray("orders").getIntValue(i) + "单")
                            .fluentPut("reward_desc", money(a.getJSONArray("rewards").getDoubleValue(i)) + "元"));
                }
                return ok(new JSONObject().fluentPut("start_time_text", a.get("start_time")).fluentPut("end_time_text", a.get("end_time"))
                        .fluentPut("region", a.get("region")).fluentPut("periodic_desc", "每日").fluentPut("content", a.get("name"))
                        .fluentPut("send_rule_desc", "活动期间每日完成的订单达到单量即得该档奖励").fluentPut("take_rule_desc", "次日起领取前一日的奖励")
                        .fluentPut("can_enroll", status(a).equals("3") ? 0 : 1).fluentPut("is_enrolled", enrolment(rider, a) == null ? 0 : 1)
                        .fluentPut("rule", new JSONObject().fluentPut("title", new JSONObject().fluentPut("limit_title", "单日完成单量")
                                .fluentPut("reward_title", "活动奖励")).fluentPut("data", tiers)));
            }
            case "activity/enroll": {
                JSONObject a = activity(p);
                String error = a == null ? "活动不存在" : enrolment(rider, a) != null ? "您已报名该活动" : status(a).equals("3") ? "活动已结束" : null;
                if (error != null) {
                    return fail(1, error);
                }
                enrolments.put(mobile + "/" + a.getString("id"), new JSONObject().fluentPut("enroll_time", Home.time(now()))
                        .fluentPut("taken", new JSONObject()));
                return ok(null);
            }
            case "activity/history": {
                JSONObject a = activity(p);
                JSONObject enrolment = a == null ? null : enrolment(rider, a);
                if (enrolment == null) {
                    return fail(1, "您还未报名该活动");
                }
                JSONArray history = new JSONArray();
                double taken = 0;
                for (JSONObject day : days(rider, a)) {
                    taken += day.getString("status").equals("1") ? day.getDoubleValue("reward_money") : 0;
                    history.add(0, day);
                }
                return ok(new JSONObject().fluentPut("taked_money", "已领取" + money(taken) + "元").fluentPut("history", history));
            }
            case "activity/take-reward": {
                String id = p.getOrDefault("reward_id", "");
                JSONObject a = null, enrolment = null, reward = null;
                for (JSONObject activity : activities) {
                    if (id.startsWith(activity.getString("id") + "_") && enrolment(rider, activity) != null) {
                        a = activity;
                        enrolment = enrolment(rider, a);
                    }
                }
                for (JSONObject day : a == null ? new ArrayList<JSONObject>() : days(rider, a)) {
                    reward = day.getString("id").equals(id) ? day : reward;
                }
                String error = reward == null ? "奖励不存在" : reward.getString("status").equals("1") ? "奖励已领取"
                        : reward.getIntValue("is_today") == 1 ? "今日单量统计中，次日可领取" : reward.getDoubleValue("reward_money") == 0 ? "未达到奖励条件" : null;
                if (error != null) {
                    return fail(1, error);
                }
                enrolment.getJSONObject("taken").put(id.substring(id.indexOf('_') + 1), new JSONObject()
                        .fluentPut("money", reward.getDoubleValue("reward_money")).fluentPut("time", Home.time(now())));
                Wallet.settleIncome(mobile, reward.getDoubleValue("reward_money"));
                return ok(null);
            }
            default:
                return null;
        }
    }

    /** The rider's finished orders, newest first. */
    static List<JSONObject> finished(Rider rider) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders) {
            if (rider.mobile.equals(order.getString("provider")) && order.getIntValue("status") == 5) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** yyyy-MM-dd of today (0), yesterday (-1) or another day by the server's clock. */
    static String day(int offset) {
        return Home.time(now() + offset * DAY).substring(0, 10);
    }

    /** Whether a time (yyyy-MM-dd…) falls in a period: today, yesterday, (cur_)month, last_month, near_3_month, or any other (all). */
    static boolean in(String time, String period) {
        if (time == null || time.length() < 10) {
            return false;
        }
        LocalDate day = LocalDate.parse(time.substring(0, 10)), today = LocalDate.parse(day(0));
        YearMonth month = YearMonth.from(day), now = YearMonth.from(today);
        switch (period == null ? "" : period) {
            case "today":
                return day.equals(today);
            case "yesterday":
                return day.equals(today.minusDays(1));
            case "month":
            case "cur_month":
                return month.equals(now);
            case "last_month":
                return month.equals(now.minusMonths(1));
            case "near_3_month":
                return !month.isBefore(now.minusMonths(2));
            default:
                return true;
        }
    }

    /** Whether a time is on or after the list's date_start (yyyyMMdd); the lists run from there up to now. */
    static boolean since(String time, Map<String, String> p) {
        String start = p.getOrDefault("date_start", "");
        return start.isEmpty() || time != null && time.replace("-", "").compareTo(start) >= 0;
    }

    static int count(List<JSONObject> orders, String period) {
        int n = 0;
        for (JSONObject order : orders) {
            n += in(order.getString("finish_time"), period) ? 1 : 0;
        }
        return n;
    }

    /**
     * Sums a key over rows whose time (finish_time, create_time or time) falls in the period (null: any), and whose
     * source (from) or arrival state is the filter given (null: any).
     */
    static double sum(List<JSONObject> rows, String key, String period, String filter) {
        double total = 0;
        for (JSONObject row : rows) {
            String time = row.containsKey("finish_time") ? row.getString("finish_time") : row.containsKey("time") ? row.getString("time") : row.getString("create_time");
            if ((period == null || in(time, period)) && (filter == null || filter.equals(row.getString("from")) || filter.equals(arrival(row)))) {
                total += parse(row.getString(key));
            }
        }
        return total;
    }

    /** Minutes an order was delivered after ON_TIME_MINUTES from being taken; zero or less when on time. */
    static long late(JSONObject order) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (format.parse(order.getString("finish_time")).getTime() - format.parse(order.getString("robbed_time")).getTime()) / MINUTE - ON_TIME_MINUTES;
        } catch (ParseException e) {
            return 0;
        }
    }

    static int punctualRate(Rider rider, String period) {
        int total = 0, late = 0;
        for (JSONObject order : finished(rider)) {
            if (in(order.getString("finish_time"), period)) {
                total++;
                late += late(order) > 0 ? 1 : 0;
            }
        }
        return total == 0 ? 0 : (total - late) * 100 / total;
    }

    /** The average of the stars customers gave the rider's orders; 5.0 before any rating. */
    static String stars(Rider rider) {
        int n = 0, stars = 0;
        for (JSONObject order : finished(rider)) {
            JSONObject rating = ratings.get(order.getString("order_no"));
            if (rating != null) {
                n++;
                stars += rating.getIntValue("star");
            }
        }
        return String.format("%.1f", n == 0 ? 5.0 : (double) stars / n);
    }

    static JSONObject credit(int from, String title, int score, String time) {
        return new JSONObject().fluentPut("from", "" + from).fluentPut("title", title).fluentPut("score", "" + score).fluentPut("create_time", time);
    }

    /** The rider's credit records, newest first: each finished order's volume and timeliness, each rating, the platform's adjustments. */
    static List<JSONObject> credits(Rider rider) {
        List<JSONObject> list = new ArrayList<>(adjustments.getOrDefault(rider.mobile, new ArrayList<>()));
        for (JSONObject order : finished(rider)) {
            String no = order.getString("order_no"), time = order.getString("finish_time");
            list.add(credit(2, "完成订单" + no, 1, time));
            list.add(late(order) > 0 ? credit(1, "超时送达" + no, -3, time) : credit(1, "准时送达" + no, 1, time));
            JSONObject rating = ratings.get(no);
            if (rating != null && rating.getIntValue("star") != 3) {
                list.add(credit(3, rating.getIntValue("star") + "星评价" + no, rating.getIntValue("star") - 3, rating.getString("create_time")));
            }
        }
        list.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        return list;
    }

    static int points(Rider rider) {
        return (int) sum(credits(rider), "score", null, null);
    }

    /** The level (1 to 7) whose credit points the rider has reached. */
    static int level(Rider rider) {
        int level = 1;
        while (level < LEVELS.length && points(rider) >= LEVELS[level]) {
            level++;
        }
        return level;
    }

    static double racePerOrder(int level) {
        return 2 + 0.5 * (level - 1);
    }

    /** The race bonus a rider earns for a day (0 today, -1 yesterday) by the orders finished on it. */
    static double race(Rider rider, int offset) {
        int n = 0;
        for (JSONObject order : finished(rider)) {
            n += order.getString("finish_time").startsWith(day(offset)) ? 1 : 0;
        }
        return n >= RACE_MIN_ORDERS ? n * racePerOrder(level(rider)) : 0;
    }

    /** A settled bonus's status: 0 to claim, 1 claimed, 2 expired. */
    static String bonusStatus(JSONObject bonus) {
        return bonus.getString("status").equals("0") && Home.time(now()).compareTo(bonus.getString("expire_time")) > 0 ? "2" : bonus.getString("status");
    }

    static JSONObject bonus(Rider rider, String day) {
        for (JSONObject bonus : bonuses.getOrDefault(rider.mobile, new ArrayList<>())) {
            if (bonus.getString("bonus_day").equals(day)) {
                return bonus;
            }
        }
        return null;
    }

    /** Yesterday's settled bonus while it is still to be claimed, else null. */
    static JSONObject settled(Rider rider) {
        JSONObject bonus = bonus(rider, day(-1));
        return bonus != null && bonusStatus(bonus).equals("0") ? bonus : null;
    }

    static double claimable(Rider rider) {
        double money = 0;
        for (JSONObject bonus : bonuses.getOrDefault(rider.mobile, new ArrayList<>())) {
            money += bonusStatus(bonus).equals("0") ? bonus.getDoubleValue("money") : 0;
        }
        return money;
    }

    /** The rider's incomes, newest first: finished orders' fees, settled race bonuses and activity rewards taken. */
    static List<JSONObject> incomes(Rider rider) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : finished(rider)) {
            list.add(new JSONObject().fluentPut("from", "fee").fluentPut("title", order.getString("cate_name") + " " + order.getString("order_no"))
                    .fluentPut("money", money(order.getDoubleValue("provider_take_money"))).fluentPut("time", order.getString("finish_time"))
                    .fluentPut("tips", order.getIntValue("xb_payoff_status_code") == 1 ? "已到账" : "未到账"));
        }
        for (JSONObject bonus : bonuses.getOrDefault(rider.mobile, new ArrayList<>())) {
            String status = bonusStatus(bonus);
            list.add(new JSONObject().fluentPut("from", "bonus").fluentPut("title", bonus.getString("bonus_type") + " " + bonus.getString("bonus_day"))
                    .fluentPut("money", money(bonus.getDoubleValue("money"))).fluentPut("time", bonus.getString("create_time"))
                    .fluentPut("tips", status.equals("1") ? "已到账" : status.equals("2") ? "已过期" : "待领取"));
        }
        for (JSONObject a : activities) {
            JSONObject enrolment = enrolment(rider, a);
            for (Map.Entry<String, Object> taken : enrolment == null ? new JSONObject().entrySet() : enrolment.getJSONObject("taken").entrySet()) {
                JSONObject reward = (JSONObject) taken.getValue();
                list.add(new JSONObject().fluentPut("from", "activity").fluentPut("title", a.getString("name") + " " + taken.getKey())
                        .fluentPut("money", money(reward.getDoubleValue("money"))).fluentPut("time", reward.getString("time")).fluentPut("tips", "已到账"));
            }
        }
        list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return list;
    }

    /** arrival or un_arrival, as the income list filters. */
    static String arrival(JSONObject row) {
        return "已到账".equals(row.getString("tips")) ? "arrival" : "un_arrival";
    }

    /** The rider's job labels: each settled line, full-time or not. */
    static JSONObject labels(Rider rider) {
        JSONObject labels = new JSONObject();
        String[][] lines = {{"errand", "132", "快送", rider.errandStatus}, {"truck", "144", "货车", rider.truckStatus}};
        for (String[] line : lines) {
            if ("1".equals(line[3])) {
                String full = fullTime.getOrDefault(rider.mobile, new HashSet<>()).contains(line[1]) ? "1" : "0";
                labels.put(line[0], new JSONObject().fluentPut("cate_type", line[1]).fluentPut("label", line[2]).fluentPut("is_full_time", full)
                        .fluentPut("need_jump", full).fluentPut("bg_color", ""));
            }
        }
        return labels;
    }

    static JSONArray types(String... pairs) {
        JSONArray types = new JSONArray();
        for (int i = 0; i < pairs.length; i += 2) {
            types.add(new JSONObject().fluentPut("title", pairs[i]).fluentPut("type", pairs[i + 1]));
        }
        return types;
    }

    /** One page (page, page_size, 10 by default) of rows. */
    static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
        int page = Math.max(1, parse(p.get("page"), 1)), size = Math.max(1, parse(p.get("page_size"), 10));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** The riders with a figure above zero, best first (the top 50). */
    static List<Rider> ranking(ToDoubleFunction<Rider> figure) {
        List<Rider> ranked = new ArrayList<>();
        for (Rider r : riders.values()) {
            if (figure.applyAsDouble(r) > 0) {
                ranked.add(r);
            }
        }
        ranked.sort((a, b) -> Double.compare(figure.applyAsDouble(b), figure.applyAsDouble(a)));
        return ranked.subList(0, Math.min(50, ranked.size()));
    }

    /** The rider's place in the ranking of a figure, 0 when not ranked. */
    static int place(Rider rider, ToDoubleFunction<Rider> figure) {
        return ranking(figure).indexOf(rider) + 1;
    }

    /** A ranking answer: the rider's own row under mine and the top 50 on its first page under list, each with the figure under key. */
    static JSONObject rank(Rider rider, Map<String, String> p, String key, ToDoubleFunction<Rider> figure, String mine, String list) {
        List<JSONObject> rows = new ArrayList<>();
        for (Rider r : ranking(figure)) {
            rows.add(row(r, rows.size() + 1, key, figure.applyAsDouble(r)));
        }
        p.put("page_size", "50");
        JSONObject own = row(rider, place(rider, figure), key, figure.applyAsDouble(rider));
        if (key.equals("bonus_money")) {
            own.put(key, (int) figure.applyAsDouble(rider));
        }
        return ok(new JSONObject().fluentPut(mine, own).fluentPut(list, page(rows, p)));
    }

    static JSONObject row(Rider r, int rank, String key, double figure) {
        String value = key.equals("order_num") ? "" + (int) figure : key.equals("distance_total") ? km(figure) : money(figure);
        return new JSONObject().fluentPut("rank", rank).fluentPut("provider_id", r.userId).fluentPut("shops_name", r.nickname)
                .fluentPut("shops_photo", "").fluentPut("level", "" + level(r)).fluentPut(key, value).fluentPut("distance_unit", "km");
    }

    static String km(double km) {
        return String.format("%.1f", km);
    }

    /** Ongoing (1), not begun (2) or ended (3). */
    static String status(JSONObject a) {
        return day(0).compareTo(a.getString("start_time")) < 0 ? "2" : day(0).compareTo(a.getString("end_time")) > 0 ? "3" : "1";
    }

    static JSONObject activity(Map<String, String> p) {
        for (JSONObject a : activities) {
            if (a.getString("id").equals(p.get("activity_id"))) {
                return a;
            }
        }
        return null;
    }

    static JSONObject enrolment(Rider rider, JSONObject a) {
        return enrolments.get(rider.mobile + "/" + a.getString("id"));
    }

    /**
     * An enrolled rider's days of an activity, oldest first, from the enrolment up to today or the end: the orders finished
     * that day since enrolling, the reward of the tier reached, and the status: 1 taken, 0 to take, 3 today (still
     * counting), 4 missed.
     */
    static List<JSONObject> days(Rider rider, JSONObject a) {
        List<JSONObject> days = new ArrayList<>();
        JSONObject enrolment = enrolment(rider, a);
        String since = enrolment.getString("enroll_time");
        LocalDate day = LocalDate.parse(since.compareTo(a.getString("start_time")) > 0 ? since.substring(0, 10) : a.getString("start_time"));
        String last = day(0).compareTo(a.getString("end_time")) < 0 ? day(0) : a.getString("end_time");
        for (; day.toString().compareTo(last) <= 0; day = day.plusDays(1)) {
            int n = 0;
            for (JSONObject order : finished(rider)) {
                n += order.getString("finish_time").startsWith(day.toString()) && order.getString("finish_time").compareTo(since) >= 0 ? 1 : 0;
            }
            double reward = 0;
            for (int i = 0; i < a.getJSONArray("orders").size(); i++) {
                reward = n >= a.getJSONArray("orders").getIntValue(i) ? a.getJSONArray("rewards").getDoubleValue(i) : reward;
            }
            boolean today = day.toString().equals(day(0));
            String status = enrolment.getJSONObject("taken").containsKey(day.toString()) ? "1" : today ? "3" : reward > 0 ? "0" : "4";
            days.add(new JSONObject().fluentPut("id", a.getString("id") + "_" + day).fluentPut("short_date", day.toString().substring(5))
                    .fluentPut("order_num", "" + n).fluentPut("reward_money", money(reward)).fluentPut("status", status).fluentPut("is_today", today ? 1 : 0));
        }
        return days;
    }
}
