/*
 * Tests the scanning screen through the Checkout helper. scanner passes the amount keys, the scan
 * title string and the scanner class to Checkout.payOnCheckout, then opens BarCodeActivity with
 * the intent that call returns. code wraps a text in a decoder Result so handleDecode can be
 * called directly. Outcomes are read from the backend's orders and from the fields of the result
 * screen. The member-search test passes the scanner's result back to its caller by hand. setUp
 * starts Checkout and mutes the ringer before each test, and tearDown closes every screen it
 * opened.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarCodeActivityTest {

    @Before
    public void setUp() {
        Checkout.start();
        // 宿主的 MediaPlayer 放不了提示音：手机调成静音（扫码时只振动）
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @After
    public void tearDown() {
        // Closing the screens also lets them release what they hold, such as the beep player that
        // the last test checks.
        Checkout.closeAll();
    }

    /** 收款页选扫码收款，扫到顾客的支付宝付款码：付款成功，打开收款结果页 */
    @Test
    public void scannedCodePaysAndShowsResult() {
        // The keys "15.5" show as "15.50" on the result screen.
        BarCodeActivity scanner = scanner("15.5");
        scanner.handleDecode(code("281234567890123456"), null);

        // nextScreen waits for the intent that starts the result screen, and open builds that
        // screen from the intent.
        Activity result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        JsonObject order = Checkout.lastOrder();
        assertEquals("交易成功", text(result, R.id.paytypeName));
        assertEquals("15.50", text(result, R.id.money));
        assertEquals(order.get("order_no").getAsString(), text(result, R.id.orderNumber));
        assertEquals("支付宝", text(result, R.id.payType));
        // The backend order's third_code confirms the payment completed on the backend side as
        // well.
        assertEquals("SUCCESS", order.get("third_code").getAsString());
        assertTrue(scanner.isFinishing());
    }

    /** 超过免密额度的付款等顾客确认：显示等待框并每 3 秒查一次，顾客付款后到结果页，顾客取消后到失败页；无效付款码直接失败 */
    @Test
    public void pendingPaymentIsPolledUntilPaidOrDeclined() {
        // An amount of 1500 is over the confirmation-free limit, so the order stays INPROCESS.
        BarCodeActivity scanner = scanner("1500");
        scanner.handleDecode(code("131234567890123456"), null);
        // awaitOrder waits until the order at index 0 reaches INPROCESS and returns its order
        // number.
        String orderNo = Checkout.awaitOrder(0, "INPROCESS");
        assertEquals("请等待用户付款！", text(Checkout.dialogWith(R.id.dialog_message), R.id.dialog_message));
        // Completing the payment on the backend lets the screen's next poll find the order paid.
        AppHost.backend().payments.customerPays(orderNo);
        Activity result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("交易成功", text(result, R.id.paytypeName));
        assertEquals("微信", text(result, R.id.payType));

        scanner = scanner("1500");
        scanner.handleDecode(code("281234567890123456"), null);
        // The second order, at index 1, is declined instead of paid.
        AppHost.backend().payments.customerDeclines(Checkout.awaitOrder(1, "INPROCESS"));
        result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("交易失败", text(result, R.id.paytypeName));
        assertEquals("用户取消支付", text(result, R.id.failureCause));

        // This code goes straight to the result screen, with no pending order to wait for.
        scanner("20").handleDecode(code("991234567890123456"), null);
        result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("付款码无效，请顾客刷新付款码", text(result, R.id.failureCause));
    }

    /** 会员查询页点扫码：扫到的会员卡号交回查询页，查询页按它查会员 */
    @Test
    public void scanOnlyModeReturnsCodeToCaller() {
        Activity search = Checkout.open(AssociatorCodeSeach_Activity.class, new Intent().putExtra("total_amount", "50.00"));
        search.findViewById(R.id.saomiao).performClick();
        // The scanner was started for a result, and its intent is kept so the scanner can be built
        // from it and the result returned to the same request.
        Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(search).getNextStartedActivity(); // 扫码页已经取出，别让下面等下一个页面时又拿到它
        BarCodeActivity scanner = Checkout.open(BarCodeActivity.class, scan);
        scanner.handleDecode(code("M0002"), null);

        assertTrue(scanner.isFinishing());
        assertEquals(100160, shadowOf(scanner).getResultCode());
        // The scanner's own result code and intent are handed back to the search screen, just as
        // the framework would deliver them.
        shadowOf(search).receiveResult(scan, 100160, shadowOf(scanner).getResultIntent());
        assertEquals("M0002", text(search, R.id.into_text));
        // Once the search screen has the code, it looks up the member and starts
        // SelectMemberActivity with the member it found.
        Intent select = Checkout.nextScreen(SelectMemberActivity.class);
        assertEquals("M0002", ((com.example.qinguanjia.makecollections.bean.DiscountBean) select.getParcelableExtra("DiscountBean"))
                .getMember_info().getMember_code());
    }

    /** 响铃模式下扫码页备好提示音，页面关掉时放掉它的播放器 */
    @Test
    public void beepPlayerReleasedWithTheScreen() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Every media source gets default info, so preparing the player succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> players = new ArrayList<>();
        // Records each player as it is created, so the one the scanner makes can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Checkout.open(BarCodeActivity.class, new Intent().putExtra("EWMTEXT", -2));
        // The player is PREPARED while the screen is open and reaches END after closeAll, which
        // shows it is released when the screen closes.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players.get(0)).getState());
        Checkout.closeAll();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    private static BarCodeActivity scanner(String amountKeys) {
        return Checkout.open(BarCodeActivity.class, Checkout.payOnCheckout(amountKeys, R.string.barCodeTitle, BarCodeActivity.class));
    }

    /** 解码线程交给页面的结果 */
    private static Result code(String text) {
        // No raw bytes or result points are given, because only the text is read.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }
}
