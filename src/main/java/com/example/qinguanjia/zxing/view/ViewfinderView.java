/*
 * Draws the scan overlay on top of the camera preview, reading the frame rectangle from
 * CameraManager on every draw. Each onDraw paints the mask around the frame, eight bars that form
 * the four corner marks, a laser line that moves down 5 px per frame, and the hint text. It then
 * schedules a redraw of the frame area 20 ms later, which keeps the laser moving for as long as
 * the view keeps drawing. Colours and dp-based sizes are read once in the constructor.
 */
package com.example.qinguanjia.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.qinguanjia.R;
import com.example.qinguanjia.zxing.camera.CameraManager;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

/**
 * 盖在摄像头预览上的扫描框：框外半透明遮罩、四角、移动的扫描线，以及框下方的提示文字。
 * 提示文字取自 SharedPreferences 的 "EWMTEXT"（扫会员卡、优惠券前由调用方写入），为空时用默认提示。
 */
public final class ViewfinderView extends View {

    /**
     * Delay in ms between animation frames; 20 ms gives about 50 frames per second.
     */
    private static final long ANIMATION_DELAY = 20L;
    private static final String DEFAULT_TEXT = "将二维码/条码放入框内，即可自动扫描";

    private final Paint paint;
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private final int cornerLength;
    private final int cornerWidth;
    private final int textMargin;
    /**
     * Top y of the laser line; -1 lies outside any frame, so the first draw resets it to
     * frame.top.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        float density = resources.getDisplayMetrics().density;
        // Sizes are dp converted to pixels and truncated; at density 3, corners are 60 px long and
        // 12 px thick, and the text baseline sits 72 px below the frame.
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
        textMargin = (int) (24 * density);
        paint.setTextSize(14 * density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            // With no frame nothing is drawn and no redraw is posted, so the animation stops until
            // something invalidates the view again.
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 扫描框外的遮罩
        paint.setColor(maskColor);
        // Four rectangles cover everything outside the frame: the band above, the strips to the
        // left and right, and the band below. The + 1 on right and bottom keeps those edge pixels
        // uncovered.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // 四个角
        paint.setColor(frameColor);
        // Each corner is two bars: a horizontal one cornerLength wide and cornerWidth tall, and a
        // vertical one with the sizes swapped.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 从上往下移动的扫描线
        if (laserTop < frame.top || laserTop > frame.bottom - cornerWidth) {
            laserTop = frame.top;
        }
        paint.setColor(laserColor);
        // The 3 px line is inset by cornerWidth on both sides so it stays between the corner
        // marks.
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + 3, paint);
        laserTop += 5;

        // 提示文字
        String text = SharedPreferencesUtils.getString(getContext(), "EWMTEXT", "");
        if (TextUtils.isEmpty(text)) {
            text = DEFAULT_TEXT;
        }
        paint.setColor(frameColor);
        float textWidth = paint.measureText(text);
        // Centred horizontally; the y given to drawText is the text baseline, textMargin below the
        // frame.
        canvas.drawText(text, (width - textWidth) / 2, frame.bottom + textMargin, paint);

        // Asks for a redraw limited to the frame rectangle, where the laser moves.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重新绘制扫描框
     */
    public void drawViewfinder() {
        // Invalidates the whole view, unlike the timed redraw in onDraw, which covers only the
        // frame.
        invalidate();
    }
}
