/*
 * 后端替身的一部分：版本检查与安装包下载（stand-in for the cashier backend's update service）。
 * 种子在 stubs/server/seed/versions.json，安装包在 stubs/server/files/。
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Versions {
    private final BackendServer server;
    private final JsonObject seed;

    Versions(BackendServer server) {
        this.server = server;
        seed = server.seed("versions");
        server.handle("/cashier/home/update-version", this::updateVersion);
    }

    /** 发布一个新版本（相当于后台上传新安装包） */
    public void addVersion(int versionNum, String terminalType, String channel, boolean force, String file) {
        JsonObject version = new JsonObject();
        version.addProperty("version_num", versionNum);
        version.addProperty("terminal_type", terminalType);
        version.addProperty("channel", channel);
        version.addProperty("force", force);
        version.addProperty("file", file);
        seed.getAsJsonArray("versions").add(version);
    }

    /** 版本检查：同一终端类型与渠道下最新的版本比请求的新，就要更新 */
    private Object updateVersion(BackendServer.Request request) throws BackendServer.ApiError {
        int current = BackendServer.intParam(request, "version_num");
        JsonObject newest = null;
        for (JsonElement element : seed.getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            if (version.get("terminal_type").getAsString().equals(request.params.get("terminal_type"))
                    && version.get("channel").getAsString().equals(request.params.get("channel"))
                    && version.get("version_num").getAsInt() > current
                    && (newest == null || version.get("version_num").getAsInt() > newest.get("version_num").getAsInt())) {
                newest = version;
            }
        }
        Map<String, String> result = new LinkedHashMap<>();
        if (newest == null) {
            result.put("is_necessaria", "2");
            return result;
        }
        result.put("is_necessaria", "1");
        result.put("is_novatio_necessaria", newest.get("force").getAsBoolean() ? "1" : "2");
        result.put("url", server.url() + "download/" + newest.get("file").getAsString());
        return result;
    }
}
