/*
 * 后端替身的一部分：收款与会员储值（stand-in for the cashier backend's payment, member and recharge services,
 * and for the customer's wallet behind a scanned or shown code）。
 * 种子在 stubs/server/seed/payments.json：会员（余额、会员折扣、优惠券）、钱包（付款码前缀）、储值活动。
 * 每笔收款或储值都作为订单记进 server.trades（字段名同 App 的 ReceivablesResultBean，order_type 为 "pay" 或 "recharge"）。
 * 顾客一方：付款码的前缀决定钱包；超过钱包免密额度的付款、以及展示的二维码，都停在 INPROCESS，
 * 直到测试以顾客身份调用 customerPays / customerDeclines。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Payments {
    private static final BigDecimal TEN = BigDecimal.TEN;

    private final BackendServer server;
    public final JsonObject seed;
    private int sequence;

    Payments(BackendServer server) {
        this.server = server;
        seed = server.seed("payments");
        server.handle("/cashier/member/get-member-info", this::memberInfo);
        server.handle("/cashier/member/count-need-pay", this::countNeedPay);
        server.handle("/cashier/trade/pay", r -> barPay(r, "pay"));
        server.handle("/cashier/recharge/barpay-for-recharge", r -> barPay(r, "recharge"));
        server.handle("/cashier/trade/precreate", r -> precreate(r, "pay"));
        server.handle("/cashier/recharge/qrpay-for-recharge", r -> precreate(r, "recharge"));
        server.handle("/cashier/trade/query", r -> query(r, "pay"));
        server.handle("/cashier/recharge/query-for-recharge", r -> query(r, "recharge"));
        server.handle("/cashier/trade/charge", r -> charge(r, "pay"));
        server.handle("/cashier/recharge/cash-pay-for-recharge", r -> charge(r, "recharge"));
        server.handle("/cashier/trade/union-pay", r -> unionPay(r, "pay"));
        server.handle("/cashier/recharge/union-pay-for-recharge", r -> unionPay(r, "recharge"));
        server.handle("/cashier/trade/balance-pay", this::balancePay);
        server.handle("/cashier/recharge/recharge-activity-list", this::activities);
    }

    /** 按手机号或会员卡号找会员，没有则为 null */
    public JsonObject member(String code) {
        for (JsonElement element : seed.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (member.get("account").getAsString().equals(code) || member.get("member_code").getAsString().equals(code)) {
                return member;
            }
        }
        return null;
    }

    /** 顾客在钱包里确认付款（输入密码或扫了二维码）：订单成交 */
    public synchronized void customerPays(String orderNo) {
        JsonObject order = server.trades.find(orderNo);
        if (!order.has("pay_type")) {
            // 扫二维码的顾客用第一个钱包付款
            JsonObject wallet = seed.getAsJsonArray("wallets").get(0).getAsJsonObject();
            order.addProperty("pay_type", wallet.get("pay_type").getAsString());
            order.addProperty("pay_channel", wallet.get("pay_channel").getAsString());
        }
        settle(order);
    }

    /** 顾客在钱包里取消付款 */
    public synchronized void customerDeclines(String orderNo) {
        fail(server.trades.find(orderNo), "用户取消支付");
    }

    // ---- 会员与优惠 ----

    /** 会员信息：code 可以是手机号、会员卡号或优惠券代码 */
    private Object memberInfo(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        String code = request.params.getOrDefault("code", "");
        JsonObject member = member(code);
        String inputType = "member_code";
        if (member == null) {
            for (JsonElement element : seed.getAsJsonArray("members")) {
                if (coupon(element.getAsJsonObject(), "code", code) != null) {
                    member = element.getAsJsonObject();
                    inputType = "coupon_code";
                }
            }
        }
        if (member == null) {
            throw new BackendServer.ApiError(1, "未查询到该会员或优惠券");
        }
        JsonObject info = member.deepCopy();
        info.remove("coupons");
        JsonObject result = new JsonObject();
        result.addProperty("input_code", code);
        result.addProperty("input_type", inputType);
        result.add("member_info", info);
        result.add("coupon_list", member.getAsJsonArray("coupons").deepCopy());
        return result;
    }

    /** 计算应付金额：优惠券与会员折扣只作用于可打折的部分 */
    private Object countNeedPay(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        String code = request.params.get("code");
        JsonObject price = price(request.params.get("order_money"), request.params.get("undiscountable_money"),
                code == null ? null : member(code), code != null, request.params.get("coupon_id_list"));
        JsonObject result = new JsonObject();
        result.add("discount_money", price.get("discount_money"));
        result.add("pay_money", price.get("pay_money"));
        result.add("disable_coupon", price.get("disable_coupon"));
        result.add("can_use_member_discount", price.get("can_use_member_discount"));
        return result;
    }

    /**
     * 订单金额减去不打折金额为可打折金额：先用优惠券（CASH、GIFT 减 reduce_cost，DISCOUNT 按 discount 折），
     * 再按会员折扣打折，不低于 0；未达到 least_cost 的优惠券不可用。
     */
    private JsonObject price(String orderMoney, String undiscountable, JsonObject member, boolean memberDiscount,
                             String couponIds) throws BackendServer.ApiError {
        BigDecimal total = money(orderMoney, "order_money");
        BigDecimal fixed = undiscountable == null || undiscountable.isEmpty() ? BigDecimal.ZERO : money(undiscountable, "undiscountable_money");
        BigDecimal discountable = total.subtract(fixed);
        if (discountable.signum() < 0) {
            throw new BackendServer.ApiError(1, "不打折金额不能大于订单金额");
        }
        // 不可用的券：所有会员的券里门槛高于可打折金额的（App 只在勾选会员时才带会员码）
        List<String> disabled = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("members")) {
            for (JsonElement coupon : element.getAsJsonObject().getAsJsonArray("coupons")) {
                if (discountable.compareTo(new BigDecimal(coupon.getAsJsonObject().get("least_cost").getAsString())) < 0) {
                    disabled.add(coupon.getAsJsonObject().get("code").getAsString());
                }
            }
        }
        BigDecimal afterCoupons = discountable;
        if (couponIds != null && !couponIds.isEmpty()) {
            for (String id : couponIds.split(",")) {
                JsonObject coupon = null;
                for (JsonElement element : seed.getAsJsonArray("members")) {
                    coupon = coupon == null ? coupon(element.getAsJsonObject(), "id", id) : coupon;
                }
                if (coupon == null) {
                    throw new BackendServer.ApiError(1, "优惠券不存在或已使用");
                }
                if (disabled.contains(coupon.get("code").getAsString())) {
                    throw new BackendServer.ApiError(1, "优惠券未达到使用条件");
                }
                if (coupon.get("type").getAsString().equals("DISCOUNT")) {
                    afterCoupons = afterCoupons.multiply(new BigDecimal(coupon.get("discount").getAsString())).divide(TEN);
                } else {
                    afterCoupons = afterCoupons.subtract(new BigDecimal(coupon.get("reduce_cost").getAsString())).max(BigDecimal.ZERO);
                }
            }
        }
        afterCoupons = afterCoupons.setScale(2, RoundingMode.HALF_UP);
        BigDecimal after = afterCoupons;
        boolean canUseMemberDiscount = member != null && new BigDecimal(member.get("member_discount").getAsString()).compareTo(TEN) < 0;
        if (memberDiscount && canUseMemberDiscount) {
            after = after.multiply(new BigDecimal(member.get("member_discount").getAsString())).divide(TEN)
                    .setScale(2, RoundingMode.HALF_UP);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_money", format(total));
        result.addProperty("undiscount_money", format(fixed));
        result.addProperty("coupon_money", format(discountable.subtract(afterCoupons)));
        result.addProperty("member_discount_money", format(afterCoupons.subtract(after)));
        result.addProperty("discount_money", format(discountable.subtract(after)));
        result.addProperty("pay_money", format(after.add(fixed)));
        result.addProperty("disable_coupon", String.join(",", disabled));
        result.addProperty("can_use_member_discount", String.valueOf(canUseMemberDiscount));
        return result;
    }

    private static JsonObject coupon(JsonObject member, String field, String value) {
        for (JsonElement element : member.getAsJsonArray("coupons")) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object activities(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        return seed.getAsJsonArray("recharge_activities");
    }

    // ---- 下单 ----

    /** 顾客出示付款码：前缀对应的钱包决定成功、失败，或超过免密额度时等顾客确认 */
    private Object barPay(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        JsonObject order = newOrder(request, orderType);
        String authCode = request.params.getOrDefault("auth_code", "");
        JsonObject wallet = null;
        for (JsonElement element : seed.getAsJsonArray("wallets")) {
            if (authCode.matches("\\d{16,20}") && authCode.startsWith(element.getAsJsonObject().get("prefix").getAsString())) {
                wallet = element.getAsJsonObject();
            }
        }
        if (wallet == null) {
            fail(order, "付款码无效，请顾客刷新付款码");
        } else {
            order.addProperty("pay_type", wallet.get("pay_type").getAsString());
            order.addProperty("pay_channel", wallet.get("pay_channel").getAsString());
            if (new BigDecimal(order.get("pay_money").getAsString()).compareTo(new BigDecimal(wallet.get("password_free_limit").getAsString())) > 0) {
                order.addProperty("third_msg", "等待用户输入密码");
            } else {
                settle(order);
            }
        }
        return order;
    }

    /** 收款二维码：订单等顾客扫码付款 */
    private Object precreate(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        JsonObject order = newOrder(request, orderType);
        order.addProperty("qr_code", "qinguanjia://pay?order_no=" + order.get("order_no").getAsString());
        return order;
    }

    /** 现金（pay_channel 4）或银联记账（pay_channel 3）：记账即成交 */
    private Object charge(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        String channel = request.params.getOrDefault("pay_channel", "");
        if (!channel.equals("3") && !channel.equals("4")) {
            throw new BackendServer.ApiError(1, "参数错误：pay_channel");
        }
        JsonObject order = newOrder(request, orderType);
        order.addProperty("pay_channel", channel);
        order.addProperty("pay_type", channel.equals("4") ? "现金" : "银联记账");
        settle(order);
        return order;
    }

    /** 银联刷卡下单：订单等刷卡终端付款，回答终端要用的合作方参数与分为单位的金额 */
    private Object unionPay(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        JsonObject order = newOrder(request, orderType);
        order.addProperty("pay_channel", "3");
        order.addProperty("pay_type", "银行卡");
        JsonObject result = seed.getAsJsonObject("unionpay").deepCopy();
        result.add("order_no", order.get("order_no"));
        result.addProperty("notify_url", server.pos.notifyUrl());
        result.addProperty("order_money", Pos.fen(order));
        return result;
    }

    /** 刷卡用的合作方参数 */
    JsonObject unionpay() {
        return seed.getAsJsonObject("unionpay");
    }

    /** 会员余额付款（pay_channel 5）：余额够即成交，不够则失败 */
    private Object balancePay(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject order = newOrder(request, "pay");
        order.addProperty("pay_channel", "5");
        order.addProperty("pay_type", "会员储值");
        JsonObject member = order.has("code") ? member(order.get("code").getAsString()) : null;
        if (member == null) {
            fail(order, "请先选择会员");
        } else if (new BigDecimal(member.get("balance").getAsString()).compareTo(new BigDecimal(order.get("pay_money").getAsString())) < 0) {
            fail(order, "会员余额不足");
        } else {
            settle(order);
        }
        return order;
    }

    private Object query(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        JsonObject order = server.trades.find(request.params.getOrDefault("order_no", ""));
        if (order == null || !order.get("order_type").getAsString().equals(orderType)) {
            throw new BackendServer.ApiError(1, "订单不存在");
        }
        return order;
    }

    /**
     * 新订单（待支付），记进 trades。收款：按 total_amount 等参数算好优惠；储值：按活动或 recharge_money 定金额。
     */
    private JsonObject newOrder(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        JsonObject employee = server.accounts.requireLogin(request);
        JsonObject order;
        JsonObject member;
        if (orderType.equals("pay")) {
            String code = request.params.get("code");
            member = code == null ? null : member(code);
            order = price(request.params.get("total_amount"), request.params.get("undiscount_amount"), member,
                    "1".equals(request.params.get("if_member_discount")), request.params.get("coupon_id_list"));
            order.remove("disable_coupon");
            order.remove("can_use_member_discount");
            if (request.params.containsKey("coupon_id_list")) {
                order.addProperty("coupon_id_list", request.params.get("coupon_id_list"));
            }
        } else {
            member = member(request.params.getOrDefault("account", ""));
            if (member == null) {
                throw new BackendServer.ApiError(1, "该会员不存在");
            }
            order = new JsonObject();
            String activityId = request.params.get("activity_id");
            BigDecimal amount;
            if (activityId != null) {
                JsonObject activity = activity(activityId);
                amount = new BigDecimal(activity.get("recharge_money").getAsString());
                order.addProperty("activity_name", activity.get("activity_name").getAsString());
                order.addProperty("tips", activity.get("tips").getAsString());
                order.addProperty("give_money", activity.get("give_money").getAsString());
            } else {
                amount = money(request.params.get("recharge_money"), "recharge_money");
            }
            order.addProperty("total_money", format(amount));
            order.addProperty("pay_money", format(amount));
        }
        order.addProperty("order_no", (orderType.equals("pay") ? "P" : "R") + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", ++sequence));
        order.addProperty("order_type", orderType);
        order.addProperty("receipt_fee", order.get("pay_money").getAsString());
        order.addProperty("merchant_name", seed.get("merchant_name").getAsString());
        order.addProperty("store_name", employee.get("store_name").getAsString());
        order.addProperty("employee_id", employee.get("employee_id").getAsString());
        order.addProperty("employee_name", employee.get("employee").getAsString());
        order.addProperty("terminal_sn", request.headers.getOrDefault("terminal-sn", ""));
        order.addProperty("create_time", now());
        order.addProperty("third_code", "INPROCESS");
        order.addProperty("order_status", "待支付");
        if (member != null) {
            order.addProperty("if_user_show", "1");
            order.addProperty("code", member.get("account").getAsString());
            order.addProperty("user_name", member.get("user_name").getAsString());
            order.addProperty("avatar", member.get("avatar").getAsString());
            order.addProperty("member_level", member.get("member_level").getAsString());
        }
        server.trades.add(order);
        return order;
    }

    private JsonObject activity(String id) throws BackendServer.ApiError {
        for (JsonElement element : seed.getAsJsonArray("recharge_activities")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id) && !id.equals("0")) {
                return element.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError(1, "储值活动不存在");
    }

    /** 成交：储值加到会员余额（含活动赠送），余额付款从余额扣除，用掉的优惠券从会员处去掉 */
    void settle(JsonObject order) {
        order.addProperty("third_code", "SUCCESS");
        order.addProperty("third_msg", "支付成功");
        order.addProperty("order_status", "支付成功");
        order.addProperty("pay_time", now());
        if (order.get("order_type").getAsString().equals("pay")) {
            order.addProperty("refund_status", "OPEN"); // 收款成交后可以退款
        }
        order.addProperty("trade_no", "4200" + order.get("order_no").getAsString().substring(1));
        if (order.has("coupon_id_list")) {
            for (String id : order.get("coupon_id_list").getAsString().split(",")) {
                for (JsonElement holder : seed.getAsJsonArray("members")) {
                    holder.getAsJsonObject().getAsJsonArray("coupons").remove(coupon(holder.getAsJsonObject(), "id", id));
                }
            }
        }
        JsonObject member = order.has("code") ? member(order.get("code").getAsString()) : null;
        if (member == null) {
            return;
        }
        BigDecimal balance = new BigDecimal(member.get("balance").getAsString());
        BigDecimal paid = new BigDecimal(order.get("pay_money").getAsString());
        if (order.get("order_type").getAsString().equals("recharge")) {
            balance = balance.add(paid).add(new BigDecimal(order.has("give_money") ? order.get("give_money").getAsString() : "0"));
        } else if (order.get("pay_channel").getAsString().equals("5")) {
            balance = balance.subtract(paid);
        }
        member.addProperty("balance", format(balance));
    }

    private static void fail(JsonObject order, String message) {
        order.addProperty("third_code", "FAIL");
        order.addProperty("third_msg", message);
        order.addProperty("order_status", "支付失败");
    }

    private static BigDecimal money(String value, String name) throws BackendServer.ApiError {
        try {
            BigDecimal money = new BigDecimal(value);
            if (money.signum() < 0) {
                throw new NumberFormatException();
            }
            return money;
        } catch (NumberFormatException | NullPointerException e) {
            throw new BackendServer.ApiError(1, "参数错误：" + name);
        }
    }

    private static String format(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
