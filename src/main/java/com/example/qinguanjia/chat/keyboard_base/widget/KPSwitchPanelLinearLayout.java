/*
 * Acts as the panel that shares screen space with the soft keyboard. A request to become visible
 * while the keyboard is up is held in mWaitShow and carried out once the keyboard reports it has
 * closed. The keyboard opening hides the panel. refreshHeight resizes the panel to the height
 * passed in unless told to ignore it.
 */
package com.example.qinguanjia.chat.keyboard_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.qinguanjia.chat.keyboard_base.IPanelConflictLayout;
import com.example.qinguanjia.chat.keyboard_base.IPanelHeightTarget;

/**
 * 表情/附件面板: 高度和键盘一样; 键盘显示时要显示面板, 等键盘收起后再显示, 避免面板和键盘同时占位;
 * 键盘弹出时面板隐藏
 */
public class KPSwitchPanelLinearLayout extends LinearLayout implements IPanelHeightTarget, IPanelConflictLayout {

    private boolean mIsKeyboardShowing = false;
    private boolean mWaitShow = false;              //等键盘收起后再显示
    private boolean mIgnoreRecommendHeight = false;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a VISIBLE request is deferred; GONE and INVISIBLE apply at once and cancel any
        // pending show.
        if (visibility == VISIBLE && mIsKeyboardShowing) {
            mWaitShow = true;
            return;
        }
        mWaitShow = false;
        super.setVisibility(visibility);
    }

    @Override
    public void refreshHeight(int panelHeight) {
        if (mIgnoreRecommendHeight) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            // With no layout params yet, new MATCH_PARENT params of panelHeight are set. Otherwise
            // a relayout is requested only when the height actually changes.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));
        } else if (layoutParams.height != panelHeight) {
            layoutParams.height = panelHeight;
            requestLayout();
        }
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        mIsKeyboardShowing = isShowing;
        if (isShowing) {
            // Hidden through handleHide, which calls the super setter directly, so the
            // setVisibility override is not involved.
            if (getVisibility() == VISIBLE) {
                handleHide();
            }
        } else if (mWaitShow) {
            handleShow();
        }
    }

    @Override
    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.mIgnoreRecommendHeight = ignoreRecommendHeight;
    }

    @Override
    public void handleShow() {
        mWaitShow = false;
        // Calls the super setter, so the keyboard check in setVisibility is bypassed.
        super.setVisibility(VISIBLE);
    }

    @Override
    public void handleHide() {
        mWaitShow = false;
        super.setVisibility(GONE);
    }

    @Override
    public boolean isKeyboardShowing() {
        return mIsKeyboardShowing;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
