/*
 * Restarts the app: it schedules a one-shot alarm that opens WelcomeActivity in a fresh task 500
 * ms later, then kills the current process so the restart begins from a new process.
 */
package com.example.qinguanjia.base.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.qinguanjia.login.view.WelcomeActivity;

/**
 * 重启应用: 500毫秒后重新打开欢迎页, 然后结束当前进程
 * 新进程重新读取保存的服务器地址(HttpUrls.BASE_URL只在类加载时读取一次)
 */
public class RestartAPPTool {

    public static void restartAPP(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK is required to start from the alarm, and CLEAR_TASK drops any old task so the
        // welcome page is the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; the system keeps the alarm after
        // this process dies.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
        // Kills the process right after scheduling; the 500 ms gap gives it time to exit before
        // the welcome page starts.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
