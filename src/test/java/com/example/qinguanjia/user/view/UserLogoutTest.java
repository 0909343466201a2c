/*
 * Robolectric tests of two ways a session ends: the user's logout button, and a backend that
 * answers 10002 to the home screen's requests. Both log in as cashier01 through AppHost and build
 * HomeActivity with Robolectric. They then check the cleared token, the finishing home screen and
 * the login intent recorded by the application shadow.
 */
package com.example.qinguanjia.user.view;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.qinguanjia.login.view.LoginFragmentTest;
import com.example.qinguanjia.login.view.WelcomeActivity;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLogoutTest {

    /** “我的”里退出登录：token 清掉，回到登录页；下次启动要登录 */
    @Test
    public void logoutEndsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView store = home.findViewById(R.id.store_name);
        // Waiting for the store name makes the logout run on a fully loaded home screen.
        AppHost.waitUntil("the home index", () -> store.getText().length() > 0);
        assertEquals("亲管家示例门店-一号分店", store.getText().toString());
        assertEquals("张三", ((TextView) home.findViewById(R.id.salesclerk_name)).getText().toString());

        AppHost.click(home.findViewById(R.id.logout));
        // Logout goes through a confirmation dialog, and the click lands on the ok button of the
        // latest one.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // With "" as the default, this passes whether the token key was removed or saved empty.
        assertEquals("", SharedPreferencesUtils.getString(app, "token", ""));
        assertTrue(home.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("intoType"));

        // Building WelcomeActivity again simulates the next launch, which has to decide from the
        // emptied token.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // A one-element array lets the lambda hand back the intent it found, because a lambda can
        // only capture effectively final locals.
        Intent[] start = new Intent[1];
        AppHost.waitUntil("the next start", () -> (start[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("login", start[0].getStringExtra("intoType"));
    }

    /**
     * 后台不认这个 token 了（10002）：首页的几个请求都失效，只退出登录一次：一个提示、一个登录页，首页关掉，终端号留着
     */
    @Test
    public void expiredLoginAtStartOpensOneLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.loginAs("cashier01");
        // Here reset follows loginAs, the reverse of the logout test, so the token the app holds
        // from that login is no longer accepted.
        AppHost.backend().reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.waitUntil("the expired answer", () -> ShadowToast.shownToastCount() > 0);
        // Settling after the first toast gives the other home requests time to fail. The count of
        // one then shows they did not each show a toast.
        AppHost.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertEquals("", SharedPreferencesUtils.getString(app, "token", ""));
        // Only the session is cleared; the terminal's serial number is kept.
        assertEquals("SN10001", SharedPreferencesUtils.getString(app, "terminal_sn", ""));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("intoType"));
        // A second read returning null proves that exactly one screen was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
