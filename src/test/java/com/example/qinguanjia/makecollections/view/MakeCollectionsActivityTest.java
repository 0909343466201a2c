package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Intent;

import com.example.qinguanjia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.example.qinguanjia.makecollections.view.Checkout.keys;
import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeCollectionsActivityTest {
    private Activity checkout;

    @Before
    public void setUp() {
        Checkout.start();
        checkout = Checkout.open(MakeCollectionsActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        Checkout.closeAll();
    }

    /** 键盘输入金额（可以相加）与不打折金额，合计随之显示；收款打开收款方式弹窗 */
    @Test
    public void keypadAmountOpensPaymentTypes() {
        checkout.findViewById(R.id.money).requestFocus();
        keys(checkout, "12+3.5");
        assertEquals("12+3.5", text(checkout, R.id.money));
        assertEquals("15.50", text(checkout, R.id.totalMoney));
        keys(checkout, "=");
        assertEquals("15.50", text(checkout, R.id.money));
        checkout.findViewById(R.id.discountMoney).requestFocus();
        keys(checkout, "5p");

        assertEquals(Arrays.asList(checkout.getString(R.string.barCodeTitle), checkout.getString(R.string.scanQRCodeTitle),
                checkout.getString(R.string.unionpayTitle), checkout.getString(R.string.cashPayTitle),
                checkout.getString(R.string.storedValuepayTitle)), Checkout.tiles());
    }

    /** 每一项最多 6 位整数、2 位小数；合计超过 100 万不能等于；不打折金额大于收款金额、金额为 0 都不能收款 */
    @Test
    public void keypadLimitsAndPayChecks() {
        checkout.findViewById(R.id.money).requestFocus();
        keys(checkout, "1234567");
        assertEquals("123456", text(checkout, R.id.money));
        checkout.findViewById(R.id.clean).performClick();
        keys(checkout, "12345.129");
        assertEquals("12345.12", text(checkout, R.id.money));
        checkout.findViewById(R.id.clean).performClick();
        keys(checkout, "999999+2=");
        assertEquals("收款总金额不能超过100万", ShadowToast.getTextOfLatestToast());
        assertEquals("999999+2", text(checkout, R.id.money));

        checkout.findViewById(R.id.clean).performClick();
        keys(checkout, "10");
        checkout.findViewById(R.id.discountMoney).requestFocus();
        keys(checkout, "20p");
        assertEquals("不打折金额不能大于收款金额", ShadowToast.getTextOfLatestToast());
        checkout.findViewById(R.id.clean).performClick();
        checkout.findViewById(R.id.money).requestFocus();
        checkout.findViewById(R.id.clean).performClick();
        keys(checkout, "p");
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
