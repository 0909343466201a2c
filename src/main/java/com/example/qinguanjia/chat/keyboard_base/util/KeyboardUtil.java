/*
 * Shows and hides the soft keyboard and detects the keyboard's height from layout changes. The
 * last height is kept in a static field and in shared preferences. attach sizes the panel once
 * from the stored height, then on each global layout compares the visible frame with the root
 * view. It saves any new height, resizes the panel, and reports show and hide changes. Every
 * height attach gives the panel is clamped between the min_panel_height and max_panel_height
 * dimensions.
 */
package com.example.qinguanjia.chat.keyboard_base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.example.qinguanjia.R;
import com.example.qinguanjia.chat.keyboard_base.IPanelHeightTarget;

/**
 * 软键盘的工具类: 显示/隐藏键盘, 监听键盘的弹出和收起, 记录键盘的高度(面板的高度和键盘一样高)
 */
public class KeyboardUtil {

    private static final String FILE_NAME = "keyboard.common";                //键盘高度单独保存
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    /**
     * 0 means not loaded yet; once set, the value is returned without reading preferences again.
     */
    private static int lastSaveKeyboardHeight = 0;

    /**
     * 弹出键盘
     */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 收起键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 上一次记录的键盘高度, 没有记录过则为面板的最小高度
     */
    public static int getKeyboardHeight(Context context) {
        // If no height was ever stored, the minimum panel height is used as the default and is
        // cached as well.
        if (lastSaveKeyboardHeight == 0) {
            lastSaveKeyboardHeight = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                    .getInt(KEY_KEYBOARD_HEIGHT, getMinPanelHeight(context.getResources()));
        }
        return lastSaveKeyboardHeight;
    }

    /**
     * 面板可用的高度: 键盘高度, 限制在最小和最大高度之间
     */
    public static int getValidPanelHeight(Context context) {
        // For example, with a minimum of 600 and a maximum of 800, a stored 900 px gives 800 and a
        // stored 400 px gives 600.
        int height = getKeyboardHeight(context);
        height = Math.max(getMinPanelHeight(context.getResources()), height);
        height = Math.min(getMaxPanelHeight(context.getResources()), height);
        return height;
    }

    public static int getMinPanelHeight(Resources res) {
        return res.getDimensionPixelSize(R.dimen.min_panel_height);
    }

    public static int getMaxPanelHeight(Resources res) {
        return res.getDimensionPixelSize(R.dimen.max_panel_height);
    }

    private static void saveKeyboardHeight(Context context, int keyboardHeight) {
        // Negative or unchanged heights are ignored. The static field updates at once, while apply
        // writes the preference asynchronously.
        if (lastSaveKeyboardHeight == keyboardHeight || keyboardHeight < 0) {
            return;
        }
        lastSaveKeyboardHeight = keyboardHeight;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight).apply();
    }

    /**
     * 监听键盘的弹出和收起, 键盘弹出时把键盘高度交给面板
     *
     * @param activity 需要 windowSoftInputMode = adjustResize
     * @param target   面板
     * @param listener 键盘状态的回调, 可以为null
     */
    public static void attach(final Activity activity, final IPanelHeightTarget target,
                              final OnKeyboardShowingListener listener) {
        final View contentView = activity.findViewById(android.R.id.content);
        // Sizes the panel before the keyboard ever appears, from the stored height or the minimum
        // height.
        target.refreshHeight(getValidPanelHeight(activity));
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastKeyboardShowing = false;
            private int baseHeight = -1;        //键盘收起时窗口底部被遮挡的高度(导航栏)
            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                contentView.getWindowVisibleDisplayFrame(r);
                int rootHeight = contentView.getRootView().getHeight();
                // Skips the pass while the root view has no height yet, so the covered height and
                // the quarter threshold are never computed from zero.
                if (rootHeight <= 0) {
                    return;
                }
                int covered = rootHeight - r.bottom;
                // The keyboard counts as shown when more than a quarter of the root height is
                // covered. With a 2000 px root, 120 px covered by a navigation bar counts as
                // hidden, while 900 px counts as shown.
                boolean isShowing = covered > rootHeight / 4;
                if (!isShowing) {
                    // Refreshed on every layout while the keyboard is hidden, so the latest
                    // baseline is the one subtracted.
                    baseHeight = covered;
                } else {
                    // Before any baseline exists (-1), nothing is subtracted. For example, 900 px
                    // covered minus a 120 px baseline stores a keyboard height of 780 px.
                    int keyboardHeight = covered - Math.max(baseHeight, 0);
                    if (keyboardHeight != lastSaveKeyboardHeight) {
                        saveKeyboardHeight(activity, keyboardHeight);
                        target.refreshHeight(getValidPanelHeight(activity));
                    }
                }
                // Only changes are reported, so the panel and the listener get one call per show
                // or hide rather than one per layout.
                if (isShowing != lastKeyboardShowing) {
                    lastKeyboardShowing = isShowing;
                    target.onKeyboardShowing(isShowing);
                    if (listener != null) {
                        listener.onKeyboardShowing(isShowing);
                    }
                }
            }
        });
    }

    /**
     * 键盘弹出和收起的回调
     */
    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }
}
