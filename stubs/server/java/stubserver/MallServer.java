/*
 * 商城接口的替身（stand-in for the mall API at https://mall-api.shop.example/, HttpUrls.MERCHANYORDER_*）。
 * 订单从 stubs/server/seed/mall.json 读入内存，随后端的 reset() 重建；请求头的 token 按收银后端的会话检查。
 * 代码写全了主机名（没有端口），测试 JVM 把它映射到本机（stubs/server/hosts）：listen() 在 127.0.0.1:443 上用 HTTPS 回答，
 * 证书是给 mall-api.shop.example 的自签名证书（stubs/server/mall-api.p12），测试 JVM 用同一个文件做信任库（pom 的 argLine）。
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MallServer {
    /** 证书库与口令（pom 的 javax.net.ssl.trustStorePassword 用同一个） */
    static final File KEYSTORE = new File(BackendServer.HOME, "mall-api.p12");
    static final char[] PASSWORD = "mallstub".toCharArray();
    /** 订单状态码与 App 显示的文字 */
    static final String[] STATUS_TEXT = {"", "待支付", "待接单", "待发货", "已发货", "已完成", "已取消"};

    /** 商城停机：为 true 时每个请求都回答 HTTP 503 */
    public volatile boolean down;

    private final BackendServer server;
    private final int pageSize;
    /** 全部订单，字段名同 OrderDetailBean（状态另存在 "status"） */
    private final List<JsonObject> orders = new ArrayList<>();

    MallServer(BackendServer server) {
        this.server = server;
        JsonObject seed = server.seed("mall");
        pageSize = seed.get("page_size").getAsInt();
        for (JsonElement element : seed.getAsJsonArray("orders")) {
            orders.add(element.getAsJsonObject());
        }
        server.handle("/merchant-trade/order/list", this::list);
        server.handle("/merchant-trade/order/view", this::view);
        server.handle("/merchant-trade/order/delivery", request -> move(request, "2", "3"));
        server.handle("/merchant-trade/order/ship", request -> move(request, "3", "4"));
        AtomicReference<HttpHandler> listener = listener(false);
        if (listener != null) {
            listener.set(this::answer);
        }
    }

    /** 开始在 443 端口上回答（只有用到商城的测试才开这个端口） */
    public void listen() {
        listener(true).set(this::answer);
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        } else {
            server.dispatch(exchange);
        }
    }

    /** 按 id 找订单，没有则为 null */
    public JsonObject find(String id) {
        for (JsonObject order : orders) {
            if (order.get("id").getAsString().equals(id)) {
                return order;
            }
        }
        return null;
    }

    /**
     * 端口只能开一次，而 Robolectric 的每个沙箱各加载一份这个类：整个 JVM 共用一个监听（存在系统属性里），
     * 它把请求交给最近一次 reset() 或 listen() 的那一个。
     */
    @SuppressWarnings("unchecked")
    private static AtomicReference<HttpHandler> listener(boolean start) {
        synchronized (System.getProperties()) {
            Object shared = System.getProperties().get(MallServer.class.getName());
            if (shared == null && start) {
                AtomicReference<HttpHandler> handler = new AtomicReference<>();
                try (InputStream in = new FileInputStream(KEYSTORE)) {
                    KeyStore keyStore = KeyStore.getInstance("PKCS12");
                    keyStore.load(in, PASSWORD);
                    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    keys.init(keyStore, PASSWORD);
                    // 首选的 TLS 实现：Robolectric 里是它放在第一位的 Conscrypt（在它之后初始化 JDK 自带的 TLS 会失败）
                    SSLContext tls = SSLContext.getInstance("TLS");
                    tls.init(keys.getKeyManagers(), null, null);
                    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(tls));
                    https.createContext("/", exchange -> handler.get().handle(exchange));
                    https.start();
                } catch (IOException | GeneralSecurityException e) {
                    throw new IllegalStateException("商城替身无法在 127.0.0.1:443 上监听", e);
                }
                shared = handler;
                System.getProperties().put(MallServer.class.getName(), shared);
            }
            return (AtomicReference<HttpHandler>) shared;
        }
    }

    /** 某状态的订单，新的在前；page_sign 是上一页最后一单的 id，从它之后接着取 */
    private Object list(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        String status = request.params.get("order_status");
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("status").getAsString().equals(status)) {
                matched.add(0, order);
            }
        }
        int from = 0;
        if (request.params.containsKey("page_sign")) {
            int after = BackendServer.intParam(request, "page_sign");
            while (from < matched.size() && matched.get(from).get("id").getAsInt() >= after) {
                from++;
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject order : matched.subList(from, Math.min(from + pageSize, matched.size()))) {
            JsonObject row = new JsonObject();
            for (String name : new String[]{"id", "order_no", "customer_name", "customer_mobile", "member", "goods"}) {
                row.add(name, order.get(name));
            }
            row.addProperty("total_goods_num", totalNum(order));
            row.addProperty("pay_money", money(order)[1].toPlainString());
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("page_sign", rows.size() == 0 ? "" : rows.get(rows.size() - 1).getAsJsonObject().get("id").getAsString());
        page.addProperty("total", String.valueOf(matched.size()));
        JsonObject result = new JsonObject();
        result.add("page", page);
        result.add("list", rows);
        return result;
    }

    /** 订单详情；没有这个订单时 data 为 null */
    private Object view(BackendServer.Request request) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        JsonObject order = find(request.params.get("id"));
        if (order == null) {
            return null;
        }
        JsonObject detail = order.deepCopy();
        String status = detail.remove("status").getAsString();
        JsonObject orderStatus = new JsonObject();
        orderStatus.addProperty("status", status);
        orderStatus.addProperty("text", STATUS_TEXT[Integer.parseInt(status)]);
        detail.add("order_status", orderStatus);
        detail.addProperty("total_num", totalNum(order));
        BigDecimal[] money = money(order);
        detail.addProperty("goods_money", money[0].toPlainString());
        detail.addProperty("pay_money", money[1].toPlainString());
        return detail;
    }

    /** 接单（待接单 → 待发货）与发货（待发货 → 已发货）：只从 from 状态走到 to 状态 */
    private Object move(BackendServer.Request request, String from, String to) throws BackendServer.ApiError {
        server.accounts.requireLogin(request);
        JsonObject order = find(request.params.get("id"));
        if (order == null) {
            throw new BackendServer.ApiError(1, "该订单不存在");
        }
        if (!order.get("status").getAsString().equals(from)) {
            throw new BackendServer.ApiError(1, "订单" + STATUS_TEXT[Integer.parseInt(order.get("status").getAsString())]
                    + "，不能" + ("2".equals(from) ? "接单" : "发货"));
        }
        order.addProperty("status", to);
        return null;
    }

    private static String totalNum(JsonObject order) {
        int total = 0;
        for (JsonElement goods : order.getAsJsonArray("goods")) {
            total += goods.getAsJsonObject().get("num").getAsInt();
        }
        return String.valueOf(total);
    }

    /** 商品金额与实付金额（商品金额加运费） */
    private static BigDecimal[] money(JsonObject order) {
        BigDecimal goodsMoney = BigDecimal.ZERO.setScale(2);
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            goodsMoney = goodsMoney.add(new BigDecimal(goods.get("price").getAsString()).multiply(new BigDecimal(goods.get("num").getAsString())));
        }
        return new BigDecimal[]{goodsMoney, goodsMoney.add(new BigDecimal(order.get("freight_money").getAsString()))};
    }
}
