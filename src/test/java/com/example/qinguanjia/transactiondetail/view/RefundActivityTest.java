/*
 * Exercises the refund page reached from an order's detail. Keys are pressed one at a time on its
 * on-screen keypad, with "=" as submit, and then a password page or a result page follows. The
 * success test follows the backend state after refunding 10.00 of a 90.00 order. The checks test
 * covers the keypad's decimal rules, local and backend rejections, an order that can only be
 * refunded whole, and an account without an admin password.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.view.ReceivablesResultActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 退款：金额键盘与检查，管理员密码，后台记下退款后的结果页 */
@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest extends TransactionsTestBase {
    /**
     * Indexed by digit value so that key - '0' picks the button; the entries must stay in order
     * from 0 to 9.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
            R.id.eight, R.id.nine};

    /** 详情页点“退款”，输入 10，输入管理员密码：结果页显示退款，订单的剩余实收、状态与退款记录跟着变 */
    @Test
    public void refundWithAdminPasswordIsRecorded() {
        Activity refund = refundOf("2026121210200001");
        // The page shows the order's 90.00 received amount, which is the upper bound for a refund.
        assertEquals("90.00", text(refund, R.id.receipt_fee));
        // With an admin password set on the account, submitting opens the password page instead of
        // refunding at once.
        type(refund, "10=");
        Activity password = Robolectric.buildActivity(RefundPasswordActivity.class, next(RefundPasswordActivity.class)).setup().get();
        ((EditText) password.findViewById(R.id.psw_input)).setText("888888");

        // No confirm button is pressed: setting the password text is enough for the page to submit
        // it, and the result page is then started with type 2.
        Intent result = next(ReceivablesResultActivity.class);
        assertEquals(2, result.getIntExtra("type", 0));
        Activity page = Robolectric.buildActivity(ReceivablesResultActivity.class, result).setup().get();
        assertEquals("退款成功", text(page, R.id.paytypeName));
        assertEquals("10.00", text(page, R.id.money));
        assertTrue(refund.isFinishing() && password.isFinishing());

        JsonObject order = AppHost.backend().trades.find("2026121210200001");
        // 90.00 minus the 10.00 refund leaves 80.00 received, and the status becomes partial
        // refund.
        assertEquals("80.00", order.get("receipt_fee").getAsString());
        assertEquals("部分退款", order.get("order_status").getAsString());
        assertEquals("张三", order.getAsJsonArray("refund_list").get(0).getAsJsonObject().get("employee_name").getAsString());
        // Reopening the detail shows the new 80.00 from the backend.
        assertEquals("80.00", text(OrderDetailsActivityTest.open("2026121210200001", 0), R.id.receipt_fee));
    }

    /** 键盘只收两位小数（光标移回数字中间也不能点出第三位）、超过实收不提交；没带订单打开时提交只提示；密码错与超过后台可退金额显示后台的话；只能全退的订单锁定金额；没设管理员密码直接退 */
    @Test
    public void refundChecks() {
        Activity refund = refundOf("2026121210200001");
        EditText money = (EditText) refund.findViewById(R.id.refundMoney);
        // The key "4" after two decimals is refused with a toast, which leaves 1.23.
        type(refund, "1.234");
        assertEquals("1.23", money.getText().toString());
        assertEquals("只能输入两位小数", ShadowToast.getTextOfLatestToast());
        click(refund.findViewById(R.id.clean));
        type(refund, "1234");
        // With the cursor after the first digit a dot would give 1.234, three decimals, so it is
        // refused. After the second digit it gives 12.34.
        money.setSelection(1);
        type(refund, ".");
        assertEquals("1234", money.getText().toString());
        money.setSelection(2);
        type(refund, ".");
        assertEquals("12.34", money.getText().toString());
        click(refund.findViewById(R.id.clean));
        // 95 exceeds the 90.00 received, so the page rejects it before any password step.
        type(refund, "95=");
        assertEquals("退款金额不能大于实收金额", ShadowToast.getTextOfLatestToast());
        // A refund page opened with an empty intent has no order, so submitting only shows a
        // toast.
        type(Robolectric.buildActivity(RefundActivity.class, new Intent()).setup().get(), "5=");
        assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());

        click(refund.findViewById(R.id.clean));
        type(refund, "20=");
        EditText password = (EditText) Robolectric.buildActivity(RefundPasswordActivity.class, next(RefundPasswordActivity.class))
                .setup().get().findViewById(R.id.psw_input);
        // The backend rejects this password. The toast is awaited because the answer comes later,
        // and the field is cleared for another try.
        password.setText("123456");
        AppHost.waitUntil("the password message", () -> "管理员密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", password.getText().toString());

        // 另一台收银台先退了 80：本机的详情还写着 90，后台按剩下的 10 拒绝
        AppHost.backend().trades.find("2026121210200001").addProperty("receipt_fee", "10.00");
        click(refund.findViewById(R.id.clean));
        type(refund, "20=");
        AppHost.waitUntil("the amount message", () -> "退款金额超过可退金额10.00元".equals(ShadowToast.getTextOfLatestToast()));

        // This order was paid from member balance: the amount is locked to the full 88.00, a hint
        // says why, and the clear button is hidden.
        Activity whole = refundOf("2026121112000004");
        assertEquals("88.00", ((EditText) whole.findViewById(R.id.refundMoney)).getText().toString());
        assertEquals("会员余额支付的订单只能全额退款", text(whole, R.id.showHintMessage));
        assertEquals(View.GONE, whole.findViewById(R.id.cleanbut).getVisibility());
        // A blank admin password makes submit skip the password page. The typed 5 does not change
        // the locked amount, so 88.00 is refunded and the order becomes fully refunded.
        AppHost.backend().accounts.account("cashier01").addProperty("admin_pwd", "");
        type(whole, "5=");
        Activity page = Robolectric.buildActivity(ReceivablesResultActivity.class, next(ReceivablesResultActivity.class)).setup().get();
        assertEquals("88.00", text(page, R.id.money));
        assertEquals("已退款", AppHost.backend().trades.find("2026121112000004").get("order_status").getAsString());
    }

    /** 打开订单详情，点标题右侧的“退款” */
    private static Activity refundOf(String orderNo) {
        Activity detail = OrderDetailsActivityTest.open(orderNo, 0);
        detail.findViewById(R.id.right_text).performClick();
        // next skips other intents the detail page has started and returns the refund intent,
        // which carries the order to refund.
        return Robolectric.buildActivity(RefundActivity.class, next(RefundActivity.class)).setup().get();
    }

    /** 在金额键盘上按这些键（"=" 为提交） */
    private static void type(Activity refund, String keys) {
        for (char key : keys.toCharArray()) {
            // Only digits, '.' and '=' are mapped; any other character indexes DIGITS outside its
            // range.
            click(refund.findViewById(key == '.' ? R.id.dot : key == '=' ? R.id.pay : DIGITS[key - '0']));
        }
    }

    /** 按一下；按键防连击，等主线程放开再按下一个 */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
