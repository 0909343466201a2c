/*
 * 后端的替身（stand-in for the cashier backend at HttpUrls.ENDPOINTURL, which can't be had here）.
 * 只在本机回环地址上监听；各部分（Accounts、Trades、Versions …）的状态从 stubs/server/seed/*.json 读入内存；每个接口做真实的处理。
 * 回答用 BaseEntity 的信封：{"code":0,"msg":"...","data":...}。
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    /** 接口出错时的回答：code 与 msg 原样给 App */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求：查询串与表单参数合在 params 里，headers 的名字是小写 */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
    }

    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** stubs/server 目录：种子数据与下载文件所在 */
    public static final File HOME = new File(System.getProperty("stubs.server.home", "stubs/server"));

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** 各部分的状态，reset() 时按种子重建 */
    public Accounts accounts;
    public Trades trades;
    public Versions versions;
    public Transactions transactions;
    public Payments payments;
    public Pos pos;
    public MallServer mall;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        reset();
        server.start();
    }

    /** 回到种子数据的状态 */
    public synchronized void reset() {
        endpoints.clear();
        accounts = new Accounts(this);
        trades = new Trades(this);
        versions = new Versions(this);
        transactions = new Transactions(this);
        payments = new Payments(this);
        pos = new Pos(this);
        mall = new MallServer(this);
    }

    /** 读 stubs/server/seed/NAME.json */
    JsonObject seed(String name) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(new File(HOME, "seed/" + name + ".json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 登记一个接口：path 以 "/" 开头 */
    void handle(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** App 的服务器地址（Constant.SERVEURL 存的值） */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static int intParam(Request request, String name) throws ApiError {
        try {
            return Integer.parseInt(request.params.get(name));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误：" + name);
        }
    }

    void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            File file = new File(new File(HOME, "files"), new File(path.substring("/download/".length())).getName());
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
            }
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Request request = new Request();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
        JsonObject body = new JsonObject();
        try {
            Object data;
            synchronized (this) {
                data = endpoint.handle(request);
            }
            body.addProperty("code", 0);
            body.addProperty("msg", "success");
            body.add("data", GSON.toJsonTree(data));
        } catch (ApiError e) {
            body.addProperty("code", e.code);
            body.addProperty("msg", e.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
