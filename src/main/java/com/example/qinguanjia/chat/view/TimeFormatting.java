/*
 * Turns a message timestamp given in seconds into the short label used in chat, choosing a finer
 * or coarser format by how far back the day is.
 */
package com.example.qinguanjia.chat.view;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间的格式化
 */
public class TimeFormatting {

    /**
     * 聊天页面显示的时间: 今天 HH:mm, 昨天 HH:mm, 今年 MM月dd日 HH:mm, 其它 yyyy年MM月dd日 HH:mm
     *
     * @param time 时间(秒)
     */
    public static String getNewChatTimeMessagerActivity(long time) {
        // The input is in seconds, and Date expects milliseconds, hence the factor of 1000.
        Date date = new Date(time * 1000);
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTime(date);
        // The hour and minute part is formatted once here and reused by the today and yesterday
        // branches.
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
            // Day-of-year difference within the same calendar year. For example, now 5 March 10:00
            // and a message at 4 March 23:30 give 1, so the label is "昨天 23:30".
            int day = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
            if (day == 0) {
                return hm;
            } else if (day == 1) {
                return "昨天 " + hm;
            }
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date);
    }
}
