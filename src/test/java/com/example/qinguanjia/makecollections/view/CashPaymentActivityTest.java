/*
 * Robolectric tests of the cash and UnionpayActivity bookkeeping screens. Each test logs in
 * through Checkout.start, then reaches the payment screen either from the checkout keypad or from
 * a hand-built MoneyIntent. It clicks submit, follows the result screen the app started and reads
 * the newest order the test backend recorded. Checkout.closeAll destroys every screen opened
 * through Checkout.open after each test.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Intent;

import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CashPaymentActivityTest {

    @Before
    public void setUp() {
        Checkout.start();
    }

    @After
    public void tearDown() {
        Checkout.closeAll();
    }

    /** 现金收款与银联记账：记下支付渠道 4 / 3 的成交订单，打开结果页 */
    @Test
    public void cashAndUnionpayBookkeepingRecordPayment() {
        // payOnCheckout types 30 on the checkout keypad, presses pay, picks the cash tile and
        // returns the intent the checkout started, so the cash screen receives the checkout's
        // amount, shown as 30.00.
        Activity cash = Checkout.open(CashPaymentActivity.class, Checkout.payOnCheckout("30", R.string.cashPayTitle, CashPaymentActivity.class));
        assertEquals("30.00", text(cash, R.id.money));
        cash.findViewById(R.id.submit).performClick();
        // Submit only starts the result screen, and Robolectric records that start without
        // launching anything. nextScreen waits for the intent and the test opens the screen
        // itself.
        Activity result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("现金", text(result, R.id.payType));
        // lastOrder reads the newest trade, so it is read only after submit has led to the result
        // screen.
        JsonObject order = Checkout.lastOrder();
        assertEquals("4", order.get("pay_channel").getAsString());
        assertEquals("30.00", order.get("pay_money").getAsString());

        // A fresh checkout screen is opened for the second payment; the first one stays alive
        // until closeAll.
        Activity unionpay = Checkout.open(UnionpayActivity.class, Checkout.payOnCheckout("45", R.string.unionpayTitle, UnionpayActivity.class));
        unionpay.findViewById(R.id.submit).performClick();
        result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("45.00", text(result, R.id.money));
        assertEquals("3", Checkout.lastOrder().get("pay_channel").getAsString());
        assertEquals("SUCCESS", Checkout.lastOrder().get("third_code").getAsString());
    }

    /** 优惠结果里没有会员信息：现金照样收款（不带会员码） */
    @Test
    public void cashWithoutMemberInfo() {
        // The MoneyIntent is built directly rather than through the keypad, with an empty
        // DiscountBean. The test only checks that 20.00 ends up as pay_money.
        MoneyIntent money = new MoneyIntent("20.00", "20", "", "", "2", new DiscountBean());
        Checkout.open(CashPaymentActivity.class, new Intent().putExtra("moneyIntent", money)).findViewById(R.id.submit).performClick();
        // The result screen is awaited but not opened; the wait is enough to place the lastOrder
        // read after the submission.
        Checkout.nextScreen(ReceivablesResultActivity.class);
        assertEquals("20.00", Checkout.lastOrder().get("pay_money").getAsString());
    }
}
