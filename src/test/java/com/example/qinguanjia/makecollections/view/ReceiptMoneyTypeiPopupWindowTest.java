/*
 * Tests the stored-value tile of the payment-type popup. With a member chosen through
 * checkoutWithMember, a confirm dialog leads to a balance payment, the result screen and a lower
 * balance. Without a member, a prompt leads to the member search screen. When the balance falls
 * short, a toast appears and no order is added.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.qinguanjia.makecollections.view.Checkout.keys;
import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReceiptMoneyTypeiPopupWindowTest {

    @Before
    public void setUp() {
        Checkout.start();
    }

    @After
    public void tearDown() {
        Checkout.closeAll();
    }

    /** 储值收款：确认后从会员余额付款，余额减少，打开结果页 */
    @Test
    public void memberBalancePays() {
        // The member with code M0001 is chosen for a 100 payment; the balance checked at the end
        // belongs to this member's account.
        Activity checkout = Checkout.checkoutWithMember("100", "M0001");
        keys(checkout, "p");
        Checkout.chooseTile(checkout.getString(R.string.storedValuepayTitle));
        // The dialog is found by its cancel button, and ok then confirms.
        Dialog confirm = Checkout.dialogWith(R.id.cancel);
        assertEquals("确定要进行储值收款？", text(confirm, R.id.dialog_message));
        Checkout.click(confirm, R.id.ok);

        Activity result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("会员储值", text(result, R.id.payType));
        assertEquals("400.00", Checkout.balance("13800000001"));
    }

    /** 没选会员：提示先添加会员，确认后打开会员查询页；余额不足：只提示 */
    @Test
    public void balanceNeedsMemberWithEnoughBalance() {
        Activity checkout = Checkout.open(MakeCollectionsActivity.class, new Intent());
        checkout.findViewById(R.id.money).requestFocus();
        keys(checkout, "50p");
        Checkout.chooseTile(checkout.getString(R.string.storedValuepayTitle));
        Dialog prompt = Checkout.dialogWith(R.id.cancel);
        assertEquals("您还未选择会员，请先选择会员后再收款", text(prompt, R.id.dialog_message));
        Checkout.click(prompt, R.id.ok);
        // The search screen receives the entered amount as total_amount, formatted as 50.00.
        assertEquals("50.00", Checkout.nextScreen(AssociatorCodeSeach_Activity.class).getStringExtra("total_amount"));

        checkout = Checkout.checkoutWithMember("50", "M0002");
        // The trade count taken before paying must be unchanged after the refused payment.
        int orders = AppHost.backend().trades.all().size();
        keys(checkout, "p");
        Checkout.chooseTile(checkout.getString(R.string.storedValuepayTitle));
        assertEquals("会员余额不足！", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, AppHost.backend().trades.all().size());
    }
}
