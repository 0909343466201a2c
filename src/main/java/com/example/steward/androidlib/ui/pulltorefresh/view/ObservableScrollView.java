/*
 * A ScrollView subclass that adds no behaviour of its own: both constructors hand straight to
 * ScrollView, so it scrolls, measures and reports canScrollVertically exactly as ScrollView does.
 */
package com.example.steward.androidlib.ui.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * PullToRefreshLayout 里使用的 ScrollView：滚到顶部时由外层接管下拉刷新，
 * 滚到底部时接管上拉加载（外层通过 canScrollVertically 判断）。
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
