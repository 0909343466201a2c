/*
 * Draws a vertical dotted line centred horizontally: a radius-10 circle at the top edge, radius-3
 * dots every 9 pixels from y=15, and a radius-10 circle at the bottom edge.
 */
package com.example.steward.androidlib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.steward.androidlib.R;

public class CustomeWave extends View {

    private Paint mPaint = new Paint();
    private String color;

    public CustomeWave(Context context) {
        super(context);
    }

    public CustomeWave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight() - 20;

        if (!TextUtils.isEmpty(color)) {
            // The string must be in a form Color.parseColor accepts, such as #RRGGBB; otherwise it
            // throws IllegalArgumentException.
            mPaint.setColor(Color.parseColor(color));
        } else {
            mPaint.setColor(getResources().getColor(R.color.appBackgroundColor));
        }
        //顶端的圆
        canvas.drawCircle(getWidth() / 2, 0, 10, mPaint);

        // Example: a view height of 120 gives height 100 and 25 dots, at y = 15, 24, ..., 231.
        int dotCount = height / 4;//圆点数
        for (int i = 0; i < dotCount; i++) {
            if (i == 0) {
                canvas.drawCircle(getWidth() / 2, 15, 3, mPaint);
            } else {
                canvas.drawCircle(getWidth() / 2, 15 + i * 9, 3, mPaint);
            }

        }
        //底部的圆
        canvas.drawCircle(getWidth() / 2, getHeight(), 10, mPaint);

    }

    public void setColor(String color) {
        this.color = color;
        // invalidate schedules onDraw so the new color is painted.
        invalidate();
    }

}
