/*
 * Draws a horizontally scrolling row of text tabs, one for each page of a bound ViewPager, with a
 * bar under the tab being swiped. Nothing appears until setViewPager runs: it installs the page
 * listener and builds the tabs from the adapter's titles. The listener updates shared state.
 * currentPosition and currentPositionOffset drive the bar and the scroll position while swiping.
 * selectedPosition decides which tab text gets the selected colour. When paging goes idle, the bar
 * and scroll snap to the pager's current item.
 */
package com.example.steward.androidlib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.steward.androidlib.R;

/**
 * ViewPager 顶部的标签栏：标题取自适配器的 getPageTitle，点击标签切换页面，
 * 下方指示线跟随页面滑动，标签多时可横向滚动并让当前标签居中。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of this scroll view; its children are the tab TextViews, and a tab's index
     * equals its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private final int textColor;
    private final int selectedTextColor;

    private ViewPager pager;
    // 正在滑动的页面及偏移，用于画指示线
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page, as reported by
     * onPageScrolled.
     */
    private float currentPositionOffset = 0f;
    // 选中的页面，用于标题颜色
    private int selectedPosition = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the full width when the tabs are narrower,
        // which lets the tab weights share the spare width.
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default as a ViewGroup, so this is needed for the
        // indicator to be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        textColor = getResources().getColor(R.color.tab_strip_text);
        selectedTextColor = getResources().getColor(R.color.tab_strip_text_selected);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(selectedTextColor);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 绑定 ViewPager（会占用它的 OnPageChangeListener）
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any OnPageChangeListener already set on the pager, so other code must not
        // set its own afterward.
        pager.setOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;

        // Clearing first lets setViewPager be called again, for example after the adapter changes,
        // without duplicating tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields an empty strip, and onDraw then finds no tab and draws
        // no bar.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the tab is built, so tabs must be rebuilt if pages
                // are inserted or removed.
                pager.setCurrentItem(position);
            }
        });
        // 标签总宽不足一屏时平分宽度，超出时按内容宽度横向滚动
        tabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
    }

    /**
     * 让指定标签滚到中间
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Places the tab centre, shifted by offset, at the view centre: a tab at left 300 and
        // width 100, with offset 50 in a 400-wide strip, gives 300 + 50 - 150 = 200. scrollTo
        // clamps this to the scrollable range, so edge tabs do not centre.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position with no tab, such as before setViewPager runs, skips drawing the bar.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (isInEditMode() || currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // 滑动中：指示线在当前标签和下一个标签之间插值
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && nextTab != null) {
            // Linear blend of the edges: with offset 0.25, a current left of 0 and a next left of
            // 200, the bar's left is 0.25 × 200 + 0.75 × 0 = 50.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        int height = getHeight();
        // The bar fills the bottom indicatorHeight pixels of the view across the blended span.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair being swiped between, so the offset always
            // blends toward position + 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The scroll follows the swipe by the same fraction of the tab's width, so the tab
                // being left glides toward the centre.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colour follows selection; the bar keeps following the scroll.
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When paging settles, the offset is zeroed and the bar is re-anchored to the
                // pager's item, so no leftover fraction stays after a swipe ends.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
        }
    }
}
