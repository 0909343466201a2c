/*
 * Tests the change-password screen. submit fills the old, new and repeated password fields, clicks
 * submit and returns the toast that follows. The first test logs in through LoginFragmentTest's
 * helpers, changes the password, then tries logging in with the old and the new password. The
 * second test covers the local checks, plus one wrong old password that the backend rejects.
 */
package com.example.qinguanjia.login.view;

import android.content.Intent;
import android.widget.EditText;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.home.view.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    @Before
    public void setUp() {
        AppHost.backend().reset();
    }

    /** 填三栏并提交，等到提示 */
    private static String submit(ModifyPasswordActivity screen, String old, String fresh, String again) {
        // Resetting the toast record lets the wait below end only on the toast from this submit.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.wq_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.wq_pass_new)).setText(fresh);
        ((EditText) screen.findViewById(R.id.wq_pass_new_two)).setText(again);
        AppHost.click(screen.findViewById(R.id.submitLogin));
        AppHost.waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 登录后改密码：后台换了密码，下次登录旧密码不行、新密码可以 */
    @Test
    public void changedPasswordTakesEffectAtNextLogin() {
        // Logs in through the login screen first, so the change screen opens with a session.
        LoginFragmentTest.submit(LoginFragmentTest.loginScreen(), "cashier01", "123456");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // The new password "abc 123" and the repeat "abc123" differ only by a space, yet the
        // change succeeds and "abc123" works at the next login, so the space is dropped before the
        // two are compared.
        assertEquals("密码修改成功", submit(screen, "123456", "abc 123", "abc123"));
        assertTrue(screen.isFinishing());

        // After the change, the backend rejects the old password.
        assertEquals("账号或密码错误", LoginFragmentTest.submit(LoginFragmentTest.loginScreen(), "cashier01", "123456"));
        Intent home = (Intent) LoginFragmentTest.submit(LoginFragmentTest.loginScreen(), "cashier01", "abc123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    /** 空栏与两次不一样只提示；原密码错显示后台的话，页面留着 */
    @Test
    public void passwordChecks() {
        // loginAs sets up the session directly, without going through the login screen.
        AppHost.loginAs("cashier01");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // A single space counts as an empty old password.
        assertEquals("请输入您的原始密码", submit(screen, " ", "abc123", "abc123"));
        assertEquals("请再次输入您的新密码", submit(screen, "123456", "abc123", ""));
        assertEquals("您输入的两次新密码不一样，请重新输入", submit(screen, "123456", "abc123", "abc124"));
        assertEquals("原始密码错误", submit(screen, "654321", "abc123", "abc123"));
        // After the backend rejects the old password, the screen stays open. The account's stored
        // pwd field is then compared with a fixed value.
        assertFalse(screen.isFinishing());
        assertEquals("e10adc3949ba59abbe56e057f20f883e",
                AppHost.backend().accounts.account("cashier01").get("pwd").getAsString());
    }
}
