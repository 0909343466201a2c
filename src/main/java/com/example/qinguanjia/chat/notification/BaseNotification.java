/*
 * Prepares a notification builder with a small icon, auto-cancel and the current time. On Android
 * 8.0 and later, a builder needs a channel id, so the chat channel is created first. Subclasses
 * reach the builder and manager through protected fields, and getNotification builds the result.
 */
package com.example.qinguanjia.chat.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.example.qinguanjia.R;

/**
 * 通知栏的基类: 持有NotificationManager和Notification.Builder, 子类填写内容
 */
public class BaseNotification {

    public final static String CHANNEL_ID = "chat";      //聊天消息的通知渠道

    protected Context mContext;

    protected Notification.Builder builder;

    protected NotificationManager manager;

    public BaseNotification(Context context) {
        this.mContext = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // constructing this class more than once keeps a single chat channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);            //点击后自动消失
        builder.setWhen(System.currentTimeMillis());
    }

    /**
     * 生成通知
     */
    public Notification getNotification() {
        return builder.build();
    }
}
