package com.example.qinguanjia.transactiondetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.transactiondetail.bean.DetailBean;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists search results. Every row shows as an order item, and the date header is always hidden.
 */
public class DetailSeachAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this list with the caller's own instance, without copying it.
     * Changes made by the caller need notifyDataSetChanged.
     */
    private List<DetailBean.OrderListBean > list= new ArrayList<>();
    private LayoutInflater inflater = null;
    public DetailSeachAdapter(Context context, List<DetailBean.OrderListBean> list){
        mContext=context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if (list != null && list.size() > 0)
            return list.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when the list changes.
        return position;
    }
    /**
     * Caches the row's child views, so findViewById runs only when a row is inflated.
     */
    public class ViewHolder {
        TextView title, name, time,payName,money,moneyType,orderStatus;
        RelativeLayout title_layout,itm; // 布局
        SimpleDraweeView log;
        LinearLayout edit_Find_searchherd;
        View line;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.transactiondetailitm, null);
            viewHolder.title = (TextView) view.findViewById(R.id.money_time); // 根据布局来定义
            viewHolder.name = (TextView) view.findViewById(R.id.total_money);
            viewHolder.log = (SimpleDraweeView) view.findViewById(R.id.log);
            viewHolder.payName= (TextView) view.findViewById(R.id.payName);
            viewHolder.time= (TextView) view.findViewById(R.id.time);
            viewHolder.moneyType= (TextView) view.findViewById(R.id.moneyType);
            viewHolder.money= (TextView) view.findViewById(R.id.money);
            viewHolder.orderStatus= (TextView) view.findViewById(R.id.orderStatus);
            viewHolder.line=view.findViewById(R.id.line);
            viewHolder.title_layout=(RelativeLayout) view.findViewById(R.id.title_layout);
            viewHolder.edit_Find_searchherd=(LinearLayout) view.findViewById(R.id.edit_Find_searchherd);
            viewHolder.itm=(RelativeLayout) view.findViewById(R.id.itm);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both visibilities are set on every bind, so a recycled row always shows the item layout.
        viewHolder.title_layout.setVisibility(View.GONE);
        viewHolder.itm.setVisibility(View.VISIBLE);
        // Every field is rebound on each call, so a recycled row keeps nothing from its previous
        // position.
        FrecsoUtils.loadImage(list.get(position).getImg(),viewHolder.log);
        viewHolder.name.setText(list.get(position).getTotal_money());
        viewHolder.time.setText(list.get(position).getTime());
        viewHolder.payName.setText(list.get(position).getPay_channel());
        viewHolder.moneyType.setText(list.get(position).getTrade_type());
        viewHolder.money.setText(list.get(position).getMoney());
        viewHolder.orderStatus.setText(list.get(position).getOrder_status());
        return view;
    }
}
