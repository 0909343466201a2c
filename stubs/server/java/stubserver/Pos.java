/*
 * 后端替身的一部分：POS 终端上的银行卡收款（stand-in for the cashier backend's WeiPOS card-payment service）。
 * 银行卡收款（Payments 的 union-pay 下单）后订单停在 INPROCESS，直到刷卡终端把结果 POST 到 notify_url
 * （/cashier/notify/unionpay）；银行卡订单的退款（Transactions 的退款接口交过来）也等终端办完通知。
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class Pos {
    private final BackendServer server;
    /** 等刷卡终端办理的退款：订单号 → 这次退款（退款金额 BigDecimal 与经办人） */
    private final Map<String, Object[]> pendingRefunds = new HashMap<>();

    Pos(BackendServer server) {
        this.server = server;
        server.handle("/cashier/notify/unionpay", this::notifyUnionpay);
    }

    /** 是否银行卡收款的订单：退款要在刷卡终端上办 */
    boolean onTerminal(JsonObject order) {
        return order.has("pay_type") && order.get("pay_type").getAsString().equals("银行卡");
    }

    /** 银行卡订单的退款留待刷卡终端办理，回答带着终端要用的 unionpay 的订单 */
    JsonObject refundOnTerminal(JsonObject order, BigDecimal amount, String employee) {
        pendingRefunds.put(order.get("order_no").getAsString(), new Object[]{amount, employee});
        JsonObject unionpay = new JsonObject();
        unionpay.add("cashier_trade_no", order.get("trade_no"));
        unionpay.add("bp_id", server.payments.unionpay().get("bpId"));
        unionpay.add("SecretKey", server.payments.unionpay().get("SecretKey"));
        unionpay.addProperty("notify_url", notifyUrl());
        unionpay.addProperty("action", "refund");
        JsonObject answer = order.deepCopy();
        answer.addProperty("if_unionpay", "1");
        answer.add("unionpay", unionpay);
        return answer;
    }

    /** 刷卡终端的通知：付款核对金额后成交；退款把待办的那笔记下 */
    private Object notifyUnionpay(BackendServer.Request request) throws BackendServer.ApiError {
        Map<String, String> params = request.params;
        if (params.containsKey("out_trade_no")) {
            JsonObject order = order(params.get("out_trade_no"));
            if (!fen(order).equals(params.get("total_fee"))) {
                order.addProperty("third_code", "FAIL");
                order.addProperty("third_msg", "刷卡金额与订单不符");
                order.addProperty("order_status", "支付失败");
            } else {
                server.payments.settle(order);
                order.addProperty("trade_no", params.get("cashier_trade_no"));
                order.addProperty("if_all_refund", "1");
                order.addProperty("if_refund_warning", "银行卡收款只能在刷卡终端上全额退款");
            }
            return null;
        }
        for (JsonObject order : server.trades.all()) {
            Object[] refund = pendingRefunds.get(order.get("order_no").getAsString());
            if (refund != null && order.get("trade_no").getAsString().equals(params.get("cashier_trade_no"))) {
                pendingRefunds.remove(order.get("order_no").getAsString());
                Transactions.addRefund(order, (BigDecimal) refund[0], (String) refund[1]);
                return null;
            }
        }
        throw new BackendServer.ApiError(1, "没有待办的退款");
    }

    private JsonObject order(String orderNo) throws BackendServer.ApiError {
        JsonObject order = server.trades.find(orderNo == null ? "" : orderNo);
        if (order == null) {
            throw new BackendServer.ApiError(1, "订单不存在");
        }
        return order;
    }

    /** 订单的 pay_money 以分为单位 */
    static String fen(JsonObject order) {
        return new BigDecimal(order.get("pay_money").getAsString()).movePointRight(2).toBigInteger().toString();
    }

    String notifyUrl() {
        return server.url() + "cashier/notify/unionpay";
    }
}
