/*
 * Shared fixture for the transaction-list tests. Before each test the backend is reset to its seed
 * data and cashier01 is logged in. The home page is built the first time a helper needs it and
 * destroyed after the test. The helpers move through the collection tab, read rows through the
 * adapter that wraps the list's header and footer, and take started intents off the application's
 * queue.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.home.view.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 收款明细各页测试的共同部分：种子数据的后台、cashier01 已登录，需要时打开首页（测试完关掉，它的列表不再收事件） */
public abstract class TransactionsTestBase {
    /**
     * Null until home() is first called; closeHome only destroys a page that was built.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUpBackend() {
        // The backend is reset before the login, so the login runs against fresh seed data.
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
    }

    @After
    public void closeHome() {
        if (home != null) {
            home.destroy();
        }
    }

    HomeActivity home() {
        if (home == null) {
            // setup() takes the page through create, start and resume, so its views exist when it
            // returns.
            home = Robolectric.buildActivity(HomeActivity.class).setup();
        }
        return home.get();
    }

    /** 首页点“收款明细”tab，0 交易明细，1 再点“储值明细”；等列表载入 */
    ListView openList(int index) {
        home().findViewById(R.id.tab2).performClick();
        if (index == 1) {
            home().findViewById(R.id.storevalue_tab).performClick();
        }
        ListView list = (ListView) tab(index).findViewById(R.id.country_lvcountry);
        // More than one row means orders have arrived beyond the search row, which is always the
        // first row.
        AppHost.waitUntil("the list", () -> list.getAdapter() != null && rows(list) > 1);
        return list;
    }

    /** 收款明细里的子页面：0 交易明细，1 储值明细 */
    View tab(int index) {
        ViewGroup container = (ViewGroup) home().findViewById(R.id.collection_container);
        // The helper waits until both sub-pages are in the container, so index 1 exists even when
        // only the trade list is wanted.
        AppHost.waitUntil("the list pages", () -> container.getChildCount() == 2);
        return container.getChildAt(index);
    }

    /** 列表里的订单行数（含最前面的搜索行，不含刷新头与加载更多） */
    static int rows(ListView list) {
        // The count is 0 before an adapter is set; the wrapped adapter leaves out the header and
        // footer views.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static View row(ListView list, int index) {
        // Builds a fresh view for the row without scrolling. Index 0 is the search row.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index, null, list);
    }

    static void assertDay(View row, String date, String total) {
        assertEquals(View.VISIBLE, row.findViewById(R.id.title_layout).getVisibility());
        assertEquals(date, text(row, R.id.money_time));
        assertEquals(total, text(row, R.id.total_money));
    }

    /** 下一个打开的这种页面的 intent（之前打开的别的页面跳过） */
    static Intent next(Class<?> type) {
        Intent[] found = new Intent[1];
        AppHost.waitUntil("the " + type.getSimpleName(), () -> {
            // Each poll drains the started-activity queue. Intents that do not match are consumed,
            // so later next or getNextStartedActivity calls will not see them.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Intents with no explicit component, such as implicit actions, are skipped.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String text(Activity activity, int id) {
        // Searches the whole window, not just the content layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
