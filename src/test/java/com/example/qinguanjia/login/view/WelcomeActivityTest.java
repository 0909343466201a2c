/*
 * Tests the welcome screen's routing and its update flow. startWelcome builds the welcome activity
 * and nextScreen waits for the next started intent in the application's queue. shownFragment
 * builds FragmentActivity from that intent to see which fragment ends up in the container. The
 * routing test saves the serial and key, then the token, and expects activation, then login, then
 * home. The update test adds a newer version to the backend and follows the prompts through to the
 * install intent.
 */
package com.example.qinguanjia.login.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {
    private Application app;
    /**
     * The wait lambdas store the intent here for use after the wait ends, because a lambda cannot
     * assign a local variable.
     */
    private Intent next;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.backend().reset();
    }

    /** 欢迎图按写死的资源 id 显示；没有新版本时等 3 秒再按保存的状态去激活、登录或首页，并把那个页面打开 */
    @Test
    public void startRoutesByWhatIsSaved() {
        SimpleDraweeView picture = (SimpleDraweeView) Robolectric.buildActivity(WelcomeActivity.class).setup().get()
                .findViewById(R.id.log);
        // The image hierarchy reports an image only after the picture has loaded.
        AppHost.waitUntil("the welcome picture", () -> picture.getHierarchy().hasImage());
        Intent intent = nextScreen();
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("activation", intent.getStringExtra("intoType"));
        // Building the host from the routed intent confirms that its intoType extra leads to the
        // activation fragment.
        assertTrue(shownFragment(intent) instanceof ActivationFragment);

        // With a serial and key saved but no token, the screen routes to login.
        SharedPreferencesUtils.saveString(app, "terminal_sn", "SN0001");
        SharedPreferencesUtils.saveString(app, "terminal_key", "KEY0001");
        intent = startWelcome();
        assertEquals("login", intent.getStringExtra("intoType"));
        assertTrue(shownFragment(intent) instanceof LoginFragment);

        SharedPreferencesUtils.saveString(app, "token", "TOKEN0001");
        intent = startWelcome();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // Building HomeActivity from the routed intent checks that the activity starts with it.
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** 后台有新版本：提示更新，确认后下载安装包写到文件，再发出安装的 intent */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // Adding a version newer than the installed app makes the welcome screen prompt for an
        // update instead of routing.
        AppHost.backend().versions.addVersion(2, "3", "360", true, "qinguanjia-2.apk");
        // The storage permission is granted up front so the download can write its file without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        AppHost.waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.ok).performClick();
        // Robolectric 的默认网络是移动网络：再确认一次用流量下载
        AppHost.waitUntil("the mobile-data warning", () -> ShadowDialog.getLatestDialog() != prompt);
        // 点过的提示框关掉，新开的流量提示还在
        assertTrue(!prompt.isShowing() && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // The install intent is the next activity started after the download finishes.
        AppHost.waitUntil("the install intent", () -> (next = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("application/vnd.android.package-archive", next.getType());
        byte[] served = Files.readAllBytes(new File(BackendServer.HOME, "files/qinguanjia-2.apk").toPath());
        // The file at the intent's data path must match, byte for byte, the file the backend
        // serves from its files directory.
        assertArrayEquals(served, Files.readAllBytes(new File(next.getData().getPath()).toPath()));
    }

    private Intent startWelcome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return nextScreen();
    }

    private Intent nextScreen() {
        // Clearing the field first keeps the wait from ending on an intent left over from a
        // previous call.
        next = null;
        AppHost.waitUntil("the next screen", () -> (next = shadowOf(app).getNextStartedActivity()) != null);
        return next;
    }

    private Object shownFragment(Intent intent) {
        // Each call builds a new host activity from the given intent.
        Activity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
