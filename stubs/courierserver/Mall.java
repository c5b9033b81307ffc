// Part of the courier server stand-in (CourierServer): the points mall, its orders, daily sign-in and prizes.
package courierserver;

import static courierserver.CourierServer.*;


import java.util.Map;

public class Mall implements CourierServer.Area {
    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            default:
                return null;
        }
    }
}
