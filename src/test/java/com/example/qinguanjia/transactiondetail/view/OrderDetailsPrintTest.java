/*
 * Tests reprinting a receipt from the order detail screen on two POS printers; each test's Config
 * picks the device through the application class. Tapping print disables the button and shows a
 * printing message. The merchant copy prints first, and the customer copy follows after five
 * seconds of main-looper time; then the button is restored. Output is read back from the
 * PosDevices printers as lines. The last test swaps in a Sunmi print service that holds back each
 * call's result, and checks when the customer copy starts and how a failed result ends printing.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.PosTest;
import com.example.qinguanjia.R;
import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.WoyouPrinter;

import static com.example.qinguanjia.PosDevices.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 订单详情里补打小票：带退款记录与剩余实收，先商户存根，5 秒后用户存根，打完按钮恢复 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsPrintTest extends PosTest {

    /** 打开部分退款的现金订单的详情，点打印 */
    private Activity printDetail() {
        Activity detail = open(OrderDetailsActivity.class, new Intent().putExtra("order_no", "2026121118300003"));
        TextView orderNo = detail.findViewById(R.id.order_no);
        // The detail loads asynchronously, so the print button is tapped only after the order
        // number appears.
        AppHost.waitUntil("the order detail", () -> orderNo.getText().toString().equals("2026121118300003"));
        TextView printText = detail.findViewById(R.id.printText);
        AppHost.click(detail.findViewById(R.id.print));
        assertEquals("正在打印中...", printText.getText().toString());
        assertFalse(detail.findViewById(R.id.print).isEnabled());
        return detail;
    }

    /**
     * Runs five seconds of main-looper time, then looks only past the first merchantLines lines
     * (the merchant copy) for the customer copy's heading. It also checks that the print button is
     * back.
     */
    private static void afterCustomerStub(Activity detail, Supplier<List<String>> printed, int merchantLines) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> all = lines(printed.get());
        assertTrue(all.subList(merchantLines, all.size()).contains("用户存根"));
        assertEquals("打印", ((TextView) detail.findViewById(R.id.printText)).getText().toString());
        assertTrue(detail.findViewById(R.id.print).isEnabled());
    }

    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void weiposReprintsWithRefunds() {
        Activity detail = printDetail();
        // The Weipos output is read after the queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> slip = lines(PosDevices.weiposPrinted());
        // The Sunmi amount lines carry more padding spaces than the Weipos ones, so each device is
        // checked against its own line width.
        for (String line : new String[]{"商户存根", "订单状态    部分退款", "收款金额               30.00", "退款金额               10.00",
                "退款时间    2026-12-11 19:00:00", "剩余实收               20.00"}) {
            assertTrue(line, slip.contains(line));
        }
        assertFalse(slip.contains("用户签名"));
        afterCustomerStub(detail, PosDevices::weiposPrinted, slip.size());
    }

    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiReprintsWithRefunds() {
        Activity detail = printDetail();
        List<String> slip = lines(PosDevices.sunmiPrinter().getPrinted());
        for (String line : new String[]{"商户存根", "收款金额                   30.00", "退款金额                   10.00",
                "退款时间    2026-12-11 19:00:00", "剩余实收                   20.00", "[barcode 8 80 1 0] 2026121118300003"}) {
            assertTrue(line, slip.contains(line));
        }
        assertFalse(slip.contains("用户签名"));
        afterCustomerStub(detail, () -> PosDevices.sunmiPrinter().getPrinted(), slip.size());
    }

    /** 商米打印服务的结果晚到：最后一次调用的结果回来才算打完；两项支付宝优惠相加不带尾数；打印失败时按钮恢复 */
    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiWaitsForTheLastResultAndRecoversFromFailure() throws RemoteException {
        JsonObject order = AppHost.backend().trades.find("2026121118300003");
        // On this order, 0.10 and 0.20 are expected to print as a single Alipay discount of 0.3.
        order.addProperty("alipay_discount_money", "0.10");
        order.addProperty("alipay_merchant_discount", "0.20");
        LatePrinter printer = new LatePrinter();
        // The service is swapped before the detail opens, so every print call in this test goes
        // through LatePrinter.
        ShangMi_Printer_Manager.getInstance().woyouService = printer;
        Activity detail = printDetail();
        List<String> slip = lines(printer.getPrinted());
        assertTrue(slip.contains("支付宝优惠                   0.3"));
        assertTrue(slip.contains("用户实付                    30.1"));

        // The merchant copy's pending results are set aside and the list is cleared, so any later
        // call shows up as a new entry.
        List<ICallback> merchant = new ArrayList<>(printer.results);
        printer.results.clear();
        for (ICallback result : merchant) {
            // No customer-copy call may appear while a merchant result is still outstanding, even
            // after five seconds pass.
            assertTrue(printer.results.isEmpty());
            result.onRunResult(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // The customer copy prints once the last merchant result has returned.
        assertTrue(lines(printer.getPrinted()).subList(slip.size(), lines(printer.getPrinted()).size()).contains("用户存根"));
        // A failed result for the first customer-copy call ends printing and re-enables the
        // button.
        printer.results.get(0).onRunResult(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打印", ((TextView) detail.findViewById(R.id.printText)).getText().toString());
        assertTrue(detail.findViewById(R.id.print).isEnabled());
    }

    /** 像真的商米打印服务：调用排队执行，每次调用的结果稍后才回来，按顺序等在 results 里 */
    private static class LatePrinter extends WoyouPrinter {
        /**
         * Holds the caller's callback for each print call in call order; the test fires these by
         * hand to decide when and how each call finishes.
         */
        final List<ICallback> results = new ArrayList<>();
        /**
         * Goes to the inherited printer in place of the caller's callback, so any result it
         * reports is dropped.
         */
        private final ICallback none = new ICallback.Stub() {
            @Override
            public void onRunResult(boolean isSuccess) {
            }

            @Override
            public void onReturnString(String result) {
            }

            @Override
            public void onRaiseException(int code, String msg) {
            }
        };

        /**
         * Queues the caller's callback and hands back the no-op one.
         */
        private ICallback later(ICallback callback) {
            results.add(callback);
            return none;
        }

        /**
         * Each override prints through the inherited printer, so the text still reaches
         * getPrinted, but its result is deferred through later.
         */
        @Override
        public void printText(String text, ICallback callback) throws RemoteException {
            super.printText(text, later(callback));
        }

        @Override
        public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
            super.printBitmap(bitmap, later(callback));
        }

        @Override
        public void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException {
            super.printTextWithFont(text, typeface, fontsize, later(callback));
        }

        @Override
        public void printBarCode(String data, int symbology, int height, int width, int textposition, ICallback callback) throws RemoteException {
            super.printBarCode(data, symbology, height, width, textposition, later(callback));
        }

        @Override
        public void lineWrap(int n, ICallback callback) throws RemoteException {
            super.lineWrap(n, later(callback));
        }
    }
}
