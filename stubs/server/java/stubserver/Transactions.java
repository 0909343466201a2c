/*
 * 后端替身的一部分：交易明细、储值明细、订单详情、退款、交易汇总与筛选条件
 * （stand-in for the cashier backend's trade query and refund service）。
 * 都从 server.trades 里记下的订单算出：订单的 order_type 为 "pay"（收款）或 "recharge"（充值）；
 * 交易明细每笔收款一行，每次退款另一行，按时间从新到旧，page_sign 是上一页最后一行的标记。
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Transactions {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private final BackendServer server;
    private final String merchantName;

    Transactions(BackendServer server) {
        this.server = server;
        merchantName = str(server.seed("trades"), "merchant_name");
        server.handle("/cashier/trade/trade-list", request -> page(request, rows(request, "pay")));
        server.handle("/cashier/recharge/recharge-order-list", request -> page(request, rows(request, "recharge")));
        server.handle("/cashier/trade/trade-view", request -> view(request, "pay"));
        server.handle("/cashier/recharge/recharge-order-detail", request -> view(request, "recharge"));
        server.handle("/cashier/trade/refund", this::refund);
        server.handle("/cashier/trade/refund-query", this::refundQuery);
        server.handle("/cashier/data/trade-summary", this::summary);
        server.handle("/cashier/data/screen-list", this::screenList);
    }

    /** 列表的一行（DetailBean.OrderListBean 的字段），key 是它的分页标记，signed 是计入当天合计的金额 */
    private static final class Row {
        final JsonObject json = new JsonObject();
        String key;
        String time;
        String employee;
        BigDecimal signed;
    }

    /** 登录账号下指定种类的全部行，已按请求的条件筛过，从新到旧 */
    private List<Row> rows(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        Map<String, String> p = request.params;
        Set<String> channels = set(p.get("pay_channel"));
        Set<String> types = set(p.get("trade_type"));
        Set<String> statuses = set(p.get("order_status"));
        Set<String> employees = employeeNames(set(p.get("employee_id")));
        String start = time(p.get("start_time"));
        String end = time(p.get("end_time"));
        List<Row> rows = new ArrayList<>();
        for (JsonObject order : server.trades.all()) {
            if (!orderType.equals(str(order, "order_type")) || (p.get("order_no") != null && !p.get("order_no").equals(str(order, "order_no")))
                    || (channels != null && !channels.contains(str(order, "pay_type")))
                    || (statuses != null && !statuses.contains(str(order, "order_status")))) {
                continue;
            }
            Row paid = row(order, order.get("order_no").getAsString(), str(order, "create_time"), "收款",
                    money(order, "pay_money"), str(order, "order_status"), str(order, "employee_name"));
            rows.add(paid);
            JsonArray refunds = order.has("refund_list") ? order.getAsJsonArray("refund_list") : new JsonArray();
            for (int i = 0; i < refunds.size(); i++) {
                JsonObject refund = refunds.get(i).getAsJsonObject();
                rows.add(row(order, order.get("order_no").getAsString() + "#" + i, str(refund, "refund_time"), "退款",
                        money(refund, "refund_money").negate(), "退款成功", str(refund, "employee_name")));
            }
        }
        rows.removeIf(row -> (types != null && !types.contains(row.json.get("trade_type").getAsString()))
                || (employees != null && !employees.contains(row.employee))
                || (start != null && row.time.compareTo(start) < 0) || (end != null && row.time.compareTo(end) > 0));
        rows.sort((a, b) -> b.time.compareTo(a.time));
        Map<String, BigDecimal> days = new LinkedHashMap<>();
        for (Row row : rows) {
            days.merge(row.time.substring(0, 10), row.signed, BigDecimal::add);
        }
        for (Row row : rows) {
            row.json.addProperty("total_money", days.get(row.time.substring(0, 10)).setScale(2).toPlainString());
        }
        return rows;
    }

    private static Row row(JsonObject order, String key, String time, String type, BigDecimal money, String status, String employee) {
        Row row = new Row();
        row.key = key;
        row.time = time;
        row.employee = employee;
        row.signed = money;
        row.json.addProperty("order_no", order.get("order_no").getAsString());
        row.json.addProperty("date", time.substring(0, 10));
        row.json.addProperty("time", time.substring(11, 16));
        row.json.addProperty("img", str(order, "img"));
        row.json.addProperty("pay_channel", str(order, "pay_type"));
        row.json.addProperty("trade_type", type);
        row.json.addProperty("money", money.setScale(2).toPlainString());
        row.json.addProperty("order_status", status);
        row.json.addProperty("activity_title", str(order, "activity_name"));
        row.json.addProperty("member_name", str(order, "user_name"));
        row.json.addProperty("member_account", str(order, "code"));
        return row;
    }

    /** 一页（DetailBean）：page_sign 之后的 page_size 行；pageSign 为这一页最后一行的标记 */
    private Object page(BackendServer.Request request, List<Row> rows) throws BackendServer.ApiError {
        int size = request.params.containsKey("page_size") ? BackendServer.intParam(request, "page_size") : 20;
        int from = 0;
        String sign = request.params.get("page_sign");
        if (sign != null) {
            while (from < rows.size() && !rows.get(from).key.equals(sign)) {
                from++;
            }
            if (from == rows.size()) {
                throw new BackendServer.ApiError(1, "分页标记无效");
            }
            from++;
        }
        JsonArray list = new JsonArray();
        for (Row row : rows.subList(from, Math.min(rows.size(), from + size))) {
            list.add(row.json);
        }
        JsonObject page = new JsonObject();
        page.add("orderList", list);
        if (list.size() > 0) {
            page.addProperty("pageSign", rows.get(from + list.size() - 1).key);
        }
        return page;
    }

    private JsonObject order(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        JsonObject order = server.trades.find(String.valueOf(request.params.get("order_no")));
        if (order == null || (orderType != null && !orderType.equals(str(order, "order_type")))) {
            throw new BackendServer.ApiError(1, "订单不存在");
        }
        return order;
    }

    /** 订单详情（ReceivablesResultBean） */
    private Object view(BackendServer.Request request, String orderType) throws BackendServer.ApiError {
        JsonObject answer = order(request, orderType).deepCopy();
        return answer;
    }

    /**
     * 退款：先查可退金额；账号设了管理员密码而请求没带时答 verify_result=need，带了就核对；
     * 通过后记进订单的 refund_list，减少剩余实收 receipt_fee，改订单状态，回答这次退款
     */
    private Object refund(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject account = server.accounts.requireLogin(request);
        JsonObject order = order(request, "pay");
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.params.get("refund_money")).setScale(2);
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(1, "退款金额错误");
        }
        BigDecimal left = money(order, "receipt_fee");
        if (!"OPEN".equals(str(order, "refund_status"))) {
            throw new BackendServer.ApiError(1, "该订单不可退款");
        } else if (amount.signum() <= 0 || amount.compareTo(left) > 0) {
            throw new BackendServer.ApiError(1, "退款金额超过可退金额" + left.toPlainString() + "元");
        } else if ("1".equals(str(order, "if_all_refund")) && amount.compareTo(left) != 0) {
            throw new BackendServer.ApiError(1, "该订单只能全额退款");
        }
        String password = str(account, "admin_pwd");
        if (!password.isEmpty() && !request.params.containsKey("admin_pwd")) {
            JsonObject need = new JsonObject();
            need.addProperty("order_no", str(order, "order_no"));
            need.addProperty("verify_result", "need");
            return need;
        } else if (!password.isEmpty() && !password.equals(request.params.get("admin_pwd"))) {
            throw new BackendServer.ApiError(1, "管理员密码错误");
        } else if (server.pos.onTerminal(order)) {
            // 银行卡收款：刷卡终端办完退款、通知到了才记下
            return server.pos.refundOnTerminal(order, amount, str(account, "employee"));
        }
        return withRefund(order, addRefund(order, amount, str(account, "employee")), "SUCCESS");
    }

    /** 记下一次退款：进 refund_list，减少剩余实收 receipt_fee，改订单状态 */
    static JsonObject addRefund(JsonObject order, BigDecimal amount, String employee) {
        JsonObject refund = new JsonObject();
        refund.addProperty("refund_money", amount.toPlainString());
        refund.addProperty("employee_name", employee);
        refund.addProperty("refund_time", new SimpleDateFormat(TIME).format(new Date()));
        if (!order.has("refund_list")) {
            order.add("refund_list", new JsonArray());
        }
        order.getAsJsonArray("refund_list").add(refund);
        BigDecimal left = money(order, "receipt_fee").subtract(amount);
        order.addProperty("receipt_fee", left.toPlainString());
        order.addProperty("order_status", left.signum() == 0 ? "已退款" : "部分退款");
        order.addProperty("refund_status", left.signum() == 0 ? "CLOSE" : "OPEN");
        return refund;
    }

    /** 退款查询：订单记有退款即成功，回答最近的一次 */
    private Object refundQuery(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject order = order(request, "pay");
        JsonArray refunds = order.has("refund_list") ? order.getAsJsonArray("refund_list") : new JsonArray();
        return withRefund(order, refunds.size() == 0 ? new JsonObject() : refunds.get(refunds.size() - 1).getAsJsonObject(),
                refunds.size() == 0 ? "INPROCESS" : "SUCCESS");
    }

    private static JsonObject withRefund(JsonObject order, JsonObject refund, String thirdCode) {
        JsonObject answer = order.deepCopy();
        answer.addProperty("third_code", thirdCode);
        for (Map.Entry<String, JsonElement> field : refund.entrySet()) {
            if (!field.getKey().equals("employee_name")) {
                answer.add(field.getKey(), field.getValue());
            }
        }
        return answer;
    }

    /** 交易汇总（Recharge_Summary_Bean）：按与交易明细相同的条件，合计与各支付方式 */
    private Object summary(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject account = server.accounts.requireLogin(request);
        Map<String, BigDecimal[]> channels = new LinkedHashMap<>();
        BigDecimal[] total = zeros();
        for (Row row : rows(request, "pay")) {
            JsonObject order = server.trades.find(row.json.get("order_no").getAsString());
            BigDecimal[] sum = channels.computeIfAbsent(str(order, "pay_type"), k -> zeros());
            for (BigDecimal[] s : Arrays.asList(sum, total)) {
                if (row.signed.signum() >= 0) {
                    s[0] = s[0].add(BigDecimal.ONE);
                    s[1] = s[1].add(money(order, "total_money"));
                    s[2] = s[2].add(money(order, "total_money").subtract(row.signed));
                } else {
                    s[3] = s[3].add(BigDecimal.ONE);
                    s[4] = s[4].subtract(row.signed);
                }
                s[5] = s[5].add(row.signed);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal[]> channel : channels.entrySet()) {
            JsonObject item = figures(channel.getValue());
            item.addProperty("title", channel.getKey());
            item.addProperty("logo", "");
            list.add(item);
        }
        JsonObject data2 = new JsonObject();
        data2.add("total", figures(total));
        data2.add("list", list);
        JsonObject summary = new JsonObject();
        summary.addProperty("merchant_name", merchantName);
        summary.addProperty("store_name", str(account, "store_name"));
        String start = time(request.params.get("start_time"));
        String end = time(request.params.get("end_time"));
        summary.addProperty("date", (start == null ? "" : start) + " 至 " + (end == null ? "" : end));
        summary.add("data2", data2);
        return summary;
    }

    private static BigDecimal[] zeros() {
        BigDecimal[] sums = new BigDecimal[6];
        Arrays.fill(sums, BigDecimal.ZERO.setScale(2));
        return sums;
    }

    /** 笔数、交易金额、优惠、退款笔数、退款金额、实收 → TotalBeanX / ListBean 的字段 */
    private static JsonObject figures(BigDecimal[] s) {
        JsonObject item = new JsonObject();
        item.addProperty("num", s[0].intValue() + "");
        item.addProperty("pay_money", s[1].toPlainString());
        item.addProperty("discount_money", s[2].toPlainString());
        item.addProperty("refund_num", s[3].intValue() + "");
        item.addProperty("refund_money", s[4].toPlainString());
        item.addProperty("money", s[5].toPlainString());
        return item;
    }

    /** 筛选条件（FiltrateBean）：记下的收款用过的支付方式与订单状态，交易类型，本门店的员工 */
    private Object screenList(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject account = server.accounts.requireLogin(request);
        Set<String> channels = new java.util.LinkedHashSet<>();
        Set<String> statuses = new java.util.LinkedHashSet<>();
        for (JsonObject order : server.trades.all()) {
            if ("pay".equals(str(order, "order_type"))) {
                channels.add(str(order, "pay_type"));
                statuses.add(str(order, "order_status"));
            }
        }
        JsonObject screen = new JsonObject();
        screen.add("payTypeList", options(channels, channels));
        screen.add("transactionTypeList", options(Arrays.asList("收款", "退款"), Arrays.asList("收款", "退款")));
        screen.add("orderTypeList", options(statuses, statuses));
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonElement element : server.accounts.seed.getAsJsonArray("accounts")) {
            if (str(element.getAsJsonObject(), "store_id").equals(str(account, "store_id"))) {
                ids.add(str(element.getAsJsonObject(), "employee_id"));
                names.add(str(element.getAsJsonObject(), "employee"));
            }
        }
        screen.add("personnelList", options(ids, names));
        return screen;
    }

    private static JsonArray options(Iterable<String> ids, Iterable<String> names) {
        JsonArray list = new JsonArray();
        java.util.Iterator<String> name = names.iterator();
        for (String id : ids) {
            JsonObject option = new JsonObject();
            option.addProperty("id", id);
            option.addProperty("name", name.next());
            list.add(option);
        }
        return list;
    }

    /** 员工 id（逗号分隔）→ 员工名；没有条件为 null */
    private Set<String> employeeNames(Set<String> ids) {
        if (ids == null) {
            return null;
        }
        Set<String> names = new HashSet<>();
        for (JsonElement element : server.accounts.seed.getAsJsonArray("accounts")) {
            if (ids.contains(str(element.getAsJsonObject(), "employee_id"))) {
                names.add(str(element.getAsJsonObject(), "employee"));
            }
        }
        return names;
    }

    private static Set<String> set(String value) {
        return value == null || value.isEmpty() ? null : new HashSet<>(Arrays.asList(value.split(",")));
    }

    /** 请求里的时间，日期与时刻之间的空格可有可无（列表的日期标题后直接接 "00:00:00"）；没有为 null */
    private static String time(String value) throws BackendServer.ApiError {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(TIME).format(new SimpleDateFormat("yyyy-MM-ddHH:mm:ss").parse(value.replace(" ", "")));
        } catch (ParseException e) {
            throw new BackendServer.ApiError(1, "时间格式错误：" + value);
        }
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static BigDecimal money(JsonObject object, String name) {
        String value = str(object, name);
        return (value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value)).setScale(2);
    }
}
