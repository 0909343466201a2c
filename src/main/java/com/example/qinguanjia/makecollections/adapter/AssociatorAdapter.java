/*
 * Shows the discounts applied on the collection screen as a horizontal strip, one label per item,
 * and reports taps to a listener, which the class comment says cancels that discount. A member
 * card row (nativeType -2) gets its label built from the level and discount fields; every other
 * row shows its title.
 */
package com.example.qinguanjia.makecollections.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.DiscountBean;
import com.example.steward.androidlib.utils.AppUtils;

import java.util.List;

/**
 * 收款页已使用的优惠（会员折扣和优惠券），横向排列，点击某一项即取消它
 */
public class AssociatorAdapter extends RecyclerView.Adapter<AssociatorAdapter.ViewHolder> {

    /**
     * Held as passed in. Whoever removes a discount must change this same list and then notify the
     * adapter.
     */
    private List<DiscountBean.CouponListBean> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public AssociatorAdapter(List<DiscountBean.CouponListBean> list) {
        this.list = list;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Until a listener is set, taps on items are ignored.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.associator_itm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DiscountBean.CouponListBean bean = list.get(position);
        // For a member card row, start_time holds the level and end_time holds the discount. For
        // example, level "Gold" with discount "9.5" shows "Gold 9.5折".
        if (bean.getNativeType() == -2) {
            //会员折扣：会员等级 + 折扣
            holder.name.setText(AppUtils.isNull(bean.getStart_time()) + " " + AppUtils.isNull(bean.getEnd_time()) + "折");
        } else {
            holder.name.setText(AppUtils.isNull(bean.getTitle()));
        }
        // The listener is attached again on every bind, so a recycled holder reports the position
        // it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the strip can be created before data arrives.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.ass_name);
        }
    }
}
