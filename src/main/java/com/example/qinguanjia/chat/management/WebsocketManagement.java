/*
 * Keeps one websocket client in static fields, builds JSON text frames that go out only while
 * connected, and dispatches each incoming frame by its "type" field. The handshake is a chain of
 * replies: a successful "create" sends "auth" with an MD5 of the key's first five characters, a
 * successful "auth" sends "slogin", and a successful "slogin" stores the service uid and sends the
 * pending status. State is shared through these static fields and SharedPreferences keys such as
 * SERVICESTATE, SERVICESTATEUID, SERVICESTATESETP and CAHATSERVICE. Outcomes reach other code as
 * EventChatMsg posts on EventBus.
 */
package com.example.qinguanjia.chat.management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.base.net.sign.MD5Util;
import com.example.qinguanjia.chat.bean.Create;
import com.example.qinguanjia.chat.bean.MessageBean;
import com.example.qinguanjia.chat.bean.Sendmsg;
import com.example.qinguanjia.chat.bean.Sendresult;
import com.example.qinguanjia.chat.bean.Sgetcustomer;
import com.example.qinguanjia.chat.bean.Slogin;
import com.example.qinguanjia.chat.bean.Sstatus;
import com.example.qinguanjia.chat.constant.ConstantChat;
import com.example.qinguanjia.chat.event.EventChatMsg;
import com.example.qinguanjia.chat.greendao.bean.Message;
import com.example.qinguanjia.chat.greendao.bean.User;
import com.example.qinguanjia.chat.greendao.management.MessageDaoManagement;
import com.example.qinguanjia.chat.greendao.management.UserDaoManagement;
import com.example.qinguanjia.chat.notification.FloatNotification;
import com.example.qinguanjia.chat.notification.NotificationCompatImpl;
import com.example.qinguanjia.chat.notification.VoiceShakeManagement;
import com.example.qinguanjia.chat.service.ChatService;
import com.example.qinguanjia.chat.web_socket.EasyWebsocketClient;
import com.example.qinguanjia.chat.web_socket.Status;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.example.steward.androidlib.utils.FrescoBitmapCallback;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.net.URI;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：关于websocket的管理类
 */
public class WebsocketManagement {
    /**
     * Client from EasyWebsocketClient.getSingleTon; null until connectToChatServer first runs,
     * which is why sendMessage and disconnect check it for null.
     */
    private static EasyWebsocketClient mClient;
    /**
     * Parsed into a URI on every connect, so a malformed value ends up in the catch branch of
     * connectToChatServer.
     */
    private static String url = "wss://chat.example:9091";
    /**
     * Replaced by a new FloatNotification each time a notification is shown; it holds the last one
     * created.
     */
    public static NotificationCompatImpl mNotificationCompatImpl;
    /**
     * 功能：连接服务器
     */
    public static void connectToChatServer() {
            // Uses the object returned by AppUtils.getContext() as the lock, the same one
            // disconnect uses, so a connect and a close run one after the other while that call
            // returns the same object.
            synchronized (AppUtils.getContext()) {
                try {
                    mClient = EasyWebsocketClient.getSingleTon(new URI(url));
                    mClient.connect();
                } catch (Exception e) {
                    // Any failure, from URI parsing or from connect, marks the state "离线" and
                    // posts SERVICESTATECODE with "连接错误" for EventBus subscribers.
                    e.printStackTrace();
                    SharedPreferencesUtils.saveString(AppUtils.getContext(),"SERVICESTATE","离线");
                    EventBus.getDefault().post(new EventChatMsg(Constant.SERVICESTATECODE, "连接错误"));
                }
            }
    }

    /**
     * 功能：发送消息
     */
    public static void sendMessage(String msg) {
            // The empty catch below swallows any exception from send, so callers never learn
            // whether a frame left.
            try {
                // Checks the instance status; the ping, auth, status and customer helpers also
                // check the static EasyWebsocketClient.mStatus first, so both must read CONNECTED
                // for their frames to go out.
                if (mClient != null && mClient.getStatus() == Status.CONNECTED) {
                    if (TextUtils.isEmpty(msg)) {
                        AppUtils.Log("消息内容不能为空");
                        return;
                    } else {
                        // The send time is stored under "PING" before send runs, so it is recorded
                        // even when send then throws.
                        saveSendTime();
                        mClient.send(msg);
                    }
                } else {
                    AppUtils.Log("当前是未连接状态,不能发送消息");
                }

            } catch (Exception e) {
            }
    }

    /**
     * 功能：断开连接
     */
    public static void disconnect() {
            synchronized (AppUtils.getContext()) {
                if (mClient != null) {
                    mClient.close();
                    AppUtils.Log("聊天服务器已关闭");
                }
            }
    }

    /**
     * 功能：登录
     */
    public static void login() {
        String type = "slogin";
        // Each profile value defaults to an empty string when it was never saved, and the Slogin
        // is still sent with those blanks.
        String service_name = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_NAME", "");//客服名称
        String service_merchant_id = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_MERCHANT_ID", "");//服务商id
        String service_store_id = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_STORE_ID", "");//门店id
        String service_id = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_ID", "");//服务id
        String service_avatar = SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICE_AVATAR", "");//客服头像
        Slogin slogin = new Slogin(type, service_name, service_merchant_id, service_store_id, service_id, service_avatar);
        AppUtils.Log("登录的用户信息：" + slogin.toString());
        // Gson serializes the Slogin; if the socket is not connected, sendMessage only logs and
        // the login is dropped.
        String login = new Gson().toJson(slogin);
        sendMessage(login);
        AppUtils.Log("登录聊天服务器");
    }

    /**
     * 功能：发送ping(保持长连接)
     */
    public static void pingService() {
        if (EasyWebsocketClient.mStatus == Status.CONNECTED) {
            AppUtils.Log("发送里面发送心跳");
            // The server's plain-text reply "pong" is discarded at the top of receptionMsg before
            // any JSON parsing.
            String heart = "{\"type\":\"ping\"}";
            sendMessage(heart);
        }
    }

    /**
     * 功能：业务系统服务验证
     */
    public static void authgService(String key) {
        if (EasyWebsocketClient.mStatus == Status.CONNECTED) {
            // The key is concatenated into the JSON text unescaped; in the handshake it is the
            // MD5Util.EncodingMD5 result from the "create" reply.
            String auth = "{\"type\":\"auth\",\"token\":\"" + key + "\"}";
            AppUtils.Log("发送验证");
            sendMessage(auth);
        }
    }

    /**
     * 功能：更新客服在线状态
     */
    public static void updateServiceState(String state) {
        if (EasyWebsocketClient.mStatus == Status.CONNECTED) {
            AppUtils.Log("发送客服在线状态:" + state);
            // service_uid comes from SERVICESTATEUID, which is saved only by a successful "slogin"
            // reply; before that an empty string is sent. state is a wire value such as "swait" or
            // "sbusy", the values the "sstatus" case checks.
            String sstatus = "{ \"type\": \"sstatus\",\"service_status\": \"" + state + "\",\"service_uid\": \"" + SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", "") + "\" }";
            sendMessage(sstatus);
        }
    }


    /**
     * 功能：接收等待回来的消息
     */
    public static void receptionMsg(String p_msg) {
        try {
            // Empty frames and the literal "pong" return before Gson runs; malformed JSON throws
            // below and the outer catch prints it and drops the frame.
            if (TextUtils.isEmpty(p_msg) || p_msg.equals("pong")) {
                return;
            } else {
                Gson gson = new Gson();
                MessageBean messageBean = gson.fromJson(p_msg, MessageBean.class);
                if (messageBean != null && !TextUtils.isEmpty(messageBean.getType())) {
                    // A type that matches no case falls through with no effect.
                    switch (messageBean.getType()) {
                        case "slogin":
                            AppUtils.Log("客服登录成功");
                            //获取到登录信息
                            Slogin slogin = messageBean.getSlogin();
                            // Status "0" is the success path; "1" only posts "设置离线", and any other
                            // status does nothing.
                            if (slogin != null && !TextUtils.isEmpty(slogin.getStatus()) && slogin.getStatus().equals("0")) {
                                SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICESTATE", "在线");
                                //数据库以service_uid命名: uid第一次拿到或换了时丢掉缓存的dao, 下次按新名字打开
                                boolean uidChanged = !slogin.getService_uid().equals(SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null));
                                SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICESTATEUID", slogin.getService_uid());
                                if (uidChanged) {
                                    MessageDaoManagement.mMessageDao = null;
                                    UserDaoManagement.mUserDao = null;
                                }
                                // SERVICESTATESETP holds a status chosen earlier: "在线" resends
                                // "swait", "忙碌" resends "sbusy", and anything else, including the
                                // empty value the "sstatus" case writes, only reports "设置在线成功".
                                if (SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATESETP", "").equals("在线")) {
                                    updateServiceState("swait");
                                } else if (SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATESETP", "").equals("忙碌")) {
                                    updateServiceState("sbusy");
                                } else {
                                    EventBus.getDefault().post(new EventChatMsg(Constant.SERVICESTATECODE, "设置在线成功"));
                                }
                            } else if (slogin != null && !TextUtils.isEmpty(slogin.getStatus()) && slogin.getStatus().equals("1")) {
                                EventBus.getDefault().post(new EventChatMsg(Constant.SERVICESTATECODE,"设置离线"));
                            }

                            break;
                        case "auth":
                            // A successful auth reply is what triggers login, the step after
                            // authgService.
                            if (messageBean.getAuth() != null && !TextUtils.isEmpty(messageBean.getAuth().getStatus()) && messageBean.getAuth().getStatus().equals("0")) {
                                login();
                            }
                            break;
                        case "create":
                            Create create = messageBean.getCreate();
                            if (create != null && !TextUtils.isEmpty(create.getStatus()) && create.getStatus().equals("0")) {
                                // A key shorter than five characters, or a null key, throws here;
                                // the outer catch then drops the frame and no auth is sent.
                                String key = create.getKey().substring(0, 5);
                                AppUtils.Log("截取后的字符串:" + key);
                                String sign = MD5Util.EncodingMD5(key);//触发md5加密
                                AppUtils.Log("加密后的key:" + sign);
                                authgService(sign);
                            }
                            break;
                        case "sendmsg":
                            Sendmsg sendmsg = messageBean.getSendmsg();
                            if (sendmsg != null) {
                                AppUtils.Log("123接收到客户的消息1");
                                // The unread count is read before the new message is stored and
                                // then raised by one, so 3 unread before this frame gives a user
                                // row with "4", saved as a string.
                                long unread_number = MessageDaoManagement.getUnreadNumber(sendmsg.getFrom_client_uid());//获取对方未读数量总数
                                AppUtils.Log("123接收到客户的消息2");
                                //保存到消息数据库
                                Message message = new Message(null, sendmsg.getFrom_client_uid(), sendmsg.getMessage_id(), sendmsg.getMessage_type(), sendmsg.getFrom_client_uid(), sendmsg.getTo_client_uid(), sendmsg.getTime(), sendmsg.getContext(), 1, false);
                                MessageDaoManagement.addMessage(message);
                                unread_number = unread_number + 1;
                                AppUtils.Log("123接收到客户的消息3");
                                //保存到用户数据库
                                User user = new User(null, sendmsg.getFrom_client_uid(), sendmsg.getFrom_name(), null, sendmsg.getTime(), sendmsg.getContext(), unread_number + "");
                                // The conversation row receives the sender name, time, latest text
                                // and new unread count, with null passed for the avatar.
                                UserDaoManagement.addOrEdit(AppUtils.getContext(), user);
                                // Two events go out: one carrying only the sender uid, and one
                                // carrying the whole Sendmsg.
                                EventBus.getDefault().post(new EventChatMsg(ConstantChat.RECEIVEMSG, "收到消息", sendmsg.getFrom_client_uid()));
                                EventBus.getDefault().post(new EventChatMsg(ConstantChat.RECEIVEMSGCAHT, "收到消息", sendmsg));
                                AppUtils.Log("123接收到客户的消息4");
                                AppUtils.Log("123接收到客户的消息5");
                                // The row is read back after addOrEdit to get the avatar and row
                                // id for the reminder; if selectUser returns null, the next line
                                // throws into the outer catch after the message is stored and the
                                // events are posted.
                                User u = UserDaoManagement.selectUser(sendmsg.getFrom_client_uid());
                                openRemindState(sendmsg.getFrom_client_uid(), u.getCustomer_avatar(),sendmsg.getFrom_name(), sendmsg.getContext(), u.getId());
                            }
                            break;
                        case "sstatus":
                            Sstatus sstatus = messageBean.getSstatus();
                            // Requires status "0" and a non-empty service_status.
                            if (sstatus != null && !TextUtils.isEmpty(sstatus.getStatus()) && sstatus.getStatus().equals("0") && !TextUtils.isEmpty(AppUtils.isNull(sstatus.getService_status()))) {
                                // Clearing the pending status means a later "slogin" reply no
                                // longer resends it; a confirmed value other than "swait" or
                                // "sbusy" clears it without saving a state or posting an event.
                                SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICESTATESETP", "");
                                if (sstatus.getService_status().equals("swait")) {
                                    SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICESTATE", "在线");
                                    EventBus.getDefault().post(new EventChatMsg(Constant.SERVICESTATECODE, "设置在线成功"));
                                }
                                if (sstatus.getService_status().equals("sbusy")) {
                                    SharedPreferencesUtils.saveString(AppUtils.getContext(), "SERVICESTATE", "忙碌");
                                    EventBus.getDefault().post(new EventChatMsg(Constant.SERVICESTATECODE, "设置忙碌成功"));
                                }
                            }

                            break;
                        case "responsemsg":
                            // Recognised and ignored.
                            break;
                        case "sgetcustomer":
                            Sgetcustomer sgetcustomer = messageBean.getSgetcustomer();
                            if (sgetcustomer != null && !TextUtils.isEmpty(sgetcustomer.getStatus()) && sgetcustomer.getStatus().equals("0")) {
                                // The customer list is written only when it is non-empty, but the
                                // success event is posted either way once status is "0".
                                if (sgetcustomer.getCustomer_list() != null && sgetcustomer.getCustomer_list().size() > 0) {
                                    UserDaoManagement.editInformation(sgetcustomer.getCustomer_list());
                                }
                                EventBus.getDefault().post(new EventChatMsg(Constant.SERVICEINFORMATIONCODE, "资料获取成功"));
                            }
                            break;
                        case "sendresult":
                            Sendresult sendresult = messageBean.getSendresult();
                            AppUtils.Log("发送消息的结果:" + sendresult.toString());
                            // Status "0" sets the stored message state to 4 and posts
                            // SEND_MSG_SUCC; any other status, including a missing one, sets 2 and
                            // posts SEND_MSG_FAL, both keyed by message_id.
                            if (sendresult != null && !TextUtils.isEmpty(sendresult.getStatus()) && sendresult.getStatus().equals("0")) {
                                MessageDaoManagement.updateMessageState(sendresult.getMessage_id(), 4);
                                EventBus.getDefault().post(new EventChatMsg(ConstantChat.SEND_MSG_SUCC, "消息发送成功", sendresult.getMessage_id()));
                            } else {
                                MessageDaoManagement.updateMessageState(sendresult.getMessage_id(), 2);
                                EventBus.getDefault().post(new EventChatMsg(ConstantChat.SEND_MSG_FAL, "消息发送失败", sendresult.getMessage_id()));
                            }
                            break;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：获取连接客户的资料
     */
    public static void getcustomer(String customer_uid) {
        if (EasyWebsocketClient.mStatus == Status.CONNECTED) {
            // The uid default is null, so before any login Java string concatenation puts the text
            // null into the frame.
            String sgetcustomer = "{\"type\":\"sgetcustomer\",\"service_uid\":\"" + SharedPreferencesUtils.getString(AppUtils.getContext(), "SERVICESTATEUID", null)+ "\",\"customer_uid\":\"" + customer_uid+ "\"}";
            AppUtils.Log("获取连接客户的资料");
            sendMessage(sgetcustomer);
        }
    }

    /**
     * 功能：存储成功时间
     */
    public static void saveSucceedTime() {
        try {
            // Stores the current epoch milliseconds as a decimal string under "GETPING", the key
            // beside the "PING" time written by saveSendTime.
            String time = new Date().getTime() + "";
            SharedPreferencesUtils.saveString(AppUtils.getContext(), "GETPING", time);
        } catch (Exception e) {
        }
    }
    /**
     * 功能：存储发送时间
     */
    public static void saveSendTime() {
        try {
            String time = new Date().getTime() + "";
            SharedPreferencesUtils.saveString(AppUtils.getContext(), "PING", time);
        } catch (Exception e) {
        }
    }
    /**
     * 功能：开启或者关闭聊天服务
     */
    public static void setOPenChatService(Context mContext,boolean type) {
        // The flag is written first, whatever happens below, so isOPenChatService reflects the
        // request even when the service is already in that state.
        SharedPreferencesUtils.setBoolean(AppUtils.getContext(),"CAHATSERVICE",type);
        if (type){
            AppUtils.Log("准备启动--本地聊天服务器1");
            // The running check matches the class name as a literal string, so it must follow any
            // rename of ChatService.
            if (!AppUtils.isServiceWork(mContext, "com.example.qinguanjia.chat.service.ChatService")) {
                AppUtils.Log("启动--本地聊天服务器2");
                SharedPreferencesUtils.setBoolean(AppUtils.getContext(),"CAHATSERVICE",true);
                Intent service= new Intent(mContext, ChatService.class);
                mContext.startService(service);
            }
        }else {
            AppUtils.Log("准备关闭聊天服务器1");
            // Only when the service is found running is it stopped and the socket disconnected;
            // otherwise the connection is left as it is.
            if (AppUtils.isServiceWork(mContext, "com.example.qinguanjia.chat.service.ChatService")) {
                SharedPreferencesUtils.setBoolean(AppUtils.getContext(),"CAHATSERVICE",false);
                Intent service= new Intent(mContext, ChatService.class);
                mContext.stopService(service);
                AppUtils.Log("关闭聊天服务器2");
                WebsocketManagement.disconnect();
            }else {
                AppUtils.Log("聊天服务器已关闭2");
            }
        }

    }
    /**
     * 功能：判断是否是已经开启了的
     */
    public static boolean isOPenChatService() {
       return SharedPreferencesUtils.getBoolean(AppUtils.getContext(),"CAHATSERVICE",false);
    }

    //提醒开启状态
    private static void openRemindState(String customer_uid, String customer_avatar, String customer_name, String msg, long user_id) {
        AppUtils.Log("提醒1");
        // No reminder at all when ConstantChat.ISCUSTOMERID equals the sender uid; when
        // ConstantChat.ISCUSTOMERIDLIT is non-empty, only the sound and vibration reminder runs.
        if (TextUtils.isEmpty(ConstantChat.ISCUSTOMERID)||!ConstantChat.ISCUSTOMERID.equals(customer_uid)){
            if (TextUtils.isEmpty(ConstantChat.ISCUSTOMERIDLIT)) {
                AppUtils.Log("提醒2");
                // With an avatar the bitmap is loaded first through openNotification; without one
                // the floating notification is shown with no bitmap, or, when "NOTIFICATION" is
                // false (default true), only the sound and vibration reminder runs.
                if (!TextUtils.isEmpty(customer_avatar)) {
                    AppUtils.Log("提醒3");
                    openNotification(customer_uid, customer_avatar, customer_name, msg, user_id, customer_avatar);
                } else {
                    AppUtils.Log("提醒4");
                    boolean isNotification = SharedPreferencesUtils.getBoolean(AppUtils.getContext(), "NOTIFICATION", true);
                    if (isNotification) {
                        mNotificationCompatImpl = new FloatNotification(AppUtils.getContext());
                        mNotificationCompatImpl.showNotification(customer_uid, customer_name, msg, null, user_id, customer_avatar);
                    } else {
                        VoiceShakeManagement.messageToTemind();
                    }
                }
            } else {
                VoiceShakeManagement.messageToTemind();
            }
        }
    }

    //开启通知
    public static void openNotification(String customer_uid, String customer_avatar, String customer_name, String msg, long user_id, String userAvatar) {
        boolean isNotification = SharedPreferencesUtils.getBoolean(AppUtils.getContext(), "NOTIFICATION", true);
        if (isNotification) {
            // The notification is built inside the load callback: success passes the bitmap, while
            // failure and cancel show it with a null bitmap, so each of the three outcomes still
            // shows it.
            FrecsoUtils.loadImageBitmap(customer_avatar, new FrescoBitmapCallback<Bitmap>() {
                @Override
                public void onSuccess(Uri uri, Bitmap result) {
                    mNotificationCompatImpl = new FloatNotification(AppUtils.getContext());
                    mNotificationCompatImpl.showNotification(customer_uid, customer_name, msg, result, user_id, userAvatar);
                    AppUtils.Log("通知图片加载成功");
                }

                @Override
                public void onFailure(Uri uri, Throwable throwable) {
                    AppUtils.Log("通知图片加载失败");
                    mNotificationCompatImpl = new FloatNotification(AppUtils.getContext());
                    mNotificationCompatImpl.showNotification(customer_uid, customer_name, msg, null, user_id, userAvatar);
                }
                @Override
                public void onCancel(Uri uri) {
                    AppUtils.Log("通知图片取消加载");
                    mNotificationCompatImpl = new FloatNotification(AppUtils.getContext());
                    mNotificationCompatImpl.showNotification(customer_uid, customer_name, msg, null, user_id, userAvatar);
                }
            });
        } else {
            VoiceShakeManagement.messageToTemind();
        }
    }
}
