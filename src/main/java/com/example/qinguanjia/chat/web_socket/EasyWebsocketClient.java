/*
 * WebSocket client shared across the process, using TLS. It tracks connection state in the static
 * mStatus and mirrors it into the CAHATSERVICEOPEN preference. connect and connectBlocking set
 * CONNECTING and start a TimeOutThread; onOpen, onClose and onError cancel it, and if it wakes
 * still uncancelled it closes the socket and records TIMEOUT. A normal close and a timeout both
 * drop the singleton, so the next getSingleTon builds a fresh client. Incoming text is handed to
 * WebsocketManagement.receptionMsg, and a close posts an offline EventBus event and stores
 * SERVICESTATE.
 */
package com.example.qinguanjia.chat.web_socket;

import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.chat.event.EventChatMsg;
import com.example.qinguanjia.chat.management.WebsocketManagement;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import java.net.URI;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class EasyWebsocketClient extends WebSocketClient {
    private static EasyWebsocketClient mSingleton;
    private static final String TAG = EasyWebsocketClient.class.getSimpleName();
    /**
     * Static and public, so the state survives when the singleton is replaced: a new instance
     * reports the previous status until connect runs.
     */
    public static Status mStatus = Status.INIT;
    private static final int TIMEOUT = 15000;
    /**
     * Read by TimeOutThread when it starts waiting, so setTimeOut only affects attempts started
     * after it.
     */
    private long timeout = TIMEOUT;
    private TimeOutThread timeOutThread;

    /**
     * 构造函数，私有化
     */
    private EasyWebsocketClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    /**
     * The uri and draft are used only when no instance exists. Later calls return the existing
     * client whatever uri they pass.
     */
    public static EasyWebsocketClient getSingleTon(URI uri) {
        if (mSingleton == null) {
            mSingleton = new EasyWebsocketClient(uri, new Draft_17());
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());//按系统信任的证书校验服务器
                mSingleton.setWebSocketFactory(new DefaultSSLWebSocketClientFactory(sslContext));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSingleton;
    }

    /**
     * 设置WebSocket连接超时时间
     *
     * @param timeout 时间：毫秒
     */
    public void setTimeOut(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 获取WebSocket连接状态
     */
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public void connect() {
        mStatus = Status.CONNECTING;
        onConnecting();
        super.connect();
    }

    @Override
    public boolean connectBlocking() throws InterruptedException {
        mStatus = Status.CONNECTING;
        onConnecting();
        return super.connectBlocking();
    }

    public void onConnecting() {
        // Each attempt gets a new thread that replaces the field, and the callbacks cancel
        // whichever thread is current.
        timeOutThread = new TimeOutThread();
        timeOutThread.start();
        AppUtils.Log("连接中");
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        timeOutThread.cancel();//cancel() 会把开启状态记为 false, 先取消再记为 true
        SharedPreferencesUtils.setBoolean(AppUtils.getContext(), "CAHATSERVICEOPEN", true);
        AppUtils.Log("建立连接:" + handshakedata);
        mStatus = Status.CONNECTED;
        // The connection counts as succeeded both on open and on every message (onMessage repeats
        // these two writes).
        WebsocketManagement.saveSucceedTime();
    }

    @Override
    public void onMessage(String message) {
        SharedPreferencesUtils.setBoolean(AppUtils.getContext(), "CAHATSERVICEOPEN", true);
        WebsocketManagement.saveSucceedTime();
        AppUtils.Log("接收到消息:" + message);
        WebsocketManagement.receptionMsg(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        //连接关闭时销毁单例（超时除外），在getSingleTon()方法中创建新的实例
        AppUtils.Log("连接关闭:" + code + "," + reason + "," + remote);
        SharedPreferencesUtils.setBoolean(AppUtils.getContext(), "CAHATSERVICEOPEN", false);
        EventBus.getDefault().post(new EventChatMsg(Constant.SERVICESTATECODE, "设置离线"));
        SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICESTATE", "离线");
        AppUtils.Log("服务器关闭:");
        // After a timeout, TimeOutThread has already nulled the singleton and set TIMEOUT, so this
        // block is skipped and the status stays TIMEOUT.
        if (mStatus != Status.TIMEOUT) {
            mSingleton = null;
            mStatus = Status.DISCONNECTED;
            timeOutThread.cancel();
        }
    }

    @Override
    public void onError(Exception ex) {
        // Errors that follow a timeout are ignored, leaving the TIMEOUT status and preference as
        // the timeout set them.
        if (mStatus != Status.TIMEOUT) {
            SharedPreferencesUtils.setBoolean(AppUtils.getContext(), "CAHATSERVICEOPEN", false);
            EventBus.getDefault().post(new EventChatMsg(Constant.SERVICESTATECODE, "连接错误"));
            AppUtils.Log("连接错误:" + ex.getMessage());
            ex.printStackTrace();
            mStatus = Status.ERROR;
            timeOutThread.cancel();
        }
    }

    /**
     * 连接超时检查线程，超时未取消则关闭连接
     */
    public class TimeOutThread extends Thread {

        /**
         * Set from the client's callback threads and read only after the wait below ends.
         */
        private boolean cancel;

        @Override
        public synchronized void run() {
            try {
                // Nothing calls notify, so this normally waits the full timeout; cancel only
                // decides what happens afterwards. Example: with 15000 ms and onOpen at 3 s, the
                // thread wakes at 15 s, sees cancel true and does nothing.
                this.wait(timeout);
                if (!cancel) {
                    // Closes the enclosing client, which then runs onClose.
                    close();
                    mSingleton = null;
                    mStatus = Status.TIMEOUT;
                    AppUtils.Log("连接超时");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * 取消此次WebSocket连接超时检查线程的执行
         */
        public void cancel() {
            SharedPreferencesUtils.setBoolean(AppUtils.getContext(), "CAHATSERVICEOPEN", false);
            cancel = true;
        }
    }

}
