/*
 * Checks the slips the result screen prints on the two device setups chosen through
 * @Config(application = ...). Each test builds a ReceivablesResultBean from a backend order: a
 * payment for type 1, or for type 2 a refund with refund fields added. It then opens the result
 * screen and idles the main looper so the merchant stub prints, and advancing the clock five
 * seconds prints the customer stub. Output is read from PosDevices as text lines, and later prints
 * are separated by slicing from an earlier line count. The print preference, paper-out and the
 * isPrinter extra each change what gets printed.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.PosTest;
import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.example.qinguanjia.PosDevices.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 收款、退款结果页自动打印小票：先商户存根，5 秒后用户存根；打印开关关闭时不打；旺POS缺纸时可重新打印 */
@RunWith(RobolectricTestRunner.class)
public class ReceivablesResultPrintTest extends PosTest {
    /** 种子里有支付宝优惠的订单，与部分退款的现金订单 */
    private static final String ALIPAY_ORDER = "2026121209050002";
    /**
     * result() looks both orders up in the backend, and the slip lines are checked against their
     * fields.
     */
    private static final String CASH_ORDER = "2026121118300003";
    /**
     * The screen opened last, kept so a test can close it before opening another.
     */
    private ReceivablesResultActivity page;

    /** 后端的订单，如同 App 收到的收款结果；退款结果加上最近的这次退款 */
    private static ReceivablesResultBean result(int type) {
        // Any type other than 1 uses the cash order. deepCopy keeps the added refund fields out of
        // the backend's own record.
        JsonObject order = AppHost.backend().trades.find(type == 1 ? ALIPAY_ORDER : CASH_ORDER).deepCopy();
        if (type == 2) {
            order.addProperty("refund_money", "10.00");
            order.addProperty("refund_time", "2026-12-11 19:00:00");
        }
        // Gson maps the order's JSON fields onto the bean by name.
        return new Gson().fromJson(order, ReceivablesResultBean.class);
    }

    private void open(int type) {
        Intent intent = new Intent(app, ReceivablesResultActivity.class);
        // Only payOk and type are set, so isPrinter keeps the screen's default.
        intent.putExtra("payOk", result(type));
        intent.putExtra("type", type);
        // This open is the inherited one from PosTest, not Checkout.open.
        page = open(ReceivablesResultActivity.class, intent);
        // Idling runs the messages the screen posted while starting, so the merchant stub is in
        // the printer output right after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fiveSecondsLater() {
        // Moves the main looper's clock forward five seconds, running the delayed print of the
        // customer stub.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** 从第 from 行起打印的内容 */
    private static List<String> since(List<String> printed, int from) {
        // lines turns printer output into text lines. from is normally a count taken earlier, so
        // only lines printed since then remain.
        List<String> lines = lines(printed);
        return lines.subList(from, lines.size());
    }

    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void weiposPrintsPaymentStubs() {
        open(1);
        List<String> slip = lines(PosDevices.weiposPrinted());
        // On this printer the stub title is at index 3; the lines before it are not checked.
        assertEquals("商户存根", slip.get(3));
        for (String line : new String[]{"商户名称    亲管家示例商户", "门店名称    亲管家示例门店", "终端编号    SN10001", "操作员      李娜",
                "订单号      2026121209050002", "交易类型    支付宝", "订单状态    支付成功", "支付账号    138****0002",
                "收款金额               48.50", "支付宝优惠                1.5", "用户实付                48.0",
                "支付时间    2026-12-12 09:05:03", "交易号   2026121221001004990002", "用户签名", "本人确认以上交易，对交易无任何交易纠纷"}) {
            assertTrue(line, slip.contains(line));
        }
        // The merchant slip ends with an eight-line paper feed.
        assertEquals("[feed 8]", slip.get(slip.size() - 1));
        assertEquals("商户存根打印完毕", ShadowToast.getTextOfLatestToast());

        fiveSecondsLater();
        List<String> customer = since(PosDevices.weiposPrinted(), slip.size());
        assertEquals("用户存根", customer.get(3));
        assertTrue(customer.contains("收款金额               48.50"));
        // The signature block appears only on the merchant stub.
        assertFalse(customer.contains("用户签名"));
        assertEquals("用户存根打印完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void weiposPrintsRefundStubs() {
        open(2);
        assertEquals("退款成功", ((TextView) page.findViewById(R.id.paytypeName)).getText().toString());
        List<String> slip = lines(PosDevices.weiposPrinted());
        for (String line : new String[]{"商户存根", "订单号      2026121118300003", "交易类型    现金", "订单金额               30.00",
                "收款金额               30.00", "退款金额               10.00", "剩余实收               20.00",
                "退款时间    2026-12-11 19:00:00", "用户签名"}) {
            assertTrue(line, slip.contains(line));
        }
        fiveSecondsLater();
        assertTrue(since(PosDevices.weiposPrinted(), slip.size()).contains("用户存根"));
        assertEquals("用户存根打印完毕", ShadowToast.getTextOfLatestToast());
    }

    /** 打印开关关了不打；缺纸时弹出“打印错误”，装纸后“重新打印”打出商户存根 */
    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void weiposPrintSwitchAndPaperOut() {
        // The stored print option set to 关闭 turns printing off; the empty value below turns it
        // back on.
        SharedPreferencesUtils.saveString(app, "wangPosPrintType1", "关闭");
        open(1);
        fiveSecondsLater();
        assertTrue(PosDevices.weiposPrinted().isEmpty());
        // The page is closed before it is reopened with different printer settings.
        close(page);

        SharedPreferencesUtils.saveString(app, "wangPosPrintType1", "");
        // With paper out, opening shows the error dialog and nothing is recorded as printed.
        PosDevices.weiposPrinter().setPaperOut(true);
        open(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("打印错误", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("打印失败：打印机缺纸", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(PosDevices.weiposPrinted().isEmpty());

        PosDevices.weiposPrinter().setPaperOut(false);
        // Once paper is back, ok on the error dialog reprints the merchant stub.
        AppHost.click(dialog.findViewById(R.id.ok));
        assertTrue(lines(PosDevices.weiposPrinted()).contains("商户存根"));
    }

    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiPrintsPaymentAndRefundStubs() {
        open(1);
        List<String> slip = lines(PosDevices.sunmiPrinter().getPrinted());
        assertTrue(slip.get(1).startsWith("[bitmap "));
        for (String line : new String[]{"商户存根", "终端编号    SN10001", "收款金额                   48.50", "支付宝优惠                   1.5",
                "用户实付                    48.0", "交易号  2026121221001004990002", "用户签名",
                "[font gh 20.0] 本人确认以上交易，对交易无任何交易纠纷", "[barcode 8 80 1 0] 2026121209050002", "[lineWrap 5]"}) {
            assertTrue(line, slip.contains(line));
        }
        fiveSecondsLater();
        List<String> customer = since(PosDevices.sunmiPrinter().getPrinted(), slip.size());
        assertTrue(customer.contains("用户存根"));
        assertFalse(customer.contains("用户签名"));
        close(page);

        // The line count before the refund, so the refund slip is read from that point on.
        int before = lines(PosDevices.sunmiPrinter().getPrinted()).size();
        open(2);
        List<String> refund = since(PosDevices.sunmiPrinter().getPrinted(), before);
        for (String line : new String[]{"商户存根", "收款金额                   30.00", "退款金额                   10.00",
                "剩余实收                   20.00", "退款时间    2026-12-11 19:00:00", "用户签名"}) {
            assertTrue(line, refund.contains(line));
        }
        fiveSecondsLater();
        // The customer stub's last occurrence lies after before, so it was printed for the refund,
        // not left over from the payment.
        assertTrue(lines(PosDevices.sunmiPrinter().getPrinted()).lastIndexOf("用户存根") > before);
    }

    /** 商米：以不打印（isPrinter 为 false，如五个参数的 startSuccessActivityReceivable）打开的结果页，收款、退款都不打 */
    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiKeepsThePrintFlag() {
        for (int type : new int[]{1, 2}) {
            // isPrinter false is passed for both types. After five seconds neither stub has
            // printed, so the flag also holds back the delayed print.
            page = open(ReceivablesResultActivity.class, new Intent(app, ReceivablesResultActivity.class)
                    .putExtra("payOk", result(type)).putExtra("type", type).putExtra("isPrinter", false));
            fiveSecondsLater();
            assertTrue("type " + type, PosDevices.sunmiPrinter().getPrinted().isEmpty());
            close(page);
        }
    }
}
