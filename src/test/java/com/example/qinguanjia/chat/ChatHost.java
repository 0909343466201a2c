/*
 * Gives chat tests one order to follow. setUp resets the server and the app's statics, loginAgent
 * and startChat bring the agent online, open and openChat build screens, and tearDown closes them
 * and destroys any service left running. Robolectric only records start and stop requests, so
 * runStartedService and runStoppedService play the system's part: they create or destroy
 * ChatService from the recorded request and set the running-service list that the ActivityManager
 * shadow reports. The server, the service controller and the opened screens are static, so
 * tearDown must run after every test.
 */
package com.example.qinguanjia.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.chat.constant.ConstantChat;
import com.example.qinguanjia.chat.greendao.management.MessageDaoManagement;
import com.example.qinguanjia.chat.greendao.management.UserDaoManagement;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.qinguanjia.chat.service.ChatService;
import com.example.qinguanjia.chat.view.MessageActivity;
import com.example.qinguanjia.chat.web_socket.EasyWebsocketClient;
import com.example.qinguanjia.chat.web_socket.Status;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ChatServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 聊天测试的宿主：替身聊天服务器，系统一侧的服务启停（Robolectric 只记下 startService/stopService），
 * 以及测试之间要清掉的静态状态（连接单例、按客服 uid 缓存的 DAO、前台会话）。
 */
public final class ChatHost {
    /**
     * Uid the agent is expected to log in as; startChat waits until SERVICESTATEUID holds this
     * value.
     */
    public static final String AGENT_UID = "s4001";
    public static final String CUSTOMER = "c5001";
    /**
     * Set by setUp; startChat reads it, so setUp must come first.
     */
    private static ChatServer chat;
    /**
     * Non-null only between runStartedService and either runStoppedService or tearDown.
     */
    private static ServiceController<ChatService> service;
    /**
     * Screens built by open that are still live; close removes them and tearDown closes the rest.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private ChatHost() {
    }

    /** 每个测试之前：服务器回到种子，上个测试的连接已关，静态缓存清空 */
    public static ChatServer setUp() throws Exception {
        chat = AppHost.chat();
        chat.reset();
        // The last test's socket may still be shutting down, so this waits up to 15 seconds until
        // the client is neither CONNECTED nor CONNECTING before the statics are cleared.
        waitUntil("the last connection closed", 15000,
                () -> EasyWebsocketClient.mStatus != Status.CONNECTED && EasyWebsocketClient.mStatus != Status.CONNECTING);
        // Nulling these keeps the last test's DAOs and open conversation out of this one.
        MessageDaoManagement.mMessageDao = null;
        UserDaoManagement.mUserDao = null;
        ConstantChat.ISCUSTOMERID = null;
        ConstantChat.ISCUSTOMERIDLIT = null;
        return chat;
    }

    /** 收银员 cashier01 已登录：登录存下的客服资料（service_* 字段）也在配置里，如 LoginFragment 所存 */
    public static void loginAgent() throws Exception {
        // The account's service_* fields are copied to the keys the login screen writes; a field
        // missing from the stub account makes get return null and the chained call throw.
        AppHost.loginAs("cashier01");
        JsonObject account = AppHost.backend().accounts.account("cashier01");
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveString(context, "SERVICE_NAME", account.get("service_name").getAsString());
        SharedPreferencesUtils.saveString(context, "SERVICE_MERCHANT_ID", account.get("merchant_id").getAsString());
        SharedPreferencesUtils.saveString(context, "SERVICE_STORE_ID", account.get("store_id").getAsString());
        SharedPreferencesUtils.saveString(context, "SERVICE_ID", account.get("service_id").getAsString());
        SharedPreferencesUtils.saveString(context, "SERVICE_AVATAR", account.get("service_avatar").getAsString());
    }

    /** 已登录的客服，聊天服务已开、已连上并登录了聊天服务器 */
    public static void onlineAgent() throws Exception {
        loginAgent();
        startChat();
    }

    /** 如登录后那样开聊天服务，等它连上并登录 */
    public static void startChat() {
        // runStartedService fails the test unless this call leaves a ChatService start request
        // behind.
        WebsocketManagement.setOPenChatService(RuntimeEnvironment.getApplication(), true);
        runStartedService();
        // All three must hold together: the saved state is 在线, the server has a status for the
        // agent, and SERVICESTATEUID equals AGENT_UID.
        AppHost.waitUntil("the agent online", () -> "在线".equals(state()) && chat.agentStatus(AGENT_UID) != null
                && AGENT_UID.equals(SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "SERVICESTATEUID", "")));
    }

    /** 系统一侧：App 请求启动的聊天服务照 Android 的做法建起来，并算作在运行 */
    public static void runStartedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do { // App 启动时绑定商米打印服务，Robolectric 也把它记为启动的服务
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && intent.getComponent() == null);
        // Only the first request with a component is checked; if it is not ChatService, the test
        // fails.
        if (intent == null || !ChatService.class.getName().equals(intent.getComponent().getClassName())) {
            fail("the app did not start the chat service");
        }
        // create, then onStartCommand with flags 0 and start id 1, as for a first start.
        service = Robolectric.buildService(ChatService.class, intent).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ChatService.class);
        // The running list is replaced, not added to, so ChatService is the only service the app
        // sees running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** 系统一侧：App 请求停止的聊天服务照 Android 的做法销毁 */
    public static void runStoppedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStoppedService();
        // A null controller means no runStartedService came first; fail throws, so destroy is
        // never reached in either case.
        if (intent == null || service == null) {
            fail("the app did not stop the chat service");
        }
        service.destroy();
        service = null;
        // An empty list lets the app see the service as gone.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
    }

    /** 打开一个页面（测试结束时关掉，免得它还在事件总线上） */
    public static <T extends Activity> ActivityController<T> open(Class<T> activity, Intent intent) {
        // setup carries the activity through create, start, postCreate, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** 关掉用 open 打开的页面 */
    public static void close(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        opened.remove(controller);
    }

    /** 像会话列表那样打开和这个顾客的聊天 */
    public static ActivityController<MessageActivity> openChat(String name, String customerUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        intent.putExtra("userName", name);
        intent.putExtra("userAvatar", "");
        intent.putExtra("customer_uid", customerUid);
        return open(MessageActivity.class, intent);
    }

    /** 每个测试之后：关掉打开的页面与还在的聊天服务 */
    public static void tearDown() {
        // Iterates over a copy because close removes entries from opened.
        for (ActivityController<?> controller : new ArrayList<>(opened)) {
            close(controller);
        }
        if (service != null) {
            // A service still running is destroyed here without any stop request from the app.
            service.destroy();
            service = null;
        }
    }

    /** 配置里的接待状态 */
    public static String state() {
        // Reads 离线 when the key was never written.
        return SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "SERVICESTATE", "离线");
    }

    /** 同 AppHost.waitUntil，但等得更久（心跳按真实的 15/20 秒走） */
    public static void waitUntil(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        // Wall-clock time, not looper time: each round idles the main looper, checks, then sleeps
        // 20 ms so other threads can progress; 15000 ms allows at most about 750 rounds before the
        // test fails.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
