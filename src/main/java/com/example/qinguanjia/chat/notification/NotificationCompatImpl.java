/*
 * Contract for posting one user's chat notification and cancelling notifications.
 */
package com.example.qinguanjia.chat.notification;

import android.graphics.Bitmap;

public interface NotificationCompatImpl {
	void showNotification(String customer_uid, String title, String content, Bitmap bitmap, long userId,String userAvatar);
	void cancle();
}
