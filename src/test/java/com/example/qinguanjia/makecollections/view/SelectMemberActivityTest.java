/*
 * Covers discounts chosen from the member screen and their effect on the checkout page. The flow
 * goes from the checkout page to the code search, then to SelectMemberActivity. There the backend
 * prices each selection and the bottom bar shows the result. The choice is then submitted back to
 * the checkout page. Each Checkout.open call takes the intent that the previous screen started, so
 * the order of these steps matters.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.DiscountBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.qinguanjia.makecollections.view.Checkout.keys;
import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectMemberActivityTest {

    @Before
    public void setUp() {
        Checkout.start();
    }

    @After
    public void tearDown() {
        Checkout.closeAll();
    }

    /**
     * 收款页“添加优惠”→ 按会员卡号查到会员 → 勾选会员折扣和满减券（后端算优惠，达不到门槛的券置灰不能选）
     * → 回到收款页显示优惠和合计；去掉一张券后按剩下的重新计算；再到会员栏全部不选，优惠清零，现金收款按原价
     */
    @Test
    public void memberDiscountAndCouponsApplyToCheckout() {
        // An amount of 150 is typed on the keypad after the money field takes focus. right_text
        // opens the discount search.
        Activity checkout = Checkout.open(MakeCollectionsActivity.class, new Intent());
        checkout.findViewById(R.id.money).requestFocus();
        keys(checkout, "150");
        checkout.findViewById(R.id.right_text).performClick();
        Activity search = Checkout.open(AssociatorCodeSeach_Activity.class, Checkout.nextScreen(AssociatorCodeSeach_Activity.class));
        Checkout.search(search, "M0001");
        Activity select = Checkout.open(SelectMemberActivity.class, Checkout.nextScreen(SelectMemberActivity.class));
        ListView rows = (ListView) select.findViewById(R.id.member_List);
        AppHost.waitUntil("the member's rows", () -> rows.getAdapter() != null);
        // No discount is selected yet, so the bottom bar starts at zero.
        assertEquals("0.00", bar(select, R.id.privilegeMonry));
        // Row 4 is a coupon whose threshold 150 does not reach. Its grey colour marks it as
        // disabled, and the tap further down must leave it unselected.
        DiscountBean.CouponListBean bigCoupon = (DiscountBean.CouponListBean) rows.getAdapter().getItem(4);
        assertEquals("Q1003", bigCoupon.getCode());
        assertEquals("#a7a8a9", bigCoupon.getColor());

        tap(rows, 1);  // 会员卡：9 折
        // 10% off the member price turns 150 into 135.00.
        AppHost.waitUntil("the member discount", () -> bar(select, R.id.money).equals("135.00"));
        tap(rows, 2);  // 满 100 减 20，再打 9 折
        // The coupon comes off first and then the 10% member discount applies: (150 − 20) × 0.9 =
        // 117.00, so the discount is 150 − 117 = 33.00.
        AppHost.waitUntil("the coupon", () -> bar(select, R.id.money).equals("117.00"));
        assertEquals("33.00", bar(select, R.id.privilegeMonry));
        tap(rows, 4);
        assertFalse(bigCoupon.isSelecttrue());
        select.findViewById(R.id.submit).performClick();

        assertEquals("33.00", text(checkout, R.id.privilegeMonry));
        assertEquals("117.00", text(checkout, R.id.totalMoney));
        assertEquals("13800000001", text(checkout, R.id.phone));
        assertEquals("李四", text(checkout, R.id.name));
        // Removing the coupon on the checkout page makes the backend price the remaining member
        // discount again: 150 × 0.9 = 135.00, a discount of 15.00.
        Checkout.clickText(checkout.findViewById(R.id.discount_list), "满100减20");
        AppHost.waitUntil("the recomputed total", () -> text(checkout, R.id.totalMoney).equals("135.00"));
        assertEquals("15.00", text(checkout, R.id.privilegeMonry));

        checkout.findViewById(R.id.assocatorOnclick).performClick();
        Activity again = Checkout.open(SelectMemberActivity.class, Checkout.nextScreen(SelectMemberActivity.class));
        ListView againRows = (ListView) again.findViewById(R.id.member_List);
        AppHost.waitUntil("the member's rows", () -> againRows.getAdapter() != null);
        // Tapping the member row again clears the member discount. With no selection left, the
        // total returns to the original 150.00.
        tap(againRows, 1);
        AppHost.waitUntil("no discount", () -> bar(again, R.id.money).equals("150.00"));
        again.findViewById(R.id.submit).performClick();
        assertEquals("0.00", text(checkout, R.id.privilegeMonry));
        assertEquals("150.00", text(checkout, R.id.totalMoney));
        // The "p" key opens the payment tiles. The cash screen must then show the undiscounted
        // 150.00.
        keys(checkout, "p");
        Checkout.chooseTile(checkout.getString(R.string.cashPayTitle));
        Activity cash = Checkout.open(CashPaymentActivity.class, Checkout.nextScreen(CashPaymentActivity.class));
        assertEquals("150.00", text(cash, R.id.money));
    }

    /** 查不到的代码：提示后端的消息，留在查询页；按优惠券代码查到的会员，那张券默认勾上 */
    @Test
    public void unknownCodeShowsMessageAndCouponCodeIsPreselected() {
        // The search page is opened directly, with a 50.00 total and no amount excluded from
        // discount.
        Intent intent = new Intent().putExtra("total_amount", "50.00").putExtra("undiscount_amount", "0.00");
        Activity search = Checkout.open(AssociatorCodeSeach_Activity.class, intent);
        Checkout.search(search, "X999");
        AppHost.waitUntil("the message", () -> "未查询到该会员或优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.isFinishing());

        // Searching by a coupon code opens the member selection with that coupon, row 3, already
        // ticked. The bar then shows 50 − 10 = 40.00.
        Checkout.search(search, "Q1002");
        Activity select = Checkout.open(SelectMemberActivity.class, Checkout.nextScreen(SelectMemberActivity.class));
        ListView rows = (ListView) select.findViewById(R.id.member_List);
        AppHost.waitUntil("the coupon discount", () -> bar(select, R.id.money).equals("40.00"));
        assertTrue(((DiscountBean.CouponListBean) rows.getAdapter().getItem(3)).isSelecttrue());
        assertEquals("10.00", bar(select, R.id.privilegeMonry));
    }

    /** 选择页底栏（列表行里也有 id 为 money 的文字） */
    private static String bar(Activity select, int id) {
        // The value is read from the bottom bar through the submit button's parent, because
        // findViewById on the activity could return a list row's money view instead.
        return ((TextView) ((View) select.findViewById(R.id.submit).getParent()).findViewById(id)).getText().toString();
    }

    private static void tap(ListView rows, int position) {
        // The click is made with a null view and with the position also used as the row id, which
        // is enough for the list's item click listener.
        rows.performItemClick(null, position, position);
    }
}
