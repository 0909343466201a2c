/*
 * Shared test infrastructure: a stub backend and chat server started on first use and kept for the
 * rest of the test process, a login helper, and helpers that wait for asynchronous work. loginAs
 * writes the terminal serial, terminal key and a session token from the backend's seed data into
 * the app's preferences through SharedPreferencesUtils. waitUntil is the core waiting loop: it
 * runs the main looper's queued messages, checks a condition, and sleeps so background threads can
 * make progress; click and settle rely on the same looper idling.
 */
package com.example.qinguanjia;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.ChatServer;
import stubserver.MallServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 测试的宿主：本机的替身后端，以及等待主线程与后台线程的工作完成 */
public final class AppHost {
    /**
     * One instance per process; backend() creates it and PosTest resets it before each test.
     */
    private static BackendServer backend;
    private static ChatServer chat;

    private AppHost() {
    }

    /** 替身后端，整个测试进程只起一个 */
    public static synchronized BackendServer backend() {
        try {
            if (backend == null) {
                backend = new BackendServer(0);
            }
            return backend;
        } catch (IOException e) {
            // IOException is rethrown unchecked so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** 替身聊天服务器（chat.example:9091），整个测试进程只起一个 */
    public static synchronized ChatServer chat() throws Exception {
        // Created on the first call and returned as-is afterwards.
        return chat != null ? chat : (chat = new ChatServer());
    }
    /** 商城接口的替身（https://mall-api.shop.example，本机 443 端口），随后端的 reset() 回到种子 */
    public static MallServer mall() { backend().mall.listen(); return backend().mall; }

    /** 已激活的终端上，这个账号已经登录：把激活与登录存下的值存进配置 */
    public static void loginAs(String account) {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the first terminal in the seed data.
        JsonObject terminal = backend().accounts.seed.getAsJsonArray("terminals").get(0).getAsJsonObject();
        SharedPreferencesUtils.saveString(context, "terminal_sn", terminal.get("terminal_sn").getAsString());
        SharedPreferencesUtils.saveString(context, "terminal_key", terminal.get("terminal_key").getAsString());
        // The token comes from opening a session for the named account, so later requests are
        // accepted as that account.
        SharedPreferencesUtils.saveString(context, "token", backend().accounts.openSession(backend().accounts.account(account)));
    }

    /** 像人一样点一下：ButterKnife 的防连点要等主线程跑过一轮才放开下一次点击（它的开关是静态的，跨页面、跨测试） */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让主线程处理一秒钟的消息：同时发出的其他请求的回答都到了 */
    public static void settle() {
        // The condition becomes true after one second, well inside waitUntil's 15-second limit, so
        // settle only lets the looper run and never fails.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("the other answers", () -> System.currentTimeMillis() > end);
    }

    /** 一边让主线程处理消息，一边等条件成立 */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 15 s; the looper is idled before each check so the condition
        // sees results that background threads posted to the main thread.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of discarding it.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws an AssertionError that names what was awaited.
        fail("timed out waiting for " + what);
    }
}
