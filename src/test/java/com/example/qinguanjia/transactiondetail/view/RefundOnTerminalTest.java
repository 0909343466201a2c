package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
    /** 种子里刷卡付款的订单 */
    private static final String CARD_ORDER = "P201801010930000001";

    /** 订单详情里点“退款”打开的退款页（只能全额退），点退款，等终端收到请求 */
    private Activity refundOnTerminal() throws Exception {
        Intent intent = new Intent(app, RefundActivity.class);
        intent.putExtra("receivablesResultBean", new Gson().fromJson(AppHost.backend().trades.find(CARD_ORDER), ReceivablesResultBean.class));
        Activity refund = open(RefundActivity.class, intent);
        assertEquals("88.00", ((TextView) refund.findViewById(R.id.refundMoney)).getText().toString());
        int before = PosDevices.cardTerminal().getRequests().size();
        AppHost.click(refund.findViewById(R.id.pay));
        JSONObject params = PosDevices.awaitTerminalRequest(before);
        assertEquals("W151477022000001", params.getString("cashier_trade_no"));
        assertEquals("refund", params.getString("action"));
        return refund;
    }

    @Test
    public void cardRefundReachesTheResultPage() throws Exception {
        Activity refund = refundOnTerminal();
        PosDevices.cardTerminal().approve();
        Intent next = nextScreen();
        assertTrue(refund.isFinishing());
        Activity result = open(ReceivablesResultActivity.class, next);
        assertEquals("退款成功", ((TextView) result.findViewById(R.id.paytypeName)).getText().toString());
        assertEquals("88.00", ((TextView) result.findViewById(R.id.money)).getText().toString());
        JsonObject order = AppHost.backend().trades.find(CARD_ORDER);
        assertEquals("已退款", order.get("order_status").getAsString());
        assertEquals("0.00", order.get("receipt_fee").getAsString());
        assertFalse(Unionpay.customDialog.isShowing());
    }

    /** 等终端时按返回关掉等待框：不再等，退款页还在 */
    @Test
    public void backWhileWaitingForTheTerminal() throws Exception {
        Activity refund = refundOnTerminal();
        Unionpay.customDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Unionpay.customDialog.isShowing());
        assertFalse(refund.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
