/*
 * Tests the order centre, which is opened from the home screen's service grid. It has six status
 * tabs in a ViewPager. Each tab holds a pull-to-refresh list that loads its status's orders from
 * the stub MallServer, and the list rows carry the accept and ship buttons. setUp resets the
 * backend and logs in before every test. Tests change orders directly in the mall to imitate
 * another terminal, then check what the lists and toasts show. The static helpers read rows from
 * the lists' child views.
 */
package com.example.qinguanjia.merchantorder.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.app.FragmentActivity;
import com.example.qinguanjia.home.view.HomeActivity;
import com.example.steward.androidlib.ui.pulltorefresh.listview_refresh.ListView_refresh_load;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 订单中心：六个状态的订单列表，列表上的接单与发货 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3200dp")
public class MerchantOrderActivityTest {
    /**
     * Tab positions in the pager, in the same order as the tab titles.
     */
    static final int TO_ACCEPT = 0, TO_SHIP = 1, SHIPPED = 2;
    private Application app;
    private MallServer mall;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        mall = loggedInWithSeedOrders();
    }

    /** 服务页的“同城配送”打开订单中心：六个状态标签，各列本状态的订单，新的在前；上拉按 page_sign 取下一页直到总数；下拉从头再取 */
    @Test
    public void orderCentreListsEachStatusAndPages() {
        MerchantOrderActivity activity = openOrderCentre(app);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("待接单", "待发货", "已发货", "待支付", "已完成", "已取消"), titles);

        ListView_refresh_load toAccept = list(activity, TO_ACCEPT);
        // The first page holds five orders, newest first, so 1007 to 1003. The footer click asks
        // for the next page, which adds the remaining two and brings the total to seven.
        AppHost.waitUntil("the first page", () -> orderNos(toAccept).size() == 5);
        assertEquals(List.of("M202401010007", "M202401010006", "M202401010005", "M202401010004", "M202401010003"), orderNos(toAccept));
        View first = row(toAccept, "M202401010007");
        assertEquals("待接单", text(first, R.id.orderState));
        assertEquals("共3件商品  实付:", text(first, R.id.total_goods_num));
        assertEquals("52.00", text(first, R.id.money));
        assertEquals(View.VISIBLE, first.findViewById(R.id.commodityAmount).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.receivingOrder).getVisibility());
        assertEquals(3, ((AdapterView<?>) first.findViewById(R.id.commodityList)).getCount());

        footer(toAccept).performClick();
        AppHost.waitUntil("the second page", () -> orderNos(toAccept).size() == 7);
        assertEquals(List.of("M202401010002", "M202401010001"), orderNos(toAccept).subList(5, 7));
        assertEquals("没有更多订单", text(footer(toAccept), R.id.xlistview_footer_hint_textview));

        assertEquals(List.of("M202401010008"), orderNos(list(activity, TO_SHIP)));
        ListView_refresh_load shipped = list(activity, SHIPPED);
        assertEquals(List.of("M202401010009"), orderNos(shipped));
        // The shipped tab's row hides listOnclick, so orders in that status cannot be moved any
        // further.
        assertEquals(View.GONE, row(shipped, "M202401010009").findViewById(R.id.listOnclick).getVisibility());

        // 别的终端接了一单，另一单的商品都被删了：下拉刷新从第一页重新取，没有商品的一单不显示别单的商品
        mall.find("1007").addProperty("status", "3");
        mall.find("1006").add("goods", new JsonArray());
        pull(toAccept);
        AppHost.waitUntil("the refreshed list", () -> orderNos(toAccept).get(0).equals("M202401010006"));
        assertEquals(5, orderNos(toAccept).size());
        // Order 1006 now has an empty goods array. Its row must show zero goods and must not keep
        // the goods of another order whose row view is reused.
        assertEquals(0, ((AdapterView<?>) row(toAccept, "M202401010006").findViewById(R.id.commodityList)).getCount());
    }

    /** 取不到订单时显示失败页，“重试”再取；本状态没有订单时显示“暂无订单”；登录失效时回到登录页，只一次 */
    @Test
    public void failedLoadRetriesAndEmptyStatusSaysNoOrders() {
        // With the mall down, the first load fails and the failure page appears. The retry button
        // loads again once the mall is back up.
        mall.down = true;
        MerchantOrderActivity activity = openOrderCentre(app);
        String fault = app.getString(R.string.requestFault);
        View page = page(activity, TO_ACCEPT);
        AppHost.waitUntil("the failure page", () -> fault.equals(text(page, R.id.exception_msg)));
        mall.down = false;
        page.findViewById(R.id.button).performClick();
        AppHost.waitUntil("the orders", () -> orderNos(list(activity, TO_ACCEPT)).size() == 5);
        assertEquals(View.GONE, page.findViewById(R.id.lay_exception).getVisibility());

        // Status "4" takes 1008, the only order waiting to ship, out of the to-ship tab. A newly
        // built order centre then shows the empty message on that tab.
        mall.find("1008").addProperty("status", "4");
        View empty = page(Robolectric.buildActivity(MerchantOrderActivity.class).setup().get(), TO_SHIP);
        AppHost.waitUntil("the no-orders page", () -> "暂无订单".equals(text(empty, R.id.exception_msg)));

        // After the backend reset, building the order centre must start the login screen. The
        // first started intent is consumed and checked, and after AppHost.settle no second one may
        // be queued.
        AppHost.backend().reset();
        Robolectric.buildActivity(MerchantOrderActivity.class).setup();
        Intent login = nextStarted(app);
        assertEquals(FragmentActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("intoType"));
        AppHost.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 接单：确认框写着收货人与金额，确认后订单离开“待接单”、出现在“待发货”；发货后再到“已发货” */
    @Test
    public void acceptAndShipFromTheList() {
        MerchantOrderActivity activity = openOrderCentre(app);
        ListView_refresh_load toAccept = list(activity, TO_ACCEPT);
        AppHost.waitUntil("the orders", () -> orderNos(toAccept).size() == 5);

        row(toAccept, "M202401010006").findViewById(R.id.receivingOrder).performClick();
        // The confirm dialog shows the consignee's name and phone separated by a tab, then the
        // item count and subtotal on a second line.
        confirm("确认接单", "收货人:吴九\t13800000006\n共2件商品，小计￥13.00");
        AppHost.waitUntil("the accepted order to leave", () -> !orderNos(toAccept).contains("M202401010006"));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // Accepting sets the mall status to "3". The to-ship tab then lists the new order after
        // the order it already had.
        assertEquals("3", mall.find("1006").get("status").getAsString());
        ListView_refresh_load toShip = list(activity, TO_SHIP);
        AppHost.waitUntil("the order under 待发货", () -> orderNos(toShip).equals(List.of("M202401010008", "M202401010006")));

        row(toShip, "M202401010006").findViewById(R.id.shipments).performClick();
        confirm("确认发货", "收货人:吴九\t13800000006\n共2件商品，小计￥13.00");
        AppHost.waitUntil("the shipped order to leave", () -> orderNos(toShip).equals(List.of("M202401010008")));
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        AppHost.waitUntil("the order under 已发货", () -> orderNos(list(activity, SHIPPED)).contains("M202401010006"));
        // Shipping sets the mall status to "4", and the order appears under the shipped tab.
        assertEquals("4", mall.find("1006").get("status").getAsString());
    }

    /** 只能从“待接单”接单、从“待发货”发货：别的终端已经动过的订单，商城回答错误，列表不变 */
    @Test
    public void movesFromAnotherStatusAreRefused() {
        MerchantOrderActivity activity = openOrderCentre(app);
        ListView_refresh_load toAccept = list(activity, TO_ACCEPT);
        ListView_refresh_load toShip = list(activity, TO_SHIP);
        AppHost.waitUntil("the orders", () -> orderNos(toAccept).size() == 5 && orderNos(toShip).size() == 1);
        // The mall statuses change after the lists have loaded, so the rows still show the old
        // states when the buttons are pressed. The mall's refusal must leave both lists and both
        // statuses unchanged.
        mall.find("1007").addProperty("status", "6");
        mall.find("1008").addProperty("status", "4");

        row(toAccept, "M202401010007").findViewById(R.id.receivingOrder).performClick();
        confirm("确认接单", null);
        AppHost.waitUntil("the refusal", () -> "订单已取消，不能接单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, orderNos(toAccept).size());

        row(toShip, "M202401010008").findViewById(R.id.shipments).performClick();
        confirm("确认发货", null);
        AppHost.waitUntil("the refusal", () -> "订单已发货，不能发货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("M202401010008"), orderNos(toShip));
        assertEquals("6", mall.find("1007").get("status").getAsString());
        assertEquals("4", mall.find("1008").get("status").getAsString());
    }

    /** 后端与商城回到种子数据，收银员已登录 */
    static MallServer loggedInWithSeedOrders() {
        // The backend is reset before the login, so each test starts from the seed orders with a
        // fresh login.
        AppHost.backend().reset();
        MallServer mall = AppHost.mall();
        AppHost.loginAs("cashier01");
        return mall;
    }

    /** 首页的服务页点“同城配送”，打开订单中心 */
    static MerchantOrderActivity openOrderCentre(Application app) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.serviceList);
        // Position 1 of the service grid opens the order centre. Its intent is taken from the
        // started activities and used to build MerchantOrderActivity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        return Robolectric.buildActivity(MerchantOrderActivity.class, nextStarted(app)).setup().get();
    }

    static Intent nextStarted(Application app) {
        Intent[] next = new Intent[1];
        // The single-element array lets the lambda keep the intent it found. Each call consumes
        // one started intent from the shadow application.
        AppHost.waitUntil("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 一个状态标签的页面 */
    static View page(MerchantOrderActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The page is the root view of the fragment that the pager adapter returns for that tab.
        return ((MerchantOrderActivity.MyFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static ListView_refresh_load list(MerchantOrderActivity activity, int tab) {
        return (ListView_refresh_load) page(activity, tab).findViewById(R.id.orderList);
    }

    /** 列表里显示的订单号，自上而下 */
    static List<String> orderNos(ListView_refresh_load list) {
        List<String> orderNos = new ArrayList<>();
        // Children without an orderNo view, such as the header and the footer, are skipped. The
        // label prefix is removed from each order number that remains.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView orderNo = (TextView) list.getChildAt(i).findViewById(R.id.orderNo);
            if (orderNo != null) {
                orderNos.add(orderNo.getText().toString().replace("订单编号：", ""));
            }
        }
        return orderNos;
    }

    static View row(ListView_refresh_load list, String orderNo) {
        // Child 0 is the header and is skipped by orderNos, so the order at index i is child i +
        // 1. An order that is not shown gives an index of −1 and so returns child 0.
        return list.getChildAt(1 + orderNos(list).indexOf(orderNo));
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static View footer(ListView_refresh_load list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the adapter's last item. It is built here through getView, and its click
        // asks for the next page.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** 确认框：标题与内容（null 则不看），点“确定” */
    static void confirm(String title, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        if (message != null) {
            assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        }
        // Only the latest dialog is checked, so this must be called right after the click that
        // opens it.
        dialog.findViewById(R.id.ok).performClick();
    }

    /** 手指从上往下拉过这个控件再松开 */
    static void pull(View view) {
        // The events share one timestamp. The finger goes down at y 20 and then moves in 29 steps
        // of 20 px from 40 to 600 before lifting there, which is far enough to trigger the
        // refresh.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
    }
}
