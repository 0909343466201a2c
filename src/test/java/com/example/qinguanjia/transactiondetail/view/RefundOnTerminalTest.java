package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;
import com.example.qinguanjia.makecollections.view.ReceivablesResultActivity;
import com.example.qinguanjia.wangpos.unionpay.Unionpay;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.weipass.service.bizInvoke.RequestInvoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 银行卡订单的退款：在旺POS刷卡终端上办理，查到退款成功后到退款结果页 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosDevices.WeiposApp.class)
public class RefundOnTerminalTest {
    /** 种子里刷卡付款的订单 */
    private static final String CARD_ORDER = "P201801010930000001";
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        PosDevices.detach();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** 订单详情里点“退款”打开的退款页（只能全额退），点退款，等终端收到请求 */
    private Activity refundOnTerminal() throws Exception {
        Intent intent = new Intent(app, RefundActivity.class);
        intent.putExtra("receivablesResultBean", new Gson().fromJson(AppHost.backend().trades.find(CARD_ORDER), ReceivablesResultBean.class));
        Activity refund = open(RefundActivity.class, intent);
        assertEquals("88.00", ((TextView) refund.findViewById(R.id.refundMoney)).getText().toString());
        int before = PosDevices.cardTerminal().getRequests().size();
        AppHost.click(refund.findViewById(R.id.pay));
        List<RequestInvoke> requests = PosDevices.cardTerminal().getRequests();
        AppHost.waitUntil("the card terminal's request", () -> requests.size() > before);
        JSONObject params = new JSONObject(new String(requests.get(requests.size() - 1).params, StandardCharsets.UTF_8));
        assertEquals("W151477022000001", params.getString("cashier_trade_no"));
        assertEquals("refund", params.getString("action"));
        return refund;
    }

    @Test
    public void cardRefundReachesTheResultPage() throws Exception {
        Activity refund = refundOnTerminal();
        PosDevices.cardTerminal().approve();
        Intent[] next = new Intent[1];
        AppHost.waitUntil("the result page", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(refund.isFinishing());
        Activity result = open(ReceivablesResultActivity.class, next[0]);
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
