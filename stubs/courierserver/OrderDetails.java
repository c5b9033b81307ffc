// Part of the courier server stand-in (CourierServer): order details and each type's handling: status steps, cancel, transfer, photos, vouchers, pushed orders.
package courierserver;

import static courierserver.CourierServer.*;


import java.util.Map;

public class OrderDetails implements CourierServer.Area {
    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            default:
                return null;
        }
    }
}
