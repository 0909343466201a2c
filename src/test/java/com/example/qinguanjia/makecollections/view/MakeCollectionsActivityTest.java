/*
 * Robolectric tests of the checkout keypad screen, both as MakeCollectionsActivity and as
 * MakeCollectionsFragment inside a bare FragmentActivity. They cover typed amounts and sums, digit
 * limits, the pay checks reported by toast, the order of the payment tiles and the total handed to
 * the cash screen. setUp logs in and opens the activity, and the fragment test opens its own host.
 * Member changes are driven by posting EventMsg on the default EventBus.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.eventbus.EventMsg;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.qinguanjia.makecollections.bean.MoneyIntent;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.example.qinguanjia.makecollections.view.Checkout.keys;
import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeCollectionsActivityTest {
    /**
     * Opened fresh in setUp for each test and destroyed by closeAll.
     */
    private Activity checkout;

    @Before
    public void setUp() {
        Checkout.start();
        checkout = Checkout.open(MakeCollectionsActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        Checkout.closeAll();
    }

    /** 键盘输入金额（可以相加）与不打折金额，合计随之显示；收款打开收款方式弹窗 */
    @Test
    public void keypadAmountOpensPaymentTypes() {
        checkout.findViewById(R.id.money).requestFocus();
        // Before = the field keeps the raw expression while totalMoney already shows its sum: 12 +
        // 3.5 = 15.50.
        keys(checkout, "12+3.5");
        assertEquals("12+3.5", text(checkout, R.id.money));
        assertEquals("15.50", text(checkout, R.id.totalMoney));
        // Pressing = replaces the expression with its two-decimal sum.
        keys(checkout, "=");
        assertEquals("15.50", text(checkout, R.id.money));
        checkout.findViewById(R.id.discountMoney).requestFocus();
        // 5 goes into the non-discount field; it does not exceed 15.50, so pay opens the popup.
        keys(checkout, "5p");

        // Tiles are compared by displayed string and in this exact order.
        assertEquals(Arrays.asList(checkout.getString(R.string.barCodeTitle), checkout.getString(R.string.scanQRCodeTitle),
                checkout.getString(R.string.unionpayTitle), checkout.getString(R.string.cashPayTitle),
                checkout.getString(R.string.storedValuepayTitle)), Checkout.tiles());
    }

    /** 每一项最多 6 位整数、2 位小数；合计超过 100 万不能等于；不打折金额大于收款金额、金额为 0 都不能收款 */
    @Test
    public void keypadLimitsAndPayChecks() {
        checkout.findViewById(R.id.money).requestFocus();
        // The seventh integer digit is ignored: 1234567 shows 123456.
        keys(checkout, "1234567");
        assertEquals("123456", text(checkout, R.id.money));
        checkout.findViewById(R.id.clean).performClick();
        // Only two decimals are kept: the 9 after 12345.12 is ignored.
        keys(checkout, "12345.129");
        assertEquals("12345.12", text(checkout, R.id.money));
        checkout.findViewById(R.id.clean).performClick();
        // 999999 + 2 = 1000001 is over one million, so = shows a toast and leaves the expression
        // as typed.
        keys(checkout, "999999+2=");
        assertEquals("收款总金额不能超过100万", ShadowToast.getTextOfLatestToast());
        assertEquals("999999+2", text(checkout, R.id.money));
        // 光标在某一项里时，按这一项判断位数
        checkout.findViewById(R.id.clean).performClick();
        keys(checkout, "123456+1+2");
        ((EditText) checkout.findViewById(R.id.money)).setSelection(3);
        keys(checkout, "7");
        assertEquals("123456+1+2", text(checkout, R.id.money));
        checkout.findViewById(R.id.clean).performClick();
        keys(checkout, "1+12.34");
        ((EditText) checkout.findViewById(R.id.money)).setSelection(3);
        keys(checkout, "5");
        assertEquals("1+152.34", text(checkout, R.id.money));

        checkout.findViewById(R.id.clean).performClick();
        keys(checkout, "10");
        checkout.findViewById(R.id.discountMoney).requestFocus();
        // 20 is more than the amount 10, so pay is refused with a toast.
        keys(checkout, "20p");
        assertEquals("不打折金额不能大于收款金额", ShadowToast.getTextOfLatestToast());
        // The first clean empties the focused non-discount field; the amount field is then focused
        // and cleaned too, leaving both empty.
        checkout.findViewById(R.id.clean).performClick();
        checkout.findViewById(R.id.money).requestFocus();
        checkout.findViewById(R.id.clean).performClick();
        // Pay with no amount gives a toast. No pay in this test has passed its checks, so no popup
        // exists.
        keys(checkout, "p");
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** 收款金额是几项相加（没按等号）时在不打折金额上点收款：按合计判断，交给收款的也是合计 */
    @Test
    public void payWithUnsummedAmount() {
        // The shared helper runs the same steps for the activity and the fragment.
        payWithUnsummedAmount(checkout);
    }

    /** 收款 Fragment：同样按合计判断；换成没有优惠券的会员时优惠金额与合计随之更新 */
    @Test
    public void fragmentPaysAndShowsMember() {
        FragmentActivity host = Checkout.open(FragmentActivity.class, new Intent());
        // executePendingTransactions attaches the fragment and creates its views now, so
        // findViewById on the host finds them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MakeCollectionsFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        payWithUnsummedAmount(host);

        host.findViewById(R.id.money).requestFocus();
        host.findViewById(R.id.clean).performClick();
        keys(host, "100");
        DiscountBean.CouponListBean coupon = new DiscountBean.CouponListBean(0, "1", "1", "Q1", "", "", "满100减20", "#f56c6c", "", false, "");
        // The event carries a 20.00 amount and one coupon, and the total becomes 100 − 20 = 80.00.
        EventBus.getDefault().post(new EventMsg(100159, "选中会员", "李四", "13800000001", "20.00", Arrays.asList(coupon), new DiscountBean()));
        assertEquals("80.00", text(host, R.id.totalMoney));
        // The same event with empty member fields and no coupons returns the discount to 0.00 and
        // the total to 100.00.
        EventBus.getDefault().post(new EventMsg(100159, "选中会员", "", "", "", new ArrayList<>(), new DiscountBean()));
        assertEquals("0.00", text(host, R.id.privilegeMonry));
        assertEquals("100.00", text(host, R.id.totalMoney));
    }

    /**
     * Views are looked up through screen, so the steps work for an activity or a fragment's host
     * alike.
     */
    private static void payWithUnsummedAmount(Activity screen) {
        screen.findViewById(R.id.money).requestFocus();
        keys(screen, "12+3.5");
        screen.findViewById(R.id.discountMoney).requestFocus();
        // Pay is pressed with the amount still 12+3.5, unsummed, and with focus in the empty
        // non-discount field.
        keys(screen, "p");
        Checkout.chooseTile(screen.getString(R.string.cashPayTitle));
        // The cash screen's MoneyIntent arrives under moneyIntent, and its total is the sum, not
        // the expression.
        MoneyIntent paid = Checkout.nextScreen(CashPaymentActivity.class).getParcelableExtra("moneyIntent");
        assertEquals("15.50", paid.getTotal_amount());
        // The non-discount field now holds 20, more than 15.50, so this pay is refused.
        keys(screen, "20p");
        assertEquals("不打折金额不能大于收款金额", ShadowToast.getTextOfLatestToast());
    }
}
