/*
 * Shared steps for the checkout tests. They open activities with Robolectric and keep their
 * controllers, press keypad buttons by character and pick a tile in the latest payment-type popup.
 * They also follow started activities, find dialogs and views by text, and read the backend's
 * orders and member balances. Tests call start in setUp and closeAll in tearDown, because opened
 * is static and lives across tests. Navigation is manual: payOnCheckout and checkoutWithMember
 * chain open, keys, clicks and nextScreen, and the caller opens any intent that is returned.
 */
package com.example.qinguanjia.makecollections.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.qinguanjia.AppHost;
import com.example.qinguanjia.R;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 收款测试的共用步骤：打开页面（测试结束时销毁）、按键盘、收款方式弹窗、等下一个页面 */
final class Checkout {
    /**
     * Every controller created by open, in creation order, until closeAll clears the list.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Checkout() {
    }

    /** 登录 cashier01，后端回到种子状态 */
    static void start() {
        AppHost.backend().reset();
        AppHost.loginAs("cashier01");
    }

    /**
     * 销毁测试里打开的页面（它们在 EventBus 上的登记随之去掉）。先让主线程处理完已投递的消息：
     * ButterKnife 的点击防抖靠投递的消息重新打开，留到下一个测试就再也点不动了。
     */
    static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            // Controllers whose activity is already destroyed are skipped, so each activity is
            // destroyed at most once.
            if (!controller.get().isDestroyed()) {
                // Pause and stop run before destroy so the activity leaves through the normal
                // lifecycle order.
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives create, start, post-create, resume and visible, so the returned activity's
        // views are attached and clickable.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** 按下一串键：数字、"."、"+"、"="，"p" 为收款 */
    static void keys(Activity activity, String keys) {
        // The keys carry no target field; callers request focus on the field first, as
        // payOnCheckout does.
        for (char key : keys.toCharArray()) {
            int id;
            switch (key) {
                case '.': id = R.id.dot; break;
                case '+': id = R.id.plus; break;
                case '=': id = R.id.equal; break;
                case 'p': id = R.id.pay; break;
                default:
                    // Digits index a ten-element table: '7' - '0' is 7, which gives R.id.seven.
                    // Any other character yields an index outside 0–9 and throws
                    // ArrayIndexOutOfBoundsException.
                    id = new int[]{R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                            R.id.eight, R.id.nine}[key - '0'];
            }
            activity.findViewById(id).performClick();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** 收款页输入金额、点收款，在弹窗里选 tile（资源 id 的名称），返回打开的下一个页面的 intent */
    static Intent payOnCheckout(String amountKeys, int tile, Class<?> next) {
        Activity checkout = open(MakeCollectionsActivity.class, new Intent());
        // Focus goes to the amount field first so the keys land there rather than in the
        // non-discount field.
        checkout.findViewById(R.id.money).requestFocus();
        // The appended p presses pay after the amount, which is what opens the payment-type popup.
        keys(checkout, amountKeys + "p");
        // Tiles are matched by displayed text, so tile is a string resource id such as
        // R.string.cashPayTitle.
        chooseTile(checkout.getString(tile));
        return nextScreen(next);
    }

    /** 收款页输入金额，经“添加优惠”按 code 查到会员（不勾选优惠）后回到收款页 */
    static Activity checkoutWithMember(String amountKeys, String code) {
        Activity checkout = open(MakeCollectionsActivity.class, new Intent());
        checkout.findViewById(R.id.money).requestFocus();
        keys(checkout, amountKeys);
        // Clicking right_text must start AssociatorCodeSeach_Activity, which the nextScreen call
        // checks before that screen is opened.
        checkout.findViewById(R.id.right_text).performClick();
        search(open(AssociatorCodeSeach_Activity.class, nextScreen(AssociatorCodeSeach_Activity.class)), code);
        Activity select = open(SelectMemberActivity.class, nextScreen(SelectMemberActivity.class));
        // Submit is clicked only once member_List has an adapter, that is, once rows have been
        // loaded to choose from.
        AppHost.waitUntil("the member's rows", () -> ((ListView) select.findViewById(R.id.member_List)).getAdapter() != null);
        select.findViewById(R.id.submit).performClick();
        // The checkout screen is returned; the search and select screens stay open until closeAll.
        return checkout;
    }

    /** 在查询页输入代码并按搜索 */
    static void search(Activity search, String code) {
        EditText field = (EditText) search.findViewById(R.id.into_text);
        field.setText(code);
        // The text is set before onEditorAction fires, so the search listener reads the code.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** 最近弹出的收款方式弹窗里各格的名称 */
    static List<String> tiles() {
        List<String> names = new ArrayList<>();
        GridView grid = tileGrid();
        // getView with no recycled view inflates each tile and reads its receipt_name. The names
        // therefore come straight from the adapter, whether or not the grid has laid out its
        // children.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.receipt_name)).getText().toString());
        }
        return names;
    }

    /** 在收款方式弹窗里点名称为 name 的一格 */
    static void chooseTile(String name) {
        GridView grid = tileGrid();
        // The position is the tile's index in the same adapter order that tiles() reads.
        int position = tiles().indexOf(name);
        // performItemClick with a null view calls the grid's item click listener with that
        // position and id.
        grid.performItemClick(null, position, position);
    }

    private static GridView tileGrid() {
        // getLatestPopupWindow is null when no popup has been shown, so pay must have opened the
        // popup before this call.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (GridView) popup.getContentView().findViewById(R.id.receiptType);
    }

    /** 等应用打开下一个页面，返回它的 intent */
    static Intent nextScreen(Class<?> expected) {
        // A one-element array lets the lambda store the intent it polls for, because a lambda may
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once and a later call gets the next one.
        AppHost.waitUntil("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // A different started class fails here, at the step that went wrong.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** 等一个含有 id 这个 view 的对话框弹出 */
    static Dialog dialogWith(int id) {
        // The dialog must be showing and contain id, so neither a dismissed earlier dialog nor an
        // unrelated one is returned.
        AppHost.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** 点含有文字 text 的那一行（文字所在的、有点击监听的最近一层） */
    static void clickText(View root, String text) {
        View view = find(root, text);
        // The walk climbs from the matching TextView to the nearest ancestor with a click
        // listener, since the row rather than the label usually handles the click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View root, String text) {
        // Depth-first in child order; the first TextView, or a subclass such as a Button, whose
        // whole text equals text wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
    }

    /** 后端最后记下的订单 */
    static JsonObject lastOrder() {
        List<JsonObject> orders = AppHost.backend().trades.all();
        // The last element is the newest order; an empty list throws here.
        return orders.get(orders.size() - 1);
    }

    /** 等后端记下一笔 third_code 为 code 的新订单（在 before 笔之后），返回它的订单号 */
    static String awaitOrder(int before, String code) {
        // before is a count the caller takes before paying. The wait needs a longer list and a
        // newest order whose third_code equals code.
        List<JsonObject> orders = AppHost.backend().trades.all();
        AppHost.waitUntil("an order " + code, () -> orders.size() > before && lastOrder().has("third_code")
                && code.equals(lastOrder().get("third_code").getAsString()));
        return lastOrder().get("order_no").getAsString();
    }

    static String balance(String account) {
        // Returns the balance field of the backend's member record for this account as a string,
        // such as 400.00.
        return AppHost.backend().payments.member(account).get("balance").getAsString();
    }
}
