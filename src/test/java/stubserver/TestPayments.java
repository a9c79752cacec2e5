package stubserver;

import com.google.gson.JsonObject;

/**
 * Test-only: marks an order paid on the stub server, as a real payment would. Nothing outside the
 * tests can do this; the app's billing stand-ins always answer unpaid.
 */
public class TestPayments {
    public static void markPaid(ApiServer server, String orderid) {
        synchronized (server) {
            JsonObject order = server.find("orders", "orderid", orderid);
            order.addProperty("status", "1");
        }
    }
}
