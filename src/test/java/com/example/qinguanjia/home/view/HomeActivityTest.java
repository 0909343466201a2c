package com.example.qinguanjia.home.view;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("2", ((android.widget.TextView) badge).getText().toString());
        assertEquals("2", AppUtils.getMessageNumber());

        AppHost.click(home.findViewById(R.id.tab2));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.img_tab2).isSelected());
        AppHost.waitUntil("the badge cleared", () -> badge.getVisibility() == View.GONE);
        assertEquals("", AppUtils.getMessageNumber());
    }
}
