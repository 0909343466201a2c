/*
 * 后端替身的一部分：POS 终端要用的收款、退款、订单与汇总接口（stand-in for the cashier backend's services behind
 * WeiPOS/Sunmi card payments and printed slips）。种子在 stubs/server/seed/pos.json：刷卡的合作方参数、两笔已付订单。
 * 银行卡收款下单后订单停在 INPROCESS，退款停在待办，直到刷卡终端把结果 POST 到 notify_url（/cashier/notify/unionpay）；
 * 别的支付方式的退款当即完成。订单都在 server.trades 里，字段名同 App 的 ReceivablesResultBean。
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Pos {
    private static final String CARD = "3";

    private final BackendServer server;
    private final JsonObject seed;
    /** 等刷卡终端办理的退款：订单号 → 金额 */
    private final Map<String, BigDecimal> pendingRefunds = new HashMap<>();
    private int sequence;

    Pos(BackendServer server) {
        this.server = server;
        seed = server.seed("pos");
        for (JsonElement order : seed.getAsJsonArray("orders")) {
            server.trades.add(order.getAsJsonObject());
        }
        server.handle("/cashier/trade/union-pay", this::unionPay);
        server.handle("/cashier/trade/precreate", this::precreate);
        server.handle("/cashier/trade/query", this::view);
        server.handle("/cashier/trade/trade-view", this::view);
        server.handle("/cashier/trade/refund", this::refund);
        server.handle("/cashier/trade/refund-query", this::refundQuery);
        server.handle("/cashier/data/trade-summary", this::summary);
        server.handle("/cashier/notify/unionpay", this::notifyUnionpay);
    }

    /** 银行卡收款下单：回答终端要用的合作方参数、通知地址与以分为单位的金额 */
    private Object unionPay(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject order = newOrder(request, CARD, "银行卡");
        JsonObject answer = seed.getAsJsonObject("unionpay").deepCopy();
        answer.add("order_no", order.get("order_no"));
        answer.addProperty("notify_url", notifyUrl());
        answer.addProperty("order_money", fen(order.get("pay_money").getAsString()));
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
        String total = money(request.params.get("total_amount")).toPlainString();
        JsonObject order = new JsonObject();
        order.addProperty("order_no", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++sequence));
        order.addProperty("order_type", "pay");
        order.addProperty("pay_channel", channel);
        order.addProperty("pay_type", payType);
        order.addProperty("total_money", total);
        order.addProperty("pay_money", total);
        order.addProperty("receipt_fee", total);
        order.addProperty("merchant_name", seed.get("merchant_name").getAsString());
        order.addProperty("store_name", employee.get("store_name").getAsString());
        order.addProperty("employee_id", employee.get("employee_id").getAsString());
        order.addProperty("employee_name", employee.get("employee").getAsString());
        order.addProperty("create_time", now());
        order.addProperty("third_code", "INPROCESS");
        order.addProperty("order_status", "待支付");
        server.trades.add(order);
        return order;
    }

    /** 订单详情，也是收款结果的查询 */
    private Object view(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        return order(request.params.get("order_no"));
    }

    /** 退款：银行卡收款只能全额退，留待刷卡终端办理，回答终端要用的 unionpay；别的当即退 */
    private Object refund(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        JsonObject order = order(request.params.get("order_no"));
        BigDecimal amount = money(request.params.get("refund_money"));
        BigDecimal left = new BigDecimal(order.get("receipt_fee").getAsString());
        if (!order.has("refund_status") || !order.get("refund_status").getAsString().equals("OPEN")) {
            throw new BackendServer.ApiError(1, "该订单不可退款");
        } else if (amount.signum() <= 0 || amount.compareTo(left) > 0) {
            throw new BackendServer.ApiError(1, "退款金额超过可退金额" + left.toPlainString() + "元");
        } else if (!order.get("pay_channel").getAsString().equals(CARD)) {
            return withRefund(order, addRefund(order, amount), "SUCCESS");
        } else if (amount.compareTo(left) != 0) {
            throw new BackendServer.ApiError(1, "银行卡收款只能全额退款");
        }
        pendingRefunds.put(order.get("order_no").getAsString(), amount);
        JsonObject unionpay = new JsonObject();
        unionpay.add("cashier_trade_no", order.get("trade_no"));
        unionpay.add("bp_id", seed.getAsJsonObject("unionpay").get("bpId"));
        unionpay.add("SecretKey", seed.getAsJsonObject("unionpay").get("SecretKey"));
        unionpay.addProperty("notify_url", notifyUrl());
        unionpay.addProperty("action", "refund");
        JsonObject answer = order.deepCopy();
        answer.addProperty("if_unionpay", "1");
        answer.add("unionpay", unionpay);
        return answer;
    }

    /** 退款查询：终端还没办完为 INPROCESS，办完回答最近的一次退款 */
    private Object refundQuery(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        JsonObject order = order(request.params.get("order_no"));
        JsonArray refunds = order.has("refund_list") ? order.getAsJsonArray("refund_list") : new JsonArray();
        if (pendingRefunds.containsKey(order.get("order_no").getAsString()) || refunds.size() == 0) {
            return withRefund(order, new JsonObject(), "INPROCESS");
        }
        return withRefund(order, refunds.get(refunds.size() - 1).getAsJsonObject(), "SUCCESS");
    }

    /** 刷卡终端的通知：付款核对金额后成交；退款办完待办的那笔 */
    private Object notifyUnionpay(BackendServer.Request request) throws BackendServer.ApiError {
        Map<String, String> params = request.params;
        if (params.containsKey("out_trade_no")) {
            JsonObject order = order(params.get("out_trade_no"));
            if (!fen(order.get("pay_money").getAsString()).equals(params.get("total_fee"))) {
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
            BigDecimal amount = pendingRefunds.get(order.get("order_no").getAsString());
            if (amount != null && order.get("trade_no").getAsString().equals(params.get("cashier_trade_no"))) {
                pendingRefunds.remove(order.get("order_no").getAsString());
                addRefund(order, amount);
                return null;
            }
        }
        throw new BackendServer.ApiError(1, "没有待办的退款");
    }

    /** 交易汇总：已付订单按支付方式合计笔数、金额、优惠、退款与实收 */
    private Object summary(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject employee = server.accounts.requireLogin(request);
        Map<String, BigDecimal[]> channels = new LinkedHashMap<>();
        BigDecimal[] total = sums();
        for (JsonObject order : server.trades.all()) {
            if (!order.has("third_code") || !"SUCCESS".equals(order.get("third_code").getAsString())) {
                continue;
            }
            BigDecimal pay = new BigDecimal(order.get("pay_money").getAsString());
            JsonArray refunds = order.has("refund_list") ? order.getAsJsonArray("refund_list") : new JsonArray();
            BigDecimal refunded = BigDecimal.ZERO;
            for (JsonElement refund : refunds) {
                refunded = refunded.add(new BigDecimal(refund.getAsJsonObject().get("refund_money").getAsString()));
            }
            BigDecimal[] figures = {BigDecimal.ONE, pay, new BigDecimal(order.get("total_money").getAsString()).subtract(pay),
                    new BigDecimal(refunds.size()), refunded, pay.subtract(refunded)};
            BigDecimal[] channel = channels.computeIfAbsent(order.get("pay_type").getAsString(), k -> sums());
            for (int i = 0; i < figures.length; i++) {
                channel[i] = channel[i].add(figures[i]);
                total[i] = total[i].add(figures[i]);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal[]> channel : channels.entrySet()) {
            JsonObject item = figures(channel.getValue());
            item.addProperty("title", channel.getKey());
            list.add(item);
        }
        JsonObject data2 = new JsonObject();
        data2.add("list", list);
        data2.add("total", figures(total));
        JsonObject summary = new JsonObject();
        summary.addProperty("merchant_name", seed.get("merchant_name").getAsString());
        summary.addProperty("store_name", employee.get("store_name").getAsString());
        summary.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        summary.add("data2", data2);
        return summary;
    }

    private static BigDecimal[] sums() {
        BigDecimal[] sums = new BigDecimal[6];
        java.util.Arrays.fill(sums, BigDecimal.ZERO);
        return sums;
    }

    /** 笔数、交易金额、优惠、退款笔数、退款金额、实收 → 汇总一行的字段 */
    private static JsonObject figures(BigDecimal[] s) {
        JsonObject item = new JsonObject();
        String[] names = {"num", "pay_money", "discount_money", "refund_num", "refund_money", "money"};
        for (int i = 0; i < names.length; i++) {
            item.addProperty(names[i], i == 0 || i == 3 ? s[i].toPlainString() : s[i].setScale(2).toPlainString());
        }
        return item;
    }

    /** 记一笔退款：进 refund_list，减剩余实收，改订单状态 */
    private static JsonObject addRefund(JsonObject order, BigDecimal amount) {
        JsonObject refund = new JsonObject();
        refund.addProperty("refund_money", amount.setScale(2).toPlainString());
        refund.addProperty("refund_time", now());
        if (!order.has("refund_list")) {
            order.add("refund_list", new JsonArray());
        }
        order.getAsJsonArray("refund_list").add(refund);
        BigDecimal left = new BigDecimal(order.get("receipt_fee").getAsString()).subtract(amount);
        order.addProperty("receipt_fee", left.setScale(2).toPlainString());
        order.addProperty("order_status", left.signum() == 0 ? "已退款" : "部分退款");
        order.addProperty("refund_status", left.signum() == 0 ? "CLOSE" : "OPEN");
        return refund;
    }

    /** 订单加上这次退款的 refund_money、refund_time 与结果 */
    private static JsonObject withRefund(JsonObject order, JsonObject refund, String thirdCode) {
        JsonObject answer = order.deepCopy();
        answer.addProperty("third_code", thirdCode);
        for (Map.Entry<String, JsonElement> field : refund.entrySet()) {
            answer.add(field.getKey(), field.getValue());
        }
        return answer;
    }

    private JsonObject order(String orderNo) throws BackendServer.ApiError {
        JsonObject order = server.trades.find(orderNo == null ? "" : orderNo);
        if (order == null) {
            throw new BackendServer.ApiError(1, "该订单不存在");
        }
        return order;
    }

    private String notifyUrl() {
        return server.url() + "cashier/notify/unionpay";
    }

    private static BigDecimal money(String value) throws BackendServer.ApiError {
        try {
            return new BigDecimal(value).setScale(2);
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(1, "金额错误");
        }
    }

    /** 元 → 分 */
    private static String fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).toBigInteger().toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
