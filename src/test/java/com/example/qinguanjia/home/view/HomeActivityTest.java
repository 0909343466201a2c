package com.example.qinguanjia.home.view;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** 收款推送：第二个 tab 的徽章计数；点开收款明细，列表加载后徽章与计数清掉 */
    @Test
    public void paymentPushesCountOnTab2UntilTheListIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View badge = home.findViewById(R.id.tab2bade);
        assertEquals(View.GONE, badge.getVisibility());

        String token = SharedPreferencesUtils.getString(app, "token", "");
        assertTrue(JPushInterface.sendMessage(app, token, "收款0.01元"));
        assertTrue(JPushInterface.sendMessage(app, token, "收款12.00元"));
        AppHost.waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) badge).getText().toString());
        assertEquals("2", AppUtils.getMessageNumber());

        AppHost.click(home.findViewById(R.id.tab2));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.img_tab2).isSelected());
        AppHost.waitUntil("the badge cleared", () -> badge.getVisibility() == View.GONE);
        assertEquals("", AppUtils.getMessageNumber());
    }

    /** tab 栏与页面同步（点 tab 或滑页面，只有当前 tab 选中）；返回键按一次提示，2 秒内再按退出，隔 2 秒再按又只提示 */
    @Test
    public void tabsFollowThePagerAndBackTwiceExits() throws InterruptedException {
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertSelected(home, 0);
        AppHost.click(home.findViewById(R.id.tab3));
        assertEquals(2, pager.getCurrentItem());
        assertSelected(home, 2);
        pager.setCurrentItem(0);
        assertSelected(home, 0);

        pressBack(home);
        assertEquals("再按一次返回键，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 计时用的是真实时间（System.currentTimeMillis）
        Thread.sleep(2000);
        pressBack(home);
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    private static void assertSelected(HomeActivity home, int tab) {
        int[][] ids = {{R.id.img_tab1, R.id.tv_tab1}, {R.id.img_tab2, R.id.tv_tab2}, {R.id.img_tab3, R.id.tv_tab3}};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(i == tab, home.findViewById(ids[i][0]).isSelected());
            assertEquals(i == tab, home.findViewById(ids[i][1]).isSelected());
        }
    }

    private static void pressBack(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
