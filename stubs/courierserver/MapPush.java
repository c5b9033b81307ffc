// Part of the courier server stand-in (CourierServer): the task map, position uploads, place search, and the pushes sent to riders.
package courierserver;

import static courierserver.CourierServer.*;


import java.util.Map;

public class MapPush implements CourierServer.Area {
    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            default:
                return null;
        }
    }
}
