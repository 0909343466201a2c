/*
 * Draws a chat bubble behind its children: a filled rounded rectangle plus a small triangle on the
 * left or right edge, chosen by an XML attribute. The constructor fixes the sizes in
 * density-scaled pixels and widens the padding on the arrow side so the children sit inside the
 * rectangle. onDraw builds one path from both shapes and fills it.
 */
package com.example.qinguanjia.chat.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.qinguanjia.R;

/**
 * 聊天气泡: 圆角矩形加一个指向头像的小三角, 内容放在气泡里面
 */
public class BubbleLayout extends LinearLayout {

    public static final int ARROW_LEFT = 0;     //三角在左边(客户的消息)
    public static final int ARROW_RIGHT = 1;    //三角在右边(自己的消息)

    /**
     * There is no setter, and the padding added in the constructor depends on this value.
     */
    private int arrowDirection = ARROW_LEFT;
    private float arrowWidth;       //三角的宽
    private float arrowHeight;      //三角的高
    private float arrowTop;         //三角距离顶部的距离
    private float radius;           //圆角
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private RectF rect = new RectF();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All sizes are dp values converted to pixels. At a density of 2.0 the arrow is 12 px wide
        // and 24 px tall and starts 24 px from the top, and the corner radius is 10 px.
        float density = getResources().getDisplayMetrics().density;
        // Opaque white unless the bl_bubbleColor attribute overrides it.
        int color = 0xFFFFFFFF;
        arrowWidth = 6 * density;
        arrowHeight = 12 * density;
        arrowTop = 12 * density;
        radius = 5 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
            arrowDirection = a.getInt(R.styleable.BubbleLayout_bl_arrowDirection, ARROW_LEFT);
            color = a.getColor(R.styleable.BubbleLayout_bl_bubbleColor, color);
            a.recycle();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // LinearLayout skips onDraw by default, so this call is needed for the bubble to be
        // painted at all.
        setWillNotDraw(false);
        //给三角留出位置
        int w = (int) arrowWidth;
        // The padding uses the arrow width truncated to an int. At a density of 2.625 the arrow is
        // 15.75 px wide, but it adds only 15 px of padding on that side.
        if (arrowDirection == ARROW_LEFT) {
            setPadding(getPaddingLeft() + w, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + w, getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        if (arrowDirection == ARROW_LEFT) {
            // The body fills the view minus the arrow strip. The triangle's base lies on the
            // body's edge and its tip on the view's outer edge, so at a density of 2.0 the tip
            // sits at y 24 + 12 = 36.
            rect.set(arrowWidth, 0, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(arrowWidth, arrowTop);
            path.lineTo(0, arrowTop + arrowHeight / 2);
            path.lineTo(arrowWidth, arrowTop + arrowHeight);
        } else {
            rect.set(0, 0, w - arrowWidth, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(w - arrowWidth, arrowTop);
            path.lineTo(w, arrowTop + arrowHeight / 2);
            path.lineTo(w - arrowWidth, arrowTop + arrowHeight);
        }
        path.close();
        canvas.drawPath(path, paint);
        // Child views are drawn later in dispatchDraw, so they appear on top of the filled path.
        super.onDraw(canvas);
    }
}
