/*
 * A ListView that measures its height with an AT_MOST limit as large as a MeasureSpec allows, so
 * it lays out every item and can sit inside a scrolling parent at full length.
 */
package com.example.steward.androidlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 等可滚动容器里的 ListView：按全部条目的高度展开，自身不再滚动。
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST + 极大值：ListView 会测量所有条目，高度即为内容总高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The limit is Integer.MAX_VALUE >> 2 because a MeasureSpec keeps its mode in the top two
        // bits, leaving 30 bits for size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
