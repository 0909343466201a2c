/*
 * Tests the transaction filter flow. The collection tab's filter button opens the filter screen,
 * whose options load from the backend. The chosen time range, transaction type and staff member
 * are submitted to a results screen. That screen's title button opens a summary built on the same
 * conditions. Each screen is built by Robolectric from the intent the previous screen started, and
 * waits cover the asynchronous loads.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.steward.androidlib.ui.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 筛选：后台给的选项与起止时间，结果页列出符合的交易，再按同样的条件汇总 */
@RunWith(RobolectricTestRunner.class)
public class Filtrate_ActivityTest extends TransactionsTestBase {
    /** 10 日 0 点到 12 日 23:59，张三收的款：4 笔（不含李娜的与两笔退款），汇总同样是这 4 笔 */
    @Test
    public void filterListsAndSumsTheChosenTrades() {
        home().findViewById(R.id.tab2).performClick();
        View page = home().findViewById(R.id.collection_container);
        // 子页面也有（不显示的）标题栏：往上找到本页的标题栏
        while (!text(page, R.id.right_text).equals("筛选")) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.title_right_relativeLayout).performClick();
        Activity filter = Robolectric.buildActivity(Filtrate_Activity.class, next(Filtrate_Activity.class)).setup().get();
        GridView channels = (GridView) filter.findViewById(R.id.pay_type_gridview);
        // The adapter stays null until the options arrive, so it is checked before the count of
        // four payment channels.
        AppHost.waitUntil("the filter options", () -> channels.getAdapter() != null && channels.getAdapter().getCount() == 4);
        assertEquals("支付宝", text(channels.getAdapter().getView(1, null, channels), R.id.name));

        pick(filter, R.id.str_time_onclick, 2026, 12, 10, 0, 0);
        pick(filter, R.id.end_time_onclick, 2026, 12, 12, 23, 59);
        assertEquals("2026年12月10日  00:00", text(filter, R.id.str_time));
        assertEquals("2026年12月12日  23:59", text(filter, R.id.end_time));
        GridView types = (GridView) filter.findViewById(R.id.transaction_type_gridview);
        // Clicking by position alone, with no child view, selects the first transaction type.
        types.performItemClick(null, 0, 0);
        GridView people = (GridView) filter.findViewById(R.id.personnel_gridview);
        assertEquals("张三", text(people.getAdapter().getView(0, null, people), R.id.name));
        people.performItemClick(null, 0, 0);
        assertEquals(true, people.getAdapter().getView(0, null, people).findViewById(R.id.name).isSelected());
        // The same click guard as in pick applies to the submit button, so pending main-thread
        // work is drained first.
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.submit).performClick();

        Activity results = Robolectric.buildActivity(ScreeningResults_Activity.class, next(ScreeningResults_Activity.class)).setup().get();
        ListView list = (ListView) results.findViewById(R.id.screening_list);
        AppHost.waitUntil("the results", () -> rows(list) == 4);
        results.findViewById(R.id.right_text).performClick();
        Activity summary = Robolectric.buildActivity(Summarizing_Activity.class, next(Summarizing_Activity.class)).setup().get();
        AppHost.waitUntil("the summary", () -> text(summary, R.id.proceeds_number).equals("4笔"));
        // The net amount, 228.00, is the 238.00 collected less the 10.00 discount.
        assertEquals("238.00", text(summary, R.id.proceeds_money));
        assertEquals("10.00", text(summary, R.id.privilege_money));
        assertEquals("228.00", text(summary, R.id.toa_money));
        assertEquals("0笔", text(summary, R.id.refund_number));
    }

    /** 点起（止）时间，在弹出的滚轮上选年月日时分，点确定（按键防连击：先等主线程放开） */
    private static void pick(Activity filter, int field, int year, int month, int day, int hour, int minute) {
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(field).performClick();
        // The date wheels appear in a popup window, taken as the latest popup recorded by the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Wheel items are indexes: years count from 1990, months and days from 1, and hours and
        // minutes from 0. For example, 2026-12-10 00:00 selects items 36, 11, 9, 0 and 0.
        View picker = popup.getContentView();
        ((WheelView) picker.findViewById(R.id.select_data_year)).setCurrentItem(year - 1990);
        ((WheelView) picker.findViewById(R.id.select_data_month)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.select_data_day)).setCurrentItem(day - 1);
        ((WheelView) picker.findViewById(R.id.select_data_hour)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.select_data_minute)).setCurrentItem(minute);
        // Confirming writes the chosen time into the start or end field, shown as 2026年12月10日
        // 00:00.
        picker.findViewById(R.id.select_data_ok).performClick();
    }
}
