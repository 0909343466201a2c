/*
 * 后端替身的一部分：收款与充值订单（stand-in for the cashier backend's order store）。
 * 每笔订单是一个 JsonObject，字段名与 App 的 ReceivablesResultBean 相同；收款写入，交易明细与退款读出。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Trades {
    private final List<JsonObject> orders = new ArrayList<>();

    Trades(BackendServer server) {
        for (JsonElement element : server.seed("trades").getAsJsonArray("orders")) {
            orders.add(element.getAsJsonObject());
        }
    }

    /** 全部订单，先下的在前 */
    public List<JsonObject> all() {
        return orders;
    }

    public void add(JsonObject order) {
        orders.add(order);
    }

    /** 按订单号找订单，没有则为 null */
    public JsonObject find(String orderNo) {
        for (JsonObject order : orders) {
            if (order.get("order_no").getAsString().equals(orderNo)) {
                return order;
            }
        }
        return null;
    }
}
