// Stand-in for cn.jpush.android.api.JPushInterface (JPush Android client, not served; the served jiguang-sdk is a
// server-side REST client). No push server: the stand-in keeps the alias, the tags and the stopped state in its
// own preferences file "jpush" (keys "alias", "tags", "stopped"), so the state survives a restart as the real
// service's does, and answers setAliasAndTags with success (0) on the main thread.
// Members as HomeActivity and UserFragment call them: setAliasAndTags, isPushStopped, stopPush, resumePush; the
// custom-message broadcast (ACTION_MESSAGE_RECEIVED, EXTRA_MESSAGE) as the app's receiver reads it.
// sendMessage (not in the real SDK) is the push server's side: a custom message sent to an alias reaches the
// app, as the real service delivers it, only while push is not stopped and the alias is the one set here.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送服务的接口: 别名和标签、停止和恢复推送
 */
public class JPushInterface {
    private static final String PREFS_NAME = "jpush";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_STOPPED = "stopped";
    /**
     * 收到自定义消息的广播
     */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /**
     * 自定义消息的内容
     */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置别名和标签(替换之前的)，结果在主线程回调，0 表示成功
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        // Null tags throw here; in the JPush client, a null alias or null tags leave that value
        // unchanged.
        prefs(context).edit()
                .putString(KEY_ALIAS, alias)
                .putStringSet(KEY_TAGS, new HashSet<String>(tags))
                .apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always 0 here; the JPush client can also answer failure codes.
                callback.gotResult(0, alias, tags);
            }
        });
    }

    /**
     * 推送是否已停止
     */
    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    /**
     * 停止推送
     */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    /**
     * 恢复推送
     */
    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /**
     * 推送服务器一侧：给别名发一条自定义消息。推送未停止且别名是本机设置的别名时，
     * 以 ACTION_MESSAGE_RECEIVED 广播给本应用，返回是否送达
     */
    public static boolean sendMessage(Context context, String alias, String message) {
        if (isPushStopped(context) || alias == null || !alias.equals(prefs(context).getString(KEY_ALIAS, null))) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }
}
