/*
 * 客服聊天服务器的替身（stand-in for the customer-service chat server at WebsocketManagement.url, wss://chat.example:9091）.
 * 在 127.0.0.1:9091 上说 TLS（stubs/server/chat.p12 的自签证书，只开 TLSv1.2）之上的 WebSocket（Java-WebSocket 1.3.0 的服务端）。
 * 协议照 App 说的：连上先发 create 挑战，auth 的 token 须是 key 前 5 位的 MD5；slogin 按种子里的客服回 service_uid；
 * sstatus、sgetcustomer、sendmsg（回 sendresult：顾客不在线则失败）、ping（回 pong）。回答把内容放在与 type 同名的键下。
 * 客服、顾客、消息从 stubs/server/seed/chat.json 读入内存；测试用 customerSays(...) 让顾客发消息（客服不在线时等它登录再送），
 * 用 messagesTo(...) 读客服发出的消息，用 silence() 让眼下的连接不再回答（像断了的线路）。
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.SSLSocketChannel2;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class ChatServer extends WebSocketServer {
    public static final int PORT = 9091;
    private static final char[] KEY_PASSWORD = "stubpass".toCharArray();

    /** 一个连接：挑战的 key、是否通过验证、登录的客服、接待状态，silent 时不再回答 */
    private static class Session {
        final String key = UUID.randomUUID().toString().replace("-", "");
        boolean authed;
        JsonObject agent;
        String status;
        boolean silent;
    }

    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    /** 种子：agents、customers、messages（消息在内存里增加） */
    public JsonObject seed;
    /** 收到的每个请求（解析后的 JSON），按到达的顺序 */
    public final List<JsonObject> requests = Collections.synchronizedList(new ArrayList<>());
    private int nextMessageId;

    public ChatServer() throws Exception {
        super(new InetSocketAddress("127.0.0.1", PORT), Collections.<Draft>singletonList(new Draft_17()));
        setWebSocketFactory(new Tls12Factory(sslContext()));
        reset();
        start();
        for (int i = 0; i < 100; i++) {  // 等到端口在听
            try (Socket probe = new Socket("127.0.0.1", PORT)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IOException("chat server did not start on " + PORT);
    }

    /** 回到种子数据的状态，断开所有连接 */
    public synchronized void reset() throws IOException {
        for (WebSocket conn : sessions.keySet()) {
            conn.close();
        }
        sessions.clear();
        requests.clear();
        seed = new JsonParser().parse(new String(Files.readAllBytes(new File(BackendServer.HOME, "seed/chat.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        nextMessageId = 1;
    }

    /** 顾客（种子里的）给他的客服发一条文字消息；客服没有登录时留到登录后再送。返回消息 id */
    public synchronized String customerSays(String customerUid, String text) {
        return customerSends(customerUid, "text", text);
    }

    /** 同上，消息类型 type 为 text（文字）或 img（text 是图片地址） */
    public synchronized String customerSends(String customerUid, String type, String text) {
        JsonObject customer = find("customers", "customer_uid", customerUid);
        JsonObject message = new JsonObject();
        message.addProperty("from_client_uid", customerUid);
        message.addProperty("from_name", customer.get("customer_name").getAsString());
        message.addProperty("to_client_uid", customer.get("service_uid").getAsString());
        message.addProperty("message_id", "m" + nextMessageId++);
        message.addProperty("message_type", type);
        message.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        message.addProperty("context", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        message.addProperty("delivered", false);
        seed.getAsJsonArray("messages").add(message);
        deliver();
        return message.get("message_id").getAsString();
    }

    /** 客服发给这个顾客、已被接受的消息（解码后的文字），按发出的顺序 */
    public synchronized List<String> messagesTo(String customerUid) {
        List<String> texts = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("to_client_uid").getAsString().equals(customerUid)) {
                texts.add(new String(Base64.getDecoder().decode(message.get("context").getAsString()), StandardCharsets.UTF_8));
            }
        }
        return texts;
    }

    /** 种子里的顾客（可改它的 online 等） */
    public synchronized JsonObject customer(String customerUid) {
        return find("customers", "customer_uid", customerUid);
    }

    /** 这个客服登录着（且还回答）的连接的接待状态（swait/sbusy），没有时为 null */
    public synchronized String agentStatus(String serviceUid) {
        for (Session session : sessions.values()) {
            if (!session.silent && session.agent != null && session.agent.get("service_uid").getAsString().equals(serviceUid)) {
                return session.status;
            }
        }
        return null;
    }

    /** 眼下的连接都不再回答（新连接照常） */
    public synchronized void silence() {
        for (Session session : sessions.values()) {
            session.silent = true;
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Session session = new Session();
        sessions.put(conn, session);
        JsonObject create = new JsonObject();
        create.addProperty("status", "0");
        create.addProperty("key", session.key);
        reply(conn, "create", create);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sessions.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        Session session = sessions.get(conn);
        if (session == null || session.silent) {
            return;
        }
        JsonObject request = new JsonParser().parse(text).getAsJsonObject();
        requests.add(request);
        String type = string(request, "type");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        switch (type) {
            case "ping":
                conn.send("pong");
                return;
            case "auth":
                session.authed = md5(session.key.substring(0, 5)).equals(string(request, "token"));
                answer.addProperty("status", session.authed ? "0" : "1");
                break;
            case "slogin":
                JsonObject agent = find("agents", "service_id", string(request, "service_id"));
                if (session.authed && agent != null
                        && agent.get("service_merchant_id").getAsString().equals(string(request, "service_merchant_id"))) {
                    session.agent = agent;
                    session.status = "swait";
                    answer.addProperty("status", "0");
                    answer.addProperty("service_uid", agent.get("service_uid").getAsString());
                } else {
                    answer.addProperty("msg", "客服登录失败");
                }
                reply(conn, type, answer);
                deliver();
                return;
            case "sstatus":
                String status = string(request, "service_status");
                if (loggedIn(session, request) && (status.equals("swait") || status.equals("sbusy"))) {
                    session.status = status;
                    answer.addProperty("status", "0");
                    answer.addProperty("service_status", status);
                }
                break;
            case "sgetcustomer":
                if (loggedIn(session, request)) {
                    JsonArray list = new JsonArray();
                    JsonObject customer = find("customers", "customer_uid", string(request, "customer_uid"));
                    if (customer != null) {
                        JsonObject item = new JsonObject();
                        for (String key : new String[]{"customer_uid", "customer_name", "customer_avatar"}) {
                            item.add(key, customer.get(key));
                        }
                        list.add(item);
                    }
                    answer.addProperty("status", "0");
                    answer.add("customer_list", list);
                }
                break;
            case "sendmsg":
                JsonObject to = find("customers", "customer_uid", string(request, "to_client_uid"));
                if (session.agent != null && to != null && to.get("online").getAsBoolean()) {
                    request.addProperty("from_client_uid", session.agent.get("service_uid").getAsString());
                    request.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
                    request.addProperty("delivered", true);
                    seed.getAsJsonArray("messages").add(request);
                    answer.addProperty("status", "0");
                }
                answer.addProperty("message_id", string(request, "message_id"));
                type = "sendresult";
                break;
            default:
                return;
        }
        reply(conn, type, answer);
    }

    /** 已登录，且请求带的 service_uid 是登录的这个客服的 */
    private static boolean loggedIn(Session session, JsonObject request) {
        return session.agent != null && session.agent.get("service_uid").getAsString().equals(string(request, "service_uid"));
    }

    /** 把还没送出的顾客消息送给登录着的客服 */
    private synchronized void deliver() {
        for (JsonElement element : seed.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("delivered").getAsBoolean()) {
                continue;
            }
            for (Map.Entry<WebSocket, Session> entry : sessions.entrySet()) {
                Session session = entry.getValue();
                if (!session.silent && session.agent != null
                        && session.agent.get("service_uid").getAsString().equals(message.get("to_client_uid").getAsString())) {
                    JsonObject sendmsg = message.deepCopy();
                    sendmsg.remove("delivered");
                    reply(entry.getKey(), "sendmsg", sendmsg);
                    message.addProperty("delivered", true);
                }
            }
        }
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : seed.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void reply(WebSocket conn, String type, JsonObject payload) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add(type, payload);
        conn.send(new Gson().toJson(message));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(BackendServer.HOME, "chat.p12"))) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** 1.3.0 的 SSLSocketChannel2 只稳妥地走 TLSv1.2 的握手；握手前就断开的连接只丢掉它自己 */
    private static class Tls12Factory extends DefaultSSLWebSocketServerFactory {
        Tls12Factory(SSLContext context) {
            super(context);
        }

        @Override
        public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
            SSLEngine engine = sslcontext.createSSLEngine();
            engine.setUseClientMode(false);
            engine.setEnabledProtocols(new String[]{"TLSv1.2"});
            try {
                return new SSLSocketChannel2(channel, engine, exec, key);
            } catch (IOException e) {  // 1.3.0 closes its listening socket when this throws: drop only this connection
                channel.close();
                return channel;
            }
        }
    }
}
