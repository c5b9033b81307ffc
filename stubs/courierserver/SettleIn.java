// Part of the courier server stand-in (CourierServer): settle-in applications and their review, identity photos, face check and certificates.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SettleIn implements CourierServer.Area {
    /** Each rider's last errand and truck application as sent (by mobile), and the reviewer's reason for a refusal. */
    static final Map<String, JSONObject> errandApplications = new HashMap<>(), truckApplications = new HashMap<>();
    static final Map<String, String> reasons = new HashMap<>();
    /** Images the server holds: site/upload's image_id, or an OSS object named by its callback, to its address. */
    static final Map<String, String> images = new HashMap<>();
    /** What the next uploaded photo reads as (the fields printed on a card), or null: it then reads as nothing. */
    static JSONObject nextCard;
    /** Riders the platform asks for a face check, riders whose region needs a health certificate, and their certificate photo. */
    static final Set<String> faceChecks = new HashSet<>(), healthCertRegions = new HashSet<>();
    static final Map<String, String> healthCertPics = new HashMap<>();
    /** Riders to whom storage gives out no upload credentials for now. */
    static final Set<String> storageRefused = new HashSet<>();

    /** The platform's reviewer approves a rider's settle-in for a line, "errand" or "truck". */
    public static void approve(String mobile, String line) {
        review(mobile, line, "1");
    }

    /** The reviewer approves a line with its deposit still to pay (status 2); paying the deposit settles it. */
    public static void approveDepositDue(String mobile, String line) {
        review(mobile, line, "2");
    }

    /** The reviewer refuses a rider's settle-in for a line, with the reason the server gives for it. */
    public static void refuse(String mobile, String line, String reason) {
        synchronized (CourierServer.class) {
            review(mobile, line, "4");
            reasons.put(line + mobile, reason);
        }
    }

    /** Sets the review status of a rider's settle-in for a line, "errand" or "truck". */
    private static void review(String mobile, String line, String status) {
        synchronized (CourierServer.class) {
            Rider rider = riders.get(mobile);
            if ("truck".equals(line)) {
                rider.truckStatus = status;
            } else {
                rider.errandStatus = status;
            }
        }
    }

    /** The card in front of the camera: the next uploaded photo reads as these fields (name, value, name, value, …). */
    public static void nextCard(String... fields) {
        synchronized (CourierServer.class) {
            nextCard = new JSONObject();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                nextCard.put(fields[i], fields[i + 1]);
            }
        }
    }

    /** The platform asks this rider for a face check before going on duty. */
    public static void requireFaceCheck(String mobile) {
        synchronized (CourierServer.class) {
            faceChecks.add(mobile);
        }
    }

    /** Storage refuses (or again gives) this rider upload credentials. */
    public static void refuseStorage(String mobile, boolean refused) {
        synchronized (CourierServer.class) {
            if (refused) {
                storageRefused.add(mobile);
            } else {
                storageRefused.remove(mobile);
            }
        }
    }

    /** The rider's region needs a health certificate to take orders. */
    public static void requireHealthCert(String mobile) {
        synchronized (CourierServer.class) {
            healthCertRegions.add(mobile);
        }
    }

    /** The reviewer passes (status 1) or refuses (3) the health certificate a rider sent. */
    public static void reviewHealthCert(String mobile, boolean passed) {
        synchronized (CourierServer.class) {
            riders.get(mobile).healthCert = passed ? "1" : "3";
        }
    }

    @Override
    public Object open(String route, Map<String, String> p) {
        switch (route) {
            case "site/upload": {
                String data = p.getOrDefault("image_path", "");
                byte[] bytes;
                try {
                    bytes = Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1));
                } catch (IllegalArgumentException e) {
                    bytes = new byte[0];
                }
                if (bytes.length == 0) {
                    return fail(1, "请上传图片");
                }
                String id = "img" + (images.size() + 1);
                images.put(id, address + "/upload/" + id + ".png");
                files.put("/upload/" + id + ".png", bytes);
                Object detail = nextCard == null ? Boolean.FALSE : nextCard;
                nextCard = null;
                return ok(new JSONObject().fluentPut("image_id", id).fluentPut("path", images.get(id)).fluentPut("detail", detail));
            }
            case "utils/image-callback": {
                String name = p.getOrDefault("filename", "");
                if (isEmpty(name) || parse(p.get("size"), 0) <= 0) {
                    return fail(1, "文件为空");
                }
                images.put(name, address + "/oss/" + name);
                return ok(name);
            }
            default:
                return null;
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            case "shop/get-apply-status":
                return ok(new JSONObject().fluentPut("errand", status(rider.errandStatus, reasons.get("errand" + rider.mobile)))
                        .fluentPut("truck", status(rider.truckStatus, reasons.get("truck" + rider.mobile))));
            case "apply/apply-save": {
                boolean licence = "2".equals(p.get("vehicle_type"));
                String error = "1".equals(rider.errandStatus) ? "您已入驻" : "3".equals(rider.errandStatus) ? "您的入驻申请正在审核中"
                        : missing(p, "real_name", "cardnum", "shops_pic2", "shops_pic3", "shops_address", "urgent_contacts", "urgent_mobile");
                if (error == null && licence) {
                    error = missing(p, "shops_pic4", "shops_pic5");
                }
                if (error != null) {
                    return fail(1, error);
                }
                errandApplications.put(rider.mobile, new JSONObject(new HashMap<>(p)));
                rider.errandStatus = "3";
                return ok(null);
            }
            case "shop/get-apply-info": {
                JSONObject application = errandApplications.get(rider.mobile);
                if (application == null) {
                    return fail(1, "没有入驻申请");
                }
                JSONObject info = (JSONObject) application.clone();
                for (String pic : new String[]{"shops_pic2", "shops_pic3", "shops_pic4", "shops_pic5"}) {
                    info.put(pic + "_url", images.getOrDefault(info.getString(pic), ""));
                }
                return ok(info);
            }
            case "apply/truck": {
                String error = "1".equals(rider.truckStatus) ? "您已入驻" : "3".equals(rider.truckStatus) ? "您的入驻申请正在审核中"
                        : missing(p, "real_name", "cardnum", "shops_pic2", "idcard_back", "shops_pic3", "shops_pic4", "shops_pic5",
                        "travel_license_face", "travel_license_back", "shops_address", "urgent_contacts", "urgent_mobile");
                if (error != null) {
                    return fail(1, error);
                }
                truckApplications.put(rider.mobile, new JSONObject(new HashMap<>(p)));
                rider.truckStatus = "3";
                return ok(null);
            }
            case "shop/apply-truck-info": {
                JSONObject a = truckApplications.get(rider.mobile);
                if (a == null) {
                    return ok(null);
                }
                JSONObject base = ((JSONObject) a.clone()).fluentPut("truck_driver_face", a.get("shops_pic4"))
                        .fluentPut("truck_driver_back", a.get("shops_pic5")).fluentPut("shops_pic2_url", url(a, "shops_pic2"))
                        .fluentPut("idcard_back_url", url(a, "idcard_back")).fluentPut("shops_pic3_url", url(a, "shops_pic3"));
                JSONObject driver = parseObject(a.getString("driver_ocr_info")).fluentPut("shops_pic4_url", url(a, "shops_pic4"))
                        .fluentPut("shops_pic5_url", url(a, "shops_pic5"));
                JSONObject travel = parseObject(a.getString("travel_ocr_info")).fluentPut("travel_license_face_url", url(a, "travel_license_face"))
                        .fluentPut("travel_license_back_url", url(a, "travel_license_back")).fluentPut("truck_image_url", url(a, "truck_image"));
                return ok(new JSONObject().fluentPut("base_info", base).fluentPut("driver_info", driver).fluentPut("travel_info", travel));
            }
            case "shop/face-conditions":
                return faceChecks.contains(rider.mobile) ? ok(null) : fail(1, "无需人脸认证");
            case "utils/get-image-config":
                return storageRefused.contains(rider.mobile) ? fail(1, "获取上传凭证失败") : ok(new JSONObject().fluentPut("AccessKeyId", "STS." + rider.userId).fluentPut("AccessKeySecret", UUID.randomUUID().toString())
                        .fluentPut("SecurityToken", UUID.randomUUID().toString()).fluentPut("Expiration", "" + (now() / 1000 + 3600)));
            case "shop/face-login":
                if (!images.containsKey(p.getOrDefault("pic", ""))) {
                    return fail(1, "人脸照片上传失败,请重试");
                }
                faceChecks.remove(rider.mobile);
                return ok(null);
            case "shop/get-health-cert-status":
                return ok(new JSONObject().fluentPut("verify_status", healthCertRegions.contains(rider.mobile) ? 1 : 0)
                        .fluentPut("status", rider.healthCert));
            case "shop/save-health-cert":
                if (!images.containsKey(p.getOrDefault("pic", ""))) {
                    return fail(1, "请先上传健康证图片");
                }
                healthCertPics.put(rider.mobile, p.get("pic"));
                rider.healthCert = "0";
                return ok(new JSONObject().fluentPut("shop_image", ""));
            case "shop/cert-list": {
                String[] texts = {"审核中", "已通过", "已过期", "审核不通过", "", "未上传"};
                int status = parse(rider.healthCert, 5);
                return ok(new JSONObject().fluentPut("list", new JSONArray().fluentAdd(new JSONObject().fluentPut("cate_id", 4)
                        .fluentPut("name", "健康证").fluentPut("status", status).fluentPut("status_text", texts[status]))));
            }
            case "shop/cert-detail": {
                String pic = healthCertPics.get(rider.mobile);
                return !"4".equals(p.get("cate_id")) || pic == null ? fail(1, "暂无证件") : ok(new JSONObject().fluentPut("pic_url", images.get(pic)));
            }
            default:
                return null;
        }
    }

    static JSONObject status(String status, String reason) {
        String[] texts = {"未入驻", "已入驻", "审核通过", "等待官方人员审核", reason};
        return new JSONObject().fluentPut("shops_status", status).fluentPut("code_desc", texts[parse(status, 0)]);
    }

    /** Null when every field holds a value (an image field an image the server holds), else what is missing. */
    static String missing(Map<String, String> p, String... fields) {
        for (String field : fields) {
            String value = p.get(field);
            if (isEmpty(value) || "null".equals(value) || field.matches("shops_pic\\d|idcard_back|travel_license_.*") && !images.containsKey(value)) {
                return "入驻资料不完整(" + field + ")";
            }
        }
        return p.get("urgent_mobile").matches("1\\d{10}") ? null : "紧急联系人手机号格式不正确";
    }

    static String url(JSONObject application, String pic) {
        return images.getOrDefault(application.getString(pic), "");
    }

    static JSONObject parseObject(String json) {
        JSONObject o = isEmpty(json) || "null".equals(json) ? null : JSON.parseObject(json);
        return o == null ? new JSONObject() : o;
    }
}
