/*
 * 后端替身的一部分：终端与收银员账号，以及登录后的会话（stand-in for the cashier backend's accounts）。
 * 种子在 stubs/server/seed/accounts.json（密码存 MD5）；会话只在内存里。
 * 接口：激活（激活码换终端编号与密钥）、登录（在已激活的终端上换 token）、修改密码、用户首页。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Accounts {
    /** Constant.TOKENINVALID：登录失效 */
    public static final int TOKEN_INVALID = 10002;

    public final JsonObject seed;
    /** token → 账号 */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** 登录得到的 token → 登录时的终端编号 */
    private final Map<String, String> boundTerminals = new HashMap<>();

    Accounts(BackendServer server) {
        seed = server.seed("accounts");
        server.handle("/cashier/home/activate", this::activate);
        server.handle("/cashier/home/login", this::login);
        server.handle("/cashier/home/update-pwd", this::updatePwd);
        server.handle("/cashier/home/index", this::index);
    }

    /** 按某个字段的值找终端，没有则为 null */
    public JsonObject terminal(String field, String value) {
        for (JsonElement element : seed.getAsJsonArray("terminals")) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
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
        String token = request.headers.getOrDefault("token", "");
        JsonObject account = sessions.get(token);
        // 登录得到的 token 只在登录时的终端上有效
        String terminalSn = boundTerminals.get(token);
        if (account == null || terminalSn != null && !terminalSn.equals(request.headers.get("terminal-sn"))) {
            throw new BackendServer.ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return account;
    }

    /** 激活：激活码对上一台终端，记下终端类型与系统信息，回答终端编号与密钥 */
    private Object activate(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject terminal = terminal("activation_code", request.params.getOrDefault("activation_code", ""));
        if (terminal == null) {
            throw new BackendServer.ApiError(1, "激活码错误");
        }
        terminal.addProperty("terminal_type", request.params.get("terminal_type"));
        terminal.addProperty("os_info", request.params.get("os_info"));
        Map<String, String> result = new LinkedHashMap<>();
        result.put("terminal_sn", terminal.get("terminal_sn").getAsString());
        result.put("terminal_key", terminal.get("terminal_key").getAsString());
        return result;
    }

    /** 登录：请求头的终端编号与密钥要对，账号与 MD5 密码要对；新 token 替换这个账号之前的会话 */
    private synchronized Object login(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject terminal = terminal("terminal_sn", request.headers.getOrDefault("terminal-sn", ""));
        if (terminal == null || !terminal.get("terminal_key").getAsString().equals(request.headers.get("terminal-key"))) {
            throw new BackendServer.ApiError(1, "终端未激活，请先激活");
        }
        JsonObject account = account(request.params.getOrDefault("account", ""));
        if (account == null || !account.get("pwd").getAsString().equals(request.params.get("pwd"))) {
            throw new BackendServer.ApiError(1, "账号或密码错误");
        }
        sessions.values().removeIf(session -> session == account);
        boundTerminals.keySet().retainAll(sessions.keySet());
        String token = openSession(account);
        boundTerminals.put(token, terminal.get("terminal_sn").getAsString());
        Map<String, String> result = new LinkedHashMap<>();
        result.put("token", token);
        result.put("tag", account.get("tag").getAsString());
        for (String field : new String[]{"service_name", "merchant_id", "store_id", "service_id", "service_avatar"}) {
            result.put(field, account.get(field).getAsString());
        }
        return result;
    }

    /** 修改密码：原密码的 MD5 要对，两次新密码要一样 */
    private Object updatePwd(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject account = requireLogin(request);
        if (!account.get("pwd").getAsString().equals(request.params.get("old_pwd"))) {
            throw new BackendServer.ApiError(1, "原始密码错误");
        }
        String newPwd = request.params.getOrDefault("new_pwd", "");
        if (newPwd.isEmpty() || !newPwd.equals(request.params.get("confirm_pwd"))) {
            throw new BackendServer.ApiError(1, "两次输入的新密码不一致");
        }
        account.addProperty("pwd", newPwd);
        return new JsonObject();
    }

    /** 用户首页：登录账号的门店、分店、店员与客服信息（UserBean 的字段） */
    private Object index(BackendServer.Request request) throws BackendServer.ApiError {
        JsonObject account = requireLogin(request);
        Map<String, String> result = new LinkedHashMap<>();
        for (String field : new String[]{"store_name", "branch_name", "employee", "service_name", "merchant_id", "store_id",
                "service_id", "service_avatar"}) {
            result.put(field, account.get(field).getAsString());
        }
        return result;
    }
}
