/*
 * Tests the stored-value (recharge) page. setUp opens it, waits for the recharge activities to
 * load, and looks up member M0002 through the keyboard's search action before each test. Each test
 * then recharges, or fails a lookup, and checks the backend's order and the member balance through
 * Checkout.lastOrder and Checkout.balance. ShadowImm is installed for the whole class through
 * @Config, so that hiding the soft keyboard reports whether it was actually shown.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.example.qinguanjia.makecollections.view.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreValue_ActivityTest.ShadowImm.class)
public class StoreValue_ActivityTest {
    /** 如 Android：收起软键盘时，只有键盘原来开着才回答 true（Robolectric 总回答 true） */
    @Implements(InputMethodManager.class)
    public static class ShadowImm extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags) {
            // Visibility is read before the super call, because that call hides the keyboard and
            // would always leave it invisible.
            boolean shown = isSoftInputVisible();
            super.hideSoftInputFromWindow(windowToken, flags);
            return shown;
        }
    }

    private Activity store;

    @Before
    public void setUp() {
        Checkout.start();
        store = Checkout.open(StoreValue_Activity.class, new Intent());
        // The lookup is triggered only after the activity list has an adapter, so that the member
        // result is not shown over a list that is still loading.
        AppHost.waitUntil("the recharge activities", () -> ((ListView) store.findViewById(R.id.store_list)).getAdapter() != null);
        EditText code = (EditText) store.findViewById(R.id.into_text);
        code.setText("M0002");
        // The search runs from the editor action IME_ACTION_SEARCH, in the same way as pressing
        // the keyboard's search key.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil("the member", () -> text(store, R.id.name).equals("王五"));
    }

    @After
    public void tearDown() {
        Checkout.closeAll();
    }

    /** 输入金额储值，现金收款：后端记下储值订单，会员余额增加；回到储值页提示成功并重新读出余额 */
    @Test
    public void typedAmountRechargedInCash() {
        assertEquals(View.VISIBLE, store.findViewById(R.id.ordinary).getVisibility());
        // The adapter holds one row more than the activities, so subtracting one leaves the two
        // recharge activities.
        assertEquals(2, ((ListView) store.findViewById(R.id.store_list)).getAdapter().getCount() - 1);
        assertEquals("30.00", text(store, R.id.money));
        // The member has a balance of 30.00 but no amount has been entered yet, so submit stays
        // disabled.
        assertFalse(store.findViewById(R.id.submit).isEnabled());
        ((EditText) store.findViewById(R.id.into_money)).setText("50");
        assertEquals("50.00", text(store, R.id.toal_Money));
        store.findViewById(R.id.submit).performClick();
        // Recharge offers exactly these four payment tiles, in this order.
        assertEquals(Arrays.asList(store.getString(R.string.barCodeTitle), store.getString(R.string.scanQRCodeTitle),
                store.getString(R.string.unionpayTitle), store.getString(R.string.cashPayTitle)), Checkout.tiles());
        Checkout.chooseTile(store.getString(R.string.cashPayTitle));
        Checkout.open(CashPaymentActivity.class, Checkout.nextScreen(CashPaymentActivity.class)).findViewById(R.id.submit).performClick();

        Activity result = Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        JsonObject order = Checkout.lastOrder();
        assertEquals("recharge", order.get("order_type").getAsString());
        assertEquals("50.00", order.get("pay_money").getAsString());
        // The balance goes from 30.00 to 30 + 50 = 80.00.
        assertEquals("80.00", Checkout.balance("13800000002"));
        // The result page's button returns to the recharge page. That page shows the success toast
        // and fetches the balance again, which is why the new value is awaited.
        result.findViewById(R.id.submit).performClick();
        assertEquals("储值成功", ShadowToast.getTextOfLatestToast());
        AppHost.waitUntil("the new balance", () -> text(store, R.id.money).equals("80.00"));
    }

    /** 选储值活动，扫顾客付款码：按活动金额收款，余额加上储值和赠送 */
    @Test
    public void activityRechargedByScannedCode() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // 先收起软键盘：键盘开着时点活动只收起键盘
        ((InputMethodManager) store.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(store.getWindow().getDecorView().getWindowToken(), 0);
        ((ListView) store.findViewById(R.id.store_list)).performItemClick(null, 0, 0);
        // Activity row 0 fills the total with its fixed amount of 100.00, which enables submit
        // without a typed amount.
        assertEquals("100.00", text(store, R.id.toal_Money));
        assertTrue(store.findViewById(R.id.submit).isEnabled());
        store.findViewById(R.id.submit).performClick();
        Checkout.chooseTile(store.getString(R.string.barCodeTitle));
        BarCodeActivity scanner = Checkout.open(BarCodeActivity.class, Checkout.nextScreen(BarCodeActivity.class));
        // A decoded customer payment code is fed straight to the scanner screen, which skips the
        // camera.
        scanner.handleDecode(new Result("281234567890123456", null, null, BarcodeFormat.QR_CODE), null);

        Checkout.open(ReceivablesResultActivity.class, Checkout.nextScreen(ReceivablesResultActivity.class));
        assertEquals("储值100送20", Checkout.lastOrder().get("activity_name").getAsString());
        // The balance is 30 + 100 recharged + 20 bonus = 150.00.
        assertEquals("150.00", Checkout.balance("13800000002"));
    }

    /** 已有会员和金额时再查一个查不到的代码：会员去掉，提交不能再点 */
    @Test
    public void failedLookupDisablesSubmit() {
        ((EditText) store.findViewById(R.id.into_money)).setText("50");
        // With both a member and an amount present, submit is enabled.
        assertTrue(store.findViewById(R.id.submit).isEnabled());
        Checkout.search(store, "X999");
        AppHost.waitUntil("the message", () -> "未查询到该会员或优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The failed lookup drops the member, so submit becomes disabled even though the amount is
        // still present.
        assertFalse(store.findViewById(R.id.submit).isEnabled());
    }
}
