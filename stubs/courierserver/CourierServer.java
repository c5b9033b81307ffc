// Stand-in for the courier server that the app calls (app.config.ApiConfig and Urls, https://www.courier.example/worker/v1/…
// and upload.courier.example), which can't be had: a small HTTP server on loopback that answers the same paths in the
// JSON shape the app parses, computing each answer from what it is sent and what it keeps in memory (riders, login keys,
// sent SMS codes, work status, orders). start() picks a free port and sets the system property rider.server, which
// ApiConfig reads. No SMS is sent: smsCode(mobile) gives the code the server last sent to that number. This class holds
// the HTTP side, the riders and their logins; each area of paths (Home, OrderDetails, MapPush, Wallet, SettleIn, Stats,
// Mall, Account) answers in a class of its own, and its public static methods play the other side (customer, platform).
package courierserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class CourierServer {
    /** Lifetime of a login key in seconds; the app receives it as "expire". */
    public static final int KEY_LIFETIME = 259200;
    /** An SMS code is good for five minutes and for one use. */
    public static final long CODE_LIFETIME = 5 * 60 * 1000L;

    static HttpServer server;
    /** How far the server's clock runs ahead of the machine's (passTime), for keys and codes that expire. */
    static long clockAhead;
    /** Answers under way, and when the last one was sent (quiet). */
    static int answering;
    static long lastAnswered;
    static String address;
    static final Random random = new Random();
    static final Map<String, Rider> riders = new LinkedHashMap<>();   // by mobile
    static final Map<String, Session> keys = new HashMap<>();         // by access_token
    static final Map<String, SmsCode> codes = new HashMap<>();        // by purpose + mobile
    static final Map<String, String> lastCodes = new HashMap<>();     // by mobile
    static final Map<String, String> documents = new LinkedHashMap<>(); // doc_id -> title
    /** Pictures that were uploaded (site/upload, and storage's /oss/ that the OSS stand-in puts to), by the path they are served at. */
    static final Map<String, byte[]> files = new HashMap<>();
    static final JSONObject config = new JSONObject();
    static final JSONArray startupAds = new JSONArray();
    static final JSONArray bannerAds = new JSONArray();
    static final JSONArray popupAds = new JSONArray();
    /** Orders: order_no, status (0 waiting in the sea, 3 to pick up, 4 delivering, 5 done), provider (mobile). */
    static final List<JSONObject> orders = new ArrayList<>();
    /** City centres [lng, lat] for the reverse geocoding that site/get-regeo does. */
    static final Object[][] cities = {{"北京市", 116.40, 39.90}, {"上海市", 121.47, 31.23}, {"广州市", 113.26, 23.13},
            {"深圳市", 114.06, 22.54}, {"杭州市", 120.16, 30.27}, {"成都市", 104.07, 30.57}};

    static class Rider {
        String userId, mobile, password, nickname, openid, city = "", location = "", address = "";
        /** Settle-in status of each line: 0 none, 1 settled, 2 approved (deposit unpaid), 3 under review, 4 refused. */
        String errandStatus = "0", truckStatus = "0";
        String onlineStatus = "0";
        String healthCert = "5";
        int unreadMessages;
        JSONObject device = new JSONObject();
    }

    /** One area of the server's paths; each answers its own routes and null for any other. */
    interface Area {
        /** Paths that need no login key. */
        default Object open(String route, Map<String, String> p) {
            return null;
        }

        /** Paths of a logged-in rider. */
        Object keyed(String route, Map<String, String> p, Rider rider);
    }

    static final Area[] AREAS = {new Home(), new OrderDetails(), new MapPush(), new Wallet(), new SettleIn(), new Stats(),
            new Mall(), new Account()};

    static class Session {
        String mobile;
        long expiresAt;
    }

    static class SmsCode {
        String code;
        long expiresAt;
    }

    /** Starts the server once per class loader on a free loopback port; returns its address and sets rider.server. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", CourierServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
            config.fluentPut("platform_phone", "400-000-0000").fluentPut("service_time", "09:00-21:00")
                    .fluentPut("map_interval", 30).fluentPut("bail_money", "100").fluentPut("web_view_domain", address)
                    .fluentPut("is_open_package", "0").fluentPut("is_invited", "1").fluentPut("about_info", "骑手端，接单配送。")
                    .fluentPut("baiduAppId", "").fluentPut("ApiKey1", "").fluentPut("ApiKey2", "");
            String[] titles = {"4", "卖家模块", "9", "平台声明", "10", "提现说明", "17", "关于我们", "18", "用户协议", "19", "隐私政策",
                    "23", "等级划分", "24", "等级指标", "25", "信用分规则", "26", "奖金规则", "28", "货车保证金说明", "29", "跑腿保证金说明"};
            for (int i = 0; i < titles.length; i += 2) {
                documents.put(titles[i], titles[i + 1]);
            }
            startupAds.add(new JSONObject().fluentPut("title", "骑手招募").fluentPut("pic_url", picture("startup-ad.png"))
                    .fluentPut("open_type", 0).fluentPut("open_link", address + "/m/recruit"));
        }
        System.setProperty("rider.server", address);
        return address;
    }

    /** Where the server serves a picture of its own (Account makes each, in a colour taken from its name). */
    static String picture(String name) {
        return address + "/worker/v1/static/" + name;
    }

    /** The SMS code last sent to this mobile, or null. */
    public static synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Registers a rider as site/sign-up does. */
    public static synchronized void addRider(String mobile, String password) {
        signUp(mobile, password, "");
    }

    /** Runs the server's clock ahead, as when a rider comes back days later. */
    public static synchronized void passTime(long millis) {
        // Only now() adds this, so keys and codes expire early while quiet() and lastAnswered keep
        // the machine's clock; for example, passing four days makes a fresh key, good for 259200 s
        // or three days, answer code 20000.
        clockAhead += millis;
    }

    static long now() {
        return System.currentTimeMillis() + clockAhead;
    }

    /** Whether no answer is under way and none was sent in the last given milliseconds: the network is at rest. */
    public static synchronized boolean quiet(long millis) {
        return answering == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    static void handle(HttpExchange exchange) throws IOException {
        synchronized (CourierServer.class) {
            answering++;
        }
        try {
            respond(exchange);
        } finally {
            synchronized (CourierServer.class) {
                answering--;
                lastAnswered = System.currentTimeMillis();
            }
        }
    }

    static void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Map<String, String> params = params(exchange, sent);
        Object answer;
        synchronized (CourierServer.class) {
            int v1 = path.indexOf("/v1/"), php = path.indexOf(".php/");
            if (path.startsWith("/oss/") && exchange.getRequestMethod().equals("PUT")) {
                files.put(path, sent.toByteArray());
            }
            try {
                answer = files.containsKey(path) ? files.get(path) : v1 >= 0 ? answer(path.substring(v1 + 4), params)
                        : php >= 0 ? answer(path.substring(path.lastIndexOf('/', php) + 1), params)
                        : params.containsKey("api") ? answer(params.get("api"), params) : null; // the older JSON API names its call
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = 500;
            }
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : answer instanceof JSONObject
                ? JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : answer == null ? 404 : 200,
                body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // A file goes out in pieces, as a download over a mobile network arrives.
            for (int at = 0, piece = answer instanceof byte[] ? 16 * 1024 : Math.max(1, body.length); at < body.length; at += piece) {
                out.write(body, at, Math.min(piece, body.length - at));
                out.flush();
                // For the 96 KB installer this means six 16 KB pieces, with a 150 ms pause after
                // each of the first five, about 0.75 s in all; a JSON body goes out as one piece
                // with no pause, and an empty body skips the loop.
                pause(answer instanceof byte[] && at + piece < body.length ? 150 : 0);
            }
        }
    }

    /** Query and form fields (Retrofit @FieldMap, OkHttp FormBody) or a JSON body, whose "body" member is merged in too; the body's bytes go to bytes. */
    static Map<String, String> params(HttpExchange exchange, ByteArrayOutputStream bytes) throws IOException {
        Map<String, String> params = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String body = bytes.toString("UTF-8").trim();
        if (body.startsWith("{")) {
            JSONObject json = JSON.parseObject(body);
            if (json.get("body") instanceof JSONObject) {
                json.putAll(json.getJSONObject("body"));
            }
            for (Map.Entry<String, Object> e : json.entrySet()) {
                params.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
            }
            return params;
        }
        String query = exchange.getRequestURI().getRawQuery();
        // Only a form's body holds fields; other bodies, such as a picture PUT to /oss/, stay bytes.
        boolean form = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded");
        for (String pair : ((query == null ? "" : query) + (form ? "&" + body : "")).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", 0).fluentPut("message", "操作成功").fluentPut("data", data);
    }

    static JSONObject fail(int code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).fluentPut("data", null);
    }

    static Object answer(String route, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        switch (route) {
            case "site/provider-config":
                return ok(config);
            case "utils/startup-ad":
                return ok(startupAds);
            case "site/login-code":
            case "site/find-password-code":
                return riders.containsKey(mobile) ? sendCode(route, mobile) : fail(1, "该手机号未注册");
            case "site/sign-up-code":
                return riders.containsKey(mobile) ? fail(1, "该手机号已注册") : sendCode(route, mobile);
            case "site/get-band-code":
                return sendCode(route, mobile);
            case "site/provider-login": {
                Rider rider = riders.get(p.getOrDefault("account", ""));
                return rider == null || !rider.password.equals(p.get("password")) ? fail(1, "账号或密码错误") : ok(login(rider, p));
            }
            case "site/phone-num-login": {
                Rider rider = riders.get(mobile);
                String error = rider == null ? "该手机号未注册" : useCode("site/login-code", mobile, p.get("code"), true);
                return error != null ? fail(1, error) : ok(login(rider, p));
            }
            case "site/sign-up": {
                if (riders.containsKey(mobile)) {
                    return fail(1, "该手机号已注册");
                }
                String error = isEmpty(p.get("password")) ? "请输入密码" : useCode("site/sign-up-code", mobile, p.get("code"), true);
                if (error != null) {
                    return fail(1, error);
                }
                signUp(mobile, p.get("password"), p.getOrDefault("city_name", "")).location = p.getOrDefault("user_location", "");
                return ok(null);
            }
            case "site/find-password": {
                Rider rider = riders.get(mobile);
                String error = rider == null ? "该手机号未注册" : isEmpty(p.get("new_password")) ? "请输入新密码"
                        : useCode("site/find-password-code", mobile, p.get("code"), true);
                if (error != null) {
                    return fail(1, error);
                }
                rider.password = p.get("new_password");
                return ok(null);
            }
            case "site/wechat-bind-mobile-validate": {
                String error = useCode("site/get-band-code", mobile, p.get("code"), false);
                Rider rider = riders.get(mobile);
                return error != null ? fail(1, error) : ok(new JSONObject().fluentPut("need_setting_pwd", rider == null ? 1 : 0));
            }
            case "site/wechat-band-mobile": {
                Rider rider = riders.get(mobile);
                String error = isEmpty(p.get("openid")) ? "微信授权信息缺失" : rider == null && isEmpty(p.get("password")) ? "请设置密码"
                        : useCode("site/get-band-code", mobile, p.get("code"), true);
                if (error != null) {
                    return fail(1, error);
                }
                if (rider == null) {
                    rider = signUp(mobile, p.get("password"), "");
                }
                rider.openid = p.get("openid");
                return ok(login(rider, p).fluentPut("openid", rider.openid).fluentPut("is_register", "1"));
            }
            case "site/provider-logout":
                keys.remove(p.getOrDefault("access_token", ""));
                return ok(null);
            case "site/get-regeo":
                return ok(regeo(p.getOrDefault("location", "")));
            default:
                for (Area area : AREAS) {
                    Object answer = area.open(route, p);
                    if (answer != null) {
                        return answer;
                    }
                }
                return keyed(route, p);
        }
    }

    /** Paths that need a login key: an unknown key answers HTTP 401, an expired one code 20000. */
    static Object keyed(String route, Map<String, String> p) {
        Session session = keys.get(p.getOrDefault("access_token", ""));
        if (session == null) {
            return 401;
        }
        if (now() > session.expiresAt) {
            return fail(20000, "登录已过期,请重新登录");
        }
        Rider rider = riders.get(session.mobile);
        for (Area area : AREAS) {
            Object answer = area.keyed(route, p, rider);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    static Rider signUp(String mobile, String password, String city) {
        Rider rider = new Rider();
        rider.userId = "" + (10000 + riders.size() + 1);
        rider.mobile = mobile;
        rider.password = password;
        rider.nickname = "骑手" + mobile.substring(Math.max(0, mobile.length() - 4));
        rider.city = city;
        riders.put(mobile, rider);
        return rider;
    }

    static JSONObject login(Rider rider, Map<String, String> p) {
        MapPush.signedIn(rider, p.get("client_id"));
        String key = UUID.randomUUID().toString().replace("-", "");
        Session session = new Session();
        session.mobile = rider.mobile;
        session.expiresAt = now() + KEY_LIFETIME * 1000L;
        keys.put(key, session);
        return info(rider).fluentPut("access_token", key).fluentPut("expire", KEY_LIFETIME);
    }

    /** The rider's account as shop/get-info and the logins give it; provider only once a line is settled. */
    static JSONObject info(Rider rider) {
        boolean settled = "1".equals(rider.errandStatus) || "1".equals(rider.truckStatus);
        JSONObject provider = !settled ? null : new JSONObject().fluentPut("provider_id", rider.userId)
                .fluentPut("shops_name", rider.nickname).fluentPut("shops_mobile", rider.mobile).fluentPut("shops_province", rider.city)
                .fluentPut("shops_address", rider.address).fluentPut("shops_location", rider.location).fluentPut("shops_photo", Account.photo(rider))
                .fluentPut("bail_payed", Wallet.bailPayed(rider)).fluentPut("last_bail_thaw", Wallet.lastThaw(rider)).fluentPut("type_id", "1".equals(rider.truckStatus) ? "144" : "132")
                .fluentPut("type_label", "1".equals(rider.truckStatus) ? "货车" : "跑腿").fluentPut("job_time", "骑手").fluentPut("level", "" + Stats.level(rider));
        return new JSONObject().fluentPut("user_id", rider.userId).fluentPut("mobile", rider.mobile).fluentPut("nickname", rider.nickname)
                .fluentPut("sex", 0).fluentPut("birthday", "").fluentPut("avatar", Account.photo(rider)).fluentPut("is_pay", Wallet.hasPayPassword(rider) ? 1 : 0)
                .fluentPut("is_pay_password", Wallet.hasPayPassword(rider) ? 1 : 0)
                .fluentPut("is_shops", settled ? 1 : 0).fluentPut("shops_status", settled ? 1 : Integer.parseInt(rider.errandStatus))
                .fluentPut("shops_message", "").fluentPut("ban_status", "0").fluentPut("city_name", rider.city).fluentPut("provider", provider);
    }

    static JSONObject sendCode(String purpose, String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return fail(1, "手机号格式不正确");
        }
        SmsCode sms = new SmsCode();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expiresAt = now() + CODE_LIFETIME;
        codes.put(purpose + mobile, sms);
        lastCodes.put(mobile, sms.code);
        return ok(null);
    }

    /** Null when the code is the one sent for this purpose and still good (it is then used up if consume), else the reason. */
    static String useCode(String purpose, String mobile, String code, boolean consume) {
        SmsCode sms = codes.get(purpose + mobile);
        if (sms == null) {
            return "请先获取验证码";
        }
        if (now() > sms.expiresAt) {
            codes.remove(purpose + mobile);
            return "验证码已过期";
        }
        if (!sms.code.equals(code)) {
            return "验证码错误";
        }
        if (consume) {
            codes.remove(purpose + mobile);
        }
        return null;
    }

    static int count(Rider rider, int status) {
        int n = 0;
        for (JSONObject order : orders) {
            if (rider.mobile.equals(order.getString("provider")) && order.getIntValue("status") == status) {
                n++;
            }
        }
        return n;
    }

    /** The nearest known city to "[lng,lat]". */
    static JSONArray regeo(String location) {
        String[] parts = location.replaceAll("[\\[\\]\\s]", "").split(",");
        JSONArray result = new JSONArray();
        if (parts.length != 2) {
            return result;
        }
        // Only six cities are known, and distance is the plain squared difference in degrees, so
        // every point maps to one of them; a part that is not a number gives NaN, d < best never
        // holds, and the list stays empty.
        double lng = parse(parts[0]), lat = parse(parts[1]), best = Double.MAX_VALUE;
        Object[] nearest = null;
        for (Object[] city : cities) {
            double d = Math.pow(lng - (Double) city[1], 2) + Math.pow(lat - (Double) city[2], 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        if (nearest != null) {
            result.add(new JSONObject().fluentPut("formatted_address", nearest[0])
                    .fluentPut("addressComponent", new JSONObject().fluentPut("city", nearest[0])));
        }
        return result;
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** An amount of money as the app shows it, two decimals. */
    static String money(double amount) {
        return String.format("%.2f", amount);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
