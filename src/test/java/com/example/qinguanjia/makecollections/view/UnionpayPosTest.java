/*
 * Tests card payment through the Unionpay tile on two POS configurations. On the WeiposApp
 * configuration, the checkout sends a request to the simulated card terminal
 * (PosDevices.cardTerminal) while Unionpay.customDialog is shown. The terminal's approve or cancel
 * then decides whether the result page opens or a toast is shown. On the SunmiApp configuration,
 * payment is handed to an external activity found through the package manager. The @Before method
 * sets the Unionpay type preference, which chooseUnionpay expects as the tile's label.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.PosTest;
import com.example.qinguanjia.R;
import com.example.qinguanjia.base.net.Constant;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;
import com.example.qinguanjia.wangpos.unionpay.Unionpay;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 银联POS收款：旺POS上在刷卡终端付款，查到订单成交后到收款结果页；商米POS上交给 L3 收款应用 */
@RunWith(RobolectricTestRunner.class)
public class UnionpayPosTest extends PosTest {
    @Before
    public void posUnionpay() {
        // The stored value becomes the label of the type-3 tile. chooseUnionpay asserts that
        // label, so the two strings must match.
        SharedPreferencesUtils.saveString(app, Constant.UNIONPAYTYPE, "银联POS收款");
    }

    /** 收款页输入 12.50，点收款，在收款方式里点银联（第 3 种） */
    private void payByUnionpay() {
        Activity checkout = open(MakeCollectionsActivity.class, new Intent());
        checkout.findViewById(R.id.money).requestFocus();
        // The keys enter 1, 2, dot and 5, which is 12.5, and then press pay to open the payment
        // tiles popup.
        for (int key : new int[]{R.id.one, R.id.two, R.id.dot, R.id.five, R.id.pay}) {
            checkout.findViewById(key).performClick();
        }
        chooseUnionpay();
    }

    /** 在最近弹出的收款方式里点银联（第 3 种） */
    private void chooseUnionpay() {
        // The tiles live in the latest PopupWindow, so this must run right after the popup has
        // been opened.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView tiles = popup.getContentView().findViewById(R.id.receiptType);
        for (int i = 0; i < tiles.getCount(); i++) {
            // Each adapter item is a map, and the "type" value has to equal the Integer 3. A value
            // of another numeric type would not match, and no tile would be clicked.
            if (((Map<?, ?>) tiles.getAdapter().getItem(i)).get("type").equals(3)) {
                assertEquals("银联POS收款", ((TextView) tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.receipt_name)).getText().toString());
                tiles.performItemClick(null, i, i);
            }
        }
    }

    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void cardPaymentReachesTheResultPage() throws Exception {
        payByUnionpay();
        // The terminal request carries the amount in cents: 12.50 becomes total_fee 1250.
        JSONObject params = PosDevices.awaitTerminalRequest(PosDevices.cardTerminal().getRequests().size());
        assertEquals("BP10001", params.getString("bp_id"));
        String orderNo = params.getString("out_trade_no");
        assertEquals("1250", params.getString("total_fee"));
        assertTrue(Unionpay.customDialog.isShowing());

        PosDevices.cardTerminal().approve();
        // The result screen opens only after the terminal approves.
        Intent next = nextScreen();
        Activity result = open(ReceivablesResultActivity.class, next);
        assertEquals("交易成功", ((TextView) result.findViewById(R.id.paytypeName)).getText().toString());
        assertEquals("12.50", ((TextView) result.findViewById(R.id.money)).getText().toString());
        assertEquals(orderNo, ((TextView) result.findViewById(R.id.orderNumber)).getText().toString());
        assertEquals("银行卡", ((TextView) result.findViewById(R.id.payType)).getText().toString());
        JsonObject order = AppHost.backend().trades.find(orderNo);
        assertEquals("SUCCESS", order.get("third_code").getAsString());
        // After approval the backend order is SUCCESS, and the trade number starts with W.
        assertTrue(order.get("trade_no").getAsString().startsWith("W"));
        // 刷卡终端自己打签购单，收款结果页不再打印
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PosDevices.weiposPrinted().isEmpty());
        assertFalse(Unionpay.customDialog.isShowing());
    }

    /** 优惠结果里没有会员信息：照样交给刷卡终端收款 */
    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void cardPaymentWithoutMemberInfo() throws Exception {
        Activity checkout = open(MakeCollectionsActivity.class, new Intent());
        // The tiles popup is built directly with an empty DiscountBean, which carries no member
        // data, instead of coming from the keypad.
        new ReceiptMoneyTypeiPopupWindow(checkout.findViewById(R.id.totalMoney), checkout,
                new MoneyIntent("12.50", "12.50", "", "", "2", new DiscountBean()));
        chooseUnionpay();
        assertEquals("1250", PosDevices.awaitTerminalRequest(PosDevices.cardTerminal().getRequests().size()).getString("total_fee"));
        // The terminal cancels and the looper is drained so that the test does not end with the
        // payment still pending.
        PosDevices.cardTerminal().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在终端上取消：提示取消，不进结果页，订单还在等待付款 */
    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void cardPaymentCancelledOnTheTerminal() throws Exception {
        payByUnionpay();
        String orderNo = PosDevices.awaitTerminalRequest(PosDevices.cardTerminal().getRequests().size()).getString("out_trade_no");
        PosDevices.cardTerminal().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("交易已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(Unionpay.customDialog.isShowing());
        // A cancelled payment starts no activity, and the backend order stays INPROCESS.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("INPROCESS", AppHost.backend().trades.find(orderNo).get("third_code").getAsString());
    }

    /** 商米：没装 L3 应用时提示；装了就把以分为单位的金额交给它 */
    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiHandsTheAmountToTheL3App() {
        payByUnionpay();
        // With no activity registered for the action, the first attempt only shows a toast.
        AppHost.waitUntil("the L3 toast", () -> "此机器上没有安装L3应用".equals(ShadowToast.getTextOfLatestToast()));

        ResolveInfo l3 = new ResolveInfo();
        l3.activityInfo = new ActivityInfo();
        l3.activityInfo.packageName = "com.sunmi.payment";
        l3.activityInfo.name = "com.sunmi.payment.L3Activity";
        // The action is registered with the package manager so that it now resolves to an activity
        // and the second attempt can start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("sunmi.payment.L3"), l3);
        payByUnionpay();
        Intent next = nextScreen();
        assertEquals("sunmi.payment.L3", next.getAction());
        // The amount extra is a long in cents: 12.50 becomes 1250. appId is the app's own package
        // name.
        assertEquals(1250L, next.getLongExtra("amount", 0));
        assertEquals(app.getPackageName(), next.getStringExtra("appId"));
    }
}
