// Part of the courier server stand-in (CourierServer): the rider's money: balance, deposit, withdrawal accounts, withdrawals and the pay password.
package courierserver;

import static courierserver.CourierServer.*;


import java.util.Map;

public class Wallet implements CourierServer.Area {
    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            default:
                return null;
        }
    }
}
