/*
 * Tests the two lists under the home page's collection tab against the seeded backend. Covered are
 * the trade list grouped by day with paging, the stored-value list, a refresh whose response has
 * no data, and the no-network retry page. Refreshes are driven by posting the payment-success
 * event on EventBus. The empty-response case replaces the backend's handlers for both list
 * endpoints through reflection on BackendServer.handle.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.steward.androidlib.utils.AppUtils;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** 首页第二个 tab：交易明细与储值明细的列表 */
@RunWith(RobolectricTestRunner.class)
public class TransactionDetailFragmentTest extends TransactionsTestBase {

    /** 打开首页：收款明细 tab 的交易明细按日期分组，每天第一行带日期与当天合计；载入后徽章与未读数清掉 */
    @Test
    public void tradeListShowsDaysPagesToTheEndAndRefreshesOnPayment() {
        // Opening the list must clear this stored unread count of 3, as well as the tab badge.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), AppUtils.MESSAGENUMBER, "3");
        ListView list = openList(0);
        assertEquals(View.GONE, home().findViewById(R.id.tab2bade).getVisibility());
        assertEquals("", AppUtils.getMessageNumber());

        // The search row plus 7 seeded orders.
        assertEquals(8, rows(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.edit_Find_searchherd).getVisibility());
        assertDay(row(list, 1), "2026-12-12", "138.50");
        // Row 2 belongs to the same day as row 1, so its title is hidden.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.title_layout).getVisibility());
        View refund = row(list, 3);
        assertDay(refund, "2026-12-11", "108.00");
        assertEquals("退款", text(refund, R.id.moneyType));
        assertEquals("-10.00", text(refund, R.id.money));
        // A refund is shown as a negative amount in the selected-tab color.
        assertEquals(list.getResources().getColor(R.color.tab_text_Selected), ((TextView) refund.findViewById(R.id.money)).getCurrentTextColor());
        assertEquals("微信支付", text(row(list, 1), R.id.payName));

        // 别的收银台收了 20 笔，本机收款成功的事件让列表从第一页重载：20 行一页，再加载两次到底
        for (int i = 0; i < 20; i++) {
            // Copies of one seeded order on a newer day, numbered with suffixes 100 to 119 and
            // timed at minutes 10 to 29.
            AppHost.backend().trades.add(order("202612131" + (100 + i), "2026-12-13 10:" + (10 + i) + ":00"));
        }
        // This event code and text are what make the list reload from its first page.
        EventBus.getDefault().post(new EventMsg(100158, "收款成功"));
        // A full first page of 20 orders plus the search row makes 21.
        AppHost.waitUntil("the refreshed first page", () -> rows(list) == 21);
        // The 20 copies make up the newest day, which totals 970.00.
        assertDay(row(list, 1), "2026-12-13", "970.00");
        footer(list).performClick();
        // The second page adds the 7 older orders: 21 + 7 = 28.
        AppHost.waitUntil("the second page", () -> rows(list) == 28);
        // getItem goes through the header-wrapping adapter, where the refresh header takes
        // position 0, so position 28 is the 27th order, the last one.
        assertEquals("2026121008000005", ((DetailBean.OrderListBean) list.getAdapter().getItem(28)).getOrder_no());
        footer(list).performClick();
        // A third load finds nothing more: it shows a toast, and the count stays at 28.
        AppHost.waitUntil("the end of the list", () -> "没有更多订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(28, rows(list));
    }

    /** 储值明细：充值订单一行一笔，带活动、会员与账号 */
    @Test
    public void storeValueListShowsRechargeOrders() {
        ListView list = openList(1);
        // The search row plus two recharge orders.
        assertEquals(3, rows(list));
        View first = row(list, 1);
        assertDay(first, "2026-12-12", "100.00");
        assertEquals("充100送20", text(first, R.id.activity_title));
        assertEquals("李四", text(first, R.id.member_name));
        assertEquals("13800000001", text(first, R.id.member_account));
        assertEquals("充值成功", text(first, R.id.orderStatus));
    }

    /** 刷新时后台回答成功却不带数据：两个列表都只剩搜索行 */
    @Test
    public void refreshWithoutDataEmptiesBothLists() throws Exception {
        ListView trades = openList(0);
        ListView recharges = openList(1);
        // handle is private, so reflection is used to make both list endpoints answer with a null
        // body.
        Method handle = BackendServer.class.getDeclaredMethod("handle", String.class, BackendServer.Endpoint.class);
        handle.setAccessible(true);
        for (String path : new String[]{"/cashier/trade/trade-list", "/cashier/recharge/recharge-order-list"}) {
            handle.invoke(AppHost.backend(), path, (BackendServer.Endpoint) request -> null);
        }
        EventBus.getDefault().post(new EventMsg(100158, "收款成功"));
        // Each list drops to its search row alone.
        AppHost.waitUntil("the emptied lists", () -> rows(trades) == 1 && rows(recharges) == 1);
        // The empty answer must not show the request-failure message.
        assertNotEquals(trades.getResources().getString(R.string.requestFault), ShadowToast.getTextOfLatestToast());
    }

    /** 没有网络时是带重试的异常页，有网后点重试载入 */
    @Test
    public void noNetworkShowsRetryPage() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before it is cleared so that it can be restored for the retry.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        View page = tab(0);
        AppHost.waitUntil("the error page", () -> page.findViewById(R.id.lay_exception).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        assertEquals(page.getResources().getString(R.string.networkNo), text(page, R.id.exception_msg));

        shadowOf(network).setActiveNetworkInfo(online);
        page.findViewById(R.id.button).performClick();
        ListView list = (ListView) page.findViewById(R.id.country_lvcountry);
        // Back online, the retry loads the same 8 rows as a normal open.
        AppHost.waitUntil("the list", () -> rows(list) == 8);
    }

    private static JsonObject order(String orderNo, String time) {
        // The copy keeps the seeded order's amounts; only its number and creation time change.
        JsonObject order = AppHost.backend().trades.find("2026121209050002").deepCopy();
        order.addProperty("order_no", orderNo);
        order.addProperty("create_time", time);
        return order;
    }

    private static View footer(ListView list) {
        // The last position in the outer adapter is the load-more footer, past the wrapped rows.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
