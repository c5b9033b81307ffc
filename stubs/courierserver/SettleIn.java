// Part of the courier server stand-in (CourierServer): settle-in applications and their review, identity photos, face check and certificates.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class SettleIn implements CourierServer.Area {
    /** Riders whose area the platform has made require a health certificate, by mobile. */
    static final java.util.Set<String> healthCertRequired = new java.util.HashSet<>();

    /** The platform requires a health certificate of this rider's area. */
    public static void requireHealthCert(String mobile) {
        synchronized (CourierServer.class) {
            healthCertRequired.add(mobile);
        }
    }

    /** The platform's reviewer approves a rider's settle-in for a line, "errand" or "truck". */
    public static void approve(String mobile, String line) {
        synchronized (CourierServer.class) {
            Rider rider = riders.get(mobile);
            if ("truck".equals(line)) {
                rider.truckStatus = "1";
            } else {
                rider.errandStatus = "1";
            }
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            case "shop/get-apply-status":
                return ok(new JSONObject().fluentPut("errand", new JSONObject().fluentPut("shops_status", rider.errandStatus))
                        .fluentPut("truck", new JSONObject().fluentPut("shops_status", rider.truckStatus)));
            case "shop/get-health-cert-status":
                return ok(new JSONObject().fluentPut("verify_status", healthCertRequired.contains(rider.mobile) ? 1 : 0).fluentPut("status", rider.healthCert));
            default:
                return null;
        }
    }
}
