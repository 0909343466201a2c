/*
 * Tests how a customer's chat message reaches the merchant. The message is stored in the local
 * chat database, counted on the home screen's service badge and red dot, and announced by a
 * notification with vibration. ChatHost runs a stub chat server that plays the customer and
 * records the agent's requests. The test logs the agent in and opens the home screen before it
 * starts the chat.
 */
package com.example.qinguanjia.merchantservice.view;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.chat.ChatHost;
import com.example.qinguanjia.chat.greendao.management.MessageDaoManagement;
import com.example.qinguanjia.chat.greendao.management.UserDaoManagement;
import com.example.qinguanjia.chat.view.MessageActivity;
import com.example.qinguanjia.home.view.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.ChatServer;

import static com.example.qinguanjia.chat.ChatHost.CUSTOMER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantServiceFragmentTest {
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

    /**
     * 登录进首页后聊天连上；顾客来消息：存进库（重启后还在），客服角标与红点计未读，向服务器取顾客资料，
     * 弹出带名字和内容的通知并震动；点通知进入聊天，看完回来角标清掉
     */
    @Test
    public void customerMessageCountedAndNotified() throws Exception {
        ChatHost.loginAgent();
        HomeActivity home = ChatHost.open(HomeActivity.class, null).get();
        GridView menu = home.findViewById(R.id.serviceList);
        View redDot = home.findViewById(R.id.red_view);
        ChatHost.startChat();

        chat.customerSays(CUSTOMER, "在吗");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitUntil("badge 1 and a notification", () -> badge(menu).equals("1") && redDot.getVisibility() == View.VISIBLE
                && shadowOf(notifications).size() == 1);
        // A message from a customer sends a sgetcustomer request for that customer's uid; the
        // notification title shows the customer's name.
        assertTrue(chat.requests.stream().anyMatch(r -> r.get("type").getAsString().equals("sgetcustomer")
                && r.get("customer_uid").getAsString().equals(CUSTOMER)));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals("李女士", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("在吗", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow vibrator reports the length of the last vibration.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // 新进程里没有缓存的 DAO：按客服 uid 打开的库里还有这条未读
        MessageDaoManagement.mMessageDao = null;
        UserDaoManagement.mUserDao = null;
        assertEquals(1, MessageDaoManagement.getUnreadNumberAll());

        chat.customerSays(CUSTOMER, "营业到几点");
        AppHost.waitUntil("badge 2", () -> badge(menu).equals("2"));

        // The notification's content intent is unwrapped into the intent it would start, and that
        // intent opens the chat screen with both messages.
        ActivityController<MessageActivity> opened = ChatHost.open(MessageActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent());
        ListView messages = opened.get().findViewById(R.id.message_listview);
        assertEquals(2, messages.getAdapter().getCount());
        ChatHost.close(opened);
        // After the chat screen is closed, the badge text reads empty and the red dot is hidden.
        AppHost.waitUntil("badge cleared", () -> badge(menu).isEmpty() && redDot.getVisibility() == View.GONE);
    }

    /** 客服一格的角标（不显示时为空） */
    private static String badge(GridView menu) {
        // Position 2 of the grid is the customer service cell. A fresh view from the adapter
        // carries the current count, and badge returns an empty string while the count is hidden.
        TextView number = menu.getAdapter().getView(2, null, menu).findViewById(R.id.serviceNumber);
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "";
    }
}
