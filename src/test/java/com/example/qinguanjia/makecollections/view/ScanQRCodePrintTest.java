/*
 * Tests printing of the QR slip on two simulated POS devices, each chosen by the application set
 * in @Config. printQrCode opens the QR page for 12.50, waits until the page has loaded, and clicks
 * the print button. qrCode reads the code that the backend issued for the newest trade, so each
 * slip can be matched against it. The devices differ in printer command format and in how the
 * print button behaves while printing.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.PosTest;
import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.example.qinguanjia.PosDevices.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 二维码收款页打印二维码小票给顾客扫，打完“打印”按钮恢复 */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodePrintTest extends PosTest {

    /** 打开 12.50 元的二维码收款页，等二维码生成后点打印，返回二维码的内容 */
    private Button printQrCode() {
        // The intent carries a MoneyIntent for 12.50 with no discount bean. The money text is
        // awaited before printing so that the click happens only after the page has filled in the
        // order.
        Activity page = open(ScanQRCodeActivity.class, new Intent().putExtra("moneyIntent", new MoneyIntent("12.50", "12.50", "", "", "2", null)));
        TextView money = page.findViewById(R.id.money);
        AppHost.waitUntil("the QR code", () -> money.getText().toString().equals("12.50"));
        Button print = page.findViewById(R.id.submit);
        AppHost.click(print);
        return print;
    }

    private static String qrCode() {
        // The page's own trade is taken to be the last one the backend recorded, so the test must
        // not create other trades before calling this.
        return AppHost.backend().trades.all().get(AppHost.backend().trades.all().size() - 1).get("qr_code").getAsString();
    }

    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void weiposPrintsTheQrSlip() {
        Button print = printQrCode();
        List<String> slip = lines(PosDevices.weiposPrinted());
        // Only the first three slip lines are checked in order: the heading, one feed, and the QR
        // command at size 500, centred. The rest are checked with containsAll, which ignores their
        // order and any extra lines.
        assertEquals(Arrays.asList("请用户使用支付宝或微信扫描支付", "[feed 1]", "[qrcode 500 CENTER] " + qrCode()), slip.subList(0, 3));
        assertTrue(slip.containsAll(Arrays.asList("商户名称    亲管家示例商户", "终端编号    SN10001", "操作员      张三", "订单金额    12.50",
                "应收金额    12.50", "请确认金额并扫描付款", "[feed 8]")));
        // On the WeiposApp configuration the print runs to the end within the click, so the button
        // already reads 打印 and is enabled again.
        assertEquals("打印", print.getText().toString());
        assertTrue(print.isEnabled());
    }

    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiPrintsTheQrSlip() {
        Button print = printQrCode();
        List<String> slip = lines(PosDevices.sunmiPrinter().getPrinted());
        assertTrue(slip.containsAll(Arrays.asList("[align 1]", "请用户使用支付宝或微信扫描支付", "[qrcode 5 2] " + qrCode(), "[align 0]",
                "门店名称    亲管家示例门店", "订单金额    12.50", "应收金额    12.50", "请确认金额并扫描付款", "[lineWrap 5]")));
        // On the SunmiApp configuration printing is still running right after the click, so the
        // button shows its busy label and stays disabled until the print finishes.
        assertEquals("正在打印中...", print.getText().toString());
        assertFalse(print.isEnabled());
        AppHost.waitUntil("the print button back", print::isEnabled);
        assertEquals("打印", print.getText().toString());
    }
}
