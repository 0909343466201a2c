/*
 * Tests server switching. touch sends a bare down or up event to a view, and the main looper is
 * advanced between them to set how long the press lasts. The first test holds the title too
 * briefly and then long enough, chooses the typed-address option, commits an address and confirms
 * it. It then checks the saved address, the cleared session and activation, and the scheduled
 * restart. The second test opens the dialog directly with a typed address already chosen,
 * recreates the activity and checks which activity the confirm dialog is attached to.
 */
package com.example.qinguanjia.login.view;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.base.widget.ChangeTheServerDialogFragment;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 长按登录页的标题 10 秒以上再松开，切换服务器。
 * LongPressListener 用 System.currentTimeMillis() 计时：把它的包交给 Robolectric 改写，按住的 10 秒走宿主的假时钟，不真等。
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.qinguanjia.base.widget")
public class ServerSwitchTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
    }

    private static void touch(View view, int action) {
        // The event and down times are both the current uptime, the position is the view's origin
        // and there is no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    /** 手动填的地址：空着只提示；填了确认后存下地址，退出登录，清掉激活，关掉页面并安排重启 */
    @Test
    public void typedServerIsSavedAndAppRestarts() {
        AppHost.loginAs("cashier01");
        FragmentActivity host = LoginFragmentTest.loginScreen();
        View title = host.findViewById(R.id.title);
        touch(title, MotionEvent.ACTION_DOWN);
        // idleFor moves the main looper's clock forward and runs whatever falls due. Five seconds
        // is below the threshold, so releasing the title opens no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        touch(title, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        touch(title, MotionEvent.ACTION_DOWN);
        // Eleven seconds is past the threshold, so releasing the title now opens the server
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        touch(title, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.click(dialog.findViewById(R.id.rb_demand_close_five));
        // Choosing this option reveals the address field.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.select_other).getVisibility());
        ((EditText) dialog.findViewById(R.id.rt_other_closeReason)).setText("  ");
        // An address made only of spaces is rejected with a toast.
        AppHost.click(dialog.findViewById(R.id.btn_closedenamd_commit));
        assertEquals("请输入服务器地址！", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.rt_other_closeReason)).setText(" http://127.0.0.1:8/ ");
        // Leading and trailing spaces are trimmed before the address is saved, as the stored value
        // below shows.
        AppHost.click(dialog.findViewById(R.id.btn_closedenamd_commit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Committing closes the server dialog and opens a separate confirm dialog.
        assertTrue(confirm != dialog && !dialog.isShowing());
        AppHost.click(confirm.findViewById(R.id.ok));

        assertEquals("服务器切换成功，请重新激活！", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:8/", SharedPreferencesUtils.getString(app, "SERVEURL", ""));
        // The value 2 is the same one the second test saves to preselect the typed-address option.
        assertEquals(2, SharedPreferencesUtils.getInt(app, "SERVEURLNUMBER", 0));
        // Switching clears the token, serial and key, so the next start has to activate the
        // terminal again.
        assertEquals("", SharedPreferencesUtils.getString(app, "token", ""));
        assertEquals("", SharedPreferencesUtils.getString(app, "terminal_sn", ""));
        assertEquals("", SharedPreferencesUtils.getString(app, "terminal_key", ""));
        assertTrue(host.isFinishing());
        // 重启：半秒后打开欢迎页，本进程结束（宿主里只记下结束，不结束测试的 JVM）
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped to get the intent it would start.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** 已存手动地址：不碰单选按钮直接改地址也能提交；页面重建（如转屏）后提交，确认框开在新的页面上 */
    @Test
    public void storedTypedServerEditedAfterRecreate() {
        // This is saved before the activity starts, so the dialog opens with the typed-address
        // option already chosen.
        SharedPreferencesUtils.saveInt(app, "SERVEURLNUMBER", 2);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class,
                new Intent(app, FragmentActivity.class).putExtra("intoType", "activation")).setup();
        ChangeTheServerDialogFragment.getInstance(controller.get()).show(controller.get().getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate tears down and rebuilds the activity. The dialog that getLatestDialog returns
        // below is the one shown after the rebuild.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = dialog.findViewById(R.id.rt_other_closeReason);
        // The address field opens prefilled with the backend's url.
        assertEquals(AppHost.backend().url(), address.getText().toString());
        address.setText("http://127.0.0.1:8/");
        AppHost.click(dialog.findViewById(R.id.btn_closedenamd_commit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != dialog && confirm.isShowing());
        // The confirm dialog's context wraps the recreated activity, not the one that was
        // destroyed.
        assertSame(controller.get(), ((ContextWrapper) confirm.getContext()).getBaseContext());
    }
}
