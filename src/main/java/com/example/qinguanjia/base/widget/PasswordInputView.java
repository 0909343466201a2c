/*
 * EditText for password entry that draws its own grid in place of the text. The cell count comes
 * from the first LengthFilter, i.e. android:maxLength, or 6 if none is set. onDraw draws a rounded
 * border, vertical dividers and one filled dot per typed character. The cursor and background are
 * turned off in the constructor.
 */
package com.example.qinguanjia.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框: 按最大长度(android:maxLength)画出格子, 每输入一位在格子中画一个圆点, 不显示文字
 */
public class PasswordInputView extends EditText {
    /**
     * Used only when no LengthFilter is set.
     */
    private static final int DEFAULT_LENGTH = 6;

    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // Stroke scaled by density so it stays 1dp wide on every screen.
        borderPaint.setStrokeWidth(1 * density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.parseColor("#333333"));
        // onDraw draws no text or cursor, so only the grid and dots are visible.
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 格子数即最大长度
     */
    private int getPasswordLength() {
        // The first LengthFilter found decides the number of cells.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_LENGTH;
    }

    /**
     * super.onDraw is never called, so the typed characters are never shown.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int length = getPasswordLength();
        // Insetting by half the stroke keeps the outer line from being clipped at the view edges.
        float half = borderPaint.getStrokeWidth() / 2;
        float width = getWidth();
        float height = getHeight();
        float radius = 4 * getResources().getDisplayMetrics().density;
        // 外框
        rect.set(half, half, width - half, height - half);
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        // 分隔线
        float itemWidth = width / length;
        for (int i = 1; i < length; i++) {
            float x = itemWidth * i;
            canvas.drawLine(x, 0, x, height, borderPaint);
        }
        // 圆点
        float pointRadius = Math.min(itemWidth, height) / 8;
        int textLength = getText().length();
        // Input longer than the cell count gets no extra dots; dot centers fall at 50, 150, 250
        // and so on in the example above.
        for (int i = 0; i < textLength && i < length; i++) {
            canvas.drawCircle(itemWidth * i + itemWidth / 2, height / 2, pointRadius, pointPaint);
        }
    }
}
