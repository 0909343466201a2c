/*
 * Runs the refund of a card-paid order under the terminal device application. A copy of a seeded
 * member-balance order is turned into a card order with a terminal trade number. Its bean is
 * passed to the refund page, and submitting sends a refund request to the fake card terminal. One
 * test enters the admin password, approves on the terminal, and follows through to the result page
 * and the backend's fully refunded state. The other removes the admin password and cancels the
 * wait dialog.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.PosTest;
import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.view.ReceivablesResultActivity;
import com.example.qinguanjia.wangpos.unionpay.Unionpay;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 银行卡订单的退款：在旺POS刷卡终端上办理，查到退款成功后到退款结果页 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosDevices.WeiposApp.class)
public class RefundOnTerminalTest extends PosTest {
    /**
     * Order number of the card order that cardOrder adds before each test.
     */
    private static final String CARD_ORDER = "2026121213300008";

    /** 后端记着一笔在终端上刷卡付了 88.00 的订单 */
    @Before
    public void cardOrder() {
        // deepCopy leaves the seeded 88.00 order untouched while the copy gets its own number, the
        // card channel and a trade number.
        JsonObject order = AppHost.backend().trades.find("2026121112000004").deepCopy();
        order.addProperty("order_no", CARD_ORDER);
        order.addProperty("pay_channel", "3");
        order.addProperty("pay_type", "银行卡");
        order.addProperty("trade_no", "W151477022000001");
        AppHost.backend().trades.add(order);
    }

    /** 订单详情里点“退款”打开的退款页（只能全额退），点退款，返回打开的页面 */
    private Activity refund() {
        Intent intent = new Intent(app, RefundActivity.class);
        // The page takes the order from this bean extra, which Gson builds from the backend's
        // JSON, rather than from an order number.
        intent.putExtra("receivablesResultBean", new Gson().fromJson(AppHost.backend().trades.find(CARD_ORDER), ReceivablesResultBean.class));
        Activity refund = open(RefundActivity.class, intent);
        assertEquals("88.00", ((TextView) refund.findViewById(R.id.refundMoney)).getText().toString());
        AppHost.click(refund.findViewById(R.id.pay));
        return refund;
    }

    /** 等刷卡终端收到这笔订单的退款请求 */
    private static void awaitTerminal(int before) throws Exception {
        JSONObject params = PosDevices.awaitTerminalRequest(before);
        // The terminal request names the order by its trade_no, not by its order number.
        assertEquals("W151477022000001", params.getString("cashier_trade_no"));
        assertEquals("refund", params.getString("action"));
    }

    /** 输入管理员密码后在终端上退款 */
    @Test
    public void cardRefundReachesTheResultPage() throws Exception {
        // The count is taken before refund() runs, so awaitTerminal can look past requests the
        // terminal already holds.
        int before = PosDevices.cardTerminal().getRequests().size();
        Activity refund = refund();
        Activity password = open(RefundPasswordActivity.class, nextScreen());
        ((EditText) password.findViewById(R.id.psw_input)).setText("888888");
        // Setting the password text submits it, and the refund then goes to the terminal.
        awaitTerminal(before);
        PosDevices.cardTerminal().approve();
        Intent next = nextScreen();
        assertTrue(refund.isFinishing());
        assertTrue(password.isFinishing());
        Activity result = open(ReceivablesResultActivity.class, next);
        assertEquals("退款成功", ((TextView) result.findViewById(R.id.paytypeName)).getText().toString());
        assertEquals("88.00", ((TextView) result.findViewById(R.id.money)).getText().toString());
        JsonObject order = AppHost.backend().trades.find(CARD_ORDER);
        assertEquals("已退款", order.get("order_status").getAsString());
        // Refunding the full 88.00 leaves 0.00 received.
        assertEquals("0.00", order.get("receipt_fee").getAsString());
        // The static wait dialog is closed once the terminal has answered.
        assertFalse(Unionpay.customDialog.isShowing());
    }

    /** 账号没设管理员密码时退款页直接交给终端；等终端时按返回关掉等待框：不再等，退款页还在 */
    @Test
    public void backWhileWaitingForTheTerminal() throws Exception {
        // Removing the key, not just blanking it, also counts as no admin password, so refund()
        // goes straight to the terminal without a password page.
        AppHost.backend().accounts.account("cashier01").remove("admin_pwd");
        int before = PosDevices.cardTerminal().getRequests().size();
        Activity refund = refund();
        awaitTerminal(before);
        // cancel stands in for pressing back on the dialog, and idling runs what the cancel
        // posted.
        Unionpay.customDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Unionpay.customDialog.isShowing());
        assertFalse(refund.isFinishing());
        // No result page or any other page is started after cancelling.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
