/*
 * Checks which POS flags the app records at startup under each application variant: the default
 * test app, PosDevices.WeiposApp and PosDevices.SunmiApp. Each test reads the "WangPos" and
 * "SahngMi_POS" preference flags after draining the main looper. The SunmiApp case also checks
 * that the printer manager holds the printer PosDevices provides. PosDevices.detach runs after
 * every test, so no test inherits another's device state.
 */
package com.example.qinguanjia.app;

import android.app.Application;
import android.os.Looper;

import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 应用启动时识别 POS 机：旺POS 的 sdk 初始化成功、商米打印服务绑定上，手机上都没有 */
@RunWith(RobolectricTestRunner.class)
public class AppPosDetectionTest {

    @After
    public void detach() {
        PosDevices.detach();
    }

    private static boolean flag(String key) {
        Application app = RuntimeEnvironment.getApplication();
        // Pending main-looper work runs first, so whatever startup posted has written its flag
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The default is true, so an absent key reads as true and a false result means the app
        // wrote false.
        return SharedPreferencesUtils.getBoolean(app, key, true);
    }

    /** 手机：两个都是 false，没有商米打印机 */
    @Test
    public void phoneIsNeitherPos() {
        assertFalse(flag("WangPos"));
        assertFalse(flag("SahngMi_POS"));
        // The default app has no printer, so the manager's field stays null.
        assertNull(ShangMi_Printer_Manager.getInstance().woyouService);
    }

    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void weiposIsFound() {
        assertTrue(flag("WangPos"));
        assertFalse(flag("SahngMi_POS"));
    }

    /** 商米：绑定上打印服务，打印管理拿到这台打印机 */
    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiIsFound() {
        assertTrue(flag("SahngMi_POS"));
        assertFalse(flag("WangPos"));
        // The same instance, not merely an equal one: the manager must hold the very object
        // PosDevices supplied.
        assertSame(PosDevices.sunmiPrinter(), ShangMi_Printer_Manager.getInstance().woyouService);
        // assertSame alone would also pass if both sides were null.
        assertTrue(PosDevices.sunmiPrinter() != null);
    }
}
