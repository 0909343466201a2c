/*
 * Draws a pill-shaped download bar with a percentage label. setProgress clamps the value, moves a
 * white highlight band to the right and redraws. onDraw paints the background, the filled part,
 * the band clipped to the fill while loading, then the label in the fill color with a white copy
 * clipped to the fill. finishLoad freezes the bar at full in green, after which setProgress is
 * ignored.
 */
package com.example.qinguanjia.updateversion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 下载进度条：显示进度和百分比，下载中已完成的部分上有一道随进度更新移动的高光，finishLoad 后显示“下载完成”
 */
public class FlikerProgressBar extends View {
    private static final int MAX_PROGRESS = 100;
    private static final int LOADING_COLOR = Color.parseColor("#40C4FF");
    private static final int FINISH_COLOR = Color.parseColor("#22B14C");
    private static final int BACKGROUND_COLOR = Color.parseColor("#E8E8E8");

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint flikerPaint;
    private Paint textPaint;
    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();
    private Rect textBounds = new Rect();

    /**
     * Kept between 0 and 100 and drawn as a whole number, so 42.7 shows as 42%.
     */
    private float progress;
    private boolean isFinish;
    /**
     * 高光的左边位置，每次更新进度时向右移动一步
     */
    private float flikerLeft;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(BACKGROUND_COLOR);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(LOADING_COLOR);
        flikerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Without an exact height the bar asks for 32dp, capped by the parent's limit under
            // AT_MOST; the width is always the spec size.
            int wanted = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Using half the height as the corner radius rounds both ends into semicircles.
        float radius = height / 2;
        bgRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);

        //进度
        float progressWidth = width * progress / MAX_PROGRESS;
        progressPaint.setColor(isFinish ? FINISH_COLOR : LOADING_COLOR);
        // The fill width scales with progress: with 300 pixels of inner width and progress 40, the
        // fill is 120 pixels.
        if (progressWidth > 0) {
            progressRect.set(bgRect.left, bgRect.top, bgRect.left + progressWidth, bgRect.bottom);
            canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
            //闪动的高光
            if (!isFinish) {
                // The band is twice the bar's height wide; once its left edge passes the end of
                // the fill, it restarts one band width left of the bar and slides in again from
                // the start.
                float flikerWidth = height * 2;
                if (flikerLeft > progressWidth) {
                    flikerLeft = -flikerWidth;
                }
                float left = bgRect.left + flikerLeft;
                flikerPaint.setShader(new LinearGradient(left, 0, left + flikerWidth, 0,
                        new int[]{Color.TRANSPARENT, Color.argb(140, 255, 255, 255), Color.TRANSPARENT},
                        null, Shader.TileMode.CLAMP));
                canvas.save();
                // Clipping to the fill keeps the band off the unfilled background.
                canvas.clipRect(progressRect);
                canvas.drawRect(left, bgRect.top, left + flikerWidth, bgRect.bottom, flikerPaint);
                canvas.restore();
            }
        }

        //文字：已完成部分上为白色，其余为进度色
        String text = isFinish ? "下载完成" : "下载中 " + (int) progress + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Centers the label by its measured bounds; adding half the text height to the vertical
        // center places the baseline so the glyphs sit about in the middle.
        float textX = bgRect.centerX() - textBounds.width() / 2f;
        float textY = bgRect.centerY() + textBounds.height() / 2f;
        textPaint.setColor(isFinish ? FINISH_COLOR : LOADING_COLOR);
        canvas.drawText(text, textX, textY, textPaint);
        // The second pass redraws the same text in white only inside the fill, so the label
        // changes color exactly at the fill edge and stays readable on both sides.
        if (progressWidth > 0) {
            canvas.save();
            canvas.clipRect(bgRect.left, bgRect.top, bgRect.left + progressWidth, bgRect.bottom);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(text, textX, textY, textPaint);
            canvas.restore();
        }
    }

    /**
     * 设置进度 0-100
     */
    public void setProgress(float progress) {
        if (isFinish) {
            return;
        }
        // Out-of-range values are clamped, so -5 draws as 0 and 150 as 100.
        this.progress = Math.max(0, Math.min(progress, MAX_PROGRESS));
        // Each update moves the band by half the view height, so the band moves only when progress
        // arrives, not on a timer.
        flikerLeft += getHeight() / 2f;
        invalidate();
    }

    /**
     * 下载完成
     */
    public void finishLoad() {
        // Setting the finished flag before the redraw turns fill and label green, hides the band
        // and makes later setProgress calls do nothing.
        isFinish = true;
        progress = MAX_PROGRESS;
        invalidate();
    }
}
