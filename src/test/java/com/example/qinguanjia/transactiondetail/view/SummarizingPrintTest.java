/*
 * Checks the transaction-summary slip on two printer configurations. printSummary opens the
 * summary page for one seeded day, waits until its time label shows the day range, and clicks
 * print. Each printer test then compares the lines PosDevices captured with the expected
 * per-channel blocks and totals. The last test calls the printer manager directly with an empty
 * summary.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.PosDevices;
import com.example.qinguanjia.PosTest;
import com.example.qinguanjia.R;
import com.example.qinguanjia.shangmi.ShangMi_Printer_Manager;
import com.example.qinguanjia.transactiondetail.bean.Recharge_Summary_Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.example.qinguanjia.PosDevices.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 交易汇总页打印汇总小票：每种支付方式的交易、退款、优惠、实收，再加合计 */
@RunWith(RobolectricTestRunner.class)
public class SummarizingPrintTest extends PosTest {
    /**
     * The page's own format for the requested range; the intent extras below leave out the space
     * between date and time.
     */
    private static final String DAY = "2026-12-11 00:00:00 至 2026-12-11 23:59:59";

    /** 打开种子里 12 月 11 日（一笔现金、一笔会员余额）的汇总，等数据到了点右上角的“打印” */
    private void printSummary() {
        Activity summary = open(Summarizing_Activity.class, new Intent().putExtra("start_time", "2026-12-1100:00:00")
                .putExtra("end_time", "2026-12-1123:59:59"));
        TextView time = summary.findViewById(R.id.time);
        // The label only matches after the summary data is shown, so the print click comes after
        // the data.
        AppHost.waitUntil("the summary", () -> time.getText().toString().equals(DAY));
        View print = summary.findViewById(R.id.right_text);
        assertEquals(View.VISIBLE, print.getVisibility());
        AppHost.click(print);
    }

    @Test
    @Config(application = PosDevices.WeiposApp.class)
    public void weiposPrintsTheSummary() {
        printSummary();
        List<String> slip = lines(PosDevices.weiposPrinted());
        // Cash: 30.00 taken, 10.00 refunded, 0.00 discount, 20.00 received. Member balance: 88.00
        // taken, nothing refunded. Totals: 2 orders for 118.00, and 108.00 received (20.00 +
        // 88.00). containsAll ignores line order and extra lines.
        assertTrue(slip.containsAll(Arrays.asList("    交易汇总", "商户名称    亲管家示例商户", "门店名称    亲管家示例门店", "时间  " + DAY,
                "现金         笔数         金额",
                "交易           1         30.00",
                "退款           1         10.00",
                "优惠                      0.00",
                "实收                     20.00",
                "会员余额     笔数         金额",
                "交易           1         88.00",
                "退款           0          0.00",
                "交易汇总     笔数         金额",
                "交易           2        118.00",
                "实收                    108.00")));
        // On this configuration the completion toast is already there without advancing the
        // looper.
        assertEquals("打印完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiPrintsTheSummary() {
        printSummary();
        List<String> slip = lines(PosDevices.sunmiPrinter().getPrinted());
        // This printer gets the title and the time as separate font lines and every row as
        // columns, with an empty middle cell where no count applies. The slip ends with a 5-line
        // feed.
        assertTrue(slip.containsAll(Arrays.asList("[font gh 32.0] 交易汇总", "商户名称    亲管家示例商户", "时间        ",
                "[font gh 20.0] " + DAY, "[columns] 现金 | 笔数 | 金额", "[columns] 交易 | 1 | 30.00",
                "[columns] 退款 | 1 | 10.00", "[columns] 优惠 |  | 0.00", "[columns] 实收 |  | 20.00",
                "[columns] 交易汇总 | 笔数 | 金额", "[columns] 交易 | 2 | 118.00", "[columns] 实收 |  | 108.00", "[lineWrap 5]")));
        // Here the completion toast comes later, so three seconds of main-looper time are run
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("打印完毕", ShadowToast.getTextOfLatestToast());
    }

    /** 汇总里没有分类列表时也走纸结束，报告打印完毕 */
    @Test
    @Config(application = PosDevices.SunmiApp.class)
    public void sunmiSummaryWithoutListEnds() {
        // A bean with an empty Data2Bean and no category list set.
        Recharge_Summary_Bean summary = new Recharge_Summary_Bean();
        summary.setData2(new Recharge_Summary_Bean.Data2Bean());
        boolean[] printed = new boolean[1];
        // printed is read right after this call without idling, so the success callback must
        // already have run.
        ShangMi_Printer_Manager.getInstance().printTransactionSummary(app, summary, new ShangMi_Printer_Manager.PrinterLister() {
            @Override
            public void onePrinterFall() {
            }

            @Override
            public void onePrinterSuccess() {
                printed[0] = true;
            }
        });
        assertTrue(printed[0]);
        // Even with nothing to list, the last printed entry is the paper feed.
        assertEquals("[lineWrap 5]", PosDevices.sunmiPrinter().getPrinted().get(PosDevices.sunmiPrinter().getPrinted().size() - 1));
    }
}
