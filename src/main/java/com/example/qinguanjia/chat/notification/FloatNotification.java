/*
 * Posts a high-priority chat-message notification that opens MessageActivity for the sender, but
 * only while the NOTIFICATION preference (default true) is on. It fills the builder inherited from
 * BaseNotification, attaches a PendingIntent keyed by the user id, and triggers sound and
 * vibration through VoiceShakeManagement. It then posts with the same user id as the notification
 * id, so a newer message from one user replaces that user's earlier notification.
 */
package com.example.qinguanjia.chat.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.example.qinguanjia.chat.view.MessageActivity;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

public class FloatNotification extends BaseNotification implements NotificationCompatImpl {
    public final static String NOTIFICATION="NOTIFICATION";
    public FloatNotification(Context context) {
        super(context);
    }

    @Override
    public void showNotification(String customer_uid,String title,String content ,Bitmap bitmap,long user_id,String userAvatar) {
        //如果用户关闭了通知则不显示通知栏
        if (SharedPreferencesUtils.getBoolean(AppUtils.getContext(), NOTIFICATION, true)) {
            builder.setTicker(title);
            builder.setContentTitle(title);
            builder.setContentText(AppUtils.decodeBase64(content));
            // An empty pattern is passed here. The audible and vibrating alert for a message comes
            // from VoiceShakeManagement.messageToTemind below.
            builder.setVibrate(new long[0]);
            builder.setPriority(Notification.PRIORITY_HIGH);//设置通知的优先级
            Intent intent = new Intent(mContext, MessageActivity.class);
            intent.putExtra("userName",title);
            intent.putExtra("userAvatar",userAvatar);
            intent.putExtra("customer_uid",customer_uid);
            // The request code is the user id cast to int, keeping only the low 32 bits.
            // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent, so the extras always
            // carry the latest title, avatar and customer_uid.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext,(int) user_id,intent,PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
            if(bitmap!=null){
                builder.setLargeIcon(bitmap);
            }
            //响铃或震动
            VoiceShakeManagement.messageToTemind();
            // Using the same truncated id as the PendingIntent means each user has one
            // notification slot, replaced on every new message.
            manager.notify((int) user_id,getNotification());
        }
    }

    @Override
    public void cancle() {
        // This removes every notification posted through this manager, not only one user's.
        manager.cancelAll();
    }
}
