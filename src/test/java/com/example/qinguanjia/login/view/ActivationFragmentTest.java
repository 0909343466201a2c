/*
 * Tests the activation screen, which FragmentActivity hosts when intoType is "activation". Before
 * each test, setUp resets the backend, builds the host and keeps the code field for typing. Each
 * test reads the outcome of typing a code from SharedPreferences, the latest toast or dialog, the
 * backend's terminal record and the fragment container.
 */
package com.example.qinguanjia.login.view;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.TitleManagerFragment;
import com.google.gson.JsonObject;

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
public class ActivationFragmentTest {
    private Application app;
    private FragmentActivity host;
    private EditText code;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
        // The intoType extra decides which fragment the host puts in its container.
        host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent(app, FragmentActivity.class).putExtra("intoType", "activation")).setup().get();
        code = host.findViewById(R.id.psw_input);
    }

    /** 输满 8 位激活码：后台记下终端类型与系统信息，终端编号与密钥存下，换成登录页 */
    @Test
    public void eighthCharacterActivatesAndOpensLogin() {
        code.setText("1234567");
        // Seven characters start nothing, which shows in the absence of any dialog. Appending the
        // eighth character starts activation.
        assertNull(ShadowDialog.getLatestDialog());
        code.append("8");
        AppHost.waitUntil("the login screen",
                () -> host.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
        assertEquals("SN10001", SharedPreferencesUtils.getString(app, "terminal_sn", ""));
        assertEquals("KEY10001", SharedPreferencesUtils.getString(app, "terminal_key", ""));
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        // The backend's terminal record is looked up by serial to check what the app sent with the
        // activation request.
        JsonObject terminal = AppHost.backend().accounts.terminal("terminal_sn", "SN10001");
        assertEquals("3", terminal.get("terminal_type").getAsString());
        assertTrue(terminal.get("os_info").getAsString().startsWith("手机厂商:"));
    }

    /** 标题栏的返回图标：关闭页面，也通知给的返回监听 */
    @Test
    public void titleBackIconCallsItsListener() {
        boolean[] called = new boolean[1];
        View page = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // Installs the title-back handling on the shown page, with a listener that only sets a
        // flag.
        TitleManagerFragment.showDefaultTitleBack(host, page, "激活", () -> called[0] = true);
        AppHost.click(page.findViewById(R.id.black));
        // Both effects must hold together: the activity finishes and the listener ran.
        assertTrue(host.isFinishing() && called[0]);
    }

    /** 错的激活码：显示后台的话并清空；没有网络：清空、提示设置网络，不发请求 */
    @Test
    public void wrongCodeOrNoNetworkClearsTheField() {
        code.setText("87654321");
        AppHost.waitUntil("the backend's answer", () -> "激活码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", code.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check see no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        code.setText("12345678");
        // The field is cleared at once, with no wait, because no request is sent. The missing
        // saved serial and the missing os_info on the terminal record confirm that.
        assertEquals("", code.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", SharedPreferencesUtils.getString(app, "terminal_sn", ""));
        assertFalse(AppHost.backend().accounts.terminal("terminal_sn", "SN10001").has("os_info"));
    }
}
