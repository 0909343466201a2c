/*
 * Tests ChatService's link to the stub chat server through login and logout, a busy state chosen
 * before the first login, heartbeats after the service is destroyed, and reconnecting once the
 * server stops answering. Every test starts with ChatHost.setUp and ends with ChatHost.tearDown.
 * After the app asks for a start or stop, the test itself calls runStartedService or
 * runStoppedService.
 */
package com.example.qinguanjia.chat.service;

import android.app.Application;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.base.net.ApiManager;
import com.example.qinguanjia.chat.ChatHost;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private Application app;
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        chat = ChatHost.setUp();
    }

    @After
    public void tearDown() {
        ChatHost.tearDown();
    }

    /** 登录后开聊天服务：连上服务器，答对 create 的挑战，以登录账号的客服资料登录，存下 service_uid；退出登录则关服务、断连接 */
    @Test
    public void loginConnectsAndLogoutStops() throws Exception {
        ChatHost.loginAgent();
        WebsocketManagement.setOPenChatService(app, true);
        ChatHost.runStartedService();
        AppHost.waitUntil("the agent logged in", () -> ChatHost.AGENT_UID.equals(SharedPreferencesUtils.getString(app, "SERVICESTATEUID", "")));
        assertEquals("在线", ChatHost.state());
        assertEquals("swait", chat.agentStatus(ChatHost.AGENT_UID));
        // Takes the first slogin request the server recorded; get throws if none was sent.
        JsonObject slogin = chat.requests.stream().filter(r -> r.get("type").getAsString().equals("slogin")).findFirst().get();
        assertEquals("客服小张", slogin.get("service_name").getAsString());
        assertEquals("2001", slogin.get("service_store_id").getAsString());

        // Logging out only records a stop request; runStoppedService then destroys the service as
        // the system would.
        ApiManager.getInstance().loginOut();
        ChatHost.runStoppedService();
        AppHost.waitUntil("the connection closed", () -> chat.agentStatus(ChatHost.AGENT_UID) == null && "离线".equals(ChatHost.state()));
        assertFalse(WebsocketManagement.isOPenChatService());
    }

    /** 聊天服务还没开时在弹窗选了忙碌：第一次登录（还没存过 service_uid）后即以忙碌上报 */
    @Test
    public void presetBusySentOnFirstLogin() throws Exception {
        ChatHost.loginAgent();
        // Written before the service starts; the expected server status is sbusy rather than the
        // swait seen in the login test.
        SharedPreferencesUtils.saveString(app, "SERVICESTATESETP", "忙碌");
        WebsocketManagement.setOPenChatService(app, true);
        ChatHost.runStartedService();
        AppHost.waitUntil("busy", () -> "sbusy".equals(chat.agentStatus(ChatHost.AGENT_UID)) && "忙碌".equals(ChatHost.state()));
    }

    /** 聊天开着时服务被系统销毁：它的心跳任务也停了（15 秒后不再记下心跳时间） */
    @Test
    public void destroyedServiceStopsItsHeartbeat() throws Exception {
        ChatHost.onlineAgent();
        // tearDown stands in for the system destroying the service and leaves the controller null,
        // so the @After call finds nothing to destroy.
        ChatHost.tearDown();
        AppHost.waitUntil("the connection closed", () -> chat.agentStatus(ChatHost.AGENT_UID) == null);
        String ping = SharedPreferencesUtils.getString(app, "PING", "");
        Thread.sleep(16000);
        // PING holds the last heartbeat time; 16 seconds covers one 15-second interval, so an
        // unchanged value means no heartbeat ran.
        assertEquals(ping, SharedPreferencesUtils.getString(app, "PING", ""));
    }

    /** 每 15 秒一次心跳，服务器回 pong；连接不再回答时，检查心跳的任务重新连上并登录 */
    @Test
    public void heartbeatAndReconnect() throws Exception {
        ChatHost.onlineAgent();
        // Twenty seconds is one 15-second heartbeat plus slack.
        ChatHost.waitUntil("a ping", 20000, () -> chat.requests.stream().anyMatch(r -> r.get("type").getAsString().equals("ping")));
        // silence stops the server answering; the 90-second wait leaves room for several heartbeat
        // rounds before the new login.
        chat.silence();
        ChatHost.waitUntil("a new login", 90000, () -> chat.agentStatus(ChatHost.AGENT_UID) != null);
        AppHost.waitUntil("online again", () -> "在线".equals(ChatHost.state()));
    }
}
