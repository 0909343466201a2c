/*
 * Checks the QR-code checkout end to end. Checkout.payOnCheckout builds the intent for an 88 yuan
 * QR payment, and the page draws the code. The backend is then told the customer paid the pending
 * order, and the test waits for the result screen. Checkout.start and Checkout.closeAll bracket
 * each test so that every test begins from a fresh checkout and leaves no screens open.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeActivityTest {

    @Before
    public void setUp() {
        Checkout.start();
    }

    @After
    public void tearDown() {
        Checkout.closeAll();
    }

    /** 收款页选二维码收款：后端下单给出二维码，页面显示金额和二维码图，顾客扫码付款后轮询到成功，打开结果页 */
    @Test
    public void shownQrCodeIsPaidByCustomer() {
        // The screen under test is opened with the intent that the checkout page would have sent
        // for the QR-code tile.
        Activity qr = Checkout.open(ScanQRCodeActivity.class, Checkout.payOnCheckout("88", R.string.scanQRCodeTitle, ScanQRCodeActivity.class));
        ImageView image = (ImageView) qr.findViewById(R.id.qrCode);
        // The code image arrives asynchronously, so the test waits for a drawable before it checks
        // the amount and the bitmap size.
        AppHost.waitUntil("the QR code", () -> image.getDrawable() != null);
        assertEquals("88.00", text(qr, R.id.money));
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);

        // The test waits for the first order to be in the INPROCESS state, then has the backend
        // mark it paid so that the page's polling sees success.
        AppHost.backend().payments.customerPays(Checkout.awaitOrder(0, "INPROCESS"));
        Activity result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("交易成功", text(result, R.id.paytypeName));
        assertEquals("88.00", text(result, R.id.money));
        // Opening the result page must also finish the QR page, so Back cannot return to a code
        // that has already been paid.
        assertTrue(qr.isFinishing());
    }
}
