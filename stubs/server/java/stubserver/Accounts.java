/*
 * 后端替身的一部分：终端与收银员账号，以及登录后的会话（stand-in for the cashier backend's accounts）。
 * 种子在 stubs/server/seed/accounts.json；会话只在内存里。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Accounts {
    /** Constant.TOKENINVALID：登录失效 */
    public static final int TOKEN_INVALID = 10002;

    public final JsonObject seed;
    /** token → 账号 */
    final Map<String, JsonObject> sessions = new HashMap<>();

    Accounts(BackendServer server) {
        seed = server.seed("accounts");
    }

    /** 按账号名找账号，没有则为 null */
    public JsonObject account(String name) {
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("account").getAsString().equals(name)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** 给账号开一个会话，返回 token */
    public synchronized String openSession(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    /** 请求头里的 token 对应的账号；没有登录或已失效时回答 10002 */
    public synchronized JsonObject requireLogin(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject account = sessions.get(request.headers.getOrDefault("token", ""));
        if (account == null) {
            throw new BackendServer.ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return account;
    }
}
