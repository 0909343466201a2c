/*
 * Test hooks for the two kinds of POS terminal. Two Application subclasses set up a device before
 * the app's own onCreate runs, so the app detects it at startup. WeiposApp marks the Weipos device
 * attached with paper loaded, and SunmiApp routes the printer-service bind to a recording
 * WoyouPrinter. Static accessors read what each printer recorded and what the card terminal
 * received. The Weipos device is process-wide, so printed output is counted from printedBefore,
 * and detach must run after each test.
 */
package com.example.qinguanjia;

import android.content.ComponentName;
import android.content.Intent;

import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.weipass.pos.sdk.BizServiceInvoker;
import cn.weipass.pos.sdk.LatticePrinter;
import cn.weipass.pos.sdk.impl.WeiposImpl;
import cn.weipass.service.bizInvoke.RequestInvoke;
import woyou.aidlservice.jiuiv5.WoyouPrinter;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试里的 POS 终端：应用启动前接上设备（@Config(application = ...)），如同在旺POS或商米POS上开机；读打印出来的小票。
 * 旺POS 的替身是进程里唯一的一台：测试结束时要拔掉（detach），小票只算这次启动以后打印的。
 */
public final class PosDevices {
    /**
     * Size of the Weipos printed list when WeiposApp started; weiposPrinted skips everything
     * before it, so slips printed in earlier tests are not counted.
     */
    private static int printedBefore;

    private PosDevices() {
    }

    /** 接着旺POS启动的应用（纸已装好） */
    public static class WeiposApp extends TestApp {
        @Override
        public void onCreate() {
            // Set before super.onCreate so the app's startup check finds the device.
            WeiposImpl.deviceAttached = true;
            weiposPrinter().setPaperOut(false);
            // Example: if earlier tests printed 3 entries, printedBefore is 3 and weiposPrinted
            // starts at index 3.
            printedBefore = weiposPrinter().getPrinted().size();
            super.onCreate();
        }
    }

    /** 接着商米POS启动的应用：绑定商米打印服务得到一台记下打印内容的打印机 */
    public static class SunmiApp extends TestApp {
        @Override
        public void onCreate() {
            Intent intent = new Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            // Robolectric answers a bindService with this package and action by connecting the
            // given component with this WoyouPrinter binder, which must be registered before
            // super.onCreate binds the service.
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.WoyouService"), new WoyouPrinter());
            super.onCreate();
        }
    }

    /** 拔掉旺POS */
    public static void detach() {
        // Clears the static flag; the next WeiposApp startup sets it again.
        WeiposImpl.deviceAttached = false;
    }

    public static LatticePrinter weiposPrinter() {
        return WeiposImpl.as().openLatticePrinter();
    }

    /** 旺POS这次启动以后打印的全部内容 */
    public static List<String> weiposPrinted() {
        List<String> printed = weiposPrinter().getPrinted();
        // subList returns a view over the printer's list from printedBefore onward, not a copy.
        return printed.subList(printedBefore, printed.size());
    }

    /** 旺POS的收银（刷卡）服务 */
    public static BizServiceInvoker cardTerminal() {
        return WeiposImpl.as().getService(BizServiceInvoker.class);
    }

    /** 等刷卡终端收到第 before 个以后的请求（收银服务 CASH002），返回它的参数 */
    public static JSONObject awaitTerminalRequest(int before) throws JSONException {
        List<RequestInvoke> requests = cardTerminal().getRequests();
        // The list is fetched once and its size is re-read on each poll: with before = 2, this
        // waits until a third request has arrived.
        AppHost.waitUntil("the card terminal's request", () -> requests.size() > before);
        // Takes the newest request, so if several arrived after before, only the last is checked
        // and returned.
        RequestInvoke request = requests.get(requests.size() - 1);
        if (!"CASH002".equals(request.sdCode)) {
            throw new AssertionError("service " + request.sdCode);
        }
        // The request parameters are UTF-8 JSON bytes.
        return new JSONObject(new String(request.params, StandardCharsets.UTF_8));
    }

    /** 商米POS的打印机 */
    public static WoyouPrinter sunmiPrinter() {
        // The cast holds only when the app started through SunmiApp and the service was bound to
        // the registered WoyouPrinter.
        return (WoyouPrinter) ShangMi_Printer_Manager.getInstance().woyouService;
    }

    /** 打印内容按行分开 */
    public static List<String> lines(List<String> printed) {
        List<String> lines = new ArrayList<>();
        for (String entry : printed) {
            // String.split drops trailing empty strings: "A\nB\n" gives "A", "B", while "A\n\nB"
            // keeps the empty middle line.
            lines.addAll(Arrays.asList(entry.split("\n")));
        }
        return lines;
    }
}
