/*
 * Tests the result screen in its payment and refund forms. A cash payment through the real
 * checkout reaches the success page. Its submit button resets the checkout, which is still open,
 * and its detail button starts OrderDetailsActivity with the newest order number. Refund pages are
 * started through the static startSuccessActivityReceivable and startFallActivityReceivable, using
 * a checkout screen only as the starting context.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Intent;

import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.transactiondetail.view.OrderDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.qinguanjia.makecollections.view.Checkout.keys;
import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReceivablesResultActivityTest {

    @Before
    public void setUp() {
        Checkout.start();
    }

    @After
    public void tearDown() {
        Checkout.closeAll();
    }

    /** 收款成功页：“继续收款”发出刷新事件，收款页清空；“查看详情”打开这笔订单的详情 */
    @Test
    public void successPageContinuesOrOpensOrderDetail() {
        Activity checkout = Checkout.open(MakeCollectionsActivity.class, new Intent());
        checkout.findViewById(R.id.money).requestFocus();
        keys(checkout, "30p");
        Checkout.chooseTile(checkout.getString(R.string.cashPayTitle));
        // The cash screen is opened from the intent the checkout started; its submit records the
        // order and starts the result screen.
        Checkout.open(CashPaymentActivity.class, Checkout.nextScreen(CashPaymentActivity.class)).findViewById(R.id.submit).performClick();
        Activity result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("继续收款", text(result, R.id.submit));
        // The checkout opened above is alive until closeAll, so it can react to this click and be
        // read right after.
        result.findViewById(R.id.submit).performClick();
        // A cleared checkout shows an empty amount but 0.00 as the total.
        assertEquals("", text(checkout, R.id.money));
        assertEquals("0.00", text(checkout, R.id.totalMoney));

        Activity cash = Checkout.open(CashPaymentActivity.class, Checkout.payOnCheckout("12", R.string.cashPayTitle, CashPaymentActivity.class));
        cash.findViewById(R.id.submit).performClick();
        result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        result.findViewById(R.id.lookDetail).performClick();
        // The detail screen must receive the order_no of the order just recorded.
        assertEquals(Checkout.lastOrder().get("order_no").getAsString(),
                Checkout.nextScreen(OrderDetailsActivity.class).getStringExtra("order_no"));
    }

    /** 退款成功页显示退款金额与时间；退款失败页显示原因（退款页按这两种方式打开结果页） */
    @Test
    public void refundPages() {
        Activity refundScreen = Checkout.open(MakeCollectionsActivity.class, new Intent());
        // Paid amount and refund amount differ (30.00 against 10.00), so the page's money field
        // shows which one the refund form uses.
        ReceivablesResultBean refund = new ReceivablesResultBean("30.00", "P0001", "30.00", "现金", "2024-01-01 10:00:00");
        refund.setRefund_money("10.00");
        refund.setRefund_time("2024-01-02 11:00:00");
        ReceivablesResultActivity.startSuccessActivityReceivable(refundScreen, 0, refund, 2);
        // The static starter only starts the intent from refundScreen; nextScreen picks it up and
        // the test opens it.
        Activity result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("退款成功", text(result, R.id.paytypeName));
        assertEquals("10.00", text(result, R.id.money));
        assertEquals("2024-01-02 11:00:00", text(result, R.id.orderTime));

        // The failure form shows the given reason in failureCause and changes the submit label.
        ReceivablesResultActivity.startFallActivityReceivable(refundScreen, 0, "退款金额超过可退金额", 12);
        result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("退款失败", text(result, R.id.paytypeName));
        assertEquals("退款金额超过可退金额", text(result, R.id.failureCause));
        assertEquals("重新退款", text(result, R.id.submit));
    }
}
