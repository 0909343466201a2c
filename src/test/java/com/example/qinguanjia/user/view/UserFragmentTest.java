package com.example.qinguanjia.user.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.chat.service.ChatService;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    /** 关掉打开的首页，它们不再收事件 */
    @After
    public void closeHomes() {
        for (ActivityController<HomeActivity> controller : opened) {
            controller.destroy();
        }
    }

    private HomeActivity openHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * 旺POS上的“我的”：客服资料存下并开聊天服务；小票打印开关、银联方式的选择、推送开关；进入设置
     */
    @Test
    public void userTabOnAPosTerminal() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        SharedPreferencesUtils.setBoolean(app, "WangPos", true);
        HomeActivity home = openHome();
        AppHost.waitUntil("the chat service", () -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(ChatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("客服小张", SharedPreferencesUtils.getString(app, "SERVICE_NAME", ""));
        assertEquals("4001", SharedPreferencesUtils.getString(app, "SERVICE_ID", ""));
        assertEquals("2001", SharedPreferencesUtils.getString(app, "SERVICE_STORE_ID", ""));

        // 小票打印：默认开，关掉存“关闭”
        CompoundButton print = home.findViewById(R.id.print);
        assertEquals(View.VISIBLE, home.findViewById(R.id.wangPosPrint).getVisibility());
        assertTrue(print.isChecked());
        AppHost.click(print);
        assertEquals("关闭", SharedPreferencesUtils.getString(app, "wangPosPrintType1", ""));

        // 银联并线商户设置：选了 POS 收款，回来的行上显示它
        TextView unionpayType = home.findViewById(R.id.unionpayType);
        assertEquals("银联记账", unionpayType.getText().toString());
        AppHost.click(home.findViewById(R.id.unionpayTypeOnclick));
        Intent select = shadowOf(app).getNextStartedActivity();
        UnionpayTypeSelectActivity selectActivity = Robolectric.buildActivity(UnionpayTypeSelectActivity.class, select).setup().get();
        AppHost.click(selectActivity.findViewById(R.id.posOnclick));
        assertTrue(selectActivity.isFinishing());
        assertEquals("银联POS收款", unionpayType.getText().toString());

        // 推送开关：关掉后收不到推送，打开后又能收到
        CompoundButton reception = home.findViewById(R.id.reception);
        String token = SharedPreferencesUtils.getString(app, "token", "");
        assertTrue(reception.isChecked());
        AppHost.click(reception);
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(JPushInterface.sendMessage(app, token, "收款1.00元"));
        AppHost.click(reception);
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(JPushInterface.sendMessage(app, token, "收款1.00元"));

        AppHost.click(home.findViewById(R.id.setupOnclick));
        assertEquals(SetUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * 没有网络时显示错误面板，不发请求；有网后点重试加载出来。商米POS上隐藏银联一行，存了“关闭”的打印开关是关的；
     * 手机上没有打印一块
     */
    @Test
    public void retryPanelAndTerminalKinds() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        SharedPreferencesUtils.setBoolean(app, "SahngMi_POS", true);
        SharedPreferencesUtils.saveString(app, "wangPosPrintType1", "关闭");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.userException).getVisibility());
        assertEquals(app.getString(R.string.networkNo), ((TextView) home.findViewById(R.id.userException).findViewById(R.id.exception_msg)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.unionpayTypeOnclick).getVisibility());
        assertFalse(((CompoundButton) home.findViewById(R.id.print)).isChecked());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        AppHost.click(home.findViewById(R.id.userException).findViewById(R.id.button));
        TextView store = home.findViewById(R.id.store_name);
        AppHost.waitUntil("the user info", () -> store.getText().length() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.userException).getVisibility());

        SharedPreferencesUtils.setBoolean(app, "SahngMi_POS", false);
        HomeActivity phone = openHome();
        assertEquals(View.GONE, phone.findViewById(R.id.wangPosPrint).getVisibility());
    }
}
