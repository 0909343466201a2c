/*
 * 后端替身的一部分：POS 终端上的银行卡收款（stand-in for the cashier backend's WeiPOS card-payment service）。
 * 种子在 stubs/server/seed/pos.json：刷卡用的合作方参数。银行卡收款下单后订单停在 INPROCESS，直到刷卡终端把结果
 * POST 到 notify_url（/cashier/notify/unionpay）；银行卡订单的退款（Transactions 的退款接口交过来）也等终端办完通知。
 * 另有收款结果查询与二维码下单。订单都记在 server.trades 里，字段名同 App 的 ReceivablesResultBean，kind 为 "trade"。
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Pos {
    /** 银行卡收款的 pay_channel */
    private static final String CARD = "3";

    private final BackendServer server;
    private final JsonObject seed;
    /** 等刷卡终端办理的退款：订单号 → 这次退款（退款金额 BigDecimal 与经办人） */
    private final Map<String, Object[]> pendingRefunds = new HashMap<>();
    private int sequence;

    Pos(BackendServer server) {
        this.server = server;
        seed = server.seed("pos");
        server.handle("/cashier/trade/union-pay", this::unionPay);
        server.handle("/cashier/trade/precreate", this::precreate);
        server.handle("/cashier/trade/query", this::query);
        server.handle("/cashier/notify/unionpay", this::notifyUnionpay);
    }

    /** 银行卡收款下单：回答终端要用的合作方参数、通知地址与以分为单位的金额 */
    private Object unionPay(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject order = newOrder(request, CARD, "银行卡");
        JsonObject answer = seed.getAsJsonObject("unionpay").deepCopy();
        answer.add("order_no", order.get("order_no"));
        answer.addProperty("notify_url", notifyUrl());
        answer.addProperty("order_money", fen(order));
        return answer;
    }

    /** 顾客扫的二维码：订单等顾客付款 */
    private Object precreate(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject order = newOrder(request, "", "");
        order.addProperty("qr_code", "https://qr.shop.example/pay/" + order.get("order_no").getAsString());
        return order;
    }

    private JsonObject newOrder(BackendServer.Request request, String channel, String payType) throws BackendServer.ApiError {
        JsonObject employee = server.accounts.requireLogin(request);
        String total;
        try {
            total = new BigDecimal(request.params.get("total_amount")).setScale(2).toPlainString();
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(1, "金额错误");
        }
        JsonObject order = new JsonObject();
        order.addProperty("kind", "trade");
        order.addProperty("order_no", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++sequence));
        order.addProperty("order_type", "pay");
        order.addProperty("pay_channel", channel);
        order.addProperty("pay_type", payType);
        order.addProperty("total_money", total);
        order.addProperty("pay_money", total);
        order.addProperty("receipt_fee", total);
        order.addProperty("merchant_name", seed.get("merchant_name").getAsString());
        order.addProperty("store_name", employee.get("store_name").getAsString());
        order.addProperty("employee_name", employee.get("employee").getAsString());
        order.addProperty("create_time", now());
        order.addProperty("third_code", "INPROCESS");
        order.addProperty("order_status", "待支付");
        server.trades.add(order);
        return order;
    }

    /** 收款结果：订单本身（third_code 为 INPROCESS、SUCCESS 或 FAIL） */
    private Object query(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        return order(request.params.get("order_no"));
    }

    /** 是否银行卡收款的订单：退款要在刷卡终端上办 */
    boolean onTerminal(JsonObject order) {
        return order.has("pay_channel") && order.get("pay_channel").getAsString().equals(CARD);
    }

    /** 银行卡订单的退款留待刷卡终端办理，回答带着终端要用的 unionpay 的订单 */
    JsonObject refundOnTerminal(JsonObject order, BigDecimal amount, String employee) {
        pendingRefunds.put(order.get("order_no").getAsString(), new Object[]{amount, employee});
        JsonObject unionpay = new JsonObject();
        unionpay.add("cashier_trade_no", order.get("trade_no"));
        unionpay.add("bp_id", seed.getAsJsonObject("unionpay").get("bpId"));
        unionpay.add("SecretKey", seed.getAsJsonObject("unionpay").get("SecretKey"));
        unionpay.addProperty("notify_url", notifyUrl());
        unionpay.addProperty("action", "refund");
        JsonObject answer = order.deepCopy();
        answer.remove("kind");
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
                order.addProperty("third_code", "SUCCESS");
                order.addProperty("third_msg", "支付成功");
                order.addProperty("order_status", "支付成功");
                order.addProperty("pay_time", now());
                order.addProperty("trade_no", params.get("cashier_trade_no"));
                order.addProperty("refund_status", "OPEN");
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
    private static String fen(JsonObject order) {
        return new BigDecimal(order.get("pay_money").getAsString()).movePointRight(2).toBigInteger().toString();
    }

    private String notifyUrl() {
        return server.url() + "cashier/notify/unionpay";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
