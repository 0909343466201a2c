/*
 * Wraps one scrollable child and adds a refresh header above it and a load footer below it, both
 * laid out outside the visible area. Touch events are taken from the child only after a drag
 * passes the touch slop while the child cannot scroll further that way. From then on, onTouchEvent
 * scrolls the whole layout by half the finger movement, so the header or footer slides into view.
 * On release, release() chooses refresh, load or bounce-back, and refreshFinish shows the result,
 * waits 800 ms and scrolls back. mState goes INIT, then REFRESHING or LOADING, then DONE, then
 * INIT again, and a new pull can start only in INIT.
 */
package com.example.steward.androidlib.ui.pulltorefresh.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.steward.androidlib.R;

/**
 * 下拉刷新、上拉加载的布局：布局文件里放一个可滚动的内容子 View（如 ObservableScrollView），
 * 刷新头部和加载底部由本类自己加在内容的上方和下方。
 * 内容滚到顶部后继续下拉，超过头部高度松手 → onRefresh；滚到底部后继续上拉（setUpPull(true) 时），
 * 超过底部高度松手 → onLoadMore。结束时调用 refreshFinish(SUCCEED / FAIL)。
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * 刷新、加载回调
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    // refreshFinish 的结果
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Only INIT allows a new pull; REFRESHING and LOADING wait for refreshFinish, and DONE lasts
     * while the result text is shown.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DONE = 3;

    // 手指移动距离与布局移动距离之比
    private static final float OFFSET_RADIO = 2f;
    private static final int SCROLL_DURATION = 300;
    // 显示结果后停留的时间
    private static final int FINISH_DELAY = 800;

    private OnRefreshListener mListener;
    private int mState = INIT;
    /**
     * True by default, so pulling up loads unless setUpPull(false) is called.
     */
    private boolean mCanPullUp = true;

    private View mContentView;
    private View mHeaderView;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    private View mFooterView;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * Set once a drag is claimed as a pull; cleared on each down and on release.
     */
    private boolean mPulling;
    // 当前偏移：>0 下拉露出头部，<0 上拉露出底部
    private float mOffset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the header and footer are added, so the layout file's own child must be the
        // first child.
        mContentView = getChildAt(0);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated against this layout without attaching, so the XML root's layout params are kept
        // when addView adds it.
        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        addView(mHeaderView);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        addView(mFooterView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 头部放在内容上方、底部放在内容下方，平时都在可见范围之外
        int width = getWidth();
        int height = getHeight();
        // The header covers y from minus its height up to 0, and the footer covers y from height
        // to height plus footer height. A negative scrollY reveals the header and a positive one
        // the footer; with a 60 px header, scrollY -60 shows all of it.
        mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
        mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 是否允许上拉加载
     */
    public void setUpPull(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    /**
     * 刷新（或加载）结束：显示结果片刻后收起。没有正在进行的刷新时不做任何事。
     *
     * @param result SUCCEED 成功，FAIL 失败
     */
    public void refreshFinish(int result) {
        // Only a running refresh or load is finished; in any other state the call returns at once,
        // so a late or repeated call changes nothing.
        if (mState == REFRESHING) {
            mHeaderProgress.setVisibility(INVISIBLE);
            mHeaderHint.setText(result == SUCCEED ? R.string.xlistview_header_hint_succeed
                    : R.string.xlistview_header_hint_fail);
        } else if (mState == LOADING) {
            mFooterProgress.setVisibility(GONE);
            mFooterHint.setText(result == SUCCEED ? R.string.xlistview_footer_hint_succeed
                    : R.string.xlistview_footer_hint_fail);
        } else {
            return;
        }
        // DONE blocks new pulls during the result delay, because checkStartPull requires INIT.
        mState = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay the state returns to INIT and the layout scrolls back to 0,
                // hiding the header or footer.
                if (mState == DONE) {
                    mState = INIT;
                    scrollBackTo(0);
                }
            }
        }, FINISH_DELAY);
    }

    private boolean canPullDown() {
        // canScrollVertically(-1) false means the child is already at its top; with no child there
        // is nothing to pull.
        return mContentView != null && !mContentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mCanPullUp && mContentView != null && !mContentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only records the start point; returning false on down lets the child receive the
                // gesture.
                mDownY = ev.getY();
                mLastY = mDownY;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartPull(ev);
                break;
            default:
                break;
        }
        // Once mPulling is true, returning true takes the rest of the gesture from the child,
        // which gets ACTION_CANCEL, and sends later events to onTouchEvent.
        return mPulling;
    }

    /**
     * 拖动超过 touchSlop 且内容已到顶（底）时开始拉动
     */
    private void checkStartPull(MotionEvent ev) {
        // No pull starts while refreshing, loading or showing a result, and a pull starts at most
        // once per gesture.
        if (mPulling || mState != INIT) {
            return;
        }
        float dy = ev.getY() - mDownY;
        // dy is measured from the down point. With a 24 px slop, a 30 px downward drag starts a
        // pull-down if the child is at its top, and a 30 px upward drag starts a pull-up if it is
        // at its bottom and pull-up is allowed.
        if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
            mPulling = true;
            mLastY = ev.getY();
            // Starting from the current scroll position keeps the layout from jumping when the
            // pull begins.
            mOffset = -getScrollY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子 View 接收按下事件时，后续事件直接到这里
                mDownY = ev.getY();
                mLastY = mDownY;
                mPulling = false;
                // Returning true on down keeps this view as the target for the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartPull(ev);
                if (!mPulling) {
                    return true;
                }
                // The offset grows by half the movement since the last event; moving from y 300 to
                // 340 adds 20 px.
                mOffset += (ev.getY() - mLastY) / OFFSET_RADIO;
                mLastY = ev.getY();
                // 不能越过起点向另一个方向拉
                if (mOffset > 0 && !canPullDown()) {
                    mOffset = 0;
                } else if (mOffset < 0 && !canPullUp()) {
                    mOffset = 0;
                }
                // scrollY is the negated offset: a 60 px pull-down gives scrollY -60 and brings
                // the header into view.
                scrollTo(0, (int) -mOffset);
                if (mOffset > 0) {
                    // Switches to the "ready" text once the header or footer is fully exposed, the
                    // same threshold release() uses.
                    mHeaderHint.setText(mOffset >= mHeaderView.getHeight()
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                } else if (mOffset < 0) {
                    mFooterHint.setText(-mOffset >= mFooterView.getHeight()
                            ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    release();
                }
                // Up and cancel are consumed even without a pull.
                return true;
            default:
                return true;
        }
    }

    /**
     * 松手：超过头部（底部）高度开始刷新（加载），否则回弹
     */
    private void release() {
        // Before layout both heights are 0, and the > 0 tests stop a zero-height header or footer
        // from firing on every release. With a 60 px header and a 75 px offset, a refresh starts
        // and the layout settles at scrollY -60, showing exactly the header.
        int headerHeight = mHeaderView.getHeight();
        int footerHeight = mFooterView.getHeight();
        if (mOffset >= headerHeight && headerHeight > 0) {
            mState = REFRESHING;
            mHeaderProgress.setVisibility(VISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
            // Keeps the whole header visible while the listener works; refreshFinish later scrolls
            // back to 0.
            scrollBackTo(-headerHeight);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (-mOffset >= footerHeight && footerHeight > 0) {
            mState = LOADING;
            mFooterProgress.setVisibility(VISIBLE);
            mFooterHint.setText(R.string.xlistview_footer_hint_loading);
            // Keeps the whole footer visible while loading; refreshFinish later scrolls back to 0.
            scrollBackTo(footerHeight);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            scrollBackTo(0);
        }
    }

    private void scrollBackTo(int y) {
        // Stops any running animation so the new one starts from the current scroll position.
        mScroller.forceFinished(true);
        // startScroll takes a distance, not a target: going from scrollY -75 to -60 scrolls by 15.
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        // Removing any pending run keeps a single chain of frame callbacks.
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    /**
     * 每帧推进一次回弹动画
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the animation ends, which stops reposting.
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };
}
