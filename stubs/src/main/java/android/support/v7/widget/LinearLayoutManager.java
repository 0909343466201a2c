// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served). Callers use
// new LinearLayoutManager(Context), setOrientation(int) and the HORIZONTAL constant; items are laid out one after
// another, vertically by default, in a ScrollView (vertical) or HorizontalScrollView (horizontal).
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 线性排列: 竖直(默认)或水平，一项接一项
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * 设置方向，需在 RecyclerView.setLayoutManager 之前调用
     */
    public void setOrientation(int orientation) {
        // Any value is accepted; the library throws IllegalArgumentException for anything but
        // HORIZONTAL or VERTICAL.
        mOrientation = orientation;
    }

    @Override
    int getContainerOrientation() {
        return mOrientation;
    }

    @Override
    ViewGroup createScrollContainer(Context context) {
        if (mOrientation == HORIZONTAL) {
            return new HorizontalScrollView(context);
        }
        return new ScrollView(context);
    }

    @Override
    ViewGroup.LayoutParams getContainerLayoutParams() {
        if (mOrientation == HORIZONTAL) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
