/*
 * Drives the chat screen against the stub server: incoming messages and their notifications and
 * ringtones, history and read marks, sending, failed sends and resends, refused sends, and the
 * emoji and attachment panels. Each row is read by asking the list adapter for a fresh view, not
 * from laid-out children. Most tests bring the agent online first. The refusal test starts logged
 * in but offline, and the panel test does neither.
 */
package com.example.qinguanjia.chat.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.chat.ChatHost;
import com.example.qinguanjia.chat.greendao.management.MessageDaoManagement;
import com.example.qinguanjia.chat.greendao.management.UserDaoManagement;
import com.example.steward.androidlib.view.PhotoViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ChatServer;

import static com.example.qinguanjia.chat.ChatHost.CUSTOMER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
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
     * 两位顾客来消息，各一条通知，各响一次铃，铃声播完放掉播放器；点先来的那条打开它自己的会话：历史显示并标为已读，通知收起；
     * 发一条文字，服务器收到、回执后转圈消失；开着时顾客的新消息直接显示、已读、不弹通知；点顾客发来的图片看大图；
     * 再点另一位的通知，同一页换成那位的会话，只有他的消息
     */
    @Test
    public void historySendAndLiveMessage() throws Exception {
        // Every player's shadow is collected as it is created, so the ringtone plays can be
        // counted.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers the default notification sound with a 100 ms length and no prepare delay; the
        // shadow player needs this info to accept that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        ChatHost.onlineAgent();
        chat.customerSays(CUSTOMER, "在吗");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both must hold: the message is stored as unread and exactly one notification is posted.
        AppHost.waitUntil("one unread", () -> MessageDaoManagement.getUnreadNumber(CUSTOMER) == 1 && shadowOf(notifications).size() == 1);
        Notification first = shadowOf(notifications).getAllNotifications().get(0);
        // A second customer uid, so this message gets its own notification.
        chat.customerSays("c5002", "几点关门");
        AppHost.waitUntil("the second notification", () -> shadowOf(notifications).size() == 2);
        Notification second = shadowOf(notifications).getAllNotifications().get(1);
        // One second of looper time is well past the 100 ms sound, so both players should have
        // reached END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, players.size());
        assertTrue(players.stream().allMatch(player -> player.getState() == ShadowMediaPlayer.State.END));

        // Sending the PendingIntent only records the activity start on the application shadow; the
        // test builds the screen from that intent.
        first.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CUSTOMER, opened.getStringExtra("customer_uid"));
        // Opened through ChatHost.open so tearDown closes it.
        ActivityController<MessageActivity> controller = ChatHost.open(MessageActivity.class, opened);
        MessageActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.message_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("在吗", text(row(list, 0), R.id.left_text));
        assertEquals(0, MessageDaoManagement.getUnreadNumber(CUSTOMER));
        // The message count reads 0, while the user record's unread field is cleared to null.
        assertNull(UserDaoManagement.selectUser(CUSTOMER).getUnread_number());
        assertEquals(0, shadowOf(notifications).size());

        EditText input = screen.findViewById(R.id.text_message);
        input.setText("您好，在的");
        screen.findViewById(R.id.send_text).performClick();
        // The input is cleared right after the click, before any reply, and the new text takes row
        // 1 after the single history row.
        assertEquals("", input.getText().toString());
        assertEquals("您好，在的", text(row(list, 1), R.id.right_text));
        // Waits for the server to hold the text and for the row's spinner to hide; the failure
        // mark stays hidden on success.
        AppHost.waitUntil("sent", () -> chat.messagesTo(CUSTOMER).contains("您好，在的")
                && row(list, 1).findViewById(R.id.msg_progressbar).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.mesg_fall).getVisibility());

        chat.customerSays(CUSTOMER, "好的");
        // Three rows: history, the sent text and the live message; unread stays 0 because the
        // conversation is open.
        AppHost.waitUntil("the live message", () -> list.getAdapter().getCount() == 3 && MessageDaoManagement.getUnreadNumber(CUSTOMER) == 0);
        assertEquals("好的", text(row(list, 2), R.id.left_text));
        assertEquals(0, shadowOf(notifications).size());

        chat.customerSends(CUSTOMER, "img", "https://img.shop.example/c5001/1.jpg");
        AppHost.waitUntil("the picture", () -> list.getAdapter().getCount() == 4);
        // Clicking the image in a freshly built row starts the viewer with the image address in
        // its img extra.
        row(list, 3).findViewById(R.id.left_msg_img).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://img.shop.example/c5001/1.jpg", viewer.getStringExtra("img"));

        second.contentIntent.send();
        // newIntent reuses the same activity, so the list found earlier now holds only the other
        // customer's one message.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("几点关门", text(row(list, 0), R.id.left_text));
    }

    /** 顾客不在线时发送失败，显示红色感叹号；点它确认重发，顾客在线后服务器收到原文，感叹号消失 */
    @Test
    public void failedSendShownAndResent() throws Exception {
        ChatHost.onlineAgent();
        // c5002 is not online on the stub server yet, so this send fails.
        MessageActivity screen = ChatHost.openChat("王先生", "c5002").get();
        ListView list = screen.findViewById(R.id.message_listview);
        ((EditText) screen.findViewById(R.id.text_message)).setText("请稍等");
        screen.findViewById(R.id.send_text).performClick();
        AppHost.waitUntil("the failure mark", () -> row(list, 0).findViewById(R.id.mesg_fall).getVisibility() == View.VISIBLE);
        assertTrue(chat.messagesTo("c5002").isEmpty());

        // Marks the customer online straight in the stub's record before the resend.
        chat.customer("c5002").addProperty("online", true);
        row(list, 0).findViewById(R.id.mesg_fall).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // 又点一次感叹号：取消先开的那个只关它自己，再在后开的那个上确认重发
        row(list, 0).findViewById(R.id.mesg_fall).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Cancelling the first dialog must leave the second one showing.
        first.findViewById(R.id.cancel).performClick();
        assertTrue(second != first && !first.isShowing() && second.isShowing());
        second.findViewById(R.id.ok).performClick();
        AppHost.waitUntil("resent", () -> row(list, 0).findViewById(R.id.mesg_fall).getVisibility() == View.GONE);
        // Exactly one copy: the failed attempt delivered nothing and the resend delivered the
        // original once.
        assertEquals(Arrays.asList("请稍等"), chat.messagesTo("c5002"));
    }

    /** 发不出的情况各有提示，什么也不发：内容为空、客服离线、没有网络 */
    @Test
    public void sendRefusedWhenEmptyOfflineOrNoNetwork() throws Exception {
        // Logged in but chat not started, so the agent is offline.
        ChatHost.loginAgent();
        MessageActivity screen = ChatHost.openChat("李女士", CUSTOMER).get();
        EditText input = screen.findViewById(R.id.text_message);
        View send = screen.findViewById(R.id.send_text);
        // The empty check comes first, before the offline check.
        send.performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

        input.setText("你好");
        send.performClick();
        assertEquals("您已处于离线状态无法,无法发送消息,请上线后再次尝试", ShadowToast.getTextOfLatestToast());

        // Now online, so the missing network is the only reason left to refuse; a null active
        // network means no connection.
        ChatHost.startChat();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send.performClick();
        assertEquals(app.getString(R.string.networkNo), ShadowToast.getTextOfLatestToast());
        // A refused send keeps the typed text.
        assertEquals("你好", input.getText().toString());
        // None of the three refusals reached the server as sendmsg.
        assertTrue(chat.requests.stream().noneMatch(r -> r.get("type").getAsString().equals("sendmsg")));
    }

    /** 表情面板：每页 27 个表情加删除键，60 个都在；点表情插在光标处，删除键删掉整个表情或一个字（含全角标点）；附件面板：相册打开选图 */
    @Test
    public void emojiAndAttachmentPanels() {
        MessageActivity screen = ChatHost.openChat("李女士", CUSTOMER).get();
        screen.findViewById(R.id.phiz).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sub_phiz).getVisibility());
        ViewPager pager = screen.findViewById(R.id.phiz_viewpage);
        // Three pages, since 60 emojis at 27 per page need ceil(60 / 27) = 3.
        assertEquals(3, pager.getAdapter().getCount());
        Set<String> emojis = new HashSet<>();
        GridView first = null;
        for (int page = 0; page < 3; page++) {
            // Idling after each page change lets the pager attach its child grids; the same grid
            // can be seen from more than one page, and the set ignores repeats.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView grid = (GridView) pager.getChildAt(i);
                // 28 cells per page: 27 emoji slots plus one fixed last cell.
                assertEquals(28, grid.getCount());
                // The last cell holds the same value on every page; clicking it below deletes.
                assertEquals("-1025", grid.getItemAtPosition(27));
                for (int cell = 0; cell < 27; cell++) {
                    emojis.add((String) grid.getItemAtPosition(cell));
                }
                // The grid starting with this item is kept for the insert and delete checks below.
                if ("\uD83D\uDE00".equals(grid.getItemAtPosition(0))) {
                    first = grid;
                }
            }
        }
        // Unused slots hold empty strings; dropping that one value should leave 60 distinct emojis
        // (27 + 27 + 6).
        emojis.remove("");
        assertEquals(60, emojis.size());

        EditText input = screen.findViewById(R.id.text_message);
        input.setText("好，");
        // The cursor sits after the first character, so the emoji lands before the comma.
        input.setSelection(1);
        shadowOf(first).performItemClick(0);
        assertEquals("好\uD83D\uDE00，", input.getText().toString());
        // With the cursor just after the inserted emoji, one delete removes both of its UTF-16
        // chars.
        shadowOf(first).performItemClick(27);
        assertEquals("好，", input.getText().toString());
        // Cursor 2 is after the full-width comma, and one delete removes just that char.
        input.setSelection(2);
        shadowOf(first).performItemClick(27);
        assertEquals("好", input.getText().toString());

        screen.findViewById(R.id.increase).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sub_increase).getVisibility());
        GridView files = screen.findViewById(R.id.file_gridview);
        // Two attachment cells; cell 0 opens the album picker.
        assertEquals(2, files.getCount());
        shadowOf(files).performItemClick(0);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), album.getComponent().getClassName());
        // A picked content URI is returned under select_result, as the picker would return it;
        // nothing is asserted afterwards, so the test only needs this to run without throwing.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("content://media/1")));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, picked);
    }

    /** 会话列表第 i 行（新绑定的一行） */
    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row on each call, so a row fetched
        // before a change shows old data and must be fetched again.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
