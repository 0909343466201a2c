/*
 * Tests the login screen. loginScreen saves a terminal serial and key and opens the host with
 * intoType "login". submit fills both fields, clicks login and waits until either an activity has
 * started or a toast has appeared. Both helpers are package-level so ModifyPasswordActivityTest
 * can reuse them. The assertions then read what a successful login stored in SharedPreferences.
 */
package com.example.qinguanjia.login.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
    }

    /** 已激活的终端上打开登录页 */
    static FragmentActivity loginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The serial and key are saved before the activity is built, so the screen opens on a
        // terminal that counts as activated.
        SharedPreferencesUtils.saveString(app, "terminal_sn", "SN10001");
        SharedPreferencesUtils.saveString(app, "terminal_key", "KEY10001");
        return Robolectric.buildActivity(FragmentActivity.class,
                new Intent(app, FragmentActivity.class).putExtra("intoType", "login")).setup().get();
    }

    /** 填账号密码并点登录；回答后台给的提示，或登录成功后打开的页面 */
    static Object submit(FragmentActivity host, String account, String password) {
        // Resetting the toast record keeps an earlier toast from passing as this answer, because
        // getTextOfLatestToast stays null until a new toast is shown.
        ShadowToast.reset();
        ((EditText) host.findViewById(R.id.wq_user)).setText(account);
        ((EditText) host.findViewById(R.id.wq_pass)).setText(password);
        AppHost.click(host.findViewById(R.id.submitLogin));
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes the intent it returns from the queue.
        Intent[] next = new Intent[1];
        AppHost.waitUntil("the login result", () -> (next[0] = shadowOf((Application) RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null || ShadowToast.getTextOfLatestToast() != null);
        // If an intent has started by the time the wait ends, the Intent is returned, and
        // otherwise the toast text. Callers cast the result to whichever type they expect.
        return next[0] != null ? next[0] : ShadowToast.getTextOfLatestToast();
    }

    /** 两栏都填了才能点登录；显示密码、忘记密码；登录成功存下 token 与客服信息，打开首页并关掉登录页 */
    @Test
    public void loginSavesSessionAndOpensHome() {
        FragmentActivity host = loginScreen();
        EditText user = host.findViewById(R.id.wq_user);
        EditText password = host.findViewById(R.id.wq_pass);
        TextView button = host.findViewById(R.id.submitLogin);
        user.setText("cashier01");
        // Only the account is filled, so the button stays disabled.
        assertFalse(button.isEnabled());
        password.setText("123456");
        assertTrue(button.isEnabled());
        AppHost.click(host.findViewById(R.id.passwordshow));
        // The show-password toggle switches the field to a transformation that shows the
        // characters.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        AppHost.click(host.findViewById(R.id.forgetPassword));
        assertEquals("请联系商家！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // 再开一个：点前一个的按钮只关前一个
        Dialog first = ShadowDialog.getLatestDialog();
        AppHost.click(host.findViewById(R.id.forgetPassword));
        Dialog second = ShadowDialog.getLatestDialog();
        AppHost.click(first.findViewById(R.id.ok));
        // second != first shows that each click opens a new dialog, and the ok button on the first
        // dialog closes only that dialog.
        assertTrue(second != first && !first.isShowing() && second.isShowing());
        AppHost.click(second.findViewById(R.id.ok));

        Intent home = (Intent) submit(host, "cashier01", "123456");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A successful login finishes the login screen and stores the tag, the user name, the
        // service info and a non-empty token.
        assertTrue(host.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("store2001", SharedPreferencesUtils.getString(app, "tag", ""));
        assertEquals("cashier01", SharedPreferencesUtils.getString(app, "userName", ""));
        assertEquals("客服小张", SharedPreferencesUtils.getString(app, "SERVICE_NAME", ""));
        assertEquals("4001", SharedPreferencesUtils.getString(app, "SERVICE_ID", ""));
        assertFalse(SharedPreferencesUtils.getString(app, "token", "").isEmpty());
        // 再开登录页时带着上次的账号
        assertEquals("cashier01", ((EditText) loginScreen().findViewById(R.id.wq_user)).getText().toString());
    }

    /** 空白的密码只提示不请求；错的密码、未激活的终端显示后台的话 */
    @Test
    public void loginRules() {
        FragmentActivity host = loginScreen();
        // A password of spaces gets a toast and opens no dialog.
        assertEquals("请输入您的密码", submit(host, "cashier01", "  "));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("账号或密码错误", submit(host, "cashier01", "654321"));
        // With a different saved key the backend rejects the terminal, and still no token is saved
        // afterwards.
        SharedPreferencesUtils.saveString(app, "terminal_key", "KEY-OTHER");
        assertEquals("终端未激活，请先激活", submit(host, "cashier01", "123456"));
        assertEquals("", SharedPreferencesUtils.getString(app, "token", ""));
    }
}
