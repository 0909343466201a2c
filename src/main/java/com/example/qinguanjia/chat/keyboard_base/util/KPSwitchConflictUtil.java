/*
 * Coordinates a panel of sub-panels with the soft keyboard. attach wires each trigger button so
 * that one tap either opens the panel on its sub-panel, switches the visible sub-panel, or returns
 * to the keyboard. showSubPanel leaves only the chosen sub-panel visible. Hiding and showing the
 * keyboard go through KeyboardUtil.
 */
package com.example.qinguanjia.chat.keyboard_base.util;

import android.app.Activity;
import android.view.View;

/**
 * 面板(表情 附件)和软键盘的切换
 */
public class KPSwitchConflictUtil {

    /**
     * 输入状态: true 文字输入, false 语音输入. 由聊天页面修改
     */
    public static boolean openVoiceType = true;

    /**
     * 绑定面板和触发按钮: 点击按钮时面板没有显示则显示面板和对应的子面板; 面板显示且是对应的子面板则切换到键盘;
     * 面板显示的是别的子面板则只切换子面板(不回调)
     *
     * @param panelLayout         面板
     * @param focusView           输入框
     * @param switchClickListener 切换的回调, 可以为null
     * @param subPanelAndTriggers 子面板和触发按钮
     */
    public static void attach(final View panelLayout, final View focusView,
                              final SwitchClickListener switchClickListener,
                              final SubPanelAndTrigger... subPanelAndTriggers) {
        // Every trigger gets its own listener, and each listener captures the whole array so it
        // can hide the other sub-panels.
        for (final SubPanelAndTrigger subPanelAndTrigger : subPanelAndTriggers) {
            subPanelAndTrigger.triggerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays null when only the sub-panel changes, which is how the callback is
                    // skipped in that case.
                    Boolean switchToPanel = null;
                    if (panelLayout.getVisibility() == View.VISIBLE) {
                        // Tapping the trigger of the sub-panel already on screen returns to the
                        // keyboard: the keyboard is requested first, then the panel is hidden.
                        if (subPanelAndTrigger.subPanelView.getVisibility() == View.VISIBLE) {
                            //当前子面板在显示 切换到键盘
                            showKeyboard(panelLayout, focusView);
                            switchToPanel = false;
                        } else {
                            //显示另一个子面板
                            showSubPanel(subPanelAndTrigger.subPanelView, subPanelAndTriggers);
                        }
                    } else {
                        //显示面板
                        showPanel(panelLayout);
                        switchToPanel = true;
                        showSubPanel(subPanelAndTrigger.subPanelView, subPanelAndTriggers);
                    }
                    if (switchClickListener != null && switchToPanel != null) {
                        switchClickListener.onClickSwitch(switchToPanel, v);
                    }
                }
            });
        }
    }

    private static void showSubPanel(View subPanelView, SubPanelAndTrigger[] subPanelAndTriggers) {
        for (SubPanelAndTrigger subPanelAndTrigger : subPanelAndTriggers) {
            if (subPanelAndTrigger.subPanelView != subPanelView) {
                // GONE rather than INVISIBLE, so the hidden sub-panels take no space inside the
                // panel.
                subPanelAndTrigger.subPanelView.setVisibility(View.GONE);
            }
        }
        // Set visible even if it already was, so repeated calls leave the same state.
        subPanelView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示面板, 收起键盘(键盘在显示时面板等键盘收起后再显示)
     */
    public static void showPanel(View panelLayout) {
        // The panel's context must be an Activity, otherwise this cast throws ClassCastException.
        Activity activity = (Activity) panelLayout.getContext();
        panelLayout.setVisibility(View.VISIBLE);
        // With no focused view there is no window token to hide the keyboard from, so this step is
        // skipped.
        if (activity.getCurrentFocus() != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
        }
    }

    /**
     * 弹出键盘, 隐藏面板
     */
    public static void showKeyboard(View panelLayout, View focusView) {
        KeyboardUtil.showKeyboard(focusView);
        panelLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏面板和键盘
     */
    public static void hidePanelAndKeyboard(View panelLayout) {
        Activity activity = (Activity) panelLayout.getContext();
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            KeyboardUtil.hideKeyboard(focusView);
            // Clearing focus after hiding leaves no focused view, so a later showPanel call finds
            // nothing to hide.
            focusView.clearFocus();
        }
        panelLayout.setVisibility(View.GONE);
    }

    /**
     * 点击触发按钮的回调
     */
    public interface SwitchClickListener {
        /**
         * @param switchToPanel true 切换到面板, false 切换到键盘
         * @param view          点击的按钮
         */
        void onClickSwitch(boolean switchToPanel, View view);
    }

    /**
     * 子面板和它的触发按钮
     */
    public static class SubPanelAndTrigger {
        /**
         * Package-private final fields, read directly by attach and showSubPanel.
         */
        final View subPanelView;
        final View triggerView;

        public SubPanelAndTrigger(View subPanelView, View triggerView) {
            this.subPanelView = subPanelView;
            this.triggerView = triggerView;
        }
    }
}
