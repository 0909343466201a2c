package com.example.qinguanjia.transactiondetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.transactiondetail.bean.Recharge_Summary_Bean;
import com.example.steward.androidlib.utils.FrecsoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per summary entry: the total, the payment count and amount, the refund count and amount,
 * and the discount.
 */
public class SummaryAdapter  extends BaseAdapter{
    private Context mContext;
    private List<Recharge_Summary_Bean.Data2Bean.ListBean> list= new ArrayList<>();

    /**
     * Stores the caller's list without copying it. The list must not be null, and changes need
     * notifyDataSetChanged.
     */
    public SummaryAdapter(Context mContext, List<Recharge_Summary_Bean.Data2Bean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return  list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.summarizingitm, null);
            viewHolder.log = (SimpleDraweeView) view.findViewById(R.id.log); // 根据布局来定义
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.totality_money = (TextView) view.findViewById(R.id.totality_money);
            viewHolder.pay_number= (TextView) view.findViewById(R.id.pay_number);
            viewHolder.pay_money= (TextView) view.findViewById(R.id.pay_money);
            viewHolder.ref_number= (TextView) view.findViewById(R.id.ref_number);
            viewHolder.ref_money= (TextView) view.findViewById(R.id.ref_money);
            viewHolder.pri_money= (TextView) view.findViewById(R.id.pri_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // All fields are rebound on each call, so a recycled row shows only the current entry.
        FrecsoUtils.loadImage(list.get(position).getLogo(),viewHolder.log);
        viewHolder.name.setText(list.get(position).getTitle());
        viewHolder.totality_money.setText((list.get(position).getMoney()));
        // Counts get the suffix "笔", so 12 becomes "12笔". Money amounts are shown as given.
        viewHolder.pay_number.setText((list.get(position).getNum()+"笔"));
        viewHolder.pay_money.setText((list.get(position).getPay_money()));
        viewHolder.ref_number.setText((list.get(position).getRefund_num()+"笔"));
        viewHolder.ref_money.setText((list.get(position).getRefund_money()));
        viewHolder.pri_money.setText((list.get(position).getDiscount_money()));
        return view;
    }
    static final class ViewHolder {
        SimpleDraweeView log;
        TextView name,totality_money,pay_number,pay_money,ref_number,ref_money,pri_money;
    }
}
