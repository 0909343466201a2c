// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served). A plain working list: the
// LayoutManager (only LinearLayoutManager here) decides the direction, every item of the adapter gets its own
// ViewHolder (no recycling) and the items sit in a scrolling LinearLayout. Members as the project calls them:
// RecyclerView(Context[, AttributeSet[, int]]) (inflated from layouts), setLayoutManager, setAdapter;
// Adapter<VH> with onCreateViewHolder(ViewGroup, int), onBindViewHolder(VH, int), getItemCount(),
// notifyDataSetChanged(); ViewHolder(View) with its itemView field.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表控件: 设置了 LayoutManager 和 Adapter 后，把适配器的每一项依次排进一个可滚动的线性布局
 */
public class RecyclerView extends FrameLayout {
    private LayoutManager mLayout;
    private Adapter mAdapter;
    /**
     * 放列表项的线性布局，在可滚动的容器里
     */
    private LinearLayout mItemContainer;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置排列方式，之后按新的方式重新排列
     */
    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        removeAllViews();
        mItemContainer = null;
        if (mLayout != null) {
            mItemContainer = new LinearLayout(getContext());
            mItemContainer.setOrientation(mLayout.getContainerOrientation());
            ViewGroup scroller = mLayout.createScrollContainer(getContext());
            scroller.addView(mItemContainer, mLayout.getContainerLayoutParams());
            addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        fillItems();
    }

    /**
     * 设置适配器，适配器数据变化(notifyDataSetChanged)时重新生成全部列表项
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.add(this);
        }
        fillItems();
    }

    /**
     * 没有 LayoutManager 时不显示任何项
     */
    @SuppressWarnings("unchecked")
    void fillItems() {
        if (mItemContainer == null) {
            return;
        }
        mItemContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            // The view type is always 0 here; the library takes it from getItemViewType, which
            // this Adapter lacks.
            ViewHolder holder = mAdapter.onCreateViewHolder(mItemContainer, 0);
            mAdapter.onBindViewHolder(holder, position);
            mItemContainer.addView(holder.itemView);
        }
    }

    /**
     * 适配器: 提供列表项的数量，创建并填充每一项的 ViewHolder
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mRecyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * 数据变化后调用，显示它的列表重新生成全部列表项
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<RecyclerView>(mRecyclerViews)) {
                // Rebuilds at once, on the calling thread; the library only schedules a new
                // layout.
                recyclerView.fillItems();
            }
        }
    }

    /**
     * 一个列表项的视图
     */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            // A null view is accepted; the library throws IllegalArgumentException.
            this.itemView = itemView;
        }
    }

    /**
     * 决定列表项的排列方式
     */
    public abstract static class LayoutManager {

        /**
         * 列表项所在线性布局的方向(LinearLayout.HORIZONTAL / VERTICAL)
         */
        abstract int getContainerOrientation();

        /**
         * 包住线性布局的可滚动容器
         */
        abstract ViewGroup createScrollContainer(Context context);

        /**
         * 线性布局在滚动容器里的布局参数
         */
        abstract ViewGroup.LayoutParams getContainerLayoutParams();
    }
}
