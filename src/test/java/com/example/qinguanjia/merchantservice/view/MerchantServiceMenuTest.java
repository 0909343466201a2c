/*
 * Tests the merchant service grid on the home screen. Unread chat messages already in the local
 * database show as a count on the customer service cell and as the home red dot. Each grid cell
 * and the collect button start their own screens. The messages are written before HomeActivity is
 * built, so the count comes from the first load.
 */
package com.example.qinguanjia.merchantservice.view;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.chat.greendao.bean.Message;
import com.example.qinguanjia.chat.greendao.management.MessageDaoManagement;
import com.example.qinguanjia.customerservice.view.CustomerServiceActivity;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.qinguanjia.makecollections.view.MakeCollectionsActivity;
import com.example.qinguanjia.makecollections.view.StoreValue_Activity;
import com.example.qinguanjia.merchantorder.view.MerchantOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantServiceMenuTest {
    private ActivityController<HomeActivity> controller;

    /** 关掉首页（不再收事件），丢掉缓存的聊天库（别的测试不见这里的未读） */
    @After
    public void tearDown() {
        controller.destroy();
        MessageDaoManagement.mMessageDao = null;
    }

    /** 商户服务：库里的未读聊天数显示在客服格和首页红点上；各格与“立刻收款”打开各自的页面 */
    @Test
    public void menuShowsUnreadChatAndOpensItsScreens() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        // Dropping the cached DAO after login makes addMessage open the database again.
        MessageDaoManagement.mMessageDao = null;
        // Two messages from the same customer that differ only in message id give the expected
        // count of 2.
        for (int i = 1; i <= 2; i++) {
            MessageDaoManagement.addMessage(new Message(null, "c5001", "m" + i, "text", "c5001", "s4001", "1700000000", "5Zyo5ZCX", 1, false));
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        GridView menu = home.findViewById(R.id.serviceList);
        TextView number = menu.getAdapter().getView(2, null, menu).findViewById(R.id.serviceNumber);
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("2", number.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_view).getVisibility());

        // Grid positions 0 to 2 open the listed activities. Position 3 has no screen, so clicking
        // it must start nothing.
        Class<?>[] screens = {StoreValue_Activity.class, MerchantOrderActivity.class, CustomerServiceActivity.class, null};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(menu.getChildAt(i), i, i);
            // Each started intent is consumed right after its click, so every check sees only the
            // screen that this click opened.
            android.content.Intent next = shadowOf(app).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(next);
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
        AppHost.click(home.findViewById(R.id.gatheringOnclick));
        assertEquals(MakeCollectionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // 消息看过了：回到这一页时重新数
        MessageDaoManagement.updateMessageState("c5001");
        // Switching to another tab and back makes the home page count the unread messages in the
        // database again.
        AppHost.click(home.findViewById(R.id.tab3));
        AppHost.click(home.findViewById(R.id.tab1));
        // The view taken earlier still holds the old count, so a new one is fetched from the
        // adapter.
        number = menu.getAdapter().getView(2, null, menu).findViewById(R.id.serviceNumber);
        assertEquals(View.GONE, number.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.red_view).getVisibility());
    }
}
