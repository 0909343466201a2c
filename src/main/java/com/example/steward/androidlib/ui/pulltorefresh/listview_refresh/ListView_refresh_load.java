/*
 * A ListView whose refresh header grows by changing its container's height, while its footer grows
 * by changing a bottom margin. Both are driven from onTouchEvent by raw-y deltas divided by 1.8.
 * On release, a header taller than its content starts a refresh and a footer margin over 50 dp
 * starts a load, then each springs back through a Scroller stepped once per frame.
 * mPullRefreshing, mPullLoading, mNoMore and mEnablePullLoad decide what may start, and the stop,
 * noMore and setPullLoadEnable methods let callers end or change those states. Every touch event
 * is also passed to ListView, so the list keeps scrolling normally.
 */
package com.example.steward.androidlib.ui.pulltorefresh.listview_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.steward.androidlib.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 刷新头部作为第 0 个 header 加在列表最前面（条目的 position 因此都要减 1），
 * 加载更多的 footer 在第一次 setAdapter 时加到最后。
 * 下拉超过头部高度松手 → onRefresh()；上拉超过阈值松手或点击 footer → onLoadMore()。
 */
public class ListView_refresh_load extends ListView {

    /**
     * 刷新、加载更多回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * These states only choose the hint text and progress visibility of the header and footer.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Tells mScrollRunnable which view to animate, since one Scroller serves both.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    // 拖动距离与头部/底部拉伸距离之比
    private static final float OFFSET_RADIO = 1.8f;
    // 刷新失败提示停留的时间
    private static final int FAIL_DELAY = 600;

    private IXListViewListener mListViewListener;
    private final Scroller mScroller;
    private int mScrollBack;
    /**
     * -1 means no drag is being tracked; onTouchEvent then takes the current raw y as the start.
     */
    private float mLastY = -1;

    // 头部
    private final LinearLayout mHeaderContainer;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final ProgressBar mHeaderProgress;
    /**
     * Full height of the header content, read from its XML layout params; a visible height above
     * this means release will refresh.
     */
    private final int mHeaderHeight;
    private boolean mPullRefreshing = false;

    // 底部
    private final View mFooterView;
    private final View mFooterContent;
    private final TextView mFooterHint;
    private final ProgressBar mFooterProgress;
    /**
     * 50 dp in pixels, such as 150 px at density 3; a footer margin beyond this means release will
     * load.
     */
    private final int mPullLoadDelta;
    private boolean mFooterAdded = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Set by noMore; blocks loading until a refresh or setPullLoadEnable(true) clears it.
     */
    private boolean mNoMore = false;

    public ListView_refresh_load(Context context) {
        this(context, null);
    }

    public ListView_refresh_load(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        float density = getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContainer = (LinearLayout) header.findViewById(R.id.xlistview_header_container);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        // The header starts collapsed to 0 and is added as a non-selectable row, which puts it at
        // position 0.
        setHeaderVisibleHeight(0);
        addHeaderView(header, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // Tapping the footer loads more, subject to the same checks as a pull.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mPullLoadDelta = (int) (50 * density);
        // Footer content stays hidden until setPullLoadEnable(true) or noMore shows it.
        mFooterContent.setVisibility(GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // footer 要在 adapter 之前加上，且只加一次
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 开启/关闭加载更多（开启时清除“没有更多”的状态）
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mNoMore = false;
            mFooterContent.setVisibility(VISIBLE);
            setFooterState(STATE_NORMAL);
        } else if (!mNoMore) {
            mFooterContent.setVisibility(GONE);
        }
    }

    /**
     * 刷新结束
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * 刷新结束，并在头部记下本次刷新时间
     */
    public void stopRefreshT() {
        if (mPullRefreshing) {
            // Shows the last-refresh prefix followed by the current time as HH:mm:ss.
            mHeaderTime.setText(getResources().getString(R.string.xlistview_header_last_time)
                    + new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
            mHeaderTime.setVisibility(VISIBLE);
        }
        // Runs even when no refresh is in progress; stopRefresh then does nothing.
        stopRefresh();
    }

    /**
     * 刷新失败：头部提示“刷新失败”片刻后收起
     */
    public void refreshFall() {
        if (mPullRefreshing) {
            // Cleared at once so new pulls can start, while the header shows the failure text for
            // 600 ms.
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(INVISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_fail);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If a new refresh started during the delay, the header is left open for it.
                    if (!mPullRefreshing) {
                        resetHeaderHeight();
                    }
                }
            }, FAIL_DELAY);
        }
    }

    /**
     * 加载更多结束
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // In the no-more state the footer keeps its message instead of the normal hint.
            if (!mNoMore) {
                setFooterState(STATE_NORMAL);
            }
        }
    }

    /**
     * 没有更多数据：底部显示 msg，不再触发加载更多，直到下次刷新或 setPullLoadEnable(true)
     */
    public void noMore(String msg) {
        mNoMore = true;
        // Also ends a running load, so stopLoadMore is not needed afterwards.
        mPullLoading = false;
        mFooterContent.setVisibility(VISIBLE);
        mFooterProgress.setVisibility(GONE);
        mFooterHint.setText(msg);
    }

    /**
     * 回到顶部，展开头部并触发刷新
     */
    public void autoRefresh() {
        if (mPullRefreshing) {
            return;
        }
        // Scrolls to the header row before opening it to full height.
        setSelection(0);
        setHeaderVisibleHeight(mHeaderHeight);
        startRefresh();
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mNoMore) {
            // 重新从第一页开始，清掉“没有更多”
            mNoMore = false;
            if (mEnablePullLoad) {
                setFooterState(STATE_NORMAL);
            } else {
                mFooterContent.setVisibility(GONE);
            }
        }
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // No load starts while loading is disabled, after noMore, or while a load or refresh is
        // running.
        if (!mEnablePullLoad || mNoMore || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        if (state == STATE_LOADING) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else if (state == STATE_READY) {
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
        } else {
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_LOADING) {
            mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        } else if (state == STATE_READY) {
            mFooterHint.setText(R.string.xlistview_footer_hint_ready);
        } else {
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private int getHeaderVisibleHeight() {
        // The header's visible height is its container's layout height; setHeaderVisibleHeight
        // clamps it at 0.
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderContainer.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // The cast truncates: a 10 px drag gives 10 / 1.8 = 5.55, which adds 5 px.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // While refreshing, the header keeps its loading text; otherwise it shows "ready" once
            // it is taller than its content.
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the header row at the top while it grows, so the drag resizes it instead of
        // scrolling the list.
        setSelection(0);
    }

    /**
     * 头部回弹：刷新中停在头部高度，否则收起
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing to animate when the header is collapsed, or when it is refreshing and not pulled
        // past full height; it stays open.
        if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
            return;
        }
        // Refreshing with height 250 and mHeaderHeight 150 animates from 250 to 150, a change of
        // -100.
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        startScrollBack();
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(margin, 0);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateFooterHeight(float delta) {
        // The sum can fall below 0 when pushing back; setFooterBottomMargin clamps it, while the
        // hint test uses the unclamped value.
        int margin = getFooterBottomMargin() + (int) delta;
        if (!mPullLoading) {
            // The hint shows "ready" above mPullLoadDelta unless a load is running.
            setFooterState(margin > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // Animates the margin from its current value down to 0.
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            startScrollBack();
        }
    }

    /**
     * The same conditions startLoadMore checks, so the footer is never stretched when a load could
     * not start.
     */
    private boolean canPullLoad() {
        return mEnablePullLoad && !mNoMore && !mPullLoading && !mPullRefreshing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose down event did not reach this method.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaY is a downward drag; mLastY advances each move, so deltas are
                // per event.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, a downward drag grows the header, and once it is open any drag
                // resizes it, so pushing up shrinks it again. Otherwise, at the last row with
                // loading allowed, an upward drag grows the footer margin. getCount() includes the
                // header and footer rows.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 列表在顶部：拉伸头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (canPullLoad() && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 列表在底部：拉伸底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Any action other than down or move ends the drag; each end that is visible may
            // trigger its action and then springs back.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A header taller than its content starts a refresh; resetHeaderHeight then
                    // settles it at mHeaderHeight, since mPullRefreshing is now true.
                    if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // After startLoadMore the margin still animates back to 0 while the footer
                    // shows its loading text.
                    if (canPullLoad() && getFooterBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every path returns through ListView, so normal scrolling and item clicks continue during
        // a pull.
        return super.onTouchEvent(ev);
    }

    private void startScrollBack() {
        // Removing any pending run keeps a single chain of frame callbacks.
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    /**
     * 每帧推进一次头部/底部的回弹动画
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // getCurrY is a header height or a footer margin, depending on mScrollBack set just
            // before startScroll; the chain stops when the animation ends.
            if (mScroller.computeScrollOffset()) {
                if (mScrollBack == SCROLLBACK_HEADER) {
                    setHeaderVisibleHeight(mScroller.getCurrY());
                } else {
                    setFooterBottomMargin(mScroller.getCurrY());
                }
                postOnAnimation(this);
            }
        }
    };
}
