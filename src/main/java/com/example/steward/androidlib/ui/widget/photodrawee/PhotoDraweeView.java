/*
 * A SimpleDraweeView that zooms and pans its picture by drawing through its own Matrix on top of
 * Fresco's FIT_CENTER layout. Pinch, double-tap and single-finger drags all change that matrix.
 * Each change is followed by checkBounds, which recentres or pins the image edges, and then by a
 * redraw. Edge math uses the image size passed to update, and before that call the whole view is
 * used as the image rect. Touches hold off the parent's interception from the first down, and
 * drags hand it back once the image is unzoomed or pushed against a side.
 */
package com.example.steward.androidlib.ui.widget.photodrawee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可缩放的图片：图片按 FIT_CENTER 显示，双指缩放（1~3 倍）、放大后单指拖动、双击在 1 倍和 2 倍间切换。
 * 图片加载完成后调用 update(宽, 高) 告知图片实际尺寸，缩放和拖动的边界按它计算。
 * 未放大或拖到左右边缘时，把横向滑动交还给外层的 ViewPager 翻页。
 */
public class PhotoDraweeView extends SimpleDraweeView implements OnScaleDragGestureListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Extra transform applied on top of the fitted image; identity means unzoomed and centred.
     */
    private final Matrix mMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    /**
     * -1 means the real size is not yet known, so getDisplayRect falls back to the view bounds.
     */
    private int mImageWidth = -1;
    private int mImageHeight = -1;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mLastX;
    private float mLastY;
    // 手指数变化后的第一个 MOVE 只记录位置，避免跳动
    private boolean mResetLast;

    public PhotoDraweeView(Context context) {
        super(context);
        // FIT_CENTER must match the fit computation in getDisplayRect, which assumes the image is
        // scaled uniformly and centred.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoDraweeView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                PhotoDraweeView.this.onScaleEnd();
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Scales by the ratio needed to reach 2x around the tap point: from 1.5x the
                // factor is 2 / 1.5 ≈ 1.33.
                if (getScale() < MID_SCALE) {
                    onScale(MID_SCALE / getScale(), e.getX(), e.getY());
                } else {
                    // At 2x or more, double-tap resets to the fitted, centred image.
                    mMatrix.reset();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                PhotoDraweeView.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                // Returning false leaves the fling unconsumed; onFling does nothing.
                return false;
            }
        });
    }

    /**
     * 图片加载完成后设置图片的实际尺寸，并恢复到未缩放状态
     */
    public void update(int imageWidth, int imageHeight) {
        // A non-positive width or height keeps the view-bounds fallback in getDisplayRect.
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mMatrix.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix is applied to the canvas around the normal draw, then the canvas is restored
        // so nothing drawn later is transformed.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the switch, so pinch and double-tap are found
        // alongside the drag tracking.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mResetLast = false;
                // Each gesture begins by blocking the parent, such as a ViewPager, from taking the
                // touch; onDrag unblocks it when paging should win.
                requestParentDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger added or lifted changes which pointer getX reads, so the next move
                // would jump; it is used only to re-anchor.
                mResetLast = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mResetLast) {
                    mResetLast = false;
                } else if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    // Drags apply only with one finger and no pinch in progress, and they use the
                    // delta since the last move.
                    onDrag(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        // Every event is consumed, so this view keeps getting the rest of each gesture.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The translate is applied first and then corrected, so at 1x a horizontal drag is undone
        // by recentring and the image does not move.
        mMatrix.postTranslate(dx, dy);
        checkBounds();
        invalidate();
        // 没放大，或已拖到左右边缘，让 ViewPager 接管翻页
        RectF rect = getDisplayRect();
        // The 0.5px tolerance absorbs float error, so an edge pinned at exactly 0 or the view
        // width counts as reached.
        if (getScale() <= MIN_SCALE
                || (dx > 0 && rect.left >= -0.5f)
                || (dx < 0 && rect.right <= getWidth() + 0.5f)) {
            requestParentDisallowIntercept(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // 不做惯性滑动
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The new scale is clamped to 1–3: at 2.5x with factor 1.5 the result is 3.75, which
        // becomes 3, so the applied factor is 3 / 2.5 = 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        // Already at a limit in the pinch's direction, so the matrix stays unchanged.
        if (target == scale) {
            return;
        }
        float factor = target / scale;
        // Scaling around the focus point keeps the spot under the fingers in place before
        // checkBounds corrects the edges.
        mMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        invalidate();
    }

    @Override
    public void onScaleEnd() {
        checkBounds();
        invalidate();
    }

    private float getScale() {
        mMatrix.getValues(mMatrixValues);
        // MSCALE_X stands for the whole zoom, since every scale applied here uses the same factor
        // on both axes.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * 图片当前在 View 中显示的区域
     */
    private RectF getDisplayRect() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        RectF rect;
        if (mImageWidth > 0 && mImageHeight > 0) {
            // Rebuilds the FIT_CENTER rect: an 1080×1920 view with a 2000×1000 image gives fit =
            // min(0.54, 1.92) = 0.54, so the image is 1080×540 with top 690 and bottom 1230.
            float fit = Math.min(viewWidth / mImageWidth, viewHeight / mImageHeight);
            float w = mImageWidth * fit;
            float h = mImageHeight * fit;
            rect = new RectF((viewWidth - w) / 2, (viewHeight - h) / 2, (viewWidth + w) / 2, (viewHeight + h) / 2);
        } else {
            rect = new RectF(0, 0, viewWidth, viewHeight);
        }
        // The fitted rect is moved through the current zoom and pan to give screen coordinates.
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 图片比 View 小的方向居中，比 View 大的方向不留空白
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float dx = 0;
        float dy = 0;
        // A narrower image is centred: a 1050-wide rect at left -50 in a 1080 view gets dx = 15 +
        // 50 = 65, which puts its left at 15.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // A single translate applies both axis corrections at once, and it is zero when the image
        // already fits the rules.
        mMatrix.postTranslate(dx, dy);
    }

    /**
     * A view not yet attached has no parent, and then the request is skipped.
     */
    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
