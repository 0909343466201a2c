/*
 * Tests the settings page. The version row's check is run against the backend three times: with no
 * newer version, with a newer one declined, and with one accepted so that an install starts. The
 * modify-password and reactivation actions are also checked, and so is the floating-window switch
 * with and without overlay permission. The first test resets the backend and logs in itself. The
 * second drives the switch with touch events and counts the image views added to the window
 * manager.
 */
package com.example.qinguanjia.user.view;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.login.view.ModifyPasswordActivity;
import com.example.qinguanjia.updateversion.UpdataManage;
import com.example.qinguanjia.updateversion.bean.VersionResult;
import com.example.qinguanjia.updateversion.listener.VersionUpdateCallbacks;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    /** 设置：版本号与版本检查（最新 / 有新版本但不更新）、修改密码、重新激活 */
    @Test
    public void settingsActions() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        TextView versionName = setUp.findViewById(R.id.versionName);
        assertEquals("1.0", versionName.getText().toString());

        AppHost.click(setUp.findViewById(R.id.version_information));
        // The backend knows no newer version yet, so the label reads as up to date and a toast
        // says no upgrade is needed.
        AppHost.waitUntil("the version answer", () -> "已最新".contentEquals(versionName.getText()));
        assertEquals("已是最新版本,无需升级", ShadowToast.getTextOfLatestToast());

        // Registers a version 2 with the backend, so the next check has a newer version to offer.
        AppHost.backend().versions.addVersion(2, "3", "360", false, "qinguanjia-2.apk");
        // 更新管理的版本检查也带上版本号、终端类型和渠道，后台才答得出有新版本
        Object[] answer = new Object[1];
        new UpdataManage().checkUpdataOnclick(setUp, new VersionUpdateCallbacks() {
            public void UpdateCallbacks(VersionResult data) { answer[0] = data; }
            public void onFail() { answer[0] = "fail"; }
            public void onFail(int code, String message) { answer[0] = message; }
        });
        AppHost.waitUntil("the update check", () -> answer[0] != null);
        // The stored value is used as the failure message, so a failed check shows the fail text
        // or the VersionResult it got.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof VersionResult);
        assertEquals("1", ((VersionResult) answer[0]).getIs_necessaria());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.click(setUp.findViewById(R.id.version_information));
        AppHost.waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        assertEquals("发现新版本，是否更新？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // Declining the prompt leaves a toast that points to the version row for a later update.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertEquals("发现新版本，点击版本号进行更新", ShadowToast.getTextOfLatestToast());

        // 只有 wifi 的设备（没有移动网络）：确认更新就下载安装包，发出安装的 intent
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Mobile network info is removed and wifi is made active, which describes a wifi-only
        // device for the download.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Kept so the wait below can tell the new prompt from the declined one, which
        // getLatestDialog would otherwise still return.
        Dialog cancelled = ShadowDialog.getLatestDialog();
        AppHost.click(setUp.findViewById(R.id.version_information));
        AppHost.waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() != cancelled
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        // Confirming downloads the package and starts a VIEW intent that installs it.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Intent[] install = new Intent[1];
        AppHost.waitUntil("the install intent", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());

        AppHost.click(setUp.findViewById(R.id.modify_password));
        assertEquals(ModifyPasswordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Reactivation asks for confirmation first. After OK, the token, terminal number and key
        // are stored empty, the page finishes, and the activation screen is started.
        AppHost.click(setUp.findViewById(R.id.activationOclick));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // The default "x" makes a missing key fail, so each value must really be stored as an
        // empty string.
        assertEquals("", SharedPreferencesUtils.getString(app, "token", "x"));
        assertEquals("", SharedPreferencesUtils.getString(app, "terminal_sn", "x"));
        assertEquals("", SharedPreferencesUtils.getString(app, "terminal_key", "x"));
        assertTrue(setUp.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("activation", next.getStringExtra("intoType"));
    }

    /**
     * 悬浮窗开关：没有悬浮权限时提示去开启，开关回到关；有权限时打开，悬浮按钮离开设置页后还在；关掉后移除，不再显示
     */
    @Test
    public void floatingWindowSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the page's lifecycle can be driven later.
        ActivityController<SetUpActivity> controller = Robolectric.buildActivity(SetUpActivity.class).setup();
        CompoundButton suspension = controller.get().findViewById(R.id.suspensionCheckBox);
        assertFalse(suspension.isChecked());

        // Without overlay permission the switch shows a dialog and flips back off.
        ShadowSettings.setCanDrawOverlays(false);
        tap(suspension);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("悬浮权限未开启，是否去开启", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(suspension.isChecked());
        AppHost.click(ask.findViewById(R.id.ok));
        // OK opens the system overlay-permission screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        tap(suspension);
        // With permission, the XUANFU preference turns on and one image view is added to the
        // window.
        assertTrue(SharedPreferencesUtils.getBoolean(app, "XUANFU", false));
        assertEquals(1, floats(app));
        // Stopping and restarting the page keeps exactly one floating button: it is neither
        // removed nor added a second time.
        controller.pause().stop();
        assertEquals(1, floats(app));
        controller.start().resume();
        assertEquals(1, floats(app));

        tap(suspension);
        // The default of true means the preference must really be stored as false.
        assertFalse(SharedPreferencesUtils.getBoolean(app, "XUANFU", true));
        assertEquals(0, floats(app));
        // A resume does not bring the button back once it is switched off.
        controller.pause().resume();
        assertEquals(0, floats(app));
        // 关掉页面：它也从 MyActivityManager 的页面栈里移除，不留给后面的测试
        controller.pause().stop().destroy();
    }

    /** 手指点一下：按下时 isPressed，开关据此认出是用户点的 */
    private static void tap(View view) {
        // Both events share the down time; the up comes 50 ms later at the same point inside the
        // view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling runs anything the tap posted to the main looper before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 窗口上的悬浮按钮个数 */
    private static int floats(Context context) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        int count = 0;
        for (View view : windows.getViews()) {
            // Only image views are counted, so other views on the window manager, such as dialog
            // windows, are left out.
            if (view instanceof ImageView) {
                count++;
            }
        }
        return count;
    }
}
