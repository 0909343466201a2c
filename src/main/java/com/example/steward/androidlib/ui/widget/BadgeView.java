/*
 * A TextView styled in code as a small count badge, with a rounded background in the badge colour,
 * white 10sp centred text and a 16dp minimum size so one digit still reads as a pill. show and
 * hide only toggle visibility between VISIBLE and GONE, so a hidden badge takes no layout space.
 */
package com.example.steward.androidlib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.example.steward.androidlib.R;

/**
 * 徽章：红底白字的小圆角数字，用于显示未读数量。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are given in dp and multiplied by density, so at density 2 the corner radius
        // is 16px and the minimum size 32px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.badge_background));
        background.setCornerRadius(8 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Equal minimum width and height keep a single digit close to round, while the horizontal
        // padding lets longer counts grow sideways.
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
    }

    /**
     * 显示徽章
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏徽章
     */
    public void hide() {
        setVisibility(GONE);
    }
}
