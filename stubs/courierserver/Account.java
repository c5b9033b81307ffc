// Part of the courier server stand-in (CourierServer): settings, profile, phone change, feedback, app update and documents.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Account implements CourierServer.Area {
    /** Per rider (by user id): shop_mobile, photo_id and photo (its URL), as shop/save-info keeps them. */
    static final Map<String, JSONObject> profiles = new HashMap<>();
    /** Per rider (by user id): the order types taken (cate values), range, provider_distance, order_distance, system_dispatch. */
    static final Map<String, JSONObject> orderSettings = new HashMap<>();
    /** Per rider (by user id): the feedback and closing requests sent. */
    static final Map<String, List<String>> feedback = new HashMap<>();
    /** Marketing activities by id: title and page link. */
    static final Map<String, String[]> activities = new HashMap<>();
    static final int[] SEL_RANGE = {1, 3, 5, 8, 10}, PROVIDER_RANGE = {500, 1000, 2000, 3000, 5000},
            ORDER_RANGE = {1000, 3000, 5000, 8000, 10000};
    /** The newest app version the platform has released: version, notes, whether it is forced; null until one is. */
    static String[] release;

    /** The platform releases a new app version; site/check-version offers it to older apps. */
    public static void release(String version, String notes, boolean forced) {
        synchronized (CourierServer.class) {
            release = new String[]{version, notes, forced ? "1" : "2"};
        }
    }

    /** The platform starts a marketing activity; returns the push message it sends riders about it (glx 20). */
    public static String publishActivity(String title, String link) {
        synchronized (CourierServer.class) {
            String id = "" + (activities.size() + 1);
            activities.put(id, new String[]{title, link});
            // Nothing is pushed from here: the message is only built and returned for the caller
            // to deliver.
            return new JSONObject().fluentPut("glx", "20").fluentPut("activeId", id).fluentPut("title", title)
                    .fluentPut("inform_content", title).toJSONString();
        }
    }


    /** The rider's photo URL for the profile, or "". */
    static String photo(Rider rider) {
        return profile(rider).getString("photo");
    }

    static JSONObject profile(Rider rider) {
        return profiles.computeIfAbsent(rider.userId, id -> new JSONObject().fluentPut("shop_mobile", rider.mobile)
                .fluentPut("photo_id", "").fluentPut("photo", ""));
    }

    @Override
    public Object open(String route, Map<String, String> p) {
        if (release != null && route.equals("app/rider-" + release[0] + ".apk")) {
            return installer(release[0]);
        }
        if (route.startsWith("static/")) {
            // Every static path answers with a picture, whatever its name, so no such path ever
            // gets a 404; the colour comes from the path's hash.
            return image(route.hashCode());
        }
        switch (route) {
            case "document/get-new":
                String title = documents.get(p.get("doc_id"));
                // The page holds only the title and one sentence built from it; no document text
                // is kept.
                return title == null ? fail(1, "文档不存在") : ok(new JSONObject().fluentPut("doc_id", p.get("doc_id"))
                        .fluentPut("title", title).fluentPut("html", "<h3>" + title + "</h3><p>" + title + "的全文。</p>"));
            case "site/check-version":
                if (release != null && newer(release[0], p.getOrDefault("version", ""))) {
                    return ok(new JSONObject().fluentPut("update", Integer.parseInt(release[2])).fluentPut("title", "v" + release[0])
                            .fluentPut("content", release[1]).fluentPut("url", address + "/worker/v1/app/rider-" + release[0] + ".apk"));
                }
                return ok(new JSONObject().fluentPut("update", 0).fluentPut("title", p.getOrDefault("version", ""))
                        .fluentPut("content", "已是最新版本").fluentPut("url", ""));
            case "api200.php/Activity/content": {
                String[] activity = activities.get(p.getOrDefault("id", ""));
                return activity == null ? new JSONObject().fluentPut("status", "1").fluentPut("message", "活动不存在")
                        : new JSONObject().fluentPut("status", "0").fluentPut("message", "操作成功").fluentPut("data",
                        new JSONObject().fluentPut("id", p.get("id")).fluentPut("title", activity[0]).fluentPut("content", activity[1]));
            }
            default:
                return null;
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            case "shop/get-info":
                return ok(info(rider).fluentPut("user_mobile", rider.mobile).fluentPut("shop_name", rider.nickname)
                        .fluentPut("shop_mobile", profile(rider).getString("shop_mobile")).fluentPut("photo_id", profile(rider).getString("photo_id"))
                        .fluentPut("cate_name", "1".equals(rider.truckStatus) ? "货车" : "跑腿").fluentPut("shop_address", rider.address));
            case "shop/save-info": {
                String photo = address + "/oss/" + p.getOrDefault("shop_photo", ""); // where storage keeps an uploaded object
                String error = isEmpty(p.get("shop_name")) ? "请填写名称" : !p.getOrDefault("shop_mobile", "").matches("1\\d{10}")
                        ? "接单号码格式不正确" : isEmpty(p.get("shop_photo")) ? "请上传头像" : null;
                if (error != null) {
                    return fail(1, error);
                }
                rider.nickname = p.get("shop_name");
                profile(rider).fluentPut("shop_mobile", p.get("shop_mobile")).fluentPut("photo_id", p.get("shop_photo")).fluentPut("photo", photo);
                return ok(new JSONObject().fluentPut("shop_image", photo));
            }
            case "shop/type-info":
                return ok(typeInfo(rider));
            case "shop/type-update": {
                Set<Integer> cates = new LinkedHashSet<>();
                for (String value : p.getOrDefault("shop_cate", "").split(",")) {
                    if (lineCates(rider).contains(parse(value, 0))) {
                        cates.add(parse(value, 0));
                    }
                }
                String error = cates.isEmpty() ? "请选择接单类型" : !contains(SEL_RANGE, parse(p.get("range"), -1)) ? "配送距离不正确"
                        : p.containsKey("provider_distance") && !contains(PROVIDER_RANGE, parse(p.get("provider_distance"), -1)) ? "到店距离不正确"
                        : p.containsKey("order_distance") && !contains(ORDER_RANGE, parse(p.get("order_distance"), -1)) ? "送达距离不正确" : null;
                if (error != null) {
                    return fail(1, error);
                }
                settings(rider).fluentPut("cates", cates).fluentPut("range", parse(p.get("range"), 0))
                        .fluentPut("provider_distance", parse(p.getOrDefault("provider_distance", "" + settings(rider).get("provider_distance")), 0))
                        .fluentPut("order_distance", parse(p.getOrDefault("order_distance", "" + settings(rider).get("order_distance")), 0));
                return ok(null);
            }
            case "shop/show-type-info":
                return ok(new JSONObject().fluentPut("value", settings(rider).get("range")).fluentPut("job_time", 1)
                        .fluentPut("system_dispatch", settings(rider).get("system_dispatch")));
            case "shop/change-system-dispatch-status":
                settings(rider).put("system_dispatch", parse(p.get("system_dispatch"), 0) == 1 ? 1 : 0);
                return ok(null);
            case "shop/feed-back":
                if (isEmpty(p.get("content"))) {
                    return fail(1, "请填写内容");
                }
                feedback.computeIfAbsent(rider.userId, id -> new ArrayList<>()).add(p.get("content"));
                return ok(null);
            case "security/change-account-code":
                return riders.containsKey(p.getOrDefault("mobile", "")) ? fail(1, "该手机号已注册") : sendCode(route, p.getOrDefault("mobile", ""));
            case "security/change-account":
                return changeMobile(rider, p.getOrDefault("mobile", ""), p.get("code"));
            case "shop/get-code":
                return ok(new JSONObject().fluentPut("show_code", picture("qr-" + rider.userId + ".png"))
                        .fluentPut("download_code", picture("invite-" + rider.userId + ".png")));
            case "security/login-password":
                if (!rider.password.equals(p.get("past_password"))) {
                    return fail(1, "当前密码错误");
                }
                if (isEmpty(p.get("new_password"))) {
                    return fail(1, "请输入新密码");
                }
                rider.password = p.get("new_password");
                return ok(null);
            default:
                return null;
        }
    }

    /** Moves the account to the new mobile once the code sent there is given: its logins, orders and later logins follow. */
    static Object changeMobile(Rider rider, String mobile, String code) {
        String error = riders.containsKey(mobile) ? "该手机号已注册" : useCode("security/change-account-code", mobile, code, true);
        if (error != null) {
            return fail(1, error);
        }
        riders.remove(rider.mobile);
        for (Session session : keys.values()) {
            if (session.mobile.equals(rider.mobile)) {
                session.mobile = mobile;
            }
        }
        for (JSONObject order : orders) {
            if (rider.mobile.equals(order.getString("provider"))) {
                order.put("provider", mobile);
            }
        }
        if (rider.mobile.equals(profile(rider).getString("shop_mobile"))) {
            profile(rider).put("shop_mobile", mobile);
        }
        rider.mobile = mobile;
        riders.put(mobile, rider);
        return ok(null);
    }

    static List<Integer> lineCates(Rider rider) {
        return "1".equals(rider.truckStatus) ? Arrays.asList(144) : Arrays.asList(135, 136, 137);
    }

    static JSONObject settings(Rider rider) {
        return orderSettings.computeIfAbsent(rider.userId, id -> new JSONObject().fluentPut("cates", new LinkedHashSet<>(lineCates(rider)))
                .fluentPut("range", SEL_RANGE[1]).fluentPut("provider_distance", PROVIDER_RANGE[2]).fluentPut("order_distance", ORDER_RANGE[2])
                .fluentPut("system_dispatch", 0));
    }

    /** The order types of the rider's line and the three ranges, each with what the rider saved checked. */
    static JSONObject typeInfo(Rider rider) {
        JSONObject saved = settings(rider);
        JSONArray cate = new JSONArray();
        for (int c : lineCates(rider)) {
            cate.add(new JSONObject().fluentPut("name", Home.TYPES.get("" + c)).fluentPut("value", c).fluentPut("job_time", 1)
                    .fluentPut("system_dispatch", saved.get("system_dispatch"))
                    .fluentPut("checked", ((Set<?>) saved.get("cates")).contains(c) ? 1 : 0));
        }
        return new JSONObject().fluentPut("cate", cate).fluentPut("sel_range", range(SEL_RANGE, saved.getIntValue("range")))
                .fluentPut("provider_range", range(PROVIDER_RANGE, saved.getIntValue("provider_distance")))
                .fluentPut("order_range", range(ORDER_RANGE, saved.getIntValue("order_distance")));
    }

    static JSONArray range(int[] values, int checked) {
        JSONArray list = new JSONArray();
        for (int value : values) {
            list.add(new JSONObject().fluentPut("value", value).fluentPut("checked", value == checked ? 1 : 0));
        }
        return list;
    }

    static boolean contains(int[] values, int value) {
        return Arrays.stream(values).anyMatch(v -> v == value);
    }

    /** Whether version a is newer than b, comparing dotted numbers part by part ("" is oldest). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parse(x[i], 0) : 0, v = i < y.length ? parse(y[i], 0) : 0;
            if (u != v) {
                return u > v;
            }
        }
        return false;
    }

    /** The installer file of a release: not a real package, 96 KB that name the version. */
    static byte[] installer(String version) {
        byte[] line = ("rider " + version + "\n").getBytes();
        byte[] file = new byte[96 * 1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = line[i % line.length];
        }
        return file;
    }

    /** A plain PNG in a colour taken from its name, for the images the server serves (banner, QR code, invite poster). */
    static byte[] image(int seed) {
        BufferedImage img = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(seed & 0x7f7f7f));
        g.fillRect(0, 0, 150, 150);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
