/*
 * Drives the order search page from both transaction lists. A click on a list's search row opens
 * the page with that list's type. Typing an order number and pressing search fills the result
 * list, and clicking a result opens the detail page with the number and the same type as inToType.
 * The trade search finds two rows for one number, one of them a refund, and shows the hint for a
 * number with no trade match; the stored-value search then finds that second number once.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 列表最前面的搜索行：按订单号找交易订单或储值订单，点结果看详情 */
@RunWith(RobolectricTestRunner.class)
public class OrderSechListActivityTest extends TransactionsTestBase {
    @Test
    public void searchFindsOrdersAndOpensTheirDetail() {
        Activity search = searchFrom(openList(0), 0);
        ListView results = find(search, "2026121118300003", 2);
        assertEquals("退款", text(results.getAdapter().getView(0, null, results), R.id.moneyType));
        // The detail intent must carry the searched number, and inToType 0 because this is the
        // trade search.
        results.performItemClick(null, 1, 1);
        Intent detail = next(OrderDetailsActivity.class);
        assertEquals("2026121118300003", detail.getStringExtra("order_no"));
        assertEquals(0, detail.getIntExtra("inToType", 0));
        find(search, "2026121211000006", 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hint).getVisibility());

        search = searchFrom(openList(1), 1);
        results = find(search, "2026121211000006", 1);
        results.performItemClick(null, 0, 0);
        detail = next(OrderDetailsActivity.class);
        assertEquals("2026121211000006", detail.getStringExtra("order_no"));
        assertEquals(1, detail.getIntExtra("inToType", 0));
    }

    /** 点列表的搜索行（刷新头之后的第一行），打开搜索页 */
    private static Activity searchFrom(ListView list, int type) {
        list.performItemClick(null, 1, 1);
        Intent intent = next(OrderSechListActivity.class);
        // The default of -1 makes a missing extra fail even when the expected type is 0.
        assertEquals(type, intent.getIntExtra("type", -1));
        return Robolectric.buildActivity(OrderSechListActivity.class, intent).setup().get();
    }

    private static ListView find(Activity search, String orderNo, int count) {
        ListView results = (ListView) search.findViewById(R.id.search_list);
        ((EditText) search.findViewById(R.id.search_edit)).setText(orderNo);
        search.findViewById(R.id.search_button).performClick();
        // With a count of 0 the adapter is already empty before the search answers, so the visible
        // hint is also required to know the empty result has arrived.
        AppHost.waitUntil("the results for " + orderNo, () -> results.getAdapter().getCount() == count
                && (count > 0 || search.findViewById(R.id.search_hint).getVisibility() == View.VISIBLE));
        return results;
    }
}
