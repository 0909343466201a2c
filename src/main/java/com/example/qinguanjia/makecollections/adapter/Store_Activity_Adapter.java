/*
 * Lists stored-value top-up activities, each with an amount, a name, an optional tip and a
 * selected mark. The adapter only reads each bean's selection flag. Whoever changes the flag has
 * to notify the adapter for the mark to move.
 */
package com.example.qinguanjia.makecollections.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.makecollections.bean.Store_ActiviityBean;
import com.example.steward.androidlib.utils.AppUtils;

import java.util.List;

/**
 * 储值活动列表，选中的活动显示勾选
 */
public class Store_Activity_Adapter extends BaseAdapter {
    private List<Store_ActiviityBean> list;
    private LayoutInflater inflater;

    public Store_Activity_Adapter(Context context, List<Store_ActiviityBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.store_activity_itm, viewGroup, false);
            holder.money = (TextView) view.findViewById(R.id.store_money);
            holder.name = (TextView) view.findViewById(R.id.store_name);
            holder.tips = (TextView) view.findViewById(R.id.store_tips);
            holder.select = (ImageView) view.findViewById(R.id.store_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Store_ActiviityBean bean = list.get(i);
        // The amount is framed as a sentence; for example, recharge_money "100" shows "储值100元".
        holder.money.setText("储值" + AppUtils.isNull(bean.getRecharge_money()) + "元");
        holder.name.setText(AppUtils.isNull(bean.getActivity_name()));
        // An empty or null tip hides its view, and both branches set visibility because a recycled
        // row may have shown a tip before.
        if (TextUtils.isEmpty(bean.getTips())) {
            holder.tips.setVisibility(View.GONE);
        } else {
            holder.tips.setText(bean.getTips());
            holder.tips.setVisibility(View.VISIBLE);
        }
        // The check icon and the row's selected state come from the same flag. This lets a
        // selector background that uses state_selected highlight the chosen row as well.
        holder.select.setVisibility(bean.isSelectTrue() ? View.VISIBLE : View.GONE);
        view.setSelected(bean.isSelectTrue());
        return view;
    }

    class ViewHolder {
        TextView money;
        TextView name;
        TextView tips;
        ImageView select;
    }
}
