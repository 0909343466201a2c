/*
 * Opens the day summary from the trade list in two ways: by clicking the date title on a day's
 * first row, and by clicking the floating date header shown while scrolled. Each summary is built
 * from the intent the list started and checked once its error layer is gone.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 交易汇总：点交易明细的日期标题（或滚动时悬浮的日期）看当天按支付方式的合计 */
@RunWith(RobolectricTestRunner.class)
public class Summarizing_ActivityTest extends TransactionsTestBase {
    /** 12 月 11 日：两笔收款（现金 30、会员余额 88），现金退了 10 */
    @Test
    public void daySummaryFromTheDateTitle() {
        ListView list = openList(0);
        // Row 3 is the first row of the earlier day and carries its title. Its total is 118.00
        // taken minus 10.00 refunded, which gives 108.00.
        row(list, 3).findViewById(R.id.title_layout).performClick();
        Activity summary = open(next(Summarizing_Activity.class));
        assertEquals("108.00", text(summary, R.id.toa_money));
        assertEquals("118.00", text(summary, R.id.proceeds_money));
        assertEquals("2笔", text(summary, R.id.proceeds_number));
        assertEquals("0.00", text(summary, R.id.privilege_money));
        assertEquals("10.00", text(summary, R.id.refund_money));
        assertEquals("1笔", text(summary, R.id.refund_number));
        ListView channels = (ListView) summary.findViewById(R.id.proceeds_list);
        assertEquals(2, channels.getAdapter().getCount());
        View cash = channels.getAdapter().getView(0, null, channels);
        assertEquals("现金", text(cash, R.id.name));
        // Cash nets 30.00 minus its 10.00 refund.
        assertEquals("20.00", text(cash, R.id.totality_money));
        assertEquals("1笔", text(cash, R.id.ref_number));

        // 滚到 12 日的第二行：悬浮的日期标题是 12 日的，点它看 12 日（两笔，优惠 5+5+1.5）
        list.setSelection(3);
        // Idling lets the list settle at the new position before the floating header is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The floating header is the second child of the list's parent.
        View header = ((android.view.ViewGroup) list.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, header.getVisibility());
        header.performClick();
        summary = open(next(Summarizing_Activity.class));
        assertEquals("138.50", text(summary, R.id.toa_money));
        assertEquals("11.50", text(summary, R.id.privilege_money));
    }

    private static Activity open(Intent intent) {
        Activity summary = Robolectric.buildActivity(Summarizing_Activity.class, intent).setup().get();
        // lay_exception going GONE is taken as the sign that the summary has loaded.
        AppHost.waitUntil("the summary", () -> summary.findViewById(R.id.lay_exception).getVisibility() == View.GONE);
        return summary;
    }
}
