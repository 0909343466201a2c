/*
 * A custom View that draws a vertical list of adapter items with the current one between two
 * lines. It never adds the item views to the screen. It lays them out in a private LinearLayout on
 * each draw and paints that with an offset. Drags and flings add up in scrollingOffset. doScroll
 * turns each full item height into a step of currentItem and notifies listeners. When motion ends,
 * justify animates the leftover offset to zero or to the neighbouring item. The Scroller is shared
 * by fling and snap, and the justifying flag tells which one is running.
 */
package com.example.steward.androidlib.ui.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.example.steward.androidlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直显示 VISIBLE_ITEMS 个条目，中间两条线之间的是当前项。
 * 条目 View 由 WheelViewAdapter 提供；上下拖动或快速滑动切换，松手后对齐到最近的条目。
 */
public class WheelView extends View {

    /**
     * Sets the measured height (five item heights); drawing builds two rows beyond it so partial
     * rows show while scrolling.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Snap animation length in milliseconds.
     */
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * 0 means not measured yet; getItemHeight fills it from the adapter on demand.
     */
    private int itemHeight = 0;
    // 当前项相对中间位置的偏移（像素，向下为正），不足一个条目高度
    private int scrollingOffset = 0;

    // 用来测量、绘制可见条目的容器（不加入界面）
    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Last Scroller y already applied, so each frame passes only the new delta to doScroll.
     */
    private int lastScrollY;
    /**
     * Finger y at the previous touch event, used for drag deltas.
     */
    private float lastTouchedY;
    /**
     * True while the Scroller runs a justify snap and false during a fling, which changes what
     * happens at the ends and on finish.
     */
    private boolean justifying = false;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // 数据变少时把当前项限制在范围内
            int count = getItemsCount();
            // A shrinking range pulls the selection back to the last valid item; an empty adapter
            // leaves currentItem as it is.
            if (count > 0 && currentItem >= count) {
                setCurrentItem(count - 1);
            }
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(getResources().getColor(R.color.wheel_line));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Each fling starts the Scroller at 0, so lastScrollY is reset to match.
                lastScrollY = 0;
                justifying = false;
                // A fling with open vertical bounds; doScroll and the run loop stop it at the list
                // ends.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                startScrolling();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // invalidate this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The row height and cached views depend on the adapter, so both are dropped and measured
        // again.
        itemHeight = 0;
        itemsLayout.removeAllViews();
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 直接切换到指定项（超出范围时取最近的有效项）
     */
    public void setCurrentItem(int index) {
        // Stops any fling or snap first so the jump is not undone by a running animation.
        scroller.forceFinished(true);
        justifying = false;
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Out-of-range indices are clamped, and listeners hear only real changes, with old and new
     * indices.
     */
    private void changeCurrentItem(int index) {
        int count = getItemsCount();
        // With no items, there is nothing to select, and currentItem keeps its value.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            // Item 0 alone sets the height for every row; adapters are expected to give uniform
            // rows.
            View item = viewAdapter.getItem(0, null, itemsLayout);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
        }
        if (itemHeight == 0) {
            // A 40dp fallback is used when no item is available or it measures as zero, so
            // measuring and scrolling never divide by zero.
            return (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit from the parent, 60dp is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (60 * getResources().getDisplayMetrics().density);
        }
        // Asks for five rows, and resolveSize lets an exact or smaller parent limit win.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 重建可见条目：当前项上下各 VISIBLE_ITEMS / 2 + 1 个，超出范围的用空条目
     */
    private void buildItems() {
        // half is 3, so seven rows are built, from currentItem - 3 to currentItem + 3; at item 0,
        // indices -3 to -1 become empty rows.
        int half = VISIBLE_ITEMS / 2 + 1;
        int count = getItemsCount();
        int h = getItemHeight();
        for (int k = 0; k <= half * 2; k++) {
            int index = currentItem - half + k;
            // The view in the same slot is offered back to the adapter for reuse.
            View old = k < itemsLayout.getChildCount() ? itemsLayout.getChildAt(k) : null;
            View item = index >= 0 && index < count
                    ? viewAdapter.getItem(index, old, itemsLayout)
                    : viewAdapter.getEmptyItem(old, itemsLayout);
            // A null from the adapter is replaced with a blank View so the slot still takes up a
            // row.
            if (item == null) {
                item = new View(getContext());
            }
            if (item != old) {
                if (old != null) {
                    itemsLayout.removeViewAt(k);
                }
                // A view returned from another slot or parent is detached first, since addView
                // fails for a view that already has a parent.
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                itemsLayout.addView(item, k, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
            } else {
                item.getLayoutParams().height = h;
            }
        }
        // Any slots beyond seven left from earlier are removed.
        while (itemsLayout.getChildCount() > half * 2 + 1) {
            itemsLayout.removeViewAt(itemsLayout.getChildCount() - 1);
        }
        // The layout is measured and laid out by hand because it is never attached to a window.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        buildItems();
        int h = getItemHeight();
        // Top edge of the centre row inside this view.
        int centerTop = (getHeight() - h) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;

        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Places slot 3 (the current item) at the centre row: with h = 40 and height 200,
        // centerTop is 80, so the shift is 80 - 120 = -40 and slot 3 lands at 80, plus
        // scrollingOffset.
        canvas.translate(0, centerTop + scrollingOffset - half * h);
        itemsLayout.draw(canvas);
        canvas.restore();

        // The two lines mark the centre row and do not move with scrolling.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when disabled or empty, so they are not passed on.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // A detected fling takes over, and the event skips the drag handling below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops any running animation so the finger takes over from the current
                // offset.
                scroller.forceFinished(true);
                justifying = false;
                lastTouchedY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll((int) (event.getY() - lastTouchedY));
                lastTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // When a fling was started by this gesture, the run loop snaps after it ends;
                // otherwise the snap starts now.
                if (scroller.isFinished()) {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 滚动 delta 像素，每滚过一个条目高度切换一次当前项；到两端时不再继续
     *
     * @return 是否被两端挡住
     */
    private boolean doScroll(int delta) {
        int h = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Integer division rounds toward zero: with h = 40, an offset of 55 gives one step up to
        // the previous item and leaves 15, and -55 gives one step down and leaves -15.
        int steps = scrollingOffset / h;
        int pos = currentItem - steps;
        // Steps are limited so the position stays in range; the unused offset stays in
        // scrollingOffset for the end check below.
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // The offset is read before changeCurrentItem, because a listener or the data observer can
        // call setCurrentItem, which zeroes scrollingOffset.
        int offset = scrollingOffset;
        changeCurrentItem(pos);
        scrollingOffset = offset - steps * h;
        boolean stopped = false;
        // Pulling past the first item (positive offset) or past the last (negative) is cancelled
        // and reported to the run loop.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            stopped = true;
        }
        invalidate();
        return stopped;
    }

    /**
     * 对齐到最近的条目
     */
    private void justify() {
        int h = getItemHeight();
        int offset = scrollingOffset;
        if (offset == 0) {
            return;
        }
        int distance;
        // More than half a row goes on to the neighbour: with h = 40, offset 25 snaps 15 further
        // to 40, which doScroll turns into a step; offset 10 snaps back by -10.
        if (Math.abs(offset) > h / 2) {
            distance = offset > 0 ? h - offset : -h - offset;
        } else {
            distance = -offset;
        }
        // Like a fling, the snap starts from Scroller y 0.
        lastScrollY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        startScrolling();
    }

    private void startScrolling() {
        // Removing before posting keeps a single frame callback queued when a fling or snap
        // restarts.
        removeCallbacks(scrollRunnable);
        postOnAnimation(scrollRunnable);
    }

    /**
     * 每帧推进一次惯性滚动/对齐动画
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the loop once the Scroller is done or was force-finished.
            if (!scroller.computeScrollOffset()) {
                return;
            }
            int y = scroller.getCurrY();
            boolean stopped = doScroll(y - lastScrollY);
            lastScrollY = y;
            // 滚到两端后停止惯性滚动
            if (stopped && !justifying) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                justifying = false;
                // A finished snap leaves the offset at a row boundary; zeroing clears any
                // remainder that integer steps left.
                scrollingOffset = 0;
                invalidate();
            } else {
                // When a fling ends, normally or by hitting an end, it is followed by a snap to
                // the nearest row.
                justify();
            }
        }
    };
}
