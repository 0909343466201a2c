/*
 * Adapter listing the refund records of one order, one row per record showing amount, operator and
 * time. Rows are recycled through a ViewHolder kept in the view's tag, and each bind rewrites all
 * three texts so reused rows carry nothing over. The list given to the constructor is read
 * directly, so it must not be null.
 */
package com.example.qinguanjia.transactiondetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.ReceivablesResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情中的退款记录
 */
public class DetailrefundAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty ArrayList only exists until the constructor body runs; the constructor always
     * replaces it with the caller's list.
     */
    private List<ReceivablesResultBean.RefundListBean> list = new ArrayList<>();

    public DetailrefundAdapter(Context mContext, List<ReceivablesResultBean.RefundListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position stands in for the id, since records have none here.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.detailrefund_itm, null);
            viewHolder.refund_money = (TextView) view.findViewById(R.id.refund_money);
            viewHolder.employee_name = (TextView) view.findViewById(R.id.employee_name);
            viewHolder.refund_time = (TextView) view.findViewById(R.id.refund_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.refund_money.setText(list.get(position).getRefund_money());
        viewHolder.employee_name.setText(list.get(position).getEmployee_name());
        viewHolder.refund_time.setText(list.get(position).getRefund_time());
        return view;
    }

    static final class ViewHolder {
        TextView refund_money, employee_name, refund_time;
    }
}
