/*
 * Robolectric tests of the user tab inside HomeActivity, run under three application setups: the
 * Weipos and Sunmi application classes from PosDevices, and the default application for a phone.
 * Each test opens HomeActivity, works its views with AppHost.click, and then reads the results
 * back. It checks shared preferences, view state, the JPush interface, and the intents or services
 * the Robolectric shadows recorded. Asynchronous results are awaited with AppHost.waitUntil on a
 * boolean condition. chatServiceStarted drains the application's started-service queue, so it
 * consumes the entries it looks at.
 */
package com.example.qinguanjia.user.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.PosTest;
import com.example.qinguanjia.R;
import com.example.qinguanjia.chat.service.ChatService;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest extends PosTest {

    /**
     * 旺POS上的“我的”：客服资料存下并开聊天服务；小票打印开关、银联方式的选择、推送开关；进入设置
     */
    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void userTabOnAPosTerminal() {
        HomeActivity home = open(HomeActivity.class, null);
        // A single assertion could run before the service is requested, so this waits for it. Each
        // poll empties the queue, so later polls only see services started after the previous one.
        AppHost.waitUntil("the chat service started", this::chatServiceStarted);
        // The preference reads default to "", so a key that was never saved fails the equality
        // instead of throwing.
        assertEquals("客服小张", SharedPreferencesUtils.getString(app, "SERVICE_NAME", ""));
        assertEquals("4001", SharedPreferencesUtils.getString(app, "SERVICE_ID", ""));
        assertEquals("2001", SharedPreferencesUtils.getString(app, "SERVICE_STORE_ID", ""));

        // 小票打印：默认开，关掉存“关闭”
        CompoundButton print = home.findViewById(R.id.print);
        // The print row is visible on this terminal. The phone test expects the same row to be
        // GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.wangPosPrint).getVisibility());
        assertTrue(print.isChecked());
        // One click turns the switch off from its default on state. The saved value is the text 关闭
        // rather than a boolean.
        AppHost.click(print);
        assertEquals("关闭", SharedPreferencesUtils.getString(app, "wangPosPrintType1", ""));

        // 银联并线商户设置：选了 POS 收款，回来的行上显示它
        TextView unionpayType = home.findViewById(R.id.unionpayType);
        assertEquals("银联记账", unionpayType.getText().toString());
        AppHost.click(home.findViewById(R.id.unionpayTypeOnclick));
        // nextScreen() gives the intent the click started. Building UnionpayTypeSelectActivity
        // from it lets the test drive the picker.
        UnionpayTypeSelectActivity select = open(UnionpayTypeSelectActivity.class, nextScreen());
        AppHost.click(select.findViewById(R.id.posOnclick));
        // Picking POS closes the picker. The label on the already created home row changes without
        // reopening home.
        assertTrue(select.isFinishing());
        assertEquals("银联POS收款", unionpayType.getText().toString());

        // 推送开关：关掉后收不到推送，打开后又能收到
        CompoundButton reception = home.findViewById(R.id.reception);
        // The stored login token is passed as the target of both sendMessage calls below.
        String token = SharedPreferencesUtils.getString(app, "token", "");
        assertTrue(reception.isChecked());
        AppHost.click(reception);
        // With the switch off, push is stopped and a send is refused. The second click reverses
        // both, which shows the switch toggles rather than only disabling.
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(JPushInterface.sendMessage(app, token, "收款1.00元"));
        AppHost.click(reception);
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(JPushInterface.sendMessage(app, token, "收款1.00元"));

        // Only the intent is checked here; SetUpActivity itself is never built.
        AppHost.click(home.findViewById(R.id.setupOnclick));
        assertEquals(SetUpActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** 商米POS上隐藏银联一行，存了“关闭”的打印开关是关的 */
    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiHidesTheUnionpayRow() {
        // Saving 关闭 before HomeActivity opens checks that the switch reads the stored value at
        // creation instead of showing its default on state.
        SharedPreferencesUtils.saveString(app, "wangPosPrintType1", "关闭");
        HomeActivity home = open(HomeActivity.class, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.wangPosPrint).getVisibility());
        // Unlike the Weipos run, the print row stays but the unionpay row is GONE.
        assertEquals(View.GONE, home.findViewById(R.id.unionpayTypeOnclick).getVisibility());
        assertFalse(((CompoundButton) home.findViewById(R.id.print)).isChecked());
    }

    /** 手机上没有打印一块；没有网络时显示错误面板，不发请求；有网后点重试加载出来 */
    @Test
    public void retryPanelOnAPhone() {
        // The current network is saved first so it can be put back before the retry. Setting it to
        // null makes HomeActivity open with no connection.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = open(HomeActivity.class, null);
        assertEquals(View.GONE, home.findViewById(R.id.wangPosPrint).getVisibility());
        View panel = home.findViewById(R.id.userException);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The message is compared with the networkNo string resource rather than a literal.
        assertEquals(app.getString(R.string.networkNo), ((TextView) panel.findViewById(R.id.exception_msg)).getText().toString());

        // The network must be restored before the click. Otherwise the retry would meet the same
        // empty connection and show the panel again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        AppHost.click(panel.findViewById(R.id.button));
        TextView store = home.findViewById(R.id.store_name);
        // A non-empty store name shows that the user info request ran and its answer was bound to
        // the view.
        AppHost.waitUntil("the user info", () -> store.getText().length() > 0);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** 应用请求启动的服务里有聊天服务（启动时绑定的打印服务也记在里面，没有组件名） */
    private boolean chatServiceStarted() {
        // getNextStartedService removes each intent it returns, so a false result leaves nothing
        // to read again. The null-component check keeps getClassName from being called on entries
        // that have no component.
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent() != null && ChatService.class.getName().equals(service.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
