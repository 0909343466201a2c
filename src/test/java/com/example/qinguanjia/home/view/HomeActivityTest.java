/*
 * Drives the home screen under Robolectric. Before each test the backend is reset, a cashier is
 * logged in and HomeActivity is built; after each test the controller is destroyed. The tests act
 * on the screen's views and use AppHost.waitUntil for results that arrive later. In the push test,
 * customerPays adds an order to the backend and sends a push to the saved token, order builds
 * those orders and newest reads the top row of the trade list. The second test checks tab
 * selection against the pager and the back-key exit, using assertSelected and pressBack.
 */
package com.example.qinguanjia.home.view;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void openHome() {
        // Order matters here: setup() runs the activity's creation, so the reset backend and the
        // logged-in session must already exist when it starts.
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** 关掉首页，它的列表不再收事件 */
    @After
    public void closeHome() {
        controller.destroy();
    }

    /**
     * 顾客付款后的推送：播报推送的文字，第二个 tab 的徽章计数；切到收款明细，列表刷新出这些收款，徽章与计数清掉。
     * 停在这个 tab 上：再来推送后点一下刷新并清掉；双击回到顶部并刷新
     */
    @Test
    public void paymentPushesCountOnTab2UntilTheListIsShown() {
        HomeActivity home = controller.get();
        ListView list = home.findViewById(R.id.country_lvcountry);
        // Later calls to newest() cast the adapter and read a row, so the test waits until the
        // list has one.
        AppHost.waitUntil("the trade list", () -> list.getAdapter() != null);
        TextView badge = home.findViewById(R.id.tab2bade);
        // No payment has been pushed yet, so the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        customerPays("2026121300000001");
        customerPays("2026121300000002");
        AppHost.waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        // The count is also kept by AppUtils as the message number, and it must match the badge
        // text.
        assertEquals("2", AppUtils.getMessageNumber());
        // Only the last two spoken texts are compared, one for each push sent above, so any
        // earlier entries do not matter.
        List<String> spoken = SpeechSynthesizer.createSynthesizer(RuntimeEnvironment.getApplication(), null).getSpokenTexts();
        assertEquals(Arrays.asList("收款90.00元", "收款90.00元"), spoken.subList(spoken.size() - 2, spoken.size()));

        AppHost.click(home.findViewById(R.id.tab2));
        // The second tab maps to pager index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        AppHost.waitUntil("the badge cleared", () -> badge.getVisibility() == View.GONE);
        assertEquals("2026121300000002", newest(list));
        // Once the list is shown, the stored count becomes the empty string, not "0".
        assertEquals("", AppUtils.getMessageNumber());

        // 宿主的 uptime 从 0 附近开始：先让它走过双击的 500 ms，再点一下才算单击
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A push that arrives while the second tab is already showing still raises the badge, and
        // a single click on that tab refreshes the list and clears the badge.
        customerPays("2026121300000003");
        AppHost.waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        AppHost.click(home.findViewById(R.id.tab2));
        AppHost.waitUntil("the badge cleared", () -> badge.getVisibility() == View.GONE);
        assertEquals("2026121300000003", newest(list));

        // This order is added without a push, so only the refresh from the double click can bring
        // it into the list.
        AppHost.backend().trades.add(order("2026121300000004"));
        // Another second passes so the first click below is not paired with the earlier single
        // click, and the two clicks below count as one double click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        AppHost.click(home.findViewById(R.id.tab2));
        AppHost.click(home.findViewById(R.id.tab2));
        AppHost.waitUntil("the list on top and refreshed", () -> "2026121300000004".equals(newest(list)));
    }

    /** 顾客付了一笔：后台记下订单，推送服务器发给这台终端的别名（token） */
    private static void customerPays(String orderNo) {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.backend().trades.add(order(orderNo));
        // The push goes to the alias that login saved under "token". Asserting the return value
        // stops the test here if the send fails, instead of later in a wait for the badge.
        assertTrue(JPushInterface.sendMessage(app, SharedPreferencesUtils.getString(app, "token", ""), "收款90.00元"));
    }

    /** 种子里第一笔收款的副本，换了订单号，比种子里的都新（订单号的末位是秒） */
    private static JsonObject order(String orderNo) {
        // deepCopy keeps the seeded trade unchanged while order_no and create_time are overwritten
        // on the copy.
        JsonObject order = AppHost.backend().trades.all().get(0).deepCopy();
        order.addProperty("order_no", orderNo);
        // Only the last character of the order number becomes the seconds, so "...0003" gives
        // "10:00:03". Numbers ending in 0 to 9 therefore sort by their final digit.
        order.addProperty("create_time", "2026-12-13 10:00:0" + orderNo.charAt(orderNo.length() - 1));
        return order;
    }

    /** 交易明细最上面一笔的订单号（第 0 行是搜索行） */
    private static String newest(ListView list) {
        // The header wrapper is unwrapped first and the row is cast to DetailBean.OrderListBean,
        // so any other adapter or row type throws ClassCastException.
        return ((DetailBean.OrderListBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(1)).getOrder_no();
    }

    /** tab 栏与页面同步（点 tab 或滑页面，只有当前 tab 选中）；返回键按一次提示，2 秒内再按退出，隔 2 秒再按又只提示 */
    @Test
    public void tabsFollowThePagerAndBackTwiceExits() throws InterruptedException {
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // At start only the first tab is selected.
        assertSelected(home, 0);
        AppHost.click(home.findViewById(R.id.tab3));
        assertEquals(2, pager.getCurrentItem());
        assertSelected(home, 2);
        // Moving the pager directly, with no tab click, must still move the selection.
        pager.setCurrentItem(0);
        assertSelected(home, 0);

        pressBack(home);
        assertEquals("再按一次返回键，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 计时用的是真实时间（System.currentTimeMillis）
        Thread.sleep(2000);
        // After the two-second gap this press counts as a first press again, so the activity does
        // not finish.
        pressBack(home);
        assertFalse(home.isFinishing());
        // This press comes straight after the last one, well within two seconds, so it finishes
        // the activity.
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    /**
     * Each row of ids holds one tab's icon and label. Both must be selected for the given index
     * and unselected for every other tab.
     */
    private static void assertSelected(HomeActivity home, int tab) {
        int[][] ids = {{R.id.img_tab1, R.id.tv_tab1}, {R.id.img_tab2, R.id.tv_tab2}, {R.id.img_tab3, R.id.tv_tab3}};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(i == tab, home.findViewById(ids[i][0]).isSelected());
            assertEquals(i == tab, home.findViewById(ids[i][1]).isSelected());
        }
    }

    private static void pressBack(HomeActivity home) {
        // Both the down and the up event are sent, and then the main looper is drained so any
        // toast or finish posted by the key handling has already happened when the caller asserts.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
