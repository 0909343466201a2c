/*
 * Tests the conversation list screen and its reception-state popup against the stub chat server.
 * choose opens the popup from the state control and clicks a position in the application's latest
 * popup window. serviceStateFromPopup shows positions 0, 1 and 2 meaning online, busy and offline.
 * Going offline and back online needs ChatHost.runStoppedService and runStartedService, because
 * the app only asks for the service to stop or start.
 */
package com.example.qinguanjia.customerservice.view;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.base.widget.popwindow.MyShowPopWindow;
import com.example.qinguanjia.base.widget.popwindow.PopWindowItmBean;
import com.example.qinguanjia.chat.ChatHost;
import com.example.qinguanjia.chat.view.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.ChatServer;

import static com.example.qinguanjia.chat.ChatHost.AGENT_UID;
import static com.example.qinguanjia.chat.ChatHost.CUSTOMER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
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

    /** 会话列表：每个来消息的顾客一行，带名字、最后一条、时间和未读数；点一行进入和他的聊天 */
    @Test
    public void conversationsListOpensChat() throws Exception {
        ChatHost.onlineAgent();
        // Opened with a null intent; the list starts empty.
        CustomerServiceActivity screen = ChatHost.open(CustomerServiceActivity.class, null).get();
        ListView list = screen.findViewById(R.id.customerList);
        assertEquals(0, list.getAdapter().getCount());

        chat.customerSays(CUSTOMER, "在吗");
        chat.customerSays(CUSTOMER, "想问下营业时间");
        // Two messages from one customer form a single row with an unread count of 2.
        AppHost.waitUntil("two unread", () -> list.getAdapter().getCount() == 1 && text(list, R.id.unreadNumber).equals("2"));
        assertEquals("李女士", text(list, R.id.customerName));
        assertEquals("想问下营业时间", text(list, R.id.lastMsg));
        // Only checks that a time is shown, not its format.
        assertFalse(text(list, R.id.lastTime).isEmpty());

        shadowOf(list).performItemClick(0);
        // The row click starts MessageActivity with the customer's name and uid as extras.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李女士", next.getStringExtra("userName"));
        assertEquals(CUSTOMER, next.getStringExtra("customer_uid"));
    }

    /** 接待状态：弹窗选忙碌发给服务器；选离线关掉聊天服务；再选在线重新连上并登录为在线 */
    @Test
    public void serviceStateFromPopup() throws Exception {
        ChatHost.onlineAgent();
        CustomerServiceActivity screen = ChatHost.open(CustomerServiceActivity.class, null).get();
        TextView state = screen.findViewById(R.id.serviceState);
        assertEquals("在线", state.getText().toString());

        choose(screen, 1);
        // Busy reaches the server as sbusy.
        AppHost.waitUntil("busy", () -> "sbusy".equals(chat.agentStatus(AGENT_UID)) && state.getText().toString().equals("忙碌"));

        choose(screen, 2);
        // Choosing offline only asks for the stop; this call destroys the service.
        ChatHost.runStoppedService();
        AppHost.waitUntil("offline", () -> chat.agentStatus(AGENT_UID) == null && state.getText().toString().equals("离线"));

        choose(screen, 0);
        ChatHost.runStartedService();
        // Coming back needs an sstatus request carrying swait and the label showing 在线, not only a
        // new login.
        AppHost.waitUntil("online again", () -> "swait".equals(chat.agentStatus(AGENT_UID))
                && chat.requests.stream().anyMatch(r -> r.get("type").getAsString().equals("sstatus")
                && r.get("service_status").getAsString().equals("swait"))
                && state.getText().toString().equals("在线"));
    }

    /** 弹窗显示每次打开时给它的列表（换了列表对象也是），按当前接待状态勾选 */
    @Test
    public void popupShowsTheListItIsGiven() {
        CustomerServiceActivity screen = ChatHost.open(CustomerServiceActivity.class, null).get();
        // Built with a one-item list; the list passed to showPopupWindow must take its place.
        MyShowPopWindow popup = new MyShowPopWindow(screen, new ArrayList<>(List.of(new PopWindowItmBean("在线", 0))), null, 2, false);
        popup.showPopupWindow(screen.findViewById(R.id.serviceState), List.of(new PopWindowItmBean("忙碌", 0), new PopWindowItmBean("离线", 0)));
        ListView items = popup.getContentView().findViewById(R.id.listView);
        assertEquals(2, items.getAdapter().getCount());
        PopWindowItmBean offline = (PopWindowItmBean) items.getAdapter().getItem(1);
        assertEquals("离线", offline.getName());
        // The agent never went online in this test, so the current state is offline and the second
        // item is ticked.
        assertTrue(offline.isSelect());
    }

    private void choose(CustomerServiceActivity screen, int position) {
        screen.findViewById(R.id.serviceStateOnclick).performClick();
        // Reads the application's latest popup window, which must be the one the click just
        // opened.
        ListView items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        shadowOf(items).performItemClick(position);
    }

    /** 列表第一行里这个控件的文字 */
    private static String text(ListView list, int id) {
        // Always builds row 0 afresh; a hidden view reads as an empty string, so a hidden unread
        // badge gives "".
        View row = list.getAdapter().getView(0, null, list);
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
