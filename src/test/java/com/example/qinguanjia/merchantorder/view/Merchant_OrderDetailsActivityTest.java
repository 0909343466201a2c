/*
 * Tests the merchant order detail screen, which is opened by tapping a row in the order centre's
 * to-accept tab. Each test starts from a logged-in session whose seeded orders sit in a stub mall
 * server. It waits for the centre to list those orders, then builds the detail activity from the
 * intent that the row click started. Orders change either through the screen's own buttons or by
 * editing the server's records directly. The test then waits for both the detail and the centre's
 * tabs to reflect the change, so the centre is kept open for the whole test.
 */
package com.example.qinguanjia.merchantorder.view;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.steward.androidlib.ui.pulltorefresh.listview_refresh.ListView_refresh_load;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.MallServer;

import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.SHIPPED;
import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.TO_ACCEPT;
import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.TO_SHIP;
import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.confirm;
import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.list;
import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.nextStarted;
import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.orderNos;
import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.row;
import static com.example.qinguanjia.merchantorder.view.MerchantOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 订单详情：从订单中心的一行打开 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3200dp")
public class Merchant_OrderDetailsActivityTest {
    private Application app;
    private MallServer mall;
    private MerchantOrderActivity centre;
    private Merchant_OrderDetailsActivity detail;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        mall = MerchantOrderActivityTest.loggedInWithSeedOrders();
        centre = MerchantOrderActivityTest.openOrderCentre(app);
        // The five seeded orders must be loaded into the to-accept tab before openDetail looks for
        // a row in it.
        AppHost.waitUntil("the orders", () -> orderNos(list(centre, TO_ACCEPT)).size() == 5);
    }

    /** 状态图与文字、收货人、地址、商品、配送、留言、金额、时间与本状态的按钮；拨打顾客电话；下拉刷新；没有的订单 */
    @Test
    public void detailShowsTheOrder() {
        openDetail("M202401010007");
        assertEquals("待接单", shown(detail, R.id.stateHint));
        // A drawable has no text, so the state image is checked by the resource it was created
        // from.
        assertEquals(R.mipmap.waitreceiving, shadowOf(((ImageView) detail.findViewById(R.id.stateImg)).getDrawable()).getCreatedFromResId());
        assertEquals("收货人：郑十\t\t13800000007", shown(detail, R.id.consignee));
        assertEquals("收货地址：上海市杨浦区国定路7号", shown(detail, R.id.address));
        AdapterView<?> goods = (AdapterView<?>) detail.findViewById(R.id.commodityList);
        assertEquals(3, goods.getCount());
        assertEquals("葡萄", text(goods.getChildAt(1), R.id.commodityName));
        assertEquals("1", text(goods.getChildAt(1), R.id.commodityNumber));
        assertEquals("快递5.00元", shown(detail, R.id.deliveryWay));
        assertEquals(View.GONE, detail.findViewById(R.id.deliveryTimeLin).getVisibility());
        assertEquals("请尽快发货", shown(detail, R.id.leaveMessage));
        assertEquals("买3件商品,小计", shown(detail, R.id.total_goods_num));
        // 52.00 is the 47.00 goods amount plus the 5.00 freight shown below it.
        assertEquals("52.00", shown(detail, R.id.money));
        assertEquals("￥47.00", shown(detail, R.id.goodsMoney));
        assertEquals("5.00", shown(detail, R.id.freightMoney));
        assertEquals("微信支付", shown(detail, R.id.paymentState));
        assertEquals("M202401010007", shown(detail, R.id.order_no));
        assertEquals("2024-01-01 15:00:00", shown(detail, R.id.UnderTheOneTime));
        assertEquals("2024-01-01 15:01:00", shown(detail, R.id.paymentTime));
        // For a to-accept order, only the accept button is visible; the ship and refuse buttons
        // stay hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.receivingOnclick).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.shipmentsOnclick).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.refuseOnclick).getVisibility());

        AppHost.click(detail.findViewById(R.id.phoneOnclick));
        // Tapping the phone is expected to start a dial intent whose tel: URI holds the
        // consignee's number.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000007", dial.getDataString());

        // 顾客在商城里取消了订单：下拉刷新后是“已取消”，没有按钮，也不显示订单信息
        mall.find("1007").addProperty("status", "6");
        // Pulling the refresh view fetches the order again, so the server-side change shows
        // without reopening the screen.
        MerchantOrderActivityTest.pull(detail.findViewById(R.id.refresh_view));
        AppHost.waitUntil("the cancelled order", () -> "已取消".equals(shown(detail, R.id.stateHint)));
        assertEquals(View.GONE, detail.findViewById(R.id.OnclickLin).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.orderDetail).getVisibility());

        // An id that the server doesn't hold is expected to end on the not-found message in the
        // exception view.
        Merchant_OrderDetailsActivity unknown = Robolectric.buildActivity(Merchant_OrderDetailsActivity.class,
                new Intent(app, Merchant_OrderDetailsActivity.class).putExtra("order_id", "9999")).setup().get();
        AppHost.waitUntil("the not-found page", () -> "该订单不存在".equals(shown(unknown, R.id.exception_msg)));
    }

    /** 在详情里接单、发货：详情换到下一个状态，订单中心的标签跟着刷新 */
    @Test
    public void acceptAndShipFromTheDetail() {
        openDetail("M202401010005");
        AppHost.click(detail.findViewById(R.id.receivingOnclick));
        confirm("确认接单", "收货人:周八\t13800000005\n共1件商品，小计￥9.00");
        AppHost.waitUntil("the accepted order", () -> "待发货".equals(shown(detail, R.id.stateHint)));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.receivingOnclick).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shipmentsOnclick).getVisibility());
        // The accepted order leaves the to-accept tab and lands after M202401010008, the order
        // already waiting to ship.
        AppHost.waitUntil("the tabs to follow", () -> !orderNos(list(centre, TO_ACCEPT)).contains("M202401010005")
                && orderNos(list(centre, TO_SHIP)).equals(List.of("M202401010008", "M202401010005")));

        AppHost.click(detail.findViewById(R.id.shipmentsOnclick));
        confirm("确认发货", "收货人:周八\t13800000005\n共1件商品，小计￥9.00");
        AppHost.waitUntil("the shipped order", () -> "已发货".equals(shown(detail, R.id.stateHint)));
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.OnclickLin).getVisibility());
        AppHost.waitUntil("the tabs to follow", () -> orderNos(list(centre, SHIPPED)).contains("M202401010005")
                && orderNos(list(centre, TO_SHIP)).equals(List.of("M202401010008")));
        // Status 4 on the server record shows that shipping reached the server and was not only
        // drawn on screen.
        assertEquals("4", mall.find("1005").get("status").getAsString());
    }

    /**
     * Opens the detail of an order that currently sits in the to-accept tab. Clicking the row's
     * title layout starts the detail, and the started intent is replayed into a Robolectric
     * activity. The wait on the shown order number covers the asynchronous load.
     */
    private void openDetail(String orderNo) {
        ListView_refresh_load toAccept = list(centre, TO_ACCEPT);
        row(toAccept, orderNo).findViewById(R.id.title_relativeLayout).performClick();
        detail = Robolectric.buildActivity(Merchant_OrderDetailsActivity.class, nextStarted(app)).setup().get();
        AppHost.waitUntil("the order", () -> orderNo.equals(shown(detail, R.id.order_no)));
    }

    /**
     * Searching from the decor view finds views anywhere in the window, including the title bar.
     */
    private static String shown(Merchant_OrderDetailsActivity activity, int id) {
        return MerchantOrderActivityTest.text(activity.getWindow().getDecorView(), id);
    }
}
