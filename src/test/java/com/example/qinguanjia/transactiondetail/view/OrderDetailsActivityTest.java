/*
 * Tests the transaction order detail screen against orders held by the backend from
 * TransactionsTestBase. Each detail is built from an intent carrying the order number and an
 * inToType flag, and is ready once that number shows on screen. Backend records are edited in
 * place to simulate changes made elsewhere, and a pull gesture then refreshes the screen.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** 订单详情：后台给的字段、会员、退款记录、下拉刷新，可退时标题右侧的“退款” */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest extends TransactionsTestBase {

    /** 部分退款的订单：实收、状态、退款记录与退款按钮；别处又退了一笔，下拉刷新后显示 */
    @Test
    public void detailShowsRefundsAndRefreshesOnPull() {
        Activity detail = open("2026121118300003", 0);
        assertEquals("20.00", text(detail, R.id.receipt_fee));
        assertEquals("部分退款", text(detail, R.id.order_status));
        assertEquals("现金", text(detail, R.id.pay_type));
        // This order hides both the member row and the trade number row.
        assertEquals(View.GONE, detail.findViewById(R.id.user_info).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.trade_noLin).getVisibility());
        ListView refunds = (ListView) detail.findViewById(R.id.refund_list);
        assertEquals(1, refunds.getAdapter().getCount());
        assertEquals("10.00", text(refunds.getAdapter().getView(0, null, refunds), R.id.refund_money));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.right_text).getVisibility());
        assertEquals("退款", text(detail, R.id.right_text));

        // The backend's order object is changed directly, so the next fetch returns a second
        // refund and lowers the received amount from 20.00 to 15.00.
        JsonObject order = AppHost.backend().trades.find("2026121118300003");
        JsonObject refund = new JsonObject();
        refund.addProperty("refund_money", "5.00");
        refund.addProperty("employee_name", "李娜");
        refund.addProperty("refund_time", "2026-12-11 20:00:00");
        order.getAsJsonArray("refund_list").add(refund);
        order.addProperty("receipt_fee", "15.00");
        pullDown(detail.findViewById(R.id.refresh_view));
        AppHost.waitUntil("the refreshed detail", () -> text(detail, R.id.receipt_fee).equals("15.00"));
        // The same ListView is checked again; its adapter now holds both refunds, with the new one
        // second.
        assertEquals(2, refunds.getAdapter().getCount());
        assertEquals("李娜", text(refunds.getAdapter().getView(1, null, refunds), R.id.employee_name));
    }

    /** 会员与优惠行、支付宝两项优惠相加、不可退时没有退款按钮、储值订单走充值详情、找不到的订单显示后台的话 */
    @Test
    public void detailRowsFollowTheOrder() {
        Activity member = open("2026121210200001", 0);
        assertEquals(View.VISIBLE, member.findViewById(R.id.user_info).getVisibility());
        assertEquals("李四", text(member, R.id.name));
        assertEquals("金卡会员", text(member, R.id.vip_type));
        assertEquals("5.00", text(member, R.id.coupon_money));
        assertEquals(View.GONE, member.findViewById(R.id.alipay_discount_moneyLin).getVisibility());

        // The summed discount is shown as 1.5, not padded to two decimals.
        assertEquals("1.5", text(open("2026121209050002", 0), R.id.alipay_discount_money));
        assertEquals(View.GONE, open("2026121008000005", 0).findViewById(R.id.right_text).getVisibility());

        // With inToType 1, a stored-value order opens with its recharge section shown.
        Activity recharge = open("2026121211000006", 1);
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.storevalueLin).getVisibility());
        assertEquals("充100送20", text(recharge, R.id.storedvalue_title));
        assertEquals("赠送20元，已存入会员余额", text(recharge, R.id.storedvalue_content));

        // The same order number with inToType 0 ends on the backend's not-found message, so the
        // flag decides which lookup is made.
        Activity missing = Robolectric.buildActivity(OrderDetailsActivity.class, intent("2026121211000006", 0)).setup().get();
        AppHost.waitUntil("the error page", () -> text(missing, R.id.exception_msg).equals("订单不存在"));
    }

    /**
     * This helper is package-visible so other tests in the package can open a detail. It returns
     * only after the asynchronous load has put the order number on screen.
     */
    static Activity open(String orderNo, int inToType) {
        Activity detail = Robolectric.buildActivity(OrderDetailsActivity.class, intent(orderNo, inToType)).setup().get();
        AppHost.waitUntil("the detail of " + orderNo, () -> text(detail, R.id.order_no).equals(orderNo));
        return detail;
    }

    private static Intent intent(String orderNo, int inToType) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("order_no", orderNo).putExtra("inToType", inToType);
    }

    /** 手指从上往下拖过头部的高度再松开 */
    private static void pullDown(View view) {
        // The finger goes down at y 50, and then 20 moves run from y 60 to 630 in steps of 30,
        // each timed y milliseconds after the press. It lifts at y 650 after 700 ms, a 600-pixel
        // drag.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }
}
