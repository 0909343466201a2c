/*
 * Base class for tests on a POS terminal. Before each test it resets the stub backend, logs in
 * "cashier01" and runs the main looper's pending tasks. Activities started through open are
 * recorded, and after each test any that are still alive are destroyed before the Weipos device is
 * detached. The device type comes from the application class chosen in the subclass's @Config.
 */
package com.example.qinguanjia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** POS 终端上的测试：应用启动完（识别了 POS 机）、已登录；结束时关掉打开的页面，拔掉旺POS */
public abstract class PosTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startPos() {
        // Reset comes first so loginAs reads terminal data from the fresh seed.
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        // Runs main-thread tasks posted during startup and login before the test body.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closePos() {
        // Lets pending main-thread work finish while the activities are still alive.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            // Activities already destroyed through close or by the app are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Detached last, after every activity is gone.
        PosDevices.detach();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** 关掉一个打开的页面 */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                // The controller stays in the opened list; closePos skips it afterwards because it
                // is already destroyed.
                controller.pause().stop().destroy();
            }
        }
    }

    /** 等应用打开下一个页面，返回它的 intent */
    protected Intent nextScreen() {
        Intent[] next = new Intent[1];
        // A one-element array holds the result because a lambda cannot assign a local variable;
        // getNextStartedActivity consumes the intent, so each call returns the next one started.
        AppHost.waitUntil("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
